/*
 * Runs one speaking exercise inside a lesson or test: it picks a speak-type question from the
 * shared Share.sub_Stage_GameList, shows it and has the host activity read it aloud, then launches
 * the system speech recognizer. The recognizer's candidates come back in onActivityResult and are
 * compared with the stored answer, both as spoken and with punctuation and spaces stripped. The
 * result branches by the "Activity" argument: lesson mode ("DemoLevelActivity") updates the shared
 * progress counters in FragmentActivity, while test mode ("TestActivity") removes the question
 * from the list. Either way a dialog then leads to nextFragment, which picks a random remaining
 * game and swaps in its fragment. When nothing is left, it opens the completion screen or the
 * level list.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.activity.TestActivity;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Which host owns this fragment, and so which of testActivity or demoActivity is set, is decided
 * only by the "Activity" argument string read in startFragment; every later branch compares
 * activityName against the same two literals.
 */
public class SpeakGameFragment extends Fragment implements TextToSpeech.OnInitListener, View.OnClickListener {

    public String TAG = "TAG";

    View questionView;
    TextView headingView, headingView2, nextText;
    Typeface typeface;
    LinearLayout nextLayout;
    TestActivity testActivity;
    FragmentActivity demoActivity;
    DatabaseAdapter databaseAdapter;
    ImageView micImage;
    SpeechRecognizer speechRecognizer;
    /**
     * correctAnswer is the stored answer for the shown question; normalizedAnswer is the same text
     * with the characters of the regex in getData removed, so a spoken reply can match without
     * punctuation or spaces.
     */
    String correctAnswer = "", normalizedAnswer = "";
    int retryCount = 0;
    TextToSpeech textToSpeech;
    float volume;

    private final int REQ_CODE_SPEECH_INPUT = 100;
    ArrayList<DataGameObject1> questionList = new ArrayList<>();
    boolean questionSelected = false;
    /**
     * currentIndex stays 0 here, since questionList holds at most one question; selectedIndex is
     * the random pick in nextFragment; stageIndex is where the chosen question sits in
     * Share.sub_Stage_GameList, used by trueAnsStatus to remove it; speakGameCount counts
     * speak-type entries seen by getData.
     */
    int currentIndex = 0,
            selectedIndex = 1, stageIndex = 0, speakGameCount = 0;
    Random random;
    /**
     * Set by the TTS init callback when it fires before a question is loaded, so that getData
     * speaks the question instead.
     */
    boolean speakPending = false;
    /**
     * Defaults to lesson mode; startFragment overwrites it from the arguments when they are
     * present.
     */
    String activityName = "DemoLevelActivity";
    Random shuffleRandom = new Random();
    int randomSpeakIndex = 0;
    /**
     * Test mode only: the speak-type entries collected from the shared list, from which one is
     * drawn at random.
     */
    ArrayList<DataGameObject1> speakGameList = new ArrayList<>();
    /**
     * Level button number passed on to the next fragment and to the completion or level-list
     * screen; defaults to 1.
     */
    int buttonId = 1;

    public SpeakGameFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        questionView = inflater.inflate(R.layout.fragment_speak_game, container, false);

        // Must run first: it sets activityName and the host reference that getData, startSpeak1
        // and stop_sound depend on.
        startFragment();

        // Started before getData so the engine can finish initialising; whichever of the init
        // callback and getData comes second speaks the question, thanks to speakPending.
        load_textToSpeech();

