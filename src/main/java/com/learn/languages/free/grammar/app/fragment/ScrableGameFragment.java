/*
 * Runs one word-arrangement question: it takes an "arrange" game from the shared
 * Share.sub_Stage_GameList, types its question out on screen, and shuffles its words into a pool
 * the user taps to build an answer row. Tapping a word in the answer row sends it back to the
 * pool. The Next button joins the chosen words and compares them with the correct answer, ignoring
 * case and spaces. The result then goes down one of two paths, picked by the "Activity" argument:
 * the demo path changes the static progress counters in FragmentActivity, and the test path prunes
 * the list and records wrong answers in Share.Wrong_Ans_List. A result dialog follows; its button
 * either opens a random next game screen chosen by type or finishes the level. onCreateView must
 * run startFragment before load_textToSpeech and initViews, because the mode and host activity it
 * sets are used by every later step.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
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

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.activity.TestActivity;
import com.learn.languages.free.grammar.app.adapter.ScrabbleAnswerAdapter;
import com.learn.languages.free.grammar.app.adapter.ScrabbleQuestionAdapter;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.extra.AutoTypeTextView;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

/**
 * Acts as its own click listener for the Next layout; most methods branch on activityName to pick
 * between demo scoring and test scoring.
 */
public class ScrableGameFragment extends Fragment implements View.OnClickListener {

    View rootView;
    String logTag = "TAG";
    DatabaseAdapter databaseAdapter;
    FragmentActivity fragmentActivity;
    TestActivity testActivity;
    /**
     * Holds at most one game, the current question; currentIndex is never changed from 0, so
     * get(currentIndex) and get(0) refer to the same entry.
     */
    private ArrayList<DataGameObject1> game_data = new ArrayList<>();
    /**
     * Created in nextFragment just before calculate_id is called, so calculate_id can rely on it
     * being set.
     */
    Random random;
    Typeface typeface;
    private ScrabbleQuestionAdapter scrabbleQuestionAdapter;
    private ScrabbleAnswerAdapter scrabbleAnswerAdapter;
    private TextToSpeech tts;
    /**
     * Ratio of the current to the maximum music-stream volume, set in load_textToSpeech; for
     * example 6 of 15 gives 0.4, used as both left and right volume in every soundPool.play call.
     */
    float volume;

    // Views
    private AutoTypeTextView tv_question;
    private RecyclerView rcv_answer;
    private RecyclerView rcv_question;
    LinearLayout nextLayout;
    TextView nextText;
    TextView heading;

    // ArrayList
    private ArrayList<String> al_splited_answer = new ArrayList<>();
    /**
     * The chosen words in tap order; the shuffled pool of words still to pick is
     * al_splited_answer, and a word sits in exactly one of the two lists at a time.
     */
    private List<String> al_rcv_answer = new ArrayList<>();
    /**
     * Pool index of the word most recently moved into the answer row; a word tapped back out of
     * the answer row is reinserted at this index.
     */
    private int remove_pos = 0;
    /**
     * Guard so the demo loop in initViews loads only the first eligible arrange game it meets.
     */
    boolean gameLoaded = false;

    /**
     * randomIndex is the list index of the next game to open, chosen in nextFragment.
     */
    int currentIndex = 0, randomIndex = 1;
    /**
     * arrangeIndex is the list index of the loaded demo game, removed from the list on a correct
     * answer; arrangeCount counts the arrange entries seen, which falseAnsStatus checks.
     */
    int arrangeIndex = 0, arrangeCount = 0;
    /**
     * Set when the speech engine finishes starting before any question is loaded, so initViews
     * speaks the prompt itself.
     */
    boolean speakPending = false;

    /**
     * Replaced by the "Activity" argument; "DemoLevelActivity" selects demo scoring, and
     * "TestActivity" selects the test host for speech calls.
     */
    String activityName = "DemoLevelActivity";

    /**
     * Picks which arrange game to show in test mode.
     */
    Random questionRandom = new Random();
    int randomPos = 0;
    /**
     * Test-mode collection of every arrange entry, from which one is drawn at random.
     */
    ArrayList<DataGameObject1> arrangeGames = new ArrayList<>();
    /**
     * Read from the "button" argument (default 1), then passed on to the next fragment, to the
     * test result preference key and to CompleteLevelActivity.
     */
    int buttonId = 1;

