/*
 * Drives each game screen of round 1 through Robolectric the way a user plays it. playLevel seeds
 * the saved progress list, opens BeginnerActivity, taps the "Greetings" round and starts that
 * level's FragmentActivity. The helpers read the current game fragment from R.id.frameLayout and
 * answer it by clicking options or tiles, typing, or feeding the mic. Before each Next click they
 * count the shown dialogs, so newDialog can return the result dialog that click opens.
 * waitForCompleteLevel ends every level by catching the hand-off to CompleteLevelActivity. The
 * last two tests start CompleteLevelActivity directly to check the coin, diamond and progress
 * values it writes to SharedPrefs.
 */
package com.learn.languages.free.grammar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.fragment.Compare_Words_Fragment;
import com.learn.languages.free.grammar.app.fragment.ImageGameFragment;
import com.learn.languages.free.grammar.app.fragment.OptionsGameFragment;
import com.learn.languages.free.grammar.app.fragment.ScrableGameFragment;
import com.learn.languages.free.grammar.app.fragment.ScrableGame_2_Fragment;
import com.learn.languages.free.grammar.app.fragment.SpeakGameFragment;
import com.learn.languages.free.grammar.app.fragment.SuggestionFragment;
import com.learn.languages.free.grammar.app.fragment.WordGameFragment;
import com.learn.languages.free.grammar.app.fragment.WriteGameFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Round 1's levels (sub-stages 11-16) hold every game type; each is played as a user plays it. */
public class GamesTest extends AppTest {

    /**
     * Kept as a field so completeLevelSavesRewardsAndOpensNextLevel can call onResume on the same
     * BeginnerActivity after CompleteLevelActivity has run; every playLevel call replaces it.
     */
    private BeginnerActivity beginner;

    /** Marks the levels before this one finished, as CompleteLevelActivity does, and starts it from the round dialog. */
    private FragmentActivity playLevel(int level) throws Exception {
        // Builds the list of finished sub-stage ids, where level k is sub-stage 10 + k. For level
        // 3, k runs 1..2 and gives "[11,12]"; level 1 gives "[]". The comma is left out before the
        // first entry.
        StringBuilder done = new StringBuilder("[");
        for (int k = 1; k < level; k++) done.append(k > 1 ? "," : "").append(10 + k);
        // Saved before BeginnerActivity opens, under the key the round dialog reads, so the levels
        // below this one count as finished.
        SharedPrefs.save(app, "save progressbar value1", done.append("]").toString());
        beginner = openBeginner();
        Dialog dialog = tap(beginner, "Greetings");
        // The dialog shows finished levels out of six, so level 3 expects "2/6". This proves the
        // seeded progress was read, and therefore that Start opens the wanted level.
        assertEquals((level - 1) + "/6", ((TextView) dialog.findViewById(R.id.tv_sub_stage)).getText().toString());
        dialog.findViewById(R.id.ll_start).performClick();
        // Runs the activity the dialog's Start button asked for, which is the first unfinished
        // level.
        FragmentActivity fa = start(shadowOf(beginner).getNextStartedActivity());
        // The first game fragment is attached after the activity starts, so the test waits for it
        // before any lookup.
        waitUntil(() -> game(fa) != null);
        return fa;
    }

