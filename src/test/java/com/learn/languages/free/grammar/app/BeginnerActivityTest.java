/*
 * Robolectric tests of the beginner rounds screen, each driven through AppTest's helpers against a
 * fresh ApiServer with the Share lists emptied. Tests set up app state by writing SharedPrefs keys
 * directly, such as unlocked rounds, saved progress or the diamond count. They then open the
 * screen, tap round tiles, and check dialogs, toasts, started intents, the DatabaseAdapter and
 * SharedPrefs. Several tests finish the screen, restart it or stop the server partway through, to
 * check what the screen does from saved data alone.
 */
package com.learn.languages.free.grammar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.ChoiceActivity;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.activity.LanguageSelect;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.VersionDataModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;


public class BeginnerActivityTest extends AppTest {

    /** J5, J6: the rounds of level 1 stand under the level-2 tests, each with its image and ring; locked rounds are grey. */
    @Test
    public void beginnerCardShowsRoundsUnderTests() throws Exception {
        BeginnerActivity beginner = openBeginner();
        // openBeginner waits only for the first row. Waiting for Travel, the last name, makes sure
        // every row is drawn before the list is compared.
        waitUntil(() -> texts(beginner.findViewById(R.id.ll_main_layout)).contains("Travel"));
        // texts walks the views depth-first, so this exact order fixes the layout: each test
        // heading is followed by the rounds drawn under it.
        assertEquals(java.util.Arrays.asList("Test - 1", "Greetings", "Family", "Test - 2", "Food", "Travel"),
                texts(beginner.findViewById(R.id.ll_main_layout)));
        View greetings = round(beginner, "Greetings");
        assertEquals(View.VISIBLE, ((View) greetings.findViewById(R.id.seekBar_round_main)).getVisibility());
        // A non-null drawable shows that the round image was loaded into the tile, not merely that
        // the view exists.
        assertNotNull(((android.widget.ImageView) greetings.findViewById(R.id.iv_round_main)).getDrawable());
        // Family's progress bar is gone and the unlock key for round 2 stays unset, which is how a
        // locked round appears here.
        assertEquals(View.GONE, round(beginner, "Family").findViewById(R.id.seekBar_round_2).getVisibility());
        assertFalse(SharedPrefs.getBoolean(app, "round unlock key2", false));
    }

