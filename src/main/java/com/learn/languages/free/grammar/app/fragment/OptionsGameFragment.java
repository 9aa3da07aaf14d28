/*
 * Runs one multiple-choice question inside a host screen. It takes a single game of the
 * translate_in_hindi, translate_in_english or fill_in_blank types from the shared
 * Share.sub_Stage_GameList, shows its question with three or four choices, grades the tapped
 * choice, and hands off to the next game fragment or a completion screen. onCreateView fixes the
 * order: startFragment reads the mode and host, load_textToSpeech starts the speech engine,
 * findViews and initViews bind the layout, and initViews ends in getData, which picks the game and
 * calls options_4_display or options_3_display. A card tap only records the choice; the next
 * button runs checkAns once, which updates shared scoring through trueAnsStatus and falseAnsStatus
 * in demo mode or test_trueAnswer and test_falseAnswer in test mode, then posts TimeTasked to open
 * a result dialog. The dialog buttons lead to nextFragment or openCompleteLevelActivity, and
 * speech and sound stopping are passed to the host activity picked by activityName.
 */
package com.learn.languages.free.grammar.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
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
import android.widget.TextView;
import android.widget.Toast;

import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BeginnerActivity;
import com.learn.languages.free.grammar.app.activity.CompleteLevelActivity;
import com.learn.languages.free.grammar.app.activity.TestActivity;
import com.learn.languages.free.grammar.app.animation.SparkButton;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * The numbered view and string fields come in fours, one per answer card: slot N on screen is
 * cardViewN, and each card holds an option section (optionTextN, optionImageN) and an answer
 * section (answerTextN, answerImageN). Only the slot at answerPosition shows its answer section,
 * which carries correctAnswer; the other three slots show wrong choices in their option sections.
 */
public class OptionsGameFragment extends Fragment implements View.OnClickListener {

    /**
     * Feedback for a wrong answer: checkAns fills it from the optionFalseHintN paired with the
     * tapped text, and TimeTasked passes it to openOptionsFalseDialog.
     */
    String hintText = "";
    int counter = 0;
    SparkButton starButton1, starButton2, starButton3, starButton4;
    /**
     * Holds the one game on screen: getData clears it and adds at most one entry, and currentIndex
     * stays 0, so get(0) and get(currentIndex) name the same game throughout the class.
     */
    ArrayList<DataGameObject1> gameList = new ArrayList<>();
    LinearLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4;
    LinearLayout optionSection1Layout, optionSection2Layout, optionSection3Layout, optionSection4Layout;
    LinearLayout answerSection1Layout, answerSection2Layout, answerSection3Layout, answerSection4Layout;
    ImageView optionImage1, optionImage2, optionImage3, optionImage4;
    ImageView answerImage1, answerImage2, answerImage3, answerImage4;
    TextView questionText, nextText;
    TextView optionText1, optionText2, optionText3, optionText4;
    TextView answerText1, answerText2, answerText3, answerText4;
    String currentQuestion = "";
    /**
     * Choice texts as read from the data; options_4_display and options_3_display shift them so
     * that optionValue1 to optionValue3 hold only the wrong choices before they are written to the
     * cards.
     */
    String optionValue1 = "";
    String optionValue2 = "";
    String optionValue3 = "";
    String optionValue4 = "";
    /**
     * The same texts as optionValueN but never reordered by the display methods, so checkAns can
     * map a tapped text back to the hint that came with it; set only when the game has an options
     * list, not in the JSON answers branch.
     */
    String optionKey1 = "", optionKey2 = "", optionKey3 = "", optionKey4 = "";
    /**
     * Part after '=' in an options-list entry, or the JSON value in the answers branch; the text
     * "null" is written when that part is missing.
     */
    String optionSuffix1 = "", optionSuffix2 = "", optionSuffix3 = "", optionSuffix4 = "";
    /**
     * Hint shown after a wrong pick of the choice whose text equals optionKeyN; holds the text
     * "null" when the entry has no '=' part, which openOptionsFalseDialog treats as no hint.
     */
    String optionFalseHint1 = "", optionFalseHint2 = "", optionFalseHint3 = "", optionFalseHint4 = "";
    View rootView;
    Typeface typeface;
    /**
     * Set once getData has taken a game in demo mode, so later matching games in its loop are
     * still counted in gameTypeCount but not taken.
     */
    boolean demoFilled = false;
    Random optionRandom;
    /**
     * Card slot, 1 to 4 (1 to 3 with three choices), whose answer section shows correctAnswer;
     * drawn at random by the display methods and read by onClick and checkAns to know which text
     * view holds a slot's text.
     */
    int answerPosition = 1;
    /**
     * Trimmed text of the last tapped card, compared case-insensitively with correctAnswer and
     * with the optionKeyN values in checkAns.
     */
    String selectedAnswer = "";
    /**
     * Trimmed on read in getData because selectedAnswer is also trimmed, so surrounding spaces in
     * the data cannot make a right pick fail.
     */
    String correctAnswer = "";
    /**
     * Slot of the last tapped card, read by animateEnd; zeroed when endAnimation starts and again
     * when animateEnd finishes.
     */
    int clickedOption = 0;
    /**
     * Set true only by trueAnsStatus or test_trueAnswer; TimeTasked reads it to choose between the
     * correct dialog and the wrong dialog.
     */
    boolean isAnswerCorrect = false;
    Animation bounceAnimation, endAnimation, slideInLeftAnimation, slideInRightAnimation;
    TextView headingText;
    Handler handler;
    /**
     * selectedIndex is the tapped slot that checkAns switches on, with 0 meaning nothing picked
     * yet; currentIndex indexes gameList; nextIndex is the position in Share.sub_Stage_GameList of
     * the game opened next; removedIndex is this game's position in that list when getData picked
     * it, and trueAnsStatus removes that position.
     */
    int selectedIndex = 0, currentIndex = 0, nextIndex = 1, removedIndex = 0;
    LinearLayout nextLayout;

    /**
     * Guards the next button so checkAns runs at most once per fragment; once set, a later tap on
     * any card redraws the selection and then disables every card.
     */
    boolean answerProcessed = false;
    /**
     * Number of option-type games seen in Share.sub_Stage_GameList by getData in demo mode; when
     * above 1, falseAnsStatus stores this game's id so the next option question skips it.
     */
    int gameTypeCount = 0;
    DatabaseAdapter databaseAdapter;
    FragmentActivity gameActivity;
    /**
     * Music stream volume as a fraction of its maximum, 0.0 to 1.0, passed as both channel volumes
     * to every soundPool.play call here.
     */
    float volume;
    Random nextRandom;
    /**
     * Text to Speak
     */
    private TextToSpeech tts;
    /**
     * Set when the speech engine finished starting before any choices were displayed, telling the
     * display methods to speak the prompt themselves.
     */
    boolean ttsPending = false;
    /**
     * Card texts in on-screen order, slot 1 to slot 4, captured by the display methods so the
     * spoken prompt lists the choices as the player sees them.
     */
    String spokenOption1 = "", spokenOption2 = "", spokenOption3 = "", spokenOption4 = "";
    /**
     * Set by the display methods once texts are on the cards, so the speech engine's init callback
     * knows the prompt can be spoken at once.
     */
    boolean optionsDisplayed = false;

    /**
     * Compared in two ways: "TestActivity" picks the TestActivity host for sound and speech, any
     * other value picks FragmentActivity; "DemoLevelActivity", also the value used without
     * arguments, picks demo selection and scoring, any other value picks the test path.
     */
    String activityName = "DemoLevelActivity";
    TestActivity testActivity;
    CardView cardView1, cardView2, cardView3, cardView4;

    /**
     * Pieces of each options-list entry after splitting on '=': index 0 is the choice text and
     * index 1, when present, its hint.
     */
    String[] optionParts1, optionParts2, optionParts3, optionParts4;
    Random randomGenerator = new Random();
    int randomIndex = 0;
    public static final String TAG = "TAG";
    /**
     * Test mode only: every option-type game still in the shared list, from which getData draws
     * one at random.
     */
    ArrayList<DataGameObject1> filteredGameList = new ArrayList<>();
    /**
     * Argument "button", default 1; passed on to every next fragment, to CompleteLevelActivity and
     * into the test-result preference key.
     */
    int buttonType = 1;