        findViews();
        // Loads the question, so the views found just above must already be assigned.
        initViews();
        return questionView;
    }

    private void findViews() {
        headingView = (TextView) questionView.findViewById(R.id.tv_heading);
        headingView2 = (TextView) questionView.findViewById(R.id.tv_heading2);
        micImage = (ImageView) questionView.findViewById(R.id.iv_mic);
        nextLayout = (LinearLayout) questionView.findViewById(R.id.ll_next);
        nextText = (TextView) questionView.findViewById(R.id.tv_next);
    }

    private void initViews() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        headingView.setTypeface(typeface, Typeface.BOLD);
        headingView2.setTypeface(typeface);
        nextText.setTypeface(typeface, Typeface.BOLD);

        nextLayout.setOnClickListener(this);
        micImage.setOnClickListener(this);

        // The field currentIndex is passed, but getData reads this.currentIndex inside, which is
        // the same value here.
        getData(currentIndex);
    }

    /**
     * Sets up media-volume handling and a TextToSpeech engine; the question itself is spoken
     * through the host activity's startSpeak1, while this engine's callback only picks its
     * language and triggers that speech.
     */
    private void load_textToSpeech() {
        try {
            // Instantiate the Text To Speech Engine
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            AudioManager mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Turns the current media volume into a 0 to 1 fraction for SoundPool playback, e.g.
            // level 7 of a maximum 15 gives about 0.47.
            volume = (float) streamVolume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            textToSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // US English when the engine has it, country-level availability included;
                    // otherwise Hindi.
                    if (textToSpeech.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
                        textToSpeech.setLanguage(Locale.US);
                    } else {
                        textToSpeech.setLanguage(new Locale("hi"));
                    }

                    // speak now if the question is already loaded, otherwise let getData() do it
                    if (questionList != null && questionList.size() > 0) {
                        startSpeak1(questionList.get(0).getQuestion() + "!  " + getString(R.string.fragment_speakgame_speak));
                        // Cleared so getData does not speak the same prompt a second time.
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

    /**
     * Fills questionList with at most one speak question and shows it, or moves on to another game
     * when none is available; the mic is re-enabled first because onActivityResult disables it
     * after a correct answer.
     */
    private void getData(int currentIndex) {
        nextLayout.setVisibility(View.GONE);

        micImage.setClickable(true);
        micImage.setEnabled(true);

        Log.e(TAG, "SpeakGameFragment getData: generate_No ::: " + currentIndex);

        if (questionList != null && questionList.size() > 0) {
            questionList.clear();
        }

        if (speakGameList != null && speakGameList.size() > 0) {
            speakGameList.clear();
        }

        // Lesson mode: keep the progress bar at the shared value, then scan the whole list,
        // counting speak entries and keeping the first eligible one.
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            Log.e(TAG, "initViews: SpeakGameFragment Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
            demoActivity.progressUpdate(FragmentActivity.final_ProgressBar);

            for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    // The count covers every speak entry, chosen or not; falseAnsStatus uses it to
                    // decide whether a retried question should be skipped next time.
                    speakGameCount++;
                    if (!questionSelected) {
                        if (questionList != null && questionList.size() > 0) {
                            questionList.clear();
                        }
                        //this condition is used to avoid duplicate questions while retry
                        if (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id ||
                                Share.sub_Stage_GameList.size() == 1) {
                            questionList.add(Share.sub_Stage_GameList.get(i));
                            // Remembered so trueAnsStatus can remove exactly this entry from the
                            // shared list.
                            stageIndex = i;
                            questionSelected = true;
                        }
                    }
                } else if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    speakGameCount++;
                    if (!questionSelected) {
                        if (questionList != null && questionList.size() > 0) {
                            questionList.clear();
                        }
                        if (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id ||
                                Share.sub_Stage_GameList.size() == 1) {
                            questionList.add(Share.sub_Stage_GameList.get(i));
                            stageIndex = i;
                            questionSelected = true;
                        }
                    }
                }
            }
        } else {
            // Test mode: gather all speak entries and pick one at random; an empty shared list
            // goes straight to nextFragment, which then opens the completion dialog.
            if (Share.sub_Stage_GameList != null && Share.sub_Stage_GameList.size() > 0) {
                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.speak_to_english)) ||
                            Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                        speakGameList.add(Share.sub_Stage_GameList.get(i));
                    }
                }

                if (speakGameList.size() > 1) {
                    int size = speakGameList.size();
                    // nextInt(size) gives 0 to size-1, e.g. 3 speak entries yield index 0, 1 or 2.
                    randomSpeakIndex = shuffleRandom.nextInt(size - 0) + 0;
                    questionList.add(speakGameList.get(randomSpeakIndex));
                } else if (speakGameList.size() == 1) {
                    questionList.add(speakGameList.get(0));
                }

            } else {
                nextFragment();
                return;
            }
        }

        Log.e(TAG, "onCreate: SpeakGameFragment game_data: " + questionList.size());

        // An empty questionList, such as in lesson mode when every speak entry was skipped by the
        // id check, falls through to nextFragment so the user is never left on a blank question.
        if (!(questionList != null && questionList.size() == 0)) {

            if (questionList != null && questionList.size() > 0) {

                // Only true when TTS finished initialising before the question existed; otherwise
                // the init callback speaks it later.
                if (speakPending) {
                    startSpeak1(questionList.get(0).getQuestion() + "!  " + getString(R.string.fragment_speakgame_speak));
                }

                headingView2.setText(questionList.get(this.currentIndex).getQuestion());

                correctAnswer = questionList.get(this.currentIndex).getCorrect_answer();
                normalizedAnswer = correctAnswer.replaceAll("[?.!'></-;:\n`~^| ]", "");
            }
        } else {
            nextFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // The mic stops any speech in progress, plays the click sound and opens the recognizer;
        // the Next layout only hides itself and plays the sound.
        int id = v.getId();
        if (id == R.id.iv_mic) {
            stop_sound();
            // Key 1 of the shared sound map is played at the volume fraction computed in
            // load_textToSpeech.
            MainApplication.soundPool.play(Share.mHashMapSound.get(1),
                    volume, volume, 1, 0, 1f);

            try {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Hindi questions ask the recognizer for "hi". Everything else uses the device
                // locale's language.
                if (questionList.get(0).getType().toLowerCase().equalsIgnoreCase("speak to hindi")) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi");
                } else {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().getLanguage());
                }
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

                try {
                    // The answer comes back in onActivityResult under REQ_CODE_SPEECH_INPUT;
                    // without a recognizer installed the launch throws and a toast is shown.
                    startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                }
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_next) {
            nextLayout.setVisibility(View.GONE);
            stop_sound();
            MainApplication.soundPool.play(Share.mHashMapSound.get(1),
                    volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Completion goes through the same "correct" dialog, with the flag set so its Next button
     * calls openCompleteLevelActivity rather than nextFragment.
     */
    public void openCompleteDialog(Context mContext) {
        boolean isComplete_while_retry = true;
        openTrueDialog(mContext, isComplete_while_retry);
    }

    //send string to TTS engine
    public void startSpeak1(String file) {
        if (activityName.equalsIgnoreCase("TestActivity")) {
            testActivity.startSpeak1(file);
        } else {
            demoActivity.startSpeak1(file);
        }
    }

    /**
     * Opens the lesson completion screen with the level button, round and sub-stage ids of the
     * current question, then closes the host so Back does not return to the lesson.
     */
    public Runnable complete_runnable = new Runnable() {
        @Override
        public void run() {
            getActivity().startActivity(new Intent(getActivity(),
                    CompleteLevelActivity.class)
                    .putExtra("button", buttonId)
                    .putExtra("round_id", questionList.get(0).getRound_id())
                    .putExtra("Sub Stage ID", questionList.get(0).getSub_stage_id()));
            getActivity().finish();
        }
    };

    /**
     * Called before every new sound and in onPause so speech does not overlap the click sound or
     * keep playing in the background.
     */
    public void stop_sound() {
        if (activityName.equalsIgnoreCase("TestActivity")) {
            testActivity.stop_sound();
        } else {
            demoActivity.stop_sound();
        }
    }

    //move to complete level activity
    public void openCompleteLevelActivity() {
        if (!activityName.equalsIgnoreCase("DemoLevelActivity")) {
            int wrong_ans = Share.Wrong_Ans_List.size();
            Log.e(TAG, "SpeakGameFragment:: openCompleteLevelActivity: wrong_ans >> " + wrong_ans);
            boolean mark_as_complete;

            // Fewer than five wrong answers passes, e.g. 4 passes and 5 fails.
            if (wrong_ans < 5) {
                //Congrats..test completed
                mark_as_complete = true;
                Toast.makeText(getActivity(), "Test Pass", Toast.LENGTH_SHORT).show();
            } else {
                //You have to retry test..no enough tries
                mark_as_complete = false;
                Toast.makeText(getActivity(), "Test Failed!", Toast.LENGTH_SHORT).show();
            }

            // Pass state is stored per button, e.g. buttonId 3 is saved under "intermediate
            // test_3".
            String level_id = "intermediate test_" + buttonId;
            SharedPrefs.save(getActivity(), level_id, mark_as_complete);

            // CLEAR_TOP drops the activities above an existing BeginnerActivity, so the finished
            // test is not left on the back stack.
            getActivity().startActivity(new Intent(getActivity(),
                    BeginnerActivity.class)
                    .putExtra("stage", "InterMediate")
                    .putExtra("test pass", mark_as_complete)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            getActivity().finish();
        } else {
            new Handler().postDelayed(complete_runnable, 100);
        }
    }

    //call assign fragment with data
    private void nextFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("Activity", activityName);
        bundle.putInt("button", buttonId);
        Fragment openFragment = null;
        int size = 0;
        size = Share.sub_Stage_GameList.size();
        Log.e(TAG, "SpeakGame >> nextFragment: size >> " + size);
        try {
            if (size > 0) {
                random = new Random();
                selectedIndex = random.nextInt(size - 0) + 0;

                // In lesson mode the pick is re-drawn while it is the question just shown, so the
                // same item does not repeat at once.
                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                    if (questionList != null && questionList.size() > 0) {
                        calculate_id();
                    }
                }

                Log.e(TAG, "SpeakGame >> nextFragment: openFragment >>>> " + selectedIndex);
                // Each type string maps to its game screen; several types share one fragment,
                // which reads the type again itself.
                if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.suggestion))) {
                    openFragment = new SuggestionFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                    openFragment = new ScrableGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                    openFragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                    openFragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                    openFragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                    openFragment = new WriteGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    openFragment = new WriteGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    openFragment = new SpeakGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    openFragment = new SpeakGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                    openFragment = new Compare_Words_Fragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                    openFragment = new ImageGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                    openFragment = new WordGameFragment();
                } else if (Share.sub_Stage_GameList.get(selectedIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {
                    openFragment = new ScrableGame_2_Fragment();
                } else {
                    // A type with no game screen is dropped and another game is picked.
                    Share.sub_Stage_GameList.remove(selectedIndex);
                    // Each unknown entry shrinks the list by one, so the recursion ends at a known
                    // type or at an empty list.
                    nextFragment();
                    return;
                }
                // The bundle carries "Activity" and "button", so the next fragment stays in the
                // same mode.
                openFragment.setArguments(bundle);
                moveToFragment(openFragment);
            } else {
                openCompleteDialog(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-rolls selectedIndex until its id differs from the current question's id; with one entry
     * it is left as drawn, since no other choice exists.
     */
    private void calculate_id() {
        int size = Share.sub_Stage_GameList.size();

        if (size > 1) {
            boolean sameId = false;

            do {
                Log.e(TAG, "nextFragment: current id >> " + questionList.get(currentIndex).getId());
                Log.e(TAG, "nextFragment: new id >> " + Share.sub_Stage_GameList.get(selectedIndex).getId());
                if (questionList.get(currentIndex).getId() == Share.sub_Stage_GameList.get(selectedIndex).getId()) {
                    selectedIndex = random.nextInt(size - 0) + 0;
                    sameId = true;
                    Log.e(TAG, "nextFragment: while loop >>>");
                } else {
                    sameId = false;
                }
            } while (sameId == true);
        }
    }

    /**
     * The engine is built with the anonymous listener in load_textToSpeech, so this interface
     * method is not the one the engine calls.
     */
    @Override
    public void onInit(int status) {

    }

    /**
     * Replaces the content of R.id.frameLayout, tagged with the class's simple name, and pushes
     * the change onto the back stack.
     */
    private void moveToFragment(Fragment openFragment) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, openFragment, openFragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    private void speak(String file) {
    }

    /**
     * Restarts the lesson host activity and closes the current one.
     */
    public void nextTask() {
        startActivity(new Intent(getActivity(),FragmentActivity.class));
        getActivity().finish();
    }

    /**
     * Stops speech when the fragment leaves the screen, including while the recognizer activity is
     * in front.
     */
    @Override
    public void onPause() {
        super.onPause();

        stop_sound();
    }

    //open dialog on for true answer
    public void openTrueDialog(Context mContext, boolean isComplete) {
        Dialog dialog;
        try {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_true_answer);
            // Width is first forced to the screen's pixel width; the attributes set below then
            // switch it to MATCH_PARENT, centre it and add the animation.
            dialog.getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(lp);
            // Back and outside taps are ignored, so the flow cannot stall with no next step.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView tv_congo = (TextView) dialog.findViewById(R.id.tv_congo);
            TextView tv_right = (TextView) dialog.findViewById(R.id.tv_right);
            Typeface tface = Typeface.createFromAsset(mContext.getAssets(), "ProximaNovaRegular.ttf");
            tv_congo.setTypeface(tface, Typeface.BOLD);
            tv_right.setTypeface(tface, Typeface.BOLD);

            final LinearLayout next = (LinearLayout) dialog.findViewById(R.id.ll_next);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so a double tap cannot dismiss the dialog and open two next
                    // fragments.
                    next.setClickable(false);
                    next.setEnabled(false);

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    MainApplication.soundPool.play(Share.mHashMapSound.get(1),
                            volume, volume, 1, 0, 1f);

                    if (!isComplete) {
                        nextFragment();
                    } else {
                        openCompleteLevelActivity();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //open dialog on for false answer
    public void openFalseDialog(Context mContext, String correct_ans) {
        Dialog dialog;
        try {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_false_answer);
            dialog.getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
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

            final LinearLayout next = (LinearLayout) dialog.findViewById(R.id.ll_next);

            TextView r_answer = (TextView) dialog.findViewById(R.id.tv_right_ans);
            TextView tv_ri = (TextView) dialog.findViewById(R.id.tv_ri);
            Typeface tface = Typeface.createFromAsset(mContext.getAssets(), "ProximaNovaRegular.ttf");
            tv_ri.setTypeface(tface, Typeface.BOLD);
            r_answer.setTypeface(tface, Typeface.BOLD);
            // For example an answer of Hello is shown as "Hello".
            r_answer.setText("\"" + correct_ans + "\"");

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next.setClickable(false);
                    next.setEnabled(false);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    MainApplication.soundPool.play(Share.mHashMapSound.get(1),
                            volume, volume, 1, 0, 1f);

                    nextFragment();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the fragment's own TTS engine; speech spoken through the host activity is not
     * affected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Close the Speech Synthesizer
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }

            if (speechRecognizer != null) {
                speechRecognizer.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the per-question flags, reads the mode and button from the arguments and keeps a
     * typed reference to the host; with no arguments it falls back to lesson mode.
     */
    private void startFragment() {
        questionSelected = false;
        speakPending = false;
        retryCount = 0;
        try {
            databaseAdapter = new DatabaseAdapter(getActivity());
            if (getArguments() != null) {
                activityName = getArguments().getString("Activity");
                try {
                    // getInt returns the default 1 when the key is absent.
                    buttonId = getArguments().getInt("button", 1);
                } catch (Exception e) {
                    buttonId = 1;
                    e.printStackTrace();
                }
            } else {
                activityName = "DemoLevelActivity";
            }

            if (activityName.equalsIgnoreCase("TestActivity")) {
                // The cast requires the host to be the matching activity class; a mismatch is
                // caught and logged, leaving that reference null.
                testActivity = (TestActivity) getActivity();
            } else {
                demoActivity = (FragmentActivity) getActivity();
            }
            Log.e(TAG, "SpeakGameFragment:: startFragment: activity_name >> " + activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //call every time while false answer submit
    public void falseAnsStatus() {
        startSpeak1(getString(R.string.wrong_ans));

        boolean exist = false;
        HashMap<String, Integer> map = new HashMap<>();
        // Each entry of Share.Wrong_Ans_List is a one-entry map of type to question id, as built
        // below; a match on either speak type with this id means it is already recorded.
        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {

                if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().
                            toString().equalsIgnoreCase(String.valueOf(questionList.get(0).getId()))) {
                        exist = true;
                    }
                } else if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().
                            toString().equalsIgnoreCase(String.valueOf(questionList.get(0).getId()))) {
                        exist = true;
                    }
                }
            }
        }

        // Recorded only once, so retries of the same question do not add to the wrong count that
        // test scoring uses.
        if (!exist) {
            map.put(questionList.get(0).getType(), questionList.get(0).getId());
            Share.Wrong_Ans_List.add(map);
        }

        // With more than one speak question in the stage, this id makes getData in the next speak
        // fragment skip this question; with one, a fixed value is stored instead.
        Share.sub_stage_id = (speakGameCount > 1) ? questionList.get(0).getId() : 1111111;

        boolean existInList = false;

        // Matched by position; lesson mode does not remove a wrongly answered entry, so this
        // normally finds it, and adding it back when absent keeps it available for a retry.
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == questionList.get(0).getPosition()) {
                Log.e(TAG, "falseAnsStatus: Share.sub_Stage_GameList EXIST >>>> ");
                existInList = true;
            }
        }

        if (!existInList) {
            Share.sub_Stage_GameList.add(questionList.get(0));
            Log.e(TAG, "falseAnsStatus: Share.sub_Stage_GameList ADD DATA >>>> ");
        }

        // Penalties apply only while progress_Wrong is non-zero; each correct answer adds 10 to it
        // and each penalty takes 5.
        if (FragmentActivity.progress_Wrong != 0) {
            FragmentActivity.progress_Wrong -= 5;
            Log.e(TAG, "SpeakGameFragment falseAnsStatus: Share.progress_Wrong :: " + FragmentActivity.progress_Wrong);
            // The first wrong answer after a correct one starts from progress_game, and later ones
            // go on from prog, e.g. progress_game 30 gives 25, then 20.
            if (Share.firstFalse) {
                FragmentActivity.prog = FragmentActivity.progress_game - 5;
                Share.firstFalse = false;
            } else {
                FragmentActivity.prog -= 5;
            }
            FragmentActivity.final_ProgressBar = FragmentActivity.prog;
            demoActivity.progressUpdate(FragmentActivity.prog);
            Log.e(TAG, "SpeakGameFragment falseAnsStatus: Share.prog :: " + FragmentActivity.prog);
        }

        Log.e(TAG, "SpeakGameFragment falseAnsStatus: Share.progress_game :: " + FragmentActivity.progress_game);

        // With no correct answers yet, the bar is pinned at 0.
        if (FragmentActivity.progress_game == 0) {
            demoActivity.progressUpdate(0);
            FragmentActivity.final_ProgressBar = 0;
        }


        Log.e(TAG, "SpeakGameFragment falseAnsStatus: Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
    }

    //call every time while true answer submit
    public void trueAnsStatus() {
        startSpeak1(getString(R.string.right_ans));

        // Uses the index saved in getData; the shared list must not have shifted since then.
        Share.sub_Stage_GameList.remove(stageIndex);

        // Makes the next wrong answer start its penalty from the new progress_game value.
        Share.firstFalse = true;

        // E.g. progress_True 20 becomes 30, and progress_game and final_ProgressBar follow it to
        // 30.
        FragmentActivity.progress_True = FragmentActivity.progress_True + 10;
        FragmentActivity.progress_game = FragmentActivity.progress_True;

        FragmentActivity.progress_Wrong = FragmentActivity.progress_Wrong + 10;
        FragmentActivity.final_ProgressBar = FragmentActivity.progress_game;

        demoActivity.progressUpdate(FragmentActivity.progress_game);
        Log.e(TAG, "SpeakGameFragment :: trueAnsStatus: total_progressBar >>> " + FragmentActivity.Total_ProgressBar);
        // The level ends only when the bar exactly equals the total.
        if (FragmentActivity.final_ProgressBar == FragmentActivity.Total_ProgressBar) {
            openCompleteDialog(getActivity());
        } else {
            boolean isComplete_while_retry = false;
            openTrueDialog(getActivity(), isComplete_while_retry);
        }
        Log.e(TAG, "SpeakGameFragment trueAnsStatus : Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
    }

    /**
     * Test-mode correct answer: drops the entry with this position from the shared list and
     * finishes once the list is empty.
     */
    private void test_trueAnswer() {
        startSpeak1(getString(R.string.right_ans));
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == questionList.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }

        if (Share.sub_Stage_GameList.size() == 0) {
            openCompleteDialog(getActivity());
        } else {
            boolean isComplete_while_retry = false;
            openTrueDialog(getActivity(), isComplete_while_retry);
        }
    }

    /**
     * Test-mode wrong answer: the question is removed anyway, so it is not retried, and it is
     * recorded once under its position.
     */
    private void test_falseAnswer() {
        startSpeak1(getString(R.string.wrong_ans));
        boolean exist = false;

        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == questionList.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }

        HashMap<String, Integer> map = new HashMap<>();
        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {

                if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().
                            toString().equalsIgnoreCase(String.valueOf(questionList.get(0).getPosition()))) {
                        exist = true;
                    }
                } else if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().
                            toString().equalsIgnoreCase(String.valueOf(questionList.get(0).getPosition()))) {
                        exist = true;
                    }
                }
            }
        }

        if (!exist) {
            // Test mode stores the position where lesson mode stores the id, so the duplicate
            // check above compares positions.
            map.put(questionList.get(0).getType(), questionList.get(0).getPosition());
            Share.Wrong_Ans_List.add(map);
        }

        // With the list emptied, the completion dialog replaces the "wrong" dialog and leads to
        // openCompleteLevelActivity, which scores the test.
        if (Share.sub_Stage_GameList.size() == 0) {
            openCompleteDialog(getActivity());
        } else {
            // The dialog is given the right answer.
            openFalseDialog(getActivity(), correctAnswer);
        }
    }

    //call once user submit answer in speech
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    String actualText = "";
                    String text = "";
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Log.e(TAG, "SpeakGameFragment onActivityResult: result :: " + result.size());
                    if (result != null && result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            Log.e(TAG, "SpeakGameFragment onActivityResult: result text :: " + result.get(i));
                            String result_text = result.get(i);
                            String normalizedResultText = result_text.replaceAll("[?.!'></-;:\n`~^| ]", "");
                            if (result_text.equalsIgnoreCase(correctAnswer) || result_text.equalsIgnoreCase(normalizedAnswer)) {
                                text = result_text;
                            } else if (normalizedResultText.equalsIgnoreCase(correctAnswer) || normalizedResultText.equalsIgnoreCase(normalizedAnswer)) {
                                actualText = normalizedResultText;
                            }
                        }
                    }

                    Log.e(TAG, "SpeakGameFragment onActivityResult: after recognition :: " + text);

                    // Either variable set means some candidate matched; both stay empty otherwise.
                    if (text.equalsIgnoreCase(correctAnswer) || text.equalsIgnoreCase(normalizedAnswer) ||
                            actualText.equalsIgnoreCase(correctAnswer) || actualText.equalsIgnoreCase(normalizedAnswer)) {
                        nextLayout.setVisibility(View.GONE);

                        // Next and the mic are disabled so the answer cannot be submitted again
                        // while the dialog is up.
                        nextLayout.setClickable(false);
                        nextLayout.setEnabled(false);

                        micImage.setClickable(false);
                        micImage.setEnabled(false);

                        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                            trueAnsStatus();
                        } else {
                            test_trueAnswer();
                        }

                    } else {
                        // Shows the recognizer's top candidate so the user sees what was heard.
                        Toast.makeText(getActivity(), result.get(0), Toast.LENGTH_SHORT).show();

                        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                            // Lesson mode shows the "wrong" dialog here; test mode lets
                            // test_falseAnswer decide between that dialog and completion.
                            falseAnsStatus();
                            openFalseDialog(getActivity(), correctAnswer);
                        } else {
                            test_falseAnswer();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    //log the recognized text and pass its last word to speak()
    private void recognition(String text) {

        final String LOG_TAG = "TAG";

        Log.e(LOG_TAG, "SpeakGameFragment SPEECH : " + text);

        String[] arr = text.split(" ");
        String str = arr[arr.length - 1];

        speak(" " + str);
    }
}
