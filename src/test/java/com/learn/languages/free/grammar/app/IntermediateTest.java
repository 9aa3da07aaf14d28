/*
 * Plays the intermediate test in TestActivity against the test API server and the local database.
 * takeTest loops over the five questions. For each, it waits for the game fragment and finds the
 * question by looking for a key of ANSWERS on screen. It answers right or on purpose wrong, in the
 * way that fragment type takes input, and clicks through the result dialog until TestActivity
 * starts BeginnerActivity. The test is reached from ChoiceActivity's card, which first checks
 * versions and downloads questions, or from BeginnerActivity's test row. The tests then check the
 * pass flag, the unlock keys in SharedPrefs and the rounds shown.
 */
package com.learn.languages.free.grammar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.ChoiceActivity;
import com.learn.languages.free.grammar.app.activity.LanguageSelect;
import com.learn.languages.free.grammar.app.activity.TestActivity;
import com.learn.languages.free.grammar.app.api.APIRequest;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.fragment.OptionsGameFragment;
import com.learn.languages.free.grammar.app.fragment.ScrableGameFragment;
import com.learn.languages.free.grammar.app.fragment.WriteGameFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** J24: test 1 (round 3) asks five question games; fewer than 5 wrong passes and unlocks its rounds. */
public class IntermediateTest extends AppTest {

    /**
     * Each question text the round-3 test can show, mapped to its right answer. The first key
     * found on screen decides the answer, so each key must identify one question.
     */
    private static final Map<String, String> ANSWERS = new HashMap<>();

    static {
        ANSWERS.put("धन्यवाद", "Thank you");
        ANSWERS.put("Mother", "माँ");
        ANSWERS.put("My ___ is Ram.", "name");
        ANSWERS.put("यह मेरा भाई है", "This is my brother");
        ANSWERS.put("नमस्ते", "Hello");
    }

    /** Answers each question of the test, right or wrong, until the test sends the user back to BeginnerActivity. */
    private Intent takeTest(TestActivity test, boolean right) throws Exception {
        assertEquals("InterMediate Test - 1", ((TextView) test.findViewById(R.id.tv_heading)).getText().toString());
        for (int asked = 0; asked < 5; asked++) {
            waitUntil(() -> test.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
            Fragment game = test.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            View root = game.getView();
            // The fragment may fill its text after being attached, so the test waits until some
            // known question appears.
            waitUntil(() -> ANSWERS.keySet().stream().anyMatch(q -> find(root, q) != null));
            String question = ANSWERS.keySet().stream().filter(q -> find(root, q) != null).findFirst().get();
            String answer = ANSWERS.get(question);
            int shown = ShadowDialog.getShownDialogs().size();
            if (game instanceof OptionsGameFragment) {
                for (int card : new int[]{R.id.ll_opt_1, R.id.ll_opt_2, R.id.ll_opt_3, R.id.ll_opt_4}) {
                    View option = root.findViewById(card);
                    // Hidden cards are skipped, since a question can have fewer than four options.
                    // Right picks the visible card holding the answer; wrong picks the first
                    // visible card without it.
                    if (option.getVisibility() == View.VISIBLE && (find(option, answer) != null) == right) {
                        option.performClick();
                        break;
                    }
                }
            } else if (game instanceof ScrableGameFragment) {
                RecyclerView pool = root.findViewById(R.id.rcv_question);
                String[] words = answer.split(" ");
                for (int w = 0; w < words.length; w++) {
                    // A wrong answer taps the tiles in reverse order, so "This is my brother" is
                    // built as "brother my is This".
                    String word = words[right ? w : words.length - 1 - w];
                    View tile = find(pool, word);
                    while (tile.getParent() != pool) tile = (View) tile.getParent();
                    tile.performClick();
                    waitUntil(() -> true);
                }
            } else {
                // Any other fragment must be the write game, where the wrong answer typed is
                // "Goodbye".
                assertTrue(game instanceof WriteGameFragment);
                ((EditText) root.findViewById(R.id.et_text)).setText(right ? answer : "Goodbye");
            }
            root.findViewById(R.id.ll_next).performClick();
            Dialog dialog = newDialog(shown);
            // The last answer, right or wrong, brings the completion dialog.
            if (asked < 4) assertEquals(right, texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.congratulations)));
            dialog.findViewById(R.id.ll_next).performClick();
            // The wait ends when a new fragment replaces the old one or, after the last question,
            // an activity start is queued. peek leaves that intent for the check below.
            waitUntil(() -> shadowOf(test).peekNextStartedActivity() != null
                    || test.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != game);
        }
        Intent back = shadowOf(test).getNextStartedActivity();
        assertEquals(BeginnerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("InterMediate", back.getStringExtra("stage"));
        return back;
    }

