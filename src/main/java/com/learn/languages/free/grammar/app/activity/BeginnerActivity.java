/*
 * Shows the round map of a language-learning game and keeps its round and stage data available
 * offline. Round lists come from the server, the DatabaseAdapter or Gson JSON cached in
 * SharedPrefs, and set_all_rounds_offline turns them into rows of test tiles and one or two round
 * tiles. Clicking a round goes through check_load_rounds and a version check (checkApiVersion or
 * saveApiVersion), then through callDataApi or offline_data, then the image download tasks, and
 * ends in tooltipDialog followed by openDialog. tooltipDialog must run before openDialog because
 * it sets appName, dialogSubtitle, completedCount and buyPending, which openDialog reads. Rounds
 * unlock when earlier rounds are completed (unlockRound in onResume) or when diamonds are spent,
 * and diamond packs are sold through BillingProcessor.
 */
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
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import com.google.gson.reflect.TypeToken;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.model.VersionModel;
import java.io.FilenameFilter;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;
import com.hsalf.smilerating.SmileRating;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import com.anjlab.android.iab.v3.SkuDetails;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.ListView;
import com.learn.languages.free.grammar.app.adapter.UnlockRoundAdapter;
import java.io.FileOutputStream;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.model.DataGameObject1;
import java.util.HashMap;
import android.os.AsyncTask;
import com.bumptech.glide.request.FutureTarget;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import com.learn.languages.free.grammar.app.model.InterMediateTest_1;

import static android.graphics.Typeface.BOLD;

