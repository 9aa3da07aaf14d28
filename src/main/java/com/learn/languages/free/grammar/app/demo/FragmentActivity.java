/*
 * Runs one round of a language game. It picks the lowest sub-stage of the round that SharedPrefs
 * does not list as completed, loads that sub-stage's games into the static
 * Share.sub_Stage_GameList, and opens the game fragment that matches the type of the first entry.
 * onCreate reads the level and round from the intent, then calls findViews and initViews in that
 * order, because initViews uses the views that findViews binds. progressUpdate moves a
 * clip-drawable progress bar with two Handler runnables that share the fromLevel and toLevel
 * fields. The public speak helpers share one TextToSpeech instance, which onPause stops and
 * onDestroy shuts down. Banner and interstitial ads are loaded through the app-wide
 * MainApplication instance.
 */
package com.learn.languages.free.grammar.app.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.BaseActivity;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.fragment.Compare_Words_Fragment;
import com.learn.languages.free.grammar.app.fragment.ImageGameFragment;
import com.learn.languages.free.grammar.app.fragment.OptionsGameFragment;
import com.learn.languages.free.grammar.app.fragment.ScrableGameFragment;
import com.learn.languages.free.grammar.app.fragment.ScrableGame_2_Fragment;
import com.learn.languages.free.grammar.app.fragment.SpeakGameFragment;
import com.learn.languages.free.grammar.app.fragment.SuggestionFragment;
import com.learn.languages.free.grammar.app.fragment.WordGameFragment;
import com.learn.languages.free.grammar.app.fragment.WriteGameFragment;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * The header back arrow and the back key both open openBackDialog. The only path shown here that
 * closes a running round is that dialog's exit button, plus the finish() calls made when no game
 * is left.
 */