    // Calculate Game ID and Cheek Condition
    private void calculate_id() {
        // With more than one game in the list, keeps redrawing randomIndex until the chosen
        // entry's id differs from the current game's id. For example, ids [7, 9] with the current
        // id 7 and randomIndex 0 match, so it redraws until index 1 comes up.
        int total = Share.sub_Stage_GameList.size();

        // A single entry has no alternative, so randomIndex is left as it is.
        if (total > 1) {
            boolean isEqual;
            do {
                Log.e(logTag, "nextFragment: current id >> " + game_data.get(currentIndex).getId());
                Log.e(logTag, "nextFragment: new id >> " + Share.sub_Stage_GameList.get(randomIndex).getId());

                if (game_data.get(currentIndex).getId() == Share.sub_Stage_GameList.get(randomIndex).getId()) {
                    isEqual = true;
                    // nextInt(total) yields 0 to total-1, a valid list index.
                    randomIndex = random.nextInt(total) + 0;
                    Log.e(logTag, "nextFragment: while loop >>>");
                } else
                    isEqual = false;

            } while (isEqual);
        }
    }

    // Check ScrableGame is Right or wrong
    private void checkAnswer() {
        if (al_rcv_answer.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int counter = 0;
            for (String s : al_rcv_answer) {
                if (counter != 0) s = " " + s;
                stringBuilder.append(s);
                counter++;
            }
            Log.e("TAG", "ScrableGameFragment::  stringBuilder:==> " + stringBuilder.toString());
            Log.e("TAG", "ScrableGameFragment::  getCorrect_answer():==> " + game_data.get(currentIndex).getCorrect_answer());

            String correctAnswer = game_data.get(currentIndex).getCorrect_answer().trim();
            String noSpaceCorrect = correctAnswer.replaceAll(" ", "").trim();
            String finalAnswer = stringBuilder.toString().trim();
            String noSpaceAnswer = finalAnswer.replaceAll(" ", "").trim();

            // Stripping spaces lets differently split tiles still match; correct "ice cream"
            // against a single tile "icecream" passes through noSpaceCorrect.
            if (correctAnswer.trim().equalsIgnoreCase(finalAnswer) || correctAnswer.equalsIgnoreCase(noSpaceAnswer) ||
                    noSpaceCorrect.equalsIgnoreCase(finalAnswer) || noSpaceCorrect.equalsIgnoreCase(noSpaceAnswer)) {
                Log.e("TAG", "Done:==> ");
                // The demo path updates the progress bar and keeps the game for a retry; any other
                // mode takes the test path, which removes the question from the list.
                if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                    trueAnsStatus();
                else
                    test_trueAnswer();
            } else {
                // Wrong Answer
                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                    falseAnsStatus();
                    openFalseDialog(getActivity(), game_data.get(currentIndex).getCorrect_answer());
                } else {
                    test_falseAnswer();
                }
            }
        } else {
            // false
            if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                falseAnsStatus();
                openFalseDialog(getActivity(), game_data.get(currentIndex).getCorrect_answer());
            } else
                test_falseAnswer();
        }
    }

    // Initialize XML Views
    private void findViews() {
        // Must run after rootView is inflated and before initViews, which uses all six of these
        // views.
        heading = rootView.findViewById(R.id.tv_heading);
        tv_question = rootView.findViewById(R.id.tv_sentense);
        rcv_answer = rootView.findViewById(R.id.rcv_answer);
        rcv_question = rootView.findViewById(R.id.rcv_question);
        nextLayout = rootView.findViewById(R.id.ll_next);
        nextText = rootView.findViewById(R.id.tv_next);
    }

    //Initialize XML Views
    private void initViews() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        heading.setTypeface(typeface, Typeface.BOLD);
        tv_question.setTypeface(typeface);
        nextText.setTypeface(typeface, Typeface.BOLD);

        // The Next layout routes to onClick, which scores the answer.
        nextLayout.setOnClickListener(this);

        // Clears data from an earlier pass so that re-creating the view does not stack a second
        // question.
        if (game_data != null && game_data.size() > 0) {
            game_data.clear();
        }

        if (arrangeGames != null && arrangeGames.size() > 0) {
            arrangeGames.clear();
        }

        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {

            Log.e(logTag, "initViews: ScrableGameFragment Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
            // Restores the bar from the static final_ProgressBar, so progress carries across game
            // screens.
            fragmentActivity.progressUpdate(FragmentActivity.final_ProgressBar);

            // Counts every arrange entry and loads the first whose id differs from
            // Share.sub_stage_id, or any entry when the whole list holds one item. For example,
            // arrange ids [4, 6] with sub_stage_id 4 load id 6 at that entry's index and leave
            // arrangeCount at 2.
            for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                    arrangeCount++;
                    if (!gameLoaded) {
                        if (game_data != null && game_data.size() > 0) game_data.clear();
                        if (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id || Share.sub_Stage_GameList.size() == 1) {
                            game_data.add(Share.sub_Stage_GameList.get(i));
                            arrangeIndex = i;
                            gameLoaded = true;
                        }
                    }
                }
            }
        } else {
            // Test mode gathers all arrange entries and draws one of them at random.
            if (Share.sub_Stage_GameList != null && Share.sub_Stage_GameList.size() > 0) {
                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                        arrangeGames.add(Share.sub_Stage_GameList.get(i));
                    }
                }

                if (arrangeGames.size() > 1) {
                    int total = arrangeGames.size();
                    randomPos = questionRandom.nextInt(total) + 0;
                    game_data.add(arrangeGames.get(randomPos));
                } else if (arrangeGames.size() == 1) {
                    game_data.add(arrangeGames.get(0));
                }
            } else {
                // With an empty list, nextFragment shows the completion dialog; the return skips
                // all view setup.
                nextFragment();
                return;
            }
        }

        Log.e(logTag, "onCreate: ScrableGameFragment game_data: " + game_data.size());

        // No arrange game qualified, so control passes to another game screen before any adapter
        // is built.
        if (game_data != null && game_data.size() == 0) {
            nextFragment();
            return;
        }

        // words placed in the answer
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rcv_answer.setLayoutManager(layoutManager);

        // shuffled words to pick from
        FlexboxLayoutManager layoutManager_2 = new FlexboxLayoutManager(getActivity());
        layoutManager_2.setFlexDirection(FlexDirection.ROW);
        layoutManager_2.setJustifyContent(JustifyContent.FLEX_START);
        rcv_question.setLayoutManager(layoutManager_2);

        // Tapping a chosen word moves it back to the pool
        scrabbleAnswerAdapter = new ScrabbleAnswerAdapter(getActivity(), al_rcv_answer, new ScrabbleAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // setSound
                MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                // Reinserts at remove_pos. For example, pool [a, b, c] with b tapped leaves [a, c]
                // and remove_pos 1, and tapping b in the answer row then restores [a, b, c].
                al_splited_answer.add(remove_pos, al_rcv_answer.get(position));
                scrabbleQuestionAdapter.notifyDataSetChanged();

                al_rcv_answer.remove(position);
                scrabbleAnswerAdapter.notifyDataSetChanged();

                // Hides Next once the answer row is empty again.
                if (al_rcv_answer.size() == 0)
                    nextLayout.setVisibility(View.GONE);
            }
        });

        rcv_answer.setAdapter(scrabbleAnswerAdapter);

        // The catch also covers a JSONException from parsing the answers string.
        try {
            if (game_data.size() > 0) {
                if (game_data.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.arrange)))
                    heading.setText(getString(R.string.heading_1));

                // The speech engine has already started and found no question, so the prompt is
                // spoken here instead.
                if (speakPending) {
                    startSpeak1(game_data.get(0).getQuestion() + ".  " + getString(R.string.fragment_scrable_1_speak));
                }

                tv_question.setTextAutoTyping("" + game_data.get(currentIndex).getQuestion());
                tv_question.setTypingSpeed(50);

                al_splited_answer.clear();

                // Uses the ready options list when present; otherwise it parses getAnswers() as a
                // JSON array and turns each element into a string tile.
                if (game_data.get(currentIndex).getOptions_list() != null && game_data.get(currentIndex).getOptions_list().size() > 0) {
                    al_splited_answer.addAll(game_data.get(currentIndex).getOptions_list());
                } else {
                    JSONArray jsonArray = new JSONArray(game_data.get(0).getAnswers());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        al_splited_answer.add(jsonArray.get(i).toString());
                    }
                }
                setAnswer(al_splited_answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Text To Speech
    private void load_textToSpeech() {
        // Reads the music-stream volume for tap sounds and starts a TextToSpeech engine whose
        // callback speaks the question prompt.
        try {
            // Makes the hardware volume keys control the music stream while this screen is shown.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = actualVolume / maxVolume;

            // onInit runs after the engine binds; it picks US English when available, otherwise
            // Hindi, and speaks through the host activity's startSpeak1.
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
                        tts.setLanguage(Locale.US);
                    } else {
                        tts.setLanguage(new Locale("hi"));
                    }

                    // If initViews has already loaded a question, it is spoken now; otherwise the
                    // flag hands speaking over to initViews.
                    if (game_data != null && game_data.size() > 0) {
                        startSpeak1(game_data.get(0).getQuestion() + ".  " + getString(R.string.fragment_scrable_1_speak));

                        speakPending = false;
                    } else {
                        speakPending = true;
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Change Fragment
    private void moveToFragment(Fragment fragment) {
        // Replaces the content of R.id.frameLayout, tagged with the fragment's simple class name,
        // and adds the change to the back stack.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    //Move Next Fragment
    private void nextFragment() {
        // Passes the mode and button id on so the next game screen scores the same way.
        Bundle bundle = new Bundle();
        bundle.putString("Activity", activityName);
        bundle.putInt("button", buttonId);

        int total = Share.sub_Stage_GameList.size();
        Log.e(logTag, "ScrableGameFragment >> nextFragment: size >> " + total);

        try {
            // Draws a random list entry; in demo mode with a question loaded, calculate_id redraws
            // until it differs from the current game.
            if (total > 0) {
                random = new Random();
                randomIndex = random.nextInt(total) + 0;

                Fragment fragment = null;

                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                    if (game_data != null && game_data.size() > 0) {
                        calculate_id();
                    }
                }
                // Maps each game type string to its screen; several types share one fragment
                // class.
                if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.suggestion))) {
                    fragment = new SuggestionFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                    fragment = new ScrableGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                    fragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                    fragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                    fragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                    fragment = new WriteGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    fragment = new WriteGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    fragment = new SpeakGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    fragment = new SpeakGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                    fragment = new Compare_Words_Fragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                    fragment = new ImageGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                    fragment = new WordGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {
                    fragment = new ScrableGame_2_Fragment();
                } else {
                    // A type with no game screen is dropped and another game is picked.
                    Share.sub_Stage_GameList.remove(randomIndex);
                    // Each recursive call removes one entry first, so the recursion ends at the
                    // latest when the list is empty and the completion dialog appears.
                    nextFragment();
                    return;
                }

                if (fragment != null) {
                    fragment.setArguments(bundle);
                }
                moveToFragment(fragment);

            } else {
                // An empty list means every game of the stage has been played.
                openCompleteDialog(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Open Complete Level Activity
    private void openCompleteLevelActivity() {
        // Demo mode opens CompleteLevelActivity after 100 ms through complete_runnable; test mode
        // grades the run.
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            new Handler().postDelayed(complete_runnable, 100);
        } else {
            int wrong_ans = Share.Wrong_Ans_List.size();
            Log.e(logTag, "ScrableGameFragment:: openCompleteLevelActivity: wrong_ans >> " + wrong_ans);
            boolean isPass = true;

            // Fewer than 5 recorded wrong answers pass: 4 passes and 5 fails.
            if (wrong_ans < 5) {
                isPass = true;
                Toast.makeText(getActivity(), "Test Pass", Toast.LENGTH_SHORT).show();
            } else {
                isPass = false;
                Toast.makeText(getActivity(), "Test Failed!", Toast.LENGTH_SHORT).show();
            }

            // Stores the result per button; for example buttonId 3 saves under "intermediate
            // test_3".
            String key = "intermediate test_" + buttonId;
            SharedPrefs.save(getActivity(), key, isPass);

            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing BeginnerActivity in the task instead
            // of stacking a new one.
            getActivity().startActivity(new Intent(getActivity(), BeginnerActivity.class)
                    .putExtra("stage", "InterMediate")
                    .putExtra("test pass", isPass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            getActivity().finish();
        }
    }

    // Show Scrable Game Question
    private void setAnswer(ArrayList<String> splited_answer) {
        // Shuffles the pool field itself; initViews passes that same list as the argument.
        Log.e("TAG", "ScrableGameFragment:: splited_answer.length:==> " + splited_answer.size());

        Collections.shuffle(al_splited_answer);

        // Starts remove_pos at 0 for the new question.
        remove_pos = 0;

        // shuffled words to pick from
        scrabbleQuestionAdapter = new ScrabbleQuestionAdapter(getActivity(), al_splited_answer,
                new ScrabbleQuestionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Tapping a tile cuts off any speech in progress.
                        stop_sound();
                        try {
                            // setSound
                            MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Appends the tapped word to the answer row, removes it from the pool and
                        // remembers its pool index for the reverse move.
                        al_rcv_answer.add(al_splited_answer.get(position));
                        scrabbleAnswerAdapter.notifyDataSetChanged();

                        al_splited_answer.remove(position);
                        scrabbleQuestionAdapter.notifyDataSetChanged();
                        remove_pos = position;
                        nextLayout.setVisibility(View.VISIBLE);
                    }
                });
        rcv_question.setAdapter(scrabbleQuestionAdapter);
    }

    // Start ScrableGame Fragment
    private void startFragment() {
        // Resets the per-screen flags, then reads the mode and button id from the arguments;
        // without arguments it runs in demo mode.
        gameLoaded = false;
        speakPending = false;
        try {
            databaseAdapter = new DatabaseAdapter(getActivity());
            if (getArguments() != null) {
                activityName = getArguments().getString("Activity");
                try {
                    buttonId = getArguments().getInt("button", 1);
                } catch (Exception e) {
                    buttonId = 1;
                    e.printStackTrace();
                }
            } else {
                activityName = "DemoLevelActivity";
            }

            // startSpeak1 and stop_sound call the host cast here, so this must run before any
            // speech.
            if (activityName.equalsIgnoreCase("TestActivity"))
                testActivity = (TestActivity) getActivity();
            else
                fragmentActivity = (FragmentActivity) getActivity();

            Log.e(logTag, "ScrableGameFragment:: startFragment: activity_name >> " + activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Check Test
    private void test_falseAnswer() {
        // Speaks the wrong-answer cue and drops every list entry whose position equals the current
        // game's position, so the question is not asked again.
        startSpeak1(getString(R.string.wrong_ans));

        // Remove Data
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == game_data.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }

        // Find Wrong Data
        HashMap<String, Integer> hm = new HashMap<>();
        boolean isWrong = false;

        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {
                // Each record is a one-entry map of game type to position; this checks whether the
                // arrange question at this position is already recorded.
                if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.arrange))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(game_data.get(0).getPosition()))) {
                        isWrong = true;
                    }
                }
            }
        }

        if (!isWrong) {
            hm.put(game_data.get(0).getType(), game_data.get(0).getPosition());
            Share.Wrong_Ans_List.add(hm);
        }

        // Once the list is used up, the completion dialog appears; otherwise the false dialog
        // shows the correct answer and leads on.
        if (Share.sub_Stage_GameList.size() == 0) {
            openCompleteDialog(getActivity());
        } else {
            openFalseDialog(getActivity(), game_data.get(0).getCorrect_answer());
        }
    }

    /**
     * Speaks the right-answer cue, removes the question by position, then shows either the
     * completion dialog or the next-game dialog.
     */
    private void test_trueAnswer() {
        startSpeak1(getString(R.string.right_ans));

        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == game_data.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }

        if (Share.sub_Stage_GameList.size() == 0) {
            openCompleteDialog(getActivity());
        } else {
            openTrueDialog(getActivity(), false);
        }
    }


    // <<<<<_____________ Start-Stop Speaking _____________>>>>>
    public void startSpeak1(String word) {
        // Speech goes through the host activity chosen in startFragment.
        if (activityName.equalsIgnoreCase("TestActivity")) {
            testActivity.startSpeak1(word);
        } else {
            fragmentActivity.startSpeak1(word);
        }
    }

    public void stop_sound() {
        // Stops host speech; it is called on pause, on a tile tap and on Next.
        if (activityName.equalsIgnoreCase("TestActivity")) {
            testActivity.stop_sound();
        } else {
            fragmentActivity.stop_sound();
        }
    }
    // <<<<<^^^^^^^^^^^^^ Start-Stop Speaking ^^^^^^^^^^^^^>>>>>


    // <<<<<_____________ Answer Status Methods _____________>>>>>
    public void trueAnsStatus() {
        // Removes the game at arrangeIndex and adds 10 to progress_True, which becomes
        // progress_game and final_ProgressBar; progress_Wrong also rises by 10. For example, 20
        // becomes 30, and if Total_ProgressBar is 30 the level completes.
        startSpeak1(getString(R.string.right_ans));
        // Resetting firstFalse makes the next wrong answer subtract from this new progress_game.
        Share.firstFalse = true;
        Share.sub_Stage_GameList.remove(arrangeIndex);
        FragmentActivity.progress_True = FragmentActivity.progress_True + 10;
        FragmentActivity.progress_game = FragmentActivity.progress_True;
        FragmentActivity.progress_Wrong = FragmentActivity.progress_Wrong + 10;
        FragmentActivity.final_ProgressBar = FragmentActivity.progress_game;
        fragmentActivity.progressUpdate(FragmentActivity.progress_game);

        Log.e(logTag, "ScrableGameFragment :: trueAnsStatus: total_progressBar >>> " + FragmentActivity.Total_ProgressBar);

        if (FragmentActivity.final_ProgressBar == FragmentActivity.Total_ProgressBar) {
            openCompleteDialog(getActivity());
        } else {
            openTrueDialog(getActivity(), false);
        }
        Log.e(logTag, "ScrableGameFragment:: trueAnsStatus : Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
    }

    /**
     * Records the wrong answer as type to id at most once, remembers the id so the next load
     * prefers another arrange game, adds the game back to the list if it is missing, and lowers
     * progress by 5.
     */
    public void falseAnsStatus() {
        startSpeak1(getString(R.string.wrong_ans));
        HashMap<String, Integer> hm = new HashMap<>();
        boolean isWrong = false;

        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {
                if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.arrange))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(game_data.get(0).getId()))) {
                        isWrong = true;
                    }
                }
            }
        }

        if (!isWrong) {
            hm.put(game_data.get(0).getType(), game_data.get(0).getId());
            Share.Wrong_Ans_List.add(hm);
        }

        // With more than one arrange game the failed id is stored, so initViews skips it next
        // time; otherwise a fixed constant is stored instead.
        if (arrangeCount > 1) Share.sub_stage_id = game_data.get(0).getId();
        else Share.sub_stage_id = 1111111;

        boolean isExist = false;

        // Entries are matched by position; the game is added back only when no entry has its
        // position.
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == game_data.get(0).getPosition()) {
                Log.e(logTag, "falseAnsStatus: Share.sub_Stage_GameList EXIST >>>> ");
                isExist = true;
            }
        }

        if (!isExist) {
            Share.sub_Stage_GameList.add(game_data.get(0));
            Log.e(logTag, "falseAnsStatus: Share.sub_Stage_GameList ADD DATA >>>> ");
        }

        // The first wrong answer after a correct one starts from progress_game, and later ones
        // keep subtracting from prog. For example, progress_game 30 gives prog 25, then 20, while
        // progress_Wrong also drops by 5 each time; nothing is subtracted once progress_Wrong is
        // 0.
        if (FragmentActivity.progress_Wrong != 0) {
            FragmentActivity.progress_Wrong = FragmentActivity.progress_Wrong - 5;
            Log.e(logTag, "ScrableGameFragment:: falseAnsStatus: Share.progress_Wrong :: " + FragmentActivity.progress_Wrong);
            if (Share.firstFalse) {
                FragmentActivity.prog = FragmentActivity.progress_game - 5;
                Share.firstFalse = false;
            } else {
                FragmentActivity.prog = FragmentActivity.prog - 5;
            }
            FragmentActivity.final_ProgressBar = FragmentActivity.prog;
            fragmentActivity.progressUpdate(FragmentActivity.prog);

            Log.e(logTag, "ScrableGameFragment:: falseAnsStatus: Share.prog :: " + FragmentActivity.prog);
        }
        Log.e(logTag, "ScrableGameFragment:: falseAnsStatus: Share.progress_game :: " + FragmentActivity.progress_game);
        Log.e(logTag, "ScrableGameFragment:: falseAnsStatus: Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);

        // With no correct progress at all, the bar is reset to 0.
        if (FragmentActivity.progress_game == 0) {
            fragmentActivity.progressUpdate(0);
            FragmentActivity.final_ProgressBar = 0;
        }
    }


    // <<<<<_____________ Next Button Click Event _____________>>>>>
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_next:
                // Hiding Next before scoring keeps a second tap from scoring the same answer
                // again.
                nextLayout.setVisibility(View.GONE);
                stop_sound();
                MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                checkAnswer();
                break;
        }
    }

    // <<<<<_____________ Lifecycle Methods _____________>>>>>
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // startFragment sets the mode and host that load_textToSpeech and initViews rely on, and
        // findViews must fill the view fields before initViews.
        rootView = inflater.inflate(R.layout.fragment_scrable_game, container, false);

        startFragment();

        load_textToSpeech();

        findViews();

        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases this fragment's speech engine when the fragment is destroyed.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

