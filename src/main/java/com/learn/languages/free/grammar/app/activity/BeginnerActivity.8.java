package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.model.BeginerStageDataModel;
import com.learn.languages.free.grammar.app.model.DataGameObject1;
import com.learn.languages.free.grammar.app.model.DownloadImages;
import com.learn.languages.free.grammar.app.model.RoundDataModel;
import com.learn.languages.free.grammar.app.model.SubStageModel;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    DatabaseAdapter databaseAdapter;
    TextView diamondText;
    TextView coinCountView;
    Dialog activeDialog;
    Dialog purchaseDialog;
    private Activity activity;
    ProgressDialog progressDialog;
    BillingProcessor billingProcessor;
    private FirebaseAnalytics mFirebaseAnalytics;
    String appName = "Learn";
    String dialogSubtitle = "1/2";
    int completedCount = 0;
    public String TAG = "TAG";
    int totalDiamonds = 0;
    int totalBonusCoin = 0;
    private int STORAGE_PERMISSION_CODE = 101;
    private int ROUND_STORAGE_PERMISSION_CODE = 201;
    private ArrayList<DownloadImages> offline_list = new ArrayList<>();
    private ArrayList<DownloadImages> round_offline_list = new ArrayList<>();
    ArrayList<RoundDataModel> allRounds = new ArrayList<>();
    private ArrayList<RoundDataModel> roundList = new ArrayList<>();
    ArrayList<SubStageModel> subStageList = new ArrayList<>();
    ArrayList<BeginerStageDataModel> stageList = new ArrayList<>();
    public ArrayList<Integer> saved_sub_stage_id_List = new ArrayList<>();
    int firstScore = 0;
    int savedStageIndex = 0;
    int thirdScore = 0;
    Gson gson = new Gson();
    boolean buyPending = false;
    boolean isSyncing = false;
    public int subStageList_size = 6;
    private int buySuccessDiamonds = 0;

    /**
     * Loads the saved progress of a round, stores the current stage index and updates the
     * stage name and the passed level text.
     *
     * @param sub_stage_id round id
     */

    private void tooltipDialog(int sub_stage_id, boolean isLastRound) {
        try {
            buyPending = false;
            firstScore = 0;
            savedStageIndex = 0;
            thirdScore = 0;
            stageList.clear();
            subStageList.clear();
            saved_sub_stage_id_List.clear();
            stageList = getGetBeginerStageDataList(sub_stage_id);
            subStageList = getSubStageList(sub_stage_id);
            Log.e(TAG, "tooltipDialog: getSubStageList: size >>>> " + subStageList.size());
            Log.e(TAG, "tooltipDialog: getBeginerStageDataList: size >>>> " + stageList.size());

            ArrayList<HashMap<String, String>> all_rounds_progress_hashmapList = new ArrayList<>();
            Type type;
            String json;
            String level_pass = "";
            try {
                String progressbar_key = "save progressbar value" + sub_stage_id;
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

                    appName = stageList.get(savedStageIndex).getStage();
                }
            } else {
                Log.e(TAG, "onResume: saved_sub_stage_id_List: size >>> NULL ");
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
            dialogSubtitle = completedCount + "/" + subStageList_size;
            Log.e(TAG, "tooltipDialog: Level_pass >>>> " + completedCount);
            Log.e(TAG, "tooltipDialog: subStageList_size >>>> " + subStageList_size);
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
        try {
            ArrayList<Integer> saved_sub_stage_id_list = new ArrayList<>();
            ArrayList<DataGameObject1> subStageGameList = new ArrayList<>();
            ArrayList<Integer> subStage_id_List = new ArrayList<>();
            Log.e(TAG, "unlockRound: Share.started_round  >>> " + Share.started_round);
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
                    boolean isPassed = false;
                    String int_Test_key;
                    int i_val = 111;
                    int i_val1 = 111;
                    if (int_rounds_list != null && int_rounds_list.size() > 0) {
                        for (int i = 0; i < int_rounds_list.size(); i++) {
                            if (!isPassed) {
                                String[] unlockTest = int_rounds_list.get(i).getUnlock().split(",");
                                for (int j = 0; j < unlockTest.length; j++) {
                                    if (unlockTest[j].equalsIgnoreCase(String.valueOf(Share.started_round))) {
                                        i_val = i;
                                        i_val1 = j;
                                        isPassed = true;
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                        if (isPassed && i_val != 111) {
                            int_Test_key = "intermediate test_" + (i_val + 101);
                            if (!SharedPrefs.getBoolean(activity, int_Test_key, false)) {
                                String[] roundIds = int_rounds_list.get(i_val).getUnlock().split(",");
                                if (i_val1 + 1 < roundIds.length) {
                                    newRound_unlock(Integer.parseInt(roundIds[(i_val1 + 1)]), int_rounds_list, rounds_list);
                                } else if (i_val + 1 <= int_rounds_list.size()) {
                                    int_Test_key = "intermediate test_" + (i_val + 1 + 101);
                                    if (!SharedPrefs.getBoolean(activity, int_Test_key, false)) {
                                        newRound_unlock(Integer.parseInt(int_rounds_list.get((i_val + 1)).getUnlock().split(",")[0]), int_rounds_list, rounds_list);
                                    }
                                }
                            } else {
                                Log.e(TAG, "unlockRound: test passed out");
                                String[] roundIds = int_rounds_list.get(i_val).getUnlock().split(",");
                                if (roundIds[roundIds.length - 1].equalsIgnoreCase(String.valueOf(Share.started_round))) {
                                    if (i_val + 1 <= int_rounds_list.size()) {
                                        int_Test_key = "intermediate test_" + (i_val + 1 + 101);
                                        if (!SharedPrefs.getBoolean(activity, int_Test_key, false)) {
                                            newRound_unlock(Integer.parseInt(int_rounds_list.get((i_val + 1)).getUnlock().split(",")[0]), int_rounds_list, rounds_list);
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
        onbackbtn();
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.e(TAG, "onBillingError: " + error);
    }

    @Override
    public void onBillingInitialized() {
        Log.e(TAG, "onBillingInitialized: ");
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder;
        switch (view.getId()) {
            case R.id.iv_back:
                onbackbtn();
                break;
            case R.id.iv_change_language:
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
                openPurchaseDialog("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginner);
        activity = BeginnerActivity.this;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (Share.RestartApp(activity)) {
            initActivity();
            findViews();
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        Log.e(TAG, "onDestroy: BeginnerActivity ");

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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownLoadImagesWithPermisssion(offline_list, 1, false, 1).execute("");
            } else {
                new DownLoadImagesWithOutPermisssion().execute("");
                Toast.makeText(this, "Oops you just denied the permission!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == ROUND_STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownLoadRoundsImagesWithPermisssion(round_offline_list, allRounds, roundList).execute("");
            } else {
                Toast.makeText(this, "Oops you just denied the permission!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MainApplication.load_soundPool(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!Share.refresh) {
            try {
                totalBonusCoin = SharedPrefs.getInt(activity, "total bonus coin", 0);
                totalDiamonds = SharedPrefs.getInt(activity, "total diamond", 0);
                coinCountView.setText("" + totalBonusCoin);
                diamondText.setText("" + totalDiamonds);
                ArrayList<RoundDataModel> int_rounds_list = getIntermediateRoundsList();
                ArrayList<RoundDataModel> rounds_list = getBeginnerRoundsList();
                if ((int_rounds_list != null && int_rounds_list.size() > 0) ||
                        (rounds_list != null && rounds_list.size() > 0)) {
                    unlockRound(int_rounds_list, rounds_list);
                }
                if ((int_rounds_list != null && int_rounds_list.size() > 0) ||
                        (rounds_list != null && rounds_list.size() > 0)) {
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
                isSyncing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ask before restarting a round and reset its stage when confirmed
     *
     * @param RoundId round id
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAlertDialog(final int RoundId, final int stageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setMessage("क्या आप वाकई यह राउंड फिरसे शुरू करना चाहते हैं?");
        builder.setPositiveButton("हा", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                buyPending = false;
                resetStage(RoundId, stageName);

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
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
            } else {
                if (progressDialog.isShowing()) {
                    showProgressDialog(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