public class FragmentActivity extends BaseActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

    /**
     * ClipDrawable levels run from 0, which shows nothing, to 10000, which shows the whole image,
     * so progress is scaled into this range.
     */
    public static final int MAX_LEVEL = 10000;
    /**
     * Each animation tick moves the level by LEVEL_DIFF and posts the next tick DELAY ms later. A
     * full sweep from 0 to 10000 therefore takes 100 ticks, about one second.
     */
    public static final int LEVEL_DIFF = 100;
    public static final int DELAY = 10;
    /**
     * Ten units per game in the loaded sub-stage, set in initViews; for example, 5 games give 50.
     * It is the divisor in progressUpdate. It is static, so every instance sees the same value.
     */
    public static int Total_ProgressBar = 100;
    public static int final_ProgressBar = 0;
    Activity activity;
    LinearLayout adViewLayout, mainLayout, progressBarLayout;
    ImageView backImage, blastImage, moreAppImage, progressImage1, progressImage2;
    TextView headingView;
    /**
     * Shown in the heading as "Level n". It comes from the intent extra "level" and defaults to 1.
     */
    int levelNumber = 1;
    /**
     * The drawable inside progressImage1; its level is what both animations change.
     */
    private ClipDrawable mImageDrawable;
    /**
     * The level currently applied to mImageDrawable. Only the two animation steps change it.
     */
    private int mLevel = 0;
    /**
     * fromLevel holds the previous target and toLevel the latest one. The runnables read these
     * fields each time they run, so a new target from progressUpdate redirects an animation that
     * is already running.
     */
    private int fromLevel = 0;
    private int toLevel = 0;
    /**
     * Up and down each have their own handler, so progressUpdate can cancel one direction before
     * it starts the other.
     */
    private Handler mUpHandler = new Handler();
    private Runnable animateUpImage = new Runnable() {
        @Override
        public void run() {
            doTheUpAnimation(fromLevel, toLevel);
        }
    };
    private Handler mDownHandler = new Handler();
    private Runnable animateDownImage = new Runnable() {
        @Override
        public void run() {
            doTheDownAnimation(fromLevel, toLevel);
        }
    };
    public String TAG = "TAG";
    Typeface typeface;
    /**
     * The smallest sub-stage id of the round that is not completed, chosen in initViews.
     */
    int subStageId = 1;
    DatabaseAdapter databaseAdapter;
    int currentIndex = 1;
    /**
     * A boxed flag. While it is true, onResume asks for an interstitial. Tapping the ad icon
     * clears it, and it is set again when that ad loads or closes.
     */
    Boolean interstitialPending = true;
    boolean commonFragmentShown = false;
    boolean speakingActive = false;
    /**
     * Every row the database returns for the round. It is used only to collect the sub-stage ids.
     */
    ArrayList<DataGameObject1> gameObjects = new ArrayList<>();
    public static int prog;
    public int stage_id = 1;
    /**
     * Completed sub-stage ids, read back from SharedPrefs as a JSON list of integers.
     */
    ArrayList<Integer> savedSubStageIds = new ArrayList<>();
    /**
     * The round's sub-stage ids minus the completed ones. The smallest id left is the one played.
     */
    ArrayList<Integer> pendingSubStageIds = new ArrayList<>();
    /**
     * The round being played. It comes from the intent extra "round_id", defaults to 1, and forms
     * part of the SharedPrefs key.
     */
    int roundId = 1;
    Gson gson = new Gson();
    /**
     * Static counters that other classes can also read. commonFragment sets all of them to zero,
     * together with prog and final_ProgressBar, before the first game opens.
     */
    public static int progress_game = 0;
    public static int progress_True = 0;
    public static int progress_Wrong = 0;
    /**
     * Created in load_textToSpeech and null until then. The speak helpers therefore need onCreate
     * to have taken its setup branch.
     */
    private TextToSpeech tts;
    boolean ttsReadyFlag = false;
    private boolean keyboardOpen = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Resets the shared progress state so the new sub-stage starts from zero, then opens its first
     * game.
     */
    private void commonFragment() {
        commonFragmentShown = true;
        Share.openWriteFrag = false;
        progress_game = 0;
        progress_True = 0;
        progress_Wrong = 0;
        final_ProgressBar = 0;
        prog = 0;
        nextFragment();

    }

    /**
     * Lowers the level by one step per tick and reposts itself while the level is still at or
     * above the target. It stops after the first step below the target: going from 2000 to 1000,
     * the last level set is 900.
     */
    private void doTheDownAnimation(int fromLevel, int toLevel) {
        mLevel -= LEVEL_DIFF;
        mImageDrawable.setLevel(mLevel);
        if (mLevel >= toLevel) {
            mDownHandler.postDelayed(animateDownImage, DELAY);
        } else {
            mDownHandler.removeCallbacks(animateDownImage);
        }
    }

    /**
     * Raises the level by one step per tick and reposts itself while the level is at or below the
     * target. Going from 0 to 2000, the steps are 100, 200, …, 2000, 2100, and it stops at 2100.
     */
    private void doTheUpAnimation(int fromLevel, int toLevel) {
        mLevel += LEVEL_DIFF;
        mImageDrawable.setLevel(mLevel);
        if (mLevel <= toLevel) {
            mUpHandler.postDelayed(animateUpImage, DELAY);
        } else {
            mUpHandler.removeCallbacks(animateUpImage);
        }
    }

    /**
     * Binds the layout's views to fields. It must run before initViews, which uses headingView,
     * moreAppImage and progressImage1.
     */
    private void findViews() {
        mainLayout = (LinearLayout) findViewById(R.id.relative_main);
        backImage = (ImageView) findViewById(R.id.iv_back);
        headingView = (TextView) findViewById(R.id.tv_heading);
        progressBarLayout = (LinearLayout) findViewById(R.id.ll_progressbar_main);
        progressImage1 = (ImageView) findViewById(R.id.iv_progress1);
        progressImage2 = (ImageView) findViewById(R.id.iv_progress2);
        moreAppImage = (ImageView) findViewById(R.id.iv_more_app);
        blastImage = (ImageView) findViewById(R.id.iv_blast);
        adViewLayout = (LinearLayout) findViewById(R.id.ll_adView);
    }

    /**
     * Sets up the heading and the ad icon, works out which sub-stage to play, loads its games and
     * opens the first one.
     */
    private void initViews() {
        databaseAdapter = new DatabaseAdapter(activity);

        // The font is loaded from the app's assets; openBackDialog loads the same file again for
        // the dialog.
        typeface = Typeface.createFromAsset(getAssets(), "ProximaNovaRegular.ttf");
        headingView.setTypeface(typeface, Typeface.BOLD);
        headingView.setText("Level " + levelNumber);

        moreAppImage.setVisibility(View.GONE);
        // The background is an animation list, which is why the cast to AnimationDrawable holds
        // and start() plays its frames. The icon stays hidden until loadInterstialAd finds an
        // interstitial ready.
        moreAppImage.setBackgroundResource(R.drawable.animation_list_filling);
        final AnimationDrawable fillingAnimation = (AnimationDrawable) moreAppImage.getBackground();
        fillingAnimation.start();
        moreAppImage.setOnClickListener(this);
        loadInterstialAd();
        // The game lists are static in Share, so entries left from an earlier session are cleared
        // before this sub-stage is loaded.
        if (Share.sub_Stage_GameList != null && Share.sub_Stage_GameList.size() > 0)
            Share.sub_Stage_GameList.clear();
        if (Share.Wrong_Ans_sub_Stage_GameList != null && Share.Wrong_Ans_sub_Stage_GameList.size() > 0)
            Share.Wrong_Ans_sub_Stage_GameList.clear();
        try {

            // Completed ids are stored per round under this key as JSON. The default string "null"
            // means nothing was saved. A parse failure is caught, and the list is left as it was.
            String prevSubStageIds = SharedPrefs.getString(activity, "save progressbar value" + roundId, "null");
            if (!prevSubStageIds.equalsIgnoreCase("null")) {
                // A TypeToken subclass keeps the generic ArrayList<Integer> type, which a plain
                // class literal would lose to erasure, so Gson builds Integer elements.
                Type listType = new TypeToken<ArrayList<Integer>>() {
                }.getType();
                savedSubStageIds = gson.fromJson(prevSubStageIds, listType);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gson can return null. Replacing null with an empty list keeps the size checks below
            // valid.
            if (savedSubStageIds == null) {
                savedSubStageIds = new ArrayList<>();
            }
            // getAllSubStageData returns rows for the whole round, possibly several per sub-stage.
            // The loop below reduces them to a list of ids, dropping an earlier entry matched by
            // == before it appends each id.
            gameObjects.addAll(databaseAdapter.getAllSubStageData(roundId));
            if (gameObjects != null && gameObjects.size() > 0) {
                for (int i = 0; i < gameObjects.size(); i++) {
                    if (pendingSubStageIds.size() > 0) {
                        for (int y = 0; y < pendingSubStageIds.size(); y++) {
                            if (pendingSubStageIds.get(y) == gameObjects.get(i).getSub_stage_id())
                                pendingSubStageIds.remove(y);
                        }
                    }
                    pendingSubStageIds.add(gameObjects.get(i).getSub_stage_id());
                }
            }
            // Completed ids are removed by comparing string forms, which for integers is the same
            // as numeric equality. Example: row ids 3, 3, 5, 7 give pending 3, 5, 7, and a saved 3
            // leaves 5 and 7.
            if (savedSubStageIds != null && savedSubStageIds.size() > 0) {
                for (int i = 0; i < savedSubStageIds.size(); i++) {
                    if (pendingSubStageIds != null && pendingSubStageIds.size() > 0) {
                        for (int y = 0; y < pendingSubStageIds.size(); y++) {
                            if (pendingSubStageIds.get(y).toString().equalsIgnoreCase(savedSubStageIds.get(i).toString())) {
                                pendingSubStageIds.remove(y);
                            }
                        }
                    }
                }
            }
            if (pendingSubStageIds != null && pendingSubStageIds.size() > 0) {
                // Sorting makes the lowest remaining id the one played, so sub-stages go in
                // ascending order; in the example above, subStageId becomes 5.
                Collections.sort(pendingSubStageIds);
                subStageId = pendingSubStageIds.get(0);
                Log.e(TAG, "initViews: sub_stage_id >> " + subStageId);
                Share.sub_Stage_GameList.addAll(databaseAdapter.getSubStageData(subStageId));
                // Ten progress units per game: 4 games give 40, and progressUpdate divides by this
                // value.
                Total_ProgressBar = ((Share.sub_Stage_GameList.size()) * 10);
                Log.e(TAG, "FragmentActivity :: initViews: total_progressBar >>> " + Total_ProgressBar);

            } else {
                // No sub-stage of this round is left to play. finish() only asks for the activity
                // to close, so the setup below still runs.
                finish();
                Toast.makeText(activity, "This stage is already completed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image must hold a ClipDrawable for this cast to work. Level 0 starts the bar empty.
        mImageDrawable = (ClipDrawable) progressImage1.getDrawable();
        mImageDrawable.setLevel(0);
        // openGame is set to 0 just before the check, so the first game is opened every time
        // initViews runs.
        Share.openGame = 0;
        if (Share.openGame == 0) {
            commonFragment();
        }
        backImage.setOnClickListener(this);
    }

    /**
     * Requests a banner for the adView in the layout. The ads SDK serves test ads to the listed
     * device ids. The listener hides the banner when loading fails and shows it when an ad
     * arrives. Any exception, such as a missing view, is caught and printed.
     */
    private void loadAdsBanner() {
        try {
            final AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("14B6B62C89D7700009857E207F970DAA")
                    .addTestDevice("13B191BDCBD7094AF4F3B632A5BCC31E")
                    .addTestDevice("95BD074B1F9161ED9753C54AA9E9417B")
                    .addTestDevice("C98157A21DCD5250133FDB7ED0ED48D5")
                    .addTestDevice("6F5D756CCEE67B92F348F7D895B0B98F")
                    .addTestDevice("557715FD6DCC0A657495268D670050E3")
                    .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                    .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                    .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                    .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .addTestDevice("867F4054AA1317A05F43AD7DDFC9ADA6")
                    .addTestDevice("5D05632046837DC7F563C0598EE68435")
                    .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                    .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                    .addTestDevice("1D9CCEBC52C9CF8A1F913821E781263D")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                    .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                    .addTestDevice("BDC2B7568BE9BA30FFED6177A95D3FAF")
                    .addTestDevice("193CC0D6677ADA1AC83B2C7B04768599")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("2B787A56149F6D1E4612777A2FD67A30")
                    .addTestDevice("2C8962D317BCF6DA435127D7577A6A79")
                    .addTestDevice("47CC16F1279A00A160CF65D434EA3F89")
                    .addTestDevice("DF6A7644141F4472BB4EB352A9E86699")
                    .addTestDevice("D5B272E5EEBFFE74AB30FF7E0F5A981A")
                    .addTestDevice("5D2CC73F396984783C527415AFF50AD5")
                    .addTestDevice("4924BA35C46A67D1DA262612B2BD306C")
                    .build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e(TAG, "loadAdsBanner:: onAdClosed: ");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                    Log.e(TAG, "loadAdsBanner:: onAdFailedToLoad: ");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.e(TAG, "loadAdsBanner:: onAdLeftApplication: ");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                    Log.e(TAG, "loadAdsBanner:: onAdLoaded: ");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e(TAG, "loadAdsBanner:: onAdOpened: ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstialAd() {
        // If the app-wide interstitial is already loaded, the icon is shown right away.
        if (MainApplication.getInstance().mInterstitialAd.isLoaded()) {
            Log.e("TAG", "DemoLevelActivity:: loadInterstialAd if");
            moreAppImage.setVisibility(View.VISIBLE);
        } else {
            // Removes the old listener, ad and request, then relies on LoadAds() to build a new
            // mInterstitialAd, which the next statement uses.
            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
            MainApplication.getInstance().mInterstitialAd = null;
            MainApplication.getInstance().ins_adRequest = null;
            MainApplication.getInstance().LoadAds();
            MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Each failure hides the icon and starts a new attempt through this same
                    // method.
                    super.onAdFailedToLoad(i);
                    moreAppImage.setVisibility(View.GONE);
                    loadInterstialAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("TAG", "DemoLevelActivity:: loadInterstialAd load");
                    moreAppImage.setVisibility(View.VISIBLE);


                }
            });
        }
    }

    /**
     * Creates a new TextToSpeech engine and resets the speaking flags. Engine setup finishes
     * asynchronously, and the listener passed here sets the "hi" locale once setup succeeds. A
     * failed setup, missing language data or an unsupported language is only logged.
     */
    private void load_textToSpeech() {
        try {
            speakingActive = false;
            ttsReadyFlag = false;
            tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        Log.e("TAG", "Initilization SUCCESS");
                        int result = tts.setLanguage(new Locale("hi"));
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TAG", "This Language is not supported");
                        }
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
     * Replaces whatever fragment is in R.id.frameLayout and tags it with its simple class name so
     * it can be found by tag. The change is added to the back stack.
     */
    private void moveToFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    private void nextFragment() {
        // Every game fragment gets the same arguments: the round id under "button" and the caller
        // name "DemoLevelActivity".
        Bundle bundle = new Bundle();
        bundle.putInt("button", roundId);
        bundle.putString("Activity", "DemoLevelActivity");
        int size = Share.sub_Stage_GameList.size();

        Log.e(TAG, "DemoLevelActivity >> nextFragment: size >> " + size);

        if (size > 0) {
            Fragment fragment = null;
            // Only the first entry is inspected, so the type of the list's head decides which
            // screen opens.
            currentIndex = 0;
            Log.e(TAG, "onClick: ll_next: openFragment >>> " + currentIndex);
            // Types are matched case-insensitively against string resources. Several types share
            // one fragment: both translate types and fill-in-the-blank open OptionsGameFragment,
            // both write types open WriteGameFragment, and both speak types open
            // SpeakGameFragment.
            if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.suggestion))) {
                fragment = new SuggestionFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.arrange))) {
                fragment = new ScrableGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);

            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {
                fragment = new OptionsGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {
                fragment = new OptionsGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {
                fragment = new OptionsGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {
                fragment = new WriteGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {
                fragment = new WriteGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {
                fragment = new SpeakGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {
                fragment = new SpeakGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.find_similar))) {
                fragment = new Compare_Words_Fragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                fragment = new ImageGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                fragment = new WordGameFragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else if (Share.sub_Stage_GameList.get(currentIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {
                fragment = new ScrableGame_2_Fragment();
                fragment.setArguments(bundle);
                moveToFragment(fragment);
            } else {
                // A type with no game screen is dropped and the next game opens.
                Share.sub_Stage_GameList.remove(currentIndex);
                // The recursion goes as deep as the number of unmatched entries in a row at the
                // head. It ends either at a matched type or at an empty list.
                nextFragment();
            }

        } else {
            // No games are left in the sub-stage, so the activity closes.
            finish();
        }
    }

    /**
     * Stops any speech, then shows a full-width confirmation dialog with a transparent window
     * background, so only the layout's own shape is visible.
     */
    private void openBackDialog() {
        try {
            stop_sound();
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_exit_game);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The dialog is 93% of the screen width: 1080 px gives 1004 after the int cast.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.93);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setLayout(width, height);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            final TextView title = (TextView) dialog.findViewById(R.id.tv_exit);
            final TextView messageText = (TextView) dialog.findViewById(R.id.tv_message);
            // btn_no only closes the dialog. btn_yes also stops speech and finishes the activity.
            final Button buttonReview = (Button) dialog.findViewById(R.id.btn_no);
            final Button buttonExit = (Button) dialog.findViewById(R.id.btn_yes);


            Typeface tfHeavy = Typeface.createFromAsset(getAssets(), "ProximaNovaRegular.ttf");
            title.setTypeface(tfHeavy, Typeface.BOLD);
            messageText.setTypeface(tfHeavy);
            buttonExit.setTypeface(tfHeavy, Typeface.BOLD);
            buttonReview.setTypeface(tfHeavy, Typeface.BOLD);

            buttonReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (tts != null) {
                        tts.stop();
                    }
                    finish();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike stop_sound, this also shuts the engine down. After shutdown the same tts object
     * cannot speak; only a new engine from load_textToSpeech can.
     */
    public void destroy_sound() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Runs before any view gets the touch. Whenever a view has focus, the soft keyboard is hidden.
     * The event is then passed on unchanged, so taps still reach their views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent( ev );
    }

    public boolean keyboardShow(){
        return keyboardOpen;
    }

    /**
     * Does not call super, so the back key neither pops the fragment back stack built by
     * moveToFragment nor finishes the activity. Only the dialog decides.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: ");
        try {

            Log.e(TAG, "onBackPressed: 22");
            openBackDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                openBackDialog();
                break;
            case R.id.iv_more_app:
                // Cleared so that onResume does not start a new interstitial load while this ad is
                // in use.
                interstitialPending = false;
                moreAppImage.setVisibility(View.GONE);
                blastImage.setVisibility(View.VISIBLE);
                // The blast image's background must be an AnimationDrawable for this cast to work;
                // its animation plays while the ad request runs.
                final AnimationDrawable fillingAnimation = (AnimationDrawable) blastImage.getBackground();
                fillingAnimation.start();
                // On true, the listener hides both images on every outcome. Only closing and
                // loading set interstitialPending again, and only closing loads the next ad.
                if (MainApplication.getInstance().requestNewInterstitial()) {
                    MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("TAG", "ad closed>>>>>>>>>>>");
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                            interstitialPending = true;
                            loadInterstialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("TAG", "fail>>>>>>>>>>>>>");
                            blastImage.setVisibility(View.GONE);

                            moreAppImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("TAG", "loaded>>>>>>>>>>>>>");
                            interstitialPending = true;
                            blastImage.setVisibility(View.GONE);

                        moreAppImage.setVisibility(View.GONE);
                    }

                });
            }else {
                // Both images are hidden here, and interstitialPending stays false, so onResume
                // does not request an ad again after this.
                Log.e("TAG", "else>>>>>>>>>>>>>>>>>>");
                blastImage.setVisibility(View.GONE);
                moreAppImage.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        activity = this;

        // Setup runs only when Share.RestartApp returns true. Otherwise the activity keeps just
        // the bare layout and analytics.
        if (Share.RestartApp(activity)) {
            Share.openWriteFrag = false;
            if (getIntent().getExtras() != null) {
                levelNumber = getIntent().getIntExtra("level", 1);
                roundId = getIntent().getIntExtra("round_id", 1);
            }
            Log.e(TAG, "onCreate: Round_id >> " + roundId);
            // The round id is copied into a shared static field.
            Share.started_round = roundId;
            // The engine starts first so its asynchronous setup can overlap the view work. The
            // banner uses findViewById itself, so it does not depend on findViews.
            load_textToSpeech();
            loadAdsBanner();
            findViews();
            initViews();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Not registered with the engine made in load_textToSpeech, which uses its own listener, so
     * this method only logs.
     */
    @Override
    public void onInit(int status) {
        Log.e("onInit", "oninit");

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Speech is stopped when the screen leaves the foreground; the engine is kept so it can
        // speak again after resuming.
        stop_sound();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "onResume: ");
        // Asks the app to load ads if it reports none loaded. The interstitial icon is refreshed
        // only while interstitialPending is true.
        if (!MainApplication.getInstance().isLoaded()) {
            MainApplication.getInstance().LoadAds();
        }
        if (interstitialPending) {
            loadInterstialAd();
        }

    }

    /**
     * Converts progress units into a drawable level and animates toward it: with Total_ProgressBar
     * at 50, i = 20 gives 20 * 10000 / 50 = 4000. A target equal to the last one is ignored, and a
     * target above 10000 is dropped.
     */
    public void progressUpdate(int i) {
        Log.e(TAG, "FragmentActivity :: progressUpdate: total_progressBar >>> " + Total_ProgressBar);

        int toLevel = (i * MAX_LEVEL) / (Total_ProgressBar);
        if (this.toLevel == toLevel)
            return;
        if (toLevel > MAX_LEVEL) {
            return;
        }

        // Larger targets have already returned, so this line always stores the new target.
        this.toLevel = toLevel > MAX_LEVEL ? this.toLevel : toLevel;

        // Compares the new target with the previous one. Moving up cancels a running down
        // animation, and moving down cancels a running up one. fromLevel then records this target
        // for the next call.
        if (this.toLevel > this.fromLevel) {
            mDownHandler.removeCallbacks(animateDownImage);
            fromLevel = this.toLevel;
            mUpHandler.post(animateUpImage);
        } else {
            mUpHandler.removeCallbacks(animateUpImage);
            fromLevel = this.toLevel;
            mDownHandler.post(animateDownImage);

        }

    }

    public void showOrHideAd(boolean isShow) {
        // GONE hides the banner container and also frees its space in the layout.
        adViewLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void speak(String text) {
        // QUEUE_FLUSH drops anything still being spoken or queued before speaking the text.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Sets speakingActive and gives the utterance the id "done". A pitch of 1 is the engine's
     * normal pitch.
     */
    public void startSpeak1(String text) {
        speakingActive = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                "done");
        tts.setPitch(1);

        tts.setSpeechRate(0);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);

    }

    public void startSpeakSlow(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                "done");
        String[] splitString = text.split(" ");
        Log.e(TAG, "startSpeak: " + splitString.length);
        for (int i = 0; i < splitString.length; i++) {
            if (i == 0) {
                tts.speak(splitString[i].toString().trim(), TextToSpeech.QUEUE_FLUSH, map);
            } else {
                tts.speak(splitString[i].toString().trim(), TextToSpeech.QUEUE_ADD, map);
            }
            tts.playSilence(200, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Halts current and queued speech but keeps the engine, so the speak helpers still work
     * afterwards.
     */
    public void stop_sound() {
        if (tts != null) {
            tts.stop();
        }
    }


}
