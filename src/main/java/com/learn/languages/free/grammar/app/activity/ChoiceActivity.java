/*
 * Shows two learning choices and routes taps on them: the first opens BeginnerActivity, the second
 * opens a test in TestActivity, downloading rounds and questions into the local database first
 * when needed. Around that it manages ads: a banner, and a shared interstitial held by
 * MainApplication that controls the animated more-app icon and can hold back navigation until the
 * ad closes. The test path runs checkApiVersion, then save_rounds, then the save_test_data task,
 * then offline_Testdata, each step started from the previous one's success callback.
 * SharedPreferences flags and a stored JSON list of per-round version codes decide whether a tap
 * downloads again or reuses stored data.
 */
package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.hsalf.smilerating.SmileRating;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.api.APIRequest;
import com.learn.languages.free.grammar.app.api.ResponseCallback;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.model.InterMediateTest_1;
import com.learn.languages.free.grammar.app.model.InterMediateTest_1DataModel;
import com.learn.languages.free.grammar.app.model.RoundDataModel;
import com.learn.languages.free.grammar.app.model.RoundModel;
import com.learn.languages.free.grammar.app.model.VersionDataModel;
import com.learn.languages.free.grammar.app.model.VersionModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChoiceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TAG";
    ImageView moreAppImage, blastImage;
    private Activity activity;
    private FirebaseAnalytics mFirebaseAnalytics;
    ImageView backImage;
    LinearLayout learnLayout1, learnLayout2;
    Typeface proximaTypeface;
    TextView headingText, text1, text2;
    ImageView image1, image2;
    DatabaseAdapter databaseAdapter;
    /**
     * Holds the "save test data_101" preference, read again on each test tap, so a download
     * finished since the last tap is seen.
     */
    boolean testDataSaved = false;
    /**
     * Starts at "3" and is replaced in save_test_data.doInBackground by the id of the first round
     * the server returns.
     */
    String roundId = "3";
    /**
     * Reused across downloads; each fill clears it first, so rows from an earlier response are not
     * inserted twice.
     */
    ArrayList<InterMediateTest_1DataModel> testDataList = new ArrayList<>();
    /**
     * Filled by save_rounds and read by the save_test_data task, which takes its first entry's id
     * as the round to fetch.
     */
    ArrayList<RoundDataModel> roundDataList = new ArrayList<>();
    /**
     * Taken from the "activity" extra; compared case-insensitively with "beginner" to choose how
     * BeginnerActivity is started.
     */
    String stage = "";
    /**
     * Set true in onResume and false only in onDestroy; the first learning tile reloads the shared
     * interstitial after it closes only while this is true.
     */
    private boolean isInForeGround = false;
    /**
     * Gates loadInterstialAd in onResume; the more-app handler clears it while its ad is pending.
     */
    Boolean shouldLoadAds = true;
    /**
     * Server version list from the latest checkApiVersion success, cleared before each fill and
     * used to find the current code of a round.
     */
    private ArrayList<VersionDataModel> versionModelArrayList = new ArrayList<>();
    /**
     * JSON of the latest server version list; stored under "update save test rounds details" as
     * the baseline once a download succeeds or when nothing was stored yet.
     */
    String versionJson = "";
    /**
     * One Gson instance serves both directions: serialising the server list and parsing the stored
     * list back.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);
        activity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Views, database and ads are set up only when Share.RestartApp returns true; otherwise
        // the layout is shown with no listeners attached.
        if (Share.RestartApp(activity)) {
            databaseAdapter = new DatabaseAdapter(activity);
            if (getIntent().getExtras() != null) {
                stage = getIntent().getStringExtra("activity");
                // A missing extra would make stage null, and the equalsIgnoreCase calls in onClick
                // would then throw, so it falls back to an empty string.
                if (stage == null) {
                    stage = "";
                }
            }
            loadAdsBanner();
            findViews();
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isInForeGround = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Share.started_round is static shared state and is reset each time this screen comes back
        // to the front.
        Share.started_round = 0;
        isInForeGround = true;
        // Asks MainApplication to load its ads whenever it reports nothing loaded, so returning
        // here always restarts a pending load.
        if (!MainApplication.getInstance().isLoaded()) {
            MainApplication.getInstance().LoadAds();
        }
        // Skipped while the more-app interstitial is pending, so coming back from that ad does not
        // replace the ad object its listener is attached to.
        if (shouldLoadAds) {
            loadInterstialAd();
        }
    }

    private void loadAdsBanner() {
        // Any failure while building or loading the banner is printed and ignored, so the screen
        // still opens without a banner.
        try {
            final AdView adView = (AdView) findViewById(R.id.adView);
            // The request is built with a fixed list of test device ids and no other targeting.
            AdRequest adRequest = new AdRequest.Builder()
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
                    .addTestDevice("4924BA35C46A67D1DA262612B2BD306C").build();
            adView.loadAd(adRequest);
            // The banner is hidden when it fails to load and shown again when a load succeeds; the
            // other callbacks only log.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e(TAG, "loadAdsBanner:: onAdClosed: ");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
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


    /**
     * Shows the more-app icon when the shared interstitial is ready; otherwise it throws the ad
     * object away and asks MainApplication for a fresh one.
     */
    private void loadInterstialAd() {
        if (MainApplication.getInstance().mInterstitialAd.isLoaded()) {
            Log.e(TAG, "ChoiceActivity:: loadInterstialAd if");
            moreAppImage.setVisibility(View.VISIBLE);
        } else {
            // The old listener is detached before the reference is cleared, so callbacks from the
            // discarded ad no longer reach this screen.
            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
            MainApplication.getInstance().mInterstitialAd = null;
            MainApplication.getInstance().ins_adRequest = null;
            MainApplication.getInstance().LoadAds();
            // The listener goes on the instance that LoadAds has just assigned, since the field
            // was set to null two lines above.
            MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int errorcode) {
                    super.onAdFailedToLoad(errorcode);
                    // Each failed load hides the icon and calls this method again, which starts
                    // another load; this method sets no limit on the number of attempts.
                    moreAppImage.setVisibility(View.GONE);
                    loadInterstialAd();
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(TAG, "ChoiceActivity:: loadInterstialAd load");
                    moreAppImage.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void findViews() {
        headingText = (TextView) findViewById(R.id.tv_heading);
        text1 = (TextView) findViewById(R.id.tv_1);
        text2 = (TextView) findViewById(R.id.tv_2);
        backImage = (ImageView) findViewById(R.id.iv_back);
        learnLayout1 = (LinearLayout) findViewById(R.id.ll_learn_1);
        learnLayout2 = (LinearLayout) findViewById(R.id.ll_learn_2);
        image1 = (ImageView) findViewById(R.id.iv_1);
        image2 = (ImageView) findViewById(R.id.iv_2);
        moreAppImage = (ImageView) findViewById(R.id.iv_more_app);
        blastImage = (ImageView) findViewById(R.id.iv_blast);
    }

    /**
     * Must run after findViews, since every view it touches is looked up there.
     */
    private void initViews() {
        proximaTypeface = Typeface.createFromAsset(getAssets(), "ProximaNovaRegular.ttf");
        headingText.setTypeface(proximaTypeface, Typeface.BOLD);
        text1.setTypeface(proximaTypeface, Typeface.BOLD);
        text2.setTypeface(proximaTypeface, Typeface.BOLD);
        backImage.setOnClickListener(this);
        learnLayout1.setOnClickListener(this);
        learnLayout2.setOnClickListener(this);
        // The icon stays hidden until an interstitial is known to be loaded, so tapping it always
        // has an ad behind it.
        moreAppImage.setVisibility(View.GONE);
        // The icon's background is an animation list that is started right away, so it is already
        // animating when loadInterstialAd shows it.
        moreAppImage.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) moreAppImage.getBackground()).start();
        moreAppImage.setOnClickListener(this);
        loadInterstialAd();
        MainApplication.load_soundPool(activity);
    }

    /**
     * Builds the exit dialog by hand: no title bar and a transparent window, so the custom
     * layout's own shape is all that shows.
     */
    private void openBackDialog() {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.new_exit_dialog);
            final SmileRating smileRating = dialog.findViewById(R.id.smile_rating);
            Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
            Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
            // "No" leaves the app: the home screen is brought up with a new cleared task and the
            // process is then ended with System.exit.
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    System.exit(0);
                    finish();
                }
            });
            // "Yes" opens the store only when a connection is reported; without one the tap does
            // nothing and the dialog stays open.
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (NetworkManager.isInternetConnected(activity)) {
                            try {
                                dialog.dismiss();
                                rate_app();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                    // The three lowest smileys only thank the user; the two highest open the store page.
                    switch (smiley) {
                        case 0:

                        case 1:

                        case 2:
                            Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:

                        case 4:
                            rate_app();

                            break;
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prefers the store app's market scheme; when no activity can handle it, the same package page
     * is opened as a web address instead.
     */
    private void rate_app() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }


    /**
     * First step of the full test download: fetches the round list, stores every round, then
     * starts the save_test_data task for the questions.
     */
    private void save_rounds() {
        try {
            // Cleared before the request so a repeated download does not keep rounds from an
            // earlier call.
            roundDataList.clear();
            APIRequest newsreq = new APIRequest();
            newsreq.getRoundApiResponse(2, new ResponseCallback() {
                @Override
                public void ResponseFailCallBack(Object response) {
                    hideProgressDialog();
                    noInternet(activity);
                }

                @Override
                public void ResponseSuccessCallBack(Object response) {
                    Log.e(TAG, "save_rounds:: ResponseSuccessCallBack: ");
                    try {
                        if (response instanceof RoundModel) {
                            RoundModel roundModel = (RoundModel) response;
                            roundDataList.addAll(roundModel.getData());
                            Log.e(TAG, "save_rounds:: ResponseSuccessCallBack: roundDataList size >>>> " + roundDataList.size());
                            // Each round is written with its id, level id, name, unlock value and
                            // image, in the order the server sent them.
                            if (roundDataList != null && roundDataList.size() != 0) {
                                for (int i = 0; i < roundDataList.size(); i++) {
                                    databaseAdapter.insertRoundData(roundDataList.get(i).getId(), roundDataList.get(i).getLevelId(),
                                            roundDataList.get(i).getName(), roundDataList.get(i).getUnlock(),
                                            roundDataList.get(i).getImage());
                                }
                            }
                            // The question download is started only when at least one round came
                            // back, because the task reads the first round's id.
                            if (roundDataList != null && roundDataList.size() > 0) {
                                new save_test_data().execute();

                            } else {
                                // An empty round list is treated like a failed request.
                                hideProgressDialog();
                                noInternet(activity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "save_rounds:: ResponseSuccessCallBack: Exception >>> " + e);
                        hideProgressDialog();
                        noInternet(activity);
                    }

                }

                @Override
                public void ResponseSuccessCallBack(String response) {
                    Log.e(TAG, "save_rounds:: ResponseSuccessCallBack: ");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "save_rounds:: ResponseSuccessCallBack: Exception >>> " + e);
            hideProgressDialog();
            e.printStackTrace();
            noInternet(activity);
        }
    }

    private void save_test_data() {

        try {
            testDataList.clear();

            APIRequest apiR = new APIRequest();
            apiR.getInterMediateTestData(roundId, new ResponseCallback() {
                @Override
                public void ResponseFailCallBack(Object response) {
                    hideProgressDialog();
                    noInternet(activity);
                }

                @Override
                public void ResponseSuccessCallBack(Object response) {
                    Log.e(TAG, "ResponseSuccessCallBack: ");
                    try {
                        if (response instanceof InterMediateTest_1) {
                            InterMediateTest_1 testModel = (InterMediateTest_1) response;
                            testDataList.addAll(testModel.getData());

                            Log.e(TAG, "save_data ResponseSuccessCallBack: TestDataList size >>>> " + testDataList.size());

                            if (testDataList != null && testDataList.size() != 0) {
                                for (int i = 0; i < testDataList.size(); i++) {
                                    databaseAdapter.insertTestData(testDataList.get(i).getType(), testDataList.get(i).getQuestion(),
                                            testDataList.get(i).getAnswers(), testDataList.get(i).getCorrectAnswer(),
                                            testDataList.get(i).getRoundId(), testDataList.get(i).getPosition()
                                    );
                                }
                            }
                            if (testDataList != null && testDataList.size() > 0) {
                                hideProgressDialog();
                                SharedPrefs.save(activity, "save test data_101", true);
                                offline_Testdata();

                            } else {
                                hideProgressDialog();
                                noInternet(activity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "ResponseSuccessCallBack: Exception >>> " + e);
                        hideProgressDialog();
                        noInternet(activity);
                    }

                }

                @Override
                public void ResponseSuccessCallBack(String response) {
                    Log.e(TAG, "ResponseSuccessCallBack: ");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "ResponseSuccessCallBack: Exception >>> " + e);
            e.printStackTrace();
            hideProgressDialog();
            noInternet(activity);
        }

    }

    /**
     * Shows a non-cancelable alert with the connection message; its one button only closes it and
     * starts no retry.
     */
    public void noInternet(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(activity.getResources().getString(R.string.check_ur_internet))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void onBackPressed() {
        openBackDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                openBackDialog();
                break;

            // shouldLoadAds is turned off while the ad shows, so returning to onResume does not
            // start a new interstitial request. It is turned back on when the ad loads, closes,
            // fails to load or is not there.
            // The blast animation plays where the icon was.
            case R.id.iv_more_app:
                shouldLoadAds = false;
                moreAppImage.setVisibility(View.GONE);
                blastImage.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation1 = (AnimationDrawable) blastImage.getBackground();
                frameAnimation1.start();
                // requestNewInterstitial decides whether the ad will show; when it returns false
                // both images are hidden at once and ads are allowed again.
                if (MainApplication.getInstance().requestNewInterstitial()) {
                    MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e(TAG, "ad closed>>>>>>>>>>>");
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                            shouldLoadAds = true;
                            // After the ad is closed a new interstitial is requested so the icon
                            // can come back.
                            loadInterstialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorcode) {
                            super.onAdFailedToLoad(errorcode);
                            Log.e(TAG, "fail>>>>>>>>>>>>>");
                            shouldLoadAds = true;
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e(TAG, "loaded>>>>>>>>>>>>>");
                            shouldLoadAds = true;
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                        }
                    });

                } else {
                    Log.e(TAG, "else>>>>>>>>>>>>>>>>>>");
                    shouldLoadAds = true;
                    blastImage.setVisibility(View.GONE);
                    moreAppImage.setVisibility(View.GONE);
                }
                break;

            // The first tile opens BeginnerActivity, either right away or, when
            // requestNewInterstitial returns true, from the ad's onAdClosed.
            case R.id.ll_learn_1:
                if (MainApplication.getInstance().requestNewInterstitial()) {

                    // Only onAdClosed opens BeginnerActivity; the load callbacks set here just
                    // log.
                    MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // When this screen was opened with stage "beginner", CLEAR_TOP is
                            // added so the BeginnerActivity already lower in the stack comes back
                            // instead of a second copy, with the custom enter and exit animation.
                            if (!stage.equalsIgnoreCase("beginner")) {
                                Intent intent = new Intent(activity, BeginnerActivity.class).putExtra("stage", "Beginner");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, BeginnerActivity.class).putExtra("stage", "Beginner").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                            }
                            // The used interstitial is discarded and reloaded only while this
                            // screen is in the foreground, which isInForeGround tracks until
                            // onDestroy.
                            if (isInForeGround) {
                                MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                MainApplication.getInstance().mInterstitialAd = null;
                                MainApplication.getInstance().ins_adRequest = null;
                                MainApplication.getInstance().LoadAds();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorcode) {
                            super.onAdFailedToLoad(errorcode);
                            Log.e(TAG, "failed to load ads");
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e(TAG, "ads is loaded");
                        }

                    });
                } else {
                    // Same choice as in onAdClosed, taken at once when no interstitial is shown.
                    if (!stage.equalsIgnoreCase("beginner")) {
                        Intent intent = new Intent(activity, BeginnerActivity.class).putExtra("stage", "Beginner");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, BeginnerActivity.class).putExtra("stage", "Beginner").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }

                break;
            case R.id.ll_learn_2:
                // Checked in order: a passed test and an unlocked round each stop with a toast
                // before any data or network check.
                boolean testPass = SharedPrefs.getBoolean(activity, "intermediate test_101", false);
                boolean roundUnlockTest = SharedPrefs.getBoolean(activity, "test 1 round unlock", false);
                if (testPass) {
                    Toast.makeText(activity, "Test Already Pass", Toast.LENGTH_SHORT).show();
                } else if (roundUnlockTest) {
                    Toast.makeText(activity, "Test Not Available!", Toast.LENGTH_SHORT).show();
                } else {
                    // With data already stored, a connection leads to a version check (false means
                    // compare, not download) and no connection opens the stored test directly.
                    testDataSaved = SharedPrefs.getBoolean(activity, "save test data_101", false);
                    if (testDataSaved) {
                        if (NetworkManager.isInternetConnected(getApplicationContext())) {
                            ShowProgressDialog(activity, getString(R.string.please_wait));
                            checkApiVersion(3,false);

                        } else {
                            offline_Testdata();
                        }
                    } else {
                        // Without stored data a connection is required; checkApiVersion(3, true)
                        // stores the server versions and starts the full download.
                        if (NetworkManager.isInternetConnected(getApplicationContext())) {
                            ShowProgressDialog(activity, getString(R.string.please_wait));
                            checkApiVersion(3,true);
                        } else {
                            noInternet(activity);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Last step of every test path: closes the progress dialog, resets the shared game state and
     * opens TestActivity on the stored questions.
     */
    public void offline_Testdata() {
        hideProgressDialog();
        Share.sub_stage_id = 1111;
        Share.openGame = 0;

        // These static lists in Share may hold answers from an earlier game and are emptied so the
        // new test starts with no carried-over answers.
        Share.sub_Stage_GameList.clear();
        Share.Wrong_Ans_sub_Stage_GameList.clear();
        Share.hashMap_Wrong_Que.clear();
        Share.Wrong_Ans_List.clear();
        // The round_id extra is 3, the same round id this screen passes to checkApiVersion.
        Intent i = new Intent(activity, TestActivity.class).putExtra("button", 101).putExtra("round_id", 3);
        startActivity(i);
    }


    /**
     * Question download started by save_rounds after the rounds are stored; it runs only after
     * roundDataList holds at least one round.
     */
    private class save_test_data extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Cleared so that only this response's questions are inserted and counted.
                testDataList.clear();
                // Safe to index because save_rounds starts this task only when the list is
                // non-empty; the round id from the server replaces the default "3".
                roundId = String.valueOf(roundDataList.get(0).getId());
                APIRequest apiR = new APIRequest();
                // The request is issued from doInBackground, and the results are handled in the
                // callback rather than in onPostExecute.
                apiR.getInterMediateTestData(roundId, new ResponseCallback() {
                    @Override
                    public void ResponseFailCallBack(Object response) {
                        hideProgressDialog();
                        noInternet(activity);
                    }

                    @Override
                    public void ResponseSuccessCallBack(Object response) {
                        Log.e(TAG, "save_data:: ResponseSuccessCallBack: ");
                        try {
                            if (response instanceof InterMediateTest_1) {
                                InterMediateTest_1 testModel = (InterMediateTest_1) response;
                                testDataList.addAll(testModel.getData());

                                Log.e(TAG, "save_data::  ResponseSuccessCallBack: TestDataList size >>>> " + testDataList.size());

                                if (testDataList != null && testDataList.size() != 0) {
                                    // One unlock row is written for the round of the first
                                    // question, using the unlock value of the whole response.
                                    databaseAdapter.insertUnlockRounds(testDataList.get(0).getRoundId(),
                                            testModel.getUnlock());
                                    // Every question is stored with its type, text, answers,
                                    // correct answer, round id and position.
                                    for (int i = 0; i < testDataList.size(); i++) {
                                        databaseAdapter.insertTestData(testDataList.get(i).getType(), testDataList.get(i).getQuestion(),
                                                testDataList.get(i).getAnswers(), testDataList.get(i).getCorrectAnswer(),
                                                testDataList.get(i).getRoundId(), testDataList.get(i).getPosition()
                                        );
                                    }
                                }
                                if (testDataList != null && testDataList.size() > 0) {
                                    hideProgressDialog();
                                    // This flag and the version baseline are set only after every
                                    // question row is inserted. From then on, tapping the test takes
                                    // the version-check path (or the offline path) instead of a full
                                    // download.
                                    SharedPrefs.save(activity, "save test data_101", true);
                                    // versionJson still holds the full server list from the
                                    // checkApiVersion call that started this download, so all
                                    // rounds' codes become the new baseline.
                                    SharedPrefs.save(activity, "update save test rounds details", versionJson);
                                    offline_Testdata();
                                } else {
                                    // An empty question list is handled like a failed request and
                                    // leaves both preferences unchanged.
                                    hideProgressDialog();
                                    noInternet(activity);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "save_data:: ResponseSuccessCallBack: Exception >>> " + e);
                            hideProgressDialog();
                            noInternet(activity);
                        }

                    }

                    @Override
                    public void ResponseSuccessCallBack(String response) {
                        Log.e(TAG, "save_data:: ResponseSuccessCallBack: ");
                    }
                });
            } catch (Exception e) {
                // Covers failures in building the request as well, including an unexpected empty
                // round list.
                Log.e(TAG, "save_data:: ResponseSuccessCallBack: Exception >>> " + e);
                hideProgressDialog();
                e.printStackTrace();
                noInternet(activity);
            }
            return null;
        }

        /**
         * Adds nothing to the default; all results are handled in the request callback.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /*....................Check API Version......................*/
    private void checkApiVersion(final int roundID,final boolean save) {
        // Fetches the server's version list and, with save true, stores it and starts a full
        // download; with save false, compares round roundID with the stored list to choose between
        // downloading again and opening stored questions.
        APIRequest newsreq = new APIRequest();
        newsreq.getVersionCodeResponse(new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object response) {
                // A failed version check during a first download is an error, but with stored data
                // the test still opens offline.
                if (save) {
                    hideProgressDialog();
                    noInternet(activity);
                } else {
                    offline_Testdata();
                }
            }

            @Override
            public void ResponseSuccessCallBack(Object response) {
                Log.e(TAG, "checkApiVersion ResponseSuccessCallBack: ");
                if (response instanceof VersionModel) {
                    try {
                        versionModelArrayList.clear();
                        VersionModel versionModel = (VersionModel) response;

                        Log.e(TAG, "checkApiVersion getResponseMessage >>>> " + versionModel.getResponseMessage());
                        try {
                            // Serialised before the list is copied, so versionJson matches this
                            // response even when the comparison below does not save it.
                            versionJson = gson.toJson(versionModel.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        versionModelArrayList.addAll(versionModel.getData());

                        // With an empty server list neither branch runs, so nothing is stored or
                        // opened.
                        if (versionModelArrayList != null && versionModelArrayList.size() > 0) {
                            if(save)
                            {
                                try {
                                    // The baseline is written before the download starts;
                                    // save_test_data writes it again after its questions are
                                    // stored.
                                    SharedPrefs.save(activity, "update save test rounds details", versionJson);
                                    save_rounds();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                // The literal string "null" is the default used to mean no list
                                // was stored yet.
                                final String uploadDetails = SharedPrefs.getString(activity, "update save test rounds details", "null");
                                if (!uploadDetails.equalsIgnoreCase("null")) {
                                    String savedCode = "";
                                    String currentCode = "";
                                    // A TypeToken is needed so Gson rebuilds an ArrayList of
                                    // VersionDataModel rather than a list of generic maps.
                                    Type listType = new TypeToken<ArrayList<VersionDataModel>>() {
                                    }.getType();
                                    ArrayList<VersionDataModel> savedList = new ArrayList<VersionDataModel>();
                                    if (savedList != null && savedList.size() > 0) {
                                        savedList.clear();
                                    }
                                    savedList = gson.fromJson(uploadDetails, listType);
                                    if (savedList != null && savedList.size() > 0) {
                                        // For the stored entry whose round id equals roundID,
                                        // currentCode takes the stored code and savedCode takes
                                        // the server's code for that round. Example with roundID
                                        // 3: stored code "5" and server code "6" give currentCode
                                        // "5" and savedCode "6".
                                        for (int i = 0; i < savedList.size(); i++) {
                                            if (savedList.get(i).getRoundId().equalsIgnoreCase(String.valueOf(roundID))) {
                                                currentCode = savedList.get(i).getCode();
                                                for (int j = 0; j < versionModelArrayList.size(); j++) {
                                                    if (versionModelArrayList.get(j).getRoundId().equalsIgnoreCase(String.valueOf(roundID))) {
                                                        savedCode = versionModelArrayList.get(j).getCode();
                                                        // Only differing codes replace the entry; for the
                                                        // example "5" and "6" the stored entry for round 3
                                                        // becomes the server's code "6".
                                                        if ((currentCode != null || !currentCode.isEmpty() && savedCode != null || !savedCode.isEmpty()) && !currentCode.equalsIgnoreCase(savedCode)) {
                                                            // Replaces this round's stored entry, in place, with
                                                            // the server's id, round id and code.
                                                            VersionDataModel model = new VersionDataModel();
                                                            model.setId(versionModelArrayList.get(j).getId());
                                                            model.setRoundId(versionModelArrayList.get(j).getRoundId());
                                                            model.setCode(versionModelArrayList.get(j).getCode());
                                                            savedList.set(i, model);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The updated list is written back only when it is
                                        // non-empty and the codes match; a changed code is stored
                                        // once its download has succeeded.
                                        if (savedList != null && savedList.size() > 0 && currentCode.equalsIgnoreCase(savedCode)) {
                                            String updatedDetails = gson.toJson(savedList);
                                            SharedPrefs.save(activity, "update save test rounds details", updatedDetails);
                                        }

                                        // For the example the codes differ, so save_rounds
                                        // downloads round data again; when both are "6", the
                                        // unchanged list is saved back and the stored questions
                                        // open.
                                        if (currentCode == null && (currentCode.isEmpty() || savedCode == null) && savedCode.isEmpty()) {
                                            offline_Testdata();
                                        } else if (!currentCode.equalsIgnoreCase(savedCode)) {
                                            save_rounds();
                                        } else {
                                            offline_Testdata();
                                        }

                                    }
                                } else {
                                    // Nothing was stored, so the current server list becomes the
                                    // baseline and the stored questions open without a download.
                                    try {
                                        SharedPrefs.save(activity, "update save test rounds details", versionJson);
                                        offline_Testdata();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the comparison is routed to the failure path, so with
                        // save false the stored questions still open.
                        ResponseFailCallBack(response);
                    }

                }

            }

            @Override
            public void ResponseSuccessCallBack(String response) {
                Log.e(TAG, "checkApiVersion ResponseSuccessCallBack: ");
            }
        });
    }

}