    /**
     * Builds the view and runs the setup steps in a fixed order; each step relies on fields set by
     * the one before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_option_game, container, false);

        // Must run before getData, reached through initViews, which reads activityName and calls
        // gameActivity.
        startFragment();

        // Started before the choices are filled so the engine's asynchronous init and the display
        // methods race; ttsPending and optionsDisplayed make whichever of the two finishes second
        // trigger the spoken prompt.
        load_textToSpeech();

        // Binds every view field; initViews and getData dereference them, so this has to come
        // before both.
        findViews();

        initViews();

        return rootView;
    }


    /**
     * Resets the per-question flags, then reads the mode and button type from the arguments and
     * casts the host activity to match, so stop_sound, startSpeak1 and the progress calls have a
     * target.
     */
    private void startFragment() {
        isAnswerCorrect = false;
        counter = 0;
        selectedIndex = 0;
        demoFilled = false;
        hintText = "";
        answerProcessed = false;
        ttsPending = false;
        try {
            databaseAdapter = new DatabaseAdapter(getActivity());

            if (getArguments() != null) {
                activityName = getArguments().getString("Activity");
                try {
                    // Falls back to 1 when the key is absent; the catch also sets 1 if reading it
                    // fails.
                    buttonType = getArguments().getInt("button", 1);
                } catch (Exception e) {
                    buttonType = 1;
                    e.printStackTrace();
                }


            } else {
                activityName = "DemoLevelActivity";
            }

            // The cast ties the mode to the host: a host of the other class throws
            // ClassCastException, which the outer catch only logs, leaving that host field null.
            if (activityName.equalsIgnoreCase("TestActivity")) {

                testActivity = (TestActivity) getActivity();

            } else {
                gameActivity = (FragmentActivity) getActivity();
            }
            Log.e("TAG", "OptionsGameFragment:: startFragment: activity_name >> " + activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The ids pair up per slot N: ll_opt_N is the tappable card, ll_opt_sec_N1 its option section
     * and ll_opt_sec_N2 its answer section, tv_option_N and the doubled tv_option_NN their texts,
     * iv_optN and iv_optNN their icons.
     */
    private void findViews() {
        headingText = rootView.findViewById(R.id.tv_heading);
        cardView1 = rootView.findViewById(R.id.cardView_1);
        cardView2 = rootView.findViewById(R.id.cardView_2);
        cardView3 = rootView.findViewById(R.id.cardView_3);
        cardView4 = rootView.findViewById(R.id.cardView_4);

        optionLayout1 = rootView.findViewById(R.id.ll_opt_1);
        optionLayout2 = rootView.findViewById(R.id.ll_opt_2);
        optionLayout3 = rootView.findViewById(R.id.ll_opt_3);
        optionLayout4 = rootView.findViewById(R.id.ll_opt_4);

        optionSection1Layout = rootView.findViewById(R.id.ll_opt_sec_11);
        optionSection2Layout = rootView.findViewById(R.id.ll_opt_sec_21);
        optionSection3Layout = rootView.findViewById(R.id.ll_opt_sec_31);
        optionSection4Layout = rootView.findViewById(R.id.ll_opt_sec_41);

        answerSection1Layout = rootView.findViewById(R.id.ll_opt_sec_12);
        answerSection2Layout = rootView.findViewById(R.id.ll_opt_sec_22);
        answerSection3Layout = rootView.findViewById(R.id.ll_opt_sec_32);
        answerSection4Layout = rootView.findViewById(R.id.ll_opt_sec_42);

        optionText1 = rootView.findViewById(R.id.tv_option_1);
        optionText2 = rootView.findViewById(R.id.tv_option_2);
        optionText3 = rootView.findViewById(R.id.tv_option_3);
        optionText4 = rootView.findViewById(R.id.tv_option_4);

        answerText1 = rootView.findViewById(R.id.tv_option_11);
        answerText2 = rootView.findViewById(R.id.tv_option_22);
        answerText3 = rootView.findViewById(R.id.tv_option_33);
        answerText4 = rootView.findViewById(R.id.tv_option_44);

        questionText = rootView.findViewById(R.id.tv_q1);

        optionImage1 = rootView.findViewById(R.id.iv_opt1);
        optionImage2 = rootView.findViewById(R.id.iv_opt2);
        optionImage3 = rootView.findViewById(R.id.iv_opt3);
        optionImage4 = rootView.findViewById(R.id.iv_opt4);

        answerImage1 = rootView.findViewById(R.id.iv_opt11);
        answerImage2 = rootView.findViewById(R.id.iv_opt22);
        answerImage3 = rootView.findViewById(R.id.iv_opt33);
        answerImage4 = rootView.findViewById(R.id.iv_opt44);

        starButton1 = rootView.findViewById(R.id.star_button1);
        starButton2 = rootView.findViewById(R.id.star_button2);
        starButton3 = rootView.findViewById(R.id.star_button3);
        starButton4 = rootView.findViewById(R.id.star_button4);

        nextLayout = rootView.findViewById(R.id.ll_next);
        nextText = rootView.findViewById(R.id.tv_next);


    }

    /**
     * Loads the animations and font, routes every tappable view to onClick, plays the entry
     * animations and finally calls getData, which needs all of this in place.
     */
    private void initViews() {
        handler = new Handler();
        slideInRightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.app_right_in);
        slideInLeftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.app_left_in);
        bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce2);
        endAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animate1);

        // The font is loaded once from the app assets and shared by every text view; the heading
        // and next label get the bold style.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNovaRegular.ttf");
        headingText.setTypeface(typeface, Typeface.BOLD);
        questionText.setTypeface(typeface);

        optionText1.setTypeface(typeface);
        optionText2.setTypeface(typeface);
        optionText3.setTypeface(typeface);
        optionText4.setTypeface(typeface);

        answerText1.setTypeface(typeface);
        answerText2.setTypeface(typeface);
        answerText3.setTypeface(typeface);
        answerText4.setTypeface(typeface);

        nextText.setTypeface(typeface, Typeface.BOLD);

        nextLayout.setOnClickListener(this);

        // Cards slide in from alternating sides; each Animation object is shared by two cards, so
        // both run the same timing.
        cardView1.startAnimation(slideInRightAnimation);
        cardView2.startAnimation(slideInLeftAnimation);
        cardView3.startAnimation(slideInRightAnimation);
        cardView4.startAnimation(slideInLeftAnimation);

        questionText.startAnimation(bounceAnimation);

        // Because onAnimationStart zeroes clickedOption, animateEnd's per-slot branch runs only if
        // a card is tapped while endAnimation is playing.
        endAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                clickedOption = 0;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAnimationEnd(Animation animation) {
                animateEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Star buttons and card layouts both route to onClick, which tells them apart by view id.
        starButton1.setOnClickListener(this);
        starButton2.setOnClickListener(this);
        starButton3.setOnClickListener(this);
        starButton4.setOnClickListener(this);

        optionLayout1.setOnClickListener(this);
        optionLayout2.setOnClickListener(this);
        optionLayout3.setOnClickListener(this);
        optionLayout4.setOnClickListener(this);

        // Last step: fills the cards, or moves straight on to another fragment when no suitable
        // game is found.
        getData();

    }

