/*
 * Shows the result screen after a sub stage of a round is finished. It records the sub stage as
 * completed, awards coins, bonus coins and diamonds kept in shared preferences, and animates a
 * clipped progress image toward a value derived from those totals. onCreate runs getSharedData
 * before initViews, and inside initViews getCoins, getBonusCoins and getDiamonds each read totals
 * the previous step wrote. The bar value is scaled to a 0–10000 ClipDrawable level and stepped
 * there by two Handler runnables. Tapping next reloads the round's sub stages from the database,
 * drops the completed ones and opens FragmentActivity at the next level; back or next then closes
 * the screen.
 */
package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CompleteLevelActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backImage;
    TextView headingText, heading2Text, diamondText, bonusCoinText, totalBonusCoinText,totalCoinsText, hintText, nextText;
    LinearLayout bonusCoinsLayout, nextLayout;
    Typeface font;
    Date currentDate, savedDate, todayDate;
    public String TAG = "TAG";
    /**
     * The saved* fields hold values read from shared preferences before this level's earnings are
     * added; coinsPerLevel stays 10 until getCoins sets it.
     */
    int bonusCoinsEarned = 0, excessBonusCoins=0, remainingBonusCoins=0, totalBonusCoins = 0,
            totalCoinsEarned = 0, totalDiamonds=0, diamondsEarned=0, coinsPerLevel=10,
            savedTotalCoins=0, savedBonusCoins=0,savedDiamonds=0,subStageId = 1;

    public String savedProgressJson = "", todayString = "", savedDateString = "";
    /**
     * Sub stage ids already completed in the current round, kept as a JSON list under "save
     * progressbar value" plus the round id. getSharedData adds the current id, and onClick uses
     * the list to skip finished sub stages.
     */
    public ArrayList<Integer> new_saved_sub_stage_id_List = new ArrayList<Integer>();
    /**
     * Separate handlers let progressUpdate cancel an animation running in one direction before
     * posting the other.
     */
    private Handler mUpHandler = new Handler(), mDownHandler = new Handler();
    /**
     * mLevel is the level currently set on the drawable and toLevel the target in 0 to MAX_LEVEL
     * units; fromLevel records the last target so progressUpdate can pick the direction.
     */
    private int mLevel = 0, fromLevel = 0, toLevel = 0;
    public static final int DELAY = 10; // Adjust to a higher value to slow down the animation

    public static final int LEVEL_DIFF = 100; // Adjust upward, if you want to speed up
    // Or adjust downward, if you want to get smoother animations.

    // It's limited to a max level of 10,000.
    public static final int MAX_LEVEL = 10000;
    /**
     * Replaced in initViews by bonusThreshold plus diamondThreshold, 80 with the defaults, and
     * used as the divisor when scaling a bar value to a drawable level.
     */
    public int Total_ProgressBar = 100;
    public int progress =0;
    public int final_progressbar=0;
    private ClipDrawable mImageDrawable;
    ImageView progressImage1, progressImage2;
    Gson gson = new Gson();
    Activity activity;
    DatabaseAdapter databaseAdapter;
    SimpleDateFormat dateFormat;
    /**
     * Coins up to bonusThreshold fill the first half of the bar, and bonus coins fill the rest;
     * reaching diamondThreshold bonus coins earns a diamond. progressCap is the largest bar value
     * shown, and progressUnit is recomputed as half the bar.
     */
    int bonusThreshold = 30, diamondThreshold =50, bonusProgressWeight=34, progressCap=74,progressUnit=40,
            buttonId=1, roundId = 1;
    float progressScale=0;
    private FirebaseAnalytics mFirebaseAnalytics;

    ArrayList<DataGameObject1> subStageDataList = new ArrayList<DataGameObject1>();
    ArrayList<Integer> subStageIds = new ArrayList<Integer>();
    private int list_size = 1;

    /**
     * Reposts itself through doTheUpAnimation until the target level is passed.
     */
    private Runnable animateUpImage = new Runnable() {
        @Override
        public void run() {
            doTheUpAnimation(fromLevel, toLevel);

        }
    };

    /**
     * Raises the level by LEVEL_DIFF every DELAY ms. The check runs after the level is set, so the
     * last step goes past the target: for 4875 the level runs 100, 200, … 4800, 4900 and stops
     * there.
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

    private Runnable animateDownImage = new Runnable() {
        @Override
        public void run() {
            doTheDownAnimation(fromLevel, toLevel);

        }
    };
    /**
     * Mirror of the up animation, lowering by LEVEL_DIFF until the level drops below toLevel.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_level);
        activity = CompleteLevelActivity.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // All setup is skipped when Share.RestartApp returns false. getSharedData must run before
        // initViews because it may reset the day's coin total that getCoins reads.
        if (Share.RestartApp(activity)) {
            showIntAd();
            getSharedData();
            findViews();
            initViews();
        }
    }

    private void getSharedData(){
        try {
            if (getIntent().getExtras() != null) {
                // Each missing extra defaults to 1.
                subStageId = getIntent().getIntExtra("Sub Stage ID", 1);
                buttonId = getIntent().getIntExtra("button", 1);
                roundId = getIntent().getIntExtra("round_id", 1);
                Log.e(TAG, "onCreate: sub_stage_id >>> " + subStageId);
                Log.e(TAG, "onCreate: button >>> " + buttonId);
                Log.e(TAG, "onCreate: round_id >>> " + roundId);
            }

            try {
                currentDate = new Date();
                savedDate = new Date();
                todayDate = new Date();
                // The pattern drops the time of day, so the after check below compares whole days
                // only.
                dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                todayString = dateFormat.format(currentDate);
                savedDateString = SharedPrefs.getString(activity, "current date", "null");
                // "null" is the default returned when no date was stored yet; in that case no
                // reset happens.
                if (!savedDateString.equalsIgnoreCase("null")){
                    savedDate = dateFormat.parse(savedDateString);
                    todayDate = dateFormat.parse(todayString);
                    // A new day resets the coin count
                    if (todayDate.after(savedDate)){
                        Log.e(TAG, "onCreate: convert_current_date:: after");
                        SharedPrefs.save(activity, "total coin", 0);
                    }else{
                        Log.e(TAG, "onCreate: convert_current_date:: before");
                    }
                }
                // The date is stored whether or not a reset happened, and the catch stores it too,
                // so a parse failure still leaves a date for the next visit.
                SharedPrefs.save(activity, "current date", todayString);
            }catch (Exception e){
                SharedPrefs.save(activity, "current date", todayString);
                e.printStackTrace();
            }
            Share.refresh = false;
            try {
                // The completed list is kept separately for each round.
                savedProgressJson = SharedPrefs.getString(activity, "save progressbar value" + roundId, "null");
                if (!savedProgressJson.equalsIgnoreCase("null")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<Integer>>() {
                    }.getType();
                    new_saved_sub_stage_id_List = gson.fromJson(savedProgressJson, type);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Gson's fromJson can return null, so the list is then recreated holding just this sub
            // stage. Otherwise the id is appended only when absent, keeping the list free of
            // duplicates.
            if(new_saved_sub_stage_id_List == null){
                new_saved_sub_stage_id_List = new ArrayList<Integer>();
                new_saved_sub_stage_id_List.add(subStageId);
            }else {
                boolean isExist = false;
                for (int i = 0; i < new_saved_sub_stage_id_List.size(); i++) {
                    int id = new_saved_sub_stage_id_List.get(i);
                    if (id == subStageId)
                        isExist = true;
                }
                if(!isExist)
                    new_saved_sub_stage_id_List.add(subStageId);
            }
            Log.e(TAG, "onCreate: saved_sub_stage_id_List: size >>>> " + new_saved_sub_stage_id_List.size());
            try {
                Gson gson = new Gson();
                // Written back under the same per-round key, so the completed set grows by at most
                // one id per visit.
                String json = gson.toJson(new_saved_sub_stage_id_List);
                SharedPrefs.save(activity, "save progressbar value" + roundId, json);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void findViews() {
        backImage=findViewById(R.id.iv_back);
        headingText=findViewById(R.id.tv_heading);
        heading2Text=findViewById(R.id.tv_heading2);
        totalCoinsText=findViewById(R.id.tv_total_coins);
        bonusCoinsLayout=findViewById(R.id.ll_bonus_coins);
        diamondText=findViewById(R.id.tv_diamond);
        bonusCoinText=findViewById(R.id.tv_bonus_coin);
        totalBonusCoinText=findViewById(R.id.tv_total_bonus_coin);
        hintText=findViewById(R.id.tv_hint);
        progressImage1=findViewById(R.id.iv_progress1);
        progressImage2=findViewById(R.id.iv_progress2);
        nextLayout=findViewById(R.id.ll_next);
        nextText=findViewById(R.id.tv_next);
    }

    private void initViews() {
        font = Typeface.createFromAsset(getAssets(),"ProximaNovaRegular.ttf");
        headingText.setTypeface(font, Typeface.BOLD);
        heading2Text.setTypeface(font);
        diamondText.setTypeface(font, Typeface.BOLD);
        totalCoinsText.setTypeface(font, Typeface.BOLD);
        bonusCoinText.setTypeface(font, Typeface.BOLD);
        totalBonusCoinText.setTypeface(font, Typeface.BOLD);
        hintText.setTypeface(font, Typeface.BOLD);
        nextText.setTypeface(font, Typeface.BOLD);
        databaseAdapter = new DatabaseAdapter(activity);
        // The progress image must hold a ClipDrawable or the cast throws. Level 0 starts it fully
        // clipped.
        this.mImageDrawable = (ClipDrawable) this.progressImage1.getDrawable();
        mImageDrawable.setLevel(0);
        this.nextLayout.setOnClickListener(this);
        this.backImage.setOnClickListener(this);

        // Order matters: getBonusCoins uses totalCoinsEarned, savedTotalCoins and coinsPerLevel
        // from getCoins, and getDiamonds uses totalBonusCoins from getBonusCoins.
        getCoins();
        getBonusCoins();
        getDiamonds();
        // 30 + 50 gives 80 bar units, and half of them, 40, covers regular coins.
        Total_ProgressBar = bonusThreshold + diamondThreshold;
        progressUnit = Total_ProgressBar/2;
        try {
            final_progressbar = progress = totalCoinsEarned;
            // At exactly bonusThreshold the bonus row is hidden here, even though getBonusCoins
            // showed it. Example: 15 coins gives 15 * 40 / 30 = 20.
            if (progress <= bonusThreshold) {
                bonusCoinsLayout.setVisibility(View.GONE);
                if (progress == 0) {
                    final_progressbar = 0;
                } else if (progress == bonusThreshold) {
                    final_progressbar = progressUnit;
                } else {
                    final_progressbar = (progress * progressUnit) / bonusThreshold;
                }
            } else {
                bonusCoinsLayout.setVisibility(View.VISIBLE);
                // 40 * 34 / 40 gives a scale of 34, so bonus coins fill up to 34 units past the
                // midpoint. For example, 10 bonus coins give (int)(10 * 34 / 50) + 40 = 46.
                progressScale = (progressUnit * bonusProgressWeight)/40f;
                final_progressbar = (int) (totalBonusCoins*progressScale / diamondThreshold) + progressUnit;
            }
            int progressValue;
            // At exactly 30 coins the value 40 is lowered to 39, which stays under the cap.
            if (progress == bonusThreshold) {
                final_progressbar--;
                progressValue = final_progressbar >= progressCap ? progressCap : final_progressbar;
            } else {
                // Shown at the cap once bonus coins equal diamondThreshold. When the bonus total
                // exceeds 50, the value wraps back past the midpoint: 60 bonus coins gives 40 + 40
                // = 80, then 80 - 74 + 40 = 46.
                if (final_progressbar == progressCap || totalBonusCoins == diamondThreshold) {
                    progressValue = progressCap;
                } else if (final_progressbar <= progressCap && totalBonusCoins <= diamondThreshold) {
                    progressValue = final_progressbar;
                } else {
                    final_progressbar = final_progressbar -progressCap+progressUnit;
                    progressValue = final_progressbar;
                }
            }
            // Each value reaching this call lies between 0 and 80, so the scaled level never
            // exceeds MAX_LEVEL.
            progressUpdate(progressValue);
            Log.e(TAG, "initViews: final_progressbar >>> "+final_progressbar);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getDiamonds(){
        // At most one diamond per level. Example: 60 bonus coins gives an excess of 10 and 9
        // remaining, which overwrites the total getBonusCoins just saved, while totalBonusCoins
        // keeps 60 for the bar calculation.
        if (totalBonusCoins >= diamondThreshold) {
            excessBonusCoins = totalBonusCoins - diamondThreshold;
            diamondsEarned = 1;
            remainingBonusCoins = excessBonusCoins-1;
            if (remainingBonusCoins < 0)
                remainingBonusCoins = 0;
            totalBonusCoinText.setText(""+remainingBonusCoins);
            SharedPrefs.save(activity, "total bonus coin", remainingBonusCoins);
        } else {
            diamondsEarned = 0;
        }

        // This level's diamond, if any, is added to the saved count and stored again.
        savedDiamonds = SharedPrefs.getInt(activity, "total diamond",0);
        totalDiamonds = savedDiamonds+ diamondsEarned;
        diamondText.setText(""+totalDiamonds);
        SharedPrefs.save(activity, "total diamond", totalDiamonds);
    }

    /**
     * Awards 10 coins minus one per entry in Share.Wrong_Ans_List, never below 5: 3 wrong answers
     * give 7, and a null or empty list gives 10. The result adds to the saved daily total, which
     * getSharedData may have reset to 0.
     */
    private void getCoins(){
        savedTotalCoins = SharedPrefs.getInt(activity, "total coin",0);

        if (Share.Wrong_Ans_List != null && Share.Wrong_Ans_List.size() > 0) {
            if (Share.Wrong_Ans_List.size() >= 5) {
                coinsPerLevel = 5 * 1;
            } else if (Share.Wrong_Ans_List.size() == 4) {
                coinsPerLevel = 6 * 1;
            } else if (Share.Wrong_Ans_List.size() == 3) {
                coinsPerLevel = 7 * 1;
            } else if (Share.Wrong_Ans_List.size() == 2) {
                coinsPerLevel = 8 * 1;
            } else if (Share.Wrong_Ans_List.size() == 1) {
                coinsPerLevel = 9 * 1;
            } else
                coinsPerLevel = 10 * 1;
        } else
            coinsPerLevel = 10 * 1;

        totalCoinsEarned = savedTotalCoins + coinsPerLevel;
        Log.e(TAG, "initViews: total_coin >>> " + totalCoinsEarned);
        SharedPrefs.save(activity, "total coin", totalCoinsEarned);

        totalCoinsText.setText("+"+totalCoinsEarned);
    }

    /**
     * Once total coins reach bonusThreshold, the excess counts as bonus. If the coins were already
     * past it before this level, only this level's coins are added. For example, 35 saved coins
     * plus 10 adds 10 (coinsPerLevel), not 15.
     */
    private void getBonusCoins(){
        savedBonusCoins = SharedPrefs.getInt(activity, "total bonus coin",0);
        if (totalCoinsEarned >= bonusThreshold){
            bonusCoinsLayout.setVisibility(View.VISIBLE);
            // First crossing of the threshold: 25 saved plus 10 gives 35, so 5 bonus coins.
            bonusCoinsEarned = totalCoinsEarned - bonusThreshold;
            if(savedTotalCoins >= bonusThreshold) {
                bonusCoinsEarned = coinsPerLevel;
            }
        }else {
            bonusCoinsEarned = 0;
            bonusCoinsLayout.setVisibility(View.GONE);
        }

        bonusCoinText.setText("+"+bonusCoinsEarned);
        // Bonus coins accumulate under "total bonus coin"; getDiamonds may overwrite this value
        // right after.
        totalBonusCoins = savedBonusCoins+ bonusCoinsEarned;
        totalBonusCoinText.setText(""+totalBonusCoins);
        SharedPrefs.save(activity, "total bonus coin", totalBonusCoins);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                Share.refresh = false;
                break;
            case R.id.ll_next:
                Share.refresh = false;
                list_size=1;
                // Disabled so a second tap cannot start another activity before finish runs.
                nextLayout.setClickable(false);
                nextLayout.setEnabled(false);
                if (subStageDataList != null && subStageDataList.size() > 0)
                    subStageDataList.clear();
                // Rows come from the database for this round only.
                subStageDataList.addAll(databaseAdapter.getAllSubStageData(roundId));
                if (subStageDataList != null && subStageDataList.size() > 0) {
                    // Each id is removed if already listed and then appended, so subStageIds ends
                    // with one entry per distinct id, ordered by last occurrence.
                    for (int j = 0; j < subStageDataList.size(); j++) {
                        if (subStageIds.size() > 0) {
                            for (int k = 0; k < subStageIds.size(); k++) {
                                if (subStageIds.get(k) == subStageDataList.get(j).getSub_stage_id())
                                    subStageIds.remove(k);
                            }
                        }
                        subStageIds.add(subStageDataList.get(j).getSub_stage_id());
                    }
                }
                // 6 serves as the count when the round has no sub stages in the database.
                list_size = 6;
                if(subStageIds != null && subStageIds.size() > 0)
                    list_size = subStageIds.size();

                // Drop the sub stages that are already completed
                if (new_saved_sub_stage_id_List != null && new_saved_sub_stage_id_List.size() > 0) {
                    for (int k = 0; k < new_saved_sub_stage_id_List.size(); k++) {
                        if (subStageIds != null && subStageIds.size() > 0) {
                            for (int g = 0; g < subStageIds.size(); g++) {
                                if (subStageIds.get(g).toString().equalsIgnoreCase(new_saved_sub_stage_id_List.get(k).toString()))
                                    subStageIds.remove(g);
                            }
                        }
                    }
                }
                if (subStageIds != null && subStageIds.size() > 0){
                    // The completed count gives the position: with 6 sub stages and 2 completed,
                    // level is 2 and FragmentActivity receives 3.
                    int level = list_size-subStageIds.size();
                    // Shared game state is reset so the next game starts with no wrong answers or
                    // questions carried over.
                    Share.sub_stage_id = 1111;
                    Share.openGame = 0;
                    Share.sub_Stage_GameList.clear();
                    Share.Wrong_Ans_sub_Stage_GameList.clear();
                    Share.hashMap_Wrong_Que.clear();
                    Share.Wrong_Ans_List.clear();
                    Share.started_round = roundId;
                    startActivity(new Intent(activity, FragmentActivity.class).putExtra("round_id", roundId).putExtra("level", level+1));
                }
                else
                    Share.started_round = roundId;
                break;
            default:
                // Taps on any other view return here without finishing.
                return;
        }
        // Back and next both close this screen; after next, FragmentActivity, when started, is
        // shown in its place.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts loading the shared interstitial whenever none is loaded yet.
        if(!MainApplication.getInstance().isLoaded())
            MainApplication.getInstance().LoadAds();
        Share.refresh = false;
    }

    public void progressUpdate(int progressBarValue) {

        Log.e(TAG, "CompleteLevelActivity :: progressUpdate: total_progressBar >>> "+Total_ProgressBar);
        // Example: 39 * 10000 / 80 = 4875, and 74 gives 9250.
        int newValue = (progressBarValue * MAX_LEVEL )/Total_ProgressBar;

        // A repeated target does nothing, and targets above MAX_LEVEL are ignored.
        if (toLevel == newValue) {

            return;
        }
        if (newValue > MAX_LEVEL) {
            return;
        }
        toLevel = newValue;

        // The opposite runnable is cancelled so the two never step the level at the same time.
        if (toLevel > fromLevel) {
            mDownHandler.removeCallbacks(animateDownImage);
            fromLevel = toLevel;
            mUpHandler.post(animateUpImage);
        } else {
            mUpHandler.removeCallbacks(animateUpImage);
            fromLevel = toLevel;
            mDownHandler.post(animateDownImage);
        }
    }

    private void showIntAd() {
        // The listener is attached only when requestNewInterstitial returns true.
        if(!MainApplication.getInstance().requestNewInterstitial()) {
            return;
        }
        MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After the ad closes, the listener, ad and request are cleared and a new one is
                // loaded for the next screen that shows an ad.
                MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                MainApplication.getInstance().mInterstitialAd = null;
                MainApplication.getInstance().ins_adRequest = null;
                MainApplication.getInstance().LoadAds();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("TAG", "failed to load ads");
                // Code to be executed when an ad request fails.
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("TAG", "ads is loaded");
                // Code to be executed when an ad finishes loading.
            }
        });
    }
}
