/*
 * Runs one word-arrangement round. It picks a game of the speak-with-arrange type from the shared
 * Share.sub_Stage_GameList, shuffles its words into a tile pool, and lets the user move tiles
 * between that pool and an answer row before the joined answer is checked. onCreateView fixes the
 * call order: startFragment reads the arguments and binds the host activity, load_textToSpeech
 * sets volume and speech, then findViews and initViews pick the game and build both lists. The
 * mode held in activityName drives what follows: in DemoLevelActivity mode answers move the static
 * progress counters on FragmentActivity and a wrongly answered game is kept in the list, while in
 * test mode every answered game leaves the list and wrong ones are tallied in
 * Share.Wrong_Ans_List. After each answer a dialog leads to nextFragment, which opens the screen
 * for a random remaining game, or ends the level once the list is empty.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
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
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

public class ScrableGame_2_Fragment extends Fragment implements View.OnClickListener {
    String logTag = "TAG";
    View rootView;
    ImageView playButton;
    private RecyclerView rcv_answer, rcv_question;
    private TextToSpeech tts;
    TextView headingView;
    TestActivity testActivity;
    FragmentActivity fragmentActivity;
    private ScrabbleAnswerAdapter scrabbleAnswerAdapter;
    private ScrabbleQuestionAdapter scrabbleQuestionAdapter;
    /**
     * Holds at most one game, the one this screen plays: initViews clears it and then adds a
     * single entry. Because currentIndex stays 0, reads by currentIndex and reads at index 0 reach
     * the same game.
     */
    private ArrayList<DataGameObject1> game_data = new ArrayList<>();
    /**
     * Tile pool shown in rcv_question: the shuffled words not yet placed in the answer row.
     */
    private ArrayList<String> al_splited_answer = new ArrayList<>();
    /**
     * Answer row shown in rcv_answer, in the order the user tapped tiles; checkAnswer joins it
     * with single spaces.
     */
    private List<String> al_rcv_answer = new ArrayList<>();
    /**
     * Pool index of the tile taken most recently, where a tile tapped back out of the answer row
     * is reinserted. Example: pool [a,b,c], tap b gives remove_pos 1 and pool [a,c]; tapping b in
     * the answer row puts it back at 1, giving [a,b,c].
     */
    private int remove_pos = 0;
    LinearLayout nextLayout;
    TextView nextText;
    float volume;
    DatabaseAdapter databaseAdapter;
    /**
     * Set once the demo selection loop has taken its game, so later matching entries only raise
     * arrangeCount.
     */
    boolean gameSelected = false;
    int currentIndex = 0;
    /**
     * Index into Share.sub_Stage_GameList of the game nextFragment will open; it is re-rolled
     * there before use.
     */
    int nextIndex = 1;
    /**
     * Index in Share.sub_Stage_GameList of the game chosen in demo mode, which trueAnsStatus
     * removes on a correct answer.
     */
    int gameIndex = 0;
    String question = "";
    /**
     * Number of speak-with-arrange entries in the shared list when the demo loop ran.
     * falseAnsStatus uses it to decide whether this game's id should be skipped next time.
     */
    int arrangeCount = 0;
    /**
     * Set by the speech init callback when it runs before any game is loaded, so that initViews
     * speaks the prompt itself.
     */
    boolean pendingSpeak = false;
    /**
     * "TestActivity" selects test mode and the TestActivity host; any other value uses the
     * FragmentActivity host and the demo scoring path.
     */
    String activityName = "DemoLevelActivity";
    Random shuffleRandom = new Random();
    int randomPosition = 0;
    ArrayList<DataGameObject1> arrangeGames = new ArrayList<>();
    Typeface typeface;
    Random randomGenerator;
    /**
     * Button value passed on to the next fragment and to the end-of-level activity; it defaults to
     * 1.
     */
    int buttonValue =1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scrable_game_2, container, false);
        startFragment();
        load_textToSpeech();
        findViews();
        initViews();

        return rootView;
    }

    private void findViews() {

        headingView = rootView.findViewById(R.id.tv_heading);
        rcv_answer = rootView.findViewById(R.id.rcv_answer);
        rcv_question = rootView.findViewById(R.id.rcv_question);
        nextLayout = rootView.findViewById(R.id.ll_next);
        nextText = rootView.findViewById(R.id.tv_next);
        playButton = rootView.findViewById(R.id.iv_play);
    }

    private void initViews() {
        // The same bold font is loaded again in each dialog, since the dialogs can be given a
        // different Context.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        headingView.setTypeface(typeface, Typeface.BOLD);
        nextText.setTypeface(typeface, Typeface.BOLD);


        nextLayout.setOnClickListener(this);


        // The lists are instance fields, so a view recreated from the back stack would otherwise
        // keep entries from the previous pass.
        if (game_data != null && game_data.size() > 0) game_data.clear();

        if (arrangeGames != null && arrangeGames.size() > 0) arrangeGames.clear();

        playButton.setOnClickListener(this);

        try {

            if (activityName.equalsIgnoreCase("DemoLevelActivity")) {

                Log.e(logTag, "initViews: ScrableGameFragment_2 Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
                fragmentActivity.progressUpdate(FragmentActivity.final_ProgressBar);


                // Counts every speak-with-arrange entry, but selects only the first one whose id
                // differs from Share.sub_stage_id. A list of size 1 waives that check, so a lone
                // game is still playable.
                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {

                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {

                        arrangeCount++;

                        if (!gameSelected) {

                            if (game_data != null && game_data.size() > 0) game_data.clear();

                            // falseAnsStatus sets Share.sub_stage_id to a failed game's id when
                            // more than one arrange game exists, so that game is passed over here
                            // in favour of another.
                            if (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id || Share.sub_Stage_GameList.size()==1) {

                                game_data.add(Share.sub_Stage_GameList.get(i));
                                // Kept so trueAnsStatus can remove exactly this entry; entries
                                // that falseAnsStatus appends later go to the end and do not shift
                                // it.
                                gameIndex = i;
                                gameSelected = true;
                            }
                        }
                    }
                }


            } else {


                if (Share.sub_Stage_GameList != null && Share.sub_Stage_GameList.size() > 0) {

                    for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                        if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {


                            arrangeGames.add(Share.sub_Stage_GameList.get(i));
                        }
                    }


                    if (arrangeGames.size() > 1) {

                        // nextInt(size) yields 0 to size-1; with 3 arrange games, each is chosen
                        // with equal chance.
                        randomPosition = shuffleRandom.nextInt(arrangeGames.size()) + 0;
                        game_data.add(arrangeGames.get(randomPosition));

                    } else {
                        if (arrangeGames.size() == 1) game_data.add(arrangeGames.get(0));

                    }
                } else nextFragment();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.e(logTag, "onCreate: ScrableGameFragment_2 game_data: " + game_data.size());

        // No game of this type was found, so this screen is skipped in favour of another game.
        if (game_data != null && game_data.size() == 0) {

            nextFragment();
        } else {

            // Flexbox rows let word tiles wrap onto new lines like text; both lists use identical
            // settings.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rcv_answer.setLayoutManager(flexboxLayoutManager);

            FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getActivity());
            flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);
            rcv_question.setLayoutManager(flexboxLayoutManager1);


            // Tapping a tile in the answer row moves it back into the pool at remove_pos, then
            // removes it from the answer.
            scrabbleAnswerAdapter = new ScrabbleAnswerAdapter(getActivity(), al_rcv_answer, new ScrabbleAnswerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View item, int position) {
                    MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                    // The insert happens before the removal because the word is read from
                    // al_rcv_answer at this position.
                    al_splited_answer.add(remove_pos, al_rcv_answer.get(position));
                    scrabbleQuestionAdapter.notifyDataSetChanged();

                    al_rcv_answer.remove(position);
                    scrabbleAnswerAdapter.notifyDataSetChanged();

                    // An empty answer row hides Next; it reappears when a pool tile is tapped.
                    if (al_rcv_answer.size() == 0) {
                        nextLayout.setVisibility(View.GONE);
                    }
                }
            });
            rcv_answer.setAdapter(scrabbleAnswerAdapter);

            try {

                if (game_data.size() > 0) {
                    question = game_data.get(currentIndex).getQuestion();
                    // The speech callback could not speak when no game was loaded yet; now that
                    // question is known, the prompt is spoken here instead.
                    if (pendingSpeak) {

                        if (!question.isEmpty()) {
                            startSpeak1(getString(R.string.fragment_scrable_2_speak) + "! " + question);

                        } else {
                            startSpeak1(getString(R.string.fragment_scrable_2_speak));

                        }
                    }

                    al_splited_answer.clear();

                    // Prefers the game's option list; otherwise each element of the answers JSON
                    // array becomes one tile via toString.
                    if (game_data.get(currentIndex).getOptions_list() != null && game_data.get(currentIndex).getOptions_list().size() > 0) {

                        al_splited_answer.addAll(game_data.get(currentIndex).getOptions_list());


                    } else {
                        // currentIndex stays 0, so index 0 here is the same game as above.
                        JSONArray al_answers = new JSONArray(game_data.get(0).getAnswers());
                        for (int k = 0; k < al_answers.length(); k++) {
                            String ans = al_answers.get(k).toString();
                            al_splited_answer.add(ans);
                        }
                    }

                    // setAnswer shuffles al_splited_answer itself, so the tile order differs from
                    // the stored order.
                    setAnswer(al_splited_answer);
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Computes the sound-effect volume and creates the text-to-speech engine. Spoken prompts go
     * through the host activity's startSpeak1, so the init callback here chooses the language and
     * triggers the first prompt.
     */
    private void load_textToSpeech() {

        try {
            // Makes the hardware volume keys adjust the music stream, the stream the volume ratio
            // below is read from.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
           AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            // Volume as a fraction of the maximum, e.g. level 7 of 15 gives about 0.47; it is used
            // as both the left and right gain in every soundPool.play call.
            volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override

                public void onInit(final int status) {
                    // US English when the engine has it, country-level availability included;
                    // otherwise the "hi" locale.
                    if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE)
                        tts.setLanguage(Locale.US);
                    else
                        tts.setLanguage(new Locale("hi"));

                    // The callback may run before or after initViews loads the game. If the game
                    // is loaded, the prompt is spoken now; if not, pendingSpeak asks initViews to
                    // speak it.
                    if (game_data != null && game_data.size() > 0) {
                        pendingSpeak = false;

                        if (!question.isEmpty()) {

                            startSpeak1(getString(R.string.fragment_scrable_2_speak) + "! " + question);
                        } else {
                            startSpeak1(getString(R.string.fragment_scrable_2_speak));

                        }
                    } else pendingSpeak = true;


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-rolls nextIndex until the entry it points at has a different id from the current game, so
     * the same game is not opened twice in a row. It relies on nextFragment having created
     * randomGenerator first. With one entry there is no alternative, so it does nothing.
     */
    private void calculate_id() {
        int game_list_size = Share.sub_Stage_GameList.size();

        if (game_list_size > 1) {
            boolean new_id = false;

            do {
                Log.e(logTag, "nextFragment: current id >> " + game_data.get(currentIndex).getId());
                Log.e(logTag, "nextFragment: new id >> " + Share.sub_Stage_GameList.get(nextIndex).getId());

                if (game_data.get(currentIndex).getId() == Share.sub_Stage_GameList.get(nextIndex).getId()) {

                        new_id = true;
                        nextIndex = 0 + randomGenerator.nextInt(game_list_size);
                        Log.e(logTag, "nextFragment: while loop >>>");

                } else new_id = false;

            }
            while (new_id);

        }
    }

    /**
     * Replaces whatever fills R.id.frameLayout with the given fragment, tagged by its class name,
     * and adds the change to the back stack.
     */
    private void moveToFragment(Fragment fragment) {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Chooses and opens the screen for a random remaining game. The Activity and button arguments
     * are passed on so the next fragment keeps the same host mode and button value. An empty
     * shared list ends the level through the completion dialog.
     */
    private void nextFragment() {

        Fragment openFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("Activity", activityName);
        bundle.putInt("button",buttonValue);
        int game_list_size = Share.sub_Stage_GameList.size();

        Log.e(logTag, "ScrableGameFragment_2 >> nextFragment: size >> " + game_list_size);

        try {

            if (game_list_size > 0) {

                // A new Random is created on each call, and calculate_id uses this instance, so it
                // must be assigned before that call.
                randomGenerator = new Random();
                nextIndex = 0 + randomGenerator.nextInt(game_list_size);

                // Repeat avoidance applies only in demo mode and only once this screen has loaded
                // a game, since calculate_id reads game_data.
                if (activityName.equalsIgnoreCase("DemoLevelActivity") && game_data != null && game_data.size() > 0) {
                    calculate_id();
                }

                Log.e(logTag, "ScrableGameFragment_2 >> nextFragment: openFragment >>>> " + nextIndex);

                // Each game type string from resources maps to one game screen; several types
                // share a screen, and a speak-with-arrange entry opens a fresh instance of this
                // fragment.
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
                    // Each pass removes one entry, so the recursion ends either at a known type or
                    // at an empty list, which opens the completion dialog.
                    nextFragment();
                    return;
                }

                if (openFragment != null)
                {
                    openFragment.setArguments(bundle);
                    moveToFragment(openFragment);

                }

            } else openCompleteDialog(getActivity());
        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    /**
     * Posted by openCompleteLevelActivity. It opens the level-complete screen with the round and
     * sub-stage ids of this screen's game, so game_data must still hold it, and it finishes the
     * host.
     */
    public Runnable complete_runnable = new Runnable() {
        @Override
        public void run() {
            getActivity().startActivity(new Intent(getActivity(), CompleteLevelActivity.class)
                    .putExtra("button",buttonValue)
                    .putExtra("round_id", game_data.get(0).getRound_id())
                    .putExtra("Sub Stage ID", game_data.get(0).getSub_stage_id())
            );
            getActivity().finish();
        }
    };
    /**
     * Demo mode only hands off to CompleteLevelActivity. Test mode grades the run by the number of
     * recorded wrong answers, saves pass or fail under a key per button, and returns to
     * BeginnerActivity.
     */
    private void openCompleteLevelActivity() {

        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {

        // The start is delayed 100 ms on the main looper rather than run straight from the
        // dialog's click handler.
        new Handler().postDelayed(complete_runnable ,100);

        } else {

            int wrong_ans = Share.Wrong_Ans_List.size();
            Log.e(logTag, "ScrableGame_2_Fragment:: openCompleteLevelActivity: wrong_ans >> " + wrong_ans);

            boolean test_pass = false;

            // Fewer than 5 wrong entries pass: 4 passes, 5 fails.
            if (wrong_ans < 5) {
                test_pass = true;
                Toast.makeText(getActivity(), "Test Pass", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Test Failed!", Toast.LENGTH_SHORT).show();
            }

            // With buttonValue 2 the key is "intermediate test_2".
            String stage_keys = "intermediate test" +"_"+buttonValue;
            SharedPrefs.save(getActivity(), stage_keys, test_pass);


            getActivity().startActivity(new Intent(getActivity(), BeginnerActivity.class)
                    .putExtra("stage", "InterMediate")
                    .putExtra("test pass", test_pass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            getActivity().finish();
        }
    }

    /**
     * Resets the per-screen flags, then reads the mode and button value from the arguments.
     * Without arguments it falls back to demo mode.
     */
    private void startFragment() {

            gameSelected = false;
            pendingSpeak = false;

        try {
            databaseAdapter = new DatabaseAdapter(getActivity());
            if (getArguments() != null) {

                activityName = getArguments().getString("Activity");
                try {
                    buttonValue = getArguments().getInt("button", 1);
                } catch (Exception e) {
                    e.printStackTrace();

                    buttonValue = 1;
                }            } else {
                activityName = "DemoLevelActivity";
            }

            // Only the host field for the current mode is set; startSpeak1, stop_sound and the
            // progress calls pick the field by the same activityName test.
            if (activityName.equalsIgnoreCase("TestActivity")) testActivity = (TestActivity) getActivity();
            else fragmentActivity = (FragmentActivity) getActivity();

            Log.e(logTag, "ScrableGameFragment_2:: startFragment: activity_name >> " + activityName);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the host's speech when the screen leaves the foreground.
        super.onPause();

        stop_sound();
    }

    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.ll_next:

                nextLayout.setVisibility(View.GONE);

                stop_sound();

                MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                checkAnswer();

                break;
            case R.id.iv_play:
                MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                if(!question.isEmpty()) {
                    // Test mode speaks through startSpeak1, while demo mode uses the host's
                    // startSpeakSlow.
                    if (activityName.equalsIgnoreCase("TestActivity")) testActivity.startSpeak1(question);
                    else fragmentActivity.startSpeakSlow(question);
                }

                break;
        }
    }
    private void checkAnswer() {

        if (al_rcv_answer.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, len = al_rcv_answer.size(); i < len; i++)
                stringBuilder.append(((i != 0) ? " " : "") + al_rcv_answer.get(i));

            Log.e(logTag, "ScrableGameFragment_2::  stringBuilder:==> " + stringBuilder.toString());

            Log.e(logTag, "ScrableGameFragment_2::  getCorrect_answer():==> " + game_data.get(currentIndex).getCorrect_answer());

            String correct_answer = game_data.get(currentIndex).getCorrect_answer().trim();
            String trueAns = correct_answer.replaceAll(" ", "").trim();

            String user_answer = stringBuilder.toString().trim();
            String user_ansNew = user_answer.replaceAll(" ", "").trim();

            // Four pairings: trimmed answer or space-free answer on each side.
            if (correct_answer.trim().equalsIgnoreCase(user_answer) || correct_answer.equalsIgnoreCase(user_ansNew) ||
                    trueAns.equalsIgnoreCase(user_answer) || trueAns.equalsIgnoreCase(user_ansNew)) {

                Log.e(logTag, "Done:==> ");

                if (activityName.equalsIgnoreCase("DemoLevelActivity")) trueAnsStatus();
                else test_trueAnswer();

            } else {

                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {

                    falseAnsStatus();
                    // The dialog shows the stored answer text as it is, before trimming or space
                    // removal.
                    openFalseDialog(getActivity(), game_data.get(currentIndex).getCorrect_answer());
                } else test_falseAnswer();
            }
        } else {


            if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                falseAnsStatus();
                openFalseDialog(getActivity(), game_data.get(currentIndex).getCorrect_answer());
            } else test_falseAnswer();
        }

    }


    /**
     * Shuffles the pool in place and binds it to rcv_question. Tapping a pool tile appends its
     * word to the answer row, removes it from the pool and records its index in remove_pos. The
     * parameter is used only in the log; the shuffle acts on the al_splited_answer field, which
     * initViews passes in.
     */
    private void setAnswer(ArrayList<String> splited_answer) {

            Log.e(logTag, "ScrableGameFragment_2:: splited_answer.length:==> " + splited_answer.size());

            Collections.shuffle(al_splited_answer);

            remove_pos = 0;

            scrabbleQuestionAdapter = new ScrabbleQuestionAdapter(getActivity(), al_splited_answer, new ScrabbleQuestionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View item, int position) {
                    stop_sound();
                    MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                    al_rcv_answer.add(al_splited_answer.get(position));
                    scrabbleAnswerAdapter.notifyDataSetChanged();

                    al_splited_answer.remove(position);
                    scrabbleQuestionAdapter.notifyDataSetChanged();
                    remove_pos = position;

                    // Next is shown once the answer row holds at least one word.
                    nextLayout.setVisibility(View.VISIBLE);
                }
            });
            rcv_question.setAdapter(scrabbleQuestionAdapter);



    }

    /**
     * Test mode, correct answer: walks the shared list and removes each entry it reaches with this
     * game's position. When the list is then empty the completion dialog opens, otherwise the
     * correct-answer dialog.
     */
    private void test_trueAnswer() {

        startSpeak1(getString(R.string.right_ans));



        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {

            if (Share.sub_Stage_GameList.get(i).getPosition() == game_data.get(0).getPosition())
                Share.sub_Stage_GameList.remove(i);
        }


        if ((Share.sub_Stage_GameList.size() == 0)) {
            openCompleteDialog(getActivity());
        } else {
            openTrueDialog(getActivity(),false);
        }

    }

    /**
     * Shows a full-width, non-cancellable dialog with the correct answer in quotes. Its Next
     * button is the only way on, and it calls nextFragment.
     */
    public void openFalseDialog(Context context, String ans) {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_false_answer);
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            params.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(params);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();

            final LinearLayout nextButton = dialog.findViewById(R.id.ll_next);

            TextView correct_answer = dialog.findViewById(R.id.tv_right_ans);
            TextView textView_ri = dialog.findViewById(R.id.tv_ri);

            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            textView_ri.setTypeface(typeface, Typeface.BOLD);
            correct_answer.setTypeface(typeface, Typeface.BOLD);

            correct_answer.setText("\"" + ans + "\"");


            nextButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(final View v) {

                    // Disabling the button before dismissing stops a quick second tap from running
                    // nextFragment twice.
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    nextFragment();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The completion dialog is the correct-answer dialog with complete set, so its Next leads to
     * openCompleteLevelActivity instead of another game.
     */
    public void openCompleteDialog(Context context) {


        openTrueDialog(context,true);
    }



    /**
     * The complete flag chooses what Next does: open another game, or finish the level.
     */
    public void openTrueDialog(Context context, final boolean complete) {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_true_answer);
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            params.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(params);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView textView_congo = dialog.findViewById(R.id.tv_congo);
            TextView textView_right = dialog.findViewById(R.id.tv_right);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            textView_congo.setTypeface(typeface, Typeface.BOLD);
            textView_right.setTypeface(typeface, Typeface.BOLD);


            final LinearLayout nextButton = dialog.findViewById(R.id.ll_next);


            nextButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(final View v) {

                    // Disabled first for the same reason as in openFalseDialog: one tap, one
                    // navigation.
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                    if (!complete) {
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
    /**
     * Demo mode, wrong answer. It records the game once in Share.Wrong_Ans_List as a one-entry map
     * from type to id, marks its id to be skipped when other arrange games exist, and keeps the
     * game in the shared list so it comes back. It also lowers the progress counters by 5.
     */
    public void falseAnsStatus() {

        startSpeak1(getString(R.string.wrong_ans));

        boolean available;

        HashMap<String, Integer> data = new HashMap<>();

        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {

            available = false;

            for (int j = 0; j < Share.Wrong_Ans_List.size(); j++) {


                // Each stored map holds one entry, so element 0 of its key set is the game type;
                // entries of other types are skipped.
                Set<?> hashSet = Share.Wrong_Ans_List.get(j).keySet();
                Object value1 = hashSet.toArray()[0];

                if (!value1.toString().equalsIgnoreCase(getString(R.string.speak_with_arrange))) continue;

                Set<?> hashSet1 = Share.Wrong_Ans_List.get(j).entrySet();

                Object value = hashSet1.toArray()[0];
                Object pos = ((Map.Entry<?, ?>) value).getValue();


                // Demo entries store the game id as the value, so duplicates are found by id.
                if (pos.toString().equalsIgnoreCase(String.valueOf(game_data.get(0).getId())) ) {

                    available = true;
                }


            }
        } else available = false;

        if (!available) {
            data.put(game_data.get(0).getType(), game_data.get(0).getId());
            Share.Wrong_Ans_List.add(data);


        }

        // With a single arrange game, the skip marker gets the fixed value 1111111 instead of the
        // id, so initViews can still choose that game.
        Share.sub_stage_id = arrangeCount>1?game_data.get(0).getId():1111111 ;

        boolean available1 = false;

        for (int k = 0; k < Share.sub_Stage_GameList.size(); k++) {

            // The game is matched by position; it is appended only if no entry with that position
            // is left, so repeated failures do not add copies.
            if (Share.sub_Stage_GameList.get(k).getPosition() == game_data.get(0).getPosition()) {


                Log.e(logTag, "falseAnsStatus: Share.sub_Stage_GameList EXIST >>>> ");

                available1 = true;


            }

        }

        if (!available1) {


            Share.sub_Stage_GameList.add(game_data.get(0));

            Log.e(logTag, "falseAnsStatus: Share.sub_Stage_GameList ADD DATA >>>> ");

        }

        // The penalty applies only while progress_Wrong is nonzero. Within this file it rises by
        // 10 per correct answer and falls by 5 per penalised wrong one, e.g. 10 becomes 5 and then
        // 0, and a third wrong answer leaves the bar untouched.
        if (FragmentActivity.progress_Wrong != 0) {

            FragmentActivity.progress_Wrong = FragmentActivity.progress_Wrong - 5;
            Log.e(logTag, "ScrableGameFragment_2:: falseAnsStatus: Share.progress_Wrong :: " + FragmentActivity.progress_Wrong);

            // The first wrong answer after a correct one starts from progress_game, e.g. 30
            // becomes 25; later wrong answers go on from prog, to 20 and so on.
            if (Share.firstFalse) {
                FragmentActivity.prog = FragmentActivity.progress_game - 5;
                Share.firstFalse = false;
            } else {
                FragmentActivity.prog = FragmentActivity.prog - 5;
            }

            FragmentActivity.final_ProgressBar = FragmentActivity.prog;
            fragmentActivity.progressUpdate(FragmentActivity.prog);
            Log.e(logTag, "ScrableGameFragment_2:: falseAnsStatus: Share.prog :: " + FragmentActivity.prog);

        }
        Log.e(logTag, "ScrableGameFragment_2:: falseAnsStatus: Share.progress_game :: " + FragmentActivity.progress_game);
        Log.e(logTag, "ScrableGameFragment_2:: falseAnsStatus: Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);

        // When progress_game is 0, the bar and final_ProgressBar are forced to 0, overriding any
        // value the block above set.
        if (FragmentActivity.progress_game == 0) {

            fragmentActivity.progressUpdate(0);
            FragmentActivity.final_ProgressBar = 0;

        }

    }

    /**
     * Test mode, wrong answer. It removes the game from the shared list as test_trueAnswer does
     * and records it once in Share.Wrong_Ans_List. The completion dialog opens if nothing is left;
     * otherwise the correct-answer dialog.
     */
    private void test_falseAnswer() {


        startSpeak1(getString(R.string.wrong_ans));


        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {

            if (Share.sub_Stage_GameList.get(i).getPosition() == game_data.get(0).getPosition())
                Share.sub_Stage_GameList.remove(i);
        }
        HashMap<String, Integer> data = new HashMap<>();

        boolean available;

        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {

            available = false;

            for (int j = 0; j < Share.Wrong_Ans_List.size(); j++) {


                Set<?> hashSet = Share.Wrong_Ans_List.get(j).keySet();
                Object value1 = hashSet.toArray()[0];

                if (!value1.toString().equalsIgnoreCase(getString(R.string.speak_with_arrange))) continue;

                Set<?> hashSet1 = Share.Wrong_Ans_List.get(j).entrySet();

                Object value = hashSet1.toArray()[0];
                Object pos = ((Map.Entry<?, ?>) value).getValue();


                // Unlike demo mode, test entries store the game's position, so duplicates are
                // found by position.
                if (pos.toString().equalsIgnoreCase(String.valueOf(game_data.get(0).getPosition()))) available = true;

            }
        } else available = false;

        if (!available) {

            data.put(game_data.get(0).getType(), game_data.get(0).getPosition());
            Share.Wrong_Ans_List.add(data);
        }

        if (Share.sub_Stage_GameList.size() == 0) openCompleteDialog(getActivity());
        else openFalseDialog(getActivity(), game_data.get(0).getCorrect_answer());

    }
    /**
     * Demo mode, correct answer. It removes the game at gameIndex and adds 10 to progress_True and
     * progress_Wrong. It sets the bar to the new progress_game and re-arms the first-false rule
     * used by falseAnsStatus.
     */
    public void trueAnsStatus() {

        startSpeak1(getString(R.string.right_ans));


        Share.firstFalse = true;

        Share.sub_Stage_GameList.remove(gameIndex);

        FragmentActivity.progress_True = FragmentActivity.progress_True + 10;
        FragmentActivity.progress_game = FragmentActivity.progress_True;
        FragmentActivity.progress_Wrong = FragmentActivity.progress_Wrong + 10;
        FragmentActivity.final_ProgressBar = FragmentActivity.progress_game;


        fragmentActivity.progressUpdate(FragmentActivity.progress_game);

        Log.e(logTag, "ScrableGameFragment_2 :: trueAnsStatus: total_progressBar >>> " + FragmentActivity.Total_ProgressBar);

        // Only an exact match with Total_ProgressBar ends the level; e.g. with a total of 50, the
        // fifth correct answer from 0 does so.
        if (FragmentActivity.final_ProgressBar == FragmentActivity.Total_ProgressBar) openCompleteDialog(getActivity());
        else
            openTrueDialog(getActivity(),false);

        Log.e(logTag, "ScrableGameFragment_2:: trueAnsStatus : Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);


    }
    /**
     * Sends speech to the host activity for the current mode, which must already be bound by
     * startFragment.
     */
    public void startSpeak1(String speakText) {

        if (activityName.equalsIgnoreCase("TestActivity"))
            testActivity.startSpeak1(speakText);
        else
            fragmentActivity.startSpeak1(speakText);
    }

    /**
     * Stops speech on the host activity for the current mode; onPause and the Next handlers call
     * it.
     */
    public void stop_sound() {

        if (activityName.equalsIgnoreCase("TestActivity"))
            testActivity.stop_sound();
        else
            fragmentActivity.stop_sound();
    }
}
