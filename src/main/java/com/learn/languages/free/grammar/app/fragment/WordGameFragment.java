/*
 * Runs a fill-in-the-missing-letters round. It takes one keyword-type game from the shared stage
 * list, blanks about half the letters of its answer, shows the game's picture, and has the player
 * fill the blanks from left to right with ten letter buttons. onCreateView drives setup in a fixed
 * order: startFragment reads the mode and host, load_textToSpeech starts a speech engine,
 * findViews binds the widgets, and initViews chooses the game, loads its image and calls
 * getStringData to build the puzzle. onClick compares each pressed letter with the leftmost open
 * blank, and a finished word goes through onWordCompleted to demo or test scoring, whose dialog
 * either opens the next game via nextFragment or ends the level. Game lists, progress counters and
 * the last solved id live in static fields of Share and FragmentActivity, which this class reads,
 * changes and removes entries from.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.activity.TestActivity;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Acts as the click listener for all ten letter buttons, which onClick tells apart by view id. It
 * also implements the speech init callback, although the engine built here reports to a separate
 * anonymous listener.
 */
public class WordGameFragment extends Fragment implements TextToSpeech.OnInitListener, View.OnClickListener {
    /**
     * Layout inflated in onCreateView. findViews looks up every widget inside it, so it must be
     * set before findViews runs.
     */
    View rootView;
    public String TAG = "TAG";
    TextView questionView;
    TextView headingView;
    TextView buttonOne;
    TextView buttonTwo;
    TextView buttonThree;
    TextView buttonFour;
    TextView buttonFive;
    TextView buttonSix;
    TextView buttonSeven;
    TextView buttonEight;
    TextView buttonNine;
    TextView buttonTen;
    CircleImageView writeWordImage;
    ProgressBar loadingProgressBar;
    int sessionCounter = 0;
    /**
     * Holds the game being played. The code reads it only at index 0 or at currentGameIndex, which
     * is never changed from 0. initViews adds at most one entry, so one game is in play per
     * fragment.
     */
    ArrayList<DataGameObject1> currentGames = new ArrayList<>();
    Typeface proximaTypeface;
    DatabaseAdapter database;

    int answerLength = 0;
    int halfLength = 0;
    int lastPosition = 0;
    /**
     * Letters taken out by replacedata, recorded in the order they sit in the word, repeats
     * included. getStringData removes the repeats before turning them into button choices.
     */
    ArrayList<Character> removedLetters;
    /**
     * Blanked positions, sorted like remainingBlanks but never shortened by clicks, so it keeps
     * the full set of blanks for the round.
     */
    ArrayList<Integer> blankPositions;
    /**
     * Positions that still show '_'. getStringData sorts them ascending and onClick only ever
     * removes index 0, so the head is always the leftmost open blank. An empty list means the word
     * is complete.
     */
    ArrayList<Integer> remainingBlanks;
    int pendingRound = 0;
    /**
     * Demo-mode latch. Once initViews has moved one keyword game into currentGames, later keyword
     * entries in the same pass are only counted, not taken.
     */
    boolean firstGameTaken = false;

    /**
     * Created anew in nextFragment just before calculate_id runs. calculate_id uses it for its
     * rerolls, so calculate_id depends on nextFragment having set it first.
     */
    Random fragmentRandom;
    int currentGameIndex = 0;
    /**
     * Index into Share.sub_Stage_GameList of the game nextFragment will open. It is chosen at
     * random there and may be rerolled by calculate_id.
     */
    int nextGameIndex = 1;
    int firstGameIndex = 0;
    /**
     * Host activity, cast in startFragment. Only the field matching activityName is set, and
     * startSpeak1 and stop_sound use the same name test to pick which field to call.
     */
    FragmentActivity demoActivity;
    TestActivity testActivity;
    private TextToSpeech tts;
    /**
     * Folder of the first downloaded image plus a trailing '/'. answerValue is appended to it to
     * form the local file path of this game's picture.
     */
    String imageDirectory = "";
    /**
     * Value stored under the first key of the game's answers JSON. It is used as the image file
     * name locally and as the suffix of the remote image path.
     */
    String answerValue = "";
    /**
     * Raised for keyword-type entries met during the demo pass in initViews. trueAnsStatus reads
     * it to decide which id to leave in Share.sub_stage_id for the next word game.
     */
    int keywordGameCount = 0;
    /**
     * Set when the speech engine finished starting before any game was chosen. initViews then
     * speaks the prompt itself once it has a game.
     */
    boolean speakPending = false;
    /**
     * Mode name taken from the arguments. The host cast and the speech calls test for
     * "TestActivity", while game choice, scoring and the ending test for "DemoLevelActivity", both
     * case-insensitively.
     */
    String activityName = "DemoLevelActivity";
    /**
     * Picks which keyword game to play in test mode.
     */
    Random shuffleRandomPicker;
    int randomGameIndex = 0;
    /**
     * Test mode only: all keyword-type entries of the shared list. It is rebuilt on every
     * initViews so that one of them can be picked at random.
     */
    ArrayList<DataGameObject1> keywordGames;
    /**
     * Level button number from the "button" argument, defaulting to 1. It is forwarded unchanged
     * to the next fragment, to the complete-level screen and into the saved test result key.
     */
    int buttonNumber = 1;


    /**
     * Fragments keep a public no-argument constructor so the framework can recreate them. This one
     * only allocates the working lists and the picker; everything else is set in onCreateView.
     */
    public WordGameFragment() {
        removedLetters = new ArrayList<>();
        blankPositions = new ArrayList<>();
        remainingBlanks = new ArrayList<>();
        keywordGames = new ArrayList<>();
        shuffleRandomPicker = new Random();
    }
    LinkedHashSet<Character> uniqueLetters;
    /**
     * Letter choices for the ten buttons. getStringData fills it with the distinct removed
     * letters, tops it up with filler letters and shuffles it.
     */
    ArrayList<Character> choiceLetters;
    /**
     * Demo ending. It opens the complete-level screen with the button number and the round and
     * sub-stage ids of the played game, then finishes the host so the back key does not return
     * here. It reads currentGames.get(0), so it needs the game still held when it runs.
     */
    public Runnable complete_runnable = new Runnable() {
        @Override
        public void run() {
            getActivity().startActivity(new Intent(getActivity(), CompleteLevelActivity.class)
                    .putExtra("button", buttonNumber)
                    .putExtra("round_id", currentGames.get(0).getRound_id())
                    .putExtra("Sub Stage ID", currentGames.get(0).getSub_stage_id()));
            getActivity().finish();
        }
    };


