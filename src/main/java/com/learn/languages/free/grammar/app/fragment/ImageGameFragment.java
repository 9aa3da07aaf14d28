/*
 * Runs one round of a picture quiz inside a host activity. It picks one game of the select-image
 * type from the shared game list in Share, shows its question and up to four answer words, each
 * over a circular picture, and judges a tapped picture by comparing its word with the game's
 * correct answer. onCreateView calls startFragment, TextToSpeakOut, findViews and initViews in
 * that order; initViews picks the game and calls nextSteps to fill the slots from local files,
 * Base64 data or network loads. Each answer updates shared progress and wrong-answer lists and
 * opens a result dialog, whose button either opens the next game through nextFragment or ends the
 * level or test.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Runs in one of two modes chosen by the "Activity" argument. Demo mode works against the host's
 * progress fields and puts a missed game back so it is asked again later. Test mode removes each
 * game once it is answered, counts wrong answers and grades the whole test at the end. Spoken
 * feedback and sound stopping go through the host activity, while the speak button and SpeakOut
 * use the fragment's own TextToSpeech engine.
 */
public class ImageGameFragment extends Fragment implements TextToSpeech.OnInitListener, View.OnClickListener {

    /**
     * Log tag shared by most log calls in this class; it is public, static and not final, so any
     * code that reassigns it changes the tag for every instance.
     */
    public static String TAG="TAG";
    /**
     * Containers for the four answer slots. Only the fourth is changed here: nextSteps hides it
     * when the game's answer JSON has three entries, and nothing in this class shows it again;
     * nextFragment builds a new instance for every following game, so the hidden state does not
     * carry over.
     */
    RelativeLayout mainLayout1,mainLayout2,mainLayout3,mainLayout4;
    RelativeLayout peopleLayout1,peopleLayout2,peopleLayout3,peopleLayout4;
    /**
     * findViews binds questionView and titleView to the same heading view, so the bold font set
     * through titleView and the question text set through questionView land on one widget, and the
     * speak button reads its text back from that widget.
     */
    TextView questionView,titleView;
    /**
     * Picture and tap target of each slot. A slot's click handler judges the tap by the word in
     * the matching hint text, not by the picture, and recolours this view's border to show the
     * result.
     */
    CircleImageView circleImage1,circleImage2,circleImage3,circleImage4;
    /**
     * Answer word shown in each slot. Its text is what the click handlers compare, ignoring case,
     * with the game's correct answer, so nextSteps must move a slot's word and its picture
     * together whenever it rearranges the slots.
     */
    TextView hintText1,hintText2,hintText3,hintText4;
    /**
     * Spinners for the four slots, made visible in initViews and hidden one at a time as each
     * slot's picture is decoded, downloaded or replaced by the broken-image drawable; a slot whose
     * load never starts keeps its spinner.
     */
    ProgressBar progressBar1,progressBar2,progressBar3,progressBar4;
    ImageView speakButton;
    Typeface typeface;
    /**
     * optionRandom chooses the slot arrangement in nextSteps; shuffleRandom is created in
     * initViews and not drawn from in this class.
     */
    Random shuffleRandom,optionRandom;
    DatabaseAdapter databaseAdapter;
    View rootView;
    /**
     * Speech engine owned by the fragment, created in TextToSpeakOut and shut down in onDestroy.
     * The speak button and SpeakOut speak through it, while startSpeak1 sends spoken feedback to
     * the host activity instead.
     */
    private TextToSpeech tts;
    /**
     * Host activity in demo mode. startFragment sets only one of demoActivity and testActivity by
     * casting getActivity(), so the other stays null and each use must sit behind the same mode
     * test that chose it.
     */
    FragmentActivity demoActivity;
    TestActivity testActivity;
    int soundStreamId;
    /**
     * Playback volume between 0 and 1 passed to every SoundPool call, computed at the end of
     * initViews from the music stream level; before that it holds 0.
     */
    float volume;
    /**
     * Stamped just before the first nextSteps call; the elapsed and score fields on the next lines
     * are filled only in the timing branch of nextSteps.
     */
    long startTimeMillis;
    long elapsedMillis;
    int elapsedSeconds,totalQuestions,timePenalty,scorePercent,clickCount,attemptCount;
    /**
     * Set by the speech engine's init callback when no game is loaded yet, so that nextSteps
     * speaks the question prompt once the game is set; this covers either order of engine start-up
     * and game loading.
     */
    boolean speakPending = false;
    int falseCount = 0;
    /**
     * Set when the right picture is tapped; startFragment clears it for each new view.
     */
    boolean answered = false;
    /**
     * The game on screen. Both initViews paths add at most one entry, so every game read in this
     * class uses index 0 and totalQuestions ends as 0 or 1.
     */
    ArrayList<DataGameObject1> currentGames = new ArrayList<>();
    /**
     * questionIndex starts at -1 so the first nextSteps call moves it to 0. currentIndex is not
     * changed by this class and only picks the question text. foundIndex records where the demo
     * game sits in Share.sub_Stage_GameList so that trueAnsStatus can remove it by position.
     */
    int questionIndex = -1,optionIndex,retryCount = 0,currentIndex = 0,foundIndex;
    /**
     * nextGameIndex is drawn afresh in nextFragment before calculate_id or the type dispatch reads
     * it. imageGameCount counts image games seen in demo mode and decides what falseAnsStatus
     * stores in Share.sub_stage_id. buttonNumber comes from the "button" argument, default 1, and
     * is passed on to every following screen.
     */
    int randomIndex = 0,imageGameCount = 0, nextGameIndex = 1, score = 0,buttonNumber = 1;
    /**
     * answerKeyN and answerImageN hold the Nth name of the game's answer JSON and the image file
     * name stored under it. shownKeyN holds the image file name placed in slot N after the
     * rearrangement; for example with optionIndex 3, shownKey1 is answerImage3 and shownKey3 is
     * answerImage1.
     */
    String shownKey1,shownKey2,shownKey3,shownKey4,answerKey1,answerKey2,answerKey3,answerKey4,answerImage1,answerImage2,answerImage3,answerImage4;
    /**
     * nextRandom is created in each nextFragment call and reused by calculate_id for its redraws;
     * listRandom chooses which image game test mode shows.
     */
    Random nextRandom,listRandom = new Random();
    /**
     * Makes demo mode keep only the first image game that passes the skip rule in initViews; reset
     * in startFragment.
     */
    boolean imageFound = false;
    /**
     * Folder of the downloaded images with a trailing slash, derived in nextSteps from the first
     * file in Share.downloaded_image_from_storage; stays empty when no downloads are listed.
     */
    String imageDirectory = "";
    /**
     * Mode name read from the "Activity" argument. Speech and sound routing test it against
     * "TestActivity", while game choice and answer handling test it against "DemoLevelActivity";
     * the two kinds of test agree only for those two names.
     */
    String activityName = "DemoLevelActivity";
    /**
     * Every image game found in test mode, from which one is drawn at random.
     */
    ArrayList<DataGameObject1> imageGames = new ArrayList<>();

