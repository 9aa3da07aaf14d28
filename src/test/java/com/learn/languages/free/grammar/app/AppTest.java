/*
 * Shared base class for Robolectric tests of the app's screens. Before each test it starts an
 * ApiServer, points APIRequest at it, and empties the static lists in Share; after each test it
 * stops the server. The helpers then drive the UI. start builds an activity from an intent, and
 * waitUntil pumps the main looper until a condition holds. texts and find walk the visible view
 * tree. openBeginner, round, tap and newDialog carry a test from the choice screen to a round's
 * dialog.
 */
package com.learn.languages.free.grammar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.ChoiceActivity;
import com.learn.languages.free.grammar.app.api.APIRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Runs each test on a fresh app process's state against the in-process API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server is created before every test and stopped after it, so no server state carries
     * from one test to the next.
     */
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Passes 0 as the port. The base URL is then read back from the server with apiUrl rather
        // than built here, so the app calls whatever address the server ends up on.
        server = new ApiServer(0);
        // baseURL is static, so it must be set before any activity starts; otherwise requests
        // would go to whatever address was set before.
        APIRequest.baseURL = server.apiUrl();
        app = RuntimeEnvironment.getApplication();
        // Static state lives as long as the process; each test starts as a new process would.
        Share.language_list.clear();
        Share.download_Images_List.clear();
        Share.full_image_List.clear();
        Share.downloaded_image_from_storage.clear();
        Share.downloaded_round_image_from_storage.clear();
        Share.Test_roundDataList.clear();
        Share.sub_Stage_GameList.clear();
        Share.Wrong_Ans_List.clear();
        // started_round is reset to 0 along with the lists, so round state from an earlier test
        // cannot leak into this one.
        Share.started_round = 0;
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when the test fails, so the server is always stopped before the
        // next test starts its own.
        server.stop();
    }

    /** Lets the main looper run until the condition holds, as the device would while the user waits. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 seconds of wall-clock time; the assertion in the loop fails the test
        // once it has passed.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            // The deadline is checked before each pump, so a condition that never holds ends in a
            // "timed out" failure rather than a hang.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The app's clock moves on with the wait, so its delayed steps run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The short real sleep gives work off the main thread, such as calls to the server,
            // time to complete between pumps.
            Thread.sleep(20);
        }
        // Once the condition holds, one more idle runs whatever is already queued on the main
        // looper. UI work posted along with the last result is therefore done before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void grantStorage() {
        // Grants both read and write storage to the application, so a screen that calls
        // checkSelfPermission then sees PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the activity that the intent names, as Android does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        // The class is taken from the intent's component name, so this works for intents the app
        // builds itself, such as those from getNextStartedActivity. The cast is unchecked, so a
        // wrong T fails only where the result is assigned.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Robolectric's setup drives the activity through create, start, postCreate, resume and
        // visible before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown in the view and its visible children. */
    protected static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Invisible and gone views are skipped together with all their children, so hidden labels
        // never appear in the list.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Buttons and other TextView subclasses count too. The walk is depth-first with each
        // parent before its children, and that fixed order is what lets tests compare the result
        // with an expected list.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The shown view whose own text, or a child's, equals the text. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Returns the first match in depth-first order. Hidden subtrees are never searched, so
        // null means no visible view shows exactly that text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected Intent launcherIntent() {
        // Uses the package manager's launch intent, so the test starts whichever activity the
        // manifest declares as the launcher.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** From ChoiceActivity's Beginner card to BeginnerActivity with its rounds drawn (J5). */
    protected BeginnerActivity openBeginner() throws Exception {
        grantStorage();
        return openBeginnerAsked();
    }

    /** As openBeginner, with storage permission left for the screen to ask. */
    protected BeginnerActivity openBeginnerAsked() throws Exception {
        // Saves a language choice before ChoiceActivity starts, so the choice screen runs as
        // though a language had already been picked.
        SharedPrefs.save(app, "language KEY", "Hindi>English<english.png");
        ChoiceActivity choice = start(new Intent(app, ChoiceActivity.class));
        // The ll_learn_1 card must start BeginnerActivity; the assertion below fails the test if
        // any other activity starts.
        choice.findViewById(R.id.ll_learn_1).performClick();
        // getNextStartedActivity removes the intent from Robolectric's record, so it is read only
        // once.
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(BeginnerActivity.class.getName(), next.getComponent().getClassName());
        BeginnerActivity beginner = start(next);
        // Without storage permission the screen waits to ask for it, so waiting for rows here
        // would only time out. In that case the caller answers the request itself, as grantAsked
        // in BeginnerActivityTest does.
        if (app.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            waitUntil(() -> ((LinearLayout) beginner.findViewById(R.id.ll_main_layout)).getChildCount() > 0);
        }
        return beginner;
    }

    /** The clickable tile of the round with this name. */
    protected View round(BeginnerActivity beginner, String name) {
        // Each child of ll_main_layout is one row holding up to three tiles: the main round and
        // two sub-rounds.
        LinearLayout rows = beginner.findViewById(R.id.ll_main_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each pair holds a label id and the clickable tile id in the same row. A row that
            // lacks a given label gives null and is passed over.
            for (int[] ids : new int[][]{{R.id.tv_level_main_1, R.id.relative_main_round}, {R.id.tv_sub_level_1, R.id.relative_round_1}, {R.id.tv_sub_level_2, R.id.relative_round_2}}) {
                TextView label = row.findViewById(ids[0]);
                if (label != null && label.getText().toString().equals(name)) return row.findViewById(ids[1]);
            }
        }
        // Reached only when no row shows the name, so a mistyped or undrawn round fails with that
        // name in the message.
        throw new AssertionError("no round " + name);
    }

    /** Taps the round and waits for the dialog or alert it opens. */
    protected Dialog tap(BeginnerActivity beginner, String name) throws Exception {
        // Counts the dialogs already shown, so newDialog looks only at dialogs opened by this
        // click.
        int shown = ShadowDialog.getShownDialogs().size();
        round(beginner, name).performClick();
        return newDialog(shown);
    }

    /** Waits for a dialog, other than the progress dialog, shown after the first `shown` ones. */
    protected Dialog newDialog(int shown) throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the dialog back.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Walks from the newest dialog down to index shown and overwrites found on each match,
            // so when several qualify the earliest one after shown is kept.
            for (int i = dialogs.size() - 1; i >= shown; i--) {
                // Progress dialogs are passed over, and so is any dialog that is no longer
                // showing.
                if (!(dialogs.get(i) instanceof android.app.ProgressDialog) && dialogs.get(i).isShowing()) found[0] = dialogs.get(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

}
