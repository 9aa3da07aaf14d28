/*
 * Takes one find-similar game from Share.sub_Stage_GameList, lists its option words and checks the
 * tapped word against the game's correct answer. The "Activity" argument picks mode and host. In
 * demo mode, under FragmentActivity, a right answer removes the game and raises the shared
 * progress counters, while a wrong one lowers them and keeps the game. In test mode, under
 * TestActivity, every answered game leaves the list and wrong ones are recorded. After each answer
 * a dialog's Next button leads to nextFragment, which opens the screen for a random remaining game
 * or ends the level when the list is empty.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.activity.TestActivity;
import com.learn.languages.free.grammar.app.adapter.CustomCompareAdapter;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * "Find Similar": the question word is shown with a list of words, and the user taps the one that
 * matches it. The tapped word is checked against correct_answer.
 */
public class Compare_Words_Fragment extends Fragment {
    String logTag = "TAG";
    View rootView;
    TextView headingView, questionView;
    RecyclerView wordsView;
    /**
     * Only the host of the current mode is set, by startFragment; startSpeak1 and stop_sound
     * choose between the two by activityName.
     */
    TestActivity testActivity;
    FragmentActivity fragmentActivity;
    /**
     * Holds at most one game, the one on screen; it stays empty when no find-similar game is
     * found.
     */
    private ArrayList<DataGameObject1> game_data = new ArrayList<>();
    ArrayList<DataGameObject1> similarGames = new ArrayList<>();
    /**
     * Makes the demo-mode loop take only the first eligible game.
     */
    boolean gameSelected = false;
    /**
     * Set on the first tap, so later taps on the list are ignored until the view is created again.
     */
    boolean answered = false;
    /**
     * Index of the chosen game in Share.sub_Stage_GameList, which trueAnsStatus uses to remove it;
     * it is only correct while the list is unchanged since initViews.
     */
    int gameIndex = 0;
    /**
     * Number of find-similar games in the list in demo mode; falseAnsStatus uses it to decide
     * whether the next pick should skip the game just missed.
     */
    int similarCount = 0;
    int nextIndex = 0;
    float volume = 1f;
    /**
     * Compared case-insensitively with "DemoLevelActivity" and "TestActivity", and passed on to
     * the next fragment so the whole level stays in one mode.
     */
    String activityName = "DemoLevelActivity";
    int buttonValue = 1;
    Random randomGenerator = new Random();
    Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_compare_words, container, false);
        // startFragment must run first, since initViews branches on activityName and calls the
        // host it sets.
        startFragment();
        findViews();
        initViews();
        return rootView;
    }

    private void startFragment() {
        gameSelected = false;
        answered = false;
        try {
            if (getArguments() != null) {
                // A missing key falls back to demo mode and button 1.
                activityName = getArguments().getString("Activity", "DemoLevelActivity");
                buttonValue = getArguments().getInt("button", 1);
            } else {
                activityName = "DemoLevelActivity";
            }
            // Any name other than TestActivity treats the host as a FragmentActivity; a failed
            // cast is caught and printed, leaving the host field null.
            if (activityName.equalsIgnoreCase("TestActivity")) testActivity = (TestActivity) getActivity();
            else fragmentActivity = (FragmentActivity) getActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void findViews() {
        headingView = rootView.findViewById(R.id.tv_heading);
        questionView = rootView.findViewById(R.id.tv_q1);
        wordsView = rootView.findViewById(R.id.recyclerView);
    }

    private void initViews() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        headingView.setTypeface(typeface, Typeface.BOLD);
        questionView.setTypeface(typeface, Typeface.BOLD);

        // Reset so that a view created again starts from an empty choice.
        game_data.clear();
        similarGames.clear();
        similarCount = 0;
        try {
            if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                // Restores the bar to the last saved value before the game starts.
                fragmentActivity.progressUpdate(FragmentActivity.final_ProgressBar);

                // Like its siblings, the first find-similar game whose id is not the one just
                // answered wrongly is played, unless it is the only game left.
                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                        similarCount++;
                        // For find-similar games [A id 3, B id 7] with sub_stage_id 3, B is
                        // chosen. The size check counts the whole list, so a one-game list plays A
                        // even though its id matches.
                        if (!gameSelected && (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id || Share.sub_Stage_GameList.size() == 1)) {
                            game_data.add(Share.sub_Stage_GameList.get(i));
                            gameIndex = i;
                            gameSelected = true;
                        }
                    }
                }
            } else {
                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                        similarGames.add(Share.sub_Stage_GameList.get(i));
                    }
                }
                if (similarGames.size() > 0) {
                    // Test mode ignores sub_stage_id and picks any find-similar game at random.
                    game_data.add(similarGames.get(randomGenerator.nextInt(similarGames.size())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (game_data.size() == 0) {
            // With no game to show, another screen opens straight away, and the return skips the
            // view setup that reads game_data.get(0).
            nextFragment();
            return;
        }

        final DataGameObject1 game = game_data.get(0);
        questionView.setText(game.getQuestion());
        // A null option list shows an empty list, leaving nothing to tap.
        final ArrayList<String> words = game.getOptions_list() != null ? game.getOptions_list() : new ArrayList<String>();
        wordsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        wordsView.setAdapter(new CustomCompareAdapter(getActivity(), words, new ArrayList<String>(), new CustomCompareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Blocks a second tap from scoring the same game twice.
                if (answered) return;
                answered = true;
                MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                checkAnswer(words.get(position));
            }
        }));
        startSpeak1(game.getQuestion());
    }

    private void checkAnswer(String word) {
        String correct_answer = game_data.get(0).getCorrect_answer();
        Log.e(logTag, "Compare_Words_Fragment:: checkAnswer: " + word + " / " + correct_answer);
        // Both sides are trimmed and compared ignoring case, so " Apple" matches "apple"; a null
        // correct answer makes every word wrong.
        boolean right = correct_answer != null && correct_answer.trim().equalsIgnoreCase(word.trim());

        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            if (right) trueAnsStatus();
            else {
                falseAnsStatus();
                openFalseDialog(getActivity(), correct_answer);
            }
        } else {
            // In test mode the game leaves the list whether the answer was right or wrong.
            for (int i = Share.sub_Stage_GameList.size() - 1; i >= 0; i--) {
                // The loop runs from the end so removing an entry doesn't shift entries not yet
                // checked, and every game with this position is removed.
                if (Share.sub_Stage_GameList.get(i).getPosition() == game_data.get(0).getPosition())
                    Share.sub_Stage_GameList.remove(i);
            }
            if (right) {
                startSpeak1(getString(R.string.right_ans));
            } else {
                startSpeak1(getString(R.string.wrong_ans));
                addWrongAnswer(game_data.get(0).getPosition());
            }
            // An empty list ends the test even after a wrong answer, skipping the false dialog.
            if (Share.sub_Stage_GameList.size() == 0) openCompleteDialog(getActivity());
            else if (right) openTrueDialog(getActivity(), false);
            else openFalseDialog(getActivity(), correct_answer);
        }
    }

    /**
     * Records this game in Share.Wrong_Ans_List as type to value, once per value.
     */
    private void addWrongAnswer(int value) {
        // Only the first entry of each map is compared, and its Integer is unboxed, so the numbers
        // compare by value; demo mode passes a game id and test mode a position.
        for (HashMap<String, Integer> entry : Share.Wrong_Ans_List) {
            Map.Entry<String, Integer> first = entry.entrySet().iterator().next();
            if (first.getKey().equalsIgnoreCase(getString(R.string.find_similar)) && first.getValue() == value) return;
        }
        HashMap<String, Integer> data = new HashMap<>();
        // The key is the game's own type string, which the check above matches against the
        // find-similar resource string only ignoring case.
        data.put(game_data.get(0).getType(), value);
        Share.Wrong_Ans_List.add(data);
    }

    public void trueAnsStatus() {
        startSpeak1(getString(R.string.right_ans));
        Share.firstFalse = true;
        // Removes by the index saved in initViews rather than by id.
        Share.sub_Stage_GameList.remove(gameIndex);

        // From all counters at 0, a right answer gives progress_True 10, progress_game 10,
        // progress_Wrong 10 and final_ProgressBar 10.
        FragmentActivity.progress_True = FragmentActivity.progress_True + 10;
        FragmentActivity.progress_game = FragmentActivity.progress_True;
        FragmentActivity.progress_Wrong = FragmentActivity.progress_Wrong + 10;
        FragmentActivity.final_ProgressBar = FragmentActivity.progress_game;
        fragmentActivity.progressUpdate(FragmentActivity.progress_game);

        // The level completes only when final_ProgressBar equals Total_ProgressBar exactly.
        if (FragmentActivity.final_ProgressBar == FragmentActivity.Total_ProgressBar) openCompleteDialog(getActivity());
        else openTrueDialog(getActivity(), false);
    }

    public void falseAnsStatus() {
        startSpeak1(getString(R.string.wrong_ans));
        addWrongAnswer(game_data.get(0).getId());
        // With more than one find-similar game, the next pick skips this one; otherwise a
        // different value is stored, so the only one can come up again.
        Share.sub_stage_id = similarCount > 1 ? game_data.get(0).getId() : 1111111;

        // The game stays in the list, so it comes up again later in the level.
        if (FragmentActivity.progress_Wrong != 0) {
            // progress_Wrong limits the penalties. After one right answer it is 10, so two wrong
            // answers take the bar from 10 to 5 and then to 0, and a third leaves it unchanged.
            FragmentActivity.progress_Wrong = FragmentActivity.progress_Wrong - 5;
            if (Share.firstFalse) {
                FragmentActivity.prog = FragmentActivity.progress_game - 5;
                Share.firstFalse = false;
            } else {
                FragmentActivity.prog = FragmentActivity.prog - 5;
            }
            FragmentActivity.final_ProgressBar = FragmentActivity.prog;
            fragmentActivity.progressUpdate(FragmentActivity.prog);
        }
        // With no right answer yet, the bar is forced back to 0.
        if (FragmentActivity.progress_game == 0) {
            fragmentActivity.progressUpdate(0);
            FragmentActivity.final_ProgressBar = 0;
        }
    }

    private void moveToFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment's class name becomes its tag, and the back-stack entry lets a back press
        // return to the previous game screen.
        fragmentTransaction.replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void nextFragment() {
        Fragment openFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("Activity", activityName);
        bundle.putInt("button", buttonValue);
        int game_list_size = Share.sub_Stage_GameList.size();

        try {
            if (game_list_size > 0) {
                // Any remaining game can be picked, of any type.
                nextIndex = randomGenerator.nextInt(game_list_size);

                // In demo mode the same game is not opened twice in a row.
                if (activityName.equalsIgnoreCase("DemoLevelActivity") && game_data.size() > 0 && game_list_size > 1) {
                    // Rerolls until the picked game's id differs from the one just shown, so some
                    // game in the list must have another id for this to end.
                    while (game_data.get(0).getId() == Share.sub_Stage_GameList.get(nextIndex).getId()) {
                        nextIndex = randomGenerator.nextInt(game_list_size);
                    }
                }

                if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.suggestion)))
                    openFragment = new SuggestionFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.arrange)))
                    openFragment = new ScrableGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english)))
                    openFragment = new OptionsGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi)))
                    openFragment = new OptionsGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank)))
                    openFragment = new OptionsGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english)))
                    openFragment = new WriteGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi)))
                    openFragment = new WriteGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english)))
                    openFragment = new SpeakGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi)))
                    openFragment = new SpeakGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.find_similar)))
                    openFragment = new Compare_Words_Fragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.select_image)))
                    openFragment = new ImageGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword)))
                    openFragment = new WordGameFragment();
                else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange)))
                    openFragment = new ScrableGame_2_Fragment();
                else {
                    // A type with no game screen is dropped and another game is picked.
                    Share.sub_Stage_GameList.remove(nextIndex);
                    // Each pass removes one entry, so the recursion ends at a known type or an
                    // empty list.
                    nextFragment();
                    return;
                }

                if (openFragment != null) {
                    openFragment.setArguments(bundle);
                    moveToFragment(openFragment);
                }
            } else openCompleteDialog(getActivity());
        } catch (Exception ex) {
            // Errors are only printed, so a failed transaction leaves this screen showing.
            ex.printStackTrace();
        }
    }

    public Runnable complete_runnable = new Runnable() {
        @Override
        public void run() {
            // Reads game_data.get(0) for the round and sub-stage ids, so a game must have been
            // loaded.
            getActivity().startActivity(new Intent(getActivity(), CompleteLevelActivity.class)
                    .putExtra("button", buttonValue)
                    .putExtra("round_id", game_data.get(0).getRound_id())
                    .putExtra("Sub Stage ID", game_data.get(0).getSub_stage_id()));
            getActivity().finish();
        }
    };

    private void openCompleteLevelActivity() {
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            // The 100 ms delay starts CompleteLevelActivity after the Next click handler has
            // returned.
            new Handler().postDelayed(complete_runnable, 100);
        } else {
            // The test passes with fewer than 5 recorded wrong entries.
            boolean test_pass = Share.Wrong_Ans_List.size() < 5;
            Toast.makeText(getActivity(), test_pass ? "Test Pass" : "Test Failed!", Toast.LENGTH_SHORT).show();
            // The result is kept under "intermediate test_" plus the button value.
            SharedPrefs.save(getActivity(), "intermediate test_" + buttonValue, test_pass);

            // CLEAR_TOP returns to an existing BeginnerActivity instead of stacking a new one, and
            // the extras pass it the stage and the result.
            getActivity().startActivity(new Intent(getActivity(), BeginnerActivity.class)
                    .putExtra("stage", "InterMediate")
                    .putExtra("test pass", test_pass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            getActivity().finish();
        }
    }

    public void openCompleteDialog(Context context) {
        // The level-end dialog is the right-answer dialog whose Next leads to
        // openCompleteLevelActivity instead of nextFragment.
        openTrueDialog(context, true);
    }

    public void openTrueDialog(Context context, final boolean complete) {
        final Dialog dialog = openAnswerDialog(context, R.layout.dialog_new_true_answer);
        TextView textView_congo = dialog.findViewById(R.id.tv_congo);
        TextView textView_right = dialog.findViewById(R.id.tv_right);
        textView_congo.setTypeface(typeface, Typeface.BOLD);
        textView_right.setTypeface(typeface, Typeface.BOLD);

        final LinearLayout nextButton = dialog.findViewById(R.id.ll_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled first so a quick second tap can't run the next step twice.
                nextButton.setEnabled(false);
                dialog.dismiss();
                MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                if (!complete) nextFragment();
                else openCompleteLevelActivity();
            }
        });
    }

    public void openFalseDialog(Context context, String ans) {
        final Dialog dialog = openAnswerDialog(context, R.layout.dialog_new_false_answer);
        TextView correct_answer = dialog.findViewById(R.id.tv_right_ans);
        TextView textView_ri = dialog.findViewById(R.id.tv_ri);
        textView_ri.setTypeface(typeface, Typeface.BOLD);
        correct_answer.setTypeface(typeface, Typeface.BOLD);
        correct_answer.setText("\"" + ans + "\"");

        final LinearLayout nextButton = dialog.findViewById(R.id.ll_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextButton.setEnabled(false);
                dialog.dismiss();
                // Plays no sound and checks no completion; in demo mode the missed game is still
                // in the list and may be picked again.
                nextFragment();
            }
        });
    }

    private Dialog openAnswerDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent background lets the layout's own shape show; the window is then widened to
        // the screen width and centred.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        // The dialog can only be left through its Next button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the host's speech when the fragment leaves the screen.
        stop_sound();
    }

    public void startSpeak1(String speakText) {
        // Speech goes through the host, so the host field for the mode must already be set by
        // startFragment.
        if (activityName.equalsIgnoreCase("TestActivity")) testActivity.startSpeak1(speakText);
        else fragmentActivity.startSpeak1(speakText);
    }

    public void stop_sound() {
        if (activityName.equalsIgnoreCase("TestActivity")) testActivity.stop_sound();
        else fragmentActivity.stop_sound();
    }
}