public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    public String TAG = "TAG";
    /**
     * Set to this activity in onCreate before initActivity runs. Every SharedPrefs call, dialog
     * and DatabaseAdapter in the class uses it as the Context, so it must be assigned first.
     */
    private Activity activity;
    ImageView backButton;
    /**
     * These point at views of the row that set_all_rounds_offline is building. They are reassigned
     * for each row, and testPass_details and set_progress write to whatever they point at when
     * called, so the calls for a round must come right after its row's views are found.
     */
    LinearLayout topLayout, bottomLayout, sideLayout;
    DatabaseAdapter databaseAdapter;
    /**
     * Slot 1, 2 and 3 tiles of the current row. Slot 1 is the single-round row, and slots 2 and 3
     * are the top and bottom halves of a two-round row.
     */
    RelativeLayout firstRelativeLayout, secondRelativeLayout, thirdRelativeLayout;
    /**
     * The seek bar for each slot. set_progress uses seekbar_id 1, 2 or 3 to pick one, and
     * testPass_details shows or hides it by the round's lock state.
     */
    HoloCircleSeekBar firstSeekBar, secondSeekBar, thirdSeekBar;
    TextView firstTextView, headerText;
    /**
     * Image slots 1, 2 and 3 are firstImage, roundImage2 and roundImage3 in that order. Both
     * load_round_images and new_setRounds_bgColor use that mapping.
     */
    ImageView roundImage2, roundImage3, firstImage;

    Typeface typeface;
    TextView coinCountView, diamondText;
    ImageView changeLanguageButton;
    /**
     * Id of the round whose tile was clicked last, starting at 1. check_load_rounds loads data for
     * it, and onRequestPermissionsResult uses it again to restart the stage image download after
     * storage access is granted.
     */
    int currentDataIndex = 1;
    /**
     * appName holds the stage name and dialogSubtitle holds "completed/total", and openDialog
     * shows both. tooltipDialog overwrites them, so these starting values only appear if a dialog
     * opens before tooltipDialog has run.
     */
    String appName = "Learn", dialogSubtitle = "1/2";
    /**
     * completedCount is the number of saved sub-stage ids of the round that set_progress or
     * tooltipDialog handled last. openDialog sends completedCount + 1 as the "level" extra.
     * totalDiamonds mirrors the "total diamond" preference.
     */
    int completedCount = 0, totalDiamonds=0, totalBonusCoin=0;

    //Dialogs
    Dialog activeDialog, purchaseDialog, thirdDialog;
    /**
     * The round start dialog. openDialog dismisses a showing one before it creates the
     * replacement, so only one is on screen.
     */
    Dialog mDialog;
    /**
     * alertDialog is the unlock confirmation. openUnlockRoundDialog checks it with
     * isAlertDialogShowing so confirmations do not stack, and the unlockRound task resets it to
     * null when it finishes.
     */
    AlertDialog confirmDialog, alertDialog;
    private LinearLayout ll_main_layout;
    private View commonsubchild;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Ids of rounds unlocked by diamonds or by completing earlier rounds, loaded from the "unlock
     * diamond rounds" JSON. newRound_unlock and testPass_details replace the whole list each time
     * they read it.
     */
    ArrayList<Integer> selectedRoundIds = new ArrayList<>();
    //Google Billing
    BillingProcessor billingProcessor;

    //Offline permission
    private List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * The two request codes let onRequestPermissionsResult tell a stage image request (101) from a
     * round image request (201) and restart the right download.
     */
    private int STORAGE_PERMISSION_CODE = 101;
    private int ROUND_STORAGE_PERMISSION_CODE = 201;
    /**
     * Image files found by the last getSavedImages scan, sorted oldest first.
     */
    private File[] allFiles;
    /**
     * Stage images queued by callDataApi. When storage access is granted,
     * onRequestPermissionsResult downloads this list again.
     */
    private ArrayList<DownloadImages> offline_list = new ArrayList<>();
    /**
     * Round images queued by addAllStages. This is the list a granted round permission request
     * downloads again.
     */
    private ArrayList<DownloadImages> round_offline_list = new ArrayList<>();
    /**
     * Stage image queue that offline_data and offline_data_async load from "key_game_api_images"
     * or rebuild from the cached stage JSON.
     */
    private ArrayList<DownloadImages> offline_list_round_2 = new ArrayList<>();

    //Progress bar
    ProgressDialog progressDialog;
    LinearLayout diamondLayout, coinsLayout;
    //All rounds
    ArrayList<RoundDataModel> allRounds = new ArrayList<>();

    //offline all stages data persistence
    private ArrayList<RoundDataModel> roundList = new ArrayList<>();
    /**
     * callDataApi fills these three in order (stages, then their sub-stages, then the sub-stage
     * question rows) and clears them at the start of each successful response. set_progress and
     * tooltipDialog also replace subStageList with the list of one round.
     */
    private ArrayList<BeginerStageDataModel> stageDataList = new ArrayList<>();
    private ArrayList<SubStageModel> subStageList = new ArrayList<>();
    private ArrayList<SubStageDataModel> subStageDataList = new ArrayList<>();

    //offline saved stages data
    private ArrayList<BeginerStageDataModel> offline_stageDataList = new ArrayList<>();
    private ArrayList<SubStageModel> offline_subStageList = new ArrayList<>();
    private ArrayList<SubStageDataModel> offline_subStageDataList = new ArrayList<>();
    private ArrayList<RoundDataModel> offline_roundList = new ArrayList<>();

    /**
     * Server version entries from the last version call, each with a round id and a code.
     */
    private ArrayList<VersionDataModel> versionModelArrayList = new ArrayList<>();
    /**
     * The server version list as JSON. saveApiVersion writes it each time it has entries, and
     * checkApiVersion writes it only when nothing was saved before.
     */
    String versionListJson = "";
    /**
     * isRoundLoaded is read from the "round API key" preference in initViews. That preference is
     * set true only after round images download without a failure.
     */
    boolean isDataLoaded = false, isRoundLoaded = false;

    ArrayList<SubStageModel> subStageItems = new ArrayList<>();
    ArrayList<BeginerStageDataModel> stageList = new ArrayList<>();

    /**
     * Seek bar max and value computed by set_progress, at 10 units per sub-stage.
     */
    int maxStageCount = 50, minStageCount = 0;
    /**
     * Ids of the completed sub-stages of one round, read from the "save progressbar value" + round
     * id preference.
     */
    public ArrayList<Integer> saved_sub_stage_id_List = new ArrayList<>();

    /**
     * tooltipDialog uses savedStageIndex as the index of the current stage in stageList, and
     * thirdScore as the running total of sub-stage counts up to that stage. firstScore is reset to
     * 0 and used as the stage index when there is no progress.
     */
    int firstScore = 0, savedStageIndex = 0, thirdScore = 0;

    /**
     * Taken from the "stage" intent extra in initActivity.
     */
    String beginnerLabel = "Beginner";

    /**
     * Read from the "test pass" extra only when the stage label is "InterMediate", ignoring case.
     */
    boolean isOfflineMode = false;
    Gson gson = new Gson();

    ArrayList<InterMediateTest_1DataModel> intermediateTestList = new ArrayList<>();

    /**
     * Set by start_intermediateTest from the test's "save test data_N" preference. True means the
     * test questions are already stored.
     */
    boolean isPurchased = false;

    /**
     * The preference key "save test data_" + (test index + 101) of the test row clicked last.
     */
    String lastSavedData = "";

    /**
     * True when every sub-stage of the round is done. openDialog then shows a toast and the
     * restart prompt instead of the start dialog. tooltipDialog sets it, and showAlertDialog
     * clears it when the user confirms a restart.
     */
    boolean buyPending = false;
    /**
     * The saved version list that checkApiVersion parsed and updated with new codes. It is written
     * back only after the refetch succeeds, in callDataApi when hasStageData is set or in
     * save_test_data when updateRounds is set.
     */
    ArrayList<VersionDataModel> savedVersionList=new ArrayList<>();
    /**
     * newRound_unlock sets this after it rebuilds the rows, so the rebuild later in the same
     * onResume is skipped. onResume sets it back to false before it returns.
     */
    boolean isSyncing = false;

    /**
     * Sub-stage count of the round handled last. It starts at 6 and is the denominator of
     * dialogSubtitle.
     */
    public int subStageList_size = 6;
    String publicKey = "YOUR_BILLING_LICENSE_KEY";
    /**
     * Holds the product id of the selected diamond pack, and the purchase button sends it to
     * billingProcessor.purchase. An empty value means no pack is selected.
     */
    String lastError = "";
    /**
     * Rounds shown locked by the last row build. testPass_details adds to it and
     * set_all_rounds_offline clears it first, and the unlock list dialog shows it.
     */
    public ArrayList<LockRoundList> lockRoundList=new ArrayList<>();
    /**
     * Diamonds for the selected pack: 1, 2, 6 or 10. 0 means nothing is selected, and the buy
     * button only shows a toast.
     */
    private int buyDiamonds = 0;
    /**
     * Copied from buyDiamonds when a purchase starts. onProductPurchased adds it to the stored
     * balance.
     */
    private int buySuccessDiamonds = 0;

    /**
     * Fetches the level 1 round list, caches it as JSON, inserts each round into the database and
     * queues each round image. The download task then builds the rows. The roundList argument is
     * the level 2 list from callRoundApi, and it is handed on as the test list.
     */
    private void addAllStages(ArrayList<RoundDataModel> roundList) {
        APIRequest apiRequest = new APIRequest();
        apiRequest.getRoundApiResponse(1, new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object object) {
                // Any request failure shows an alert through Share.showAlertWithFinish, because
                // the screen cannot be drawn without rounds.
                Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
            }

            @Override
            public void ResponseSuccessCallBack(Object object) {
                Log.e(TAG, "callRoundApi ResponseSuccessCallBack: intermediateroundList size:: >> " + roundList.size());
                ArrayList<RoundDataModel> intermediateroundList = new ArrayList<>();
                // Cleared per response, so the queue holds only this response's images and not
                // those of an earlier call.
                round_offline_list.clear();
                if (object instanceof RoundModel) {
                    try {
                        intermediateroundList.clear();
                        RoundModel roundModel = (RoundModel) object;
                        intermediateroundList.addAll(roundModel.getData());

                        try {
                            // Caching the JSON lets getBeginnerRoundsList rebuild the list when
                            // the database returns nothing.
                            String data = gson.toJson(roundModel.getData());
                            SharedPrefs.save(activity, "key_game_api_round_level_1", data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "callRoundApi ResponseSuccessCallBack: roundList size >>>> " + intermediateroundList.size());
                        if (intermediateroundList != null && intermediateroundList.size() > 0) {
                            for (int i = 0; i < intermediateroundList.size(); i++) {
                                // Each round row is stored with id, level id, name, unlock string
                                // and image, which getAllRoundList reads back later.
                                databaseAdapter.insertRoundData(intermediateroundList.get(i).getId(), intermediateroundList.get(i).getLevelId(), intermediateroundList.get(i).getName(), intermediateroundList.get(i).getUnlock(), intermediateroundList.get(i).getImage());
                                // Round image, queued once for download
                                DownloadImages downloadImages1 = new DownloadImages();
                                downloadImages1.setImageName("" + intermediateroundList.get(i).getImage());
                                downloadImages1.setImagePath("" + intermediateroundList.get(i).getImage());
                                // A queued entry whose path matches the new one, ignoring case, is
                                // removed before the new entry is added, so the later entry takes
                                // the last place. For example, images a, b, a leave the queue as
                                // b, a.
                                if (round_offline_list != null && round_offline_list.size() > 0) {
                                    for (int j = 0; j < round_offline_list.size(); j++) {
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
                        // allRounds ends up holding the level 2 list given to this method.
                        allRounds.addAll(roundList);
                        if (round_offline_list != null && round_offline_list.size() > 0) {
                            try {
                                // The queue is saved so initViews can download it again without a
                                // network round fetch.
                                String data = gson.toJson(round_offline_list);
                                SharedPrefs.save(activity, "key_game_round_api_images", data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // With storage granted the download starts now. Otherwise the request
                            // goes out and onRequestPermissionsResult restarts the download from
                            // round_offline_list.
                            if (checkAndRequestPermissions()) {
                                // Argument order matters: the level 2 list goes into the task's
                                // intermediateroundList and the level 1 list into its roundList,
                                // and set_all_rounds_offline later gets them as test list and
                                // round list.
                                DownLoadRoundsImagesWithPermisssion downLoadImagesWithPermisssion = new DownLoadRoundsImagesWithPermisssion(round_offline_list, roundList, intermediateroundList);
                                downLoadImagesWithPermisssion.execute("");
                            } else {
                                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                        ROUND_STORAGE_PERMISSION_CODE);
                            }
                        } else {
                            // With no images queued, the method returns here, so no row build or
                            // download starts from this response.
                            return;
                        }
                    } catch (Exception e) {
                        // Setting "round API key" to false makes the next initViews fetch the
                        // rounds again instead of trusting the cache.
                        SharedPrefs.save(activity, "round API key", false);
                        Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
                        e.printStackTrace();
                    }
                }
            }

            // The String variant of the callback only logs, so results are handled only in the
            // Object variant.
            @Override
            public void ResponseSuccessCallBack(String object) {
                Log.e(TAG, "callRoundApi ResponseSuccessCallBack: ");
            }
        });
    }

    /**
     * Fetches all stage data for round stageNum and stores stages, sub-stages and question rows in
     * the database. It then queues the images that the answers name and downloads them, and marks
     * the round loaded. datakey is the "API Loaded" key reset on error, and shouldShowDialog and
     * endCount go on to tooltipDialog and openDialog. hasStageData, when true, writes the updated
     * version list back after a refetch.
     */
    private void callDataApi(int stageNum, String datakey, boolean shouldShowDialog, int endCount, boolean hasStageData) {
        APIRequest apiRequest = new APIRequest();
        apiRequest.getBeginnerAPIResponse(String.valueOf(stageNum), new ResponseCallback2() {
            @Override
            public void ResponseFailCallBack(Object object) {
                try {
                    // A failed request hides the progress dialog and shows the no-internet dialog,
                    // and the loaded flag stays as it was.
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
                        // The Share image list is cleared too, because offline_data treats a
                        // non-empty Share.download_Images_List as "already loaded".
                        stageDataList.clear();
                        subStageList.clear();
                        subStageDataList.clear();
                        offline_list.clear();
                        Share.download_Images_List.clear();
                        BeginerModel beginerModel = (BeginerModel) object;
                        Log.e(TAG, "callDataApi2 getResponseMessage >>>>>" + beginerModel.getResponseMessage());
                        try {
                            String data = gson.toJson(beginerModel.getData());
                            // The whole response is cached as JSON, and getSavedStageDataList and
                            // offline_data read it when the database returns nothing.
                            SharedPrefs.save(activity, "key_game_api_all_data", data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Image file names in the answers are relative, and this base path is put
                        // in front of each of them here and in offline_data.
                        SharedPrefs.save(activity, "image_path", beginerModel.getImage_path());
                        stageDataList.addAll(beginerModel.getData());

                        Log.e(TAG, "ResponseSuccessCallBack:2 stageDataList size >>> " + stageDataList.size());
                        if (stageDataList != null && stageDataList.size() != 0) {
                            for (int i = 0; i < stageDataList.size(); i++) {
                                databaseAdapter.insertStageData(stageDataList.get(i).getId(), stageDataList.get(i).getLevelId(), stageDataList.get(i).getRoundId(), stageDataList.get(i).getStage(), stageDataList.get(i).getCount());
                            }
                        }
                        // Flattens the sub-stages of all stages into one list, keeping stage
                        // order.
                        for (int i = 0; i < stageDataList.size(); i++) {
                            subStageList.addAll(stageDataList.get(i).getGetSubStageForBeginner());
                        }
                        Log.e(TAG, "ResponseSuccessCallBack:2 subStageList size >>> " + subStageList.size());
                        if (subStageList != null && subStageList.size() != 0) {
                            for (int i = 0; i < subStageList.size(); i++) {
                                databaseAdapter.insertSubStage(subStageList.get(i).getId(), subStageList.get(i).getLevelId(), subStageList.get(i).getRoundId(), subStageList.get(i).getStageId(), subStageList.get(i).getSubStage());
                            }
                        }
                        // Question rows of each sub-stage are appended to subStageDataList one
                        // sub-stage at a time, and the inner loop stores the new rows before
                        // moving on.
                        for (int i = 0; i < subStageList.size(); i++) {
                            subStageDataList.addAll(subStageList.get(i).getGetData());

                            Log.e(TAG, "ResponseSuccessCallBack:2 subStageDataList size >>> " + subStageDataList.size());
                            if (subStageDataList != null && subStageDataList.size() != 0) {
                                // Worked numbers: if sub-stage 0 added 3 rows and sub-stage 1 adds
                                // 2, the list size is 5 and j runs from 5 - 2 = 3 to 4.
                                for (int j = subStageDataList.size() - subStageList.get(i).getGetData().size(); j < subStageDataList.size(); j++) {
                                    // subStageDataList keeps growing across sub-stages, so this
                                    // loop walks only the rows just added for sub-stage i and
                                    // stores them with its round id. A round id that is not an
                                    // integer throws NumberFormatException, which lands in the
                                    // outer catch.
                                    databaseAdapter.insertSubStageData(subStageDataList.get(j).getId(), subStageDataList.get(j).getType(), Integer.parseInt(subStageList.get(i).getRoundId()), subStageDataList.get(j).getQuestion(), subStageDataList.get(j).getAnswers(),
                                            subStageDataList.get(j).getCorrectAnswer(), subStageDataList.get(j).getSubStageId(), subStageDataList.get(j).getPosition(), beginerModel.getImage_path());
                                    // For "Select Image" rows the answers field is a JSON object
                                    // whose values are image file names, and each value becomes a
                                    // download entry of image path + name. Invalid JSON throws
                                    // into the outer catch, which resets datakey.
                                    if (subStageDataList.get(j).getType().equalsIgnoreCase("Select Image")) {
                                        JSONObject jsonObject = new JSONObject(subStageDataList.get(j).getAnswers());
                                        for (int k = 0; k < jsonObject.length(); k++) {
                                            String img_name = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(k))));
                                            DownloadImages downloadImages1 = new DownloadImages();
                                            downloadImages1.setImageName(beginerModel.getImage_path() + img_name);
                                            downloadImages1.setImagePath(beginerModel.getImage_path() + img_name);
                                            // Same dedupe rule as the round images: an earlier
                                            // entry with the same path, ignoring case, is removed
                                            // before the new one is added.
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
                                    // "Find Keyword" rows are handled the same way as "Select
                                    // Image". The check is a separate if, so a row is looked at
                                    // for both types.
                                    if (subStageDataList.get(j).getType().equalsIgnoreCase("Find Keyword")) {
                                        JSONObject jsonObject = new JSONObject(subStageDataList.get(j).getAnswers());
                                        for (int k = 0; k < jsonObject.length(); k++) {
                                            String img_name = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(k))));
                                            DownloadImages downloadImages1 = new DownloadImages();
                                            downloadImages1.setImageName(beginerModel.getImage_path() + img_name);
                                            downloadImages1.setImagePath(beginerModel.getImage_path() + img_name);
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

                        // After a version change the saved version list updated by checkApiVersion
                        // is stored only now that the new data arrived, so a failed refetch leaves
                        // the old code in place and the next check finds the change again.
                        if(hasStageData && savedVersionList !=null && savedVersionList.size()>0){
                            String dataList=gson.toJson(savedVersionList);
                            SharedPrefs.save(activity, "update save rounds details",dataList);
                        }

                        //Download Images
                        if (offline_list != null && offline_list.size() > 0) {
                            // Filling the Share list marks the round data as loaded for
                            // offline_data in this process.
                            Share.download_Images_List.addAll(offline_list);
                            Log.e(TAG, "ResponseSuccessCallBack:2  offline_list size >> " + offline_list.size());
                            try {
                                String data = gson.toJson(offline_list);
                                SharedPrefs.save(activity, "key_game_api_images", data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The download task sets "API Loaded" + stageNum when it succeeds and
                            // then opens the round dialog. Without permission the request goes out
                            // and onRequestPermissionsResult starts the download again.
                            if (checkAndRequestPermissions()) {
                                DownLoadImagesWithPermisssion downLoadImagesWithPermisssion = new DownLoadImagesWithPermisssion(offline_list, stageNum, shouldShowDialog, endCount);
                                downLoadImagesWithPermisssion.execute("");
                            } else {
                                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                        STORAGE_PERMISSION_CODE);
                            }
                        } else {
                            // With no images to download, the round is marked loaded at once.
                            // tooltipDialog runs before openDialog because it sets the stage name,
                            // the "done/total" text and buyPending that openDialog reads.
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
                        // Any parse or insert error resets datakey to false, so the next click on
                        // the round fetches again.
                        hideProgressDialog();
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


    /**
     * Fetches the level 2 round list, caches it as JSON under "key_game_api_round_level_2" and
     * inserts it into the database. It then clears the map and chains to addAllStages, which
     * fetches level 1 and starts the download that builds the rows.
     */
    private void callRoundApi() {

        new APIRequest().getRoundApiResponse(2, new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object obj) {
                Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
            }

            @Override
            public void ResponseSuccessCallBack(Object obj) {
                Log.e(TAG, "callRoundApi ResponseSuccessCallBack: ");
                if (obj instanceof RoundModel) {
                    try {
                        roundList.clear();

                        RoundModel model = (RoundModel) obj;
                        roundList.addAll(model.getData());

                        try {
                            String roundListJson = gson.toJson(model.getData());
                            SharedPrefs.save(activity, "key_game_api_round_level_2", roundListJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (roundList != null && roundList.size() > 0) {
                            for (int i = 0; i < roundList.size(); i++) {
                                databaseAdapter.insertRoundData(roundList.get(i).getId(), roundList.get(i).getLevelId(), roundList.get(i).getName(), roundList.get(i).getUnlock(), roundList.get(i).getImage());
                            }
                        }

                        // Old rows are removed before the rebuild so tiles do not appear twice.
                        if (ll_main_layout.getChildCount() > 0) {
                            ll_main_layout.removeAllViews();
                        }

                        addAllStages(roundList);

                    } catch (Exception e) {
                        // As in addAllStages, the "round API key" flag is reset so the next start
                        // refetches.
                        SharedPrefs.save(activity, "round API key", false);
                        Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseSuccessCallBack(String obj) {
                Log.e(TAG, "callRoundApi ResponseSuccessCallBack: ");
            }
        });

    }

    /**
     * Rebuilds listPermissionsNeeded from the storage permissions that are not yet granted and
     * returns true only when both are granted. Callers pass that same list to requestPermissions,
     * so it must be called right before the request.
     */
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded.clear();

        int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        Log.e("TAG", "listPermissionsNeeded===>" + listPermissionsNeeded);

        if (!listPermissionsNeeded.isEmpty()) return false;

        return true;
    }

    // Compares the saved version codes with the server's and reloads the round data when they differ
    private void checkApiVersion(int currentIndex, int pos, boolean isReset, boolean isTest, String apiKey, int clickedPos) {

        new APIRequest().getVersionCodeResponse(new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object obj) {
                // On a failed version request the cached data is used, the test screen or
                // offline_data.
                if (isTest) {
                    offline_Testdata(pos, currentIndex);
                } else {
                    offline_data(currentIndex, isReset, clickedPos);
                }
            }

            @Override
            public void ResponseSuccessCallBack(Object obj) {
                Log.e(TAG, "checkApiVersion ResponseSuccessCallBack: ");
                String newCode = "";
                boolean exists = false;
                if (obj instanceof VersionModel) {
                    try {

                        versionModelArrayList.clear();

                        VersionModel model = (VersionModel) obj;
                        Log.e(TAG, "checkApiVersion getResponseMessage >>>> " + model.getResponseMessage());

                        try {
                            // versionListJson holds the server's version list as JSON; it is written to
                            // preferences only on a first run.
                            versionListJson = gson.toJson(model.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        versionModelArrayList.addAll(model.getData());

                        // If the server returns no versions, or the saved list parses empty,
                        // nothing is loaded here and no fallback runs; an exception below is
                        // printed and the progress dialog hidden.
                        if (versionModelArrayList != null && versionModelArrayList.size() > 0) {
                            String json;
                            // Stage rounds and tests keep separate saved version lists under
                            // different preference keys.
                            if (isTest) {
                                json = SharedPrefs.getString(activity, "update save test rounds details", "null");
                            } else {
                                json = SharedPrefs.getString(activity, "update save rounds details", "null");
                            }

                            // With nothing saved yet, the server list becomes the saved list and
                            // cached data is used without a refetch.
                            if (json.equalsIgnoreCase("null")) {
                                try {
                                    if (isTest) {
                                        SharedPrefs.save(activity, "update save test rounds details", versionListJson);
                                        offline_Testdata(pos, currentIndex);
                                    } else {
                                        SharedPrefs.save(activity, "update save rounds details", versionListJson);
                                        offline_data(currentIndex, isReset, clickedPos);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String old_saved_code = "";
                                Type VersionArrayList = new TypeToken<ArrayList<VersionDataModel>>() {
                                }.getType();
                                if (savedVersionList != null && savedVersionList.size() > 0) {
                                    savedVersionList.clear();
                                }

                                // The saved list is parsed again on each call, replacing the
                                // field's contents.
                                savedVersionList = gson.fromJson(json, VersionArrayList);
                                if (savedVersionList != null && savedVersionList.size() > 0) {
                                    for (int i = 0; i < savedVersionList.size(); i++) {
                                        String api_code = "";
                                        String saved_code = "";
                                        // Only the entry whose round id equals currentIndex is
                                        // compared with the server entry for the same round.
                                        if (savedVersionList.get(i).getRoundId().equalsIgnoreCase(String.valueOf(currentIndex))) {
                                            saved_code = savedVersionList.get(i).getCode();
                                            for (int j = 0; j < versionModelArrayList.size(); j++) {
                                                if (versionModelArrayList.get(j).getRoundId().equalsIgnoreCase(String.valueOf(currentIndex))) {
                                                    api_code = versionModelArrayList.get(j).getCode();
                                                    newCode = versionModelArrayList.get(j).getCode();
                                                    if (((saved_code != null) || (!saved_code.isEmpty())) || ((api_code != null) || (!api_code.isEmpty()))) {
                                                        // Differing codes, compared ignoring case, mark the
                                                        // round as changed. The saved entry is removed, a
                                                        // copy of the server entry is appended, and the
                                                        // search for this round stops. For example, saved
                                                        // "3" and server "4" for round 5 leave round 5 saved
                                                        // with "4".
                                                        if (!saved_code.equalsIgnoreCase(api_code)) {
                                                            exists = true;

                                                            old_saved_code = savedVersionList.get(i).getCode();

                                                            savedVersionList.remove(i);
                                                            VersionDataModel model1 = new VersionDataModel();
                                                            model1.setId(versionModelArrayList.get(j).getId());
                                                            model1.setRoundId(versionModelArrayList.get(j).getRoundId());
                                                            model1.setCode(versionModelArrayList.get(j).getCode());
                                                            savedVersionList.add(model1);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // old_saved_code falls back to the new code and is used only
                                    // in the log below.
                                    if (old_saved_code.isEmpty()) {
                                        old_saved_code = newCode;
                                    }

                                    Log.e(TAG, "ResponseSuccessCallBack: old_saved_code >> " + old_saved_code);
                                    Log.e(TAG, "ResponseSuccessCallBack: new_code >> " + newCode);

                                    // A changed round is fetched again. Tests go through
                                    // save_rounds with canRoundUnlock true, and stage rounds go
                                    // through callDataApi with hasStageData true, so the updated
                                    // version list is saved only after new data arrives.
                                    if (exists) {
                                        if (isTest) {
                                            save_rounds(pos, apiKey, true);
                                        } else {
                                            String strIndex = "API Loaded" + currentIndex;
                                            callDataApi(currentIndex, strIndex, isReset, clickedPos, true);
                                        }
                                    } else {
                                        // With no change, the cached data opens directly.
                                        if (isTest) {
                                            offline_Testdata(pos, currentIndex);
                                        } else {
                                            offline_data(currentIndex, isReset, clickedPos);
                                        }
                                    }
                                    Log.e(TAG, "ResponseSuccessCallBack: endddddddd >>");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The progress dialog is hidden here so an error does not leave it on
                        // screen.
                        e.printStackTrace();
                        hideProgressDialog();
                    }
                }
            }

            @Override
            public void ResponseSuccessCallBack(String obj) {
                Log.e(TAG, "checkApiVersion ResponseSuccessCallBack: ");
            }

        });
    }

    /**
     * Callers pass the round's "API Loaded" flag as isTest, so true means the round's data was
     * loaded before. A loaded round checks its version when online or uses offline_data when
     * offline, and a round not yet loaded is fetched through saveApiVersion, which needs a
     * connection. clickedPos is the tile slot 1 to 3 and reaches openDialog as the level.
     */
    private void check_load_rounds(boolean isTest, String apiKey, int pos, int clickedPos) {
        try {
            if (isTest) {
                if (NetworkManager.isInternetConnected(getApplicationContext())) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    // Arguments map to checkApiVersion(round id, position 1, isReset true, isTest
                    // false, no api key, slot).
                    checkApiVersion(currentDataIndex, 1, true, false, "", clickedPos);
                } else {
                    offline_data(currentDataIndex, true, clickedPos);
                }
            } else {
                if (NetworkManager.isInternetConnected(getApplicationContext())) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    // This runs as callDataApi(currentDataIndex, apiKey, true, clickedPos, false)
                    // after the version list is refreshed.
                    saveApiVersion(currentDataIndex, apiKey, true, clickedPos, false, false);
                } else {
                    noInternet(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the header and the map container. It has to run after setContentView in onCreate and
     * before initViews, which sets fonts and listeners on these views.
     */
    private void findViews() {
        coinCountView = findViewById(R.id.tv_coin);
        diamondText = findViewById(R.id.tv_diamond);
        backButton = findViewById(R.id.iv_back);
        changeLanguageButton = findViewById(R.id.iv_change_language);
        headerText = findViewById(R.id.tv_heading);

        ll_main_layout = findViewById(R.id.ll_main_layout);
        diamondLayout = findViewById(R.id.ll_diamond);
        coinsLayout = findViewById(R.id.ll_coins);


    }


    public static void finish_beginner_activity(Context context) {
        // The context must be an Activity. Any other type throws ClassCastException, which is
        // printed and ignored.
        try {
            Activity activity = (Activity) context;
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get Round List Data

    private ArrayList<RoundDataModel> getBeginnerRoundsList() {
        // Lookup order: the Share.beginner_roundDataList cache, then the level 1 rows in the
        // database, then the "key_game_api_round_level_1" JSON. The result is a new list, empty
        // when nothing is found, and null only if an exception escapes the inner handling.
        try {
            ArrayList<RoundDataModel> roundDataList = new ArrayList<>();
            ArrayList<RoundDataModel> roundDataList1;
            if (Share.beginner_roundDataList != null && Share.beginner_roundDataList.size() > 0) {
                roundDataList1 = Share.beginner_roundDataList;
            } else {
                roundDataList1 = databaseAdapter.getAllRoundList(1);
                if (roundDataList1 == null || roundDataList1.size() == 0) {
                    roundDataList1 = new ArrayList<>();
                    try {
                        String roundDetailsListJson = SharedPrefs.getString(activity, "key_game_api_round_level_1", "null");
                        if (!roundDetailsListJson.equalsIgnoreCase("null")) {
                            Type roundDetailsList = new TypeToken<ArrayList<RoundDataModel>>() {
                            }.getType();
                            roundDataList1 = gson.fromJson(roundDetailsListJson, roundDetailsList);
                        }
                        Log.e(TAG, "getBeginnerRoundsList: roundDataList: size: >> " + roundDataList1.size());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            roundDataList.addAll(roundDataList1);
            return roundDataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Clears Share.downloaded_image_from_storage and lists the .jpg, .jpeg and .png files under
     * /.AppsImages/<type> on external storage, sorted oldest first. Only for the "LearnLanguages"
     * type does it refill the Share list, skipping one file named after the package.
     */
    private void getSavedImages(String type) {
        Share.downloaded_image_from_storage.clear();
        File file = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/" + type);
        if (file.exists()) {
            allFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });

            // Sorts by lastModified ascending, so index 0 is the oldest file.
            Collections.sort(Arrays.asList(allFiles), new Comparator() {
                public int compare(Object o1, Object o2) {
                    long lastModf1 = ((File) o1).lastModified();
                    long lastModf2 = ((File) o2).lastModified();
                    if (lastModf1 < lastModf2) {
                        return -1;
                    } else if (lastModf1 > lastModf2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            if (allFiles.length > 0) {
                if (type.equalsIgnoreCase("LearnLanguages")) {
                    for (int z = 0; z < allFiles.length; z++) {
                        // Underscores become dots and ".jpg" is removed before comparing. For a
                        // package a.b, the file "a_b.jpg" becomes "a.b" and is left out.
                        String name_temp = allFiles[z].getName().replace("_", ".").replace(".jpg", "");
                        String pkg_name = getPackageName();
                        if (!name_temp.equals(pkg_name)) {
                            Share.downloaded_image_from_storage.add(allFiles[z]);
                        }
                    }
                }
            }
        }

    }

    private void getSavedRoundImages(String type) {
        Share.downloaded_round_image_from_storage.clear();
        // Same scan as getSavedImages, one folder deeper, filling the round image list.
        File file = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/LearnLanguages/" + type);
        // If the folder does not exist, the list stays empty, and load_round_images then falls
        // back to loading by URL.
        if (file.exists()) {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });

            Collections.sort(Arrays.asList(files), new Comparator() {
                public int compare(Object o1, Object o2) {
                    long lastModf1 = ((File) o1).lastModified();
                    long lastModf2 = ((File) o2).lastModified();
                    if (lastModf1 < lastModf2) {
                        return -1;
                    } else if (lastModf1 > lastModf2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            if (files.length > 0) {
                // Only the "RoundImages" folder fills the list; the package-name image is skipped
                // as in getSavedImages.
                if (type.equalsIgnoreCase("RoundImages")) {
                    for (int z = 0; z < files.length; z++) {
                        String name_temp = files[z].getName().replace("_", ".").replace(".jpg", "");
                        String pkg_name = getPackageName();
                        if (!name_temp.equals(pkg_name)) {
                            Share.downloaded_round_image_from_storage.add(files[z]);
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the sub-stages of round i from the database. If there are none it uses the cached
     * stage JSON and keeps only stages whose round id is i. It returns null if an exception
     * escapes, and callers read the size of the result.
     */
    private ArrayList<SubStageModel> getSubStageList(int i) {
        try {
            ArrayList<SubStageModel> subStageArrayList = new ArrayList<>();
            ArrayList<SubStageModel> subStageArrayListTemp = databaseAdapter.getAllSubStageList(i);
            if (subStageArrayListTemp == null || subStageArrayListTemp.size() == 0) {
                subStageArrayListTemp = new ArrayList<>();
                // This also replaces the offline_stageDataList field with the fallback list.
                offline_stageDataList = getSavedStageDataList(i);
                if (offline_stageDataList != null && offline_stageDataList.size() > 0) {
                    for (int j = 0; j < offline_stageDataList.size(); j++) {
                        // The fallback list can hold every round, so only entries for round i are
                        // appended.
                        if (offline_stageDataList.get(j).getRoundId() == i) {
                            subStageArrayListTemp.addAll(offline_stageDataList.get(j).getGetSubStageForBeginner());
                        }
                    }
                }
            }
            subStageArrayList.addAll(subStageArrayListTemp);
            return subStageArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the stage rows of currentId from the database. When there are none, it returns the
     * whole list cached from the last callDataApi response, as stored, and null on an exception.
     */
    private ArrayList<BeginerStageDataModel> getSavedStageDataList(int currentId) {
        try {
            ArrayList<BeginerStageDataModel> beginerStageDataList = new ArrayList<>();
            ArrayList<BeginerStageDataModel> beginerStageDataList1 = databaseAdapter.getBeginerStageDataList(currentId);
            if (beginerStageDataList1 == null || beginerStageDataList1.size() == 0) {
                beginerStageDataList1 = new ArrayList<>();
                String allBeginnerDataJson = SharedPrefs.getString(activity, "key_game_api_all_data", "null");
                if (!allBeginnerDataJson.equalsIgnoreCase("null")) {
                    Type typeAllData = new TypeToken<ArrayList<BeginerStageDataModel>>() {
                    }.getType();
                    beginerStageDataList1 = gson.fromJson(allBeginnerDataJson, typeAllData);
                }
            }

            beginerStageDataList.addAll(beginerStageDataList1);
            return beginerStageDataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getBeginnerRoundsList for level 2: Share.intermediate_roundDataList, then
     * database level 2, then the "key_game_api_round_level_2" JSON.
     */
    private ArrayList<RoundDataModel> getIntermediateRoundsList() {
        try {
            ArrayList<RoundDataModel> roundDataList = new ArrayList<>();
            ArrayList<RoundDataModel> roundDataList1;
            if (Share.intermediate_roundDataList != null && Share.intermediate_roundDataList.size() > 0) {
                roundDataList1 = Share.intermediate_roundDataList;
            } else {
                roundDataList1 = databaseAdapter.getAllRoundList(2);
                if (roundDataList1 == null || roundDataList1.size() == 0) {
                    roundDataList1 = new ArrayList<>();
                    try {
                        String roundDetailsListJson = SharedPrefs.getString(activity, "key_game_api_round_level_2", "null");
                        if (!roundDetailsListJson.equalsIgnoreCase("null")) {
                            Type roundDetailsList = new TypeToken<ArrayList<RoundDataModel>>() {
                            }.getType();
                            roundDataList1 = gson.fromJson(roundDetailsListJson, roundDetailsList);
                        }
                        Log.e(TAG, "getIntermediateRoundsList: roundDataList: size: >> " + roundDataList1.size());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            roundDataList.addAll(roundDataList1);
            return roundDataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup for level 2 rounds, but the first source is Share.Test_roundDataList, which
     * save_rounds fills.
     */
    private ArrayList<RoundDataModel> getRoundsUnlock() {
        try {
            ArrayList<RoundDataModel> roundsList = new ArrayList<>();
            ArrayList<RoundDataModel> roundsList1;
            if (Share.Test_roundDataList != null && Share.Test_roundDataList.size() > 0) {
                roundsList1 = Share.Test_roundDataList;
            } else {
                roundsList1 = databaseAdapter.getAllRoundList(2);
                if (roundsList1 == null || roundsList1.size() == 0) {
                    roundsList1 = new ArrayList<>();
                    try {
                        String roundDetailsListJson = SharedPrefs.getString(activity, "key_game_api_round_level_2", "null");
                        if (!roundDetailsListJson.equalsIgnoreCase("null")) {
                            Type roundDetailsList = new TypeToken<ArrayList<RoundDataModel>>() {
                            }.getType();
                            roundsList1 = gson.fromJson(roundDetailsListJson, roundDetailsList);
                        }
                        Log.e(TAG, "getRound_id: roundDataList: size: >> " + roundsList1.size());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            roundsList.addAll(roundsList1);
            return roundsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a test position counted from 101 to the id of a level 2 round at index i - 101. For
     * example, i = 103 reads index 2. It returns 1 when anything fails, including an index outside
     * the list.
     */
    private int getRound_id(int i) {
        try {
            int round_id = 1;
            if (Share.Test_roundDataList != null && Share.Test_roundDataList.size() > 0) {
                round_id = Share.Test_roundDataList.get((i - 101)).getId();
            } else {
                ArrayList<RoundDataModel> roundDataList = databaseAdapter.getAllRoundList(2);
                if (roundDataList == null || roundDataList.size() == 0) {
                    roundDataList = new ArrayList<>();
                    try {
                        String roundDetailsListJson = SharedPrefs.getString(activity, "key_game_api_round_level_2", "null");
                        if (!roundDetailsListJson.equalsIgnoreCase("null")) {
                            Type roundDetailsList = new TypeToken<ArrayList<RoundDataModel>>() {
                            }.getType();
                            roundDataList = gson.fromJson(roundDetailsListJson, roundDetailsList);
                        }
                        Log.e(TAG, "getRound_id: roundDataList: size: >> " + roundDataList.size());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                round_id = roundDataList.get((i - 101)).getId();
            }
            return round_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    private void initActivity() {
        // DatabaseAdapter and BillingProcessor both take activity, so onCreate must set it before
        // calling here. This activity is the billing handler and receives onProductPurchased and
        // the other callbacks.
        databaseAdapter = new DatabaseAdapter(activity);
        billingProcessor = new BillingProcessor(this.activity, publicKey, this);
        if (getIntent().getExtras() != null) {
            // "stage" names which screen launched this one, and only "InterMediate" reads the
            // "test pass" flag.
            beginnerLabel = getIntent().getStringExtra("stage");
            if (beginnerLabel.equalsIgnoreCase("InterMediate"))
                isOfflineMode = getIntent().getBooleanExtra("test pass", false);
        }
        Log.e(TAG, "onCreate: stage_activity >>> " + beginnerLabel);
        // While Share.refresh is true, onResume skips its reload and the first row build is left
        // to initViews.
        Share.refresh = true;
        // Share.started_round = 0 means no round was started from openDialog, so unlockRound does
        // nothing until a round is played.
        Share.started_round = 0;
        Share.TotalBuyCoins = 0;
        buyPending = false;
        isSyncing = false;
        buySuccessDiamonds = 0;
    }

    private void initViews() {

        // isRoundLoaded and the "save round images" flag together decide between a network fetch
        // and building from cache.
        isRoundLoaded = SharedPrefs.getBoolean(activity, "round API key", false);
        Log.e(TAG, "initViews: loadApi >>>>>> " + isDataLoaded);
        Log.e(TAG, "initViews: load_RoundApi >>>>>> " + isRoundLoaded);

        // Header texts use the ProximaNovaRegular font from assets. Later dialogs reuse this
        // typeface field, so it must be set before any dialog opens.
        typeface = Typeface.createFromAsset(getAssets(), "ProximaNovaRegular.ttf");
        headerText.setTypeface(typeface, Typeface.BOLD);
        coinCountView.setTypeface(typeface, Typeface.BOLD);
        diamondText.setTypeface(typeface, Typeface.BOLD);

        // Round 1's unlock flag is written true on each start, so its tile's click handler goes to
        // loading instead of the purchase dialog.
        SharedPrefs.save(activity, "round unlock key1", true);
        // The coin and diamond counters are read from preferences, and the purchase and unlock
        // flows update the same keys.
        totalBonusCoin = SharedPrefs.getInt(activity, "total bonus coin", 0);
        totalDiamonds = SharedPrefs.getInt(activity, "total diamond", 0);

        coinCountView.setText("" + totalBonusCoin);
        diamondText.setText("" + totalDiamonds);

        backButton.setOnClickListener(this);
        changeLanguageButton.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        coinsLayout.setOnClickListener(this);

        boolean saveRoundImages = SharedPrefs.getBoolean(activity, "save round images", false);

        // If either flag is false the rounds are fetched again when online. Offline,
        // Share.noInternet is shown and no rows are built.
        if (!isRoundLoaded || !saveRoundImages) {
            if (NetworkManager.isInternetConnected(getApplicationContext())) {
                ShowProgressDialog(activity, getString(R.string.please_wait));
                callRoundApi();
            } else {
                Share.noInternet(activity);
            }
        } else {
            try {
                ArrayList<RoundDataModel> intermediateRoundModelList = getIntermediateRoundsList();
                ArrayList<RoundDataModel> beginnerRoundModelList = getBeginnerRoundsList();
                if ((intermediateRoundModelList != null && intermediateRoundModelList.size() > 0) || (beginnerRoundModelList != null && beginnerRoundModelList.size() > 0)) {
                    try {
                        // When round images are already on disk in this process, the rows are
                        // built at once from the cached lists.
                        if (Share.downloaded_round_image_from_storage != null && Share.downloaded_round_image_from_storage.size() > 0) {
                            set_all_rounds_offline(intermediateRoundModelList, beginnerRoundModelList);
                        } else {
                            // Otherwise the saved image queue is downloaded again, and the
                            // download task builds the rows when it succeeds.
                            String json_key_round_imagesList = SharedPrefs.getString(activity, "key_game_round_api_images", "null");
                            ArrayList<DownloadImages> round_image_offline_list = new ArrayList<>();
                            if (!json_key_round_imagesList.equalsIgnoreCase("null")) {
                                Type type = new TypeToken<ArrayList<DownloadImages>>() {
                                }.getType();
                                round_image_offline_list = gson.fromJson(json_key_round_imagesList, type);
                                Log.e(TAG, "initViews: round_image_offline_list: size: >> " + round_image_offline_list.size());
                            }
                            if (round_image_offline_list != null && round_image_offline_list.size() > 0) {

                                if (checkAndRequestPermissions()) {
                                    new DownLoadRoundsImagesWithPermisssion(round_image_offline_list, intermediateRoundModelList, beginnerRoundModelList).execute(new String[]{""});
                                } else {
                                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray
                                            (new String[listPermissionsNeeded.size()]), ROUND_STORAGE_PERMISSION_CODE);
                                }

                            } else {
                                // With no saved queue, a queue is made from the image of each
                                // level 1 round, using the same dedupe rule, and saved before
                                // downloading.
                                ArrayList<DownloadImages> download_Round_images_list = new ArrayList<>();
                                if ((beginnerRoundModelList != null && beginnerRoundModelList.size() > 0)) {
                                    if ((beginnerRoundModelList != null && beginnerRoundModelList.size() > 0)) {
                                        for (int r = 0; r < beginnerRoundModelList.size(); r++) {
                                            DownloadImages downloadImages = new DownloadImages();
                                            downloadImages.setImageName("" + beginnerRoundModelList.get(r).getImage());
                                            downloadImages.setImagePath("" + beginnerRoundModelList.get(r).getImage());

                                            if (download_Round_images_list != null && download_Round_images_list.size() > 0) {
                                                for (int i = 0; i < download_Round_images_list.size(); i++) {
                                                    if (download_Round_images_list.get(i).getImagePath().equalsIgnoreCase(beginnerRoundModelList.get(r).getImage())) {
                                                        download_Round_images_list.remove(i);
                                                    }
                                                }
                                            } else {
                                                download_Round_images_list = new ArrayList<>();
                                            }
                                            download_Round_images_list.add(downloadImages);
                                        }
                                    }
                                }

                                if (download_Round_images_list != null && download_Round_images_list.size() > 0) {
                                    try {
                                        String jsonRoundImages = gson.toJson(download_Round_images_list);
                                        SharedPrefs.save(activity, "key_game_round_api_images", jsonRoundImages);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (checkAndRequestPermissions()) {
                                        new DownLoadRoundsImagesWithPermisssion(download_Round_images_list, intermediateRoundModelList, beginnerRoundModelList).execute(new String[]{""});
                                    } else {
                                        ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray
                                                (new String[listPermissionsNeeded.size()]), ROUND_STORAGE_PERMISSION_CODE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // With no cached rounds at all, the rounds are fetched again, or the screen is
                    // closed with an alert when offline.
                    if (NetworkManager.isInternetConnected(getApplicationContext())) {
                        ShowProgressDialog(activity, getString(R.string.please_wait));
                        callRoundApi();
                    } else {
                        Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the tile image of slot 1, 2 or 3 for a round image URL. It first tries the local copy
     * in the folder of the stored round images, then Glide from the URL when online, and otherwise
     * shows the broken-image icon.
     */
    private void load_round_images(final int imageSlot, final String round_url) {

        if (Share.downloaded_round_image_from_storage != null && Share.downloaded_round_image_from_storage.size() > 0) {
            Log.e(TAG, "nextSteps: downloaded_round_image_from_storage size >>> " + Share.downloaded_round_image_from_storage.size());
            // The folder is taken from the first stored image, and the file name is the last URL
            // segment. For example, ".../img/apple.png" is looked up as folder + "apple.png".
            String folder_Path = new File(Share.downloaded_round_image_from_storage.get(0).getAbsolutePath()).getParent() + "/";
            String[] image_splite = round_url.split("/");
            String image_name = image_splite[image_splite.length - 1];
            Bitmap round_image = BitmapFactory.decodeFile(folder_Path + image_name);

            try {
                // decodeFile returns null when the file is missing or cannot be read, which sends
                // this slot to the network path.
                if (round_image == null) {
                    if (NetworkManager.isInternetConnected(activity)) {
                        // Glide calls back later on the main thread with the drawable, which is
                        // set on the slot's view at that time.
                        Glide.with(activity).load(round_url).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (imageSlot == 1) {
                                    firstImage.setImageDrawable(resource);
                                } else if (imageSlot == 2) {
                                    roundImage2.setImageDrawable(resource);
                                } else if (imageSlot == 3) {
                                    roundImage3.setImageDrawable(resource);
                                }
                            }
                        });
                    } else {
                        if (imageSlot == 1) {
                            firstImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_broken));
                        } else if (imageSlot == 2) {
                            roundImage2.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_broken));
                        } else if (imageSlot == 3) {
                            roundImage3.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_broken));
                        }
                    }
                } else {
                    if (imageSlot == 1) {
                        firstImage.setImageBitmap(round_image);
                    } else if (imageSlot == 2) {
                        roundImage2.setImageBitmap(round_image);
                    } else if (imageSlot == 3) {
                        roundImage3.setImageBitmap(round_image);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When no round images are stored at all, only the network path is tried. Offline, the
            // view keeps whatever it showed.
            if (NetworkManager.isInternetConnected(activity)) {
                Glide.with(activity).load(round_url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (imageSlot == 1) {
                            firstImage.setImageDrawable(resource);
                        } else if (imageSlot == 2) {
                            roundImage2.setImageDrawable(resource);
                        } else if (imageSlot == 3) {
                            roundImage3.setImageDrawable(resource);
                        }
                    }
                });
            }
        }

    }

    /**
     * Records unlock_round_id in the "unlock diamond rounds" list unless it is there already or is
     * round 1, then rebuilds the rows. It also recomputes whether each round listed by the first
     * test is unlocked. For example, with the first test's unlock string "1,2,3", a list [2,3]
     * sets "test 1 round unlock" true, and [2] sets it false when it reaches 3.
     */
    private void newRound_unlock(int unlock_round_id, ArrayList<RoundDataModel> intermediateRounds, ArrayList<RoundDataModel> beginnerRounds) {
        boolean have_already_id = false;
        if (selectedRoundIds != null && selectedRoundIds.size() > 0) {
            selectedRoundIds.clear();
        }

        try {
            String json_round_unlock_diamond_id = SharedPrefs.getString(activity, "unlock diamond rounds", "null");
            if (!json_round_unlock_diamond_id.equalsIgnoreCase("null")) {
                Type type1 = new TypeToken<ArrayList<Integer>>() {
                }.getType();
                // The field is replaced by the parsed list. If parsing fails, the exception is
                // printed and the list stays cleared.
                selectedRoundIds = gson.fromJson(json_round_unlock_diamond_id, type1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedRoundIds != null && selectedRoundIds.size() > 0) {

            for (int i = 0; i < selectedRoundIds.size(); i++) {

                // An Integer compared with an int is unboxed, so this compares values.
                if (selectedRoundIds.get(i) == unlock_round_id) {
                    have_already_id = true;
                }
            }

        } else {
            selectedRoundIds = new ArrayList<>();
        }

        if (!have_already_id && unlock_round_id != 1) {
            selectedRoundIds.add(unlock_round_id);

            if (selectedRoundIds != null && selectedRoundIds.size() > 0) {
                String jsonSelectedRoundIds = gson.toJson(selectedRoundIds);
                SharedPrefs.save(activity, "unlock diamond rounds", jsonSelectedRoundIds);
                // Setting isSyncing stops onResume from rebuilding the rows a second time in the
                // same pass.
                isSyncing = true;
                set_all_rounds_offline(intermediateRounds, beginnerRounds);
                // Once the first test's rounds were found all unlocked, the check below does not
                // run again.
                boolean unlocked_previous_rounds = SharedPrefs.getBoolean(activity, "test 1 round unlock", false);
                if (!unlocked_previous_rounds) {
                    if (intermediateRounds != null && intermediateRounds.size() > 0) {
                        RoundDataModel RoundDetails = intermediateRounds.get(0);
                        // The unlock string of the first level 2 round lists the ids of the rounds
                        // grouped under the first test. Ids that are not numbers throw
                        // NumberFormatException out of this method.
                        String[] unlock_rounds = RoundDetails.getUnlock().split(",");
                        boolean have_previous_rounds = false;
                        for (int s = 0; s < unlock_rounds.length; s++) {
                            if (selectedRoundIds != null && selectedRoundIds.size() > 0) {

                                boolean have_id = false;
                                for (int k = 0; k < selectedRoundIds.size(); k++) {
                                    if (selectedRoundIds.get(k) == Integer.parseInt(unlock_rounds[s])) {
                                        have_id = true;
                                        have_previous_rounds = true;
                                    }
                                }
                                // Round 1 counts as unlocked without being in the list.
                                if (Integer.parseInt(unlock_rounds[s]) == 1) {
                                    have_previous_rounds = true;
                                    have_id = true;
                                }
                                // The first listed id that is not unlocked ends the scan with
                                // false.
                                if (!have_id) {
                                    have_previous_rounds = false;
                                    break;
                                }
                            } else {
                                selectedRoundIds = new ArrayList<>();
                                have_previous_rounds = false;
                                break;
                            }
                        }
                        if (!have_previous_rounds) {
                            SharedPrefs.save(activity, "test 1 round unlock", false);
                        } else {
                            SharedPrefs.save(activity, "test 1 round unlock", true);
                        }
                    }
                }
            }
        }
    }

    /**
     * imageSlot values 1 and 2 pick the first and second image, and any other value picks the
     * third. Colour names are matched case-insensitively.
     */
    private void new_setRounds_bgColor(String color, int imageSlot, int roundNumber) {
        // Only seven colour names have a filter. Any other name leaves the image's current filter
        // unchanged.
        if (imageSlot == 1) {
            if (color.equalsIgnoreCase("red")) {
                firstImage.setColorFilter(getResources().getColor(R.color.color_red));
            } else if (color.equalsIgnoreCase("green")) {
                firstImage.setColorFilter(getResources().getColor(R.color.color_green2));
            } else if (color.equalsIgnoreCase("yellow")) {
                firstImage.setColorFilter(getResources().getColor(R.color.color_yellow));
            } else if (color.equalsIgnoreCase("pink")) {
                firstImage.setColorFilter(getResources().getColor(R.color.color_pink));
            } else if (color.equalsIgnoreCase("grey")) {
                firstImage.setColorFilter(getResources().getColor(R.color.color_grey));
            } else if (color.equalsIgnoreCase("blue")) {
                firstImage.setColorFilter(getResources().getColor(R.color.color_blue));
            } else if (color.equalsIgnoreCase("purple")) {
                firstImage.setColorFilter(getResources().getColor(R.color.color_purple));
            }

        } else if (imageSlot == 2) {
            if (color.equalsIgnoreCase("red")) {
                roundImage2.setColorFilter(getResources().getColor(R.color.color_red));
            } else if (color.equalsIgnoreCase("green")) {
                roundImage2.setColorFilter(getResources().getColor(R.color.color_green2));
            } else if (color.equalsIgnoreCase("yellow")) {
                roundImage2.setColorFilter(getResources().getColor(R.color.color_yellow));
            } else if (color.equalsIgnoreCase("pink")) {
                roundImage2.setColorFilter(getResources().getColor(R.color.color_pink));
            } else if (color.equalsIgnoreCase("grey")) {
                roundImage2.setColorFilter(getResources().getColor(R.color.color_grey));
            } else if (color.equalsIgnoreCase("blue")) {
                roundImage2.setColorFilter(getResources().getColor(R.color.color_blue));
            } else if (color.equalsIgnoreCase("purple")) {
                roundImage2.setColorFilter(getResources().getColor(R.color.color_purple));
            }


        } else {
            if (color.equalsIgnoreCase("red")) {
                roundImage3.setColorFilter(getResources().getColor(R.color.color_red));
            } else if (color.equalsIgnoreCase("green")) {
                roundImage3.setColorFilter(getResources().getColor(R.color.color_green2));
            } else if (color.equalsIgnoreCase("yellow")) {
                roundImage3.setColorFilter(getResources().getColor(R.color.color_yellow));
            } else if (color.equalsIgnoreCase("pink")) {
                roundImage3.setColorFilter(getResources().getColor(R.color.color_pink));
            } else if (color.equalsIgnoreCase("grey")) {
                roundImage3.setColorFilter(getResources().getColor(R.color.color_grey));
            } else if (color.equalsIgnoreCase("blue")) {
                roundImage3.setColorFilter(getResources().getColor(R.color.color_blue));
            } else if (color.equalsIgnoreCase("purple")) {
                roundImage3.setColorFilter(getResources().getColor(R.color.color_purple));
            }
        }
        // The name is saved under "round background" + roundNumber even when it matched no colour,
        // and testPass_details reads it back to recolour an open round.
        String round_bg = "round background" + roundNumber;
        SharedPrefs.save(activity, round_bg, color);
    }

    /**
     * Opens a round from cached data. When the Share image list is empty, it loads the stage JSON
     * and the image queue from preferences and downloads the queue. If there is no queue, it
     * rebuilds one from the cached question rows, and if the rows name no images it opens the
     * dialog directly. A non-empty Share image list means the data is loaded, and the dialog opens
     * at once.
     */
    private void offline_data(final int round_Id, boolean check_sub_stage, int level) {
        try {
            // callDataApi and earlier calls to this method fill Share.download_Images_List, so in
            // this process it marks the round data as loaded.
            if (Share.download_Images_List == null || Share.download_Images_List.size() == 0) {

                offline_stageDataList.clear();
                try {
                    String response = SharedPrefs.getString(activity, "key_game_api_all_data", "null");

                    if (!response.equalsIgnoreCase("null")) {
                        Type listType = new TypeToken<ArrayList<BeginerStageDataModel>>() {
                        }.getType();
                        offline_stageDataList = gson.fromJson(response, listType);
                    }

                    String response1 = SharedPrefs.getString(activity, "key_game_api_images", "null");

                    if (!response1.equalsIgnoreCase("null")) {
                        Type listType = new TypeToken<ArrayList<DownloadImages>>() {
                        }.getType();
                        offline_list_round_2 = gson.fromJson(response1, listType);
                        Log.e(TAG, "offline_data: offline_list_round_2: size: >> " + offline_list_round_2.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A saved queue is downloaded as is, and the task opens the dialog when it
                // finishes.
                if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {
                    Share.download_Images_List.addAll(offline_list_round_2);
                    if (checkAndRequestPermissions()) {
                        new DownLoadImagesWithPermisssion(offline_list_round_2, round_Id, check_sub_stage, level).execute("");
                    } else {
                        ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                    }
                } else {
                    if (offline_stageDataList != null && offline_stageDataList.size() > 0) {
                        // The saved "image_path" from the last callDataApi is the base for image
                        // names, with a fixed base used when none was saved.
                        String image_path = SharedPrefs.getString(activity, "image_path",
                                "http://203.0.113.10/artwork_translator/assets/images/Learn_language/");

                        offline_list_round_2 = new ArrayList<>();
                        Share.download_Images_List.clear();
                        offline_subStageDataList.clear();
                        offline_subStageList.clear();
                        // Flattens all cached stages into sub-stages and then into question rows,
                        // the same structure callDataApi walks.
                        for (int i = 0; i < offline_stageDataList.size(); i++) {
                            offline_subStageList.addAll(offline_stageDataList.get(i).getGetSubStageForBeginner());
                        }

                        if (offline_subStageList != null && offline_subStageList.size() > 0) {
                            for (int i = 0; i < offline_subStageList.size(); i++) {
                                offline_subStageDataList.addAll(offline_subStageList.get(i).getGetData());
                            }
                        }

                        if (offline_subStageDataList != null && offline_subStageDataList.size() > 0) {

                            for (int j = 0; j < offline_subStageDataList.size(); j++) {
                                // Types are matched against the R.string.select_image and
                                // R.string.find_keyword texts, ignoring case, and the answers JSON
                                // values are taken as image names.
                                if (offline_subStageDataList.get(j).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                                    String ques = offline_subStageDataList.get(j).getAnswers();

                                    JSONObject jsonObject = new JSONObject(ques);

                                    for (int k = 0; k < jsonObject.length(); k++) {

                                        String string = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(k))));
                                        DownloadImages value_images = new DownloadImages();

                                        value_images.setImageName(image_path + string);
                                        value_images.setImagePath(image_path + string);

                                        // drop an earlier entry with the same path so each image is listed once
                                        if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {

                                            for (int l = 0; l < offline_list_round_2.size(); l++) {
                                                if (offline_list_round_2.get(l).getImagePath().equalsIgnoreCase(value_images.getImagePath())) {
                                                    offline_list_round_2.remove(l);
                                                }
                                            }
                                        } else {
                                            offline_list_round_2 = new ArrayList<>();
                                        }
                                        offline_list_round_2.add(value_images);

                                    }
                                }

                                if (offline_subStageDataList.get(j).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {
                                    String ques = offline_subStageDataList.get(j).getAnswers();

                                    JSONObject jsonObject = new JSONObject(ques);

                                    for (int k = 0; k < jsonObject.length(); k++) {

                                        String string = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(k))));
                                        DownloadImages value_images = new DownloadImages();

                                        value_images.setImageName(image_path + string);
                                        value_images.setImagePath(image_path + string);

                                        if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {

                                            for (int l = 0; l < offline_list_round_2.size(); l++) {
                                                if (offline_list_round_2.get(l).getImagePath().equalsIgnoreCase(value_images.getImagePath())) {
                                                    offline_list_round_2.remove(l);
                                                }
                                            }
                                        } else {
                                            offline_list_round_2 = new ArrayList<>();
                                        }

                                        offline_list_round_2.add(value_images);

                                    }
                                }
                            }

                        }

                        // The rebuilt queue is saved as "key_game_api_images" so the next offline
                        // open can download it without rebuilding.
                        if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {
                            Share.download_Images_List.addAll(offline_list_round_2);
                            try {
                                String stageJSON = gson.toJson(offline_list_round_2);
                                SharedPrefs.save(activity, "key_game_api_images", stageJSON);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "offline_data:2  offline_list_round_2 size >> " + offline_list_round_2.size());
                            if (checkAndRequestPermissions()) {
                                new DownLoadImagesWithPermisssion(offline_list_round_2, round_Id, check_sub_stage, level).execute("");
                            } else {
                                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                            }
                        } else {
                            // With no images to fetch, the round dialog opens right away, as in
                            // callDataApi.
                            hideProgressDialog();
                            tooltipDialog(round_Id, check_sub_stage);
                            openDialog(round_Id, appName, dialogSubtitle, level);
                        }
                    }
                }
            } else {
                hideProgressDialog();
                Log.e(TAG, "offline_data:2 already loaded >>>> ");
                try {
                    tooltipDialog(round_Id, check_sub_stage);
                    openDialog(round_Id, appName, dialogSubtitle, level);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "offline_data:2 Exception >> " + e);
        }
    }


    /**
     * Shows the exit dialog only when the first test passed ("intermediate test_101") or the first
     * test's rounds are all unlocked. Otherwise the activity just finishes.
     */
    private void onbackbtn() {
        boolean level1 = SharedPrefs.getBoolean(activity, "intermediate test_101", false);
        boolean isofflinpassed = SharedPrefs.getBoolean(activity, "test 1 round unlock", false);
        if (level1 || isofflinpassed) {
            openBackDialog();
        } else {
            finish();
        }
    }

    private void openBackDialog() {
        try {
            Dialog dialog = new Dialog(activity);
            // Dialog without title and with a transparent background, so the custom layout's own
            // shape shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.new_exit_dialog);
            SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);
            Button yes = (Button) dialog.findViewById(R.id.btn_yes);
            Button no = (Button) dialog.findViewById(R.id.btn_no);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The negative button sends the user to the home screen with a new, cleared
                    // task and then calls System.exit(0), which ends the process.
                    dialog.dismiss();
                    Intent a = new Intent(Intent.ACTION_MAIN);
                    a.addCategory(Intent.CATEGORY_HOME);
                    a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(a);
                    System.exit(0);
                    finish();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The positive button opens the store page only when online. Offline the
                        // click does nothing and the dialog stays open.
                        boolean isInternetConnected = NetworkManager.isInternetConnected(activity);
                        if (isInternetConnected) {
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

                    // Good and great ratings open the store page. Terrible, bad and okay only show
                    // a thank-you toast.
                    switch (smiley) {
                        case SmileRating.TERRIBLE:
                        case SmileRating.BAD:
                        case SmileRating.OKAY:
                            Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                            break;
                        case SmileRating.GOOD:
                        case SmileRating.GREAT:
                            rate_app();
                            break;
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the start dialog of a round, or, when buyPending says every sub-stage is done, a toast
     * and the restart prompt. levelName and roundNumber are the stage name and "done/total" text
     * prepared by tooltipDialog, and openRoundLevel is the tile slot passed on to the restart.
     */
    private void openDialog(final int round_Id, String levelName, String roundNumber, int openRoundLevel) {
        try {
            if (buyPending) {
                Toast.makeText(activity, "This stage is already completed", Toast.LENGTH_SHORT).show();
                showAlertDialog(round_Id, openRoundLevel);
            } else {
                if (mDialog != null) {
                    boolean isShowing = mDialog.isShowing();
                    if (isShowing) {
                        mDialog.dismiss();
                    }
                }
                mDialog = new Dialog(activity);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialog_new_round);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The window fills the screen first, then the attributes set wrap-content width
                // and full height with the dialog animation.
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(mDialog.getWindow().getAttributes());
                wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.NO_GRAVITY;
                wmlp.windowAnimations = R.style.DialogAnimation;

                mDialog.getWindow().setAttributes(wmlp);
                mDialog.setCancelable(true);
                // A tap outside does not close the dialog, while Back does because it is
                // cancelable.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();

                LinearLayout ll_dialog_text = (LinearLayout) mDialog.findViewById(R.id.ll_start);

                TextView rtv_start = (TextView) mDialog.findViewById(R.id.tv_start);
                TextView tv_stage = (TextView) mDialog.findViewById(R.id.tv_stage);
                TextView tv_sub_stage = (TextView) mDialog.findViewById(R.id.tv_sub_stage);
                TextView rtv_level_complete = (TextView) mDialog.findViewById(R.id.tv_level_complete);

                tv_stage.setTypeface(typeface, Typeface.BOLD);
                tv_sub_stage.setTypeface(typeface, Typeface.BOLD);
                rtv_start.setTypeface(typeface, Typeface.BOLD);
                rtv_level_complete.setTypeface(typeface, Typeface.BOLD);

                tv_stage.setText(levelName + "");
                tv_sub_stage.setText(roundNumber + "");
                ll_dialog_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onItemClick: round_Id >>>> " + round_Id);

                        // The same Share fields are reset in offline_Testdata, so each game screen
                        // starts from empty lists.
                        Share.sub_stage_id = 1111;
                        Share.openGame = 0;

                        Share.sub_Stage_GameList.clear();
                        Share.Wrong_Ans_sub_Stage_GameList.clear();
                        Share.hashMap_Wrong_Que.clear();
                        Share.Wrong_Ans_List.clear();
                        // started_round is what unlockRound reads in onResume to check whether
                        // this round was finished.
                        Share.started_round = round_Id;

                        // The level extra is one past the completed count. For example, 2
                        // completed sub-stages send level 3.
                        startActivity(new Intent(activity, FragmentActivity.class).putExtra("round_id", round_Id).putExtra("level", completedCount + 1));
                        if (mDialog != null) {
                            boolean isShowing = mDialog.isShowing();
                            if (isShowing) {
                                mDialog.dismiss();
                            }
                        }
                    }
                });

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
/**
 * Builds the diamond dialog with two panes: ll_hide_1 offers "unlock a round" or "buy diamonds",
 * and ll_hide_2 lists the four packs. The window is 80% of screen width and 60% of its height. It
 * shows the coin and diamond balances read from preferences when it opens.
 */
private void openPurchaseDialog(final String currentPrice) {
    try {
        // A showing purchase dialog is dismissed first, so the field always points at the one on
        // screen.
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
        purchaseDialog = new Dialog(activity);
        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.setContentView(R.layout.dialog_purchase);
        purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        purchaseDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), (int) (getResources().getDisplayMetrics().heightPixels * 0.6));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(purchaseDialog.getWindow().getAttributes());
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
        params.gravity = Gravity.NO_GRAVITY;
        params.windowAnimations = R.style.DialogAnimation;
        purchaseDialog.getWindow().setAttributes(params);
        purchaseDialog.setCancelable(true);
        purchaseDialog.setCanceledOnTouchOutside(true);
        purchaseDialog.show();
        // Each opening starts with no pack selected, so the buy button needs a new selection.
        buyDiamonds = 0;
        lastError = "";

        final TextView tv_coin = purchaseDialog.findViewById(R.id.tv_coin);
        final TextView tv_diamond = purchaseDialog.findViewById(R.id.tv_diamond);
        final TextView tv_unlock = purchaseDialog.findViewById(R.id.tv_unlock);
        final TextView tv_purchase = purchaseDialog.findViewById(R.id.tv_purchase);
        final TextView tv_str_1 = purchaseDialog.findViewById(R.id.tv_str_1);
        final TextView tv_str_2 = purchaseDialog.findViewById(R.id.tv_str_2);

        int totalBonusCoin = SharedPrefs.getInt(activity, "total bonus coin", 0);
        // The diamond balance is read once here, and the unlock button compares against this value
        // and not a later one.
        final int totalDiamond = SharedPrefs.getInt(activity, "total diamond", 0);

        tv_coin.setTypeface(typeface, BOLD);
        tv_diamond.setTypeface(typeface, BOLD);
        tv_unlock.setTypeface(typeface, BOLD);
        tv_purchase.setTypeface(typeface, BOLD);
        tv_str_1.setTypeface(typeface, BOLD);
        tv_str_2.setTypeface(typeface, BOLD);

        tv_coin.setText(totalBonusCoin + "");
        tv_diamond.setText(totalDiamond + "");


        final LinearLayout ll_unlock = purchaseDialog.findViewById(R.id.ll_unlock);
        final LinearLayout ll_purchase = purchaseDialog.findViewById(R.id.ll_purchase);
        final LinearLayout ll_hide_1 = purchaseDialog.findViewById(R.id.ll_hide_1);
        final LinearLayout ll_hide_2 = purchaseDialog.findViewById(R.id.ll_hide_2);


        final LinearLayout ll_iv_close = purchaseDialog.findViewById(R.id.ll_iv_close);
        final ImageView iv_close = purchaseDialog.findViewById(R.id.iv_close);

        final LinearLayout ll_50 = purchaseDialog.findViewById(R.id.ll_50);
        final LinearLayout ll_100 = purchaseDialog.findViewById(R.id.ll_100);
        final LinearLayout ll_300 = purchaseDialog.findViewById(R.id.ll_300);
        final LinearLayout ll_500 = purchaseDialog.findViewById(R.id.ll_500);
        final LinearLayout ll_buy = purchaseDialog.findViewById(R.id.ll_buy);
        LinearLayout ll_bottom = purchaseDialog.findViewById(R.id.ll_bottom);

        final TextView tv_coins_50 = purchaseDialog.findViewById(R.id.tv_coins_50);
        final TextView tv_coins_100 = purchaseDialog.findViewById(R.id.tv_coins_100);
        final TextView tv_coins_300 = purchaseDialog.findViewById(R.id.tv_coins_300);
        final TextView tv_coins_500 = purchaseDialog.findViewById(R.id.tv_coins_500);

        final TextView tv_price_50 = purchaseDialog.findViewById(R.id.tv_price_50);
        final TextView tv_price_100 = purchaseDialog.findViewById(R.id.tv_price_100);
        final TextView tv_price_300 = purchaseDialog.findViewById(R.id.tv_price_300);
        final TextView tv_price_500 = purchaseDialog.findViewById(R.id.tv_price_500);
        TextView tv_buy = purchaseDialog.findViewById(R.id.tv_buy);
        tv_buy.setTypeface(typeface, BOLD);


        tv_coins_50.setTypeface(typeface);
        tv_coins_100.setTypeface(typeface);
        tv_coins_300.setTypeface(typeface);
        tv_coins_500.setTypeface(typeface);


        tv_price_50.setTypeface(typeface);
        tv_price_100.setTypeface(typeface);
        tv_price_300.setTypeface(typeface);
        tv_price_500.setTypeface(typeface);

        ll_hide_1.setVisibility(View.VISIBLE);
        ll_hide_2.setVisibility(View.GONE);

        ll_iv_close.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        ll_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Buying needs a selected pack. The dialog closes before the purchase flow starts,
                // which is skipped when billingProcessor is null.
                if (buyDiamonds != 0) {
                    if (purchaseDialog!=null && purchaseDialog.isShowing())
                    {purchaseDialog.dismiss();}
                    if (NetworkManager.isInternetConnected(activity)) {

                        if (billingProcessor==null) return;

                        try {
                            // lastError holds the selected pack's product id and is sent to the
                            // purchase flow. buySuccessDiamonds and Share.TotalBuyCoins keep the
                            // pack size for onProductPurchased.
                            if (!lastError.isEmpty()) {
                                billingProcessor.purchase(BeginnerActivity.this, lastError);
                                buySuccessDiamonds = buyDiamonds;
                                Share.TotalBuyCoins = buyDiamonds;
                            } else {
                                Toast.makeText(activity, "Failed Try again!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            noInternet(activity);
                        }
                    } else {
                        noInternet(activity);
                    }
                } else {
                    Toast.makeText(activity, "Please choose your diamonds pack", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e(TAG, "onClick: openPurchaseDialog:: lockRoundList size >>> " + lockRoundList.size());
                // The unlock list opens only when some round is locked and the balance read at
                // dialog open is at least 3, the price unlockRound deducts.
                if (lockRoundList.size() > 0) {
                    if (totalDiamond >= 3) {
                        if (purchaseDialog!=null && purchaseDialog.isShowing())
                        {purchaseDialog.dismiss();}
                        openUnlockRoundDialog();
                    } else {
                        Toast.makeText(activity, "You have not enough diamonds!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "You have already unlock all rounds", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_purchase.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {

                // Opening the pack pane clears the selection and switches panes before the store
                // details are read.
                String price_1 = "", price_2 = "", price_3 = "", price_4 = "";
                buyDiamonds = 0;
                Share.TotalBuyCoins = 0;
                ll_hide_2.setVisibility(View.VISIBLE);
                ll_hide_1.setVisibility(View.GONE);

                ll_iv_close.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.VISIBLE);
                if (billingProcessor!=null){
                    ShowProgressDialog(BeginnerActivity.this, "Please wait...");
                    // The first pack's listing decides. If it is null, the dialog closes and the
                    // no-internet dialog shows.
                    SkuDetails skuDetails = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin50");
                    if (skuDetails!=null){

                        if (NetworkManager.isInternetConnected(activity)) {
                        try {
                            // Each pack's price text comes from its own listing request, four
                            // requests in all.
                            price_1 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin50").priceText;
                            price_2 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin100").priceText;
                            price_3 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin300").priceText;
                            price_4 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin500").priceText;
                            try {
                                String diamods_pack_1 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin50").title;
                                String diamods_pack_2 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin100").title;
                                String diamods_pack_3 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin300").title;
                                String diamods_pack_4 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin500").title;
                                if (diamods_pack_1 != null && !diamods_pack_1.isEmpty()) {
                                    // the pack size is the first word of each title
                                    String[] split_1 = diamods_pack_1.split(" ");
                                    String[] split_2 = diamods_pack_2.split(" ");
                                    String[] split_3 = diamods_pack_3.split(" ");
                                    String[] split_4 = diamods_pack_4.split(" ");
                                    // For example, a title "50 Diamonds" shows "50" on that pack's
                                    // tile.
                                    if (split_1.length > 0) {
                                        diamods_pack_1 = split_1[0];
                                        diamods_pack_2 = split_2[0];
                                        diamods_pack_3 = split_3[0];
                                        diamods_pack_4 = split_4[0];

                                        tv_coins_50.setText(diamods_pack_1);
                                        tv_coins_100.setText(diamods_pack_2);
                                        tv_coins_300.setText(diamods_pack_3);
                                        tv_coins_500.setText(diamods_pack_4);
                                        Log.e(TAG, "openPurchaseDialog: diamods_pack_1 >>> " + diamods_pack_1);
                                        Log.e(TAG, "openPurchaseDialog: diamods_pack_2 >>> " + diamods_pack_2);
                                        Log.e(TAG, "openPurchaseDialog: diamods_pack_3 >>> " + diamods_pack_3);
                                        Log.e(TAG, "openPurchaseDialog: diamods_pack_4 >>> " + diamods_pack_4);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "openPurchaseDialog: Details 1 >>> " + price_1);
                            Log.e(TAG, "openPurchaseDialog: Details 2 >>> " + price_2);
                            Log.e(TAG, "openPurchaseDialog: Details 3 >>> " + price_3);
                            Log.e(TAG, "openPurchaseDialog: Details 4 >>> " + price_4);
                            hideProgressDialog();
                        } catch (Exception e) {
                            hideProgressDialog();
                            e.printStackTrace();
                            if (purchaseDialog != null && purchaseDialog.isShowing())
                            {purchaseDialog.dismiss();}
                            noInternet(activity);
                        }
                    } else {
                        hideProgressDialog();
                        if (purchaseDialog != null && purchaseDialog.isShowing())
                        {purchaseDialog.dismiss();}
                        noInternet(activity);
                    }
                }else {
                        hideProgressDialog();
                        Log.e(TAG, "onClick: billPr.getPurchaseListingDetails() == null");
                        if (purchaseDialog != null && purchaseDialog.isShowing())
                        {purchaseDialog.dismiss();}
                        noInternet(activity);
                    }
                }else {
                    Log.e(TAG, "onClick: billPr == null");
                    if (purchaseDialog != null && purchaseDialog.isShowing())
                    {purchaseDialog.dismiss();}
                    noInternet(activity);
                }


                // When no price was read, each price field shows "0".
                if (price_1 != null && !price_1.isEmpty()) {
                    tv_price_50.setText(price_1);
                    tv_price_100.setText(price_2);
                    tv_price_300.setText(price_3);
                    tv_price_500.setText(price_4);
                } else {
                    tv_price_50.setText("0");
                    tv_price_100.setText("0");
                    tv_price_300.setText("0");
                    tv_price_500.setText("0");
                }

                // All four price fields start unselected, with background bg_diamonds2 and accent
                // text.
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));

                tv_price_50.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_100.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_300.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_500.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        // Closing the pack pane clears the selection and returns to the first pane without closing
        // the dialog.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                buyDiamonds = 0;
                lastError = "";
                ll_hide_1.setVisibility(View.VISIBLE);
                ll_hide_2.setVisibility(View.GONE);

                ll_iv_close.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
            }
        });
        ll_50.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // The 50 pack credits 1 diamond through buyDiamonds and selects its product id.
                // Its price field is highlighted and the other three are reset.
                buyDiamonds = 1;
                lastError = "com.lernlangauge.coin50";
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));

                tv_price_50.setTextColor(getResources().getColor(R.color.white));
                tv_price_100.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_300.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_500.setTextColor(getResources().getColor(R.color.colorAccent));

            }
        });

        ll_100.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // The 100 pack credits 2 diamonds.
                buyDiamonds = 2;
                lastError = "com.lernlangauge.coin100";
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));

                tv_price_50.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_100.setTextColor(getResources().getColor(R.color.white));
                tv_price_300.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_500.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

        ll_300.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // The 300 pack credits 6 diamonds.
                buyDiamonds = 6;
                lastError = "com.lernlangauge.coin300";
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));

                tv_price_50.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_100.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_300.setTextColor(getResources().getColor(R.color.white));
                tv_price_500.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        ll_500.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // The 500 pack credits 10 diamonds.
                buyDiamonds = 10;
                lastError = "com.lernlangauge.coin500";
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds));

                tv_price_50.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_100.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_300.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_500.setTextColor(getResources().getColor(R.color.white));
            }
        });
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    /**
     * Lists lockRoundList in a dialog of 80% by 80% of the screen. Tapping a round asks for
     * confirmation, and the positive button starts the unlockRound task, which spends 3 diamonds.
     */
    private void openUnlockRoundDialog() {
        try {
            if(thirdDialog != null && thirdDialog.isShowing()){
                thirdDialog.dismiss();
            }
            thirdDialog = new Dialog(activity);
            thirdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            thirdDialog.setContentView(R.layout.dialog_unlock_round_list);
            thirdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            thirdDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), (int) (getResources().getDisplayMetrics().heightPixels * 0.8));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(thirdDialog.getWindow().getAttributes());
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
            lp.gravity = Gravity.NO_GRAVITY;
            lp.windowAnimations = R.style.DialogAnimation;
            thirdDialog.getWindow().setAttributes(lp);

            thirdDialog.setCancelable(true);
            thirdDialog.setCanceledOnTouchOutside(true);
            thirdDialog.show();
            ListView listview = thirdDialog.findViewById(R.id.listview);

            UnlockRoundAdapter adapter = new UnlockRoundAdapter(activity, lockRoundList);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The name is wrapped in double quotes for the message, and the round id is
                    // captured for the task.
                    final String round_name = ("\"") + lockRoundList.get(i).getRound_name() + ("\"");
                    final int round_id = lockRoundList.get(i).getRound_id();
                    String msg_en = ("Are you sure you want to unlock " + round_name.toUpperCase() + " round?");
                    String msg_hi = ("क्या आप वाकई " + round_name + " राउंड अनलॉक करना चाहते हैं?");
                    // A confirmation already on screen blocks a second one from a quick second
                    // tap.
                    if (!isAlertDialogShowing(alertDialog)) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialog = alertDialogBuilder.create();

                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setMessage(msg_hi);
                        alertDialogBuilder.setPositiveButton("हा", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                thirdDialog.dismiss();
                                new unlockRound(round_id).execute();
                            }
                        })
                                .setNegativeButton("नही", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        // Builder.show() creates and shows the dialog, and keeping it in
                        // alertDialog lets the guard above see it.
                        alertDialog = alertDialogBuilder.show();
                        alertDialog.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the store app by its market URI, and falls back to the store web page when no app
     * handles that URI.
     */
    private void rate_app() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
    private void resetStage(int stageID,int pageNo) {
        // Progress of roundId is reset in the background, then the rows are rebuilt and the round
        // dialog opens again with pageNo as the level.
        new resetoffline(stageID,pageNo).execute();
    }

    // Refreshes the stored version details, then continues with either the test rounds or the regular data load
    private void saveApiVersion(int stageID, String stageName, boolean isLock, int price, boolean canRoundUnlock, boolean isAvalable_in_test_rounds){
        // Parameters map onward: stageName is the preference key ("API Loaded" + id, or a test's
        // data key), isLock and price become callDataApi's shouldShowDialog and endCount, and
        // canRoundUnlock becomes hasStageData or updateRounds. isAvalable_in_test_rounds picks the
        // test path.
        new APIRequest().getVersionCodeResponse(new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object object) {
                // Even when the version request fails, the data fetch continues. Only the saved
                // version list is left unchanged.
                if(isAvalable_in_test_rounds){
                    save_rounds(stageID,stageName,canRoundUnlock);
                }else {
                    callDataApi(stageID, stageName, isLock, price, canRoundUnlock);
                }
            }

            @Override
            public void ResponseSuccessCallBack(Object obj) {
                Log.e(TAG, "saveApiVersion ResponseSuccessCallBack: ");
                if(obj instanceof VersionModel){
                    try {
                        versionModelArrayList.clear();
                        VersionModel versionModel = (VersionModel) obj;
                        Log.e(TAG, "saveApiVersion getResponseMessage >>>> "+ versionModel.getResponseMessage());
                        try {
                            // If serialization throws, versionListJson keeps its previous value, and
                            // that value can still be saved below.
                            versionListJson = gson.toJson(versionModel.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        versionModelArrayList.addAll(versionModel.getData());
                        // The server list is stored under the test or stage key, so a later
                        // checkApiVersion compares against these codes.
                        if(versionModelArrayList != null && versionModelArrayList.size() >0){
                            try {
                                if(isAvalable_in_test_rounds){
                                    SharedPrefs.save(activity, "update save test rounds details", versionListJson);
                                }else {
                                    SharedPrefs.save(activity, "update save rounds details", versionListJson);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // On success the flow continues the same way as on failure.
                        if(isAvalable_in_test_rounds){
                            save_rounds(stageID,stageName,canRoundUnlock);
                        }else {
                            callDataApi(stageID, stageName, isLock, price, canRoundUnlock);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(isAvalable_in_test_rounds){
                            save_rounds(stageID,stageName,canRoundUnlock);
                        }else {
                            callDataApi(stageID, stageName, isLock, price, canRoundUnlock);
                        }
                    }
                }
            }

            @Override
            public void ResponseSuccessCallBack(String s) {
                Log.e(TAG, "saveApiVersion ResponseSuccessCallBack: ");
            }
        });
    }
    /**
     * Writes the bitmap as a PNG at quality 100 to /.AppsImages/<parentDir>/<name at pos>,
     * creating folders when needed. It returns the path even when the write fails, and the error
     * is only printed.
     */
    private String saveImage(Bitmap finalBitmap, int pos, String parentDir, ArrayList<String> imageList) {
        String fname = imageList.get(pos);
        File myDir = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/" + parentDir);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, fname);
        String path = file.getAbsolutePath();

        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    private void save_rounds(int stageID, String stageName, boolean canRoundUnlock){
        try {
            // The shared test round list is cleared before the fetch, so until the response
            // arrives getRound_id and getRoundsUnlock fall back to the database.
            Share.Test_roundDataList.clear();
            new APIRequest().getRoundApiResponse(2, new ResponseCallback() {
                @Override
                public void ResponseFailCallBack(Object object) {
                    hideProgressDialog();
                    noInternet(activity);
                }

                @Override
                public void ResponseSuccessCallBack(Object obj) {
                    Log.e(TAG, "save_rounds:: ResponseSuccessCallBack: ");
                    try {
                        if (obj instanceof RoundModel) {
                            RoundModel roundModel = (RoundModel) obj;
                            // The fetched level 2 rounds are kept in Share.Test_roundDataList, and
                            // save_test_data looks up the test round id there by position.
                            Share.Test_roundDataList.addAll(roundModel.getData());
                            Log.e(TAG, "save_rounds:: ResponseSuccessCallBack: roundDataList size >>>> " + Share.Test_roundDataList.size());
                            if (Share.Test_roundDataList == null || Share.Test_roundDataList.size() == 0) {
                            } else {
                                for(int i = 0; i< Share.Test_roundDataList.size(); i++){
                                    databaseAdapter.insertRoundData(Share.Test_roundDataList.get(i).getId(), Share.Test_roundDataList.get(i).getLevelId(),Share.Test_roundDataList.get(i).getName(),Share.Test_roundDataList.get(i).getUnlock(),Share.Test_roundDataList.get(i).getImage());
                                }
                            }
                            // With an empty list the flow stops with the no-internet dialog.
                            // Otherwise the test questions for position stageID are fetched.
                            if(Share.Test_roundDataList == null || Share.Test_roundDataList.size() <=0){
                                hideProgressDialog();
                                noInternet(activity);
                            }else{
                                new save_test_data(stageID,stageName,canRoundUnlock).execute();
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
                public void ResponseSuccessCallBack(String s) {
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

    /**
     * Rebuilds the whole round list. For each entry of testRoundList that has an unlock string, it
     * adds a test row and then the rounds whose ids appear in that comma separated string. The
     * first listed id gets a single stage row. Odd positions open a new two stage row. Even
     * positions after the first fill the lower half of the row opened just before.
     */
    private void set_all_rounds_offline(ArrayList<RoundDataModel> testRoundList, ArrayList<RoundDataModel> beginnerRoundList) {
        try {
            // The progress dialog covers the whole rebuild and is hidden at the end or on an
            // exception.
            ShowProgressDialog(this, getString(R.string.please_wait));
            if (ll_main_layout.getChildCount() > 0) {
                ll_main_layout.removeAllViews();
            }
            // The locked list is rebuilt from scratch, and testPass_details adds each round it
            // finds locked.
            if (lockRoundList != null && lockRoundList.size() > 0) {
                lockRoundList.clear();
            }
            boolean isPurchased = false;
            for (int i = 0; i < testRoundList.size(); i++) {
                // Tests with no unlock string get no row and no rounds.
                if (testRoundList.get(i).getUnlock() != null) {
                    // Whether the test was passed is stored under "intermediate test_" + (index +
                    // 101). Index 0 reads "intermediate test_101".
                    String purchaseKey = "intermediate test_" + (i + 101);
                    isPurchased = SharedPrefs.getBoolean(activity, purchaseKey, false);

                    View commonTestView = getLayoutInflater().inflate(R.layout.row_intermediate_test, null);
                    ll_main_layout.addView(commonTestView);

                    sideLayout = commonTestView.findViewById(R.id.ll_test);
                    firstTextView = commonTestView.findViewById(R.id.tv_test);
                    firstTextView.setTypeface(typeface);

                    boolean finalIsPurchased = isPurchased;
                    if (!finalIsPurchased) {
                        // Test labels count from 1, so index 0 shows "Test - 1".
                        firstTextView.setText("Test - " + (i + 1));
                    } else {
                        firstTextView.setText("Test - " + (i + 1) + " Passed");
                    }
                    int finalI = i;
                    sideLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG, "onClick: position >>>>>>>>> " + finalI);
                            // The click uses position index + 101 and the data key "save test
                            // data_" + position. For index 2 that is 103 and "save test data_103".
                            int save_test_data = finalI + 101;
                            lastSavedData = "save test data_" + save_test_data;
                            int id = testRoundList.get(finalI).getId();
                            start_intermediateTest(save_test_data, id, lastSavedData);
                        }
                    });

                    String unlock_string = testRoundList.get(i).getUnlock();
                    String[] myArr = unlock_string.split(",");
                    for (int j = 0; j < myArr.length; j++) {
                        // Each id in the unlock string is matched against the round list's ids as
                        // text, ignoring case.
                        for (int k = 0; k < beginnerRoundList.size(); k++) {
                            if (myArr[j].equalsIgnoreCase(String.valueOf(beginnerRoundList.get(k).getId()))) {
                                int round_id = beginnerRoundList.get(k).getId();
                                String image_name = beginnerRoundList.get(k).getImage();
                                String roundName = beginnerRoundList.get(k).getName();
                                if (j == 0) {
                                    View main_round1 = getLayoutInflater().inflate(R.layout.row_first_single_stage, null);
                                    ll_main_layout.addView(main_round1);

                                    firstRelativeLayout = main_round1.findViewById(R.id.relative_main_round);
                                    firstSeekBar = main_round1.findViewById(R.id.seekBar_round_main);
                                    firstImage = main_round1.findViewById(R.id.iv_round_main);
                                    TextView firstTv = main_round1.findViewById(R.id.tv_level_main_1);
                                    firstTv.setTypeface(typeface);
                                    firstTv.setText(roundName);
                                    load_round_images(1, image_name);

                                    // Round id 1 opens in red with a visible seek bar, without
                                    // consulting testPass_details.
                                    if (beginnerRoundList.get(k).getId() == 1) {
                                        firstRelativeLayout.setClickable(true);
                                        firstRelativeLayout.setEnabled(true);
                                        new_setRounds_bgColor("red", 1, round_id);
                                        firstSeekBar.setVisibility(View.VISIBLE);
                                        firstSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                                    } else {
                                        // Other rounds in the first position are open or locked
                                        // according to testPass_details, in red when open and grey
                                        // when locked.
                                        testPass_details(finalIsPurchased, round_id, roundName, 1, "red", "grey");
                                    }

                                    // set_progress only colours the tile pink once half its
                                    // sub-stages are done.
                                    set_progress(1, round_id, "pink");
                                    int finalK = k;
                                    firstRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            currentDataIndex = beginnerRoundList.get(finalK).getId();
                                            String current_name = beginnerRoundList.get(finalK).getName();
                                            Log.e(TAG, "onClick: relative_main_round:: round_id >> " + currentDataIndex);
                                            String key = "round unlock key" + currentDataIndex;
                                            // The click reads the round's unlock flag written by
                                            // testPass_details or initViews. An open round loads
                                            // its data, and a locked round opens the diamond
                                            // dialog.
                                            boolean isPurchased = SharedPrefs.getBoolean(activity, key, false);
                                            if (isPurchased) {
                                                String API_key = "API Loaded" + currentDataIndex;
                                                boolean load_round_main_API = SharedPrefs.getBoolean(activity, API_key, false);
                                                Log.e(TAG, "initViews: load_round_main_API >>>>>> " + load_round_main_API);
                                                // The round's "API Loaded" flag decides whether data
                                                // was fetched before, and slot 1 reaches openDialog
                                                // as the level.
                                                check_load_rounds(load_round_main_API, API_key, currentDataIndex,1);
                                            } else {
                                                openPurchaseDialog(current_name);
                                            }
                                        }
                                    });

                                } else if (j % 2 != 0) {
                                    // An odd position starts a new two-round row whose bottom half
                                    // stays hidden until the next even position fills it. For
                                    // example, the unlock string "4,5,6,7" gives 4 a single row, 5
                                    // and 6 a shared row, and 7 a new row with an empty bottom
                                    // half.
                                    commonsubchild = getLayoutInflater().inflate(R.layout.row_other_twostage, null);

                                    topLayout = commonsubchild.findViewById(R.id.ll_round_1);
                                    bottomLayout = commonsubchild.findViewById(R.id.ll_round_2);
                                    secondRelativeLayout = commonsubchild.findViewById(R.id.relative_round_1);
                                    thirdRelativeLayout = commonsubchild.findViewById(R.id.relative_round_2);

                                    TextView tv_level_1 = commonsubchild.findViewById(R.id.tv_sub_level_1);
                                    secondSeekBar = commonsubchild.findViewById(R.id.seekBar_round_2);

                                    roundImage2 = commonsubchild.findViewById(R.id.iv_round_2);
                                    tv_level_1.setText(roundName);
                                    bottomLayout.setVisibility(View.GONE);

                                    tv_level_1.setTypeface(typeface);
                                    load_round_images(2, image_name);

                                    String progressColor;
                                    // Open colour and progress colour depend on the test index i
                                    // and repeat in a fixed pattern, with purple and yellow for
                                    // index 6 and up. set_rounds uses the same table.
                                    if (i == 0) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 2, "blue", "grey");
                                        progressColor = "yellow";
                                    } else if (i == 1) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 2, "purple", "grey");
                                        progressColor = "blue";
                                    } else if (i == 2) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 2, "blue", "grey");
                                        progressColor = "red";
                                    } else if (i == 3) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 2, "purple", "grey");
                                        progressColor = "yellow";
                                    } else if (i == 4) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 2, "blue", "grey");
                                        progressColor = "red";
                                    } else if (i == 5) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 2, "purple", "grey");
                                        progressColor = "blue";
                                    } else {
                                        testPass_details(finalIsPurchased, round_id, roundName, 2, "purple", "grey");
                                        progressColor = "yellow";
                                    }

                                    set_progress(2, round_id, progressColor);
                                    int finalK1 = k;
                                    secondRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            currentDataIndex = beginnerRoundList.get(finalK1).getId();
                                            String current_name = beginnerRoundList.get(finalK1).getName();
                                            Log.e(TAG, "onClick: ll_round_1:: beginner_RoundList:: round_id >> " + currentDataIndex);
                                            String key = "round unlock key" + currentDataIndex;
                                            boolean isPurchased = SharedPrefs.getBoolean(activity, key, false);
                                            if (isPurchased) {
                                                String API_key = "API Loaded" + currentDataIndex;
                                                boolean load_round_sub_API = SharedPrefs.getBoolean(activity, API_key, false);
                                                Log.e(TAG, "initViews: load_round_sub_API >>>>>> " + load_round_sub_API);
                                                check_load_rounds(load_round_sub_API, API_key, currentDataIndex,2);
                                            } else {
                                                openPurchaseDialog(current_name);
                                            }
                                        }
                                    });
                                    // The two-round row is added after its top half is set up. Its
                                    // bottom half is filled later through the same commonsubchild.
                                    ll_main_layout.addView(commonsubchild);
                                } else {
                                    // An even position reuses the row made by the previous odd
                                    // position, which is already in the layout.
                                    bottomLayout = commonsubchild.findViewById(R.id.ll_round_2);
                                    thirdRelativeLayout = commonsubchild.findViewById(R.id.relative_round_2);

                                    TextView tv_level_1 = commonsubchild.findViewById(R.id.tv_sub_level_2);
                                    thirdSeekBar = commonsubchild.findViewById(R.id.seekBar_round_3);

                                    roundImage3 = commonsubchild.findViewById(R.id.iv_round_3);

                                    bottomLayout.setVisibility(View.VISIBLE);

                                    tv_level_1.setText(roundName);
                                    tv_level_1.setTypeface(typeface);
                                    load_round_images(3, image_name);

                                    String progressColor;
                                    if (i == 0) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 3, "blue", "grey");
                                        progressColor = "yellow";
                                    } else if (i == 1) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 3, "purple", "grey");
                                        progressColor = "blue";
                                    } else if (i == 2) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 3, "blue", "grey");
                                        progressColor = "red";
                                    } else if (i == 3) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 3, "purple", "grey");
                                        progressColor = "yellow";
                                    } else if (i == 4) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 3, "blue", "grey");
                                        progressColor = "red";
                                    } else if (i == 5) {
                                        testPass_details(finalIsPurchased, round_id, roundName, 3, "purple", "grey");
                                        progressColor = "blue";
                                    } else {
                                        testPass_details(finalIsPurchased, round_id, roundName, 3, "purple", "grey");
                                        progressColor = "yellow";
                                    }

                                    set_progress(3, round_id, progressColor);
                                    int finalK2 = k;
                                    thirdRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            currentDataIndex = beginnerRoundList.get(finalK2).getId();
                                            String current_name = beginnerRoundList.get(finalK2).getName();
                                            Log.e(TAG, "onClick: ll_round_2:: beginner_RoundList:: round_id >> " + currentDataIndex);
                                            String key = "round unlock key" + currentDataIndex;
                                            boolean isPurchased = SharedPrefs.getBoolean(activity, key, false);
                                            if (isPurchased) {
                                                String API_key = "API Loaded" + currentDataIndex;
                                                boolean load_round_sub_API = SharedPrefs.getBoolean(activity, API_key, false);
                                                Log.e(TAG, "initViews: load_round_sub_API >>>>>> " + load_round_sub_API);
                                                check_load_rounds(load_round_sub_API, API_key, currentDataIndex,3);
                                            } else {
                                                openPurchaseDialog(current_name);
                                            }
                                        }
                                    });
                                }
                                // only the first round with a matching id is shown
                                break;
                            }
                        }
                    }
                }
            }
            // The progress dialog is hidden after all rows are built.
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * Sets the max and value of the seek bar in slot seekbar_id from the round's sub-stage count
     * and completed sub-stages, at 10 units each. For example, 8 sub-stages with 3 done give max
     * 80 and value 30, and 0 done gives value 2. The tile is coloured at half done and turns green
     * with a transparent pointer when all are done.
     */
    private void set_progress(int seekbar_id, int round_id, String color) {
        try {
            if (subStageList != null && subStageList.size() > 0) {
                subStageList.clear();
            }

            if (offline_stageDataList != null && offline_stageDataList.size() > 0) {
                offline_stageDataList.clear();
            }
            // The subStageList field is replaced with this round's list. tooltipDialog later loads
            // its own list.
            subStageList = getSubStageList(round_id);
            if (saved_sub_stage_id_List != null && saved_sub_stage_id_List.size() > 0) {
                saved_sub_stage_id_List.clear();
            }
            String SS_key = "save progressbar value" + round_id;

            String sharPref_savedSubStageList = SharedPrefs.getString(activity, SS_key, "null");
            if (!sharPref_savedSubStageList.equalsIgnoreCase("null")) {
                Type savedDataModelL = new TypeToken<ArrayList<Integer>>() {
                }.getType();
                // If the key is missing, the list stays empty, so completedCount becomes 0.
                saved_sub_stage_id_List = gson.fromJson(sharPref_savedSubStageList, savedDataModelL);
            }

            // The completedCount field is overwritten for each tile built, so after a rebuild it
            // belongs to the last tile.
            completedCount = saved_sub_stage_id_List.size();

            int size = subStageList.size();
            subStageList_size = size;
            // an empty stage list counts as 6 sub stages
            if (size == 0) {
                size = 6;
            }
            // size is 6 when the round has no sub-stages, as the comment above says, giving max
            // 60.
            maxStageCount = size * 10;

            if (completedCount == 0) {
                minStageCount = 2;
            } else {
                minStageCount = completedCount * 10;
            }

            Log.e(TAG, "set_progress: max_seekbar >>> " + maxStageCount);
            Log.e(TAG, "set_progress: seekbar_progress >>> " + minStageCount);

            // Integer division sets the halfway mark. With 7 sub-stages, size / 2 = 3, so 3 done
            // is enough for the colour.
            if (completedCount >= (size / 2)) {
                new_setRounds_bgColor(color, seekbar_id, round_id);
            }

            if (seekbar_id == 1) {
                firstSeekBar.setMax(maxStageCount);
                firstSeekBar.setValue(minStageCount);
                if (size == completedCount) {
                    new_setRounds_bgColor("green", seekbar_id, round_id);
                    firstSeekBar.setPointerPaint(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                }
            } else if (seekbar_id == 2) {
                secondSeekBar.setMax(maxStageCount);
                secondSeekBar.setValue(minStageCount);
                if (size == completedCount) {
                    new_setRounds_bgColor("green", seekbar_id, round_id);
                    secondSeekBar.setPointerPaint(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                }
            } else if (seekbar_id == 3) {
                thirdSeekBar.setMax(maxStageCount);
                thirdSeekBar.setValue(minStageCount);
                if (size == completedCount) {
                    new_setRounds_bgColor("green", seekbar_id, round_id);
                    thirdSeekBar.setPointerPaint(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-colors one round slot after a change. testIndex picks the color pair in the same cycle as
     * the list build, and 111 forces the blue and yellow default.
     */
    private void set_rounds(ArrayList<RoundDataModel> testRoundList, ArrayList<RoundDataModel> beginnerRoundList, int seekbar_id, int round_id, boolean isPurchased, int testIndex) {
        // Slot 1 is recoloured red with a white pointer and pink progress.
        if (seekbar_id == 1) {
            new_setRounds_bgColor("red", seekbar_id, round_id);
            firstSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
            set_progress(seekbar_id, round_id, "pink");
        } else {
            // For an open round under a real test index, the colours follow the same table as
            // set_all_rounds_offline. set_progress runs first, so the table's open colour replaces
            // any halfway colour.
            if (isPurchased && testIndex != 111) {
                String bgColor = "", progressColor = "";
                switch (testIndex) {
                    case 0:
                        bgColor = "blue";
                        progressColor = "yellow";
                        break;
                    case 1:
                        bgColor = "purple";
                        progressColor = "blue";
                        break;
                    case 2:
                        bgColor = "blue";
                        progressColor = "red";
                        break;
                    case 3:
                        bgColor = "purple";
                        progressColor = "yellow";
                        break;
                    case 4:
                        bgColor = "blue";
                        progressColor = "red";
                        break;
                    case 5:
                        bgColor = "purple";
                        progressColor = "blue";
                        break;
                    default:
                        bgColor = "purple";
                        progressColor = "yellow";
                        break;
                }

                set_progress(seekbar_id, round_id, progressColor);
                new_setRounds_bgColor(bgColor, seekbar_id, round_id);
                if (seekbar_id == 2) {
                    secondSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                } else {
                    thirdSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                }
            } else {
                // Otherwise the tile is set to blue first and set_progress runs afterwards, so a
                // round at least half done ends up yellow.
                String progressColor = "yellow";
                new_setRounds_bgColor("blue", seekbar_id, round_id);
                if (seekbar_id == 2) {
                    secondSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                } else {
                    thirdSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                }
                set_progress(seekbar_id, round_id, progressColor);
            }
        }
    }

    /**
     * Opens test number i (counted from 101) for level 2 round round_id. If its questions were
     * stored ("save test data_N" true), the version is checked online, and offline the test opens
     * directly. Otherwise they are fetched through saveApiVersion, save_rounds and save_test_data,
     * which needs a connection.
     */
    private void start_intermediateTest(int i, int round_id, String lastSavedData) {
        try {
            isPurchased = SharedPrefs.getBoolean(activity, lastSavedData, false);
            if (isPurchased) {
                if (NetworkManager.isInternetConnected(getApplicationContext())) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    int version_code = 1;
                    // As checkApiVersion(round id, position, isReset true, isTest true, data key,
                    // 1). A changed version sends the test through save_rounds again.
                    checkApiVersion(round_id, i, true, true, lastSavedData,version_code);
                } else {
                    offline_Testdata(i, round_id);
                }
            } else {
                if (NetworkManager.isInternetConnected(getApplicationContext())) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    // canRoundUnlock is false here, so save_test_data does not write the version
                    // list back on a first download.
                    saveApiVersion(i, lastSavedData, true, 1,false,true);
                } else {
                    noInternet(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a round tile is open. It is open when its test row was passed (the
     * isPurchased argument) or its id is in "unlock diamond rounds". It writes "round unlock key"
     * + round_id to match, which the tile click handlers read. It also sets the current test row's
     * state, so the last round handled under a test decides whether that row is clickable.
     */
    private void testPass_details(boolean isPurchased, int round_id, String roundName, int seekbar_id, String progressColor, String grey) {
        if (selectedRoundIds != null && selectedRoundIds.size() > 0) {
            selectedRoundIds.clear();
        }
        try {
            String diamondsItem = SharedPrefs.getString(activity, "unlock diamond rounds", "null");
            if (!diamondsItem.equalsIgnoreCase("null")) {
                Type Arrays = new TypeToken<ArrayList<Integer>>() {
                }.getType();
                selectedRoundIds = gson.fromJson(diamondsItem, Arrays);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedRoundIds != null && selectedRoundIds.size() > 0) {
            for (int l = 0; l < selectedRoundIds.size(); l++) {
                // A round unlocked by diamonds or by completion counts as open even when its test
                // was not passed.
                if (selectedRoundIds.get(l) == round_id) {
                    isPurchased = true;
                }
            }
        }
        if (isPurchased) {
            // An open round dims and disables its test row and enables its own tile and seek bar.
            sideLayout.setClickable(false);
            sideLayout.setEnabled(false);
            firstTextView.setAlpha(0.5f);
            String unlockKey = "round unlock key" + round_id;
            SharedPrefs.save(activity, unlockKey, true);
            if (seekbar_id == 1) {
                firstRelativeLayout.setClickable(true);
                firstRelativeLayout.setEnabled(true);
                firstSeekBar.setVisibility(View.VISIBLE);
                firstSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
            } else if (seekbar_id == 2) {
                secondRelativeLayout.setClickable(true);
                secondRelativeLayout.setEnabled(true);
                secondSeekBar.setVisibility(View.VISIBLE);
                secondSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
            } else if (seekbar_id == 3) {
                thirdRelativeLayout.setClickable(true);
                thirdRelativeLayout.setEnabled(true);
                thirdSeekBar.setVisibility(View.VISIBLE);
                thirdSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
            }
            try {
                // A saved colour is used again unless it is missing, empty or grey, in which case
                // the given open colour is used.
                String bg_key = "round background" + round_id;
                String bgValue = SharedPrefs.getString(activity, bg_key, "null");
                if (!bgValue.equalsIgnoreCase("null")) {
                    if (bgValue.isEmpty() || bgValue.equalsIgnoreCase("grey")) {
                        new_setRounds_bgColor(progressColor, seekbar_id, round_id);
                    } else {
                        new_setRounds_bgColor(bgValue, seekbar_id, round_id);
                    }
                } else {
                    new_setRounds_bgColor(progressColor, seekbar_id, round_id);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, "testPass_details: LOCK round >> " + round_id);
            // A locked round is added to the list the unlock dialog shows, enables its test row
            // and hides its seek bar.
            LockRoundList lockedRound = new LockRoundList();
            lockedRound.setRound_id(round_id);
            lockedRound.setRound_name(roundName);
            lockRoundList.add(lockedRound);
            sideLayout.setClickable(true);
            sideLayout.setEnabled(true);
            firstTextView.setAlpha(1f);
            String unlockKey = "round unlock key" + round_id;
            SharedPrefs.save(activity, unlockKey, false);
            if (seekbar_id == 1) {
                firstSeekBar.setVisibility(View.GONE);
            } else if (seekbar_id == 2) {
                secondSeekBar.setVisibility(View.GONE);
            } else if (seekbar_id == 3) {
                thirdSeekBar.setVisibility(View.GONE);
            }
            // The grey argument is the locked colour, and it is saved as the round's background
            // like any other colour.
            new_setRounds_bgColor(grey, seekbar_id, round_id);
        }
    }

    /**
     * Loads the saved progress of a round, stores the current stage index and updates the
     * stage name and the passed level text.
     *
     * @param sub_stage_id round id
     */

    private void tooltipDialog(int sub_stage_id, boolean isLastRound) {
        try {
            // All per-round state is reset so a round opened earlier does not leave stage numbers
            // behind.
            buyPending = false;
            firstScore = 0;
            savedStageIndex = 0;
            thirdScore = 0;
            stageList.clear();
            subStageList.clear();
            saved_sub_stage_id_List.clear();
            // Stage rows and sub-stages of this round come from the database, falling back to
            // cached JSON.
            stageList = getSavedStageDataList(sub_stage_id);
            subStageList = getSubStageList(sub_stage_id);
            Log.e(TAG, "tooltipDialog: getSubStageList: size >>>> " + subStageList.size());
            Log.e(TAG, "tooltipDialog: getBeginerStageDataList: size >>>> " + stageList.size());

            ArrayList<HashMap<String, String>> all_rounds_progress_hashmapList = new ArrayList<>();
            Type type;
            String json;
            String level_pass = "";
            try {
                String progressbar_key = "save progressbar value" + sub_stage_id;
                // Completed sub-stage ids of the round, saved as a JSON list of integers.
                level_pass = SharedPrefs.getString(activity, progressbar_key, "null");
                if (!level_pass.equalsIgnoreCase("null")) {
                    type = new TypeToken<ArrayList<Integer>>() {
                    }.getType();
                    saved_sub_stage_id_List = gson.fromJson(level_pass, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "tooltipDialog: index >>>> " + firstScore);
            // With saved progress, the round's entry in "all rounds progress hashmap" gives the
            // current stage index and the running sub-stage total.
            if (saved_sub_stage_id_List != null && saved_sub_stage_id_List.size() != 0) {
                Log.e(TAG, "tooltipDialog: saved_sub_stage_id_List: size >>> " + saved_sub_stage_id_List.size());
                all_rounds_progress_hashmapList = new ArrayList<>();
                type = new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType();
                level_pass = SharedPrefs.getString(activity, "all rounds progress hashmap", "null");
                if (!level_pass.equalsIgnoreCase("null")) {
                    all_rounds_progress_hashmapList = gson.fromJson(level_pass, type);
                }

                if (all_rounds_progress_hashmapList != null) {
                    if (all_rounds_progress_hashmapList.size() > 0) {
                        for (int i = 0; i < all_rounds_progress_hashmapList.size(); i++) {
                            if (all_rounds_progress_hashmapList.get(i).get("round_id").equalsIgnoreCase(String.valueOf(sub_stage_id))) {
                                // Stored values are strings, and a value that is not a number
                                // throws into the outer catch, which only prints.
                                savedStageIndex = Integer.parseInt(all_rounds_progress_hashmapList.get(i).get("index"));
                                thirdScore = Integer.parseInt(all_rounds_progress_hashmapList.get(i).get("total_stage"));
                            }
                        }
                    }
                }
                Log.e(TAG, "tooltipDialog: saved_index >>> " + savedStageIndex);
                Log.e(TAG, "tooltipDialog: total_stage >>> " + thirdScore);
                completedCount = saved_sub_stage_id_List.size();
                Log.e(TAG, "tooltipDialog: Level_pass >>> " + completedCount);
                Log.e(TAG, "tooltipDialog: saved_index >>> " + savedStageIndex);
                if (stageList.size() > 0) {
                    // A running total of 0 means no stage was set yet, so it becomes the first
                    // stage's sub-stage count.
                    if (thirdScore == 0) {
                        thirdScore = stageList.get(0).getCount();
                    } else if (completedCount >= thirdScore) {
                        savedStageIndex++;
                        if (savedStageIndex != stageList.size()) {
                            thirdScore = thirdScore + stageList.get(savedStageIndex).getCount();
                        } else {
                            savedStageIndex--;
                            if (isLastRound) {
                                buyPending = true;
                            } else {
                                buyPending = false;
                            }
                        }
                    }
                    // Any old entry for the round is removed, then a fresh entry with the new
                    // index and total is appended and saved.
                    if (all_rounds_progress_hashmapList != null) {
                        if (all_rounds_progress_hashmapList.size() > 0) {
                            for (int i = 0; i < all_rounds_progress_hashmapList.size(); i++) {
                                if (all_rounds_progress_hashmapList.get(i).get("round_id").equalsIgnoreCase(String.valueOf(sub_stage_id))) {
                                    all_rounds_progress_hashmapList.remove(i);
                                }
                            }
                        }
                    }
                    HashMap<String, String> saveList = new HashMap<>();
                    saveList.put("round_id", String.valueOf(sub_stage_id));
                    saveList.put("index", String.valueOf(savedStageIndex));
                    saveList.put("total_stage", String.valueOf(thirdScore));
                    all_rounds_progress_hashmapList.add(saveList);
                    json = gson.toJson(all_rounds_progress_hashmapList);
                    SharedPrefs.save(activity, "all rounds progress hashmap", json);

                    // The dialog title becomes the current stage's name.
                    appName = stageList.get(savedStageIndex).getStage();
                }
            } else {
                Log.e(TAG, "onResume: saved_sub_stage_id_List: size >>> NULL ");
                // With no saved progress, the round starts at stage 0 with running total 0, and
                // that entry is saved.
                saved_sub_stage_id_List = new ArrayList<>();
                completedCount = 0;
                firstScore = 0;
                if (stageList.size() > 0) {
                    appName = stageList.get(firstScore).getStage();
                }
                all_rounds_progress_hashmapList = new ArrayList<>();
                type = new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType();
                level_pass = SharedPrefs.getString(activity, "all rounds progress hashmap", "null");
                if (!level_pass.equalsIgnoreCase("null")) {
                    all_rounds_progress_hashmapList = gson.fromJson(level_pass, type);
                }
                if (all_rounds_progress_hashmapList != null && all_rounds_progress_hashmapList.size() > 0) {
                    for (int i = 0; i < all_rounds_progress_hashmapList.size(); i++) {
                        if (all_rounds_progress_hashmapList.get(i).get("round_id").equalsIgnoreCase(String.valueOf(sub_stage_id))) {
                            all_rounds_progress_hashmapList.remove(i);
                        }
                    }
                } else {
                    all_rounds_progress_hashmapList = new ArrayList<>();
                }
                HashMap<String, String> saveList = new HashMap<>();
                saveList.put("round_id", String.valueOf(sub_stage_id));
                saveList.put("index", String.valueOf(firstScore));
                saveList.put("total_stage", "" + 0);
                all_rounds_progress_hashmapList.add(saveList);
                json = gson.toJson(all_rounds_progress_hashmapList);
                SharedPrefs.save(activity, "all rounds progress hashmap", json);
            }
            subStageList_size = subStageList.size();
            // For example, 3 of 8 sub-stages done gives "3/8".
            dialogSubtitle = completedCount + "/" + subStageList_size;
            Log.e(TAG, "tooltipDialog: Level_pass >>>> " + completedCount);
            Log.e(TAG, "tooltipDialog: subStageList_size >>>> " + subStageList_size);
            // Reaching the sub-stage count sets buyPending regardless of the stage logic above, so
            // openDialog offers a restart.
            if (completedCount == subStageList_size) {
                buyPending = true;
            } else {
                buyPending = false;
            }
            Log.e(TAG, "tooltipDialog: stages_level >> " + dialogSubtitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocks the next round once every sub stage of the started round is done
     *
     * @param int_rounds_list all Intermediate rounds
     * @param rounds_list     all Beginner rounds
     */
    private void unlockRound(ArrayList<RoundDataModel> int_rounds_list, ArrayList<RoundDataModel> rounds_list) {
        // Runs from onResume after a game screen returns. It checks whether every sub-stage of
        // Share.started_round has a saved completion and, if so, unlocks the next round through
        // newRound_unlock.
        try {
            ArrayList<Integer> saved_sub_stage_id_list = new ArrayList<>();
            ArrayList<DataGameObject1> subStageGameList = new ArrayList<>();
            ArrayList<Integer> subStage_id_List = new ArrayList<>();
            Log.e(TAG, "unlockRound: Share.started_round  >>> " + Share.started_round);
            // 0 means no round was started from openDialog in this session, so there is nothing to
            // check.
            if (Share.started_round != 0) {
                ShowProgressDialog(activity, getString(R.string.please_wait));
                try {
                    String progressbar_key = "save progressbar value" + Share.started_round;
                    String level_pass = SharedPrefs.getString(activity, progressbar_key, "null");
                    if (!level_pass.equalsIgnoreCase("null")) {
                        Type type = new TypeToken<ArrayList<Integer>>() {
                        }.getType();
                        saved_sub_stage_id_list = gson.fromJson(level_pass, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (saved_sub_stage_id_list == null) {
                    saved_sub_stage_id_list = new ArrayList<>();
                }
                if (subStageGameList != null && subStageGameList.size() > 0) {
                    subStageGameList.clear();
                }
                // Question rows of the started round come from the database, and their sub-stage
                // ids are collected once each.
                subStageGameList.addAll(databaseAdapter.getAllSubStageData(Share.started_round));
                //remove duplicate data
                if (subStageGameList != null && subStageGameList.size() > 0) {

                    for (int i = 0; i < subStageGameList.size(); i++) {
                        if (subStage_id_List.size() > 0) {
                            for (int j = 0; j < subStage_id_List.size(); j++) {
                                if (subStage_id_List.get(j) == subStageGameList.get(i).getSub_stage_id()) {
                                    subStage_id_List.remove(j);
                                }
                            }
                        }
                        subStage_id_List.add(subStageGameList.get(i).getSub_stage_id());
                    }
                }
                //remove already saved data
                if (saved_sub_stage_id_list != null && saved_sub_stage_id_list.size() > 0) {
                    // Ids found in the saved completion list are removed, compared as text, so an
                    // empty list means every sub-stage is done.
                    for (int i = 0; i < saved_sub_stage_id_list.size(); i++) {
                        if (subStage_id_List != null && subStage_id_List.size() > 0) {
                            for (int j = 0; j < subStage_id_List.size(); j++) {
                                if (subStage_id_List.get(j).toString().equalsIgnoreCase(saved_sub_stage_id_list.get(i).toString())) {
                                    subStage_id_List.remove(j);
                                }
                            }
                        }
                    }
                }
                //every sub stage of the started round is done
                if (subStage_id_List != null && subStage_id_List.size() == 0) {
                    // Finds the first test whose unlock string lists the started round. testIndex
                    // is that test's position and roundIndexInTest is the round's place in the
                    // string, and 111 means not found.
                    boolean isPassed = false;
                    String int_Test_key;
                    int testIndex = 111;
                    int roundIndexInTest = 111;
                    if (int_rounds_list != null && int_rounds_list.size() > 0) {
                        for (int i = 0; i < int_rounds_list.size(); i++) {
                            if (!isPassed) {
                                String[] unlockTest = int_rounds_list.get(i).getUnlock().split(",");
                                for (int j = 0; j < unlockTest.length; j++) {
                                    if (unlockTest[j].equalsIgnoreCase(String.valueOf(Share.started_round))) {
                                        testIndex = i;
                                        roundIndexInTest = j;
                                        isPassed = true;
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                        if (isPassed && testIndex != 111) {
                            int_Test_key = "intermediate test_" + (testIndex + 101);
                            // If that test is not passed, the next round in its string unlocks.
                            // After the last round, the first round of the next test unlocks,
                            // unless that test is passed. For example, with "1,2,3", finishing 2
                            // unlocks 3, and finishing 3 unlocks the first id of the next test.
                            if (!SharedPrefs.getBoolean(activity, int_Test_key, false)) {
                                String[] roundIds = int_rounds_list.get(testIndex).getUnlock().split(",");
                                if (roundIndexInTest + 1 < roundIds.length) {
                                    newRound_unlock(Integer.parseInt(roundIds[(roundIndexInTest + 1)]), int_rounds_list, rounds_list);
                                } else if (testIndex + 1 < int_rounds_list.size()) {
                                    int_Test_key = "intermediate test_" + (testIndex + 1 + 101);
                                    if (!SharedPrefs.getBoolean(activity, int_Test_key, false)) {
                                        newRound_unlock(Integer.parseInt(int_rounds_list.get((testIndex + 1)).getUnlock().split(",")[0]), int_rounds_list, rounds_list);
                                    }
                                }
                            } else {
                                // If the test is passed, only finishing its last listed round
                                // moves on to the first round of the next unpassed test.
                                Log.e(TAG, "unlockRound: test passed out");
                                String[] roundIds = int_rounds_list.get(testIndex).getUnlock().split(",");
                                if (roundIds[roundIds.length - 1].equalsIgnoreCase(String.valueOf(Share.started_round))) {
                                    if (testIndex + 1 < int_rounds_list.size()) {
                                        int_Test_key = "intermediate test_" + (testIndex + 1 + 101);
                                        if (!SharedPrefs.getBoolean(activity, int_Test_key, false)) {
                                            newRound_unlock(Integer.parseInt(int_rounds_list.get((testIndex + 1)).getUnlock().split(",")[0]), int_rounds_list, rounds_list);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            hideProgressDialog();
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }


    /**
     * hide progress dialog
     */
    public void dismissProgressDialog() {
        // The field is set to null after dismissing, so the next showProgressDialog builds a new
        // dialog.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check alert dialog is showing or not
     *
     * @param dialog Alert dialog
     * @return true if showing and false if not showing
     */
    public boolean isAlertDialogShowing(AlertDialog dialog) {
        // A null dialog counts as not showing.
        boolean showing = false;
        if (dialog != null) {
            showing = dialog.isShowing();
        }
        return showing;
    }

    /**
     * show alert dialog of no internet
     */
    public void noInternet(final Activity activity) {
        // The dialog cannot be cancelled by Back or an outside tap, and its only button dismisses
        // it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(activity.getResources().getString(R.string.check_ur_internet))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * open the test screen of a round
     *
     * @param roundId round id
     */
    public void offline_Testdata(int flag, int roundId) {
        // flag is the test position (101 and up) sent as the "button" extra. The shared game lists
        // are cleared first, as in openDialog.
        hideProgressDialog();
        Share.sub_stage_id = 1111;
        Share.openGame = 0;
        Share.sub_Stage_GameList.clear();
        Share.Wrong_Ans_sub_Stage_GameList.clear();
        Share.hashMap_Wrong_Que.clear();
        Share.Wrong_Ans_List.clear();
        startActivity(new Intent(activity, TestActivity.class).putExtra("button", flag).
                putExtra("round_id", roundId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the header's back icon.
        onbackbtn();
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Billing errors are only logged, so a failed purchase credits nothing.
        Log.e(TAG, "onBillingError: " + error);
    }

    @Override
    public void onBillingInitialized() {
        Log.e(TAG, "onBillingInitialized: ");
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder;
        // Header clicks: back, change language, a hint for coins, and the diamond dialog for
        // diamonds.
        switch (view.getId()) {
            case R.id.iv_back:
                onbackbtn();
                break;
            case R.id.iv_change_language:
                // The language screen is told it was opened from this screen through the
                // "activity" extra.
                startActivity(new Intent(activity, LanguageSelect.class).putExtra("activity", "beginner"));
                break;
            case R.id.ll_coins:
                builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.get_diamonds_hint));

                builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            case R.id.ll_diamond:
                // The diamond counter opens the same purchase dialog that locked tiles open.
                openPurchaseDialog("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViews, and activity must be set before initActivity
        // builds the database and billing objects.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginner);
        activity = BeginnerActivity.this;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Setup runs only when Share.RestartApp(activity) returns true.
        if (Share.RestartApp(activity)) {
            initActivity();
            findViews();
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The billing service connection is released here.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        Log.e(TAG, "onDestroy: BeginnerActivity ");

        // Only activeDialog is dismissed here. The other dialogs are not closed in this method.
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        Log.e(TAG, "onProductPurchased: " + details);
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
        if (buySuccessDiamonds != 0) {
            int diamonds = SharedPrefs.getInt(activity, "total diamond", 0);
            diamonds = buySuccessDiamonds + diamonds;
            SharedPrefs.save(activity, "total diamond", diamonds);
            Toast.makeText(activity, "" + buySuccessDiamonds + " Diamonds Buy Successfully", Toast.LENGTH_SHORT).show();
        } else if (Share.TotalBuyCoins != 0) {
            int diamonds = SharedPrefs.getInt(activity, "total diamond", 0);
            diamonds = buySuccessDiamonds + diamonds;
            SharedPrefs.save(activity, "total diamond", diamonds);
            Toast.makeText(activity, "" + buySuccessDiamonds + " Diamonds Buy Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e(TAG, "onPurchaseHistoryRestored: ");
    }

    /**
     * A granted stage request downloads offline_list for currentDataIndex with slot 1. A denied
     * stage request keeps the images in memory only. A granted round request downloads
     * round_offline_list with both round lists read again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only the first grant result is checked, so the write permission decides.
                new DownLoadImagesWithPermisssion(offline_list, currentDataIndex, false, 1).execute("");
            } else {
                new DownLoadImagesWithOutPermisssion().execute("");
                Toast.makeText(this, "Oops you just denied the permission!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == ROUND_STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownLoadRoundsImagesWithPermisssion(round_offline_list, getIntermediateRoundsList(), getBeginnerRoundsList()).execute("");
            } else {
                Toast.makeText(this, "Oops you just denied the permission!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The sound pool is loaded on each resume, and a failure is only printed.
            MainApplication.load_soundPool(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While Share.refresh is true the reload below is skipped, and initActivity sets it true.
        if (!Share.refresh) {
            try {
                totalBonusCoin = SharedPrefs.getInt(activity, "total bonus coin", 0);
                totalDiamonds = SharedPrefs.getInt(activity, "total diamond", 0);
                // The counters are read again because the game and purchase screens change them.
                coinCountView.setText("" + totalBonusCoin);
                diamondText.setText("" + totalDiamonds);
                ArrayList<RoundDataModel> int_rounds_list = getIntermediateRoundsList();
                ArrayList<RoundDataModel> rounds_list = getBeginnerRoundsList();
                if ((int_rounds_list != null && int_rounds_list.size() > 0) ||
                        (rounds_list != null && rounds_list.size() > 0)) {
                    // A finished round can unlock the next one here. That unlock rebuilds the rows
                    // and sets isSyncing.
                    unlockRound(int_rounds_list, rounds_list);
                }
                if ((int_rounds_list != null && int_rounds_list.size() > 0) ||
                        (rounds_list != null && rounds_list.size() > 0)) {
                    // The rebuild runs only if unlockRound did not already do one.
                    if (!isSyncing) {
                        set_all_rounds_offline(int_rounds_list, rounds_list);
                        isSyncing = true;
                    }
                } else {
                    if (NetworkManager.isInternetConnected(getApplicationContext())) {
                        ShowProgressDialog(activity, getString(R.string.please_wait));
                        callRoundApi();
                    } else {
                        Share.showAlertWithFinish(activity, getString(R.string.app_name),
                                getString(R.string.check_ur_internet));
                    }
                }
                // Reset so the next resume rebuilds again.
                isSyncing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ask before restarting a round and reset its stage when confirmed
     *
     * @param roundId round id
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAlertDialog(final int roundId, final int openRoundLevel) {
        // Asks, in Hindi, whether to restart the round. The positive button clears buyPending and
        // resets the round's progress, which reopens its dialog at openRoundLevel.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setMessage("क्या आप वाकई यह राउंड फिरसे शुरू करना चाहते हैं?");
        builder.setPositiveButton("हा", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                buyPending = false;
                resetStage(roundId, openRoundLevel);

            }
        }).setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * show progress dialog
     */
    public void showProgressDialog(Context context) {
        // Uses the progressDialog field, separate from ShowProgressDialog. An existing dialog is
        // shown again instead of created.
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spends 3 diamonds to unlock round_id. The background step adds the id to the "unlock diamond
     * rounds" list and loads both round lists. The main-thread step deducts the diamonds, saves
     * the list and rebuilds the rows.
     */
    public class unlockRound extends AsyncTask<Void, Void, Void>
    {
        private final ProgressDialog dialog = new ProgressDialog(BeginnerActivity.this);
        private int round_id;

        ArrayList<Integer> unlockedRoundIds = new ArrayList<>();
        ArrayList<RoundDataModel> intermediateRounds = new ArrayList<>();
        ArrayList<RoundDataModel> beginnerRounds = new ArrayList<>();

        private unlockRound(int round_id) {
            this.round_id = round_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage("Please wait....");
            // The wait dialog cannot be cancelled while the unlock runs.
            dialog.setCancelable(false);
            dialog.show();

            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0)
                unlockedRoundIds.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                String unlock_round_list_json = SharedPrefs.getString(activity, "unlock diamond rounds", "null");
                if (!unlock_round_list_json.equalsIgnoreCase("null")) {

                    Type listType = new TypeToken<ArrayList<Integer>>() {
                    }.getType();
                    unlockedRoundIds = gson.fromJson(unlock_round_list_json, listType);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An existing copy of the id is removed before it is appended, so the list holds it
            // once.
            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0) {

                for (int i = 0; i < unlockedRoundIds.size(); i++) {
                    if (unlockedRoundIds.get(i).intValue() == round_id) {
                        unlockedRoundIds.remove(i);
                    }
                }

            } else {
                unlockedRoundIds = new ArrayList<>();
            }

            unlockedRoundIds.add(round_id);

            // The round lists are read here so onPostExecute can rebuild without reading them
            // again.
            intermediateRounds.addAll(getIntermediateRoundsList());

            beginnerRounds.addAll(getBeginnerRoundsList());

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            super.onPostExecute(success);

            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0) {

                // This works from the stored "total diamond" balance, which the dialog's check also
                // reads, and keeps the field in step with it. For example, 5 becomes 2.
                int currentTotalDiamonds = SharedPrefs.getInt(activity, "total diamond", 0);

                // unlocking a round costs 3 diamonds
                currentTotalDiamonds = currentTotalDiamonds - 3;
                totalDiamonds = currentTotalDiamonds;

                diamondText.setText("" + currentTotalDiamonds);

                SharedPrefs.save(activity, "total diamond", currentTotalDiamonds);

                String unlockRoundList_json = gson.toJson(unlockedRoundIds);

                SharedPrefs.save(activity, "unlock diamond rounds", unlockRoundList_json);

                set_all_rounds_offline(intermediateRounds, beginnerRounds);
            }


            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the field lets the next list tap open a new confirmation.
            alertDialog = null;
        }
    }

    /**
     * Clears a round's progress so it can be played again, then rebuilds the rows and reopens the
     * round dialog at stageIndex.
     */
    public class resetoffline extends AsyncTask<Void, Void, Void>
    {
        private final ProgressDialog dialog = new ProgressDialog(BeginnerActivity.this);
        int roundId, stageIndex;

        ArrayList<RoundDataModel> intermediateRounds = new ArrayList<>();
        ArrayList<RoundDataModel> beginnerRounds = new ArrayList<>();

        public resetoffline(int roundId, int stageIndex) {
            this.roundId = roundId;
            this.stageIndex = stageIndex;
        }

        @Override
        public void onPreExecute() {
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                String progressbarKey = "save progressbar value" + roundId;
                // The literal "null" is what the readers treat as absent, so set_progress,
                // tooltipDialog and unlockRound see no completed sub-stages.
                SharedPrefs.save(activity, progressbarKey, "null");

            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<HashMap<String, String>> hashMapsList = new ArrayList<>();

            String savedRoundHashMap = SharedPrefs.getString(activity, "all rounds progress hashmap", "null");

            if (!savedRoundHashMap.equalsIgnoreCase("null")) {

                Type listType = new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType();

                hashMapsList = gson.fromJson(savedRoundHashMap, listType);

            }

            if (hashMapsList != null && hashMapsList.size() > 0) {

                for (int i = 0; i < hashMapsList.size(); i++) {

                    String round_id = hashMapsList.get(i).get("round_id");

                    // Entries of other rounds stay, and this round's entry is replaced by one with
                    // index 0 and total 0.
                    if (round_id.equalsIgnoreCase(String.valueOf(roundId))) {
                        hashMapsList.remove(i);
                    }
                }

            } else {
                hashMapsList = new ArrayList<>();
            }

            // progress of the round starts again from zero
            HashMap<String, String> roundHashMap = new HashMap<>();
            roundHashMap.put("round_id", String.valueOf(roundId));
            roundHashMap.put("index", "0");
            roundHashMap.put("total_stage", "0");

            hashMapsList.add(roundHashMap);

            String hashmapToSavedJson = gson.toJson(hashMapsList);
            SharedPrefs.save(activity, "all rounds progress hashmap", hashmapToSavedJson);

            String backgroundKey = "round background" + roundId;
            // A "null" background makes testPass_details fall back to the default open colour.
            SharedPrefs.save(activity, backgroundKey, "null");

            Log.e(TAG, "resetStage: set_all_rounds_offline");

            intermediateRounds.addAll(getIntermediateRoundsList());

            beginnerRounds.addAll(getBeginnerRoundsList());

            return null;
        }

        @Override
        public void onPostExecute(final Void success) {

            set_all_rounds_offline(intermediateRounds, beginnerRounds);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // The round's own stage name and "0/total" are worked out again for the reopened
            // dialog; this also clears the pending-buy flag.
            tooltipDialog(roundId, false);

            openDialog(roundId, appName, dialogSubtitle, stageIndex);
        }
    }

    /**
     * Downloads each queued stage image on a worker thread with Glide at 300 by 300. If that
     * throws it tries a plain URL stream, then a buffered one. It saves the images as PNGs under
     * LearnLanguages, rescans that folder and reports success to onPostExecute.
     */
    private class DownLoadImagesWithPermisssion extends AsyncTask<String, String, Void> {

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> imageNames = new ArrayList<>();

        private ArrayList<DownloadImages> offline_list = new ArrayList<>();
        /**
         * stageId and dialogType come from the constructor. stageId names the "API Loaded" key set
         * at the end.
         */
        int stageId = 2, pageCount = 2, dialogType = 1;

        /**
         * success is a field read through this.success in onPostExecute, because that method's
         * parameter has the same name.
         */
        boolean showTooltip, success = false;

        String folderName = "LearnLanguages";

        public DownLoadImagesWithPermisssion(ArrayList<DownloadImages> offline_list, int stageId, boolean showTooltip, int dialogType) {

            this.offline_list = offline_list;
            this.stageId = stageId;
            this.showTooltip = showTooltip;
            this.dialogType = dialogType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.success = false;

            ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                success = false;

                bitmaps.clear();
                int noPath = 0;

                for (int i = 0; i < offline_list.size(); i++) {

                    if (offline_list.get(i).getImagePath() != null && !offline_list.get(i).getImagePath().equalsIgnoreCase("")) {

                        try {

                            // FutureTarget.get() blocks until Glide finishes, which is why this
                            // runs in doInBackground.
                            FutureTarget<Bitmap> futureTarget =
                                    Glide.with(activity)
                                            .asBitmap()
                                            .load(offline_list.get(i).getImagePath())
                                            .into(300, 300);

                            Bitmap downloadedImage = futureTarget.get();

                            if (downloadedImage != null) {

                                bitmaps.add(downloadedImage);

                                // The saved file name is the last path segment of the image name.
                                // For example, ".../cat.png" is saved as "cat.png".
                                File f = new File(offline_list.get(i).getImageName());
                                imageNames.add(f.getName());

                                Log.e(TAG, "doInBackground: offline_list getImageName >>>>> " + offline_list.get(i).getImageName());
                                Log.e(TAG, "doInBackground: al_ad_image_name >>>>> " + f.getName());
                            }else
                                Log.e(TAG, "doInBackground: >>>>>>>>>>>>>>>>>>>>>>>>>> 1 " + offline_list.get(i).getImageName());

                        } catch (Exception e) {

                            e.printStackTrace();

                            // Glide failed: read the image straight from the URL
                            try {

                                URL url1 = new URL(offline_list.get(i).getImagePath());

                                InputStream input1 = url1.openConnection().getInputStream();

                                Bitmap downloadedImage = BitmapFactory.decodeStream(input1);
                                input1.close();

                                if (downloadedImage != null) {
                                    bitmaps.add(downloadedImage);

                                    File f = new File(offline_list.get(i).getImageName());

                                    // A name already listed is removed before it is added again,
                                    // so a name appears once in imageNames.
                                    for (int j = 0; j < imageNames.size(); j++) {

                                        if (imageNames.get(j).equalsIgnoreCase(f.getName()))
                                            imageNames.remove(j);
                                    }

                                    imageNames.add(f.getName());

                                    Log.e(TAG, "doInBackground: Exception::1 offline_list getImageName >>>>> " + offline_list.get(i).getImageName());
                                    Log.e(TAG, "doInBackground: Exception::1 al_ad_image_name >>>>> " + f.getName());
                                }else
                                    Log.e(TAG, "doInBackground: >>>>>>>>>>>>>>>>>>>>>>>>>> 2 " + offline_list.get(i).getImageName());

                            } catch (Exception e1) {

                                e1.printStackTrace();

                                // last try: buffered stream from the URL
                                try {

                                    URL url = new URL(offline_list.get(i).getImagePath());
                                    InputStream inputStream = url.openConnection().getInputStream();
                                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                                    Bitmap downloadedImage = BitmapFactory.decodeStream(bufferedInputStream);
                                    bufferedInputStream.close();

                                    if (downloadedImage != null) {
                                        bitmaps.add(downloadedImage);

                                        File f = new File(offline_list.get(i).getImageName());

                                        for (int j = 0; j < imageNames.size(); j++) {

                                            if (imageNames.get(j).equalsIgnoreCase(f.getName()))
                                                imageNames.remove(j);
                                        }

                                        imageNames.add(f.getName());

                                        Log.e(TAG, "doInBackground: Exception::2 offline_list getImageName >>>>> " + offline_list.get(i).getImageName());
                                        Log.e(TAG, "doInBackground: Exception::2 al_ad_image_name >>>>> " + f.getName());
                                    }else
                                        Log.e(TAG, "doInBackground: >>>>>>>>>>>>>>>>>>>>>>>>>> 3 " + offline_list.get(i).getImageName());

                                } catch (Exception e2) {

                                    e2.printStackTrace();

                                    Log.e(TAG, "doInBackground: Exception e2 >>>> " + offline_list.get(i).getImageName());
                                }
                            }
                        }

                    } else {
                        // An entry without a path is counted, and any local file with its name is
                        // deleted.
                        noPath++;

                        Log.e(TAG, "doInBackground: else >>>>>>>>>>>>>>>>>> " + offline_list.get(i).getImageName());

                        String img_name = new File(offline_list.get(i).getImageName()).getName();

                        File path2 = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/LearnLanguages");

                        if (path2.exists()) {

                            File file = new File(path2, img_name);

                            file.delete();
                        }
                    }
                }

                if (bitmaps.size() > 0) {

                    for (int i = 0; i < bitmaps.size(); i++) {

                        // Bitmap i is written under imageNames entry i.
                        saveImage(bitmaps.get(i), i, folderName, imageNames);
                    }
                }

                // Rescanning refreshes Share.downloaded_image_from_storage with the files now on
                // disk.
                getSavedImages("LearnLanguages");

                Log.e(TAG, "getData: Share.downloaded_image_from_storage size >>> " + Share.downloaded_image_from_storage.size());

                Log.e(TAG, "DownLoadImagesWithPermisssion:: doInBackground: al_ad_bitmap >>> " + bitmaps.size());
                Log.e(TAG, "DownLoadImagesWithPermisssion:: doInBackground: offline_list >>> " + offline_list.size());

                // Success needs one bitmap for every list entry that has a path. For example, 5
                // entries with one empty path need 4 bitmaps for "API Loaded" to be saved true.
                if (bitmaps.size() + noPath == offline_list.size())
                    success = true;
                else
                    success = false;

            } catch (Exception e3) {
                success = false;

                e3.printStackTrace();

                hideProgressDialog();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            super.onPostExecute(success);

            try {

                hideProgressDialog();

                String apiLoadedKey = "API Loaded" + stageId;

                // Success marks the round loaded, then runs tooltipDialog before openDialog.
                // Failure clears the flag so the next click downloads again.
                if (this.success) {
                    SharedPrefs.save(activity, apiLoadedKey, true);

                    tooltipDialog(stageId, showTooltip);

                    openDialog(stageId, appName, dialogSubtitle, dialogType);
                } else {
                    SharedPrefs.save(activity, apiLoadedKey, false);

                    noInternet(activity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used when storage access is denied. It downloads each entry of Share.download_Images_List
     * into memory and records the index of each success, then appends those entries to
     * Share.full_image_List. Nothing is written to storage.
     */
    private class DownLoadImagesWithOutPermisssion extends AsyncTask<String, String, Void> {

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<Integer> imageIndexes = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                for (int i = 0; i < Share.download_Images_List.size(); i++) {

                    if (Share.download_Images_List.get(i).getImagePath() != null && !Share.download_Images_List.get(i).getImagePath().equalsIgnoreCase("")) {

                        try {

                            FutureTarget<Bitmap> futureTarget =
                                    Glide.with(activity)
                                            .asBitmap()
                                            .load(Share.download_Images_List.get(i).getImagePath())
                                            .into(300, 300);

                            Bitmap downloadedImage = futureTarget.get();

                            // bitmaps and imageIndexes grow together, so position i in one matches
                            // position i in the other.
                            bitmaps.add(downloadedImage);

                            imageIndexes.add(i);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                for (int i = 0; i < imageIndexes.size(); i++) {

                    DownloadImages downloadImages = Share.download_Images_List.get(imageIndexes.get(i));

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    Share.full_image_List.add(downloadImages);
                }

                Log.e(TAG, "doInBackground: Share.full_image_List size >>> " + Share.full_image_List.size());

            } catch (Exception e2) {
                e2.printStackTrace();

                hideProgressDialog();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            super.onPostExecute(success);

            hideProgressDialog();

        }
    }

    /**
     * Same download steps as DownLoadImagesWithPermisssion, for round images saved under
     * LearnLanguages/RoundImages. On success it builds the map with its two round lists.
     */
    private class DownLoadRoundsImagesWithPermisssion extends AsyncTask<String, String, Void> {

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> imageNames = new ArrayList<>();

        private ArrayList<RoundDataModel> roundList = new ArrayList<>();

        private ArrayList<RoundDataModel> intermediateroundList = new ArrayList<>();

        private ArrayList<DownloadImages> round_offline_list = new ArrayList<>();

        String folderPath = "LearnLanguages/RoundImages";

        boolean success = false;

        public DownLoadRoundsImagesWithPermisssion(ArrayList<DownloadImages> round_offline_list,
                                                   ArrayList<RoundDataModel> intermediateroundList, ArrayList<RoundDataModel> roundList) {

            // The constructor takes the test list second and the round list third, the order
            // set_all_rounds_offline expects.
            this.round_offline_list = round_offline_list;

            this.intermediateroundList = intermediateroundList;

            this.roundList = roundList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.success = false;

            ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                success = false;

                bitmaps.clear();
                int noPath = 0;

                for (int i = 0; i < round_offline_list.size(); i++) {

                    if (round_offline_list.get(i).getImagePath() != null && !round_offline_list.get(i).getImagePath().equalsIgnoreCase("")) {

                        try {

                            FutureTarget<Bitmap> futureTarget =
                                    Glide.with(activity)
                                            .asBitmap()
                                            .load(round_offline_list.get(i).getImagePath())
                                            .into(300, 300);

                            Bitmap downloadedImage = futureTarget.get();

                            if (downloadedImage != null) {

                                bitmaps.add(downloadedImage);

                                File f = new File(round_offline_list.get(i).getImageName());
                                imageNames.add(f.getName());

                                Log.e(TAG, "doInBackground: round_offline_list getImageName >>>>> " + round_offline_list.get(i).getImageName());
                                Log.e(TAG, "doInBackground: al_ad_image_name >>>>> " + f.getName());
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                            // Glide failed: read the image straight from the URL
                            try {

                                URL url1 = new URL(round_offline_list.get(i).getImagePath());

                                InputStream input1 = url1.openConnection().getInputStream();

                                Bitmap downloadedImage = BitmapFactory.decodeStream(input1);
                                input1.close();

                                if (downloadedImage != null) {
                                    bitmaps.add(downloadedImage);

                                    File f = new File(round_offline_list.get(i).getImageName());

                                    for (int j = 0; j < imageNames.size(); j++) {

                                        if (imageNames.get(j).equalsIgnoreCase(f.getName()))
                                            imageNames.remove(j);
                                    }

                                    imageNames.add(f.getName());

                                    Log.e(TAG, "doInBackground: Exception::1 round_offline_list getImageName >>>>> " + round_offline_list.get(i).getImageName());
                                    Log.e(TAG, "doInBackground: Exception::1 al_ad_image_name >>>>> " + f.getName());
                                }

                            } catch (Exception e1) {

                                e1.printStackTrace();

                                // last try: buffered stream from the URL
                                try {

                                    URL url = new URL(round_offline_list.get(i).getImagePath());
                                    InputStream inputStream = url.openConnection().getInputStream();
                                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                                    Bitmap downloadedImage = BitmapFactory.decodeStream(bufferedInputStream);
                                    bufferedInputStream.close();

                                    if (downloadedImage != null) {
                                        bitmaps.add(downloadedImage);

                                        File f = new File(round_offline_list.get(i).getImageName());

                                        for (int j = 0; j < imageNames.size(); j++) {

                                            if (imageNames.get(j).equalsIgnoreCase(f.getName()))
                                                imageNames.remove(j);
                                        }

                                        imageNames.add(f.getName());

                                        Log.e(TAG, "doInBackground: Exception::2 round_offline_list getImageName >>>>> " + round_offline_list.get(i).getImageName());
                                        Log.e(TAG, "doInBackground: Exception::2 al_ad_image_name >>>>> " + f.getName());
                                    }

                                } catch (Exception e2) {

                                    e2.printStackTrace();

                                }
                            }
                        }

                    } else {
                        noPath++;

                        String img_name = new File(round_offline_list.get(i).getImageName()).getName();

                        File path2 = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/LearnLanguages/RoundImages");

                        if (path2.exists()) {

                            File file = new File(path2, img_name);

                            file.delete();
                        }
                    }
                }

                if (bitmaps.size() > 0) {

                    for (int i = 0; i < bitmaps.size(); i++) {

                        saveImage(bitmaps.get(i), i, folderPath, imageNames);
                    }
                }

                // "save round images" is set true once the loop finishes without an exception,
                // before the success check.
                SharedPrefs.save(activity, "save round images", true);

                // The rescan fills Share.downloaded_round_image_from_storage, which
                // load_round_images reads for local copies.
                getSavedRoundImages("RoundImages");

                Log.e(TAG, "getData: Share.downloaded_round_image_from_storage size >>> " + Share.downloaded_round_image_from_storage.size());

                Log.e(TAG, "DownLoadRoundsImagesWithPermisssion:: doInBackground: al_ad_bitmap: size >> " + bitmaps.size());
                Log.e(TAG, "DownLoadRoundsImagesWithPermisssion:: doInBackground: round_offline_list: size >> " + round_offline_list.size());

                // This has the same rule as the stage images. Every entry in round_offline_list
                // that has a path must yield a bitmap for "round API key" to be saved true.
                if (bitmaps.size() + noPath == round_offline_list.size())
                    success = true;
                else
                    success = false;

            } catch (Exception e3) {

                this.success = false;

                e3.printStackTrace();

                hideProgressDialog();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            super.onPostExecute(success);

            // Success builds the rows and sets "round API key". Failure clears the flag and closes
            // the screen with an alert, so the next start fetches again.
            if (this.success) {

                set_all_rounds_offline(intermediateroundList, roundList);

                SharedPrefs.save(activity, "round API key", true);

                hideProgressDialog();
            } else {
                hideProgressDialog();

                SharedPrefs.save(activity, "round API key", false);

                Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
            }
        }
    }

    /**
     * Copies the first list into allRounds and the second into roundList2 on a worker thread, then
     * rebuilds the rows with them under its own wait dialog.
     */
    private  class YourAsyncTask extends AsyncTask<ArrayList<RoundDataModel>,Void,Void> {
        private ProgressDialog innerdialog;
        ArrayList<RoundDataModel> roundList2 = new ArrayList<>();

        @Override
        protected Void doInBackground(ArrayList<RoundDataModel>... lists) {
            allRounds.clear();
            allRounds.addAll(lists[0]);
            roundList2.addAll(lists[1]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            innerdialog = new ProgressDialog(BeginnerActivity.this);
            innerdialog.setMessage("Please Wait...");
            innerdialog.setCancelable(false);
            innerdialog.show();
        }

        /**
         * A plain method, not a task callback, and onPostExecute calls it.
         */
        protected void onPostResult(Void result) {
            set_all_rounds_offline(allRounds,roundList2);
            if (innerdialog.isShowing()){
                innerdialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            onPostResult(result);
        }
    }

    /**
     * Fetches the question rows of one test and stores them with the test's unlock string. It
     * marks the test as downloaded and opens the test screen. roundPosition counts from 101, and
     * testKey is the "save test data_N" preference key.
     */
    private  class save_test_data extends AsyncTask<String, String, Void> {

        int roundPosition = 101;
        int roundId = 1;
        String testKey = "";
        boolean updateRounds = false;

        public save_test_data(int roundPosition, String testKey, boolean updateRounds) {
            this.roundPosition = roundPosition;
            this.testKey = testKey;
            this.updateRounds = updateRounds;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... strings) {

            try {
                intermediateTestList.clear();
                // Position 101 reads index 0 of Share.Test_roundDataList, which save_rounds
                // filled.
                int position = roundPosition - 101;
                roundId = Share.Test_roundDataList.get(position).getId();

                Log.e(TAG, "doInBackground: save_test_data:: round_id >> " + roundId);

                new APIRequest().getInterMediateTestData(String.valueOf(roundId), new ResponseCallback() {
                    @Override
                    public void ResponseFailCallBack(Object result) {

                        hideProgressDialog();
                        noInternet(activity);

                    }

                    @Override
                    public void ResponseSuccessCallBack(Object result) {

                        Log.e(TAG, "save_data:: ResponseSuccessCallBack: ");
                        try {
                            if (result instanceof InterMediateTest_1) {
                                InterMediateTest_1 mediateTest_1 = (InterMediateTest_1) result;
                                intermediateTestList.addAll(mediateTest_1.getData());
                                Log.e(TAG, "save_data::  ResponseSuccessCallBack: TestDataList size >>>> " + intermediateTestList.size());
                                if (intermediateTestList != null && intermediateTestList.size() != 0) {
                                    // The unlock string is stored under the round id of the first
                                    // question row.
                                    databaseAdapter.insertUnlockRounds(intermediateTestList.get(0).getRoundId(), mediateTest_1.getUnlock());

                                    for (int i = 0; i < intermediateTestList.size(); i = i + 1) {

                                        databaseAdapter.insertTestData(intermediateTestList.get(i).getType(), intermediateTestList.get(i).getQuestion(), intermediateTestList.get(i).getAnswers(),
                                                intermediateTestList.get(i).getCorrectAnswer(), intermediateTestList.get(i).getRoundId(), intermediateTestList.get(i).getPosition());
                                    }
                                }


                                if (intermediateTestList != null && intermediateTestList.size() > 0) {

                                    hideProgressDialog();
                                    // With the key set to true, start_intermediateTest takes the
                                    // version-check path next time instead of downloading.
                                    SharedPrefs.save(activity, testKey, true);
                                    // When the fetch came from a version change, the version list
                                    // updated by checkApiVersion is saved now that new data
                                    // arrived.
                                    if (updateRounds) {

                                        if (savedVersionList != null && savedVersionList.size() > 0) {

                                            String jsonString = gson.toJson(savedVersionList);
                                            SharedPrefs.save(activity, "update save test rounds details", jsonString);
                                        }
                                    }
                                    offline_Testdata(roundPosition, roundId);
                                } else {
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
                    public void ResponseSuccessCallBack(String result) {
                        Log.e(TAG, "save_data:: ResponseSuccessCallBack: ");
                    }


                });

            } catch (Exception e) {
                Log.e(TAG, "save_data:: ResponseSuccessCallBack: Exception >>> " + e);
                hideProgressDialog();
                e.printStackTrace();
                noInternet(activity);
            }
            return null;
        }

        /**
         * Only passes on to the base onPostExecute, because the test screen is opened from the API
         * callback.
         */
        protected void onPostResult(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Void result) {
            onPostResult(result);
        }
    }

    /**
     * Saves a given unlocked-id list and recomputes the first test's "test 1 round unlock" flag
     * the same way newRound_unlock does. It then deducts 3 diamonds and rebuilds the rows with the
     * given lists.
     */
    private  class unlockRoundOnDiamond extends AsyncTask<Void,Void,Void> {

        private final ProgressDialog dialog = new ProgressDialog(BeginnerActivity.this);
        ArrayList<Integer> unlockedRoundIds = new ArrayList<>();
        ArrayList<RoundDataModel> roundList = new ArrayList<>();
        ArrayList<RoundDataModel> allRoundList = new ArrayList<>();


        public unlockRoundOnDiamond(ArrayList<Integer> unlockedRoundIds, ArrayList<RoundDataModel> roundList, ArrayList<RoundDataModel> allRoundList) {
            this.unlockedRoundIds = unlockedRoundIds;
            this.roundList = roundList;
            this.allRoundList = allRoundList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0) {

                String jsonString = gson.toJson(unlockedRoundIds);
                SharedPrefs.save(activity, "unlock diamond rounds", jsonString);

                boolean allUnlocked = SharedPrefs.getBoolean(activity, "test 1 round unlock", false);

                if (!allUnlocked) {
                    if (roundList != null && roundList.size() > 0) {
                        allUnlocked = false;
                        String[] unlockedTest1 = roundList.get(0).getUnlock().split(",");
                        for (int k = 0; k < unlockedTest1.length; k = k + 1) {
                            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0) {
                                boolean foundItem = false;
                                for (int j = 0; j < unlockedRoundIds.size(); j = j + 1) {
                                    // Each id in the first test's unlock string must be in the
                                    // list, or be round 1, for the flag to become true.
                                    if (unlockedRoundIds.get(j) == Integer.parseInt(unlockedTest1[k])) {
                                        foundItem = true;
                                        allUnlocked = true;
                                    }
                                }
                                if (Integer.parseInt(unlockedTest1[k]) == 1) {
                                    allUnlocked = true;
                                    foundItem = true;
                                }
                                if (foundItem) {
                                } else {
                                    allUnlocked = false;
                                    break;
                                }
                            } else {
                                unlockedRoundIds = new ArrayList<>();
                                allUnlocked = false;
                                break;
                            }
                        }
                        if (!allUnlocked) {
                            SharedPrefs.save(activity, "test 1 round unlock", false);
                        } else {
                            SharedPrefs.save(activity, "test 1 round unlock", true);
                        }
                    }
                }
            }
            return null;
        }

        protected void onPostResult(Void result) {
            super.onPostExecute(result);
            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0) {
                // This works from the totalDiamonds field, not the stored balance. For example, a
                // field value of 5 stores 2.
                int remainingDiamonds = totalDiamonds - 3;
                diamondText.setText("" + remainingDiamonds);
                SharedPrefs.save(activity, "total diamond", remainingDiamonds);
                set_all_rounds_offline(roundList,allRoundList);

            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // confirmDialog is cleared so a later confirmation can be created.
            confirmDialog = null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onPostResult(result);
        }
    }

    /**
     * Does the loading part of offline_data on a worker thread. It loads the cached stage JSON and
     * image queue, or rebuilds the queue from the question rows, and starts the download.
     * onPostResult runs tooltipDialog and openDialog.
     */
    private  class offline_data_async extends AsyncTask<String, Void, Void> {

        int roundPosition;
        int stagePosition;
        Boolean showTooltip;

        public offline_data_async(int roundPosition, boolean showTooltip,int stagePosition) {
            this.showTooltip = showTooltip;
            this.roundPosition = roundPosition;
            this.stagePosition = stagePosition;
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {

                // As in offline_data, a non-empty Share image list means the data is loaded, and
                // the loading is skipped.
                if( ( Share.download_Images_List == null || Share.download_Images_List.size() == 0)) {

                    offline_stageDataList.clear();
                    try {
                        String key_json = SharedPrefs.getString(activity, "key_game_api_all_data", "null");
                        if (!key_json.equalsIgnoreCase("null")) {
                            Type listType = new TypeToken<ArrayList<BeginerStageDataModel>>() {
                            }.getType();
                            offline_stageDataList = gson.fromJson(key_json, listType);
                        }
                        String key_json2 = SharedPrefs.getString(activity, "key_game_api_images", "null");
                        if (!key_json2.equalsIgnoreCase("null")) {
                            Type listType = new TypeToken<ArrayList<DownloadImages>>() {
                            }.getType();
                            offline_list_round_2 = gson.fromJson(key_json2, listType);
                            Log.e(TAG, "offline_data: offline_list_round_2: size: >> " + offline_list_round_2.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (offline_list_round_2!=null && offline_list_round_2.size()>0) {
                        Share.download_Images_List.addAll(offline_list_round_2);

                        if (checkAndRequestPermissions()) {
                            new DownLoadImagesWithPermisssion(offline_list_round_2, roundPosition, showTooltip,stagePosition).execute("");

                        } else {
                            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                        }
                    }
                    else if (offline_stageDataList!=null && offline_stageDataList.size()>0) {

                        // The same saved image base path as offline_data, with the same fixed
                        // fallback.
                        String image_path = SharedPrefs.getString(activity,"image_path","http://203.0.113.10/artwork_translator/assets/images/Learn_language/");
                        offline_list_round_2 = new ArrayList<>();

                            Share.download_Images_List.clear();

                            offline_subStageDataList.clear();
                            offline_subStageList.clear();

                            for (int i = 0; i < offline_stageDataList.size(); i = i + 1) {
                                offline_subStageList.addAll(offline_stageDataList.get(i).getGetSubStageForBeginner());
                            }
                            if (offline_subStageList != null && offline_subStageList.size() > 0) {

                                for (int j = 0; j < offline_subStageList.size(); j = j + 1) {
                                    offline_subStageDataList.addAll(offline_subStageList.get(j).getGetData());
                                }


                                if (offline_subStageDataList != null && offline_subStageDataList.size() > 0) {

                                    for (int k = 0; k < offline_subStageDataList.size(); k = k + 1) {

                                        // Image names come from the answers JSON of "Select Image"
                                        // and "Find Keyword" rows, with the same dedupe rule as
                                        // offline_data.
                                        if (offline_subStageDataList.get(k).getType().equalsIgnoreCase(getString(R.string.select_image))) {

                                            JSONObject jsonObject = new JSONObject(offline_subStageDataList.get(k).getAnswers());
                                            for (int i = 0; i < jsonObject.length(); i = i + 1) {
                                                String imagePath = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(i))));
                                                DownloadImages downloadImages = new DownloadImages();
                                                downloadImages.setImageName(image_path +imagePath);
                                                downloadImages.setImagePath(image_path+imagePath);

                                                if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {

                                                    for (int k2 = 0; k2 < offline_list_round_2.size(); k2 = k2 + 1) {

                                                        if (offline_list_round_2.get(k2).getImagePath().equalsIgnoreCase(downloadImages.getImagePath())) {
                                                            offline_list_round_2.remove(k2);
                                                        }
                                                    }
                                                } else {
                                                    offline_list_round_2 = new ArrayList<>();
                                                }
                                                offline_list_round_2.add(downloadImages);
                                            }
                                        }
                                        if (offline_subStageDataList.get(k).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {


                                            JSONObject jsonObject = new JSONObject(offline_subStageDataList.get(k).getAnswers());
                                            for (int i = 0; i < jsonObject.length(); i = i + 1) {
                                                String imagePath = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(i))));
                                                DownloadImages downloadImages = new DownloadImages();
                                                downloadImages.setImageName(image_path +imagePath);
                                                downloadImages.setImagePath(image_path+imagePath);

                                                if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {

                                                    for (int k2 = 0; k2 < offline_list_round_2.size(); k2 = k2 + 1) {

                                                        if (offline_list_round_2.get(k2).getImagePath().equalsIgnoreCase(downloadImages.getImagePath())) {
                                                            offline_list_round_2.remove(k2);
                                                        }
                                                    }
                                                } else {
                                                    offline_list_round_2 = new ArrayList<>();
                                                }
                                                offline_list_round_2.add(downloadImages);
                                            }
                                        }
                                    }

                                }
                            }
                        if (offline_list_round_2!=null && offline_list_round_2.size()>0) {
                            Share.download_Images_List.addAll(offline_list_round_2);

                            try {
                                // The rebuilt queue is saved so later opens can download it
                                // directly.
                                String jsonString = gson.toJson(offline_list_round_2);
                                SharedPrefs.save(activity, "key_game_api_images", jsonString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            Log.e(TAG, "offline_data:2  offline_list_round_2 size >> " + offline_list_round_2.size());
                            if (checkAndRequestPermissions()) {
                                new DownLoadImagesWithPermisssion(offline_list_round_2, roundPosition, showTooltip,stagePosition).execute("");

                            } else {
                                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                            }
                        }
                        }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "offline_data:2 Exception >> " + e );
            }
            return null;
        }

        protected void onPostResult(Void result) {

            super.onPostExecute(result);
            if (Share.download_Images_List != null || Share.download_Images_List.size() > 0) {
                hideProgressDialog();
                Log.e(TAG, "offline_data:2 already loaded >>>> " );
                try {
                    // tooltipDialog runs first so openDialog shows the current stage name and
                    // "done/total".
                    tooltipDialog(roundPosition, showTooltip);
                    openDialog(roundPosition, appName, dialogSubtitle,stagePosition);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected void onPreExecute() {
            if (Share.download_Images_List != null || Share.download_Images_List.size() > 0) {
                ShowProgressDialog(BeginnerActivity.this, "Please Wait...");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onPostResult(aVoid);
        }
    }
}
