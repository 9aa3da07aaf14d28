package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.api.APIRequest;
import com.learn.languages.free.grammar.app.api.ResponseCallback;
import com.learn.languages.free.grammar.app.api.ResponseCallback2;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.extra.HoloCircleSeekBar;
import com.learn.languages.free.grammar.app.model.BeginerModel;
import com.learn.languages.free.grammar.app.model.BeginerStageDataModel;
import com.learn.languages.free.grammar.app.model.DownloadImages;
import com.learn.languages.free.grammar.app.model.InterMediateTest_1DataModel;
import com.learn.languages.free.grammar.app.model.LockRoundList;
import com.learn.languages.free.grammar.app.model.RoundDataModel;
import com.learn.languages.free.grammar.app.model.RoundModel;
import com.learn.languages.free.grammar.app.model.SubStageDataModel;
import com.learn.languages.free.grammar.app.model.SubStageModel;
import com.learn.languages.free.grammar.app.model.VersionDataModel;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for the beginner level. It loads rounds and stage data from the API, keeps copies in
 * shared prefs and the database, and queues the images those stages need for download.
 */
public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    public String TAG = "TAG";
    private Activity activity;
    ImageView backButton;
    LinearLayout topLayout, bottomLayout, sideLayout;
    DatabaseAdapter databaseAdapter;
    RelativeLayout firstRelativeLayout, secondRelativeLayout, thirdRelativeLayout;
    HoloCircleSeekBar firstSeekBar, secondSeekBar, thirdSeekBar;
    TextView firstTextView, headerText;
    ImageView roundImage2, roundImage3, firstImage;

    Typeface typeface;
    TextView coinCountView, diamondText;
    ImageView changeLanguageButton;
    String currentLevelId = "1", defaultLevelId = "1";
    int currentStageIndex = 1, currentSubStageIndex = 1, currentDataIndex = 1;
    String appName = "Learn", dialogSubtitle = "1/2";
    int completedCount = 0, totalDiamonds=0, totalBonusCoin=0;

    //Dialogs
    Dialog activeDialog, purchaseDialog, thirdDialog;
    AlertDialog confirmDialog, alertDialog;
    private LinearLayout ll_main_layout;
    private View commonsubchild;
    private FirebaseAnalytics mFirebaseAnalytics;
    ArrayList<Integer> selectedRoundIds = new ArrayList<>();
    //Google Billing
    BillingProcessor billingProcessor;

    //Offline permission
    private List<String> listPermissionsNeeded = new ArrayList<>();
    private int STORAGE_PERMISSION_CODE = 101;
    private int ROUND_STORAGE_PERMISSION_CODE = 201;
    private File[] allFiles;
    private ArrayList<DownloadImages> offline_list = new ArrayList<>();
    private ArrayList<DownloadImages> round_offline_list = new ArrayList<>();
    private ArrayList<DownloadImages> offline_list_round_2 = new ArrayList<>();

    //Progress bar
    ProgressDialog progressDialog;
    LinearLayout diamondLayout, coinsLayout;
    //All rounds
    ArrayList<RoundDataModel> allRounds = new ArrayList<>();

    //offline all stages data persistence
    private ArrayList<RoundDataModel> roundList = new ArrayList<>();
    private ArrayList<BeginerStageDataModel> stageDataList = new ArrayList<>();
    private ArrayList<SubStageModel> subStageList = new ArrayList<>();
    private ArrayList<SubStageDataModel> subStageDataList = new ArrayList<>();

    //offline saved stages data
    private ArrayList<BeginerStageDataModel> offline_stageDataList = new ArrayList<>();
    private ArrayList<SubStageModel> offline_subStageList = new ArrayList<>();
    private ArrayList<SubStageDataModel> offline_subStageDataList = new ArrayList<>();
    private ArrayList<RoundDataModel> offline_roundList = new ArrayList<>();

    private ArrayList<VersionDataModel> versionModelArrayList = new ArrayList<>();
    String emptyText = "";
    boolean isDataLoaded = false, isRoundLoaded = false;

    ArrayList<SubStageModel> subStageItems = new ArrayList<>();
    ArrayList<BeginerStageDataModel> stageList = new ArrayList<>();

    int maxStageCount = 50, minStageCount = 0;
    public ArrayList<Integer> saved_sub_stage_id_List = new ArrayList<>();

    int firstScore = 0, savedStageIndex = 0, thirdScore = 0;

    String beginnerLabel = "Beginner";

    boolean isOfflineMode = false;
    Gson gson = new Gson();

    ArrayList<InterMediateTest_1DataModel> intermediateTestList = new ArrayList<>();

    boolean isPurchased = false;

    String lastSavedData = "";

    boolean buyPending = false;
    boolean isSubStageUnlocked = false;
    ArrayList<VersionDataModel> savedVersionList=new ArrayList<>();
    boolean isSyncing = false;

    public int subStageList_size = 6;
    String publicKey = "YOUR_BILLING_LICENSE_KEY";
    String lastError = "";
    public ArrayList<LockRoundList> lockRoundList=new ArrayList<>();
    private int buyDiamonds = 0;
    private int buySuccessDiamonds = 0;

    /**
     * Fetches round data for level 1, caches the raw JSON and each round row, and queues every
     * round image for download. A failed request shows an alert that finishes the activity.
     */
    private void addAllStages(ArrayList<RoundDataModel> roundList) {
        APIRequest apiRequest = new APIRequest();
        apiRequest.getRoundApiResponse(1, new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object object) {
                Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
            }

            @Override
            public void ResponseSuccessCallBack(Object object) {
                Log.e(TAG, "callRoundApi ResponseSuccessCallBack: intermediateroundList size:: >> " + roundList.size());
                ArrayList<RoundDataModel> intermediateroundList = new ArrayList<>();
                round_offline_list.clear();
                if (object instanceof RoundModel) {
                    try {
                        intermediateroundList.clear();
                        RoundModel getData = (RoundModel) object;
                        intermediateroundList.addAll(getData.getData());

                        try {
                            String data = gson.toJson(getData.getData());
                            // The raw round JSON is cached before any database insert, so it is
                            // stored even if a later step throws.
                            SharedPrefs.save(activity, "key_game_api_round_level_1", data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "callRoundApi ResponseSuccessCallBack: roundList size >>>> " + intermediateroundList.size());
                        if (intermediateroundList != null && intermediateroundList.size() > 0) {
                            for (int i = 0; i < intermediateroundList.size(); i++) {
                                databaseAdapter.insertRoundData(intermediateroundList.get(i).getId(), intermediateroundList.get(i).getLevelId(), intermediateroundList.get(i).getName(), intermediateroundList.get(i).getUnlock(), intermediateroundList.get(i).getImage());
                                // Round image, queued once for download
                                DownloadImages downloadImages1 = new DownloadImages();
                                downloadImages1.setImageName("" + intermediateroundList.get(i).getImage());
                                downloadImages1.setImagePath("" + intermediateroundList.get(i).getImage());
                                if (round_offline_list != null && round_offline_list.size() > 0) {
                                    for (int j = 0; j < round_offline_list.size(); j++) {
                                        // round_offline_list was cleared at the start of this
                                        // callback and every add goes through this check, so each
                                        // image path is queued once. An older match is dropped and
                                        // the new entry appended at the end.
                                        if (round_offline_list.get(j).getImagePath().equalsIgnoreCase(intermediateroundList.get(i).getImage())) {
                                            round_offline_list.remove(j);
                                        }
                                    }
                                } else {
                                    round_offline_list = new ArrayList<>();
                                }
                                round_offline_list.add(downloadImages1);
                            }
                        }
                        if (allRounds != null && allRounds.size() > 0) {
                            allRounds.clear();
                        }
                        // allRounds ends up holding the caller's roundList. The rounds fetched
                        // here go to the database and the download task instead.
                        allRounds.addAll(roundList);
                        if (round_offline_list != null && round_offline_list.size() > 0) {
                            try {
                                String data = gson.toJson(round_offline_list);
                                SharedPrefs.save(activity, "key_game_round_api_images", data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Round images use ROUND_STORAGE_PERMISSION_CODE (201), not the
                            // stage-data code, so the two prompts can be told apart.
                            if (checkAndRequestPermissions()) {
                                DownLoadRoundsImagesWithPermisssion downLoadImagesWithPermisssion = new DownLoadRoundsImagesWithPermisssion(round_offline_list, roundList, intermediateroundList);
                                downLoadImagesWithPermisssion.execute("");
                            } else {
                                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                        ROUND_STORAGE_PERMISSION_CODE);
                            }
                        } else {
                            // With no round images queued, nothing is downloaded and no permission
                            // is asked for.
                            return;
                        }
                    } catch (Exception e) {
                        // Any failure after a RoundModel arrives stores false under "round API
                        // key", then shows an alert that finishes the activity.
                        SharedPrefs.save(activity, "round API key", false);
                        Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseSuccessCallBack(String object) {
                Log.e(TAG, "callRoundApi ResponseSuccessCallBack: ");
            }
        });
    }

    /**
     * Fetches one beginner stage by number, flattens its sub-stages and their question rows into
     * the database, and queues answer images for download. datakey names the prefs flag reset on
     * failure, and endCount is passed on to openDialog.
     */
    private void callDataApi(int stageNum, String datakey, boolean shouldShowDialog, int endCount, boolean hasStageData) {
        APIRequest apiRequest = new APIRequest();
        apiRequest.getBeginnerAPIResponse(String.valueOf(stageNum), new ResponseCallback2() {
            @Override
            public void ResponseFailCallBack(Object object) {
                // object.toString() throws NullPointerException on a null failure object; the
                // catch keeps that from escaping the callback.
                try {
                    hideProgressDialog();
                    noInternet(activity);
                    Log.e(TAG, "callDataApi2 ResponseFailCallBack: >>> " + object.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void ResponseSuccessCallBack(Object object) {
                Log.e(TAG, "callDataApi2 ResponseSuccessCallBack: ");
                if (object instanceof BeginerModel) {
                    try {
                        // All four lists and the shared download list are cleared first, so each
                        // response replaces rather than extends what an earlier call left behind.
                        stageDataList.clear();
                        subStageList.clear();
                        subStageDataList.clear();
                        offline_list.clear();
                        Share.download_Images_List.clear();
                        BeginerModel getData = (BeginerModel) object;
                        Log.e(TAG, "callDataApi2 getResponseMessage >>>>>" + getData.getResponseMessage());
                        try {
                            // The raw stage JSON and the image path prefix are cached before
                            // parsing, so both are stored even when a later step throws.
                            String data = gson.toJson(getData.getData());
                            SharedPrefs.save(activity, "key_game_api_all_data", data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SharedPrefs.save(activity, "image_path", getData.getImage_path());
                        stageDataList.addAll(getData.getData());

                        Log.e(TAG, "ResponseSuccessCallBack:2 stageDataList size >>> " + stageDataList.size());
                        if (stageDataList != null && stageDataList.size() != 0) {
                            for (int i = 0; i < stageDataList.size(); i++) {
                                databaseAdapter.insertStageData(stageDataList.get(i).getId(), stageDataList.get(i).getLevelId(), stageDataList.get(i).getRoundId(), stageDataList.get(i).getStage(), stageDataList.get(i).getCount());
                            }
                        }
                        // Sub-stages from every stage are flattened into one list, in stage order.
                        for (int i = 0; i < stageDataList.size(); i++) {
                            subStageList.addAll(stageDataList.get(i).getGetSubStageForBeginner());
                        }
                        Log.e(TAG, "ResponseSuccessCallBack:2 subStageList size >>> " + subStageList.size());
                        if (subStageList != null && subStageList.size() != 0) {
                            for (int i = 0; i < subStageList.size(); i++) {
                                databaseAdapter.insertSubStage(subStageList.get(i).getId(), subStageList.get(i).getLevelId(), subStageList.get(i).getRoundId(), subStageList.get(i).getStageId(), subStageList.get(i).getSubStage());
                            }
                        }
                        for (int i = 0; i < subStageList.size(); i++) {
                            subStageDataList.addAll(subStageList.get(i).getGetData());

                            Log.e(TAG, "ResponseSuccessCallBack:2 subStageDataList size >>> " + subStageDataList.size());
                            if (subStageDataList != null && subStageDataList.size() != 0) {
                                for (int j = 0; j < subStageDataList.size(); j++) {
                                    // subStageDataList keeps growing across sub-stages and this
                                    // loop walks all of it, so rows from earlier sub-stages reach
                                    // insertSubStageData again on every later pass, each time with
                                    // the round id of sub-stage i. A round id that is not an
                                    // integer throws NumberFormatException, which lands in the
                                    // outer catch.
                                    databaseAdapter.insertSubStageData(subStageDataList.get(j).getId(), subStageDataList.get(j).getType(), Integer.parseInt(subStageList.get(i).getRoundId()), subStageDataList.get(j).getQuestion(), subStageDataList.get(j).getAnswers(),
                                            subStageDataList.get(j).getCorrectAnswer(), subStageDataList.get(j).getSubStageId(), subStageDataList.get(j).getPosition(), getData.getImage_path());
                                    if (subStageDataList.get(j).getType().equalsIgnoreCase("Select Image")) {
                                        // Answers for this type must be a JSON object whose values
                                        // are image file names. Each value is prefixed with the
                                        // saved image path, so with path "p/" and value "a.png"
                                        // both name and path become "p/a.png". Answers that are
                                        // not a JSON object throw JSONException, which lands in
                                        // the outer catch.
                                        JSONObject jsonObject = new JSONObject(subStageDataList.get(j).getAnswers());
                                        for (int k = 0; k < jsonObject.length(); k++) {
                                            String img_name = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(k))));
                                            DownloadImages downloadImages1 = new DownloadImages();
                                            downloadImages1.setImageName(getData.getImage_path() + img_name);
                                            downloadImages1.setImagePath(getData.getImage_path() + img_name);
                                            if (offline_list != null && offline_list.size() > 0) {
                                                for (int l = 0; l < offline_list.size(); l++) {
                                                    // Every add to offline_list goes through this path
                                                    // check, which ignores case, so an image path is
                                                    // held at most once. Repeated passes over the same
                                                    // answers therefore leave the queue unchanged in
                                                    // size.
                                                    if (offline_list.get(l).getImagePath().equalsIgnoreCase(downloadImages1.getImagePath())) {
                                                        offline_list.remove(l);
                                                    }
                                                }
                                            } else {
                                                offline_list = new ArrayList<>();
                                            }
                                            offline_list.add(downloadImages1);
                                        }
                                    }
                                    // Find Keyword answers are queued exactly like Select Image
                                    // answers. Types are compared ignoring case.
                                    if (subStageDataList.get(j).getType().equalsIgnoreCase("Find Keyword")) {
                                        JSONObject jsonObject = new JSONObject(subStageDataList.get(j).getAnswers());
                                        for (int k = 0; k < jsonObject.length(); k++) {
                                            String img_name = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(k))));
                                            DownloadImages downloadImages1 = new DownloadImages();
                                            downloadImages1.setImageName(getData.getImage_path() + img_name);
                                            downloadImages1.setImagePath(getData.getImage_path() + img_name);
                                            if (offline_list != null && offline_list.size() > 0) {
                                                for (int l = 0; l < offline_list.size(); l++) {
                                                    if (offline_list.get(l).getImagePath().equalsIgnoreCase(downloadImages1.getImagePath())) {
                                                        offline_list.remove(l);
                                                    }
                                                }
                                            } else {
                                                offline_list = new ArrayList<>();
                                            }
                                            offline_list.add(downloadImages1);
                                        }
                                    }
                                }
                            }
                        }

                        // The saved version list is written to prefs only when the caller passes
                        // hasStageData, and only if it is non-empty.
                        if(hasStageData && savedVersionList !=null && savedVersionList.size()>0){
                            String dataList=gson.toJson(savedVersionList);
                            SharedPrefs.save(activity, "update save rounds details",dataList);
                        }

                        //Download Images
                        if (offline_list != null && offline_list.size() > 0) {
                            // Share.download_Images_List is filled with the same entries as
                            // offline_list, after both were cleared at the start of this response.
                            Share.download_Images_List.addAll(offline_list);
                            Log.e(TAG, "ResponseSuccessCallBack:2  offline_list size >> " + offline_list.size());
                            try {
                                String data = gson.toJson(offline_list);
                                SharedPrefs.save(activity, "key_game_api_images", data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Without storage permission nothing is downloaded here; the prompt
                            // uses STORAGE_PERMISSION_CODE (101), which differs from the round
                            // prompt's code (201). The image list was already saved to prefs
                            // above.
                            if (checkAndRequestPermissions()) {
                                DownLoadImagesWithPermisssion downLoadImagesWithPermisssion = new DownLoadImagesWithPermisssion(offline_list, stageNum, shouldShowDialog, endCount);
                                downLoadImagesWithPermisssion.execute("");
                            } else {
                                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                        STORAGE_PERMISSION_CODE);
                            }
                        } else {
                            // With no images to fetch, the stage is marked loaded under "API
                            // Loaded" + stageNum, and the tooltip and dialog open right away. The
                            // download task receives the same stageNum, shouldShowDialog and
                            // endCount for the other path.
                            try {
                                hideProgressDialog();
                                String stageKey = "API Loaded" + stageNum;
                                SharedPrefs.save(activity, stageKey, true);
                                tooltipDialog(stageNum, shouldShowDialog);
                                openDialog(stageNum, appName, dialogSubtitle, endCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        hideProgressDialog();
                        // Any failure while parsing or storing resets the caller's datakey flag to
                        // false and shows the no-internet notice. Rows already inserted before the
                        // failure stay in the database.
                        SharedPrefs.save(activity, datakey, false);
                        noInternet(activity);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseSuccessCallBack(String object) {
                Log.e(TAG, "callDataApi2 ResponseSuccessCallBack: ");
            }
        });
    }
}