    /**
     * Picks this fragment's game and fills the cards. Demo mode takes the first option-type game
     * in Share.sub_Stage_GameList whose id differs from Share.sub_stage_id; test mode draws one at
     * random from all option-type games. With no game it calls nextFragment; otherwise it reads
     * the choices from the options list or from the JSON answers and hands off to a display
     * method.
     */
    private void getData() {
        selectedAnswer = "";
        // Answer sections start hidden; the display method reveals only the one at answerPosition.
        answerSection1Layout.setVisibility(View.GONE);
        answerSection2Layout.setVisibility(View.GONE);
        answerSection3Layout.setVisibility(View.GONE);
        answerSection4Layout.setVisibility(View.GONE);


        // A new Random per load; the display methods draw answerPosition from it.
        optionRandom = new Random();
        if (gameList != null && gameList.size() > 0)
            gameList.clear();

        if (filteredGameList != null && filteredGameList.size() > 0)
            filteredGameList.clear();

        try {
            // Example: types [arrange, translate_in_hindi id 7, fill_in_blank id 9] with
            // Share.sub_stage_id 7. Index 1 is counted but skipped because its id matches and the
            // list has 3 entries; index 2 is counted and taken, so gameTypeCount is 2,
            // removedIndex is 2 and gameList holds game 9.
            if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                Log.e("TAG", "initViews: OptionsGameFragment Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
                // Redraws the host progress bar at the value left by the last answer.
                gameActivity.progressUpdate(FragmentActivity.final_ProgressBar);

                for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                    if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {

                        gameTypeCount++;
                        if (!demoFilled) {
                            if (gameList != null && gameList.size() > 0)
                                gameList.clear();
                            // Skips the game whose id falseAnsStatus stored after a wrong answer,
                            // unless it is the only game left in the shared list.
                            if (!(Share.sub_Stage_GameList.get(i).getId() == Share.sub_stage_id && Share.sub_Stage_GameList.size() != 1)) {
                                gameList.add(Share.sub_Stage_GameList.get(i));
                                removedIndex = i;
                                demoFilled = true;
                            }
                        }

                    } else if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {

                        gameTypeCount++;
                        if (!demoFilled) {
                            if (gameList != null && gameList.size() > 0)
                                gameList.clear();
                            if (!(Share.sub_Stage_GameList.get(i).getId() == Share.sub_stage_id && Share.sub_Stage_GameList.size() != 1)) {
                                gameList.add(Share.sub_Stage_GameList.get(i));
                                removedIndex = i;
                                demoFilled = true;
                            }
                        }

                    } else if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {

                        gameTypeCount++;
                        if (!demoFilled) {
                            if (gameList != null && gameList.size() > 0)
                                gameList.clear();
                            if (!(Share.sub_Stage_GameList.get(i).getId() == Share.sub_stage_id && Share.sub_Stage_GameList.size() != 1)) {

                                gameList.add(Share.sub_Stage_GameList.get(i));
                                removedIndex = i;
                                demoFilled = true;
                            }
                        }
                    }
                }


            } else {

                // Only the three option types are collected; other types stay in the shared list
                // for nextFragment to route.
                if (Share.sub_Stage_GameList != null && Share.sub_Stage_GameList.size() > 0) {
                    /*Filter the Data from the ArrayList*/
                    for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
                        if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {

                            filteredGameList.add(Share.sub_Stage_GameList.get(i));

                        } else if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {

                            filteredGameList.add(Share.sub_Stage_GameList.get(i));

                        } else if (Share.sub_Stage_GameList.get(i).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {

                            filteredGameList.add(Share.sub_Stage_GameList.get(i));
                        }
                    }

                    /*Pick a random game from the filtered list*/

                    if (filteredGameList.size() > 1) {
                        int length = filteredGameList.size();
                        randomIndex = randomGenerator.nextInt(length) + 0;
                        gameList.add(filteredGameList.get(randomIndex));
                    } else if (filteredGameList.size() == 1) {
                        gameList.add(filteredGameList.get(0));
                    }

                } else {
                    // Empty shared list: move on at once and skip filling the cards.
                    nextFragment();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        Log.e("TAG", "onCreate: OptionsGameFragment game_data: " + gameList.size());
        // No option-type game qualified, for example when the only one was skipped by id, so
        // another game type is opened instead.
        if (gameList != null && gameList.size() == 0) {
            nextFragment();
        } else {

            try {
                if (gameList != null && gameList.size() > 0) {
                    currentQuestion = gameList.get(currentIndex).getQuestion();
                    questionText.setText(currentQuestion);

                    correctAnswer = gameList.get(currentIndex).getCorrect_answer().trim();

                    //options_key_list value
                    if (gameList.get(currentIndex).getOptions_list() != null &&
                            gameList.get(currentIndex).getOptions_list().size() > 0) {

                        Log.e("TAG", "getData: OptionsGame getOptions_list: size >>> " + gameList.get(currentIndex).getOptions_list());

                        // Only lists of exactly 4 or 3 entries are displayed; other sizes fall
                        // through without writing any card.
                        if (gameList.get(currentIndex).getOptions_list().size() == 4) {

                            // Each entry has the form text=hint; for example "went=Use the past
                            // form" gives the text "went" and the hint "Use the past form".
                            optionParts1 = gameList.get(currentIndex).getOptions_list().get(0).split("=");
                            optionParts2 = gameList.get(currentIndex).getOptions_list().get(1).split("=");
                            optionParts3 = gameList.get(currentIndex).getOptions_list().get(2).split("=");
                            optionParts4 = gameList.get(currentIndex).getOptions_list().get(3).split("=");
                            try {
                                optionValue1 = optionParts1[0];
                                optionValue2 = optionParts2[0];
                                optionValue3 = optionParts3[0];
                                optionValue4 = optionParts4[0];
                                optionKey1 = optionParts1[0];
                                optionKey2 = optionParts2[0];
                                optionKey3 = optionParts3[0];
                                optionKey4 = optionParts4[0];

                                // The first entry's piece count decides for all four; if another
                                // entry lacks its '=' part the index error lands in the catch,
                                // which sets every suffix and hint to "null".
                                if (optionParts1.length == 2) {

                                    optionSuffix1 = optionParts1[1];
                                    optionSuffix2 = optionParts2[1];
                                    optionSuffix3 = optionParts3[1];
                                    optionSuffix4 = optionParts4[1];

                                    optionFalseHint1 = optionParts1[1];
                                    optionFalseHint2 = optionParts2[1];
                                    optionFalseHint3 = optionParts3[1];
                                    optionFalseHint4 = optionParts4[1];

                                } else {
                                    // "null" is the no-hint marker that openOptionsFalseDialog
                                    // filters out before showing a hint.
                                    optionSuffix1 = "null";
                                    optionSuffix2 = "null";
                                    optionSuffix3 = "null";
                                    optionSuffix4 = "null";

                                    optionFalseHint1 = "null";
                                    optionFalseHint2 = "null";
                                    optionFalseHint3 = "null";
                                    optionFalseHint4 = "null";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                optionSuffix1 = "null";
                                optionSuffix2 = "null";
                                optionSuffix3 = "null";
                                optionSuffix4 = "null";

                                optionFalseHint1 = "null";
                                optionFalseHint2 = "null";
                                optionFalseHint3 = "null";
                                optionFalseHint4 = "null";
                            }

                            options_4_display();
                        } else if (gameList.get(currentIndex).getOptions_list().size() == 3) {
                            // The fourth card is hidden for three choices, and options_3_display
                            // never writes slot 4.
                            cardView4.setVisibility(View.GONE);

                            optionParts1 = gameList.get(currentIndex).getOptions_list().get(0).split("=");
                            optionParts2 = gameList.get(currentIndex).getOptions_list().get(1).split("=");
                            optionParts3 = gameList.get(currentIndex).getOptions_list().get(2).split("=");

                            try {
                                optionValue1 = optionParts1[0];
                                optionValue2 = optionParts2[0];
                                optionValue3 = optionParts3[0];
                                optionKey1 = optionParts1[0];
                                optionKey2 = optionParts2[0];
                                optionKey3 = optionParts3[0];


                                if (optionParts1.length == 2) {

                                    optionSuffix1 = optionParts1[1];
                                    optionSuffix2 = optionParts2[1];
                                    optionSuffix3 = optionParts3[1];

                                    optionFalseHint1 = optionParts1[1];
                                    optionFalseHint2 = optionParts2[1];
                                    optionFalseHint3 = optionParts3[1];


                                } else {
                                    optionSuffix1 = "null";
                                    optionSuffix2 = "null";
                                    optionSuffix3 = "null";


                                    optionFalseHint1 = "null";
                                    optionFalseHint2 = "null";
                                    optionFalseHint3 = "null";

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                optionSuffix1 = "null";
                                optionSuffix2 = "null";
                                optionSuffix3 = "null";


                                optionFalseHint1 = "null";
                                optionFalseHint2 = "null";
                                optionFalseHint3 = "null";

                            }
                            options_3_display();
                        }
                    } else {

                        // Without an options list, the answers field is parsed as a JSON object
                        // whose keys are the choice texts and whose values become the suffixes;
                        // the order returned by names() decides which key becomes option 1.
                        // optionKeyN and optionFalseHintN are not written in this branch.
                        JSONObject jsonObject = new JSONObject(gameList.get(currentIndex).getAnswers());
                        Log.e("TAG", "getData: OptionsGame jsonObject >> " + jsonObject);
                        // As with the list, only 4 or 3 answers are displayed.
                        if (jsonObject.length() == 4) {

                            try {

                                optionValue1 = String.valueOf(jsonObject.names().get(0));
                                optionValue2 = String.valueOf(jsonObject.names().get(1));
                                optionValue3 = String.valueOf(jsonObject.names().get(2));
                                optionValue4 = String.valueOf(jsonObject.names().get(3));

                                optionSuffix1 = String.valueOf(jsonObject.get(jsonObject.names().get(0) + ""));
                                optionSuffix2 = String.valueOf(jsonObject.get(jsonObject.names().get(1) + ""));
                                optionSuffix3 = String.valueOf(jsonObject.get(jsonObject.names().get(2) + ""));
                                optionSuffix4 = String.valueOf(jsonObject.get(jsonObject.names().get(3) + ""));


                            } catch (Exception e) {
                                e.printStackTrace();
                                optionSuffix1 = "null";
                                optionSuffix2 = "null";
                                optionSuffix3 = "null";
                                optionSuffix4 = "null";

                                optionFalseHint1 = "null";
                                optionFalseHint2 = "null";
                                optionFalseHint3 = "null";
                                optionFalseHint4 = "null";
                            }

                            options_4_display();
                        } else if (jsonObject.length() == 3) {
                            cardView4.setVisibility(View.GONE);

                            try {

                                optionValue1 = String.valueOf(jsonObject.names().get(0));
                                optionValue2 = String.valueOf(jsonObject.names().get(1));
                                optionValue3 = String.valueOf(jsonObject.names().get(2));

                                optionSuffix1 = String.valueOf(jsonObject.get(jsonObject.names().get(0) + ""));
                                optionSuffix2 = String.valueOf(jsonObject.get(jsonObject.names().get(1) + ""));
                                optionSuffix3 = String.valueOf(jsonObject.get(jsonObject.names().get(2) + ""));


                            } catch (Exception e) {
                                e.printStackTrace();
                                optionSuffix1 = "null";
                                optionSuffix2 = "null";
                                optionSuffix3 = "null";

                                optionFalseHint1 = "null";
                                optionFalseHint2 = "null";
                                optionFalseHint3 = "null";

                            }

                            options_3_display();
                        }
                    }

                }
            } catch (Exception e) {
                // A malformed answers string or a missing field ends here, after logging, with the
                // cards left as laid out.
                e.printStackTrace();
                Log.e("TAG", "getData: optionsGameFrament Exception >>> " + e);
            }
        }
    }

    /**
     * Computes the sound-effect volume and starts a TextToSpeech engine whose init callback picks
     * a language and speaks the question prompt if the choices are already on screen.
     */
    private void load_textToSpeech() {
        try {
            // Makes the hardware volume keys adjust the music stream, the stream whose level sets
            // volume.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Ratio of current to maximum level; for example 6 of 15 gives 0.4.
            volume = actualVolume / maxVolume;

            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {

                    // US English when the engine reports it at least LANG_AVAILABLE, otherwise the
                    // Hindi locale is requested.
                    if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
                        tts.setLanguage(Locale.US);
                    } else {
                        tts.setLanguage(new Locale("hi"));
                    }

                    // Speaks only if a display method has already run; otherwise ttsPending asks
                    // the display method to speak once the cards are filled.
                    if (gameList != null && gameList.size() > 0 && optionsDisplayed) {

                        // The prompt joins the question and a type-specific phrase with the
                        // choices, separated by pauses; fill_in_blank prompts leave out the
                        // question text. The text goes through startSpeak1 to the host activity.
                        if (gameList.get(currentIndex).getOptions_list().size() == 3) {

                            if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                                startSpeak1(gameList.get(0).getQuestion() + getString(R.string.fragment_options_hi_speak) + ".  " +
                                        getString(R.string.options_speak) + "  " + spokenOption1 + "!    " + spokenOption2 + "!    " +
                                        spokenOption3);
                            } else if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                                startSpeak1(gameList.get(0).getQuestion() + getString(R.string.fragment_options_eng_speak) + ".  " +
                                        getString(R.string.options_speak) + "  " + spokenOption1 + "!   " + spokenOption2 + "!   " +
                                        spokenOption3);
                            } else if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                                startSpeak1(getString(R.string.fragment_options_fillblank_speak) + ".  " +
                                        getString(R.string.options_speak) + "  " + spokenOption1 + "!   " + spokenOption2 + "!   " +
                                        spokenOption3);
                            }

                        } else {

                            if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                                startSpeak1(gameList.get(0).getQuestion() + getString(R.string.fragment_options_hi_speak) + ".  " +
                                        getString(R.string.options_speak) + "  " + spokenOption1 + "!    " + spokenOption2 + "!    " +
                                        spokenOption3 + "!    " + spokenOption4);


                            } else if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                                startSpeak1(gameList.get(0).getQuestion() + getString(R.string.fragment_options_eng_speak) + ".  " +
                                        getString(R.string.options_speak) + "  " + spokenOption1 + "!   " + spokenOption2 + "!   " +
                                        spokenOption3 + "!   " + spokenOption4);

                            } else if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                                startSpeak1(getString(R.string.fragment_options_fillblank_speak) + ".  " +
                                        getString(R.string.options_speak) + "  " + spokenOption1 + "!   " + spokenOption2 + "!   " +
                                        spokenOption3 + "!   " + spokenOption4);

                            }
                        }
                        ttsPending = false;
                    } else {
                        ttsPending = true;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the unselected look of the cards after endAnimation: every radio icon returns to a
     * circle, and which card backgrounds go back to select_options depends on clickedOption, with
     * 0 restoring all four.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void animateEnd() {

        if (clickedOption != 0) {
            Log.e("TAG", "animateEnd: OptionsGameFragment clickable true");
            if (clickedOption == 1) {
                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);

                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options));
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options));
            } else if (clickedOption == 2) {
                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);

                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options));
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options));
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options));
            } else if (clickedOption == 3) {
                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);

                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options));
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options));
            } else if (clickedOption == 4) {
                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);

                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options));
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options));
            }

            clickedOption = 0;
        } else {
            clickedOption = 0;

            Log.e("TAG", "animateEnd: OptionsGameFragment clickable false");
            optionImage1.setImageResource(R.drawable.ic_action_circle);
            optionImage2.setImageResource(R.drawable.ic_action_circle);
            optionImage3.setImageResource(R.drawable.ic_action_circle);
            optionImage4.setImageResource(R.drawable.ic_action_circle);

            optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options));
            optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_options));
            optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options));
            optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options));
        }

    }

    /**
     * Places correctAnswer in a random slot and three wrong choices in the other slots, records
     * the on-screen texts for speech, sets the heading by game type and, if the speech engine was
     * ready first, speaks the prompt.
     */
    private void options_4_display() {

        // nextInt(4) yields 0 to 3, so answerPosition is 1 to 4.
        answerPosition = optionRandom.nextInt(4) + 1;

        // Removes the correct choice by shifting the later ones left, leaving the wrong choices in
        // optionValue1 to optionValue3. Example: [cat, dog, cow, hen] with correct cow leaves cat,
        // dog, hen. If the fourth value is correct or none matches, nothing moves and optionValue4
        // is never shown.
        if (optionValue1.equalsIgnoreCase(correctAnswer)) {
            optionValue1 = optionValue2;
            optionValue2 = optionValue3;
            optionValue3 = optionValue4;

            optionSuffix1 = optionSuffix2;
            optionSuffix2 = optionSuffix3;
            optionSuffix3 = optionSuffix4;

        } else if (optionValue2.equalsIgnoreCase(correctAnswer)) {
            optionValue1 = optionValue1;
            optionValue2 = optionValue3;
            optionValue3 = optionValue4;

            optionSuffix1 = optionSuffix1;
            optionSuffix2 = optionSuffix3;
            optionSuffix3 = optionSuffix4;

        } else if (optionValue3.equalsIgnoreCase(correctAnswer)) {
            optionValue1 = optionValue1;
            optionValue2 = optionValue2;
            optionValue3 = optionValue4;

            optionSuffix1 = optionSuffix1;
            optionSuffix2 = optionSuffix2;
            optionSuffix3 = optionSuffix4;

        }

        Log.e("TAG", "optionsGameFrament:: options_3_display: opt_1 >>> " + optionValue1);
        Log.e("TAG", "optionsGameFrament:: options_3_display: opt_2 >>> " + optionValue2);
        Log.e("TAG", "optionsGameFrament:: options_3_display: opt_3 >>> " + optionValue3);
        Log.e("TAG", "optionsGameFrament:: options_3_display: opt_4 >>> " + optionValue4);
        /*GET data*/

        if (answerPosition == 1) {

            // Slot 1 shows its answer section with the correct text; slots 2 to 4 take the wrong
            // choices in order.
            optionSection1Layout.setVisibility(View.GONE);
            answerSection1Layout.setVisibility(View.VISIBLE);
            answerText1.setText(correctAnswer);
            optionText2.setText(optionValue1);
            optionText3.setText(optionValue2);
            optionText4.setText(optionValue3);

            // Read back from the views so the spoken list follows the screen order exactly.
            spokenOption1 = answerText1.getText().toString();
            spokenOption2 = optionText2.getText().toString();
            spokenOption3 = optionText3.getText().toString();
            spokenOption4 = optionText4.getText().toString();

            optionSuffix2 = optionSuffix1;
            optionSuffix3 = optionSuffix2;
            optionSuffix4 = optionSuffix3;
            optionsDisplayed = true;
        } else if (answerPosition == 2) {

            // Slot 2 holds the answer; slots 1, 3 and 4 get optionValue3, optionValue1 and
            // optionValue2, so the wrong choices appear rotated.
            optionSection2Layout.setVisibility(View.GONE);
            answerSection2Layout.setVisibility(View.VISIBLE);
            answerText2.setText(correctAnswer);
            optionText1.setText(optionValue3);
            optionText3.setText(optionValue1);
            optionText4.setText(optionValue2);

            optionSuffix1 = optionSuffix3;
            optionSuffix3 = optionSuffix1;
            optionSuffix4 = optionSuffix2;

            spokenOption1 = optionText1.getText().toString();
            spokenOption2 = answerText2.getText().toString();
            spokenOption3 = optionText3.getText().toString();
            spokenOption4 = optionText4.getText().toString();
            optionsDisplayed = true;
        } else if (answerPosition == 3) {

            // Slot 3 holds the answer; slots 1, 2 and 4 get optionValue1, optionValue2 and
            // optionValue3.
            optionSection3Layout.setVisibility(View.GONE);
            answerSection3Layout.setVisibility(View.VISIBLE);
            answerText3.setText(correctAnswer);
            optionText2.setText(optionValue2);
            optionText1.setText(optionValue1);
            optionText4.setText(optionValue3);

            optionSuffix2 = optionSuffix2;
            optionSuffix1 = optionSuffix1;
            optionSuffix4 = optionSuffix3;

            spokenOption1 = optionText1.getText().toString();
            spokenOption2 = optionText2.getText().toString();
            spokenOption3 = answerText3.getText().toString();
            spokenOption4 = optionText4.getText().toString();
            optionsDisplayed = true;
        } else if (answerPosition == 4) {

            // Slot 4 holds the answer; slots 1 to 3 keep optionValue1 to optionValue3 in order.
            optionSection4Layout.setVisibility(View.GONE);
            answerSection4Layout.setVisibility(View.VISIBLE);
            answerText4.setText(correctAnswer);
            optionText2.setText(optionValue2);
            optionText3.setText(optionValue3);
            optionText1.setText(optionValue1);

            optionSuffix1 = optionSuffix1;
            optionSuffix2 = optionSuffix2;
            optionSuffix3 = optionSuffix3;

            spokenOption1 = optionText1.getText().toString();
            spokenOption2 = optionText2.getText().toString();
            spokenOption3 = optionText3.getText().toString();
            spokenOption4 = answerText4.getText().toString();

            optionsDisplayed = true;
        }

        // The heading resource follows the game type; a type outside the three returns with the
        // heading unchanged and nothing spoken.
        if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
            headingText.setText(getString(R.string.heading_2));
            // The speech engine finished init before this ran, so the prompt is spoken here
            // instead of in onInit.
            if (ttsPending) {
                startSpeak1(gameList.get(0).getQuestion() + getString(R.string.fragment_options_hi_speak) + ".  " +
                        getString(R.string.options_speak) + "  " + spokenOption1 + "!    " + spokenOption2 + "!    " +
                        spokenOption3 + "!    " + spokenOption4);
            }

        } else if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
            headingText.setText(getString(R.string.heading_3));
            if (ttsPending) {
                startSpeak1(gameList.get(0).getQuestion() + getString(R.string.fragment_options_eng_speak) + ".  " +
                        getString(R.string.options_speak) + "  " + spokenOption1 + "!   " + spokenOption2 + "!   " +
                        spokenOption3 + "!   " + spokenOption4);
            }

        } else if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
            headingText.setText(getString(R.string.heading_4));
            if (ttsPending) {
                startSpeak1(getString(R.string.fragment_options_fillblank_speak) + ".  " +
                        getString(R.string.options_speak) + "  " + spokenOption1 + "!   " + spokenOption2 + "!   " +
                        spokenOption3 + "!   " + spokenOption4);
            }
        } else {
            return;
        }

    }

    /**
     * Three-choice version of options_4_display: the same shift-and-place steps over slots 1 to 3,
     * with answerPosition drawn from 1 to 3.
     */
    private void options_3_display() {

        answerPosition = optionRandom.nextInt(3) + 1;
        // Example: [red, blue, green] with correct blue makes optionValue2 green, so the wrong
        // choices are red and green; if the third value is correct, no shift is needed.
        if (optionValue1.equalsIgnoreCase(correctAnswer)) {
            optionValue1 = optionValue2;
            optionValue2 = optionValue3;

            optionSuffix1 = optionSuffix2;
            optionSuffix2 = optionSuffix3;

        } else if (optionValue2.equalsIgnoreCase(correctAnswer)) {
            optionValue1 = optionValue1;
            optionValue2 = optionValue3;

            optionSuffix1 = optionSuffix1;
            optionSuffix2 = optionSuffix3;

        }

        Log.e("TAG", "optionsGameFrament:: options_3_display: opt_1 >>> " + optionValue1);
        Log.e("TAG", "optionsGameFrament:: options_3_display: opt_2 >>> " + optionValue2);
        Log.e("TAG", "optionsGameFrament:: options_3_display: opt_3 >>> " + optionValue3);
        /*GET data*/

        if (answerPosition == 1) {

            optionSection1Layout.setVisibility(View.GONE);
            answerSection1Layout.setVisibility(View.VISIBLE);
            answerText1.setText(correctAnswer);
            optionText2.setText(optionValue1);
            optionText3.setText(optionValue2);


            spokenOption1 = answerText1.getText().toString();
            spokenOption2 = optionText2.getText().toString();
            spokenOption3 = optionText3.getText().toString();

            optionSuffix2 = optionSuffix1;
            optionSuffix3 = optionSuffix2;
            optionsDisplayed = true;
        } else if (answerPosition == 2) {

            // Slot 2 holds the answer; slot 1 gets optionValue2 and slot 3 gets optionValue1.
            optionSection2Layout.setVisibility(View.GONE);
            answerSection2Layout.setVisibility(View.VISIBLE);
            answerText2.setText(correctAnswer);
            optionText1.setText(optionValue2);
            optionText3.setText(optionValue1);


            spokenOption1 = optionText1.getText().toString();
            spokenOption2 = answerText2.getText().toString();
            spokenOption3 = optionText3.getText().toString();

            optionSuffix1 = optionSuffix3;
            optionSuffix3 = optionSuffix1;

            optionsDisplayed = true;
        } else if (answerPosition == 3) {

            // Slot 3 holds the answer; slots 1 and 2 keep optionValue1 and optionValue2.
            optionSection3Layout.setVisibility(View.GONE);
            answerSection3Layout.setVisibility(View.VISIBLE);
            answerText3.setText(correctAnswer);
            optionText2.setText(optionValue2);
            optionText1.setText(optionValue1);

            optionSuffix2 = optionSuffix2;
            optionSuffix1 = optionSuffix1;

            spokenOption1 = optionText1.getText().toString();
            spokenOption2 = optionText2.getText().toString();
            spokenOption3 = answerText3.getText().toString();
            optionsDisplayed = true;
        }


        if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
            headingText.setText(getString(R.string.heading_2));
            if (ttsPending) {
                startSpeak1(gameList.get(0).getQuestion() + getString(R.string.fragment_options_hi_speak) + ".  " +
                        getString(R.string.options_speak) + "  " + spokenOption1 + "!    " + spokenOption2 + "!    " +
                        spokenOption3);
            }

        } else if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
            headingText.setText(getString(R.string.heading_3));
            if (ttsPending) {
                startSpeak1(gameList.get(0).getQuestion() + getString(R.string.fragment_options_eng_speak) + ".  " +
                        getString(R.string.options_speak) + "  " + spokenOption1 + "!   " + spokenOption2 + "!   " +
                        spokenOption3);
            }

        } else if (gameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
            headingText.setText(getString(R.string.heading_4));
            if (ttsPending) {
                startSpeak1(getString(R.string.fragment_options_fillblank_speak) + ".  " +
                        getString(R.string.options_speak) + "  " + spokenOption1 + "!   " + spokenOption2 + "!   " +
                        spokenOption3);
            }
        } else {
            return;
        }

    }

    /**
     * Handles the next button and eight card targets, four layouts and four star buttons. A card
     * tap only records the choice and redraws the radio state; grading happens when the next
     * button is pressed.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_next:
                // The next button and every card are disabled before grading, so taps during the
                // result delay cannot change selectedAnswer.
                stop_sound();
                nextLayout.setClickable(false);
                nextLayout.setEnabled(false);
                nextLayout.setVisibility(View.GONE);
                // Sound index 1 is the button sound; card taps play index 0.
                MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                starButton1.setClickable(false);
                starButton2.setClickable(false);
                starButton3.setClickable(false);
                starButton4.setClickable(false);

                optionLayout1.setClickable(false);
                optionLayout2.setClickable(false);
                optionLayout3.setClickable(false);
                optionLayout4.setClickable(false);

                starButton1.setEnabled(false);
                starButton2.setEnabled(false);
                starButton3.setEnabled(false);
                starButton4.setEnabled(false);

                optionLayout1.setEnabled(false);
                optionLayout2.setEnabled(false);
                optionLayout3.setEnabled(false);
                optionLayout4.setEnabled(false);

                // First press only: grades through checkAns; answerProcessed stays set afterwards,
                // so later presses only disable views.
                if (!answerProcessed) {
                    answerProcessed = true;
                    nextLayout.setVisibility(View.GONE);
                    nextLayout.setClickable(false);
                    nextLayout.setEnabled(false);
                    if (isAnswerCorrect) {
                        return;
                    } else {
                        checkAns();
                    }
                }
                // Returns so the animation clearing after the switch is skipped.
                return;
            // Option ID
            case R.id.ll_opt_1:

                stop_sound();
                try {
                    MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // clickedOption feeds animateEnd, selectedIndex feeds checkAns.
                clickedOption = 1;

                selectedIndex = 1;
                // When slot 1 is answerPosition its text lives in the answer section, otherwise in
                // the option section.
                if (answerPosition == 1) {
                    selectedAnswer = answerText1.getText().toString().trim();
                } else {
                    selectedAnswer = optionText1.getText().toString().trim();
                }

                // Marks this card selected with the radio-on icon and select_option background,
                // then resets the other three to the default look.
                optionImage1.setImageResource(R.drawable.ic_radio_on);
                starButton1.setInactiveImage(R.drawable.ic_radio_on);
                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_option));

                // The next button appears after a choice, by which point selectedIndex and
                // selectedAnswer are already set.
                nextLayout.setVisibility(View.VISIBLE);

                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);

                starButton2.setInactiveImage(R.drawable.ic_action_circle);
                starButton3.setInactiveImage(R.drawable.ic_action_circle);
                starButton4.setInactiveImage(R.drawable.ic_action_circle);
                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options_def));

                // After grading, a tap still redraws the selection but then disables every card
                // and star.
                if (answerProcessed) {
                    starButton1.setClickable(false);
                    starButton2.setClickable(false);
                    starButton3.setClickable(false);
                    starButton4.setClickable(false);

                    optionLayout1.setClickable(false);
                    optionLayout2.setClickable(false);
                    optionLayout3.setClickable(false);
                    optionLayout4.setClickable(false);

                    starButton1.setEnabled(false);
                    starButton2.setEnabled(false);
                    starButton3.setEnabled(false);
                    starButton4.setEnabled(false);

                    optionLayout1.setEnabled(false);
                    optionLayout2.setEnabled(false);
                    optionLayout3.setEnabled(false);
                    optionLayout4.setEnabled(false);
                }


                // break rather than return, so the card layouts' animations are cleared after the
                // switch.
                break;
            // Same steps as card 1, for slot 2.
            case R.id.ll_opt_2:

                stop_sound();
                MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                clickedOption = 2;

                selectedIndex = 2;

                if (answerPosition == 2) {
                    selectedAnswer = answerText2.getText().toString().trim();
                } else {
                    selectedAnswer = optionText2.getText().toString().trim();
                }

                optionImage2.setImageResource(R.drawable.ic_radio_on);
                starButton2.setInactiveImage(R.drawable.ic_radio_on);
                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_option));

                nextLayout.setVisibility(View.VISIBLE);

                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);

                starButton1.setInactiveImage(R.drawable.ic_action_circle);
                starButton3.setInactiveImage(R.drawable.ic_action_circle);
                starButton4.setInactiveImage(R.drawable.ic_action_circle);
                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options_def));

                if (answerProcessed) {
                    starButton1.setClickable(false);
                    starButton2.setClickable(false);
                    starButton3.setClickable(false);
                    starButton4.setClickable(false);

                    optionLayout1.setClickable(false);
                    optionLayout2.setClickable(false);
                    optionLayout3.setClickable(false);
                    optionLayout4.setClickable(false);

                    starButton1.setEnabled(false);
                    starButton2.setEnabled(false);
                    starButton3.setEnabled(false);
                    starButton4.setEnabled(false);

                    optionLayout1.setEnabled(false);
                    optionLayout2.setEnabled(false);
                    optionLayout3.setEnabled(false);
                    optionLayout4.setEnabled(false);
                }


                break;
            // Same steps as card 1, for slot 3.
            case R.id.ll_opt_3:

                stop_sound();
                MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                clickedOption = 3;

                selectedIndex = 3;

                if (answerPosition == 3) {
                    selectedAnswer = answerText3.getText().toString().trim();
                } else {
                    selectedAnswer = optionText3.getText().toString().trim();
                }
                optionImage3.setImageResource(R.drawable.ic_radio_on);
                starButton3.setInactiveImage(R.drawable.ic_radio_on);
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_option));

                nextLayout.setVisibility(View.VISIBLE);

                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);

                starButton1.setInactiveImage(R.drawable.ic_action_circle);
                starButton2.setInactiveImage(R.drawable.ic_action_circle);
                starButton4.setInactiveImage(R.drawable.ic_action_circle);

                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options_def));

                if (answerProcessed) {
                    starButton1.setClickable(false);
                    starButton2.setClickable(false);
                    starButton3.setClickable(false);
                    starButton4.setClickable(false);

                    optionLayout1.setClickable(false);
                    optionLayout2.setClickable(false);
                    optionLayout3.setClickable(false);
                    optionLayout4.setClickable(false);

                    starButton1.setEnabled(false);
                    starButton2.setEnabled(false);
                    starButton3.setEnabled(false);
                    starButton4.setEnabled(false);

                    optionLayout1.setEnabled(false);
                    optionLayout2.setEnabled(false);
                    optionLayout3.setEnabled(false);
                    optionLayout4.setEnabled(false);
                }


                break;
            // Same steps as card 1, for slot 4.
            case R.id.ll_opt_4:

                stop_sound();
                MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                clickedOption = 4;

                selectedIndex = 4;

                if (answerPosition == 4) {
                    selectedAnswer = answerText4.getText().toString().trim();
                } else {
                    selectedAnswer = optionText4.getText().toString().trim();
                }

                optionImage4.setImageResource(R.drawable.ic_radio_on);
                starButton4.setInactiveImage(R.drawable.ic_radio_on);
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_option));

                nextLayout.setVisibility(View.VISIBLE);

                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);

                starButton1.setInactiveImage(R.drawable.ic_action_circle);
                starButton2.setInactiveImage(R.drawable.ic_action_circle);
                starButton3.setInactiveImage(R.drawable.ic_action_circle);

                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options_def));

                if (answerProcessed) {
                    starButton1.setClickable(false);
                    starButton2.setClickable(false);
                    starButton3.setClickable(false);
                    starButton4.setClickable(false);

                    optionLayout1.setClickable(false);
                    optionLayout2.setClickable(false);
                    optionLayout3.setClickable(false);
                    optionLayout4.setClickable(false);

                    starButton1.setEnabled(false);
                    starButton2.setEnabled(false);
                    starButton3.setEnabled(false);
                    starButton4.setEnabled(false);

                    optionLayout1.setEnabled(false);
                    optionLayout2.setEnabled(false);
                    optionLayout3.setEnabled(false);
                    optionLayout4.setEnabled(false);
                }


                break;
            // Star buttons always read the answer text and skip clearing the animations
            case R.id.star_button1:

                stop_sound();
                MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                clickedOption = 1;

                selectedIndex = 1;
                selectedAnswer = answerText1.getText().toString().trim();

                optionImage1.setImageResource(R.drawable.ic_radio_on);
                starButton1.setInactiveImage(R.drawable.ic_radio_on);
                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_option));

                nextLayout.setVisibility(View.VISIBLE);

                optionImage4.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);

                starButton4.setInactiveImage(R.drawable.ic_action_circle);
                starButton2.setInactiveImage(R.drawable.ic_action_circle);
                starButton3.setInactiveImage(R.drawable.ic_action_circle);
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options_def));

                if (answerProcessed) {
                    starButton1.setClickable(false);
                    starButton2.setClickable(false);
                    starButton3.setClickable(false);
                    starButton4.setClickable(false);

                    optionLayout1.setClickable(false);
                    optionLayout2.setClickable(false);
                    optionLayout3.setClickable(false);
                    optionLayout4.setClickable(false);

                    starButton1.setEnabled(false);
                    starButton2.setEnabled(false);
                    starButton3.setEnabled(false);
                    starButton4.setEnabled(false);

                    optionLayout1.setEnabled(false);
                    optionLayout2.setEnabled(false);
                    optionLayout3.setEnabled(false);
                    optionLayout4.setEnabled(false);
                }
                return;
            case R.id.star_button2:

                stop_sound();
                MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                clickedOption = 2;

                selectedIndex = 2;
                selectedAnswer = answerText2.getText().toString().trim();

                optionImage2.setImageResource(R.drawable.ic_radio_on);
                starButton2.setInactiveImage(R.drawable.ic_radio_on);
                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_option));

                nextLayout.setVisibility(View.VISIBLE);

                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);

                starButton1.setInactiveImage(R.drawable.ic_action_circle);
                starButton4.setInactiveImage(R.drawable.ic_action_circle);
                starButton3.setInactiveImage(R.drawable.ic_action_circle);
                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options_def));

                if (answerProcessed) {
                    starButton1.setClickable(false);
                    starButton2.setClickable(false);
                    starButton3.setClickable(false);
                    starButton4.setClickable(false);

                    optionLayout1.setClickable(false);
                    optionLayout2.setClickable(false);
                    optionLayout3.setClickable(false);
                    optionLayout4.setClickable(false);

                    starButton1.setEnabled(false);
                    starButton2.setEnabled(false);
                    starButton3.setEnabled(false);
                    starButton4.setEnabled(false);

                    optionLayout1.setEnabled(false);
                    optionLayout2.setEnabled(false);
                    optionLayout3.setEnabled(false);
                    optionLayout4.setEnabled(false);
                }
                return;
            case R.id.star_button3:

                stop_sound();
                MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                clickedOption = 3;

                selectedIndex = 3;
                selectedAnswer = answerText3.getText().toString().trim();

                optionImage3.setImageResource(R.drawable.ic_radio_on);
                starButton3.setInactiveImage(R.drawable.ic_radio_on);
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_option));

                nextLayout.setVisibility(View.VISIBLE);

                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage4.setImageResource(R.drawable.ic_action_circle);

                starButton1.setInactiveImage(R.drawable.ic_action_circle);
                starButton2.setInactiveImage(R.drawable.ic_action_circle);
                starButton4.setInactiveImage(R.drawable.ic_action_circle);
                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options_def));

                if (answerProcessed) {
                    starButton1.setClickable(false);
                    starButton2.setClickable(false);
                    starButton3.setClickable(false);
                    starButton4.setClickable(false);

                    optionLayout1.setClickable(false);
                    optionLayout2.setClickable(false);
                    optionLayout3.setClickable(false);
                    optionLayout4.setClickable(false);

                    starButton1.setEnabled(false);
                    starButton2.setEnabled(false);
                    starButton3.setEnabled(false);
                    starButton4.setEnabled(false);

                    optionLayout1.setEnabled(false);
                    optionLayout2.setEnabled(false);
                    optionLayout3.setEnabled(false);
                    optionLayout4.setEnabled(false);
                }
                return;
            case R.id.star_button4:

                stop_sound();
                MainApplication.soundPool.play(Share.mHashMapSound.get(0), volume, volume, 1, 0, 1f);

                clickedOption = 4;

                selectedIndex = 4;
                selectedAnswer = answerText4.getText().toString().trim();

                optionImage4.setImageResource(R.drawable.ic_radio_on);
                starButton4.setInactiveImage(R.drawable.ic_radio_on);
                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_option));

                nextLayout.setVisibility(View.VISIBLE);

                optionImage1.setImageResource(R.drawable.ic_action_circle);
                optionImage2.setImageResource(R.drawable.ic_action_circle);
                optionImage3.setImageResource(R.drawable.ic_action_circle);

                starButton1.setInactiveImage(R.drawable.ic_action_circle);
                starButton2.setInactiveImage(R.drawable.ic_action_circle);
                starButton3.setInactiveImage(R.drawable.ic_action_circle);
                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_options_def));
                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options_def));

                if (answerProcessed) {
                    starButton1.setClickable(false);
                    starButton2.setClickable(false);
                    starButton3.setClickable(false);
                    starButton4.setClickable(false);

                    optionLayout1.setClickable(false);
                    optionLayout2.setClickable(false);
                    optionLayout3.setClickable(false);
                    optionLayout4.setClickable(false);

                    starButton1.setEnabled(false);
                    starButton2.setEnabled(false);
                    starButton3.setEnabled(false);
                    starButton4.setEnabled(false);

                    optionLayout1.setEnabled(false);
                    optionLayout2.setEnabled(false);
                    optionLayout3.setEnabled(false);
                    optionLayout4.setEnabled(false);
                }
                return;
            // Any other view id is ignored.
            default:
                return;
        }

        // Reached only from the four card layout cases.
        optionLayout1.clearAnimation();
        optionLayout2.clearAnimation();
        optionLayout3.clearAnimation();
        optionLayout4.clearAnimation();


    }

    /**
     * Grades the tapped slot. A case-insensitive match with correctAnswer marks the card, updates
     * scoring for the mode and schedules TimeTasked after 1 s; a mismatch looks up the hint,
     * updates scoring, re-enables the cards and schedules TimeTasked after 100 ms.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void checkAns() {
        // Cleared before the lookup, so a tapped text that matches no optionKeyN leaves no hint.
        hintText = "";
        if (selectedIndex == 1) {

            if (selectedAnswer.equalsIgnoreCase(correctAnswer)) {

                // The star is checked and animated first; the delayed task below replaces it with
                // a tick.
                starButton1.setChecked(true);
                starButton1.playAnimation();

                // Scoring depends on mode: demo updates the shared progress and list through
                // trueAnsStatus, test only removes the game through test_trueAnswer.
                if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                    trueAnsStatus();
                else
                    test_trueAnswer();
                nextText.setText(R.string.btn_next);
                // After 1 s the tick goes on the answer section icon if this slot holds the
                // answer, on the option icon otherwise, and the star is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (answerPosition == 1) {
                            answerImage1.setVisibility(View.VISIBLE);
                            answerImage1.setImageResource(R.drawable.ic_right);
                        } else {
                            optionImage1.setVisibility(View.VISIBLE);
                            optionImage1.setImageResource(R.drawable.ic_right);
                        }

                        starButton1.setVisibility(View.INVISIBLE);
                    }
                }, 1000);

                // The select_options1 background marks the card as correct, and no card takes
                // clicks after this.
                optionLayout1.setBackground(getResources().getDrawable(R.drawable.select_options1));

                starButton1.setClickable(false);
                optionLayout1.setClickable(false);
                optionLayout2.setClickable(false);
                optionLayout3.setClickable(false);
                optionLayout4.setClickable(false);

            } else {
                isAnswerCorrect = false;
                // optionKeyN keep the data order, so matching the tapped text finds the hint that
                // came with that choice, whatever slot it was shown in.
                if (selectedAnswer.equalsIgnoreCase(optionKey1)) {
                    hintText = optionFalseHint1;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey2)) {
                    hintText = optionFalseHint2;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey3)) {
                    hintText = optionFalseHint3;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey4)) {
                    hintText = optionFalseHint4;
                }

                // Demo logs the miss and keeps the game for a retry; test logs it and drops the
                // game.
                if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                    falseAnsStatus();
                else
                    test_falseAnswer();

                // Cards are re-enabled after a wrong answer; the next button stays disabled and
                // answerProcessed stays set.
                starButton1.setClickable(true);
                optionLayout1.setClickable(true);
                optionLayout2.setClickable(true);
                optionLayout3.setClickable(true);
                optionLayout4.setClickable(true);

                starButton1.setEnabled(true);
                optionLayout1.setEnabled(true);
                optionLayout2.setEnabled(true);
                optionLayout3.setEnabled(true);
                optionLayout4.setEnabled(true);
                // Short delay before TimeTasked opens the wrong-answer dialog; the return skips
                // the 1 s post at the end of the method.
                handler.postDelayed(TimeTasked, 100);
                return;
            }
            // Correct branch only: cards also stop being enabled before the 1 s post.
            starButton1.setEnabled(false);
            optionLayout1.setEnabled(false);
            optionLayout2.setEnabled(false);
            optionLayout3.setEnabled(false);
            optionLayout4.setEnabled(false);


        } else if (selectedIndex == 2) {
            // Slot 2: same grading as slot 1, with the tick placed by answerPosition == 2.
            if (selectedAnswer.equalsIgnoreCase(correctAnswer)) {
                starButton2.setChecked(true);
                starButton2.playAnimation();

                if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                    trueAnsStatus();
                else
                    test_trueAnswer();

                nextText.setText(R.string.btn_next);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (answerPosition == 2) {
                            answerImage2.setVisibility(View.VISIBLE);
                            answerImage2.setImageResource(R.drawable.ic_right);
                        } else {
                            optionImage2.setVisibility(View.VISIBLE);
                            optionImage2.setImageResource(R.drawable.ic_right);
                        }

                        starButton2.setVisibility(View.INVISIBLE);
                    }
                }, 1000);

                optionLayout2.setBackground(getResources().getDrawable(R.drawable.select_options1));

                starButton2.setClickable(false);
                optionLayout1.setClickable(false);
                optionLayout2.setClickable(false);
                optionLayout3.setClickable(false);
                optionLayout4.setClickable(false);

            } else {

                isAnswerCorrect = false;
                if (selectedAnswer.equalsIgnoreCase(optionKey1)) {
                    hintText = optionFalseHint1;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey2)) {
                    hintText = optionFalseHint2;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey3)) {
                    hintText = optionFalseHint3;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey4)) {
                    hintText = optionFalseHint4;
                }
                if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                    falseAnsStatus();
                else
                    test_falseAnswer();

                starButton2.setClickable(true);
                optionLayout1.setClickable(true);
                optionLayout2.setClickable(true);
                optionLayout3.setClickable(true);
                optionLayout4.setClickable(true);

                starButton2.setEnabled(true);
                optionLayout1.setEnabled(true);
                optionLayout2.setEnabled(true);
                optionLayout3.setEnabled(true);
                optionLayout4.setEnabled(true);
                handler.postDelayed(TimeTasked, 100);
                return;
            }

            starButton2.setEnabled(false);
            optionLayout1.setEnabled(false);
            optionLayout2.setEnabled(false);
            optionLayout3.setEnabled(false);
            optionLayout4.setEnabled(false);


        } else if (selectedIndex == 3) {
            // Slot 3: same grading as slot 1, with the tick placed by answerPosition == 3.
            if (selectedAnswer.equalsIgnoreCase(correctAnswer)) {
                starButton3.setChecked(true);
                starButton3.playAnimation();

                if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                    trueAnsStatus();
                else
                    test_trueAnswer();

                nextText.setText(R.string.btn_next);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (answerPosition == 3) {
                            answerImage3.setVisibility(View.VISIBLE);
                            answerImage3.setImageResource(R.drawable.ic_right);
                        } else {
                            optionImage3.setVisibility(View.VISIBLE);
                            optionImage3.setImageResource(R.drawable.ic_right);
                        }

                        starButton3.setVisibility(View.INVISIBLE);
                    }
                }, 1000);

                optionLayout3.setBackground(getResources().getDrawable(R.drawable.select_options1));

                starButton3.setClickable(false);
                optionLayout1.setClickable(false);
                optionLayout2.setClickable(false);
                optionLayout3.setClickable(false);
                optionLayout4.setClickable(false);

            } else {
                isAnswerCorrect = false;
                if (selectedAnswer.equalsIgnoreCase(optionKey1)) {
                    hintText = optionFalseHint1;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey2)) {
                    hintText = optionFalseHint2;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey3)) {
                    hintText = optionFalseHint3;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey4)) {
                    hintText = optionFalseHint4;
                }
                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                    if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                        falseAnsStatus();
                    }
                } else {
                    test_falseAnswer();
                }


                starButton3.setClickable(true);
                optionLayout1.setClickable(true);
                optionLayout2.setClickable(true);
                optionLayout3.setClickable(true);
                optionLayout4.setClickable(true);

                starButton3.setEnabled(true);
                optionLayout1.setEnabled(true);
                optionLayout2.setEnabled(true);
                optionLayout3.setEnabled(true);
                optionLayout4.setEnabled(true);
                handler.postDelayed(TimeTasked, 100);
                return;
            }

            starButton3.setEnabled(false);
            optionLayout1.setEnabled(false);
            optionLayout2.setEnabled(false);
            optionLayout3.setEnabled(false);
            optionLayout4.setEnabled(false);


        } else if (selectedIndex == 4) {
            // Slot 4: same grading as slot 1, with the tick placed by answerPosition == 4.
            if (selectedAnswer.equalsIgnoreCase(correctAnswer)) {
                starButton4.setChecked(true);
                starButton4.playAnimation();

                if (activityName.equalsIgnoreCase("DemoLevelActivity"))
                    trueAnsStatus();
                else test_trueAnswer();

                nextText.setText(R.string.btn_next);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (answerPosition == 4) {
                            answerImage4.setVisibility(View.VISIBLE);
                            answerImage4.setImageResource(R.drawable.ic_right);
                        } else {
                            optionImage4.setVisibility(View.VISIBLE);
                            optionImage4.setImageResource(R.drawable.ic_right);
                        }

                        starButton4.setVisibility(View.INVISIBLE);
                    }
                }, 1000);

                optionLayout4.setBackground(getResources().getDrawable(R.drawable.select_options1));

                starButton4.setClickable(false);
                optionLayout1.setClickable(false);
                optionLayout2.setClickable(false);
                optionLayout3.setClickable(false);
                optionLayout4.setClickable(false);

            } else {
                isAnswerCorrect = false;
                if (selectedAnswer.equalsIgnoreCase(optionKey1)) {
                    hintText = optionFalseHint1;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey2)) {
                    hintText = optionFalseHint2;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey3)) {
                    hintText = optionFalseHint3;
                } else if (selectedAnswer.equalsIgnoreCase(optionKey4)) {
                    hintText = optionFalseHint4;
                }
                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                    falseAnsStatus();
                } else test_falseAnswer();


                starButton4.setClickable(true);
                optionLayout1.setClickable(true);
                optionLayout2.setClickable(true);
                optionLayout3.setClickable(true);
                optionLayout4.setClickable(true);

                starButton4.setEnabled(true);
                optionLayout1.setEnabled(true);
                optionLayout2.setEnabled(true);
                optionLayout3.setEnabled(true);
                optionLayout4.setEnabled(true);

                handler.postDelayed(TimeTasked, 100);
                return;
            }

            starButton4.setEnabled(false);
            optionLayout1.setEnabled(false);
            optionLayout2.setEnabled(false);
            optionLayout3.setEnabled(false);
            optionLayout4.setEnabled(false);


        } else {
            // selectedIndex 0 means nothing was chosen, so nothing is graded or scheduled.
            return;
        }


        // Only the correct branches reach here; TimeTasked then opens the correct dialog or the
        // completion dialog.
        handler.postDelayed(TimeTasked, 1000);
    }

    /**
     * Opens the result dialog chosen from isAnswerCorrect, the mode and what remains to play;
     * posted by checkAns on the fragment's handler.
     */
    public Runnable TimeTasked = new Runnable() {

        @Override
        public void run() {

            // isAnswerCorrect is set by trueAnsStatus and test_trueAnswer, so this branch runs after
            // a correct answer.
            if (isAnswerCorrect) {

                // Demo: the round ends when the bar reaches Total_ProgressBar. Example: with a
                // total of 100, a correct answer that lifts final_ProgressBar from 90 to 100 opens
                // the completion dialog; any lower value opens the plain correct dialog.
                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                    Log.e("TAG", "OptionsGameFragment :: run: total_progressBar >>> " + FragmentActivity.Total_ProgressBar);
                    if (FragmentActivity.final_ProgressBar != FragmentActivity.Total_ProgressBar) {
                        openTrueDialog(getActivity(), false);
                    } else {
                        openCompleteDialog(getActivity());
                    }
                } else {
                    // Test: the round ends when no games are left; test_trueAnswer has already
                    // removed this one.
                    if (Share.sub_Stage_GameList.size() != 0) {
                        openTrueDialog(getActivity(), false);
                    } else {
                        openCompleteDialog(getActivity());
                    }

                }

            } else {
                // Demo always shows the wrong dialog because falseAnsStatus keeps the game in the
                // list; test finishes instead when the list is empty, since test_falseAnswer
                // removed the game.
                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                    openOptionsFalseDialog(getActivity(), correctAnswer, hintText);
                } else if (Share.sub_Stage_GameList.size() != 0) {
                    openOptionsFalseDialog(getActivity(), correctAnswer, hintText);
                } else {
                    openCompleteDialog(getActivity());
                }

            }
        }
    };

    /**
     * Demo scoring for a correct answer: speaks the right-answer phrase, drops this game from the
     * shared list at the position recorded by getData, and raises the shared progress by 10.
     * Example: progress_True 20 becomes 30, and progress_game and final_ProgressBar follow to 30.
     */
    public void trueAnsStatus() {
        startSpeak1(getString(R.string.right_ans));
        isAnswerCorrect = true;
        Share.sub_Stage_GameList.remove(removedIndex);
        // Marks the next wrong answer as the first since this success, so falseAnsStatus restarts
        // its penalty from progress_game.
        Share.firstFalse = true;

        FragmentActivity.progress_True += 10;
        FragmentActivity.progress_game = FragmentActivity.progress_True;

        // progress_Wrong works as a penalty budget: each correct answer adds 10, each charged
        // wrong answer takes 5, and no penalty is taken while it is 0.
        FragmentActivity.progress_Wrong += 10;

        Log.e("TAG", "OptionsGameFragment trueAnsStatus: Share.progress_game :: " + FragmentActivity.progress_game);
        Log.e("TAG", "OptionsGameFragment trueAnsStatus1: Share.progress_Wrong :: " + FragmentActivity.progress_Wrong);
        FragmentActivity.final_ProgressBar = FragmentActivity.progress_game;

        // The host redraws its bar from the new progress_game.
        gameActivity.progressUpdate(FragmentActivity.progress_game);
        Log.e("TAG", "OptionsGameFragment trueAnsStatus : Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);
    }

    /**
     * Demo scoring for a wrong answer: speaks the wrong-answer phrase, logs the game once in
     * Share.Wrong_Ans_List, keeps it in the shared list so it comes back, stores its id to avoid
     * an immediate repeat, and lowers the bar by 5 while the penalty budget lasts.
     */
    public void falseAnsStatus() {
        startSpeak1(getString(R.string.wrong_ans));

        boolean game_available = false;
        HashMap<String, Integer> gameHashmap = new HashMap<>();

        // Each Wrong_Ans_List entry is a one-entry map from game type to id; only entries of the
        // three option types are compared, and a matching id means this game is already logged.
        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {
                if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(gameList.get(0).getId()))) {
                        game_available = true;
                    }
                } else if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(gameList.get(0).getId()))) {
                        game_available = true;
                    }
                } else if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(gameList.get(0).getId()))) {
                        game_available = true;
                    }
                }
            }
        }
        // Logs the game only once however many times it is missed.
        if (!game_available) {
            gameHashmap.put(gameList.get(0).getType(), gameList.get(0).getId());
            Share.Wrong_Ans_List.add(gameHashmap);
        }

        // Reset first, then set to this game's id only when more than one option-type game exists;
        // getData skips the stored id only while the shared list has more than one game.
        Share.sub_stage_id = 1111111;
        if (gameTypeCount > 1) {
            Share.sub_stage_id = gameList.get(0).getId();

        }

        // Re-adds the game, matched by position, if it is no longer in the shared list, so a
        // missed demo game is played again.
        boolean contains = false;
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == gameList.get(0).getPosition()) {
                contains = true;
                Log.e("TAG", "falseAnsStatus: Share.sub_Stage_GameList EXIST >>>> ");
            }
        }
        if (!contains) {
            Share.sub_Stage_GameList.add(gameList.get(0));
            Log.e("TAG", "falseAnsStatus: Share.sub_Stage_GameList ADD DATA >>>> ");
        }
        /*progress bar Functionality*/
        if (FragmentActivity.progress_Wrong != 0) {
            // The first wrong answer after a correct one starts from progress_game minus 5, later
            // ones step prog down by 5. Example: progress_game 30 gives 25, then 20 on the next
            // wrong answer.
            FragmentActivity.progress_Wrong -= 5;
            Log.e("TAG", "OptionsGameFragment falseAnsStatus: Share.progress_Wrong :: " + FragmentActivity.progress_Wrong);

            if (Share.firstFalse) {
                FragmentActivity.prog = FragmentActivity.progress_game - 5;
                Share.firstFalse = false;
            } else {
                FragmentActivity.prog -= 5;
            }
            FragmentActivity.final_ProgressBar = FragmentActivity.prog;
            gameActivity.progressUpdate(FragmentActivity.prog);
            Log.e("TAG", "OptionsGameFragment falseAnsStatus: Share.prog :: " + FragmentActivity.prog);
        }
        Log.e("TAG", "OptionsGameFragment falseAnsStatus: Share.progress_game :: " + FragmentActivity.progress_game);

        // With no correct progress yet the bar is forced to 0.
        if (FragmentActivity.progress_game == 0) {
            gameActivity.progressUpdate(0);
            FragmentActivity.final_ProgressBar = 0;
        }
        Log.e("TAG", "OptionsGameFragment falseAnsStatus: Share.final_ProgressBar :: " + FragmentActivity.final_ProgressBar);

    }

    /**
     * Re-rolls nextIndex until the game it points to has a different id from the current one, so
     * demo mode does not reopen the same game. Needs nextRandom and nextIndex set by nextFragment;
     * with one game left it does nothing.
     */
    private void calculate_id() {
        int length = Share.sub_Stage_GameList.size();
        boolean id_repeted = false;
        if (length > 1) {
            do {
                Log.e("TAG", "nextFragment: current id >> " + gameList.get(currentIndex).getId());
                Log.e("TAG", "nextFragment: new id >> " + Share.sub_Stage_GameList.get(nextIndex).getId());

                if (gameList.get(currentIndex).getId() == Share.sub_Stage_GameList.get(nextIndex).getId()) {

                    id_repeted = true;
                    nextIndex = nextRandom.nextInt(length) + 0;
                    Log.e("TAG", "nextFragment: while loop >>>");

                } else {
                    id_repeted = false;
                }
            } while (id_repeted);
        }
    }

    /**
     * Chooses a random remaining game from Share.sub_Stage_GameList, builds the fragment class for
     * its type with the same mode and button arguments, and replaces this fragment; with the list
     * empty it opens the completion dialog.
     */
    private void nextFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("Activity", activityName);
        bundle.putInt("button", buttonType);

        int sub_stage_arrayList_len = Share.sub_Stage_GameList.size();
        Log.e("TAG", "OptionsGameFragment >> nextFragment: size >> " + sub_stage_arrayList_len);
        try {
            if (sub_stage_arrayList_len > 0) {
                nextRandom = new Random();
                // nextInt yields 0 to size-1, a valid list position.
                nextIndex = nextRandom.nextInt(sub_stage_arrayList_len) + 0;

                /*Check for the ID repetition*/
                if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
                    if (gameList != null && gameList.size() > 0) {
                        calculate_id();
                    }
                }

                Log.e("TAG", "OptionsGameFragment >> nextFragment: openFragment >>>> "
                        + nextIndex);

                Fragment openFragment = null;

                // All three option types map back to this class, so the next option question gets
                // a fresh instance with reset fields.
                if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.suggestion))) {
                    openFragment = new SuggestionFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                    openFragment = new ScrableGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                    openFragment = new OptionsGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                    openFragment = new OptionsGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                    openFragment = new OptionsGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                    openFragment = new WriteGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                    openFragment = new WriteGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                    openFragment = new SpeakGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                    openFragment = new SpeakGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                    openFragment = new Compare_Words_Fragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                    openFragment = new ImageGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                    openFragment = new WordGameFragment();

                } else if (Share.sub_Stage_GameList.get(nextIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {
                    openFragment = new ScrableGame_2_Fragment();
                } else {
                    // A type with no game screen is dropped and another game is picked.
                    Share.sub_Stage_GameList.remove(nextIndex);
                    nextFragment();
                    return;
                }


                // The bundle carries Activity and button, which startFragment in the new instance
                // reads.
                openFragment.setArguments(bundle);
                moveToFragment(openFragment);
            } else {
                // Nothing left to play, so the completion dialog ends the round.
                openCompleteDialog(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content of R.id.frameLayout, tags the new fragment with its class name and adds
     * the change to the back stack.
     */
    public void moveToFragment(Fragment openFragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, openFragment, openFragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    /**
     * Ends the round. Demo starts CompleteLevelActivity after 100 ms; test grades by the number of
     * logged wrong answers, saves the result and returns to BeginnerActivity.
     */
    private void openCompleteLevelActivity() {
        if (activityName.equalsIgnoreCase("DemoLevelActivity")) {
            new Handler().postDelayed(complete_runnable, 100);
        } else {
            int len = Share.Wrong_Ans_List.size();
            boolean testPass = false;
            Log.e("TAG", "OptionsGameFragment:: openCompleteLevelActivity: wrong_ans >> " + len);
            // Pass means fewer than 5 logged wrong games: 4 passes, 5 fails.
            if (len < 5) {
                testPass = true;
                Toast.makeText(getActivity(), "Test Pass", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Test Failed!", Toast.LENGTH_SHORT).show();
            }

            //SharedPrefs

            String key = "intermediate test_" + buttonType;

            // The result is stored under "intermediate test_" plus buttonType, for example
            // "intermediate test_2" for button 2.
            SharedPrefs.save(getActivity(), key, testPass);
            // FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing BeginnerActivity; the
            // extras carry the stage and the result.
            getActivity().startActivity(new Intent(getActivity(), BeginnerActivity.class).putExtra("stage", "InterMediate").putExtra("test pass", testPass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            getActivity().finish();
        }
    }

    /**
     * Reads the round and sub stage ids from gameList.get(0), so it needs the game picked by
     * getData; it then finishes the current activity.
     */
    public Runnable complete_runnable = new Runnable() {
        @Override
        public void run() {
            getActivity().startActivity(new Intent(getActivity(), CompleteLevelActivity.class).putExtra("button", buttonType).putExtra("round_id", gameList.get(0).getRound_id()).putExtra("Sub Stage ID", gameList.get(0).getSub_stage_id()));
            getActivity().finish();
        }
    };


    /**
     * Completion reuses the correct-answer dialog with complete set, so its button leads to
     * openCompleteLevelActivity.
     */
    public void openCompleteDialog(Context context) {
        openTrueDialog(context, true);
    }

    /**
     * Shows a non-cancelable, full-width, centred dialog whose next button is the only way on,
     * leading to nextFragment or, when complete is true, to openCompleteLevelActivity.
     */
    public void openTrueDialog(Context context, final boolean complete) {
        try {
            final Dialog dialogCorrect = new Dialog(context);

            dialogCorrect.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCorrect.setContentView(R.layout.dialog_new_true_answer);

            // Width is set to the screen width, then the attributes to MATCH_PARENT; the
            // transparent background lets the layout's own shape show.
            dialogCorrect.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogCorrect.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
            windowparams.copyFrom(dialogCorrect.getWindow().getAttributes());
            windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowparams.gravity = Gravity.CENTER;
            windowparams.windowAnimations = R.style.DialogAnimation;

            dialogCorrect.getWindow().setAttributes(windowparams);

            // Back key and outside taps are ignored, so the player has to press next.
            dialogCorrect.setCancelable(false);
            dialogCorrect.setCanceledOnTouchOutside(false);
            dialogCorrect.show();

            TextView tv_congratulations = dialogCorrect.findViewById(R.id.tv_congo);
            TextView tv_right = dialogCorrect.findViewById(R.id.tv_right);
            Typeface dialogTypeFace = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            tv_congratulations.setTypeface(dialogTypeFace, Typeface.BOLD);
            tv_right.setTypeface(dialogTypeFace, Typeface.BOLD);
            final LinearLayout nextlayout = dialogCorrect.findViewById(R.id.ll_next);

            nextlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Disables the button at once so a double tap cannot advance twice.
                    nextlayout.setClickable(false);
                    nextlayout.setEnabled(false);
                    if (dialogCorrect != null) {
                        if (dialogCorrect.isShowing()) {
                            dialogCorrect.dismiss();
                        }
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
     * Wrong-answer dialog showing the correct answer in quotes and, when present, the hint; its
     * button always continues with nextFragment.
     */
    public void openOptionsFalseDialog(Context context, String answer, String hint) {
        try {
            final Dialog dialogCorrect = new Dialog(context);

            dialogCorrect.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCorrect.setContentView(R.layout.dialog_new_false_answer);

            dialogCorrect.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogCorrect.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
            windowparams.copyFrom(dialogCorrect.getWindow().getAttributes());
            windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowparams.gravity = Gravity.CENTER;
            windowparams.windowAnimations = R.style.DialogAnimation;

            dialogCorrect.getWindow().setAttributes(windowparams);

            dialogCorrect.setCancelable(false);
            dialogCorrect.setCanceledOnTouchOutside(false);
            dialogCorrect.show();

            final LinearLayout nextlayout = dialogCorrect.findViewById(R.id.ll_next);
            TextView tv_right_ans = dialogCorrect.findViewById(R.id.tv_right_ans);
            TextView tv_right = dialogCorrect.findViewById(R.id.tv_ri);
            TextView tv_hint = dialogCorrect.findViewById(R.id.tv_hint);
            Typeface dialogTypeFace = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            tv_right.setTypeface(dialogTypeFace, Typeface.BOLD);
            tv_right_ans.setTypeface(dialogTypeFace, Typeface.BOLD);
            tv_hint.setTypeface(dialogTypeFace);

            // Hidden for an empty hint and for the "null" marker written by getData.
            if (!hint.isEmpty() && !hint.equalsIgnoreCase("null")) {
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("" + hint);
            } else {
                tv_hint.setVisibility(View.GONE);
            }

            tv_right_ans.setText("\"" + answer + "\"");

            nextlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextlayout.setClickable(false);
                    nextlayout.setEnabled(false);

                    if (dialogCorrect != null) {
                        if (dialogCorrect.isShowing()) {
                            dialogCorrect.dismiss();
                        }
                    }

                    MainApplication.soundPool.play(Share.mHashMapSound.get(1), volume, volume, 1, 0, 1f);

                    nextFragment();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the game host: launches FragmentActivity and finishes the current activity.
     */
    public void nextTask() {
        startActivity(new Intent(getActivity(), FragmentActivity.class));
        getActivity().finish();
    }

    /**
     * Test scoring for a wrong answer: speaks the phrase, removes the game from the shared list by
     * position so it is not asked again, and logs it once in Share.Wrong_Ans_List keyed by type
     * with its position; that list's size decides the pass in openCompleteLevelActivity.
     */
    private void test_falseAnswer() {

        startSpeak1(getString(R.string.wrong_ans));

        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == gameList.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }

        boolean game_available = false;
        HashMap<String, Integer> gameHashmap = new HashMap<>();

        // Entries are compared by position here, whereas demo mode logs and compares ids.
        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            for (int i = 0; i < Share.Wrong_Ans_List.size(); i++) {
                if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(gameList.get(0).getPosition()))) {
                        game_available = true;
                    }
                } else if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(gameList.get(0).getPosition()))) {
                        game_available = true;
                    }
                } else if (Share.Wrong_Ans_List.get(i).keySet().toArray()[0].toString().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                    if (((Map.Entry) Share.Wrong_Ans_List.get(i).entrySet().toArray()[0]).getValue().toString().equalsIgnoreCase(String.valueOf(gameList.get(0).getPosition()))) {
                        game_available = true;
                    }
                }
            }
        }
        if (!game_available) {
            gameHashmap.put(gameList.get(0).getType(), gameList.get(0).getPosition());
            Share.Wrong_Ans_List.add(gameHashmap);
        }

    }

    /**
     * Test-mode bookkeeping for a correct answer: it marks the answer correct for TimeTasked and
     * removes the game so it is not asked again.
     */
    private void test_trueAnswer() {

        startSpeak1(getString(R.string.right_ans));
        isAnswerCorrect = true;

        // Matched by position, as in test_falseAnswer.
        for (int i = 0; i < Share.sub_Stage_GameList.size(); i++) {
            if (Share.sub_Stage_GameList.get(i).getPosition() == gameList.get(0).getPosition()) {
                Share.sub_Stage_GameList.remove(i);
            }
        }
    }

    /**
     * Passes to the host chosen in startFragment; needs the matching host field to be set.
     */
    public void stop_sound() {

        if (activityName.equalsIgnoreCase("TestActivity")) {
            testActivity.stop_sound();
        } else {
            gameActivity.stop_sound();
        }

    }

    /**
     * All speech in this class goes through here to the host activity; the local TextToSpeech
     * instance is only configured and released.
     */
    public void startSpeak1(String text) {

        if (activityName.equalsIgnoreCase("TestActivity")) {
            testActivity.startSpeak1(text);
        } else {
            gameActivity.startSpeak1(text);
        }


    }

    /**
     * Stops and shuts down the engine created in load_textToSpeech so it releases its resources
     * when the fragment goes away.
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
     * Silences host sound and speech when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stop_sound();

    }

}
