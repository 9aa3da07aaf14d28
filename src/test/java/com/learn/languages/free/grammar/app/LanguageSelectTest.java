/*
 * Checks the launcher screen, LanguageSelect, against the test API server. The list loads and its
 * images are either saved to storage or kept in memory, depending on storage permission. Picking a
 * language saves it and forwards to ChoiceActivity. Back opens an exit dialog with a rating, and a
 * failed load shows a no-internet dialog whose retry loads again. Rows are found by their text
 * through rowOf.
 */
package com.learn.languages.free.grammar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.ChoiceActivity;
import com.learn.languages.free.grammar.app.activity.LanguageSelect;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

public class LanguageSelectTest extends AppTest {

    private RecyclerView list(LanguageSelect activity) {
        return activity.findViewById(R.id.recyclerView_1);
    }

    private int rowOf(RecyclerView list, String language) {
        // The adapter gives each row's views the row position as their id, so rows are told apart by text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(language)) return i;
        }
        // Fails the test when no visible row shows the language.
        throw new AssertionError("no row " + language);
    }

    /**
     * The manifest's launcher intent starts LanguageSelect (J1): the languages load, their images download,
     * Hindi>English is saved and opens ChoiceActivity.
     */
    @Test
    public void firstStartListsLanguagesAndPicksHindiEnglish() throws Exception {
        grantStorage();
        // The launcher intent comes from the manifest, so this checks that LanguageSelect is the
        // entry screen.
        assertEquals(LanguageSelect.class.getName(), launcherIntent().getComponent().getClassName());
        LanguageSelect activity = start(launcherIntent());
        waitUntil(() -> list(activity).getAdapter() != null && list(activity).getChildCount() > 0);

        RecyclerView list = list(activity);
        // The server lists five languages.
        assertEquals(5, list.getAdapter().getItemCount());
        // With storage granted, english.png is written under the saved parent folder.
        assertTrue(new java.io.File(SharedPrefs.getString(activity, "language parent file name", "") + "english.png").isFile());

        list.getChildAt(rowOf(list, "French")).performClick();
        // French is not ready yet: it only toasts and saves nothing.
        assertEquals("This language will available coming soon!", ShadowToast.getTextOfLatestToast());
        assertEquals("null", SharedPrefs.getString(activity, "language KEY", "null"));

        list.getChildAt(rowOf(list, "English")).performClick();
        // The saved key has the form "source>target<image".
        assertEquals("Hindi>English<english.png", SharedPrefs.getString(activity, "language KEY", "null"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** J1: with storage permission denied the images stay in memory and the list still shows. */
    @Test
    public void deniedStoragePermissionStillListsLanguages() throws Exception {
        LanguageSelect activity = start(launcherIntent());
        // The activity asks for storage at start. The test answers the request by denying both
        // permissions.
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil(() -> list(activity).getAdapter() != null && list(activity).getChildCount() > 0);
        assertEquals(5, list(activity).getAdapter().getItemCount());
    }

    /** J2: a later start with a saved language forwards to ChoiceActivity at once. */
    @Test
    public void laterStartForwardsToChoice() throws Exception {
        SharedPrefs.save(app, "language KEY", "Hindi>English<english.png");
        LanguageSelect activity = start(launcherIntent());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** J3: Back opens the exit dialog; a GOOD smiley opens the store page, a BAD one toasts thanks. */
    @Test
    public void backOpensExitDialogWithRating() throws Exception {
        grantStorage();
        LanguageSelect activity = start(launcherIntent());
        waitUntil(() -> list(activity).getAdapter() != null);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // SmileRating is a ViewGroup whose children are reached by the BAD and GOOD rating
        // constants.
        ViewGroup smileys = (SmileRating) dialog.findViewById(R.id.smile_rating);

        smileys.getChildAt(SmileRating.BAD).performClick();
        assertEquals("Thanks for review", ShadowToast.getTextOfLatestToast());
        // A BAD rating starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        smileys.getChildAt(SmileRating.GOOD).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    /** J4: with the server stopped the no-internet dialog shows; retry loads once it is back. */
    @Test
    public void noServerShowsNoInternetAndRetryLoads() throws Exception {
        grantStorage();
        // The port is kept so a new server can listen at the same address the app calls.
        int port = new java.net.URI(server.baseUrl()).getPort();
        server.stop();
        LanguageSelect activity = start(launcherIntent());
        // The dialog appears once the failed request returns.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.check_ur_internet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The server is back up before retry is clicked, so the retried load succeeds.
        server = new ApiServer(port);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list(activity).getAdapter() != null && list(activity).getChildCount() > 0);
        assertEquals(5, list(activity).getAdapter().getItemCount());
    }
}