    // Re-rolls the next game index until it points to a game other than the current one.
    private void calculate_id() {
        int size = Share.sub_Stage_GameList.size();
        // With one entry or none there is nothing else to pick, so the index chosen in
        // nextFragment is kept as is.
        if (size > 1) {
            boolean flag;
            do {

                Log.e(TAG, "nextFragment: current id >> " + currentGames.get(currentGameIndex).getId());
                Log.e(TAG, "nextFragment: new id >> " + Share.sub_Stage_GameList.get(nextGameIndex).getId());

                // Compares game ids, not list positions, so a different entry carrying the same id
                // also forces a reroll. Example: current id 7 and a roll landing on an entry with
                // id 7 → roll again over 0..size-1.
                if (currentGames.get(currentGameIndex).getId() == Share.sub_Stage_GameList.get(nextGameIndex).getId()) {
                    nextGameIndex = 0 + fragmentRandom.nextInt(size);
                    Log.e(TAG, "nextFragment: while loop >>>");
                    flag = true;
                } else {
                    flag = false;
                }

            } while (flag == true);


        }
    }

    int extraLetterCount;
    String displayWord;
    String correctWord;
    String unusedAlphabet;

    /**
     * Binds the layout widgets to fields. initViews and getStringData write to these widgets, so
     * this must run after inflation and before initViews.
     */
    private void findViews() {
        questionView = rootView.findViewById(R.id.tv_match_question);
        headingView = rootView.findViewById(R.id.tv_heading);
        buttonOne = rootView.findViewById(R.id.btn_one);
        buttonTwo = rootView.findViewById(R.id.btn_two);
        buttonThree = rootView.findViewById(R.id.btn_three);
        buttonFour = rootView.findViewById(R.id.btn_four);
        buttonFive = rootView.findViewById(R.id.btn_five);
        buttonSix = rootView.findViewById(R.id.btn_six);
        buttonSeven = rootView.findViewById(R.id.btn_seven);
        buttonEight = rootView.findViewById(R.id.btn_eight);
        buttonNine = rootView.findViewById(R.id.btn_nine);
        buttonTen = rootView.findViewById(R.id.btn_ten);
        writeWordImage = rootView.findViewById(R.id.iv_writeWord);
        loadingProgressBar = rootView.findViewById(R.id.progressBar);
    }

    // Blanks out half of the letters of the answer and fills the ten buttons with the
    // removed letters plus unused letters of the alphabet.
    private void getStringData() {
        // Both the answer and the shown word are lowercased, so "Apple" is played as "apple". The
        // button letters come from these lowercase strings and a lowercase alphabet.
        correctWord = currentGames.get(0).getCorrect_answer();
        displayWord = currentGames.get(0).getCorrect_answer().toString().toLowerCase();
        correctWord = correctWord.toLowerCase();
        answerLength = displayWord.length();
        // Integer halving: length 5 gives 2 blanks, length 6 gives 3; a one-letter answer gets one
        // blank, so every answer has a letter to find.
        halfLength = answerLength == 1 ? 1 : answerLength / 2;
        Log.e("TAG", "String_Length >> " + answerLength + "-->String:-" + displayWord + "---->strlenghHalf:-" + halfLength);

        Random random = new Random();
        remainingBlanks.clear();
        blankPositions.clear();
        for (int i = 0; i < halfLength; i++) {
            int randomPosition;

            // Redraws until the position is neither a space nor already chosen, so the blanks are
            // distinct and the gaps between words stay visible. Example: "apple" (5 letters, 2
            // blanks) might draw 3 and then 1.
            do {
                randomPosition = 0 + random.nextInt(answerLength);
            } while (displayWord.charAt(randomPosition) == ' ' || remainingBlanks.contains(randomPosition));
            Log.e("TAG", "TandomSpace >> " + displayWord.charAt(randomPosition));
            // Each position goes into both lists. blankPositions keeps the full set, while
            // remainingBlanks is consumed one entry per correct click.
            blankPositions.add(randomPosition);
            remainingBlanks.add(randomPosition);

            lastPosition = remainingBlanks.get(i);


        }
        Log.e("TAG", "generated >> " + lastPosition + "Randomgenerated---->strlenghHalf:-" + halfLength);

        // replacedata also refills removedLetters. With "apple" and positions [3, 1] it returns
        // "a_p_e" and leaves removedLetters as [p, l], in word order rather than draw order.
        displayWord = replacedata(displayWord, remainingBlanks);

        Log.e("TAG", "listWithoutDuplicates >> " + removedLetters);


        // LinkedHashSet drops repeated letters but keeps first-seen order. Blanks at 1 and 2 in
        // "apple" give [p, p] → [p], so one 'p' button serves both blanks; this works because a
        // button stays usable until the last blank is filled.
        uniqueLetters = new LinkedHashSet<>(removedLetters);
        Log.e("TAG", "listWithoutDuplicates1 >>" + uniqueLetters.toString());
        choiceLetters = new ArrayList<>(uniqueLetters);
        Log.e("TAG", "listWithoutDuplicates2 >> " + choiceLetters.toString());
        // Starts from the full lowercase alphabet and deletes every removed letter, so no filler
        // letter repeats a correct choice.
        unusedAlphabet = "abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < choiceLetters.size(); i++) {
            String letter = choiceLetters.get(i).toString().toLowerCase();
            unusedAlphabet = unusedAlphabet.replace(letter, "");
        }

        Log.e("TAG", "REmoveRandomLatter >>> " + unusedAlphabet);
        // Fillers top the choices up to ten. With [p, l] that is 10 − 2 = 8 fillers, taken from
        // the front of what is left of the alphabet (a through h). Only the shuffle below mixes
        // them with the real letters.
        int remainingLetters = 10 - choiceLetters.size();
        extraLetterCount = remainingLetters;
        Log.e("TAG", "lDuplicatesSIZE >>> " + choiceLetters.size() + "--->numLetters" + remainingLetters);
        for (int i = 0; i < extraLetterCount; i++) {
            choiceLetters.add(unusedAlphabet.charAt(i));
        }

        Log.e("TAG", "String_Size >> " + remainingBlanks + "------> posChar" + choiceLetters);

