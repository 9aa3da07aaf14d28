/*
 * Shows one "Suggestion" entry taken out of the shared Share.sub_Stage_GameList as a list of word
 * and meaning rows, and speaks a row through the host activity when it is tapped. onCreateView
 * first reads the host activity and the "button" argument, then sets up the sound pool and speech
 * engine, and only then builds the views, because initViews already needs the activity. Pressing
 * next plays a click, adds progress to the static counters in FragmentActivity and calls
 * nextFragment. nextFragment picks a random remaining entry, maps its type to the matching game
 * fragment and replaces this screen with it. When the list is empty it opens CompleteLevelActivity
 * instead.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.adapter.ReadFragRecyclerAdapter;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class SuggestionFragment extends Fragment implements TextToSpeech.OnInitListener, View.OnClickListener {
    View rootView;
    TextView headingView;
    RecyclerView recyclerView;
    LinearLayout nextLayout;
    TextView nextText;
    Typeface typeface;
    private TextToSpeech textToSpeech;
    FragmentActivity activity;
    boolean soundReady = false;
    boolean speechReady = false;
    float volume;
    String logTag = "TAG";
    /**
     * Rows shown by the adapter, each in "word=meaning" form, filled once in initViews from the
     * current entry.
     */
    ArrayList<String> options = new ArrayList<>();
    String speechText = "";
    String[] answerParts;
    /**
     * Holds at most the one Suggestion entry this screen shows. nextFragment and complete_runnable
     * read its id, round and sub-stage from index 0.
     */
    ArrayList<DataGameObject1> currentGames = new ArrayList<>();
    ArrayList<DataGameObject1> pendingGames = new ArrayList<>();
    int lastSuggestionIndex = 0;
    /**
     * Starts at 1 but is always rolled again in nextFragment before calculate_id reads it.
     */
    int randomIndex = 1;
    /**
     * Level button id taken from the arguments. It is passed on to the next game fragment and to
     * CompleteLevelActivity so the same level stays selected.
     */
    int buttonId = 1;
    ReadFragRecyclerAdapter adapter;
    Random random;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_suggestion, container, false);
        // Must come before initViews, which calls activity.progressUpdate and would fail with
        // activity still null.
        startFragment();
        load_textToSpeech();
        findViews();
        initViews();
        return rootView;
    }

    private void findViews() {
        headingView = rootView.findViewById(R.id.tv_heading);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        nextLayout = rootView.findViewById(R.id.ll_next);
        nextText = rootView.findViewById(R.id.tv_next);
    }

    private void initViews() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        headingView.setTypeface(typeface, Typeface.BOLD);
        nextText.setTypeface(typeface, Typeface.BOLD);

        Log.e(logTag, "initViews: SuggestionFragment Share.final_ProgressBar :: "+FragmentActivity.final_ProgressBar);
        activity.progressUpdate(FragmentActivity.final_ProgressBar);

        nextLayout.setOnClickListener(this);

        if (currentGames != null && currentGames.size() > 0) {
            currentGames.clear();
        }

        // Moves the first Suggestion entry out of the shared list into currentGames. The others stay
        // in the list, so each card is shown by a later pick and counts once.
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase("Suggestion")) {
                currentGames.add(Share.sub_Stage_GameList.get(i));
                // Removing while indexing is only safe here because the loop breaks right after.
                Share.sub_Stage_GameList.remove(i);
                lastSuggestionIndex = i;
                break;
            }
        }
        Log.e(logTag, "onCreate: ReadGameFragment game_data: " + currentGames.size());

        if (currentGames != null && currentGames.size() == 0) {
            // No Suggestion entry was left, so this screen skips itself and goes straight to
            // another game or to completion without building the list.
            nextFragment();
            return;
        }

        try{
            if (currentGames != null && currentGames.size() > 0) {
                // A ready options list is preferred. Otherwise the answers JSON object is
                // flattened, so {"cat":"billi"} becomes the row "cat=billi".
                if (currentGames.get(0).getOptions_list() != null && currentGames.get(0).getOptions_list().size() > 0) {
                    options.addAll(currentGames.get(0).getOptions_list());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(currentGames.get(0).getAnswers());
                        if (jsonObject.length() > 0) {
                            for (int i = 0; i < jsonObject.length(); i++) {
                                String optionName = String.valueOf(jsonObject.names().get(i));
                                String optionValue = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(i))));
                                options.add(optionName + "=" + optionValue);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // A tap splits the row at "=" and speaks the word, the localized "meaning" text and the
        // meaning. For "cat=billi" it says "cat <meaning> billi".
        adapter = new ReadFragRecyclerAdapter(getActivity(), options, (view, position) -> {
            String singleOption = options.get(position);
            answerParts = singleOption.split("=");
            speechText = answerParts[0] + " " + getString(R.string.meaning) + " " + answerParts[1];
            Log.e(logTag, "onItemClick: speech >>> " + speechText);
            startSpeak1(speechText);
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Decodes Base64 text and reads the bytes as UTF-8. It returns null only when that charset is
     * not available.
     */
    public static String fromBase64(String encoded) {
        byte[] valueDecoded = Base64.decode(encoded, Base64.DEFAULT);
        try {
            return new String(valueDecoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the next layout is registered with this listener, so any other view is ignored.
        if (view.getId() != R.id.ll_next) {
            return;
        }
        // Speech still running for a row is stopped before the click sound and the screen change.
        stop_sound();
        // Key 1 holds the button_pressed sound loaded in load_textToSpeech. It plays at the
        // music-stream ratio on both channels, with priority 1, no loop and normal rate.
        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
        trueAnsStatus();
        nextFragment();
    }

    @Override
    public void onInit(int status) {
        // Only logs. The speech engine is created with its own anonymous listener in
        // load_textToSpeech, not with this one.
        Log.e("onInit", "oninit");
    }

    @Override
    public void onDestroy() {
        // Frees the speech engine made in load_textToSpeech when the fragment is destroyed.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    private void load_textToSpeech() {
        try {
            soundReady = false;
            speechReady = false;
            // The shared sound map and MainApplication.soundPool are replaced each time this
            // fragment is created. Key 0 is the wrong-answer sound and key 1 is the press sound.
            Share.mHashMapSound = new HashMap<>();

            MainApplication.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            Share.mHashMapSound.put(0, MainApplication.soundPool.load(getActivity(), R.raw.button_sound_wrong, 1));
            Share.mHashMapSound.put(1, MainApplication.soundPool.load(getActivity(), R.raw.button_pressed, 1));
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Getting the user sound settings
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Gives the 0–1 volume that SoundPool.play expects, for example 7/15 ≈ 0.47 when the
            // music stream is at 7 of 15.
            volume = actualVolume / maxVolume;
            textToSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {

                    if (status == TextToSpeech.SUCCESS) {

                        Log.e("TAG", "Initilization SUCCESS");
                        // Asks for Hindi. If that data is missing or unsupported, it only logs and
                        // still plays the intro prompt.
                        int langResult = textToSpeech.setLanguage(new Locale("hi"));

                        if (langResult == TextToSpeech.LANG_MISSING_DATA || langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TAG", "This Language is not supported");
                        }

                        // The intro prompt goes through startSpeak1 to the host activity's
                        // speaker, not through this engine.
                        startSpeak1(getString(R.string.fragment_read_speak));
                    } else {
                        Log.e("TAG", "Initilization Failed!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the next game into frameLayout, tagged with its class name, and keeps this screen on
     * the back stack.
     */
    private void moveToFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Rolls randomIndex again while the picked entry has the same id as the shown suggestion. With
     * one entry or none the pick is kept as it is. The loop stops only once it finds an entry with
     * a different id.
     */
    private void calculate_id() {
        int size = Share.sub_Stage_GameList.size();
        if (size > 1) {
            do {
                Log.e(logTag, "nextFragment: current id >> " + currentGames.get(0).getId());
                Log.e(logTag, "nextFragment: new id >> " + Share.sub_Stage_GameList.get(randomIndex).getId());
                if (currentGames.get(0).getId() == Share.sub_Stage_GameList.get(randomIndex).getId()) {
                    randomIndex = 0 + random.nextInt(size);
                    Log.e(logTag, "nextFragment: while loop >>>");
                } else {
                    break;
                }
            } while (true);
        }
    }

    //method for to move to next fragment
    private void nextFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("Activity", "DemoLevelActivity");
        bundle.putInt("button",buttonId);
        Fragment openFragment;
        int size = Share.sub_Stage_GameList.size();
        Log.e(logTag, "ReadFragment >> nextFragment: size >> " + size);
        try{
            //if size greater than zero then genrate random game_data;
            if (size > 0) {
                // Gives an index in 0..size-1, for example 0–4 when five games remain.
                random = new Random();
                randomIndex = 0 + random.nextInt(size);
                //logic to avoid repeating the current game_data.
                if(currentGames != null && currentGames.size() > 0) {
                    // Skipped when no suggestion was found, since there is no current id to
                    // compare against.
                    calculate_id();
                }
                Log.e(logTag, "ReadFragment >> nextFragment: openFragment >>>> " + randomIndex);
                // Types are matched case-insensitively against localized string resources. Several
                // types share one fragment class, for example both translate types and
                // fill-in-blank open OptionsGameFragment.
                if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.suggestion))) {
                    openFragment = new SuggestionFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                    openFragment = new ScrableGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                    openFragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                    openFragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                    openFragment = new OptionsGameFragment();
                }else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                    openFragment = new WriteGameFragment();
                }else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    openFragment = new WriteGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    openFragment = new SpeakGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    openFragment = new SpeakGameFragment();
                }  else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                    openFragment = new Compare_Words_Fragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                    openFragment = new ImageGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                    openFragment = new WordGameFragment();
                } else if (Share.sub_Stage_GameList.get(randomIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {
                    openFragment = new ScrableGame_2_Fragment();
                } else {
                    // A type with no game screen is dropped and another game is picked.
                    Share.sub_Stage_GameList.remove(randomIndex);
                    nextFragment();
                    return;
                }
                // The next fragment gets the level button id and the "Activity" marker as its
                // arguments.
                openFragment.setArguments(bundle);
                moveToFragment(openFragment);
            } else {
                //if size will be 0 when all sub_stage_GameList will be finished. then move to next dialog.
                openCompleteDialog(getActivity());
            }
        } catch (Exception e){
            // Any failure while choosing or switching is only printed, so the user stays on this
            // screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech stops whenever the fragment leaves the foreground, not only when it is destroyed.
        stop_sound();
    }

    private void startFragment() {
        activity = (FragmentActivity) getActivity();
        try {
            if (getArguments() != null) {
                // The default is 1 when the key is absent. The catch also resets it to 1 if
                // reading it fails.
                buttonId = getArguments().getInt("button", 1);
            }
        } catch (Exception e) {
            buttonId =1;
            e.printStackTrace();
        }
    }

    /**
     * Opens the level-complete screen with the button id and the round and sub-stage ids of the
     * suggestion shown here, then closes the current activity.
     */
    public Runnable complete_runnable = new Runnable() {
        @Override
        public void run() {
            getActivity().startActivity(new Intent(getActivity(), CompleteLevelActivity.class)
            .putExtra("button",buttonId).putExtra("round_id",currentGames.get(0).getRound_id()).putExtra("Sub Stage ID",currentGames.get(0).getSub_stage_id()));
            getActivity().finish();
        }
    };

    public void openCompleteDialog(Context context) {
        // The Handler uses the calling thread's looper, and the 500 ms delay runs
        // complete_runnable after the button sound starts.
        new Handler().postDelayed(complete_runnable,500);
    }

    /**
     * Speech is handled by the host FragmentActivity, so its engine and language settings apply
     * rather than this fragment's textToSpeech.
     */
    public void startSpeak1(String speechText) {
        activity.startSpeak1(speechText);
    }

    public void stop_sound() {
        activity.stop_sound();
    }

    public void trueAnsStatus() {
        // Viewing suggestions always counts as a correct step. For example, progress_True 20
        // becomes 30, and progress_game and final_ProgressBar are both set to 30.
        Share.firstFalse = true;
        FragmentActivity.progress_True = FragmentActivity.progress_True + 10;
        FragmentActivity.progress_game = FragmentActivity.progress_True;
        // progress_Wrong also grows by 10, which keeps it in step with progress_True.
        FragmentActivity.progress_Wrong = FragmentActivity.progress_Wrong + 10;
        FragmentActivity.final_ProgressBar = FragmentActivity.progress_game;
        // Pushes the new total to the host's progress bar. initViews shows final_ProgressBar when
        // the next screen is built.
        activity.progressUpdate(FragmentActivity.progress_game);
        Log.e(logTag, "SuggestionFragment:: trueAnsStatus: Share.final_ProgressBar :: "+FragmentActivity.final_ProgressBar);
    }
}
