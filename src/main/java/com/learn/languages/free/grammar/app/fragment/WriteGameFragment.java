/*
 * Runs one typing exercise of the write-in-English or write-in-Hindi kind, taken from the shared
 * list Share.sub_Stage_GameList. It checks what the learner types and then opens another exercise
 * screen picked at random from that list. onCreateView calls startFragment, load_textToSpeech,
 * findViews and initViews in that order: the first reads the mode and host activity that the rest
 * depend on, and initViews picks the exercise into gameData and works out the accepted answers.
 * The activityName value splits the behaviour: "DemoLevelActivity" is a practice mode that moves
 * the static progress counters of FragmentActivity, while any other value is a test mode that
 * counts mistakes in Share.Wrong_Ans_List against five lives. A tap on the next button compares
 * the input, updates this shared state and shows a result dialog whose button leads either to
 * nextFragment or, once the round is over, to openCompleteLevelActivity.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.activity.TestActivity;
import com.learn.languages.free.grammar.app.common.CustomKeyboardView;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

/**
 * Listens for taps on the next button (onClick) and for actions from the soft keyboard on the
 * answer field (onEditorAction).
 */
public class WriteGameFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Log tag used by every Log.e call in this class.
     */
    public static final String TAG = "TAG";
    View rootView;
    DatabaseAdapter databaseAdapter;
    /**
     * Chooses between practice and test mode; startFragment replaces this default with the
     * "Activity" argument, and every comparison against it ignores case.
     */
    String activityName = "DemoLevelActivity";
    /**
     * Only one of these two host references is set, by startFragment according to activityName;
     * startSpeak1 and stop_sound delegate to whichever one matches the same test.
     */
    TestActivity testActivity;
    FragmentActivity fragmentActivity;
    /**
     * gameAdded stops the practice-mode loop in initViews after the first usable game;
     * speakQuestion is set by the speech engine callback when gameData was still empty, so
     * initViews speaks the question instead.
     */
    boolean gameAdded = false, speakQuestion = false;
    private TextToSpeech tts;
    /**
     * Current music-stream volume as a fraction of its maximum, e.g. 6 of 15 gives 0.4, passed as
     * left and right volume to every soundPool.play call.
     */
    float volume;
    TextView headingText, subHeadingText, nextText;
    EditText answerField;
    /**
     * nextGameIndex indexes Share.sub_Stage_GameList for the next screen; gameIndex is the current
     * game's position in that list, which trueAnsStatus removes; currentIndex is not reassigned in
     * this class, so it addresses the first entry of gameData; matchCount counts write-type games
     * seen in practice mode.
     */
    int nextGameIndex = 1, gameIndex = 0, currentIndex = 0, matchCount = 0;
    /**
     * random is created in nextFragment and reused by calculate_id, so calculate_id must run only
     * after nextFragment has set it; initRandom picks the test-mode game in initViews.
     */
    Random random, initRandom = new Random();
    Typeface typeface;
    /**
     * displayAnswer is the text shown in the wrong-answer dialog; answer is the correct answer
     * without periods and strippedAnswer is it without punctuation and spaces, both used by
     * onClick when hintList is empty.
     */
    String question = "", displayAnswer = "", answer = "", strippedAnswer = "";
    /**
     * gameData holds the one exercise on screen: initViews empties it and adds at most one entry.
     * filteredGames holds the test-mode candidates of a write type.
     */
    ArrayList<DataGameObject1> gameData = new ArrayList<>(), filteredGames = new ArrayList<>();
    LinearLayout nextLayout, answerLayout;
    /**
     * buttonNumber comes from the "button" argument and is passed on to the next fragment, the
     * saved test result key and CompleteLevelActivity.
     */
    int buttonNumber = 1, randomIndex = 0;
    String hintText = "";
    /**
     * hintList holds the accepted full answers for a fill-in-the-blank exercise; when it is not
     * empty, onClick checks the input against it instead of answer and strippedAnswer. optionsList
     * holds the candidate words for the blank.
     */
    ArrayList<String> hintList = new ArrayList<>(), optionsList = new ArrayList<>();
    /**
     * Progress row used only in test mode, where the bar shows remaining lives in steps of 10 out
     * of 50.
     */
    RelativeLayout progressLayout;
    ProgressBar progressBar;
    TextView countText;

    /**
     * startFragment must run before initViews because initViews reads activityName and
     * fragmentActivity. The speech engine starts before the views, and its callback may arrive
     * before or after gameData is filled, which the speakQuestion flag handles.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_writing_game, container, false);
        // Pans the window instead of resizing it when the soft keyboard appears, and keeps the
        // keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        startFragment();
        load_textToSpeech();
        findViews();
        initViews();
        return rootView;
    }

    /**
     * Stops any speech and releases the engine created in load_textToSpeech before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Re-draws nextGameIndex until the game it points to has a different id from the current game,
     * so practice mode does not open the same exercise twice in a row. For example, with list ids
     * [4, 7], current id 4 and nextGameIndex 0, it redraws until it gets index 1. Lists of one
     * entry are left as drawn.
     */
    private void calculate_id() {
        int size = Share.sub_Stage_GameList.size();
        if (size > 1) {
            boolean loop;
            do {
                loop = false;
                Log.e(TAG, "nextFragment: current id >> " + gameData.get(currentIndex).getId());
                Log.e(TAG, "nextFragment: new id >> " + Share.sub_Stage_GameList.get(nextGameIndex).getId());
                if (gameData.get(currentIndex).getId() == Share.sub_Stage_GameList.get(nextGameIndex).getId()) {
                    nextGameIndex = 0 + random.nextInt(size);
                    loop = true;
                    Log.e(TAG, "nextFragment: while loop >>>");
                }
            } while (loop);
        }
    }

    private void findViews() {
        answerField = rootView.findViewById(R.id.et_text);
        headingText = rootView.findViewById(R.id.tv_heading);
        subHeadingText = rootView.findViewById(R.id.tv_heading2);
        answerLayout = rootView.findViewById(R.id.ll_et);
        nextLayout = rootView.findViewById(R.id.ll_next);
        nextText = rootView.findViewById(R.id.tv_next);
        progressLayout = rootView.findViewById(R.id.rel_progress);
        progressBar = rootView.findViewById(R.id.progressBar);
        countText = rootView.findViewById(R.id.tv_count);
    }

    /**
     * Hides the soft keyboard, using the window token of the activity's content view; flag 0 sets
     * no hide options.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (null != view) {
            InputMethodManager inputMgr = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Picks the exercise into gameData, sets the heading and hint by exercise type, and builds
     * answer, strippedAnswer, displayAnswer and hintList from the stored correct answer. If no
     * exercise can be picked, it moves straight on to nextFragment.
     */
    private void initViews() {
        //set font
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        headingText.setTypeface(typeface, Typeface.BOLD);
        subHeadingText.setTypeface(typeface);
        answerField.setTypeface(typeface);
        nextText.setTypeface(typeface, Typeface.BOLD);

        // Hidden by default; only the test-mode branch shows the lives bar again.
        progressLayout.setVisibility(View.GONE);
        answerField.setBackgroundColor(Color.TRANSPARENT);
        nextLayout.setOnClickListener(this);
        answerField.setOnEditorActionListener(this);
        // Both lists are emptied so that the picking below starts from nothing.
        if (gameData != null && gameData.size() > 0)
            gameData.clear();

        if (filteredGames != null && filteredGames.size() > 0)
            filteredGames.clear();

        // Practice mode takes the exercise in list order rather than at random.
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            progressLayout.setVisibility(View.GONE);
            Log.e(TAG, "initViews: WriteGameFragment Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
            // Restores the host's progress bar from the static value kept across exercise screens.
            fragmentActivity.progressUpdate(FragmentActivity.final_ProgressBar);
            // Counts every write-type game in matchCount but keeps only the first one whose id
            // differs from Share.sub_stage_id (set by falseAnsStatus to the game just failed),
            // unless the list has a single entry. For example, with write games of ids 5 and 9 and
            // sub_stage_id 5, it picks id 9, gameIndex becomes 1 and matchCount becomes 2.
            for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                    matchCount += 1;
                    if (!gameAdded) {
                        if (gameData != null && gameData.size() > 0)
                            gameData.clear();

                        if (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id || Share.sub_Stage_GameList.size() == 1) {
                            gameData.add(Share.sub_Stage_GameList.get(i));
                            gameIndex = i;
                            gameAdded = true;
                        }
                    }
                } else if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {

                    matchCount += 1;
                    if (!gameAdded) {
                        if (gameData != null && gameData.size() > 0)
                            gameData.clear();

                        // Same picking rule as the English branch above, for the Hindi write type.
                        if (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id || Share.sub_Stage_GameList.size() == 1) {
                            gameData.add(Share.sub_Stage_GameList.get(i));
                            gameIndex = i;
                            gameAdded = true;
                        }
                    }
                }
            }

        } else {
            // Test mode: an empty or missing list means there is nothing left to ask, which
            // nextFragment turns into the completion dialog.
            if (Share.sub_Stage_GameList != null && Share.sub_Stage_GameList.size() > 0) {
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setMax(50);
                // Remaining lives are 5 minus the number of recorded mistakes, each worth 10 on
                // the bar; with 2 mistakes, c is 3, the bar shows 30 of 50 and the counter shows
                // "3".
                int c = 5 - Share.Wrong_Ans_List.size();
                progressBar.setProgress(c * 10);
                countText.setText(c + "");
                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.write_in_english)) ||
                            Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                        filteredGames.add(Share.sub_Stage_GameList.get(i));
                    }
                }
                // With several candidates, one is taken at random; with exactly one, it is taken
                // directly; with none, gameData stays empty and the method ends in nextFragment.
                if (filteredGames.size() > 1) {
                    int size = filteredGames.size();
                    randomIndex = 0 + initRandom.nextInt(size);
                    gameData.add(filteredGames.get(randomIndex));
                } else if (filteredGames.size() == 1) {
                    gameData.add(filteredGames.get(0));
                }
            } else {
                nextFragment();
                return;
            }
        }

        Log.e(TAG, "onCreate: WriteGameFragment game_data: " + gameData.size());

        // With no exercise picked, the else branch at the end moves on to nextFragment.
        if (gameData != null && gameData.size() != 0) {
            try {
                // The Hindi write type gets heading_6 and an English input hint; the English write
                // type gets heading_7 and the other hint text.
                if (gameData.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    headingText.setText(getString(R.string.heading_6));
                    answerField.setHint("enter your answer here...");
                    // True only when the speech engine was ready before gameData was filled, so
                    // the question is spoken here instead of in onInit.
                    if (speakQuestion)
                        startSpeak1(gameData.get(0).getQuestion() + ".  " + getString(R.string.fragment_write_hi_speak));
                } else if (gameData.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                    headingText.setText(getString(R.string.heading_7));
                    answerField.setHint("\u0906\u092a\u0915\u093e \u095b\u0935\u093e\u092c \u092f\u0939\u093e\u0901 \u0932\u093f\u0916\u0947\u0902...");
                    if (speakQuestion)
                        startSpeak1(gameData.get(0).getQuestion() + ".  " + getString(R.string.fragment_write_eng_speak));
                }

                question = gameData.get(currentIndex).getQuestion();
                subHeadingText.setText(question);

                if (optionsList != null && optionsList.size() > 0)
                    optionsList.clear();

                // Candidate words come from the game's options list when present, otherwise from
                // parsing its answers field as a JSON array; a parse failure lands in the catch
                // below.
                if (gameData.get(currentIndex).getOptions_list() != null && gameData.get(currentIndex).getOptions_list().size() > 0) {
                    optionsList.addAll(gameData.get(currentIndex).getOptions_list());

                } else {

                    JSONArray jsonArray1 = new JSONArray(gameData.get(0).getAnswers());
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        optionsList.add(jsonArray1.get(i).toString());
                    }
                }

                if (hintList != null && hintList.size() > 0)
                    hintList.clear();

                // A "$" in the correct answer marks a fill-in-the-blank exercise; without it the
                // whole answer is typed.
                String correct_answer = gameData.get(currentIndex).getCorrect_answer();
                if (!correct_answer.isEmpty()) {
                    if (correct_answer.contains("$")) {
                        int count_dollarSigns = 0;
                        int first_index = 0;
                        // Splitting on the empty pattern gives one string per character, so
                        // counting "$" entries counts the dollar signs and i is their character
                        // index.
                        String[] split = correct_answer.split("");
                        if (split.length > 0) {
                            for (int i = 0; i < split.length; i++) {
                                if (!split[i].isEmpty() && split[i].equalsIgnoreCase("$")) {
                                    count_dollarSigns += 1;
                                    // first_index records where a dollar sign sits; a value of 0
                                    // or 1 below is read as a blank at the start of the answer.
                                    if (first_index == 0) {
                                        first_index = i;
                                    }
                                }
                            }
                        }

                        Log.e(TAG, "initViews: count_dollarSigns >>>> " + count_dollarSigns);


                        /********Implementing Fill in the Blank option*******/
                        if (count_dollarSigns > 0) {
                            // Only exactly two dollar signs are handled; any other count leaves
                            // hintList empty.
                            if (count_dollarSigns == 2) {
                                // split1 removes spaces before splitting, so its non-empty pieces
                                // are the two parts around the blank; split2 keeps spaces and is
                                // joined back into the display text without the dollar signs.
                                String[] split1 = correct_answer.replaceAll("[ ]", "").split("\\$");
                                String[] split2 = correct_answer.split("\\$");

                                StringBuilder build = new StringBuilder();
                                ArrayList<String> blank_Values = new ArrayList<>();

                                if (split1.length > 0) {
                                    for (int i = 0; i < split1.length; i++) {
                                        if (!split1[i].isEmpty())
                                            blank_Values.add(split1[i]);

                                    }
                                }
                                if (split2.length > 0) {
                                    for (int i = 0; i < split2.length; i++) {
                                        if (!split2[i].isEmpty())
                                            build.append(split2[i]);

                                    }
                                }
                                if (!build.toString().isEmpty())
                                    displayAnswer = build.toString();

                                if (blank_Values != null && blank_Values.size() > 0) {

                                    // Worked example: "go$ing$" gives blank1 "go", blank2 "ing",
                                    // displayAnswer "going" and first hint "going"; first_index is
                                    // 2, so with options ["ing", "es"] the extra hints are "going"
                                    // and "goes".
                                    String blank1 = blank_Values.get(0);
                                    String blank2 = blank_Values.get(1);

                                    String hintText = blank1 + blank2;
                                    hintList.add("" + hintText);
                                    // Blank at the start: each option is put in front of blank2,
                                    // e.g. "$un$happy" with option "re" gives "rehappy".
                                    if (first_index <= 1) {
                                        if (optionsList != null && optionsList.size() > 0) {
                                            for (int i = 0; i < optionsList.size(); i++) {
                                                String s = optionsList.get(i) + blank2;
                                                hintList.add("" + s);
                                            }
                                        }
                                    } else {

                                        if (optionsList != null && optionsList.size() > 0) {
                                            for (int i = 0; i < optionsList.size(); i++) {
                                                String s = blank1 + optionsList.get(i);
                                                hintList.add("" + s);
                                            }
                                        }
                                    }

                                    Log.e(TAG, "initViews: hintList size >> " + optionsList.size());
                                }
                            }
                        }


                    } else {
                        answer = correct_answer.replace(".", "");
                        displayAnswer = answer;
                        strippedAnswer = correct_answer.replaceAll("[?.,!'></;:\n`~^| ]", "");
                        Log.e(TAG, "initViews: answer >>>> " + answer);
                        Log.e(TAG, "initViews: answer2 >>>> " + strippedAnswer);

                    }
                }

            } catch (Exception e) {
                // Any failure here, such as an unparsable answers field or a missing second blank
                // value, is only logged; the screen keeps whatever was set before the failure.
                e.printStackTrace();
            }

            // Shows the next button only while the trimmed input is not empty, so blank or
            // space-only input cannot be submitted.
            answerField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (answerField.getText().toString().trim().isEmpty())
                        nextLayout.setVisibility(View.INVISIBLE);
                    else
                        nextLayout.setVisibility(View.VISIBLE);
                }
            });
        } else
            nextFragment();

    }

    /**
     * Reads the music-stream volume ratio for tap sounds and creates the speech engine; the engine
     * calls onInit later.
     */
    private void load_textToSpeech() {
        try {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(final int status) {
                    // Prefers US English if the engine has it, otherwise uses a Hindi locale.
                    if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
                        tts.setLanguage(Locale.US);
                    } else {
                        tts.setLanguage(new Locale("hi"));
                    }

                    // These checks compare against literal type names, not the string resources
                    // used in initViews. If gameData is not yet filled, speakQuestion hands the
                    // speaking over to initViews.
                    if (gameData != null && gameData.size() > 0) {
                        if (gameData.get(currentIndex).getType().equalsIgnoreCase("Write in Hindi")) {
                            startSpeak1(gameData.get(0).getQuestion() + ".  " + getString(R.string.fragment_write_hi_speak));
                        } else if (gameData.get(currentIndex).getType().equalsIgnoreCase("Write in English")) {
                            startSpeak1(gameData.get(0).getQuestion() + ".  " + getString(R.string.fragment_write_eng_speak));
                        }
                        speakQuestion = false;
                    } else
                        // views not ready yet: let initViews speak the question
                        speakQuestion = true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a random next exercise screen, passing the mode and button number on as arguments.
     * Practice mode avoids repeating the current id through calculate_id. An empty list ends the
     * round through the completion dialog with a pass result.
     */
    private void nextFragment() {
        Fragment openFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("Activity", activityName);
        bundle.putInt("button", buttonNumber);

        int size = Share.sub_Stage_GameList.size();
        Log.e(TAG, "WriteGameFragment >> nextFragment: size >> " + size);
        try {
            if (size > 0) {
                random = new Random();
                // Any index from 0 to size - 1, including the current game's own position.
                nextGameIndex = 0 + random.nextInt(size);

                if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                    if (gameData != null && gameData.size() > 0)
                        calculate_id();

                Log.e(TAG, "WriteGameFragment >> nextFragment: openFragment >>>> " + nextGameIndex);

                // Maps the game type to its screen class; the three translate or fill-in-the-blank
                // types share OptionsGameFragment, and the two write types reopen this class.
                if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.suggestion))) {
                    openFragment = new SuggestionFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                    openFragment = new ScrableGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                    openFragment = new OptionsGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                    openFragment = new OptionsGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                    openFragment = new OptionsGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                    openFragment = new WriteGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    openFragment = new WriteGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    openFragment = new SpeakGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    openFragment = new SpeakGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                    openFragment = new Compare_Words_Fragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                    openFragment = new ImageGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                    openFragment = new WordGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {
                    openFragment = new ScrableGame_2_Fragment();
                } else {
                    // A type with no game screen is dropped and another game is picked.
                    Share.sub_Stage_GameList.remove(nextGameIndex);
                    nextFragment();
                    return;
                }

                // Arguments must be attached before the transaction so that the next fragment's
                // onCreateView can read the mode and button number.
                if (openFragment != null) {
                    openFragment.setArguments(bundle);
                    moveToFragment(openFragment);
                } else
                    moveToFragment(openFragment);

            } else {
                openCompleteDialog(getActivity(), true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Practice mode opens the level-complete screen after a 100 ms delay. Test mode passes with
     * fewer than 5 recorded mistakes, saves the result under "intermediate test_" plus the button
     * number (e.g. "intermediate test_3"), and returns to BeginnerActivity.
     */
    private void openCompleteLevelActivity() {
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            new Handler().postDelayed(complete_runnable, 100);
        } else {

            int size = Share.Wrong_Ans_List.size();
            Log.e(TAG, "WriteGameeFragment:: openCompleteLevelActivity: wrong_ans >> " + size);

            boolean result;
            if (size < 5) {
                result = true;
                Toast.makeText(getActivity(), "Test Pass", Toast.LENGTH_SHORT).show();
            } else {
                result = false;
                Toast.makeText(getActivity(), "Test Failed!", Toast.LENGTH_SHORT).show();
            }

            String key = "intermediate test" + "_" + buttonNumber;

            SharedPrefs.save(getActivity(), key, result);

            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing BeginnerActivity,
            // and finish() closes the current host as well.
            getActivity().startActivity(new Intent(getActivity(), BeginnerActivity.class)
                    .putExtra("stage", "InterMediate").putExtra("test pass", result)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            getActivity().finish();


        }

    }

    private void showKeyboardWithAnimation() {

    }

    /**
     * Calls hideSoftInputFromWindow with flags value 1 on the content view's window token.
     */
    public static void showkeybord(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (null != view) {
            InputMethodManager inputMgr = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 1);
        }
    }

    /**
     * Reads the mode and button number from the arguments and keeps a typed reference to the host
     * activity; it must run before any other method that uses activityName or the host references.
     */
    private void startFragment() {
        // Sets the shared flag on each creation and resets both per-screen flags.
        Share.openWriteFrag = true;
        gameAdded = false;
        speakQuestion = false;
        try {
            databaseAdapter = new DatabaseAdapter(getActivity());

            if (getArguments() != null) {
                activityName = getArguments().getString("Activity");
                // A missing "button" key yields 1 through the default value of getInt.
                try {
                    buttonNumber = getArguments().getInt("button", 1);
                } catch (Exception e) {
                    buttonNumber = 1;
                    e.printStackTrace();
                }
            } else
                activityName = "DemoLevelActivity";

            // The cast must match the host: a host of another type throws ClassCastException,
            // which is only logged and leaves the reference null.
            if (activityName.equalsIgnoreCase("TestActivity"))
                testActivity = (TestActivity) getActivity();
            else
                fragmentActivity = (FragmentActivity) getActivity();

            Log.e(TAG, "WriteGameFragment:: startFragment: activity_name >> " + activityName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Test-mode wrong answer: drops the game from the list so it is not asked again, records the
     * mistake once per position, then ends the round or shows the wrong-answer dialog with updated
     * lives.
     */
    private void test_falseAnswer() {
        startSpeak1(getString(R.string.wrong_ans));
        // Matches entries by position, not by id.
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == gameData.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }
        boolean exist = false;
        HashMap<String, Integer> hashMap = new HashMap<>();

        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {
                // Each mistake is a one-entry map from game type to a value, so the first key and
                // entry are its only ones; here the value compared is the position.
                String gameType = Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString();
                if (gameType.equalsIgnoreCase(getString(R.string.write_in_english))) {
                    String position = ((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString();
                    if (position.equalsIgnoreCase(String.valueOf(gameData.get(0).getPosition()))) {
                        exist = true;
                    }
                } else if (gameType.equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    String position = ((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString();
                    if (position.equalsIgnoreCase(String.valueOf(gameData.get(0).getPosition()))) {
                        exist = true;
                    }
                }
            }
        }

        // A position already recorded for a write type is not counted twice, so the lives shown
        // below do not drop for a repeat.
        if (!exist) {
            hashMap.put(gameData.get(0).getType(), gameData.get(0).getPosition());
            Share.Wrong_Ans_List.add(hashMap);
        }

        // An empty list ends the round: the failure dialog with isComplete true leads to
        // openCompleteLevelActivity, which still decides pass or fail from the mistake count.
        if (Share.sub_Stage_GameList.size() == 0)
            openCompleteDialog(getActivity(), false, true);
        else {
            int wrong_ans = Share.Wrong_Ans_List.size();
            // The fifth recorded mistake empties the bar and makes the dialog end the round;
            // otherwise, e.g. 3 mistakes leave c = 2, so the bar shows 20 and the counter shows
            // "2".
            if (wrong_ans >= 5) {
                progressBar.setProgress(0);
                countText.setText("0");
                openFalseDialog(getActivity(), displayAnswer, true);
            } else {
                int c = 5 - wrong_ans;
                countText.setText(c + "");
                progressBar.setProgress(c * 10);
                openFalseDialog(getActivity(), displayAnswer, false);
            }
        }
    }

    /**
     * Test-mode correct answer: removes the game by position and ends the round with a pass when
     * no games remain, otherwise shows the correct-answer dialog leading to the next game.
     */
    private void test_trueAnswer() {
        startSpeak1(getString(R.string.right_ans));

        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == gameData.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }

        if (Share.sub_Stage_GameList.size() == 0)
            openCompleteDialog(getActivity(), true, true);
        else
            openTrueDialog(getActivity(), false);
    }

    /**
     * Practice-mode wrong answer: records the mistake once per id, keeps the game in the list so
     * it comes back, and takes 5 off the progress. onClick shows the dialog afterwards.
     */
    public void falseAnsStatus() {
        startSpeak1(getString(R.string.wrong_ans));

        HashMap<String, Integer> hashMap = new HashMap<>();

        boolean exist = false;
        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {
                String gameType = Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString();
                if (gameType.equalsIgnoreCase(getString(R.string.write_in_english))) {
                    String position = ((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString();
                    // Unlike the test mode, practice mode stores and compares the game id.
                    if (position.equalsIgnoreCase(String.valueOf(gameData.get(0).getId()))) {
                        exist = true;
                    }
                } else if (gameType.equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    String position = ((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString();
                    if (position.equalsIgnoreCase(String.valueOf(gameData.get(0).getId()))) {
                        exist = true;
                    }
                }
            }
        }

        if (!exist) {
            hashMap.put(gameData.get(0).getType(), gameData.get(0).getId());
            Share.Wrong_Ans_List.add(hashMap);
        }


        // With more than one write game in the list, the failed id is saved so that the next write
        // screen's initViews skips it; otherwise the fixed value 1111111 is stored.
        Share.sub_stage_id = matchCount > 1 ? gameData.get(0).getId() : 1111111;

        boolean exist_game = false;
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == gameData.get(0).getPosition()) {
                exist_game = true;
                Log.e(TAG, "falseAnsStatus: Share.sub_Stage_GameList EXIST >>>> ");
            }
        }

        // Re-adds the game only if no entry with its position remains, so the list never holds it
        // twice from this method.
        if (!exist_game) {
            Share.sub_Stage_GameList.add(gameData.get(0));
            Log.e(TAG, "falseAnsStatus: Share.sub_Stage_GameList ADD DATA >>>> ");
        }

        // The first wrong answer after a correct one starts from progress_game, and later ones
        // keep subtracting: with progress_game 30, the first miss gives 25 and the next gives 20.
        // No penalty applies while progress_Wrong is 0.
        if (FragmentActivity.progress_Wrong != 0) {
            FragmentActivity.progress_Wrong -= 5;
            Log.e(TAG, "WriteGameFragment:: falseAnsStatus: Share.progress_Wrong :: " + FragmentActivity.progress_Wrong);

            if (Share.firstFalse) {
                FragmentActivity.prog = FragmentActivity.progress_game - 5;
                Share.firstFalse = false;

            } else
                FragmentActivity.prog -= 5;

            FragmentActivity.final_ProgressBar = FragmentActivity.prog;
            fragmentActivity.progressUpdate(FragmentActivity.prog);
            Log.e(TAG, "WriteGameFragment:: falseAnsStatus: Share.prog :: " + FragmentActivity.prog);
        }
        Log.e(TAG, "WriteGameFragment:: falseAnsStatus: Share.progress_game :: " + FragmentActivity.progress_game);
        Log.e(TAG, "WriteGameFragment:: falseAnsStatus: Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);

        // Without any correct answer yet, the bar is forced back to zero.
        if (FragmentActivity.progress_game == 0) {
            fragmentActivity.progressUpdate(0);
            FragmentActivity.final_ProgressBar = 0;
        }


    }

    /**
     * Replaces the content of R.id.frameLayout with the given fragment, tagged with its simple
     * class name, and adds the change to the back stack.
     */
    public void moveToFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fT = fm.beginTransaction();

        fT.replace(R.id.frameLayout, fragment,
                fragment.getClass().getSimpleName());
        fT.addToBackStack(null);
        fT.commit();
    }

    /**
     * Checks the typed answer when the next button is tapped; only R.id.ll_next is handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_next:
                // Stops speech and hides the button so a second tap cannot submit again;
                // afterTextChanged shows it again only when the text changes.
                stop_sound();
                nextLayout.setVisibility(View.GONE);
                MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                boolean answerStatus = false;
                String input_text = answerField.getText().toString();
                // Four case-insensitive comparisons accept raw or stripped input against the raw
                // or stripped answer; e.g. "i am fine!" strips to "iamfine", which matches
                // strippedAnswer "Iamfine".
                String input_stripped = input_text.replaceAll("[?.,!'></;:\n`~^| ]", "");

                if (hintList != null && hintList.size() > 0) {

                    for (int i = 0; i < hintList.size(); i++) {
                        String hintText = hintList.get(i);
                        // Each hint overwrites answer and strippedAnswer, so after the loop they
                        // hold the last hint tried.
                        answer = hintText.replace(".", "");
                        strippedAnswer = hintText.replaceAll("[?.,!'></;:\n`~^| ]", "");
                        if (answerField.getText().toString().equalsIgnoreCase(answer) ||
                                answerField.getText().toString().equalsIgnoreCase(strippedAnswer) ||
                                input_stripped.equalsIgnoreCase(answer) ||
                                input_stripped.equalsIgnoreCase(strippedAnswer)) {
                            answerStatus = true;
                            break;
                        }
                    }
                } else {
                    if (answerField.getText().toString().equalsIgnoreCase(answer) ||
                            answerField.getText().toString().equalsIgnoreCase(strippedAnswer) ||
                            input_stripped.equalsIgnoreCase(answer) ||
                            input_stripped.equalsIgnoreCase(strippedAnswer)) {
                        answerStatus = true;
                    }
                }

                if (answerStatus) {
                    if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                        trueAnsStatus();
                    else
                        test_trueAnswer();
                } else {
                    // In practice mode the dialog has isComplete false, so its button always leads
                    // to nextFragment.
                    if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                        falseAnsStatus();
                        openFalseDialog(getActivity(), displayAnswer, false);
                    } else
                        test_falseAnswer();
                }
                break;

        }
    }

    /**
     * Stops speech through the host whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stop_sound();
    }

    /**
     * Routes a round's end to the correct-answer or wrong-answer dialog; the wrong-answer dialog
     * shows displayAnswer.
     */
    public void openCompleteDialog(Context context, boolean result, boolean isComplete) {
        if (result) {
            openTrueDialog(context, isComplete);
        } else {
            openFalseDialog(getActivity(), displayAnswer, isComplete);

        }
    }

    /**
     * Shows a full-width dialog that cannot be cancelled, with the right answer in quotes. Its
     * button leads to nextFragment, or to openCompleteLevelActivity when isComplete is true.
     */
    public void openFalseDialog(Context context, String right_answer, boolean isComplete) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_false_answer);
            // Width first follows the screen width, then the copied attributes set MATCH_PARENT
            // width, WRAP_CONTENT height, centring and the dialog animation style.
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            final LinearLayout nextButton = (LinearLayout) dialog.findViewById(R.id.ll_next);

            TextView right_ans = dialog.findViewById(R.id.tv_right_ans);
            TextView ri = dialog.findViewById(R.id.tv_ri);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            ri.setTypeface(typeface, Typeface.BOLD);
            right_ans.setTypeface(typeface, Typeface.BOLD);
            right_ans.setText("\"" + right_answer + "\"");

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button disables itself before anything else so that a double tap cannot
                    // open two next screens.
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                    if (!isComplete) {
                        nextFragment();
                    } else
                        openCompleteLevelActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the full-width correct-answer dialog that cannot be cancelled; its button works like
     * the one in openFalseDialog.
     */
    public void openTrueDialog(Context context, boolean isComplete) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_true_answer);
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView congo = dialog.findViewById(R.id.tv_congo);
            TextView right = dialog.findViewById(R.id.tv_right);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            congo.setTypeface(typeface, Typeface.BOLD);
            right.setTypeface(typeface, Typeface.BOLD);

            final LinearLayout nextButton = (LinearLayout) dialog.findViewById(R.id.ll_next);

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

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

    /**
     * Hides the keyboard on any editor action, but consumes the event only for IME_ACTION_NEXT,
     * leaving other actions to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        hideKeyboard(getActivity());
        return actionId == EditorInfo.IME_ACTION_NEXT;
    }

    /**
     * Sets the window to keep the soft keyboard hidden from now on, then hides it at once.
     */
    public void selectKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(getActivity());
        showKeyboardWithAnimation();
    }

    /**
     * Both speech helpers need the host reference that startFragment set for the same
     * activityName.
     */
    public void startSpeak1(String text) {
        if (activityName.equalsIgnoreCase("TestActivity"))
            testActivity.startSpeak1(text);
        else
            fragmentActivity.startSpeak1(text);
    }

    public void stop_sound() {
        if (activityName.equalsIgnoreCase("TestActivity"))
            testActivity.stop_sound();
        else
            fragmentActivity.stop_sound();
    }

    /**
     * Posted with a delay by openCompleteLevelActivity. It opens the level-complete screen with
     * the button number and the current game's round and sub-stage ids, then finishes the host; it
     * needs the fragment still attached when it runs.
     */
    public Runnable complete_runnable = new Runnable() {
        public void run() {
            getActivity()
                    .startActivity(new Intent(getActivity(), CompleteLevelActivity.class)
                            .putExtra("button", buttonNumber)
                            .putExtra("round_id", gameData.get(0).getRound_id())
                            .putExtra("Sub Stage ID", gameData.get(0).getSub_stage_id())
                    );

            getActivity().finish();
        }
    };

    /**
     * Practice-mode correct answer: removes the game at gameIndex and adds 10 to the progress. For
     * example, progress_True 20 becomes 30 and, if Total_ProgressBar is 30, the completion dialog
     * ends the level.
     */
    public void trueAnsStatus() {
        startSpeak1(getString(R.string.right_ans));
        // Makes the next wrong answer in falseAnsStatus restart its reduction from progress_game.
        Share.firstFalse = true;
        Share.sub_Stage_GameList.remove(gameIndex);
        FragmentActivity.progress_True += 10;
        FragmentActivity.progress_game = FragmentActivity.progress_True;

        // Also raises progress_Wrong, so the next wrong answer in falseAnsStatus is allowed to
        // take points off.
        FragmentActivity.progress_Wrong += 10;
        FragmentActivity.final_ProgressBar = FragmentActivity.progress_game;
        fragmentActivity.progressUpdate(FragmentActivity.progress_game);
        Log.e(TAG, "WriteGameFragment :: trueAnsStatus: total_progressBar >>> " + FragmentActivity.Total_ProgressBar);
        if (FragmentActivity.final_ProgressBar == FragmentActivity.Total_ProgressBar) {
            openCompleteDialog(getActivity(), true, true);
        } else {
            openTrueDialog(getActivity(), false);
        }
        Log.e(TAG, "WriteGameFragment:: trueAnsStatus: Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
    }

    /**
     * Handles keys from a custom on-screen keyboard: Enter and Delete are sent to the target
     * activity as key events, two special codes swap the keyboard layout, and text keys are put
     * into the edit field by onText.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        EditText editText;
        CustomKeyboardView keyboardView;
        /**
         * The target activity for this listener.
         */
        private Activity mTargetActivity = null;

        /**
         * Creates a new instance of this listener.
         *
         * @param targetActivity The target activity of this activity. KeyEvents are sent
         *                       to this Activity.
         */
        public BasicOnKeyboardActionListener(Activity targetActivity, EditText editText, CustomKeyboardView keyboardView) {
            super();
            this.editText = editText;
            this.keyboardView = keyboardView;
            this.mTargetActivity = targetActivity;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            switch (primaryCode) {
                // ENTER and DEL are passed on to the activity as key-down events.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DEL: {
                    // Builds a key-down event with equal down and event times, marked as coming
                    // from a soft keyboard and keeping touch mode.
                    long eventTime = System.currentTimeMillis();
                    KeyEvent event = new KeyEvent(eventTime, eventTime,
                            KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mTargetActivity.dispatchKeyEvent(event);
                    break;
                }
                // Codes -106 and -107 switch the view to the kbd_hin2 and kbd_hin1 layouts.
                case -106: {
                    keyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.kbd_hin2));

                    break;
                }
                case -107: {
                    keyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.kbd_hin1));

                    break;
                }


            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {

            // Puts the text at the end of the selection by rebuilding the whole string, then moves
            // the cursor one place on: with "abc", the cursor after "ab" and text "x", the result
            // is "abxc" with the cursor at 3.
            int start = editText.getSelectionEnd();
            String string = editText.getText().toString();
            String string1 = string.substring(0, start);
            String string2 = string.substring(start, string.length());

            editText.setText(string1 + text + string2);
            editText.setSelection(1 + start);

        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    }

}