//--------------------------------------- < Override default Methods> ---------------------------------------//
    @Override
    public void onPause() {
        super.onPause();
        // Host speech stops whenever the screen leaves the foreground.
        stop_sound();
    }
//--------------------------------------- </ Override default Methods> ---------------------------------------//


    // <<<<<_____________ Dialog Methods _____________>>>>>
    public void openCompleteDialog(final Context mContext) {
        // The completion dialog is the true dialog with isComplete set, so its button finishes the
        // level instead of opening another game.
        openTrueDialog(mContext, true);
    }

    public void openFalseDialog(final Context mContext, String correct_answer) {
        // Shows a full-width dialog that cannot be cancelled and displays the correct answer in
        // quotes; its button is the only way on, and it opens the next game.
        try {
            final Dialog false_dialog = new Dialog(mContext);
            false_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            false_dialog.setContentView(R.layout.dialog_new_false_answer);
            false_dialog.getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
            false_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(false_dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = R.style.DialogAnimation;
            false_dialog.getWindow().setAttributes(lp);

            false_dialog.setCancelable(false);
            false_dialog.setCanceledOnTouchOutside(false);
            false_dialog.show();

            final LinearLayout btn_next = false_dialog.findViewById(R.id.ll_next);
            final TextView tv_right, t1;
            tv_right = false_dialog.findViewById(R.id.tv_right_ans);
            t1 = false_dialog.findViewById(R.id.tv_ri);
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "ProximaNovaRegular.ttf");
            t1.setTypeface(typeface, Typeface.BOLD);
            tv_right.setTypeface(typeface, Typeface.BOLD);

            tv_right.setText("\"" + correct_answer + "\"");

            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the button first keeps repeated taps from calling nextFragment
                    // twice.
                    btn_next.setClickable(false);
                    btn_next.setEnabled(false);
                    if (false_dialog != null && false_dialog.isShowing()) false_dialog.dismiss();
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                    nextFragment();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isComplete decides what the dialog button does: false opens the next game, and true finishes
     * the level through openCompleteLevelActivity.
     */
    public void openTrueDialog(final Context mContext, final boolean isComplete) {

        try {
            TextView tv_excellent;
            final Dialog mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_new_true_answer);
            mDialog.getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = R.style.DialogAnimation;
            mDialog.getWindow().setAttributes(lp);

            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            tv_excellent = mDialog.findViewById(R.id.tv_congo);
            TextView t1 = mDialog.findViewById(R.id.tv_right);
            Typeface sf = Typeface.createFromAsset(mContext.getAssets(), "ProximaNovaRegular.ttf");
            tv_excellent.setTypeface(sf, Typeface.BOLD);
            t1.setTypeface(sf, Typeface.BOLD);

            final LinearLayout btn_next = mDialog.findViewById(R.id.ll_next);

            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled before the dialog closes, so only one next step runs.
                    btn_next.setClickable(false);
                    btn_next.setEnabled(false);
                    if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                    if (!isComplete)
                        nextFragment();
                    else
                        openCompleteLevelActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // <<<<<_____________ End Dialog Methods _____________>>>>>

    // <<<<<_____________ Handler & Runnable Section _____________>>>>>
    public Runnable complete_runnable = new Runnable() {

        @Override
        public void run() {
            // Passes the button id and the current game's round id and sub-stage id to
            // CompleteLevelActivity, then finishes the host activity.
            getActivity().startActivity(new Intent(getActivity(), CompleteLevelActivity.class)
                    .putExtra("button", buttonId)
                    .putExtra("round_id", game_data.get(0).getRound_id())
                    .putExtra("Sub Stage ID", game_data.get(0).getSub_stage_id()));
            getActivity().finish();
        }
    };
    // <<<<<_____________ End Handler & Runnable _____________>>>>>
}