    /** From ChoiceActivity's card: the version check and download run, the test passes, and the group unlocks. */
    @Test
    public void passFromChoiceCardUnlocksGroup() throws Exception {
        grantStorage();
        // Stores the language pick LanguageSelect would have made, in its "source>target<image"
        // form.
        SharedPrefs.save(app, "language KEY", "Hindi>English<english.png");
        ChoiceActivity choice = start(new Intent(app, ChoiceActivity.class));
        choice.findViewById(R.id.ll_learn_2).performClick();
        // The version check and download finish before TestActivity starts, so the test waits for
        // the start.
        waitUntil(() -> shadowOf(choice).peekNextStartedActivity() != null);
        Intent open = shadowOf(choice).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), open.getComponent().getClassName());
        // Button 101 is the test's id. The checks below show the download saved its flag and the
        // rounds details.
        assertEquals(101, open.getIntExtra("button", 0));
        assertTrue(SharedPrefs.getBoolean(app, "save test data_101", false));
        assertFalse(SharedPrefs.getString(app, "update save test rounds details", "null").equals("null"));

        Intent back = takeTest(start(open), true);
        assertTrue(back.getBooleanExtra("test pass", false));
        // The pass is saved under the test id key "intermediate test_101".
        assertTrue(SharedPrefs.getBoolean(app, "intermediate test_101", false));

        BeginnerActivity beginner = start(back);
        // Waits until the round list has been drawn, with "Travel" among its rounds.
        waitUntil(() -> texts(beginner.findViewById(R.id.ll_main_layout)).contains("Travel"));
        assertTrue(texts(beginner.findViewById(R.id.ll_main_layout)).contains("Test - 1 Passed"));
        assertTrue(SharedPrefs.getBoolean(app, "round unlock key2", false));

        // With the pass saved, a fresh launcher start forwards to BeginnerActivity.
        LanguageSelect later = start(launcherIntent());
        assertEquals(BeginnerActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** From ChoiceActivity's card: a first download needs the server's answer; a changed test code downloads the questions again. */
    @Test
    public void cardDownloadsOnlyWithServerAndAgainOnChangedCode() throws Exception {
        grantStorage();
        SharedPrefs.save(app, "language KEY", "Hindi>English<english.png");
        // The server answers the version check with an error status: nothing is saved, so no test opens.
        APIRequest.baseURL = server.baseUrl() + "gone/";
        ChoiceActivity choice = start(new Intent(app, ChoiceActivity.class));
        int shown = ShadowDialog.getShownDialogs().size();
        choice.findViewById(R.id.ll_learn_2).performClick();
        Dialog alert = newDialog(shown);
        // The alert's text sits in the platform's standard message view.
        assertEquals(app.getString(R.string.check_ur_internet), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // peek returns null: no activity was started.
        assertEquals(null, shadowOf(choice).peekNextStartedActivity());

        // Restoring the working URL lets the same card click now download and open the test.
        APIRequest.baseURL = server.apiUrl();
        choice.findViewById(R.id.ll_learn_2).performClick();
        waitUntil(() -> shadowOf(choice).peekNextStartedActivity() != null);
        assertEquals(TestActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());

        // Round 3's stored code, not the last entry, differs from the server's: the questions come again.
        SharedPrefs.save(app, "update save test rounds details",
                SharedPrefs.getString(app, "update save test rounds details", "null").replace("\"roundId\":\"3\",\"code\":\"1\"", "\"roundId\":\"3\",\"code\":\"0\""));
        // Emptying the Test table means the count below can only come from a fresh download.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                app.getDatabasePath("learn_languages.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DELETE FROM Test");
        db.close();
        choice.findViewById(R.id.ll_learn_2).performClick();
        waitUntil(() -> shadowOf(choice).peekNextStartedActivity() != null);
        // The new download stored round 3's five questions again.
        assertEquals(5, new DatabaseAdapter(app).getAllTestData(3).size());
        // The stored code for round 3 now matches the server's again.
        assertTrue(SharedPrefs.getString(app, "update save test rounds details", "null").contains("\"roundId\":\"3\",\"code\":\"1\""));
    }

    /** A question of a type with no game screen is passed over, and the next one opens. */
    @Test
    public void unknownQuestionTypeIsPassedOver() throws Exception {
        DatabaseAdapter database = new DatabaseAdapter(app);
        // Both rows are stored for round 3; the first one has a type with no game screen.
        database.insertTestData("Match Pairs", "?", "[]", "", 3, 1);
        database.insertTestData("Translate in English", "नमस्ते", "[\"Hello\",\"Thank you\",\"Sorry\"]", "Hello", 3, 2);
        // round_id 3 matches the seeded rows.
        TestActivity test = start(new Intent(app, TestActivity.class).putExtra("button", 101).putExtra("round_id", 3));
        waitUntil(() -> test.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
        assertTrue(test.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof OptionsGameFragment);
    }

    /** From BeginnerActivity's test row: a test with every answer wrong fails and unlocks nothing. */
    @Test
    public void failFromTestRowUnlocksNothing() throws Exception {
        BeginnerActivity beginner = openBeginner();
        LinearLayout rows = beginner.findViewById(R.id.ll_main_layout);
        // The first row's test button opens the round-3 test.
        rows.getChildAt(0).findViewById(R.id.ll_test).performClick();
        waitUntil(() -> shadowOf(beginner).peekNextStartedActivity() != null);
        Intent open = shadowOf(beginner).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("round_id", 0));

        Intent back = takeTest(start(open), false);
        assertFalse(back.getBooleanExtra("test pass", true));
        // A failed test saves no pass key.
        assertFalse(SharedPrefs.getBoolean(app, "intermediate test_101", false));
        BeginnerActivity after = start(back);
        waitUntil(() -> texts(after.findViewById(R.id.ll_main_layout)).contains("Travel"));
        // The next round group stays locked.
        assertFalse(SharedPrefs.getBoolean(app, "round unlock key2", false));
    }
}
