/*
 * Launches the app in Robolectric against a local ApiServer whose URL is published as a system
 * property before the activity is built. The main looper is then pumped for a fixed eight seconds
 * while permission requests are answered. Afterwards the decor view and any showing dialog are
 * drawn into one bitmap, and their visible texts are printed.
 */
package com.learn.languages.free.grammar.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The start: plays the Android host's part. It starts the API server replacement, launches the app through the
 * manifest's MAIN/LAUNCHER intent, lets the main looper run (granting storage permission when the app asks), then writes a screenshot of the window to target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The app talks to the API server replacement, started here on this machine.
        ApiServer server = new ApiServer(0);
        // This is set before the activity is built, so setup code that reads the property already
        // sees the local server.
        System.setProperty("api.base.url", server.apiUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked, hence the warning suppression on the method.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

        // This is a fixed wall-clock window rather than a wait for idle: the sleep gives
        // background threads time to post results, which the next idle() runs on the main thread.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // When the app asks for storage permission, the user grants it.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The last request stays reported on every later pass, so the list keeps each one from
            // being answered twice.
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, which equals PERMISSION_GRANTED, so every
                // requested permission is reported as granted.
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
        }

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        window.draw(canvas);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(window);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog on the same bitmap; for a 320x480 screen and a 280x200 dialog the
            // shift is (20, 140).
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            System.out.println("Dialog:");
            printTexts(dialogView);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped with their whole subtree; TextView subclasses such
        // as buttons print too, but empty ones do not.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
