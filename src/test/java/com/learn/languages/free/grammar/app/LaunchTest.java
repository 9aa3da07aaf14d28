package com.learn.languages.free.grammar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.learn.languages.free.grammar.app.activity.LanguageSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The manifest's MAIN/LAUNCHER intent starts LanguageSelect; with no server it shows the no-internet dialog. */
    @Test
    public void launcherIntentStartsLanguageSelect() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LanguageSelect.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(LanguageSelect.class, launch).setup().get();
        TextView heading = activity.findViewById(R.id.tv_heading);
        assertEquals(context.getString(R.string.app_name), heading.getText().toString());

        long end = System.currentTimeMillis() + 20000;
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.check_ur_internet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
