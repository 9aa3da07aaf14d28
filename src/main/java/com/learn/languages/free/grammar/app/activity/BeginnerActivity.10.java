package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.api.APIRequest;
import com.learn.languages.free.grammar.app.api.ResponseCallback;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.model.BeginerStageDataModel;
import com.learn.languages.free.grammar.app.model.DownloadImages;
import com.learn.languages.free.grammar.app.model.InterMediateTest_1;
import com.learn.languages.free.grammar.app.model.InterMediateTest_1DataModel;
import com.learn.languages.free.grammar.app.model.RoundDataModel;
import com.learn.languages.free.grammar.app.model.SubStageDataModel;
import com.learn.languages.free.grammar.app.model.SubStageModel;
import com.learn.languages.free.grammar.app.model.VersionDataModel;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * Background tasks of BeginnerActivity that load offline stage data, save test data
 * and unlock rounds with diamonds.
 */
public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    RelativeLayout relativeLayout;
    private Activity activity;
    DatabaseAdapter databaseAdapter;
    TextView diamondText;
    AlertDialog confirmDialog;
    String numberText = "1";
    String appName = "Learn";
    String dialogSubtitle = "1/2";
    public String TAG = "TAG";
    int totalDiamonds = 0;
    private List<String> listPermissionsNeeded = new ArrayList<>();
    private int STORAGE_PERMISSION_CODE = 101;
    private ArrayList<DownloadImages> offline_list_round_2 = new ArrayList<>();
    ArrayList<RoundDataModel> allRounds = new ArrayList<>();
    private ArrayList<BeginerStageDataModel> offline_stageDataList = new ArrayList<>();
    private ArrayList<SubStageModel> offline_subStageList = new ArrayList<>();
    private ArrayList<SubStageDataModel> offline_subStageDataList = new ArrayList<>();
    String emptyText = "";
    Gson gson = new Gson();
    ArrayList<InterMediateTest_1DataModel> intermediateTestList = new ArrayList<>();
    ArrayList<VersionDataModel> savedVersionList = new ArrayList<>();

    private  class YourAsyncTask extends AsyncTask<ArrayList<RoundDataModel>,Void,Void> {
        private ProgressDialog innerdialog;
        ArrayList<RoundDataModel> roundList2 = new ArrayList<>();

        @Override
        protected Void doInBackground(ArrayList<RoundDataModel>... lists) {
            // allRounds is replaced, not appended to. The task must be executed with two lists:
            // the first becomes allRounds and the second roundList2.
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

        protected void onPostResult(Void result) {
            // The rounds are drawn before the non-cancelable dialog is dismissed, so the user
            // cannot act on a half-built list.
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
                // This list is an activity field, so it is cleared at the start of each run.
                // Otherwise rows from a previous round would be inserted again.
                intermediateTestList.clear();
                // Round positions start at 101, so this maps them to list indexes: 101 reads index
                // 0 and 103 reads index 2. A position below 101 or past the list end throws, which
                // the outer catch treats as a network failure.
                int position = roundPosition - 101;
                roundId = Share.Test_roundDataList.get(position).getId();

                Log.e(TAG, "doInBackground: save_test_data:: round_id >> " + roundId);

                // The request completes through its callbacks rather than within this method, so
                // doInBackground returns before any data is stored. The progress dialog is hidden
                // only inside the callbacks.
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
                            // Results of any other type are ignored.
                            if (result instanceof InterMediateTest_1) {
                                InterMediateTest_1 mediateTest_1 = (InterMediateTest_1) result;
                                intermediateTestList.addAll(mediateTest_1.getData());
                                Log.e(TAG, "save_data::  ResponseSuccessCallBack: TestDataList size >>>> " + intermediateTestList.size());
                                if (intermediateTestList != null && intermediateTestList.size() != 0) {
                                    // The unlock list is stored once per response, keyed by the
                                    // round id of the first test item, before the individual test
                                    // rows are written.
                                    databaseAdapter.insertUnlockRounds(intermediateTestList.get(0).getRoundId(), mediateTest_1.getUnlock());

                                    for (int i = 0; i < intermediateTestList.size(); i = i + 1) {

                                        databaseAdapter.insertTestData(intermediateTestList.get(i).getType(), intermediateTestList.get(i).getQuestion(), intermediateTestList.get(i).getAnswers(),
                                                intermediateTestList.get(i).getCorrectAnswer(), intermediateTestList.get(i).getRoundId(), intermediateTestList.get(i).getPosition());
                                    }
                                }


                                if (intermediateTestList != null && intermediateTestList.size() > 0) {

                                    hideProgressDialog();
                                    // The test key is marked true only after a non-empty response
                                    // has been written to the database. An empty response leaves
                                    // it unset, so the data is fetched again next time.
                                    SharedPrefs.save(activity, testKey, true);
                                    if (updateRounds) {

                                        // The saved version list is written back only when this
                                        // run was started as an update and the list holds entries.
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

        protected void onPostResult(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Void result) {
            onPostResult(result);
        }
    }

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

            // With no unlocked ids nothing is saved here, and the post step deducts no diamonds.
            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0) {

                String jsonString = gson.toJson(unlockedRoundIds);
                SharedPrefs.save(activity, "unlock diamond rounds", jsonString);

                // Once the flag has been stored as true, the check is skipped on later unlocks. A
                // false flag is re-evaluated every time.
                boolean allUnlocked = SharedPrefs.getBoolean(activity, "test 1 round unlock", false);

                if (!allUnlocked) {
                    if (roundList != null && roundList.size() > 0) {
                        allUnlocked = false;
                        // The first round's unlock field is a comma-separated list of round ids.
                        // The test counts as fully unlocked only when every id is either 1 or in
                        // unlockedRoundIds. For example, "1,4,7" with unlocked ids [4,7] gives
                        // true, while [4] stops at 7 and gives false. Each entry must be plain
                        // digits, because Integer.parseInt throws on spaces or other characters
                        // and nothing here catches it.
                        String[] unlockedTest1 = roundList.get(0).getUnlock().split(",");
                        for (int k = 0; k < unlockedTest1.length; k = k + 1) {
                            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0) {
                                boolean foundItem = false;
                                for (int j = 0; j < unlockedRoundIds.size(); j = j + 1) {
                                    // get(j) is an Integer unboxed against an int, so this
                                    // compares values, not references.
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
                // Each unlock costs 3 diamonds, taken from totalDiamonds as it stands when this
                // runs. For example, 10 leaves 7, and the result is shown and saved under "total
                // diamond".
                int remainingDiamonds = totalDiamonds - 3;
                diamondText.setText("" + remainingDiamonds);
                SharedPrefs.save(activity, "total diamond", remainingDiamonds);
                // The rounds are redrawn on the UI thread only after the unlock ids have been
                // saved in the background step.
                set_all_rounds_offline(roundList,allRoundList);

            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared so a new confirmation dialog can be created for the next unlock.
            confirmDialog = null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onPostResult(result);
        }
    }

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

                // The images are gathered only when the shared image list is empty. Otherwise the
                // task goes straight to the dialogs in the post step.
                if( ( Share.download_Images_List == null || Share.download_Images_List.size() == 0)) {

                    offline_stageDataList.clear();
                    try {
                        String key_json = SharedPrefs.getString(activity, "key_game_api_all_data", "null");
                        // The string "null" is the default that marks a missing cached value in
                        // SharedPrefs.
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
                    // A cached image list takes priority. The list is rebuilt from stage data only
                    // when no cached list exists.
                    if (offline_list_round_2!=null && offline_list_round_2.size()>0) {
                        Share.download_Images_List.addAll(offline_list_round_2);

                        // The download starts only when permissions are already held. Otherwise
                        // they are requested with STORAGE_PERMISSION_CODE so the result can be
                        // matched to this request.
                        if (checkAndRequestPermissions()) {
                            new DownLoadImagesWithPermisssion(offline_list_round_2, roundPosition, showTooltip,stagePosition).execute("");

                        } else {
                            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                        }
                    }
                    else if (offline_stageDataList!=null && offline_stageDataList.size()>0) {

                        // The default base URL applies only when no image_path has been saved.
                        // Each image name from the answers is appended to it.
                        String image_path = SharedPrefs.getString(activity,"image_path","http://203.0.113.10/artwork_translator/assets/images/Learn_language/");
                        offline_list_round_2 = new ArrayList<>();

                            // The shared list is cleared before the rebuild so entries are not
                            // added twice.
                            Share.download_Images_List.clear();

                            offline_subStageDataList.clear();
                            offline_subStageList.clear();

                            // The tree is flattened in order: stages, then their sub-stages, then
                            // each sub-stage's data items.
                            for (int i = 0; i < offline_stageDataList.size(); i = i + 1) {
                                offline_subStageList.addAll(offline_stageDataList.get(i).getGetSubStageForBeginner());
                            }
                            if (offline_subStageList != null && offline_subStageList.size() > 0) {

                                for (int j = 0; j < offline_subStageList.size(); j = j + 1) {
                                    offline_subStageDataList.addAll(offline_subStageList.get(j).getGetData());
                                }


                                if (offline_subStageDataList != null && offline_subStageDataList.size() > 0) {

                                    for (int k = 0; k < offline_subStageDataList.size(); k = k + 1) {

                                        // For select-image and find-keyword items, the answers
                                        // field is a JSON object whose values are image file
                                        // names. Its keys are not used.
                                        if (offline_subStageDataList.get(k).getType().equalsIgnoreCase(getString(R.string.select_image))) {

                                            // Malformed answers JSON throws here. The outer catch
                                            // then ends the whole rebuild, so nothing is cached or
                                            // downloaded.
                                            JSONObject jsonObject = new JSONObject(offline_subStageDataList.get(k).getAnswers());
                                            for (int i = 0; i < jsonObject.length(); i = i + 1) {
                                                String imagePath = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(i))));
                                                DownloadImages downloadImages = new DownloadImages();
                                                downloadImages.setImageName(image_path +imagePath);
                                                downloadImages.setImagePath(image_path+imagePath);

                                                if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {

                                                    for (int k2 = 0; k2 < offline_list_round_2.size(); k2 = k2 + 1) {

                                                        // Any existing entry with the same path, compared
                                                        // case-insensitively, is removed before the new one
                                                        // is appended. The list therefore never holds two
                                                        // copies of a path, and each path keeps the position
                                                        // of its last occurrence.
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
                                String jsonString = gson.toJson(offline_list_round_2);
                                // Caching the built list means later runs take the first branch
                                // and skip the rebuild.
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
                    // Exceptions from opening the tooltip or round dialog are logged and
                    // swallowed, so the progress dialog has already been hidden by this point.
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