    /**
     * Creates the speech engine and, when it reports success, speaks the loaded game's question
     * followed by a fixed prompt string through startSpeak1. Setup and language problems are only
     * logged or printed, so no exception leaves this method.
     */
    private void TextToSpeakOut() {
        try {
           // The engine starts asynchronously and calls this listener later, so the callback may
           // run before or after initViews has loaded a game; the branch on currentGames below
           // handles both cases.
           tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // Each setLanguage call replaces the language chosen by the previous one,
                        // so the engine ends on the second locale when that one is available; the
                        // two results are only checked to log which language lacks data or
                        // support.
                        int result = tts.setLanguage(Locale.US);
                        int result1 = tts.setLanguage(new Locale("hi"));
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "ENGLISH Language is not supported");
                        }
                        if (result1 == TextToSpeech.LANG_MISSING_DATA
                                || result1 == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "hindi Language is not supported");
                        }
                        // If a game is already loaded the prompt is spoken now; otherwise
                        // speakPending asks nextSteps to speak it once the game is set. Example:
                        // the engine reports success while currentGames is empty, speakPending
                        // becomes true, and the later nextSteps call speaks the prompt.
                        if (currentGames != null && currentGames.size() > 0) {
                            // The prompt is the game's question text with a string resource
                            // appended, spoken by the host activity rather than by this engine.
                            startSpeak1(currentGames.get(0).getQuestion() + getString(R.string.fragment_imagegame_speak));
                            speakPending = false;
                        } else speakPending = true;
                    } else {
                        Log.e("TTS", "Initilization Failed!");
                    }
            }
        });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In demo mode, redraws nextGameIndex until the game at that position in
     * Share.sub_Stage_GameList has an id different from the current game, so the next screen is
     * not the game just shown. It reads nextRandom, which nextFragment creates before calling
     * here.
     */
    private void calculate_id() {

        int size = Share.sub_Stage_GameList.size();

        // With a single game every draw returns index 0, so no redraw is attempted and that game
        // may be shown again.
        if(size > 1) {

            boolean sameId = false;
            do {

                Log.e(TAG, "nextFragment: current id >> " + currentGames.get(currentIndex).getId());
                Log.e(TAG, "nextFragment: new id >> " + Share.sub_Stage_GameList.get(nextGameIndex).getId());

                // Example: ids [7, 9] with current game 7 and a first draw of 0 gives 7 == 7, so
                // another draw follows; a draw of 1 gives 9 and the loop ends with nextGameIndex
                // 1.
                if (currentGames.get(currentIndex).getId() == Share.sub_Stage_GameList.get(nextGameIndex).getId()) {

                    // Draws over the whole list, including the current game's own index, so the
                    // loop may repeat several times before it lands on a different id.
                    nextGameIndex = 0 + nextRandom.nextInt(size);
                    Log.e(TAG, "nextFragment: while loop >>>");

                    sameId = true;

                } else {

                    // A different id ends the loop with nextGameIndex pointing at the game
                    // nextFragment will open.
                    sameId = false;
                }
            }
            while (sameId == true);
        }
    }

    /**
     * Binds every view field from rootView. It has to run after rootView is inflated and before
     * initViews, whose listener setup, fonts and text changes all use these fields.
     */
    private void findViews() {

        titleView = (TextView) rootView.findViewById(R.id.tv_heading);
        peopleLayout1 = (RelativeLayout) rootView.findViewById(R.id.rv_people1);
        peopleLayout2 = (RelativeLayout) rootView.findViewById(R.id.rv_people2);
        peopleLayout3 = (RelativeLayout) rootView.findViewById(R.id.rv_people3);
        peopleLayout4 = (RelativeLayout) rootView.findViewById(R.id.rv_people4);
        mainLayout1 = (RelativeLayout) rootView.findViewById(R.id.rl_main_1);
        mainLayout2 = (RelativeLayout) rootView.findViewById(R.id.rl_main_2);
        mainLayout3 = (RelativeLayout) rootView.findViewById(R.id.rl_main_3);
        mainLayout4 = (RelativeLayout) rootView.findViewById(R.id.rl_main_4);
        circleImage1 = (CircleImageView) rootView.findViewById(R.id.iv_people1);
        circleImage2 = (CircleImageView) rootView.findViewById(R.id.iv_people2);
        circleImage3 = (CircleImageView) rootView.findViewById(R.id.iv_people3);
        circleImage4 = (CircleImageView) rootView.findViewById(R.id.iv_people4);
        hintText1 = (TextView) rootView.findViewById(R.id.tv_hint_1);
        hintText2 = (TextView) rootView.findViewById(R.id.tv_hint_2);
        hintText3 = (TextView) rootView.findViewById(R.id.tv_hint_3);
        hintText4 = (TextView) rootView.findViewById(R.id.tv_hint_4);
        // Speak button that replays the question; its listener is attached in initLister.
        speakButton = (ImageView) rootView.findViewById(R.id.iv_speak);
        questionView = (TextView) rootView.findViewById(R.id.tv_heading);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar_1);
        progressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar_2);
        progressBar3 = (ProgressBar) rootView.findViewById(R.id.progressBar_3);
        progressBar4 = (ProgressBar) rootView.findViewById(R.id.progressBar_4);
    }

    /**
     * Crops a bitmap to a circle of diameter pixels. The source is scaled to a pixels-by-pixels
     * square unless it already has that size, a filled circle is drawn on a transparent ARGB_8888
     * bitmap, and the source is drawn over it with SRC_IN so only pixels inside the circle remain.
     * Returns null when the input is null or memory runs out.
     */
    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = null;

        try {
            Bitmap smallBitmap = bitmap;
            // Example: pixels 200 with a 400 by 300 source gives a scaled 200 by 200 copy whose
            // aspect ratio is not kept; a 200 by 200 source is used as it is, without a copy.
            if (bitmap.getWidth() == pixels && bitmap.getHeight() == pixels) {
                smallBitmap = bitmap;

            } else {
                // The last argument false turns off bilinear filtering, so the scaled copy is
                // sampled from nearest pixels.
                smallBitmap = Bitmap.createScaledBitmap(bitmap, pixels, pixels, false);
            }
            // The output bitmap takes the square's size and a format with an alpha channel, which
            // the transparent corners need.
            result = Bitmap.createBitmap(smallBitmap.getWidth(), smallBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, smallBitmap.getWidth(), smallBitmap.getHeight());
            // Anti-aliasing smooths the circle's edge so the cut does not look jagged.
            paint.setAntiAlias(true);
            // Fills the new bitmap with fully transparent black so pixels outside the circle stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            // Circle centred in the square with radius half the width; for 200 pixels the centre
            // is (100, 100) and the radius 100. Integer division means an odd size such as 201
            // gives centre 100 and radius 100.
            canvas.drawCircle(smallBitmap.getWidth() / 2, smallBitmap.getHeight() / 2, smallBitmap.getWidth() / 2, paint);
            // SRC_IN keeps the source only where the destination already has alpha, which here is
            // the circle just drawn, so the corners are cut away.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Source and destination rectangles are the same full square, so the picture is copied
            // one to one over the circle.
            canvas.drawBitmap(smallBitmap, rect, rect, paint);
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError o) {
        }
        // Null when either exception was caught, so a caller must handle a missing result.
        return result;
    }

    /**
     * Attaches the tap handlers. The four picture handlers share one pattern: count the tap,
     * compare the slot's word with the correct answer, lock all four slots, colour the tapped
     * border, play a sound and hand over to the mode's right-answer or wrong-answer routine.
     */
    private void initLister() {

        // Slot 1 handler; the handlers for slots 2 to 4 differ only in which hint text they
        // compare and which picture gets the coloured border.
        circleImage1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                clickCount++;
                Log.e("iv_people1",""+clickCount);
                // The comparison ignores case and uses the visible word, so the game's correct
                // answer must equal one of the answer JSON names, apart from case, for any slot to
                // count as right.
                if (hintText1.getText().toString().equalsIgnoreCase(currentGames.get(0).getCorrect_answer())) {
                    Log.e("ScoreRight",""+score);
                    // Plays the sound stored under key 1 at the fragment's volume on both
                    // channels, priority 1, no loop, normal rate; the same key is used by the
                    // dialog buttons and the speak button.
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                    Log.e("Play","play2");
                    // The main colour on a border marks the tapped slot as right; width 5 makes it
                    // stand out from the default border.
                    circleImage1.setBorderColor(getResources().getColor(R.color.color_main));
                    circleImage1.setBorderWidth(5);
                    // Every slot is made both unclickable and disabled, so only one answer per
                    // game is taken; the slots stay locked until the next fragment replaces this
                    // one.
                    circleImage1.setClickable(false);
                    circleImage2.setClickable(false);
                    circleImage3.setClickable(false);
                    circleImage4.setClickable(false);
                    circleImage1.setEnabled(false);
                    circleImage2.setEnabled(false);
                    circleImage3.setEnabled(false);
                    circleImage4.setEnabled(false);
                    answered = true;
                    // Demo mode updates progress and opens the dialog inside trueAnsStatus; any
                    // other mode name goes to test_trueAnswer.
                    if(activityName.equalsIgnoreCase("DemoLevelActivity"))   trueAnsStatus();
                    else test_trueAnswer();
                } else {
                    circleImage1.setClickable(false);
                    circleImage2.setClickable(false);
                    circleImage3.setClickable(false);
                    circleImage4.setClickable(false);
                    circleImage1.setEnabled(false);
                    circleImage2.setEnabled(false);
                    circleImage3.setEnabled(false);
                    circleImage4.setEnabled(false);
                    // The sound under key 0 is played only when the shared SoundPool exists; the
                    // returned stream id is kept in soundStreamId.
                    if(MainApplication.soundPool!=null) {
                        soundStreamId = MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                        Log.e("Play", "play");
                    }
                    // A red border marks the tapped slot wrong; the right slot is not highlighted,
                    // and the correct word is shown in the dialog instead.
                    circleImage1.setBorderColor(getResources().getColor(R.color.color_red));
                    circleImage1.setBorderWidth(5);
                    // Demo mode records the miss and then shows the correct answer itself;
                    // test_falseAnswer in test mode removes the game and decides on its own which
                    // dialog to open.
                    if(activityName.equalsIgnoreCase("DemoLevelActivity")) {
                        falseAnsStatus();
                        openFalseDialog(getActivity(), currentGames.get(0).getCorrect_answer());
                    }
                    else test_falseAnswer();
                }
            }
        });

        // Slot 2 follows the same flow as slot 1, judged by hintText2 and marking circleImage2.
        circleImage2.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                clickCount++;
                Log.e("iv_people2",""+clickCount);
                if (hintText2.getText().toString().equalsIgnoreCase(currentGames.get(0).getCorrect_answer())) {
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                    Log.e("ScoreRight",""+score);

                    circleImage2.setBorderColor(getResources().getColor(R.color.color_main));
                    circleImage2.setBorderWidth(5);
                    circleImage1.setClickable(false);
                    circleImage2.setClickable(false);
                    circleImage3.setClickable(false);
                    circleImage4.setClickable(false);
                    circleImage1.setEnabled(false);
                    circleImage2.setEnabled(false);
                    circleImage3.setEnabled(false);
                    circleImage4.setEnabled(false);
                    answered = true;
                    if(activityName.equalsIgnoreCase("DemoLevelActivity"))   trueAnsStatus();
                    else test_trueAnswer();
                } else {
                    circleImage1.setClickable(false);
                    circleImage2.setClickable(false);
                    circleImage3.setClickable(false);
                    circleImage4.setClickable(false);
                    circleImage1.setEnabled(false);
                    circleImage2.setEnabled(false);
                    circleImage3.setEnabled(false);
                    circleImage4.setEnabled(false);
                    if(MainApplication.soundPool!=null) {
                        soundStreamId = MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                    }
                    circleImage2.setBorderColor(getResources().getColor(R.color.color_red));
                    circleImage2.setBorderWidth(5);
                    if(activityName.equalsIgnoreCase("DemoLevelActivity")) {
                        falseAnsStatus();
                        openFalseDialog(getActivity(), currentGames.get(0).getCorrect_answer());
                    }
                    else test_falseAnswer();
                }
            }
        });

        // Slot 3 follows the same flow, judged by hintText3. The TargetApi and RequiresApi
        // annotations on these handlers only inform lint and change nothing at run time.
        circleImage3.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                clickCount++;
                Log.e("iv_people3",""+clickCount);
                if (hintText3.getText().toString().equalsIgnoreCase(currentGames.get(0).getCorrect_answer())) {
                    Log.e("ScoreRight",""+score);
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                    circleImage3.setBorderColor(getResources().getColor(R.color.color_main));
                    circleImage3.setBorderWidth(5);
                    circleImage1.setClickable(false);
                    circleImage2.setClickable(false);
                    circleImage3.setClickable(false);
                    circleImage4.setClickable(false);
                    circleImage1.setEnabled(false);
                    circleImage2.setEnabled(false);
                    circleImage3.setEnabled(false);
                    circleImage4.setEnabled(false);
                    answered = true;
                    if(activityName.equalsIgnoreCase("DemoLevelActivity"))   trueAnsStatus();
                    else test_trueAnswer();
                } else {
                    circleImage1.setClickable(false);
                    circleImage2.setClickable(false);
                    circleImage3.setClickable(false);
                    circleImage4.setClickable(false);
                    circleImage1.setEnabled(false);
                    circleImage2.setEnabled(false);
                    circleImage3.setEnabled(false);
                    circleImage4.setEnabled(false);
                    if(MainApplication.soundPool!=null) {
                        soundStreamId = MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                    }
                    circleImage3.setBorderColor(getResources().getColor(R.color.color_red));
                    circleImage3.setBorderWidth(5);
                    if(activityName.equalsIgnoreCase("DemoLevelActivity")) {
                        falseAnsStatus();
                        openFalseDialog(getActivity(), currentGames.get(0).getCorrect_answer());
                    }
                    else test_falseAnswer();
                }
            }
        });

        // Slot 4 follows the same flow, judged by hintText4; in a three-answer game its container
        // is hidden, so this view cannot be tapped.
        circleImage4.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                clickCount++;
                Log.e("iv_people4",""+clickCount);
                if (hintText4.getText().toString().equalsIgnoreCase(currentGames.get(0).getCorrect_answer())) {
                    Log.e("ScoreRight",""+score);
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                    circleImage4.setBorderColor(getResources().getColor(R.color.color_main));
                    circleImage4.setBorderWidth(5);
                    circleImage1.setClickable(false);
                    circleImage2.setClickable(false);
                    circleImage3.setClickable(false);
                    circleImage4.setClickable(false);
                    circleImage1.setEnabled(false);
                    circleImage2.setEnabled(false);
                    circleImage3.setEnabled(false);
                    circleImage4.setEnabled(false);
                    answered = true;
                    if(activityName.equalsIgnoreCase("DemoLevelActivity"))   trueAnsStatus();
                    else test_trueAnswer();
                } else {
                    circleImage1.setClickable(false);
                    circleImage2.setClickable(false);
                    circleImage3.setClickable(false);
                    circleImage4.setClickable(false);
                    circleImage1.setEnabled(false);
                    circleImage2.setEnabled(false);
                    circleImage3.setEnabled(false);
                    circleImage4.setEnabled(false);
                    if(MainApplication.soundPool!=null) {
                        soundStreamId = MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                    }
                    circleImage4.setBorderColor(getResources().getColor(R.color.color_red));
                    circleImage4.setBorderWidth(5);
                    if(activityName.equalsIgnoreCase("DemoLevelActivity")) {
                        falseAnsStatus();
                        openFalseDialog(getActivity(), currentGames.get(0).getCorrect_answer());
                    }
                    else test_falseAnswer();
                }
            }
        });

        // Replays the question aloud: plays the key 1 sound, spins the button with the clockwise
        // animation and speaks the heading text through the fragment's own engine.
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                Animation startRotateAnimation = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.clockwise);
                speakButton.startAnimation(startRotateAnimation);
                // QUEUE_FLUSH drops anything still queued on this engine, so repeated taps restart
                // the question instead of stacking copies of it.
                tts.speak(questionView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
    }

    /**
     * Prepares the screen and chooses the game. It applies the font, shows the spinners and
     * attaches the handlers, then picks one image game from Share.sub_Stage_GameList according to
     * the mode. With no game to show it moves on through nextFragment and returns; otherwise
     * nextSteps fills the slots and the sound volume is computed.
     */
    private void initViews() {
        shuffleRandom=new Random();
        optionRandom=new Random();
        // Loads the font from the app assets; each dialog loads the same file again for its own
        // views.
        typeface= Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        // The heading gets the bold style of this font; the four answer words use the regular
        // style.
        titleView.setTypeface(typeface, Typeface.BOLD);
        hintText1.setTypeface(typeface);
        hintText2.setTypeface(typeface);
        hintText3.setTypeface(typeface);
        hintText4.setTypeface(typeface);
        // Spinners are shown before any image work, so each slot shows loading until nextSteps or
        // a network callback hides its spinner.
        progressBar1.setVisibility(View.VISIBLE);
        progressBar2.setVisibility(View.VISIBLE);
        progressBar3.setVisibility(View.VISIBLE);
        progressBar4.setVisibility(View.VISIBLE);
        // Handlers are attached before the game is chosen; taps are still harmless until then
        // because currentGames is only read inside them.
        initLister();

        // Fields outlive the fragment's view, so if onCreateView runs again on the same instance
        // both game lists start empty instead of keeping the previous pick.
        if(currentGames !=null && currentGames.size()>0)  currentGames.clear();
        if(imageGames !=null && imageGames.size()>0)  imageGames.clear();

        if(activityName.equalsIgnoreCase("DemoLevelActivity")) {

            Log.e(TAG, "initViews: ImageGameFragment Share.final_ProgressBar :: " + demoActivity.final_ProgressBar);
            // Restores the host's progress bar to the value saved by the previous screen before
            // anything is answered here.
            demoActivity.progressUpdate(demoActivity.final_ProgressBar);

            // Demo mode walks the whole list: every image-type entry adds to imageGameCount, but
            // only the first one that passes the skip rule is kept. Example: list [word game,
            // image id 4, image id 5] with Share.sub_stage_id 4 skips id 4, keeps id 5 with
            // foundIndex 2, and ends with imageGameCount 2.
            for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                    imageGameCount++;
                    if (!imageFound) {
                        if (currentGames != null && currentGames.size() > 0) currentGames.clear();

                        // skip the game that was just answered wrong, unless it is the only one left
                        if (Share.sub_Stage_GameList.get(i).getId() != Share.sub_stage_id || Share.sub_Stage_GameList.size() == 1) {
                            foundIndex = i;
                            // Once a game is kept, later image entries are only counted, so
                            // foundIndex stays on the first match.
                            imageFound = true;
                            currentGames.add(Share.sub_Stage_GameList.get(i));
                        }
                    }
                }
            }
        } else {
            // Test mode collects every image game and shows one at random; an empty shared list
            // sends it straight to nextFragment, whose size check then opens the completion
            // dialog.
            if (Share.sub_Stage_GameList != null && Share.sub_Stage_GameList.size() > 0) {
                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                        imageGames.add(Share.sub_Stage_GameList.get(i));
                    }
                }

                if (imageGames.size() > 1) {
                    int size = imageGames.size();
                    // nextInt(size) gives 0 to size minus 1, so with three image games each is
                    // picked with chance one third; the single-game case below takes index 0
                    // without drawing.
                    randomIndex = 0 + listRandom.nextInt(size);
                    currentGames.add(imageGames.get(randomIndex));
                } else if (imageGames.size() == 1) {
                    currentGames.add(imageGames.get(0));
                }

            } else {

                // Returns right after handing over, so no slot is filled for a screen that is
                // being replaced.
                nextFragment();
                return;
            }
        }

        Log.e(TAG, "onCreate: ImageGameFragment game_data: "+currentGames.size());

        // No image game matched, for example when the only image game is the one just missed while
        // other games remain, so this screen hands over to another game at once.
        if(currentGames != null && currentGames.size() == 0){
            nextFragment();
            return;
        }
        try {
            // Start time for the scoring done in the timing branch of nextSteps.
            startTimeMillis=System.currentTimeMillis();
            // Errors while filling the slots are printed and swallowed, so the volume setup below
            // still runs.
            nextSteps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes the hardware volume keys change the music stream while this activity is in front,
        // the same stream whose level sets the sound volume.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Ratio of current to maximum music level; for example level 6 of 15 gives 0.4, used as
        // both left and right volume in every SoundPool.play call.
        volume = actualVolume / maxVolume;
        // Number of loaded games, 0 or 1 here; it is set after nextSteps has returned, so the
        // first nextSteps call still sees its earlier value.
        totalQuestions=currentGames.size();
    }

    /**
     * Swaps this fragment for the next one in the container R.id.frameLayout, tagged with the new
     * fragment's simple class name, and adds the change to the back stack so a back press can
     * return to the previous screen.
     */
    private void moveToFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens the next game screen. It draws a random entry from Share.sub_Stage_GameList, in demo
     * mode steering away from the current game's id, maps that entry's type text to a fragment
     * class and replaces this fragment with it. With an empty list the level or test is over and
     * the completion dialog opens instead.
     */
    private void nextFragment() {

        // The next fragment receives the same mode name and button number, so both travel
        // unchanged from screen to screen.
        Bundle bundle = new Bundle();
        bundle.putString("Activity",activityName);
        bundle.putInt("button",buttonNumber);

        // Read outside the try block below, so a failure here is not caught by it.
        int size = Share.sub_Stage_GameList.size();
        Log.e(TAG, "ImageGame >> nextFragment: size >> " + size);
        try {

            if (size > 0) {

                // Uniform draw over the full list; for example a size of 5 gives an index from 0
                // to 4.
                nextRandom = new Random();
                nextGameIndex = 0 + nextRandom.nextInt(size);

                // Only demo mode avoids repeating the current game; in test mode the answered game
                // has already been taken off the list by test_trueAnswer or test_falseAnswer
                // before the dialog button calls here.
                if (activityName.equalsIgnoreCase("DemoLevelActivity") && currentGames != null && currentGames.size() > 0) {
                    calculate_id();
                }

                Log.e(TAG, "ImageGame >> nextFragment: openFragment >>>> " + nextGameIndex);

                Fragment fragment = null;

                // Type names are compared with string resources, ignoring case. Several types
                // share one screen: both translate types and fill in the blank open
                // OptionsGameFragment, both write types open WriteGameFragment, and both speak
                // types open SpeakGameFragment.
                if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.suggestion))) {
                    fragment = new SuggestionFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                    fragment = new ScrableGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                    fragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                    fragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                    fragment = new OptionsGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                    fragment = new WriteGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    fragment = new WriteGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    fragment = new SpeakGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    fragment = new SpeakGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                    fragment = new Compare_Words_Fragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                    // Another image game opens a new instance of this class, which picks its own
                    // game in initViews.
                    fragment = new ImageGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                    fragment = new WordGameFragment();
                } else if (Share.sub_Stage_GameList.get(nextGameIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {
                    fragment = new ScrableGame_2_Fragment();
                } else {
                    // A type with no game screen is dropped and another game is picked.
                    Share.sub_Stage_GameList.remove(nextGameIndex);
                    // Each retry runs on a list one entry shorter, so the recursion ends at the
                    // latest when the list is empty and the completion dialog opens.
                    nextFragment();
                    return;
                }
                // Arguments are set before the transaction commits so the new fragment can read
                // them when it builds its view.
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else {
                // Nothing left to play: the completion dialog's button then ends the level or
                // grades the test.
                openCompleteDialog(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen for the current game. It updates the question counters, chooses a slot
     * arrangement, speaks a pending prompt, reads the answer JSON into name and image pairs, and
     * then places words and pictures in the slots for one of four arrangements. Pictures come from
     * downloaded files when Share.downloaded_image_from_storage lists any, otherwise from Base64
     * data, with a network load for any slot that decodes to nothing.
     */
    final void nextSteps() {
        // Per-question tap and attempt counters start at zero for each fill.
        clickCount=0;
        Log.e("TAG","nextSteps");
        attemptCount=0;
        Log.e("TAG",questionIndex+"---->"+currentGames.size());
        // With one game, the first call compares questionIndex -1 with size minus one, 0, and just
        // advances; only a later call, with questionIndex already 0, takes this timing branch and
        // locks all slots.
        if (questionIndex==currentGames.size()-1) {
            elapsedMillis=System.currentTimeMillis()-startTimeMillis;
            elapsedSeconds=(int) (elapsedMillis/1000);
            // Integer arithmetic: with 1 question and 250 seconds elapsed the penalty is 250 / 100
            // = 2 and scorePercent becomes 98; the penalty reaches 100 only after 10000
            // question-seconds.
            timePenalty = ((totalQuestions*elapsedSeconds)/100);
            scorePercent=100-timePenalty;
            Log.e("TAG",""+elapsedSeconds);
            circleImage1.setEnabled(false);
            circleImage2.setEnabled(false);
            circleImage3.setEnabled(false);
            circleImage4.setEnabled(false);
        } else {
            questionIndex++;
        }
        Log.e("TAG",currentIndex+"---->"+currentGames.size());
        // optionIndex runs from 1 to the number of answers, one value for each branch below, so a
        // three-answer game never swaps in the hidden fourth. Every answer has the same chance of
        // landing in the first slot.
        int optionsCount=currentGames.get(0).getOptions_list().size();
        optionIndex=1+optionRandom.nextInt(optionsCount);
        Log.e(TAG, "nextSteps: option :: "+optionIndex);

        // The question text comes from currentIndex while answers and the prompt use index 0; both
        // point at the same single game in this class.
        String question = currentGames.get(currentIndex).getQuestion();
        // Speaks the prompt here only when the speech engine finished first and found no game; in
        // the other order the engine callback speaks it.
        if (speakPending) startSpeak1(currentGames.get(0).getQuestion() + getString(R.string.fragment_imagegame_speak));
        // Concatenation with an empty string turns a null question into the text "null" instead of
        // failing.
        questionView.setText(""+question);

        try {
            // The answers field is a JSON object whose names are shown as the answer words and
            // whose values are image file names; names() supplies them in the order used for
            // answerKey1 to answerKey4.
            JSONObject jsonObject = new JSONObject(currentGames.get(0).getAnswers());
            // Exactly four entries fill all four pairs; three entries fill three and hide the
            // fourth slot. Any other count leaves the pairs as they were, which in a new fragment
            // means null.
            if (jsonObject.length() == 4) {
                answerKey1 = String.valueOf(jsonObject.names().get(0));
                answerKey2 = String.valueOf(jsonObject.names().get(1));
                answerKey3 = String.valueOf(jsonObject.names().get(2));
                answerKey4 = String.valueOf(jsonObject.names().get(3));
                answerImage1 = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(0))));
                answerImage2 = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(1))));
                answerImage3 = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(2))));
                answerImage4 = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(3))));
            } else if (jsonObject.length() == 3) {
                mainLayout4.setVisibility(View.GONE);
                answerKey1 = String.valueOf(jsonObject.names().get(0));
                answerKey2 = String.valueOf(jsonObject.names().get(1));
                answerKey3 = String.valueOf(jsonObject.names().get(2));
                answerImage1 = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(0))));
                answerImage2 = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(1))));
                answerImage3 = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(2))));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "nextSteps: jsonObject Exception >>> "+e);
        }

        // Downloaded images are looked up in the folder of the first listed file. Example: a first
        // file /data/img/cat.png gives imageDirectory /data/img/, and each slot file is read as
        // that folder plus the answer's image name.
        if (Share.downloaded_image_from_storage != null && Share.downloaded_image_from_storage.size() > 0) {
            Log.e(TAG, "nextSteps: downloaded_image_from_storage size >>> " + Share.downloaded_image_from_storage.size());
            File file = new File(Share.downloaded_image_from_storage.get(0).getAbsolutePath());
            imageDirectory = file.getParent() + "/";
        } else {
            Share.full_image_List.get(0).getImagePath().equalsIgnoreCase("");
        }

        // Base for network image loads and for the Base64 path, read from shared preferences under
        // image_path with a built-in default; an empty stored value turns off every network load
        // below.
        String IMAGE_BASE_URL = SharedPrefs.getString(getActivity(),
                "image_path",
                "http://203.0.113.10/artwork_translator/assets/images/Learn_language/");

        // Arrangement 1 keeps the JSON order: slot N shows answer N's word and picture.
        if (optionIndex == 1) {
            shownKey1 = answerImage1;
            shownKey2 = answerImage2;
            shownKey3 = answerImage3;
            shownKey4 = answerImage4;
            // Words are set before any picture work, so the slots can be answered while pictures
            // are still loading or after a load path returns early.
            hintText1.setText(answerKey1);
            hintText2.setText(answerKey2);
            hintText3.setText(answerKey3);
            hintText4.setText(answerKey4);
            try {

                // Local path: each slot's file is decoded directly; a missing or unreadable file
                // yields null and triggers the network load for that slot alone.
                if (Share.downloaded_image_from_storage != null && Share.downloaded_image_from_storage.size() > 0) {

                    // BitmapFactory.decodeFile returns null rather than throwing when the file is
                    // missing or not an image.
                    Bitmap selectedImage1 = BitmapFactory.decodeFile(imageDirectory + answerImage1);
                    Bitmap selectedImage2 = BitmapFactory.decodeFile(imageDirectory + answerImage2);
                    Bitmap selectedImage3 = BitmapFactory.decodeFile(imageDirectory + answerImage3);
                    Bitmap selectedImage4 = BitmapFactory.decodeFile(imageDirectory + answerImage4);
                    // Slot 1 picture missing locally: it is loaded from the base address when
                    // online, otherwise the broken-image drawable is shown at once.
                    if (selectedImage1 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            // When the stored base is empty nothing is loaded, and the slot keeps
                            // its spinner and empty picture.
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage1;
                                // Glide ties the request to the activity's lifecycle, decodes the
                                // result as a Bitmap and delivers it to the SimpleTarget on the
                                // main thread.
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        // The spinner is hidden again here; hiding a view twice
                                        // has no further effect.
                                        progressBar1.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        // setCircular clips the drawable to a circle when it is
                                        // drawn instead of copying pixels, unlike
                                        // getRoundedRectBitmap.
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage1.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            // Offline: the slot shows the broken-image drawable straight away and
                            // no later retry is scheduled.
                            progressBar1.setVisibility(View.GONE);
                            circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        // Local file decoded: the spinner is hidden at once and the bitmap shown
                        // as a circular drawable.
                        progressBar1.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage1);
                        circularBitmapDrawable.setCircular(true);
                        circleImage1.setImageDrawable(circularBitmapDrawable);

                    }
                    // Slot 2 follows the same rules as slot 1 with answer 2's picture.
                    if (selectedImage2 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage2;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar2.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage2.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar2.setVisibility(View.GONE);
                            circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage2);
                        circularBitmapDrawable.setCircular(true);
                        circleImage2.setImageDrawable(circularBitmapDrawable);

                    }
                    // Slot 3 follows the same rules with answer 3's picture.
                    if (selectedImage3 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage3;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar3.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage3.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar3.setVisibility(View.GONE);
                            circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar3.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage3);
                        circularBitmapDrawable.setCircular(true);
                        circleImage3.setImageDrawable(circularBitmapDrawable);

                    }
                    // Slot 4 follows the same rules with answer 4's picture; in a three-answer
                    // game this work is done for a hidden slot.
                    if (selectedImage4 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage4;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar4.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage4.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar4.setVisibility(View.GONE);
                            circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar4.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage4);
                        circularBitmapDrawable.setCircular(true);
                        circleImage4.setImageDrawable(circularBitmapDrawable);

                    }
                } else {

                    // Without downloads, an empty path on the first full image entry ends
                    // nextSteps here: the words are shown, but all four spinners stay and no
                    // picture is loaded.
                    if (Share.full_image_List.get(0).getImagePath().equalsIgnoreCase("")) return;

                    // Logged with the arrangement number, 1 here, to tell the four copies of this
                    // path apart.
                    Log.e(TAG, "nextSteps: 1: Share.full_image_List.size() >> "+Share.full_image_List.size());
                    // Each slot's bytes come from Base64-decoding the base string joined with the
                    // file name; text that is not valid Base64 gives no bytes.
                    byte[] decodedString1 = Share.decodeBase64(IMAGE_BASE_URL + answerImage1);
                    byte[] decodedString2 = Share.decodeBase64(IMAGE_BASE_URL + answerImage2);
                    byte[] decodedString3 = Share.decodeBase64(IMAGE_BASE_URL + answerImage3);
                    byte[] decodedString4 = Share.decodeBase64(IMAGE_BASE_URL + answerImage4);

                    // decodeByteArray returns null when the bytes are not an image, which sends
                    // that slot to the network load below.
                    Bitmap selectedImage1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
                    Bitmap selectedImage2 = BitmapFactory.decodeByteArray(decodedString2, 0, decodedString2.length);
                    Bitmap selectedImage3 = BitmapFactory.decodeByteArray(decodedString3, 0, decodedString3.length);
                    Bitmap selectedImage4 = BitmapFactory.decodeByteArray(decodedString4, 0, decodedString4.length);

                    // The network load for slot 1 uses the same base-plus-name string that was
                    // just handed to the decoder, now treated as an address.
                    if (selectedImage1 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            // An empty base stops the load here as well, leaving the slot's
                            // spinner running.
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage1;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                // As in the local path, the listener only hides the
                                                // spinner and the target below shows the picture.
                                                progressBar1.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar1.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage1.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            // Offline in the Base64 path also falls back to the broken-image
                            // drawable.
                            progressBar1.setVisibility(View.GONE);
                            circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        // Base64 data decoded to a bitmap: shown circular, spinner hidden.
                        progressBar1.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage1);
                        circularBitmapDrawable.setCircular(true);
                        circleImage1.setImageDrawable(circularBitmapDrawable);

                    }
                    // Slot 2 of arrangement 1 in the Base64 path, using answer 2's name.
                    if (selectedImage2 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage2;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar2.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage2.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar2.setVisibility(View.GONE);
                            circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage2);
                        circularBitmapDrawable.setCircular(true);
                        circleImage2.setImageDrawable(circularBitmapDrawable);

                    }
                    // Slot 3 of arrangement 1 in the Base64 path, using answer 3's name.
                    if (selectedImage3 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage3;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar3.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage3.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar3.setVisibility(View.GONE);
                            circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar3.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage3);
                        circularBitmapDrawable.setCircular(true);
                        circleImage3.setImageDrawable(circularBitmapDrawable);

                    }
                    // Slot 4 of arrangement 1 in the Base64 path, using answer 4's name.
                    if (selectedImage4 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage4;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar4.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage4.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar4.setVisibility(View.GONE);
                            circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar4.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage4);
                        circularBitmapDrawable.setCircular(true);
                        circleImage4.setImageDrawable(circularBitmapDrawable);

                    }
                }
            } catch (Exception e) {
                // Any error in this arrangement, such as a missing list entry, is printed and
                // logged; slots not yet handled keep their spinners.
                e.printStackTrace();
                Log.e(TAG, "nextSteps: Exception >>> "+e);
            }
        } else if (optionIndex == 2) {
            // Arrangement 2 swaps answers 1 and 2. Example: answers cat, dog, cow, hen show as
            // dog, cat, cow, hen across slots 1 to 4, so if cat is right the right slot is now
            // slot 2.
            shownKey1 = answerImage2;
            shownKey2 = answerImage1;
            shownKey3 = answerImage3;
            shownKey4 = answerImage4;
            // Words follow the same swap as the picture names above, keeping each word over its
            // own picture.
            hintText1.setText(answerKey2);
            hintText2.setText(answerKey1);
            hintText3.setText(answerKey3);
            hintText4.setText(answerKey4);
            try {

                if (Share.downloaded_image_from_storage != null && Share.downloaded_image_from_storage.size() > 0) {

                    // Local files follow the swap too: slot 1 reads answer 2's file and slot 2
                    // answer 1's.
                    Bitmap selectedImage1 = BitmapFactory.decodeFile(imageDirectory + answerImage2);
                    Bitmap selectedImage2 = BitmapFactory.decodeFile(imageDirectory + answerImage1);
                    Bitmap selectedImage3 = BitmapFactory.decodeFile(imageDirectory + answerImage3);
                    Bitmap selectedImage4 = BitmapFactory.decodeFile(imageDirectory + answerImage4);
                    if (selectedImage1 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // The network load for slot 1 fetches answer 2's picture, keeping
                                // the swap.
                                String url = IMAGE_BASE_URL + answerImage2;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar1.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage1.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar1.setVisibility(View.GONE);
                            circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar1.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage1);
                        circularBitmapDrawable.setCircular(true);
                        circleImage1.setImageDrawable(circularBitmapDrawable);
                    }
                    if (selectedImage2 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Slot 2 fetches answer 1's picture in this arrangement.
                                String url = IMAGE_BASE_URL + answerImage1;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar2.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage2.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar2.setVisibility(View.GONE);
                            circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage2);
                        circularBitmapDrawable.setCircular(true);
                        circleImage2.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage3 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Slot 3 is untouched by this arrangement and fetches answer 3's
                                // picture.
                                String url = IMAGE_BASE_URL + answerImage3;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar3.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage3.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar3.setVisibility(View.GONE);
                            circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar3.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage3);
                        circularBitmapDrawable.setCircular(true);
                        circleImage3.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage4 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Slot 4 is untouched and fetches answer 4's picture.
                                String url = IMAGE_BASE_URL + answerImage4;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar4.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage4.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar4.setVisibility(View.GONE);
                            circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar4.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage4);
                        circularBitmapDrawable.setCircular(true);
                        circleImage4.setImageDrawable(circularBitmapDrawable);

                    }
                } else {

                    // Same early return as in arrangement 1 when the first full image path is
                    // empty.
                    if (Share.full_image_List.get(0).getImagePath().equalsIgnoreCase("")) return;

                    Log.e(TAG, "nextSteps: 2: Share.full_image_List.size() >> "+Share.full_image_List.size());
                    // Base64 inputs follow the swap: slot 1 decodes from answer 2's name and slot
                    // 2 from answer 1's.
                    byte[] decodedString1 = Share.decodeBase64(IMAGE_BASE_URL + answerImage2);
                    byte[] decodedString2 = Share.decodeBase64(IMAGE_BASE_URL + answerImage1);
                    byte[] decodedString3 = Share.decodeBase64(IMAGE_BASE_URL + answerImage3);
                    byte[] decodedString4 = Share.decodeBase64(IMAGE_BASE_URL + answerImage4);

                    Bitmap selectedImage1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
                    Bitmap selectedImage2 = BitmapFactory.decodeByteArray(decodedString2, 0, decodedString2.length);
                    Bitmap selectedImage3 = BitmapFactory.decodeByteArray(decodedString3, 0, decodedString3.length);
                    Bitmap selectedImage4 = BitmapFactory.decodeByteArray(decodedString4, 0, decodedString4.length);

                    if (selectedImage1 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 1 with answer 2's name, matching its word.
                                String url = IMAGE_BASE_URL + answerImage2;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar1.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage1.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar1.setVisibility(View.GONE);
                            circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar1.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage1);
                        circularBitmapDrawable.setCircular(true);
                        circleImage1.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage2 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 2 with answer 1's name, matching its word.
                                String url = IMAGE_BASE_URL + answerImage1;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar2.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage2.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar2.setVisibility(View.GONE);
                            circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage2);
                        circularBitmapDrawable.setCircular(true);
                        circleImage2.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage3 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage3;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar3.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage3.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar3.setVisibility(View.GONE);
                            circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar3.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage3);
                        circularBitmapDrawable.setCircular(true);
                        circleImage3.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage4 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage4;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar4.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage4.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar4.setVisibility(View.GONE);
                            circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar4.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage4);
                        circularBitmapDrawable.setCircular(true);
                        circleImage4.setImageDrawable(circularBitmapDrawable);

                    }
                }
            } catch (Exception e) {
                // Errors in arrangement 2 are handled the same way as in arrangement 1.
                e.printStackTrace();
                Log.e(TAG, "nextSteps: Exception >>> "+e);
            }
        } else if (optionIndex == 3) {
            // Arrangement 3 swaps answers 1 and 3. Example: cat, dog, cow, hen show as cow, dog,
            // cat, hen; with three answers this is the widest rearrangement such a game can get.
            shownKey1 = answerImage3;
            shownKey2 = answerImage2;
            shownKey3 = answerImage1;
            shownKey4 = answerImage4;
            hintText1.setText(answerKey3);
            hintText2.setText(answerKey2);
            hintText3.setText(answerKey1);
            hintText4.setText(answerKey4);
            try {

                if (Share.downloaded_image_from_storage != null && Share.downloaded_image_from_storage.size() > 0) {

                    // Slot 1 reads answer 3's file and slot 3 answer 1's; slots 2 and 4 keep their
                    // own.
                    Bitmap selectedImage1 = BitmapFactory.decodeFile(imageDirectory + answerImage3);
                    Bitmap selectedImage2 = BitmapFactory.decodeFile(imageDirectory + answerImage2);
                    Bitmap selectedImage3 = BitmapFactory.decodeFile(imageDirectory + answerImage1);
                    Bitmap selectedImage4 = BitmapFactory.decodeFile(imageDirectory + answerImage4);
                    if (selectedImage1 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 1 with answer 3's picture.
                                String url = IMAGE_BASE_URL + answerImage3;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar1.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage1.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar1.setVisibility(View.GONE);
                            circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar1.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage1);
                        circularBitmapDrawable.setCircular(true);
                        circleImage1.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage2 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage2;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar2.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage2.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar2.setVisibility(View.GONE);
                            circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage2);
                        circularBitmapDrawable.setCircular(true);
                        circleImage2.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage3 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 3 with answer 1's picture.
                                String url = IMAGE_BASE_URL + answerImage1;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar3.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage3.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar3.setVisibility(View.GONE);
                            circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar3.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage3);
                        circularBitmapDrawable.setCircular(true);
                        circleImage3.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage4 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage4;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar4.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage4.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar4.setVisibility(View.GONE);
                            circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar4.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage4);
                        circularBitmapDrawable.setCircular(true);
                        circleImage4.setImageDrawable(circularBitmapDrawable);

                    }
                } else {

                    // Same early return when the first full image path is empty.
                    if (Share.full_image_List.get(0).getImagePath().equalsIgnoreCase("")) return;

                    Log.e(TAG, "nextSteps: 3: Share.full_image_List.size() >> "+Share.full_image_List.size());
                    // Base64 inputs follow the swap: slot 1 from answer 3's name, slot 3 from
                    // answer 1's.
                    byte[] decodedString1 = Share.decodeBase64(IMAGE_BASE_URL + answerImage3);
                    byte[] decodedString2 = Share.decodeBase64(IMAGE_BASE_URL + answerImage2);
                    byte[] decodedString3 = Share.decodeBase64(IMAGE_BASE_URL + answerImage1);
                    byte[] decodedString4 = Share.decodeBase64(IMAGE_BASE_URL + answerImage4);

                    Bitmap selectedImage1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
                    Bitmap selectedImage2 = BitmapFactory.decodeByteArray(decodedString2, 0, decodedString2.length);
                    Bitmap selectedImage3 = BitmapFactory.decodeByteArray(decodedString3, 0, decodedString3.length);
                    Bitmap selectedImage4 = BitmapFactory.decodeByteArray(decodedString4, 0, decodedString4.length);

                    if (selectedImage1 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 1 with answer 3's name.
                                String url = IMAGE_BASE_URL + answerImage3;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar1.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage1.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar1.setVisibility(View.GONE);
                            circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar1.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage1);
                        circularBitmapDrawable.setCircular(true);
                        circleImage1.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage2 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage2;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar2.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage2.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar2.setVisibility(View.GONE);
                            circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage2);
                        circularBitmapDrawable.setCircular(true);
                        circleImage2.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage3 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 3 with answer 1's name.
                                String url = IMAGE_BASE_URL + answerImage1;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar3.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage3.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar3.setVisibility(View.GONE);
                            circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar3.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage3);
                        circularBitmapDrawable.setCircular(true);
                        circleImage3.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage4 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage4;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar4.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage4.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar4.setVisibility(View.GONE);
                            circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar4.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage4);
                        circularBitmapDrawable.setCircular(true);
                        circleImage4.setImageDrawable(circularBitmapDrawable);

                    }
                }
            } catch (Exception e) {
                // Errors in arrangement 3 are printed and logged like the others.
                e.printStackTrace();
                Log.e(TAG, "nextSteps: Exception >>>> "+e);
            }
        } else if (optionIndex == 4) {
            // Answers 1 and 4 trade places; only a four-answer game comes here.
            shownKey1 = answerImage4;
            // Example: cat, dog, cow, hen show as hen, dog, cow, cat across slots 1 to 4, each
            // word staying with its own picture.
            shownKey2 = answerImage2;
            shownKey3 = answerImage3;
            shownKey4 = answerImage1;
            hintText1.setText(answerKey4);
            hintText2.setText(answerKey2);
            hintText3.setText(answerKey3);
            hintText4.setText(answerKey1);
            try {

                if (Share.downloaded_image_from_storage != null && Share.downloaded_image_from_storage.size() > 0) {

                    // Slot 1 reads answer 4's file and slot 4 answer 1's.
                    Bitmap selectedImage1 = BitmapFactory.decodeFile(imageDirectory + answerImage4);
                    Bitmap selectedImage2 = BitmapFactory.decodeFile(imageDirectory + answerImage2);
                    Bitmap selectedImage3 = BitmapFactory.decodeFile(imageDirectory + answerImage3);
                    Bitmap selectedImage4 = BitmapFactory.decodeFile(imageDirectory + answerImage1);
                    if (selectedImage1 == null) {


                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 1 with answer 4's picture.
                                String url = IMAGE_BASE_URL + answerImage4;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar1.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage1.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar1.setVisibility(View.GONE);
                            circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar1.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage1);
                        circularBitmapDrawable.setCircular(true);
                        circleImage1.setImageDrawable(circularBitmapDrawable);
                    }
                    if (selectedImage2 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage2;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar2.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage2.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar2.setVisibility(View.GONE);
                            circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage2);
                        circularBitmapDrawable.setCircular(true);
                        circleImage2.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage3 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage3;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar3.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage3.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar3.setVisibility(View.GONE);
                            circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar3.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage3);
                        circularBitmapDrawable.setCircular(true);
                        circleImage3.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage4 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 4 with answer 1's picture.
                                String url = IMAGE_BASE_URL + answerImage1;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar4.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage4.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar4.setVisibility(View.GONE);
                            circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar4.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage4);
                        circularBitmapDrawable.setCircular(true);
                        circleImage4.setImageDrawable(circularBitmapDrawable);

                    }
                } else {

                    // Same early return when the first full image path is empty.
                    if (Share.full_image_List.get(0).getImagePath().equalsIgnoreCase("")) return;

                    Log.e(TAG, "nextSteps: 4: Share.full_image_List.size() >> "+Share.full_image_List.size());
                    // Base64 inputs follow the swap: slot 1 from answer 4's name, slot 4 from
                    // answer 1's.
                    byte[] decodedString1 = Share.decodeBase64(IMAGE_BASE_URL + answerImage4);
                    byte[] decodedString2 = Share.decodeBase64(IMAGE_BASE_URL + answerImage2);
                    byte[] decodedString3 = Share.decodeBase64(IMAGE_BASE_URL + answerImage3);
                    byte[] decodedString4 = Share.decodeBase64(IMAGE_BASE_URL + answerImage1);

                    Bitmap selectedImage1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
                    Bitmap selectedImage2 = BitmapFactory.decodeByteArray(decodedString2, 0, decodedString2.length);
                    Bitmap selectedImage3 = BitmapFactory.decodeByteArray(decodedString3, 0, decodedString3.length);
                    Bitmap selectedImage4 = BitmapFactory.decodeByteArray(decodedString4, 0, decodedString4.length);

                    if (selectedImage1 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 1 with answer 4's name.
                                String url = IMAGE_BASE_URL + answerImage4;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar1.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar1.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage1.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar1.setVisibility(View.GONE);
                            circleImage1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar1.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage1);
                        circularBitmapDrawable.setCircular(true);
                        circleImage1.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage2 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage2;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar2.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar2.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage2.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar2.setVisibility(View.GONE);
                            circleImage2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage2);
                        circularBitmapDrawable.setCircular(true);
                        circleImage2.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage3 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                String url = IMAGE_BASE_URL + answerImage3;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar3.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar3.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage3.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar3.setVisibility(View.GONE);
                            circleImage3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar3.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage3);
                        circularBitmapDrawable.setCircular(true);
                        circleImage3.setImageDrawable(circularBitmapDrawable);

                    }
                    if (selectedImage4 == null) {

                        if (NetworkManager.isInternetConnected(getActivity())) {
                            if (!IMAGE_BASE_URL.isEmpty()) {
                                // Network load for slot 4 with answer 1's name.
                                String url = IMAGE_BASE_URL + answerImage1;
                                Glide.with(getActivity()).asBitmap().load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar4.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        progressBar4.setVisibility(View.GONE);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        circleImage4.setImageDrawable(circularBitmapDrawable);

                                    }
                                });
                            }
                        } else {
                            progressBar4.setVisibility(View.GONE);
                            circleImage4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_broken));

                        }

                    } else {
                        progressBar4.setVisibility(View.GONE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), selectedImage4);
                        circularBitmapDrawable.setCircular(true);
                        circleImage4.setImageDrawable(circularBitmapDrawable);

                    }
                }
            } catch (Exception e) {
                // Errors in arrangement 4 are printed and logged like the others.
                e.printStackTrace();
                Log.e(TAG, "nextSteps: Exception >>> "+e);
            }

        }
    }

    /**
     * Ends the level or the test. Demo mode opens the completion screen after a short delay; test
     * mode grades the test by the number of recorded wrong answers, stores the result and returns
     * to BeginnerActivity.
     */
    private void openCompleteLevelActivity(){

        if(activityName.equalsIgnoreCase("DemoLevelActivity")){

            // A Handler made here posts to this thread's looper, the main thread when called from
            // the dialog button, and runs the completion runnable 100 milliseconds later, after
            // the dialog has been dismissed.
            Handler handler = new Handler();
            handler.postDelayed(complete_runnable, 100);

        }else {

            int size = Share.Wrong_Ans_List.size();
            Log.e(TAG, "ImageGameFragment:: openCompleteLevelActivity: wrong_ans >> "+size);

            boolean test_pass = false;
            // Fewer than 5 recorded wrong answers passes: 4 entries pass, 5 fail. Each entry is
            // one distinct game, because test_falseAnswer skips positions already recorded.
            if (size < 5) {
                test_pass = true;
                Toast.makeText(getActivity(), "Test Pass", Toast.LENGTH_SHORT).show();
            }else {

                Toast.makeText(getActivity(), "Test Failed!", Toast.LENGTH_SHORT).show();
            }

            // The result is saved under a key built from the button number. Example: buttonNumber 3
            // gives "intermediate test_3".
            String key = "intermediate test_" + buttonNumber;
            // The pass flag is saved as a boolean under the per-button key from the example above.
            SharedPrefs.save(getActivity(), key, test_pass);

            // CLEAR_TOP brings an existing BeginnerActivity forward and finishes the activities
            // above it in the task; the extras carry the stage name and the test result.
            getActivity().startActivity(new Intent(getActivity(), BeginnerActivity.class)
                    .putExtra("stage", "InterMediate")
                    .putExtra("test pass", test_pass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            // Finishes the host test activity as well, so back does not return to the finished
            // test.
            getActivity().finish();

        }
    }

    /**
     * Resets the per-game flags and reads the arguments: the mode name, with demo mode when there
     * are no arguments, and the button number, default 1. It then keeps a typed reference to the
     * host activity for the chosen mode. It must run before initViews, which reads activityName
     * and demoActivity.
     */
    private void startFragment() {
        retryCount = 0;
        falseCount = 0;
        imageFound = false;
        answered = false;
        speakPending = false;
        try {
            databaseAdapter=new DatabaseAdapter(getActivity());

            if(getArguments()!=null) {
                activityName=getArguments().getString("Activity");
                try {
                    buttonNumber = getArguments().getInt("button", 1);
                }catch (Exception e){
                    buttonNumber = 1;
                    e.printStackTrace();
                }
            }else activityName="DemoLevelActivity";
            // Only the name "TestActivity", ignoring case, selects the test host; any other name
            // casts the host to the demo FragmentActivity, and a host of another type throws
            // ClassCastException, which the outer catch prints.
            if(activityName.equalsIgnoreCase("TestActivity")) testActivity=((TestActivity)getActivity());
            else demoActivity = ((FragmentActivity)getActivity());

            Log.e(TAG, "ImageGameFragment:: startFragment: activity_name >> " + activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Test-mode wrong answer: speaks the feedback, removes the game from the shared list by its
     * position, records it once in Share.Wrong_Ans_List as a one-entry map from type to position,
     * and opens either the completion dialog, if no games remain, or the dialog that shows the
     * correct answer.
     */
    private void test_falseAnswer() {
        startSpeak1(getString(R.string.wrong_ans));
        // Entries are matched by position, not by id, so the answered game is taken off the list
        // and is not offered again in this test.
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == currentGames.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }
        HashMap<String,Integer> hashMap = new HashMap<>();

        boolean ans_exist = false;

        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {
                // An entry matches when its only key equals the select-image type text and its
                // value, as text, equals this game's position; each map built here holds one
                // entry, so index 0 of its key and entry arrays is that entry.
                if ( ( Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.select_image)) && ((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(currentGames.get(0).getPosition())))){
                    ans_exist = true;
                }

            }
        }

        // Example: a game at position 12 not yet recorded adds {type: 12}; answering the same
        // position wrong again adds nothing, so the wrong count rises once per game.
        if (!ans_exist) {
            hashMap.put(currentGames.get(0).getType(),currentGames.get(0).getPosition());
            Share.Wrong_Ans_List.add(hashMap);
        }

        // An empty list means this was the last game, so the completion path grades the test
        // straight away.
        if(Share.sub_Stage_GameList.size()==0)
            openCompleteDialog(getActivity());
        else
        openFalseDialog(getActivity(), currentGames.get(0).getCorrect_answer());
    }

    /**
     * Test-mode right answer: speaks the feedback, removes the game from the shared list by
     * position and opens the completion dialog when nothing remains, or the plain right-answer
     * dialog otherwise; nothing is recorded for a right answer.
     */
    private void test_trueAnswer() {
        startSpeak1(getString(R.string.right_ans));
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == currentGames.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }

        if(Share.sub_Stage_GameList.size()==0)
            openCompleteDialog(getActivity());
        else
        openTrueDialog(getActivity(), false);
    }

    /**
     * Demo-mode wrong answer: speaks the feedback, records the game id once in
     * Share.Wrong_Ans_List, remembers the id so that initViews can skip this game on the next
     * image screen, keeps the game in the shared list so it is asked again later, and lowers the
     * host's progress bar.
     */
    public void falseAnsStatus(){

        startSpeak1(getString(R.string.wrong_ans));

        HashMap<String,Integer> hashMap = new HashMap<>();
        boolean ans_exist = false;

        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {
                // Same duplicate check as in test mode, but demo mode keys its entries by id
                // rather than by position.
                if ( ( Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.select_image)) && ((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(currentGames.get(0).getId())))){
                    ans_exist = true;
                }

            }
        }

        if (!ans_exist) {
            hashMap.put(currentGames.get(0).getType(),currentGames.get(0).getId());
            Share.Wrong_Ans_List.add(hashMap);
        }

        // The id is remembered only when more than one image game was counted; with a single image
        // game a fixed constant is stored instead.
        Share.sub_stage_id = ( imageGameCount > 1 )? currentGames.get(0).getId():1111111;

        boolean rightExist = false;
        // Puts the game back if no entry with its position is left, so a missed game stays in
        // play; in this class only trueAnsStatus removes demo games, so it is usually still
        // present.
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == currentGames.get(0).getPosition()) {
                Log.e(TAG, "falseAnsStatus: Share.sub_Stage_GameList EXIST >>>> ");
                rightExist = true;
            }
        }
        if (!rightExist) {
            Share.sub_Stage_GameList.add(currentGames.get(0));
            Log.e(TAG, "falseAnsStatus: Share.sub_Stage_GameList ADD DATA >>>> ");
        }

        // Progress is lowered only while progress_Wrong is not zero; each miss takes 5 from
        // progress_Wrong and 5 from the shown value prog.
        if (demoActivity.progress_Wrong != 0) {
            demoActivity.progress_Wrong = demoActivity.progress_Wrong - 5;

            Log.e(TAG, "ImageGameFragment falseAnsStatus: Share.progress_Wrong :: "+demoActivity.progress_Wrong);
            if (Share.firstFalse) {
                // first wrong answer since the last right one
                demoActivity.prog = demoActivity.progress_game - 5;
                Share.firstFalse = false;
            } else {

                // Further misses in a row step down from the last prog. Example: progress_game 30
                // gives prog 25 on the first miss and 20 on the second.
                demoActivity.prog = demoActivity.prog - 5;
            }
            // final_ProgressBar carries the lowered value to the next screen, where initViews
            // restores it on the host's bar.
            demoActivity.final_ProgressBar = demoActivity.prog;

            demoActivity.progressUpdate(demoActivity.prog);

            Log.e(TAG, "ImageGameFragment falseAnsStatus: Share.prog :: "+demoActivity.prog);
        }

        Log.e(TAG, "ImageGameFragment falseAnsStatus: Share.progress_game :: "+demoActivity.progress_game);
        // While progress_game is 0 the bar is forced to 0, whatever the step above set.
        if (demoActivity.progress_game == 0) {

            demoActivity.progressUpdate(0);
            demoActivity.final_ProgressBar = 0;
        }

        Log.e(TAG, "ImageGameFragment falseAnsStatus: Share.final_ProgressBar :: "+demoActivity.final_ProgressBar);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_select_image, container, false);

        // Order matters: startFragment sets the mode and host reference, TextToSpeakOut starts the
        // engine early, and findViews binds the fields that initViews then fills.
        startFragment();
        TextToSpeakOut();
        findViews();
        initViews();

        return rootView;
    }

    /**
     * Stops any speech and releases the engine; after shutdown this engine cannot speak again,
     * which is why it is done only when the fragment is destroyed.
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
     * On success, returns at once on API 21 and above; on older versions it shows a long toast.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            Toast.makeText(getActivity(), "",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops sound played through the host when the fragment leaves the foreground; speech from the
     * fragment's own engine is stopped only in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        stop_sound();
    }

    /**
     * Completion uses the right-answer dialog in its complete form, whose button ends the level or
     * grades the test instead of opening another game.
     */
    public void openCompleteDialog(final Context context) {
        openTrueDialog(context, true);
    }

    /**
     * Shows a non-cancelable dialog with the correct answer in quotes; its button is the only way
     * forward and opens the next game. Exceptions while building it are printed, and no dialog
     * appears.
     */
    public void openFalseDialog(final Context context, String answer) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_false_answer);
            // The window is first sized to the screen width in pixels, then its attributes are
            // replaced with MATCH_PARENT width, wrap height, centre gravity and the
            // DialogAnimation style.
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background lets the layout's own shape show without the default dialog
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(layoutParams);
            // Neither back nor a touch outside closes the dialog, so the user must press the
            // button that moves the flow on while the slots stay locked.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();


            final LinearLayout nextLayout = (LinearLayout) dialog.findViewById(R.id.ll_next);

            TextView right_ans = (TextView) dialog.findViewById(R.id.tv_right_ans);
            TextView right = (TextView) dialog.findViewById(R.id.tv_ri);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            right.setTypeface(typeface, Typeface.BOLD);
            right_ans.setTypeface(typeface, Typeface.BOLD);

            // Example: the answer Cat is shown as "Cat" with the quote marks.
            right_ans.setText("\"" + answer + "\"");

            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button disables itself first so a quick second tap cannot call
                    // nextFragment twice and stack two new screens.
                    nextLayout.setClickable(false);
                    nextLayout.setEnabled(false);

                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Plays the key 1 sound before moving on, then opens the next game.
                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);
                    nextFragment();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the non-cancelable right-answer dialog. isComplete selects what its button does: false
     * opens the next game through nextFragment, true ends the level or test through
     * openCompleteLevelActivity.
     */
    public void openTrueDialog(final Context context, final boolean isComplete) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_true_answer);

            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(layoutParams);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView congo = (TextView) dialog.findViewById(R.id.tv_congo);
            TextView right = (TextView) dialog.findViewById(R.id.tv_right);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf"); // Font path
            congo.setTypeface(typeface, Typeface.BOLD);
            right.setTypeface(typeface, Typeface.BOLD);
            final LinearLayout nextLayout = (LinearLayout) dialog.findViewById(R.id.ll_next);

            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same one-tap guard as in the wrong-answer dialog.
                    nextLayout.setClickable(false);
                    nextLayout.setEnabled(false);

                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                    // Both routes run after the dialog is dismissed, so the next screen or
                    // activity is not covered by it.
                    if (!isComplete) nextFragment();
                    else {
                        openCompleteLevelActivity();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends spoken feedback to the host activity's speech method; only "TestActivity", ignoring
     * case, goes to the test host, every other name to the demo host.
     */
    public void startSpeak1(String text) {

        if(activityName.equalsIgnoreCase("TestActivity"))    testActivity.startSpeak1(text);
        else demoActivity.startSpeak1(text);
    }

    /**
     * Stops host-played sound through the same routing as startSpeak1.
     */
    public void stop_sound()
    {
        if(activityName.equalsIgnoreCase("TestActivity"))    testActivity.stop_sound();
        else demoActivity.stop_sound();
    }

    /**
     * Run from a Handler after the completion dialog: opens CompleteLevelActivity with the button
     * number and the round and sub-stage ids of the game on screen, then finishes the host. It
     * reads currentGames at index 0, so the game must still be loaded when it runs.
     */
    public Runnable complete_runnable = new Runnable() {
        public void run() {
            getActivity().startActivity(new Intent(getActivity(), CompleteLevelActivity.class)
                    .putExtra("button",buttonNumber)
                    .putExtra("round_id", currentGames.get(0).getRound_id())
                    .putExtra("Sub Stage ID", currentGames.get(0).getSub_stage_id()));
            getActivity().finish();
        }
    };

    /**
     * Demo-mode right answer: speaks the feedback, removes the game from the shared list, raises
     * the host's progress counters by 10, and opens the completion dialog when the bar reaches the
     * level total or the plain right-answer dialog otherwise.
     */
    public void trueAnsStatus() {

        startSpeak1(getString(R.string.right_ans));

        Log.e(TAG, "trueAnsStatus: sub_Stage_GameList.remove >>>> " +currentGames.get(0).getId());

        // Removal is by the position saved in foundIndex during initViews, so the shared list must
        // not be reordered or shortened between the pick and this call.
        Share.sub_Stage_GameList.remove(foundIndex);
        // A right answer makes the next miss start again from progress_game in falseAnsStatus.
        Share.firstFalse = true;
        // Example: progress_True 20 becomes 30, progress_game 30, and progress_Wrong rises by 10
        // so later misses have room to subtract.
        demoActivity.progress_True = demoActivity.progress_True + 10;
        demoActivity.progress_game = demoActivity.progress_True;
        demoActivity.progress_Wrong = demoActivity.progress_Wrong + 10;

        demoActivity.final_ProgressBar = demoActivity.progress_game;

        demoActivity.progressUpdate(demoActivity.progress_game);
        Log.e(TAG, "ImageGameFragment :: trueAnsStatus: total_progressBar >>> "+demoActivity.Total_ProgressBar);
        // The level ends only on an exact match; with Total_ProgressBar 100 and steps of 10 it
        // ends when the bar reaches 100.
        if (demoActivity.final_ProgressBar == demoActivity.Total_ProgressBar) {
            openCompleteDialog(getActivity());

        } else
            openTrueDialog(getActivity(), false);

        Log.e(TAG, "ImageGameFragment trueAnsStatus : Share.final_ProgressBar :: " + demoActivity.final_ProgressBar);

    }

    /**
     * AsyncTask that shows a blocking please-wait dialog, does no background work, then speaks the
     * heading text with the fragment's engine and dismisses the dialog on the main thread.
     */
    private class SpeakOut extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            Log.e("TAG", "onPreExecute SpeakOut");
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait");
            // Non-cancelable so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            Log.e("TAG", "doInBackground SpeakOut");
            // Returning null at once moves straight on to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            Log.e("TAG", "onPostExecute SpeakOut");
            // Runs on the main thread after doInBackground, so the views and the engine can be
            // used here; speech is queued before the dialog closes.
            tts.speak(questionView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            progressDialog.dismiss();
        }
    }

}