        Collections.shuffle(choiceLetters);
        questionView.setText(displayWord);

        // Ascending order makes the player fill the leftmost blank first. onClick relies on this:
        // for blanks [3, 1] the player must fill position 1 before position 3.
        Collections.sort(remainingBlanks);
        Collections.sort(blankPositions);

        Log.e("TAG", "listWithoutDuplicates3 >>> " + removedLetters.toString());

        // choiceLetters holds at least ten entries here, because any shortfall below ten was
        // filled from the alphabet, so each of the ten buttons gets one letter in shuffled order.
        buttonOne.setText(String.valueOf(choiceLetters.get(0)));
        buttonTwo.setText(String.valueOf(choiceLetters.get(1)));
        buttonThree.setText(String.valueOf(choiceLetters.get(2)));
        buttonFour.setText(String.valueOf(choiceLetters.get(3)));
        buttonFive.setText(String.valueOf(choiceLetters.get(4)));
        buttonSix.setText(String.valueOf(choiceLetters.get(5)));
        buttonSeven.setText(String.valueOf(choiceLetters.get(6)));
        buttonEight.setText(String.valueOf(choiceLetters.get(7)));
        buttonNine.setText(String.valueOf(choiceLetters.get(8)));
        buttonTen.setText(String.valueOf(choiceLetters.get(9)));

    }


    private void initViews() {
        // Loads the bold font from assets once per view creation. All ten buttons also get this
        // fragment as their click listener.
        proximaTypeface = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        headingView.setTypeface(proximaTypeface, Typeface.BOLD);
        questionView.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonOne.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonTwo.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonThree.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonFour.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonFive.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonSix.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonSeven.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonEight.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonNine.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonTen.setTypeface(proximaTypeface, Typeface.BOLD);
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        buttonSeven.setOnClickListener(this);
        buttonEight.setOnClickListener(this);
        buttonNine.setOnClickListener(this);
        buttonTen.setOnClickListener(this);
        // The spinner stays visible until one of the image paths below either shows a picture or
        // falls back to the broken-image icon.
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Both lists are emptied, so a view recreated on the same fragment instance does not add a
        // second game on top of the old one.
        if ((currentGames != null) && (currentGames.size() > 0)) {
            currentGames.clear();
        }
        if ((keywordGames != null) && (keywordGames.size() > 0)) {
            keywordGames.clear();
        }
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            Log.e(TAG, "initViews: WordGameFragment Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
            // Restores the progress bar from the shared final value before the new game starts.
            demoActivity.progressUpdate(FragmentActivity.final_ProgressBar);
            // Walks the shared stage list for keyword-type games. Only the first suitable one is
            // taken, while keywordGameCount keeps growing for the entries visited.
            for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                    keywordGameCount++;
                    if (!firstGameTaken) {
                        if ((currentGames != null) && (currentGames.size() > 0)) {
                            currentGames.clear();
                        }
                        // An entry whose id equals Share.sub_stage_id is passed over, unless it is
                        // the only entry left in the list. Example: with sub_stage_id 12, an entry
                        // with id 12 is skipped while other games remain.
                        if (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id || Share.sub_Stage_GameList.size() == 1) {
                            currentGames.add(Share.sub_Stage_GameList.get(i));
                            // Removing the game from the shared list means nextFragment and later
                            // fragments draw only from games not yet played in demo mode.
                            Share.sub_Stage_GameList.remove(i);
                            firstGameIndex = i;
                            firstGameTaken = true;
                        }
                    }
                }
            }
        } else {
            // Test mode leaves the shared list unchanged here; test_trueAnswer removes the game
            // only once it has been answered.
            if ((Share.sub_Stage_GameList != null) && (Share.sub_Stage_GameList.size() > 0)) {
                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                        keywordGames.add(Share.sub_Stage_GameList.get(i));
                    }
                }
                if (keywordGames.size() > 1) {
                    int size = keywordGames.size();
                    // With three keyword games, nextInt(3) yields 0, 1 or 2, so any of them may
                    // come up, including one shown in an earlier round.
                    randomGameIndex = 0 + shuffleRandomPicker.nextInt(size);
                    currentGames.add(keywordGames.get(randomGameIndex));
                } else if (keywordGames.size() == 1) {
                    currentGames.add(keywordGames.get(0));
                }

            } else {
                // An empty shared list moves on at once.
                nextFragment();
                return;
            }
        }


        Log.e(TAG, "onCreate: WordGameFragment game_data: " + currentGames.size());

        // No keyword game could be chosen in either mode. The fragment hands over to the next game
        // without building a puzzle.
        if ((currentGames != null) && (currentGames.size() == 0)) {
            nextFragment();
            return;
        }

        try {
            if ((Share.downloaded_image_from_storage != null) && (Share.downloaded_image_from_storage.size() > 0)) {
                // The folder of the first downloaded file is used for every game. For example, a
                // first file "dir/a.png" gives "dir/", and this game's picture is then looked up
                // as "dir/" plus answerValue.
                imageDirectory = new File(Share.downloaded_image_from_storage.get(0).getAbsolutePath()).getParent() + "/";

            } else {
                if (Share.full_image_List.get(0).getImagePath().equalsIgnoreCase("")) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Covers the case where the speech engine finished starting before a game existed; the
            // prompt is spoken now that currentGames has an entry.
            if (speakPending) {
                startSpeak1(getString(R.string.fragment_word_speak));
            }
            headingView.setText(currentGames.get(currentGameIndex).getQuestion());


            // The answers field is parsed as JSON and the value under the first name reported by
            // names() is taken. For example, {"k":"x.png"} gives answerValue "x.png".
            JSONObject jsonObject = new JSONObject(currentGames.get(0).getAnswers());
            answerValue = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(0))));
            // Base location kept under "image_path" in shared preferences, with a built-in
            // default. The image name is appended directly, so the stored value has to end with a
            // separator.
            String imageBasePath = SharedPrefs.getString(getActivity(), "image_path", "http://203.0.113.10/artwork_translator/assets/images/Learn_language/");
            // When downloaded files exist, the picture is first decoded from disk. The network is
            // tried only if decoding returns null, which happens for a missing or unreadable file.
            if ((Share.downloaded_image_from_storage != null) && (Share.downloaded_image_from_storage.size() > 0)) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageDirectory + answerValue);
                if (bitmap != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    // The bitmap is wrapped in a circular drawable, so square source images appear
                    // round inside the circular image view.
                    roundedBitmapDrawable.setCircular(true);
                    writeWordImage.setImageDrawable(roundedBitmapDrawable);

                } else {
                    // Offline with no usable local file: the spinner is removed and the
                    // broken-image icon is shown instead of waiting on a load that cannot succeed.
                    if (!NetworkManager.isInternetConnected(getActivity())) {
                        loadingProgressBar.setVisibility(View.GONE);
                        writeWordImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                    } else {
                        if (!imageBasePath.isEmpty()) {
                            String imagePath = imageBasePath + answerValue;
                            // asBitmap makes Glide hand a Bitmap to the SimpleTarget below, which
                            // rounds it the same way as a local file. The listener only manages
                            // the spinner and the broken icon.
                            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(getActivity())
                                    .asBitmap()
                                    .load(imagePath)
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            loadingProgressBar.setVisibility(View.GONE);
                                            writeWordImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                                            // Returning false leaves the failure unhandled as far
                                            // as Glide is concerned, so it still goes on to notify
                                            // the target as usual.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            loadingProgressBar.setVisibility(View.GONE);
                                            // Returning false here lets Glide continue and deliver
                                            // the bitmap to the SimpleTarget, which actually sets
                                            // the image.
                                            return false;
                                        }
                                    });

                            SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    loadingProgressBar.setVisibility(View.GONE);
                                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    roundedBitmapDrawable.setCircular(true);
                                    writeWordImage.setImageDrawable(roundedBitmapDrawable);

                                }
                            };
                            // Starts the asynchronous load. The spinner and image are updated
                            // later from the callbacks, not before this method returns.
                            bitmapRequestBuilder.into(simpleTarget);


                        }
                    }
                }
            } else {
                // Taken only when no downloaded files are recorded, and only if the first entry of
                // full_image_List has a non-empty path. Text that is not valid Base64 gives no
                // bytes, so the picture is fetched from the network.
                if (!Share.full_image_List.get(0).getImagePath().equalsIgnoreCase("")) {


                    // Share.decodeBase64 is applied to the base path joined with the image name,
                    // and its bytes are decoded as an image below.
                    byte[] byteCode = Share.decodeBase64(imageBasePath + answerValue);


                    // decodeByteArray returns null for bytes that do not form an image, which
                    // sends control to the offline and network fallback below.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteCode, 0, byteCode.length);

                    if (bitmap != null) {

                        loadingProgressBar.setVisibility(View.GONE);
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        writeWordImage.setImageDrawable(roundedBitmapDrawable);

                    } else {
                        // Same fallback as the downloaded branch: the broken icon when offline,
                        // otherwise a Glide load of base path plus image name with the same
                        // spinner handling and circular crop.
                        if (!NetworkManager.isInternetConnected(getActivity())) {
                            loadingProgressBar.setVisibility(View.GONE);
                            writeWordImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        } else {

                            if (!imageBasePath.isEmpty()) {

                                String imagePath = imageBasePath + answerValue;
                                RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(getActivity())
                                        .asBitmap()
                                        .load(imagePath)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                loadingProgressBar.setVisibility(View.GONE);
                                                writeWordImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                loadingProgressBar.setVisibility(View.GONE);
                                                return false;
                                            }
                                        });

                                SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        loadingProgressBar.setVisibility(View.GONE);
                                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        roundedBitmapDrawable.setCircular(true);
                                        writeWordImage.setImageDrawable(roundedBitmapDrawable);

                                    }
                                };
                                bitmapRequestBuilder.into(simpleTarget);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the JSON or image steps is printed and skipped, so the volume setup
            // and the puzzle below are still built.
            e.printStackTrace();
        }

        // The hardware volume keys now adjust the music stream, whose level sets the effect volume
        // computed below.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Ratio of the current music level to the maximum, e.g. 6 of 15 gives 0.4. onClick and the
        // dialog pass it as both left and right volume to soundPool.play. It is computed once per
        // view, so later key presses do not change it.
        volume = actualVolume / maxVolume;
        shuffleRandom = new Random();
        try {
            // The puzzle is built last, once the game and the widgets are ready. A failure is only
            // logged, leaving the screen open without letters on the buttons.
            getStringData();

        } catch (Exception ex) {
            Log.e("TAG", "Exception >>>>>>>>>> " + ex.getMessage());
        }


    }

    /**
     * Creates the engine that reads the finished word aloud. The engine reports back
     * asynchronously through the anonymous listener here, not through this fragment's own onInit.
     */
    private void load_textToSpeech() {
        try {
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
                    if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE)
                        tts.setLanguage(Locale.US);
                    else
                        tts.setLanguage(new Locale("hi"));

                    // If initViews has already chosen a game, the prompt is spoken at once;
                    // otherwise the flag tells initViews to speak it when it gets a game.
                    if ((currentGames != null) && (currentGames.size() > 0)) {
                        startSpeak1(getString(R.string.fragment_word_speak));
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
     * Swaps the next screen into the shared container, tagged with its class name, and keeps the
     * transaction on the back stack so the back key reverses it.
     */
    private void moveToFragment(Fragment nextFragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, nextFragment, nextFragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Builds the next screen from a random entry of the shared stage list and passes it the mode
     * name and button number. An empty list ends the level through the complete dialog instead.
     */
    private void nextFragment() {
        Fragment openFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("Activity", activityName);
        bundle.putInt("button", buttonNumber);

        int size = Share.sub_Stage_GameList.size();
        Log.e(TAG, "WordGame >> nextFragment: size >> " + size);
        try {
            if (size > 0) {
                // A fresh generator on each call. calculate_id reuses this same instance, which is
                // why it is only called after this line.
                fragmentRandom = new Random();
                nextGameIndex = 0 + fragmentRandom.nextInt(size);
                // Only demo mode with a game in hand avoids opening an entry with the current
                // game's id. Test mode may draw any entry, including the one just played.
                if (activityName.equalsIgnoreCase("DemoLevelActivity") && ((currentGames != null) && (currentGames.size() > 0))) {
                    calculate_id();
                }
                Log.e(TAG, "WordGame >> nextFragment: openFragment >>>> " + nextGameIndex);

                // The type string decides the screen. Both translate types and fill_in_blank share
                // OptionsGameFragment, both write types share WriteGameFragment, and both speak
                // types share SpeakGameFragment.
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
                    // Another keyword game opens a new instance of this class, which reruns the
                    // whole setup from onCreateView.
                    openFragment = new WordGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {
                    openFragment = new ScrableGame_2_Fragment();
                } else {
                    // A type with no game screen is dropped and another game is picked.
                    Share.sub_Stage_GameList.remove(nextGameIndex);
                    // The recursion ends because every pass shrinks the list by one; once it is
                    // empty, the call reaches the complete dialog.
                    nextFragment();
                    return;
                }
                // Arguments are attached before the transaction, so the new fragment can read the
                // mode and button number when its view is created.
                openFragment.setArguments(bundle);
                moveToFragment(openFragment);
            } else {
                // No games left. The dialog's Next button then leads to openCompleteLevelActivity
                // rather than another game.
                openCompleteDialog(getActivity());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openCompleteLevelActivity() {
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            // Demo mode posts complete_runnable 100 ms later on a Handler bound to the calling
            // thread's looper, so the screen switch happens after the dialog's click handling has
            // returned.
            new Handler().postDelayed(complete_runnable, 100);
        } else {
            int wrong_ans = Share.Wrong_Ans_List.size();
            Log.e(TAG, "WordGameFragment:: openCompleteLevelActivity: wrong_ans >> " + wrong_ans);
            boolean testPass = false;
            // The test passes with fewer than five wrong answers: 4 gives a pass, 5 gives a fail.
            // The count is the size of the shared wrong-answer list.
            if (wrong_ans < 5) {
                testPass = true;
                Toast.makeText(getActivity(), "Test Pass", Toast.LENGTH_SHORT).show();
            } else {
                testPass = false;
                Toast.makeText(getActivity(), "Test Failed!", Toast.LENGTH_SHORT).show();
            }

            // The result is stored per level button, e.g. button 3 saves under "intermediate
            // test_3".
            String s = "intermediate test_" + buttonNumber;
            SharedPrefs.save(getActivity(), s, testPass);

            // FLAG_ACTIVITY_CLEAR_TOP brings an existing BeginnerActivity forward and closes the
            // activities above it. finish then closes the host too.
            getActivity().startActivity(new Intent(getActivity(), BeginnerActivity.class)
                    .putExtra("stage", "InterMediate")
                    .putExtra("test pass", testPass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            getActivity().finish();
        }
    }

    // Replaces the characters at the given positions with '_' and collects the removed letters.
    private String replacedata(String str, ArrayList<Integer> integers) {

        // Emptied first so removedLetters describes only this call's positions; getStringData
        // reads it right after this returns.
        removedLetters.clear();
        char[] cs = str.toCharArray();
        Log.e("cccccc", "" + str.length());

        String replaced = str;
        // Scans the word left to right and checks each index against every chosen position, so
        // letters are recorded in word order. Each match swaps exactly one character for '_',
        // which keeps the length and all later indices unchanged.
        for (int c = 0; c < str.length(); c++) {
            Log.e("cccccc111", "" + integers.size());
            for (int i = 0; i < integers.size(); i++) {
                if (c == integers.get(i)) {

                    Log.e("replacedataC", "" + str.charAt(c));
                    replaced = replaced.substring(0, c) + "_" + replaced.substring(c + 1);
                    removedLetters.add(str.charAt(c));
                    Log.e("charsssss", removedLetters.toString() + "charsssss_lengtg" + removedLetters.size());
                }
            }

        }
        // Returns the word with '_' at each chosen position. Example: "apple" with [3, 1] returns
        // "a_p_e".
        return replaced;
    }

    private void startFragment() {
        // Per-view flags are reset here because the same fragment instance can have its view
        // created more than once.
        pendingRound = 0;
        sessionCounter = 0;
        firstGameTaken = false;
        speakPending = false;
        try {
            database = new DatabaseAdapter(getActivity());

            // Without arguments the fragment runs in demo mode with button 1. With arguments, the
            // "Activity" and "button" values set the mode and number.
            if (getArguments() != null) {
                activityName = getArguments().getString("Activity");
                try {
                    buttonNumber = getArguments().getInt("button", 1);
                } catch (Exception ex) {
                    buttonNumber = 1;
                    ex.printStackTrace();
                }

            } else {
                activityName = "DemoLevelActivity";
            }

            // A host of the wrong class throws ClassCastException, which the catch below prints,
            // leaving the host field unset.
            if (activityName.equalsIgnoreCase("TestActivity")) {
                testActivity = ((TestActivity) getActivity());
            } else {
                demoActivity = ((FragmentActivity) getActivity());
            }

            Log.e(TAG, "WordGameFragment:: startFragment: activity_name >> " + activityName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Test-mode success. It removes shared entries that share this game's position so they are not
     * drawn again, then ends the test when the list is empty or offers the next game otherwise.
     */
    private void test_trueAnswer() {
        startSpeak1(getString(R.string.right_ans));

        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == currentGames.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }

        if (Share.sub_Stage_GameList.size() == 0) {
            openCompleteDialog(getActivity());
        } else {
            openTrueDialog(getActivity(), false);
        }
    }

    /**
     * Effect volume between 0 and 1, set in initViews from the music stream and used for every
     * soundPool.play in this class.
     */
    private float volume;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {

        // Each case checks the pressed letter against the leftmost open blank. A click after the
        // last blank is filled throws at remainingBlanks.get(0), and the catch at the end swallows
        // it, so such clicks do nothing.
        try {
            int ansCount;
            switch (v.getId()) {
                case R.id.btn_one:
                    // Stops host audio first so the feedback sound and any speech do not overlap.
                    stop_sound();
                    // Lowercased here, although getStringData only ever puts lowercase letters on
                    // the buttons; the other cases compare the text as it is.
                    clickedText = buttonOne.getText().toString().toLowerCase();


                    // Head of the sorted list, i.e. the leftmost blank. For "a_p_e" with [1, 3] it
                    // is 1, and the expected letter is correctWord.charAt(1) = 'p'.
                    ansCount = remainingBlanks.get(0);

                    char chatat = (correctWord.charAt(ansCount));

                    Log.e("integersSize", "" + remainingBlanks);


                    String replaceData = null;

                    // String.matches treats the expected letter as a pattern that must cover the
                    // whole text; for a single letter this amounts to an exact comparison.
                    if (clickedText.matches(String.valueOf(chatat))) {

                        // Sound key 1 of mHashMapSound is played for a right letter and key 0 for
                        // a wrong one, at the volume from initViews.
                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                        // Only the pressed button turns green with white text. The other nine go
                        // back to the normal look, which also clears any earlier red or green
                        // mark.
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));

                        buttonOne.setTextColor(getResources().getColor(R.color.white));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                        String str = displayWord;


                        // Puts the letter into its slot. For example, "a_p_e" with position 1 and
                        // 'p' gives "app_e"; the length stays the same, so the remaining positions
                        // still point at their blanks.
                        replaceData = str.substring(0, ansCount) + chatat + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData;
                        // The shown word and the list change together; dropping index 0 exposes
                        // the next blank to the right.
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData);

                        // The word is complete once it equals correctWord again. The fragment's
                        // own engine reads it aloud, with QUEUE_FLUSH dropping anything still
                        // queued, and onWordCompleted then handles scoring.
                        if (replaceData.equals(correctWord)) {
                            tts.speak(replaceData, TextToSpeech.QUEUE_FLUSH, null);
                            onWordCompleted();
                        }


                    } else {
                        // Wrong letter: no blank is consumed, so the same position waits for
                        // another try and retries have no limit here. Only the red mark and the
                        // sound change.
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));

                        buttonOne.setTextColor(getResources().getColor(R.color.white));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    // Only this button's enabled state is changed: it is disabled once no blanks
                    // remain, and otherwise switched back on.
                    if (remainingBlanks.size() == 0) {
                        buttonOne.setEnabled(false);
                    } else {
                        buttonOne.setEnabled(true);
                    }


                    Log.e("integersSizeAfter", "" + remainingBlanks);

                    Log.e("chatAt", chatat + "------>" + replaceData);
                    break;

                case R.id.btn_two:
                    stop_sound();
                    // Same steps as the first button, with buttonTwo as the marked one. Its text
                    // is compared without lowercasing.
                    clickedText = buttonTwo.getText().toString();
                    // Reads the current head again, so the blank being filled depends only on
                    // earlier correct clicks, never on which button is pressed.
                    ansCount = remainingBlanks.get(0);

                    char chatat1 = (correctWord.charAt(ansCount));

                    Log.e("integersSize", remainingBlanks.size() + "*****" + correctWord.charAt(ansCount));
                    String replaceData1 = null;

                    if (clickedText.matches(String.valueOf(chatat1))) {

                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));

                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.white));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                        String str = displayWord;


                        // Example: "app_e" with head 3 and a pressed 'l' gives "apple", which
                        // empties the list and makes the completion check below succeed.
                        replaceData1 = str.substring(0, ansCount) + chatat1 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));

                        displayWord = replaceData1;

                        remainingBlanks.remove(0);

                        questionView.setText(replaceData1);
                        // Here correctWord serves as the pattern. For answers made of letters and
                        // spaces this behaves as plain equality with the full answer.
                        if (replaceData1.matches(correctWord)) {
                            tts.speak(replaceData1, TextToSpeech.QUEUE_FLUSH, null);
                            onWordCompleted();
                        }

                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.white));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    // Unlike the first button, this one is only ever disabled here and never
                    // switched back on.
                    if (remainingBlanks.size() == 0) {
                        buttonTwo.setEnabled(false);
                    }


                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat1 + "------>" + replaceData1);
                    break;
                case R.id.btn_three:

                    stop_sound();
                    // Third button: the same comparison against the leftmost blank, with
                    // buttonThree highlighted.
                    clickedText = buttonThree.getText().toString();
                    ansCount = remainingBlanks.get(0);

                    char chatat2 = (correctWord.charAt(ansCount));

                    Log.e("integersSize", remainingBlanks + "------>" + chatat2);
                    String replaceData2 = null;

                    // A right letter plays the success sound and marks buttonThree green; a wrong
                    // one marks it red, with white text in both cases.
                    if (clickedText.matches(String.valueOf(chatat2))) {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));

                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.white));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                        String str = displayWord;


                        // Fills the blank at ansCount with the expected letter, not the pressed
                        // text; the two are equal once the match above has passed.
                        replaceData2 = str.substring(0, ansCount) + chatat2 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData2;
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData2);

                        // Completion triggers speech and scoring once. Later clicks fail at
                        // remainingBlanks.get(0) before reaching this check.
                        if (replaceData2.matches(correctWord)) {
                            tts.speak(replaceData2, TextToSpeech.QUEUE_FLUSH, null);
                            onWordCompleted();
                        }


                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.white));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    if (remainingBlanks.size() == 0) {
                        buttonThree.setEnabled(false);
                    }

                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat2 + "------>" + replaceData2);

                    Log.e("getTextData", clickedText);
                    break;

                case R.id.btn_four:


                    stop_sound();
                    // Fourth button: identical logic, highlighting buttonFour in green or red.
                    clickedText = buttonFour.getText().toString();
                    ansCount = remainingBlanks.get(0);

                    char chatat3 = (correctWord.charAt(ansCount));


                    Log.e("integersSize", remainingBlanks + "------------>" + chatat3);
                    String replaceData3 = null;

                    if (clickedText.matches(String.valueOf(chatat3))) {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.white));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                        String str = displayWord;


                        replaceData3 = str.substring(0, ansCount) + chatat3 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData3;
                        // Removing the head after updating displayWord keeps the list and the
                        // shown word in step, which later clicks depend on.
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData3);
                        // onWordCompleted opens a dialog in both modes, so the round stays on
                        // screen until its Next button is pressed.
                        if (replaceData3.matches(correctWord)) {
                            tts.speak(replaceData3, TextToSpeech.QUEUE_FLUSH, null);

                            onWordCompleted();

                        }


                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.white));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    if (remainingBlanks.size() == 0) {
                        buttonFour.setEnabled(false);
                    }


                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat3 + "------>" + replaceData3);
                    Log.e("getTextData", clickedText);

                    break;

                case R.id.btn_five:

                    stop_sound();
                    // Fifth button: the same check, with buttonFive marked.
                    clickedText = buttonFive.getText().toString();
                    ansCount = remainingBlanks.get(0);

                    char chatat4 = (correctWord.charAt(ansCount));


                    Log.e("integersSize", remainingBlanks + "------------>" + chatat4);
                    String replaceData4 = null;

                    // A miss changes only colours and sound; remainingBlanks and displayWord stay
                    // as they were.
                    if (clickedText.matches(String.valueOf(chatat4))) {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.white));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                        String str = displayWord;


                        replaceData4 = str.substring(0, ansCount) + chatat4 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData4;
                        // The head is dropped only after a correct letter, so the blanks are
                        // always filled strictly left to right.
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData4);
                        if (replaceData4.matches(correctWord)) {
                            tts.speak(replaceData4, TextToSpeech.QUEUE_FLUSH, null);

                            onWordCompleted();

                        }


                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.white));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    if (remainingBlanks.size() == 0) {
                        buttonFive.setEnabled(false);
                    }


                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat4 + "------>" + replaceData4);
                    Log.e("getTextData", clickedText);
                    break;

                case R.id.btn_six:

                    stop_sound();
                    // Sixth button: the same sequence, with buttonSix as the highlighted one.
                    clickedText = buttonSix.getText().toString();
                    ansCount = remainingBlanks.get(0);

                    char chatat5 = (correctWord.charAt(ansCount));


                    Log.e("integersSize", remainingBlanks + "------------>" + chatat5);
                    String replaceData5 = null;

                    if (clickedText.matches(String.valueOf(chatat5))) {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.white));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                        String str = displayWord;


                        // Builds the new word from the text before the blank, the expected letter
                        // and the text after it.
                        replaceData5 = str.substring(0, ansCount) + chatat5 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData5;
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData5);
                        if (replaceData5.matches(correctWord)) {
                            tts.speak(replaceData5, TextToSpeech.QUEUE_FLUSH, null);

                            onWordCompleted();

                        }


                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.white));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    if (remainingBlanks.size() == 0) {
                        // Disabling only the pressed button keeps the others clickable, but with
                        // no blanks left those clicks end in the swallowed exception.
                        buttonSix.setEnabled(false);
                    }


                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat5 + "------>" + replaceData5);
                    Log.e("getTextData", clickedText);
                    break;

                case R.id.btn_seven:

                    stop_sound();
                    // Seventh button: the same check, with buttonSeven marked.
                    clickedText = buttonSeven.getText().toString();
                    ansCount = remainingBlanks.get(0);

                    char chatat6 = (correctWord.charAt(ansCount));


                    Log.e("integersSize", remainingBlanks + "------------>" + chatat6);
                    String replaceData6 = null;

                    if (clickedText.matches(String.valueOf(chatat6))) {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.white));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                        String str = displayWord;


                        replaceData6 = str.substring(0, ansCount) + chatat6 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData6;
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData6);

                        if (replaceData6.matches(correctWord)) {
                            tts.speak(replaceData6, TextToSpeech.QUEUE_FLUSH, null);

                            onWordCompleted();

                        }

                        // Here the empty-list check also sits inside the success branch; the check
                        // after the branch tests the same condition and leaves the same result.
                        if (remainingBlanks.size() == 0) {
                            buttonSeven.setEnabled(false);
                        }

                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.white));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    if (remainingBlanks.size() == 0) {
                        buttonSeven.setEnabled(false);
                    }
                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat6 + "------>" + replaceData6);
                    Log.e("getTextData", clickedText);
                    break;

                case R.id.btn_eight:

                    stop_sound();
                    // Eighth button: the same logic, with buttonEight highlighted.
                    clickedText = buttonEight.getText().toString();
                    ansCount = remainingBlanks.get(0);

                    char chatat7 = (correctWord.charAt(ansCount));


                    Log.e("integersSize", remainingBlanks + "------------>" + chatat7);
                    String replaceData7 = null;

                    if (clickedText.matches(String.valueOf(chatat7))) {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.white));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                        String str = displayWord;


                        replaceData7 = str.substring(0, ansCount) + chatat7 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData7;
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData7);
                        // The whole answer is compared, so a word only counts as complete when
                        // every blank holds its original letter.
                        if (replaceData7.matches(correctWord)) {
                            tts.speak(replaceData7, TextToSpeech.QUEUE_FLUSH, null);

                            onWordCompleted();

                        }


                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.white));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    if (remainingBlanks.size() == 0) {
                        buttonEight.setEnabled(false);
                    }
                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat7 + "------>" + replaceData7);
                    Log.e("getTextData", clickedText);
                    break;

                case R.id.btn_nine:


                    stop_sound();
                    // Ninth button: the same comparison against the leftmost blank, with
                    // buttonNine marked.
                    clickedText = buttonNine.getText().toString();
                    ansCount = remainingBlanks.get(0);

                    char chatat8 = (correctWord.charAt(ansCount));


                    Log.e("integersSize", remainingBlanks.size() + "------------>" + chatat8);
                    String replaceData8 = null;

                    if (clickedText.matches(String.valueOf(chatat8))) {

                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.white));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));


                        String str = displayWord;


                        replaceData8 = str.substring(0, ansCount) + chatat8 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData8;
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData8);
                        // Reaching the full word hands control to onWordCompleted, which chooses
                        // demo or test scoring.
                        if (replaceData8.matches(correctWord)) {
                            tts.speak(replaceData8, TextToSpeech.QUEUE_FLUSH, null);

                            onWordCompleted();
                        }

                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.white));
                        buttonTen.setTextColor(getResources().getColor(R.color.color_main));

                    }

                    if (remainingBlanks.size() == 0) {
                        buttonNine.setEnabled(false);
                    }

                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat8 + "------>" + replaceData8);
                    Log.e("getTextData", clickedText);
                    break;

                case R.id.btn_ten:

                    stop_sound();
                    // Tenth button: the same sequence, with buttonTen highlighted.
                    clickedText = buttonTen.getText().toString();
                    ansCount = remainingBlanks.get(0);

                    char chatat9 = (correctWord.charAt(ansCount));


                    Log.e("integersSize", remainingBlanks + "------------>" + chatat9);
                    String replaceData9 = null;

                    if (clickedText.matches(String.valueOf(chatat9))) {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game_green));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.white));

                        String str = displayWord;


                        replaceData9 = str.substring(0, ansCount) + chatat9 + str.substring(ansCount + 1);

                        Log.e("str.charAt(c)", "" + str.charAt(ansCount));
                        displayWord = replaceData9;
                        remainingBlanks.remove(0);
                        questionView.setText(replaceData9);
                        // Speech uses the fragment's own engine, while prompts go through the host
                        // in startSpeak1.
                        if (replaceData9.matches(correctWord)) {
                            tts.speak(replaceData9, TextToSpeech.QUEUE_FLUSH, null);

                            onWordCompleted();

                        }


                    } else {
                        MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        buttonTen.setBackground(getResources().getDrawable(R.drawable.bg_word_game_red));
                        buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_word_game));
                        buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_word_game));


                        buttonOne.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTwo.setTextColor(getResources().getColor(R.color.color_main));
                        buttonThree.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFour.setTextColor(getResources().getColor(R.color.color_main));
                        buttonFive.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSix.setTextColor(getResources().getColor(R.color.color_main));
                        buttonSeven.setTextColor(getResources().getColor(R.color.color_main));
                        buttonEight.setTextColor(getResources().getColor(R.color.color_main));
                        buttonNine.setTextColor(getResources().getColor(R.color.color_main));
                        buttonTen.setTextColor(getResources().getColor(R.color.white));

                    }

                    if (remainingBlanks.size() == 0) {
                        buttonTen.setEnabled(false);
                    }

                    Log.e("integersSizeAfter", "" + remainingBlanks);
                    Log.e("chatAt", chatat9 + "------>" + replaceData9);
                    Log.e("getTextData", clickedText);
                    break;


            }


        } catch (Exception ex) {

            ex.printStackTrace();
        }


    }

    /**
     * Text of the pressed button, set at the start of each case and compared with the expected
     * letter.
     */
    String clickedText;
    Random shuffleRandom;

    /**
     * Order matters here: calling initViews before startFragment would reach a host field that is
     * not yet set, and initViews before findViews would write to widgets that are not yet bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_word_game, container, false);
        startFragment();
        load_textToSpeech();
        findViews();
        initViews();
        return rootView;
    }

    /**
     * Stops any speech and shuts the engine down, releasing its resources. The null check covers a
     * construction that failed inside load_textToSpeech.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

    }

    /**
     * Interface callback of this class. The engine in load_textToSpeech reports to its own
     * anonymous listener instead. On success this returns from Lollipop on and shows a long toast
     * on older versions.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return;
            } else {
                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Host audio is stopped whenever the fragment pauses, so prompts do not keep playing after the
     * screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        stop_sound();
    }

    /**
     * Opens the same dialog with the flag set, so its Next button ends the level instead of
     * opening another game.
     */
    public void openCompleteDialog(Context context) {
        openTrueDialog(context, true);
    }

    /**
     * Shows the success dialog, which cannot be cancelled. Its Next button is the only way
     * forward, so every round continues from the click handler below.
     */
    public void openTrueDialog(Context context, final boolean show_complete_level) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_true_answer);
            // The window is sized to the full display width with wrapped height and a transparent
            // background, letting the layout draw its own shape.
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copies the current window attributes before overriding size, gravity and animation,
            // so other window settings are kept.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(layoutParams);
            // Back and outside taps cannot close the dialog, so the player cannot skip the
            // navigation step.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView congoText, rightText;

            congoText = (TextView) dialog.findViewById(R.id.tv_congo);
            rightText = (TextView) dialog.findViewById(R.id.tv_right);

            Typeface proximaTypeface;
            proximaTypeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            congoText.setTypeface(proximaTypeface, Typeface.BOLD);
            rightText.setTypeface(proximaTypeface, Typeface.BOLD);

            final LinearLayout next = (LinearLayout) dialog.findViewById(R.id.ll_next);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before anything else, so a quick double tap cannot start two
                    // fragment transactions or two level endings.
                    next.setClickable(false);
                    next.setEnabled(false);
                    if (((dialog != null) && dialog.isShowing())) {
                        dialog.dismiss();
                    }
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                    // false opens the next game through nextFragment; true goes to
                    // openCompleteLevelActivity, which handles demo and test endings.
                    if (show_complete_level == false) {
                        nextFragment();
                    } else {
                        openCompleteLevelActivity();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prompts are spoken by the host activity, chosen by mode name; the fragment's own engine only
     * reads the finished word.
     */
    public void startSpeak1(String str) {
        if (activityName.equalsIgnoreCase("TestActivity")) {
            testActivity.startSpeak1(str);
        } else {
            demoActivity.startSpeak1(str);
        }
    }

    /**
     * Forwards to the same host as startSpeak1, so stopping reaches whatever that host is playing.
     */
    public void stop_sound() {
        if (activityName.equalsIgnoreCase("TestActivity")) {
            testActivity.stop_sound();
        } else {
            demoActivity.stop_sound();
        }
    }


    /**
     * Demo-mode scoring for a solved word. It speaks the praise, records the solved id, advances
     * the shared progress counters and opens the success or complete dialog.
     */
    public void trueAnsStatus() {
        startSpeak1(getString(R.string.right_ans));

        // When more than one keyword game was visited, the solved game's id is saved so the next
        // word game's pass in initViews skips an entry with that id; otherwise the fixed number
        // shown here is stored.
        Share.sub_stage_id = (keywordGameCount > 1) ? (currentGames.get(0).getId()) : 1111111;
        Share.firstFalse = true;
        // The right and wrong counters both rise by 10 and the bar follows the right counter. For
        // example, progress_True at 30 becomes 40, and the bar and final value become 40 as well.
        FragmentActivity.progress_True += 10;
        FragmentActivity.progress_game = FragmentActivity.progress_True;
        FragmentActivity.progress_Wrong += 10;
        FragmentActivity.final_ProgressBar = FragmentActivity.progress_game;
        demoActivity.progressUpdate(FragmentActivity.progress_game);
        Log.e(TAG, "WordGameFragment :: trueAnsStatus: total_progressBar >>> " + FragmentActivity.Total_ProgressBar);
        // Equality with the total ends the level. With Total_ProgressBar at 40 and the bar now at
        // 40, the complete dialog opens; any other value leads to the next game.
        if (FragmentActivity.final_ProgressBar == FragmentActivity.Total_ProgressBar) {
            openCompleteDialog(getActivity());
        } else {
            openTrueDialog(getActivity(), false);
        }
        Log.e(TAG, "WordGameFragment trueAnsStatus : Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);

    }

    /**
     * Single exit from the click handler once the word is whole. Only "DemoLevelActivity" gets
     * demo scoring; any other mode name uses test scoring.
     */
    void onWordCompleted() {
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            trueAnsStatus();
        } else {
            test_trueAnswer();
        }

    }

}