    /** J27: the ad stand-ins never load an ad, so the ad views and the "more apps" icon stay hidden. */
    @Test
    public void adsNeverLoadAndScreensGoOn() throws Exception {
        ChoiceActivity choice = start(new Intent(app, ChoiceActivity.class));
        // Read from the application singleton right after ChoiceActivity starts, before the looper
        // is pumped.
        assertFalse(com.learn.languages.free.grammar.app.common.MainApplication.getInstance().isLoaded());
        assertEquals(View.GONE, choice.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.iv_more_app).getVisibility());
    }

    /** J7: an unlocked round's data goes to the database, its images download, and Start opens its first level. */
    @Test
    public void tappingRoundLoadsItAndStartOpensLevel() throws Exception {
        BeginnerActivity beginner = openBeginner();
        Dialog dialog = tap(beginner, "Greetings");
        assertEquals("Greetings", ((TextView) dialog.findViewById(R.id.tv_stage)).getText().toString());
        // A fresh round with no saved progress shows 0 done out of 6.
        assertEquals("0/6", ((TextView) dialog.findViewById(R.id.tv_sub_stage)).getText().toString());
        // Reads the database directly rather than through the screen: after the tap, round 1 must
        // have 15 sub-stage rows stored.
        assertEquals(15, new DatabaseAdapter(app).getAllSubStageData(1).size());
        // The tap also saves the round's images into Share.downloaded_image_from_storage;
        // apple.png is checked by file name.
        assertTrue(Share.downloaded_image_from_storage.stream().anyMatch(f -> f.getName().equals("apple.png")));

        // Both extras are read with a default of 0, so a missing round_id or level fails the
        // checks below.
        dialog.findViewById(R.id.ll_start).performClick();
        Intent level = shadowOf(beginner).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(1, level.getIntExtra("round_id", 0));
        assertEquals(1, level.getIntExtra("level", 0));
    }

    /** The user grants the storage permission the screen asks for. */
    private void grantAsked(BeginnerActivity beginner, ShadowActivity.PermissionsRequest answered) throws Exception {
        // Waits for a request other than the one already answered, compared by identity. Passing
        // null accepts the first request made.
        waitUntil(() -> shadowOf(beginner).getLastRequestedPermission() != answered);
        ShadowActivity.PermissionsRequest request = shadowOf(beginner).getLastRequestedPermission();
        // Grants the permission before calling back, so any recheck inside the callback sees
        // storage as granted.
        grantStorage();
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        beginner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** Granting storage when asked draws the level-1 rounds under the tests, and opens the round that was tapped. */
    @Test
    public void grantedPermissionDrawsRoundsAndOpensTappedRound() throws Exception {
        // Marks round 4, which is Food, as unlocked with diamonds, so tapping it opens the round
        // rather than the purchase dialog.
        SharedPrefs.save(app, "unlock diamond rounds", "[4]");
        BeginnerActivity beginner = openBeginnerAsked();
        // null accepts the first permission request, the one the screen makes as it opens.
        grantAsked(beginner, null);
        waitUntil(() -> texts(beginner.findViewById(R.id.ll_main_layout)).contains("Travel"));

        // The app asks again when it has the round's images to save.
        ShadowActivity.PermissionsRequest first = shadowOf(beginner).getLastRequestedPermission();
        // Revoking storage makes the Food tap ask for permission again rather than save the images
        // straight away.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        round(beginner, "Food").performClick();
        // Counted after the click but before the grant, since the round dialog appears only once
        // permission is given.
        int shown = ShadowDialog.getShownDialogs().size();
        grantAsked(beginner, first);
        Dialog dialog = newDialog(shown);
        assertEquals("Food", ((TextView) dialog.findViewById(R.id.tv_stage)).getText().toString());
        // API Loaded4 is set and API Loaded1 is not, so only the tapped round's data was fetched.
        assertTrue(SharedPrefs.getBoolean(app, "API Loaded4", false));
        assertFalse(SharedPrefs.getBoolean(app, "API Loaded1", false));
    }

    /** J21: a completed round is offered for reset and starts again from 0 with its own name and count. */
    @Test
    public void completedRoundResetsWithItsOwnNumbers() throws Exception {
        // Unlocks round 2, Family, so the tap opens its round dialog rather than the purchase
        // dialog.
        SharedPrefs.save(app, "unlock diamond rounds", "[2]");
        BeginnerActivity beginner = openBeginner();
        Dialog dialog = tap(beginner, "Family");
        assertEquals("0/2", ((TextView) dialog.findViewById(R.id.tv_sub_stage)).getText().toString());
        dialog.dismiss();
        // Two saved entries, matching Family's count of 2, make the next tap treat the round as
        // completed.
        SharedPrefs.save(app, "save progressbar value2", "[21,22]");

        // A completed round answers the tap with a toast and an AlertDialog that offers a reset,
        // hence the cast.
        AlertDialog reset = (AlertDialog) tap(beginner, "Family");
        assertEquals("This stage is already completed", ShadowToast.getTextOfLatestToast());
        int shown = ShadowDialog.getShownDialogs().size();
        // Clicking the positive button resets the round; the dialog that follows is found from the
        // count taken just before.
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog reopened = newDialog(shown);
        assertEquals("Family", ((TextView) reopened.findViewById(R.id.tv_stage)).getText().toString());
        assertEquals("0/2", ((TextView) reopened.findViewById(R.id.tv_sub_stage)).getText().toString());
        // Reset removes the progress key entirely, so the default "null" comes back rather than an
        // empty list.
        assertEquals("null", SharedPrefs.getString(app, "save progressbar value2", "null"));

        reopened.findViewById(R.id.ll_start).performClick();
        // After the reset, Start opens level 1 again.
        assertEquals(1, shadowOf(beginner).getNextStartedActivity().getIntExtra("level", 0));
    }

    /** Unlocks the named locked round through the purchase dialog's unlock list. */
    private void unlockWithDiamonds(BeginnerActivity beginner, String name, int id) throws Exception {
        Dialog purchase = tap(beginner, name);
        // Clicking the purchase dialog's unlock entry shows a list of locked rounds.
        purchase.findViewById(R.id.ll_unlock).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rounds = list.findViewById(R.id.listview);
        int position = 0;
        while (!((com.learn.languages.free.grammar.app.model.LockRoundList) rounds.getAdapter().getItem(position)).getRound_name().equals(name)) position++;
        // performItemClick needs a view for the row, so one is built from the adapter at that
        // position.
        rounds.performItemClick(rounds.getAdapter().getView(position, null, rounds), position, position);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming spends the diamonds; the wait below ends once this round's unlock key is
        // saved.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> SharedPrefs.getBoolean(app, "round unlock key" + id, false));
    }

    /** J22: each unlock of a locked round costs 3 diamonds; with fewer than 3 it is refused. */
    @Test
    public void diamondsUnlockLockedRounds() throws Exception {
        // Seven diamonds: two unlocks at 3 each go 7 to 4 to 1, which leaves too few for a third.
        SharedPrefs.save(app, "total diamond", 7);
        BeginnerActivity beginner = openBeginner();
        unlockWithDiamonds(beginner, "Family", 2);
        assertEquals(4, SharedPrefs.getInt(app, "total diamond", 0));
        unlockWithDiamonds(beginner, "Food", 4);
        assertEquals(1, SharedPrefs.getInt(app, "total diamond", 0));
        // The diamond counter on screen shows the same total as the saved value.
        assertEquals("1", ((TextView) beginner.findViewById(R.id.tv_diamond)).getText().toString());

        Dialog purchase = tap(beginner, "Travel");
        purchase.findViewById(R.id.ll_unlock).performClick();
        // With 1 diamond the unlock is refused with a toast, and the total does not change.
        assertEquals("You have not enough diamonds!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SharedPrefs.getInt(app, "total diamond", 0));
    }

    /** J23: a diamond pack goes to the billing library, which finds no store here: nothing is credited. */
    @Test
    public void purchaseFindsNoStoreAndCreditsNothing() throws Exception {
        BeginnerActivity beginner = openBeginner();
        // Clicking the diamond counter opens the purchase dialog.
        beginner.findViewById(R.id.ll_diamond).performClick();
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertTrue(purchase.isShowing());
        purchase.findViewById(R.id.ll_purchase).performClick();
        // Choosing a pack closes the purchase dialog, and the screen then shows the
        // check_ur_internet message in an alert.
        assertFalse(purchase.isShowing());
        AlertDialog noStore = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(beginner.getString(R.string.check_ur_internet),
                ((TextView) noStore.findViewById(android.R.id.message)).getText().toString());
        // Nothing is credited: both the saved total and the counter on screen stay at 0.
        assertEquals(0, SharedPrefs.getInt(app, "total diamond", 0));
        assertEquals("0", ((TextView) beginner.findViewById(R.id.tv_diamond)).getText().toString());
    }

    /** J25: change language opens LanguageSelect for "beginner"; picking Hindi>English comes back. */
    @Test
    public void changeLanguageComesBack() throws Exception {
        BeginnerActivity beginner = openBeginner();
        // The icon starts LanguageSelect with an activity extra naming this screen, which the
        // tests below rely on to get back.
        beginner.findViewById(R.id.iv_change_language).performClick();
        Intent change = shadowOf(beginner).getNextStartedActivity();
        assertEquals(LanguageSelect.class.getName(), change.getComponent().getClassName());
        assertEquals("beginner", change.getStringExtra("activity"));

        LanguageSelect select = start(change);
        android.support.v7.widget.RecyclerView list = select.findViewById(R.id.recyclerView_1);
        // Waits until the adapter is set and at least one row is laid out.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(View.VISIBLE, select.findViewById(R.id.iv_back).getVisibility());
        list.getChildAt(1).performClick();
        Intent back = shadowOf(select).getNextStartedActivity();
        assertEquals(BeginnerActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP is set, so returning reuses the BeginnerActivity already in the stack rather
        // than stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** J26: once a round's data and images are saved, a cold start without the server shows the rounds and opens that round. */
    @Test
    public void savedRoundOpensOfflineAfterColdStart() throws Exception {
        BeginnerActivity first = openBeginner();
        // The tap is needed only for its side effect of saving Greetings' data and images; the
        // dialog is dismissed straight away.
        tap(first, "Greetings").dismiss();
        first.finish();
        // With the server stopped, anything the screen shows from now on must come from what was
        // saved.
        server.stop();
        // Emptying the static image lists and Glide's memory cache acts like a new process, so
        // images have to be read back from storage.
        Share.downloaded_image_from_storage.clear();
        Share.downloaded_round_image_from_storage.clear();
        Share.download_Images_List.clear();
        com.bumptech.glide.Glide.get(app).clearMemory();

        // Starts the screen directly with the stage extra, as a relaunch would, rather than
        // through ChoiceActivity.
        BeginnerActivity beginner = start(new Intent(app, BeginnerActivity.class).putExtra("stage", "Beginner"));
        waitUntil(() -> texts(beginner.findViewById(R.id.ll_main_layout)).contains("Travel"));
        assertNotNull(((android.widget.ImageView) round(beginner, "Greetings").findViewById(R.id.iv_round_main)).getDrawable());
        Dialog dialog = tap(beginner, "Greetings");
        assertEquals("0/6", ((TextView) dialog.findViewById(R.id.tv_sub_stage)).getText().toString());
        dialog.findViewById(R.id.ll_start).performClick();
        FragmentActivity level = start(shadowOf(beginner).getNextStartedActivity());
        // Opening the level fills the shared game list from saved data, with 3 entries, and its
        // Hindi text is shown on screen.
        assertEquals(3, Share.sub_Stage_GameList.size());
        assertTrue(texts(level.getWindow().getDecorView()).contains("नमस्ते"));
    }

    /** J28: finishing a round's last level unlocks the next round of its test group, and only that one. */
    @Test
    public void finishedRoundUnlocksNextRoundOfItsTest() throws Exception {
        grantStorage();
        SharedPrefs.save(app, "language KEY", "Hindi>English<english.png");
        // Five saved entries against Greetings' six levels, so the tap shows 5/6 and one level is
        // left.
        SharedPrefs.save(app, "save progressbar value1", "[11,12,13,14,15]");
        ActivityController<BeginnerActivity> screen = Robolectric.buildActivity(BeginnerActivity.class,
                new Intent(app, BeginnerActivity.class).putExtra("stage", "Beginner")).setup();
        BeginnerActivity beginner = screen.get();
        waitUntil(() -> texts(beginner.findViewById(R.id.ll_main_layout)).contains("Travel"));
        assertEquals("5/6", ((TextView) tap(beginner, "Greetings").findViewById(R.id.tv_sub_stage)).getText().toString());

        // The last level's screens cover the round screen; its CompleteLevelActivity has no level left.
        screen.pause().stop();
        // Started directly with the round and sub-stage extras, while the round screen sits
        // stopped behind it.
        CompleteLevelActivity complete = start(new Intent(app, CompleteLevelActivity.class)
                .putExtra("button", 1).putExtra("round_id", 1).putExtra("Sub Stage ID", 16));
        // Next starts no activity and finishes the screen, because round 1 has no level left.
        complete.findViewById(R.id.ll_next).performClick();
        assertNull(shadowOf(complete).getNextStartedActivity());
        assertTrue(complete.isFinishing());
        screen.restart().start().resume();

        // The unlock is awaited only after the round screen has been brought back to the front.
        waitUntil(() -> SharedPrefs.getBoolean(app, "round unlock key2", false));
        // The unlock is also recorded in the diamond-rounds list, the same key other tests set by
        // hand to unlock rounds.
        assertEquals("[2]", SharedPrefs.getString(app, "unlock diamond rounds", "null"));
        assertEquals("Family", ((TextView) tap(beginner, "Family").findViewById(R.id.tv_stage)).getText().toString());
        // Food still opens the purchase dialog with its unlock entry, so Family is the only round
        // unlocked.
        assertNotNull(tap(beginner, "Food").findViewById(R.id.ll_unlock));
    }

    /** J29: a loaded round whose CheckUpdate code changed on the server is downloaded again on the next tap. */
    @Test
    public void changedRoundCodeLoadsRoundAgain() throws Exception {
        BeginnerActivity beginner = openBeginner();
        // The first tap saves the code of each round under the update save rounds details key.
        tap(beginner, "Greetings").dismiss();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The TypeToken keeps the generic element type, which Gson needs to build VersionDataModel
        // items rather than maps.
        java.lang.reflect.Type list = new com.google.gson.reflect.TypeToken<ArrayList<VersionDataModel>>() {}.getType();
        ArrayList<VersionDataModel> codes = gson.fromJson(SharedPrefs.getString(app, "update save rounds details", "null"), list);
        VersionDataModel greetings = codes.stream().filter(c -> c.getRoundId().equals("1")).findFirst().get();
        String serverCode = greetings.getCode();
        // Changing round 1's saved code makes it differ from the server's code, so the next tap
        // reloads the round.
        greetings.setCode("0");
        SharedPrefs.save(app, "update save rounds details", gson.toJson(codes));

        Dialog dialog = tap(beginner, "Greetings");
        assertEquals("0/6", ((TextView) dialog.findViewById(R.id.tv_sub_stage)).getText().toString());
        codes = gson.fromJson(SharedPrefs.getString(app, "update save rounds details", "null"), list);
        // After the reload, the saved code for round 1 matches the server's code again.
        assertEquals(serverCode, codes.stream().filter(c -> c.getRoundId().equals("1")).findFirst().get().getCode());
    }
}