    private Fragment game(FragmentActivity fa) {
        // The fragment now in the game frame. Tests keep the old reference and compare it with
        // this one to see the next game swapped in.
        return fa.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The right-answer dialog's Next. */
    private void next(Dialog dialog) throws Exception {
        // Only the right-answer dialog carries the congratulations text, so next also fails the
        // test when an answer was judged wrong.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.congratulations)));
        dialog.findViewById(R.id.ll_next).performClick();
        // The condition is met at once, so this call only gives waitUntil's own waiting step a
        // turn after the click.
        waitUntil(() -> true);
    }

    /** Picks the option card that shows the text, then Next. */
    private Dialog chooseOption(FragmentActivity fa, String text) throws Exception {
        View root = game(fa).getView();
        // Cards are searched in order and the first whose views hold the text is clicked. If none
        // matches, nothing is selected and Next is still pressed.
        int[] cards = {R.id.ll_opt_1, R.id.ll_opt_2, R.id.ll_opt_3, R.id.ll_opt_4};
        for (int card : cards) {
            View option = root.findViewById(card);
            if (find(option, text) != null) {
                option.performClick();
                break;
            }
        }
        // Counting the dialogs before the click lets newDialog pick out the one this Next opens
        // rather than an older one.
        int shown = ShadowDialog.getShownDialogs().size();
        root.findViewById(R.id.ll_next).performClick();
        return newDialog(shown);
    }

    /** Taps the tiles of the sentence in order, then Next. */
    private Dialog arrange(FragmentActivity fa, String sentence) throws Exception {
        // find may return a text view nested inside a tile. The loop below climbs parents to the
        // RecyclerView's direct child, which is the row that takes the click.
        RecyclerView pool = game(fa).getView().findViewById(R.id.rcv_question);
        // Tiles are tapped in the order of the words, split on single spaces. That order is the
        // built sentence, so "name My is Ram" builds a wrong one.
        for (String word : sentence.split(" ")) {
            // A tile may show only after the previous tap updates the pool, hence a wait before
            // each word.
            waitUntil(() -> find(pool, word) != null);
            View tile = find(pool, word);
            while (tile.getParent() != pool) tile = (View) tile.getParent();
            tile.performClick();
            waitUntil(() -> true);
        }
        int shown = ShadowDialog.getShownDialogs().size();
        game(fa).getView().findViewById(R.id.ll_next).performClick();
        return newDialog(shown);
    }

    private Intent waitForCompleteLevel(FragmentActivity fa) throws Exception {
        // One-slot array so the lambda can hand the found intent out.
        Intent[] complete = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so every poll drops any start
            // that is not CompleteLevelActivity until the completion screen shows up.
            Intent started = shadowOf(fa).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(CompleteLevelActivity.class.getName())) complete[0] = started;
            return complete[0] != null;
        });
        // Every level played here belongs to round 1.
        assertEquals(1, complete[0].getIntExtra("round_id", 0));
        assertTrue(fa.isFinishing());
        return complete[0];
    }

    /** J8, J12-J14: level 1's three option games run one after another with the progress bar, then CompleteLevelActivity. */
    @Test
    public void levelRunsOptionGamesToCompletion() throws Exception {
        FragmentActivity fa = playLevel(1);
        assertEquals("Level 1", ((TextView) fa.findViewById(R.id.tv_heading)).getText().toString());
        // Three games of 10 points each make a total of 30.
        assertEquals(30, FragmentActivity.Total_ProgressBar);
        // Each row is {instruction, question, right answer}. The games can come in any order, so
        // the row is chosen by the instruction and question found on screen.
        String[][] games = {
                {"Translate in English", "नमस्ते", "Hello"},
                {"Translate in Hindi", "Thank you", "धन्यवाद"},
                {"Fill in the blank", "Good ___, how are you?", "morning"}};
        for (int played = 0; played < 3; played++) {
            assertTrue(game(fa) instanceof OptionsGameFragment);
            java.util.List<String> shown = texts(game(fa).getView());
            String[] game = Arrays.stream(games).filter(g -> shown.contains(g[0]) && shown.contains(g[1])).findFirst().get();
            Fragment before = game(fa);
            next(chooseOption(fa, game[2]));
            // The static bar grows by 10 per right answer: 10, 20, then 30 after the third game.
            assertEquals(10 * (played + 1), FragmentActivity.final_ProgressBar);
            // No wait after the third answer, because the level then ends instead of showing
            // another game.
            if (played < 2) waitUntil(() -> game(fa) != before);
        }
        waitForCompleteLevel(fa);
    }

    /** J8: Back during a level opens the exit-game dialog; Yes leaves the level. */
    @Test
    public void backOpensExitGameDialog() throws Exception {
        FragmentActivity fa = playLevel(1);
        fa.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(texts(exit.getWindow().getDecorView()).contains(app.getString(R.string.exit_game)));
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(fa.isFinishing());
    }

    /** J9: each Suggestion card of level 2 shows its words and meanings, with the level's other game in between. */
    @Test
    public void suggestionCardsShowInTurn() throws Exception {
        FragmentActivity fa = playLevel(2);
        // A set gathers the texts of every suggestion card seen, so the final check does not
        // depend on which card came first.
        java.util.Set<String> cards = new java.util.HashSet<>();
        for (int played = 0; played < 3; played++) {
            Fragment current = game(fa);
            if (current instanceof SuggestionFragment) {
                // Waits until the card shows more than three texts, so its words and meanings have
                // been filled in before they are read.
                waitUntil(() -> texts(current.getView()).size() > 3);
                cards.addAll(texts(current.getView()));
                current.getView().findViewById(R.id.ll_next).performClick();
            } else {
                // The level's other game is an option game whose right answer is "Goodbye".
                next(chooseOption(fa, "Goodbye"));
            }
            if (played < 2) waitUntil(() -> game(fa) != current);
        }
        assertTrue(cards.containsAll(Arrays.asList("Hello", "नमस्ते", "Please", "कृपया")));
        waitForCompleteLevel(fa);
    }

    /** J10, J11: Arrange shows the Hindi sentence to build; Speak with Arrange builds what is heard. A wrong order shows the right sentence. */
    @Test
    public void arrangeGamesCheckTheBuiltSentence() throws Exception {
        // Registers US English as available in the shadow speech engine, so the fragment can set
        // that language when its init listener runs.
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
        FragmentActivity fa = playLevel(3);
        assertTrue(game(fa) instanceof ScrableGameFragment);
        waitUntil(() -> texts(game(fa).getView()).contains("मेरा नाम राम है"));
        // An engine with US English speaks the built sentence in it.
        android.speech.tts.TextToSpeech tts = org.robolectric.util.ReflectionHelpers.getField(game(fa), "tts");
        // The fragment's private tts field was read by reflection, and its init listener is called
        // here with SUCCESS as if the engine had finished starting.
        shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals(java.util.Locale.US, shadowOf(tts).getCurrentLanguage());
        // A wrong order opens a dialog whose tv_right_ans shows the correct sentence in quotes.
        Dialog wrong = arrange(fa, "name My is Ram");
        assertEquals("\"My name is Ram\"", ((TextView) wrong.findViewById(R.id.tv_right_ans)).getText().toString());
        wrong.findViewById(R.id.ll_next).performClick();
        // After the wrong answer the level still moves on to the second arrange game. The missed
        // question comes back afterwards, and answering it right ends the level.
        waitUntil(() -> game(fa) instanceof ScrableGame_2_Fragment);
        next(arrange(fa, "How are you"));
        waitUntil(() -> game(fa) instanceof ScrableGameFragment);
        next(arrange(fa, "My name is Ram"));
        waitForCompleteLevel(fa);
    }

    /** J15, J16: Write in English and Write in Hindi take the typed answer. */
    @Test
    public void writeGamesTakeTypedAnswer() throws Exception {
        FragmentActivity fa = playLevel(4);
        for (int played = 0; played < 2; played++) {
            assertTrue(game(fa) instanceof WriteGameFragment);
            View root = game(fa).getView();
            // The question text tells which write game is shown: the Hindi prompt asks for
            // English, the other asks for Hindi.
            boolean english = texts(root).contains("शुभ रात्रि");
            assertTrue(texts(root).contains(english ? "Write in English" : "Write in Hindi"));
            ((EditText) root.findViewById(R.id.et_text)).setText(english ? "good night" : "सुप्रभात");
            int shown = ShadowDialog.getShownDialogs().size();
            root.findViewById(R.id.ll_next).performClick();
            // Taken before next dismisses the dialog, so the wait below can see the fragment
            // change.
            Fragment before = game(fa);
            next(newDialog(shown));
            // The level has only two write games, so the test waits for a new fragment only after
            // the first.
            if (played == 0) waitUntil(() -> game(fa) != before);
        }
        waitForCompleteLevel(fa);
    }

    /** The recogniser hears the words; its result comes back to the fragment. */
    private Dialog speak(FragmentActivity fa, String heard) throws Exception {
        // The mic starts the speech recogniser for a result. The shadow records that request
        // instead of running it.
        game(fa).getView().findViewById(R.id.iv_mic).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(fa).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        int shown = ShadowDialog.getShownDialogs().size();
        // Returns RESULT_OK with the heard phrase as the only EXTRA_RESULTS entry, just as a
        // recogniser reply would arrive.
        shadowOf(fa).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard))));
        return newDialog(shown);
    }

    /** J17, J18: Speak to English and Speak to Hindi check what the recogniser heard; a wrong one shows the right answer. */
    @Test
    public void speakGamesCheckRecognisedSpeech() throws Exception {
        FragmentActivity fa = playLevel(5);
        assertTrue(game(fa) instanceof SpeakGameFragment);
        assertTrue(texts(game(fa).getView()).contains("आप कैसे हैं?"));
        // "how old are you" is wrong, so the dialog shows the expected English sentence.
        Dialog wrong = speak(fa, "how old are you");
        assertEquals("\"How are you\"", ((TextView) wrong.findViewById(R.id.tv_right_ans)).getText().toString());
        Fragment before = game(fa);
        wrong.findViewById(R.id.ll_next).performClick();
        waitUntil(() -> game(fa) != before);
        assertTrue(texts(game(fa).getView()).contains("Thank you"));
        Fragment hindi = game(fa);
        // Order in level 5: the missed English question, the Hindi one, then the missed question
        // again, which ends the level.
        next(speak(fa, "धन्यवाद"));
        waitUntil(() -> game(fa) != hindi);
        next(speak(fa, "How are you"));
        waitForCompleteLevel(fa);
    }

    /** J19 and the picture games: Select Image, Find Keyword and Find Similar each check the answer and move on. */
    @Test
    public void pictureAndWordGamesCheckAnswers() throws Exception {
        FragmentActivity fa = playLevel(6);
        for (int played = 0; played < 3; played++) {
            Fragment current = game(fa);
            View root = current.getView();
            int shown = ShadowDialog.getShownDialogs().size();
            if (current instanceof ImageGameFragment) {
                waitUntil(() -> find(root, "Apple") != null);
                assertTrue(texts(root).contains("Which one is the apple?"));
                // Each pair holds a hint label and its picture. Only the picture whose label reads
                // "Apple" is clicked.
                int[][] slots = {{R.id.tv_hint_1, R.id.iv_people1}, {R.id.tv_hint_2, R.id.iv_people2}, {R.id.tv_hint_3, R.id.iv_people3}, {R.id.tv_hint_4, R.id.iv_people4}};
                for (int[] slot : slots) {
                    if (((TextView) root.findViewById(slot[0])).getText().toString().equals("Apple")) root.findViewById(slot[1]).performClick();
                }
            } else if (current instanceof WordGameFragment) {
                String blanks = ((TextView) root.findViewById(R.id.tv_match_question)).getText().toString();
                // The word shows three characters with one underscore. The missing letter is read
                // from "dog" at the gap's index: "d_g" has the gap at 1 and gives the tile "o".
                assertEquals(3, blanks.length());
                int gap = blanks.indexOf('_');
                View letter = find(root, String.valueOf("dog".charAt(gap)));
                letter.performClick();
            } else {
                assertTrue(current instanceof Compare_Words_Fragment);
                assertTrue(texts(root).contains("Big"));
                RecyclerView words = root.findViewById(R.id.recyclerView);
                // The matching word's row is reached by climbing parents, as in arrange.
                View large = find(words, "Large");
                while (large.getParent() != words) large = (View) large.getParent();
                large.performClick();
            }
            next(newDialog(shown));
            if (played < 2) waitUntil(() -> game(fa) != current);
        }
        waitForCompleteLevel(fa);
    }

    /**
     * Reads the private value field of the round tile's HoloCircleSeekBar by reflection, so the
     * ring's position can be compared as a number.
     */
    private static int ring(View tile, int id) throws Exception {
        java.lang.reflect.Field value = com.learn.languages.free.grammar.app.extra.HoloCircleSeekBar.class.getDeclaredField("value");
        value.setAccessible(true);
        return value.getInt(tile.findViewById(id));
    }

    /** J20: a finished level with one wrong answer earns 9 coins and is saved; Next opens the next level; the round's ring moves. */
    @Test
    public void completeLevelSavesRewardsAndOpensNextLevel() throws Exception {
        beginner = openBeginner();
        tap(beginner, "Greetings").dismiss();
        // With no level finished the round's ring reads 2.
        assertEquals(2, ring(round(beginner, "Greetings"), R.id.seekBar_round_main));
        // Share.Wrong_Ans_List is static shared state that CompleteLevelActivity reads. Adding one
        // entry, keyed by the game's instruction, makes it see one wrong answer.
        java.util.HashMap<String, Integer> wrong = new java.util.HashMap<>();
        wrong.put("Translate in English", 111);
        Share.Wrong_Ans_List.add(wrong);

        // The extras a finished level passes on: round 1, sub-stage 11, which is level 1.
        CompleteLevelActivity complete = start(new Intent(app, CompleteLevelActivity.class)
                .putExtra("button", 1).putExtra("round_id", 1).putExtra("Sub Stage ID", 11));
        assertEquals(9, SharedPrefs.getInt(app, "total coin", 0));
        assertEquals("+9", ((TextView) complete.findViewById(R.id.tv_total_coins)).getText().toString());
        // Diamonds are written as 0 rather than left unset, since the -1 default would otherwise
        // come back.
        assertEquals(0, SharedPrefs.getInt(app, "total diamond", -1));
        // Sub-stage 11 now stands in the finished list, in the same format playLevel builds.
        assertEquals("[11]", SharedPrefs.getString(app, "save progressbar value1", "null"));

        complete.findViewById(R.id.ll_next).performClick();
        Intent next = shadowOf(complete).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        // Next opens the following level, level 2.
        assertEquals(2, next.getIntExtra("level", 0));
        assertTrue(complete.isFinishing());

        // Back on the round screen, as when the level's screens close.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(beginner, "onResume");
        assertEquals(10, ring(round(beginner, "Greetings"), R.id.seekBar_round_main));
    }

    /** J20: bonus coins past the day's 30 coins add up, and 50 of them make a diamond. */
    @Test
    public void bonusCoinsMakeADiamond() throws Exception {
        // Today's date in dd-MM-yyyy makes the stored coins count as today's, so the 30-coin day's
        // limit applies.
        SharedPrefs.save(app, "current date", new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()));
        // 75 coins are already past the day's 30, so this level's coins also go to the bonus
        // count, which starts at 40.
        SharedPrefs.save(app, "total coin", 75);
        SharedPrefs.save(app, "total bonus coin", 40);
        CompleteLevelActivity complete = start(new Intent(app, CompleteLevelActivity.class)
                .putExtra("button", 1).putExtra("round_id", 1).putExtra("Sub Stage ID", 11));
        // This level adds its 10 coins: 75 + 10 = 85.
        assertEquals(85, SharedPrefs.getInt(app, "total coin", 0));
        assertEquals("+10", ((TextView) complete.findViewById(R.id.tv_bonus_coin)).getText().toString());
        // 40 + 10 = 50 bonus coins, which become one diamond and reset the bonus count to 0.
        assertEquals(1, SharedPrefs.getInt(app, "total diamond", 0));
        assertEquals(0, SharedPrefs.getInt(app, "total bonus coin", -1));

        // The next level adds only its own 10 coins to the bonus, not the whole excess again.
        complete = start(new Intent(app, CompleteLevelActivity.class)
                .putExtra("button", 1).putExtra("round_id", 1).putExtra("Sub Stage ID", 12));
        assertEquals("+10", ((TextView) complete.findViewById(R.id.tv_bonus_coin)).getText().toString());
        assertEquals(1, SharedPrefs.getInt(app, "total diamond", 0));
        // The second level's bonus is 0 + 10 = 10, still short of 50, so the diamond count stays
        // at 1.
        assertEquals(10, SharedPrefs.getInt(app, "total bonus coin", -1));
    }
}
