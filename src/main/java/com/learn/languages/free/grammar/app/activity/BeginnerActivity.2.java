package com.learn.languages.free.grammar.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.model.BeginerStageDataModel;
import com.learn.languages.free.grammar.app.model.RoundDataModel;
import com.learn.languages.free.grammar.app.model.RoundModel;
import com.learn.languages.free.grammar.app.model.SubStageModel;
import com.learn.languages.free.grammar.app.model.VersionDataModel;
import com.learn.languages.free.grammar.app.model.VersionModel;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    private Activity activity;

    public String TAG = "TAG";

    int currentDataIndex = 1;

    String appName = "Learn";

    ImageView backButton, changeLanguageButton;
    TextView headerText, coinCountView, diamondText;

    RelativeLayout relativeLayout;

    private LinearLayout ll_main_layout;

    private File[] allFiles;
    private List<String> listPermissionsNeeded = new ArrayList<>();


    private ArrayList<RoundDataModel> roundList = new ArrayList<>();
    private ArrayList<BeginerStageDataModel> offline_stageDataList = new ArrayList<>();
    private ArrayList<VersionDataModel> versionModelArrayList = new ArrayList<>();
    String emptyText = "";
    ArrayList<SubStageModel> subStageList = new ArrayList<>();
    Gson gson = new Gson();
    ArrayList<VersionDataModel> savedVersionList = new ArrayList<>();
    DatabaseAdapter databaseAdapter;

    String defaultLevelId = "1";

    LinearLayout diamondLayout, coinsLayout;

    private void callRoundApi() {

        // Level 2 here matches the prefs key and database level used for the intermediate and test
        // round lists.
        new APIRequest().getRoundApiResponse(2, new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object ojb) {
                Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
            }

            @Override
            public void ResponseSuccessCallBack(Object ojb) {
                Log.e(TAG, "callRoundApi ResponseSuccessCallBack: ");
                if (ojb instanceof RoundModel) {
                    try {
                        roundList.clear();

                        RoundModel model = (RoundModel) ojb;
                        roundList.addAll(model.getData());

                        try {
                            String roundListJson = gson.toJson(model.getData());
                            // Cached JSON is the last fallback for level 2 round lists when the
                            // database has no rows.
                            SharedPrefs.save(activity, "key_game_api_round_level_2", roundListJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (roundList != null && roundList.size() > 0) {
                            for (int i = 0; i < roundList.size(); i++) {
                                databaseAdapter.insertRoundData(roundList.get(i).getId(), roundList.get(i).getLevelId(), roundList.get(i).getName(), roundList.get(i).getUnlock(), roundList.get(i).getImage());
                            }
                        }

                        // Clears stages drawn earlier so rebuilding does not duplicate rows.
                        if (ll_main_layout.getChildCount() > 0) {
                            ll_main_layout.removeAllViews();
                        }

                        addAllStages(roundList);

                    } catch (Exception e) {
                        // Any failure while handling the data clears the round flag and shows an
                        // alert that closes the screen.
                        SharedPrefs.save(activity, "round API key", false);
                        Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseSuccessCallBack(String ojb) {
                // The string form of the response only logs.
                Log.e(TAG, "callRoundApi ResponseSuccessCallBack: ");
            }
        });

    }

    private boolean checkAndRequestPermissions() {
        // Cleared first so repeated checks do not pile up duplicate entries.
        listPermissionsNeeded.clear();

        int permissionCameraSpace = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCameraSpace1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCameraSpace != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCameraSpace1 != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        Log.e("TAG", "listPermissionsNeeded===>" + listPermissionsNeeded);

        // True only when both read and write storage access are granted; the missing ones stay in
        // listPermissionsNeeded for a later request.
        if (!listPermissionsNeeded.isEmpty()) return false;

        return true;
    }

    // Compares the saved version codes with the server's and reloads the round data when they differ
    private void checkApiVersion(int currentIndex, int pos, boolean isReset, boolean isTest, String apiKey, int clickedPos) {

        new APIRequest().getVersionCodeResponse(new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object ojb) {
                // Without a server answer, the test or regular data already stored on the device
                // is shown instead.
                if (isTest) {
                    offline_Testdata(pos, currentIndex);
                } else {
                    offline_data(currentIndex, isReset, clickedPos);
                }
            }

            @Override
            public void ResponseSuccessCallBack(Object ojb) {
                Log.e(TAG, "checkApiVersion ResponseSuccessCallBack: ");
                String newCode = "";
                boolean exists = false;
                if (ojb instanceof VersionModel) {
                    try {

                        versionModelArrayList.clear();

                        VersionModel model = (VersionModel) ojb;
                        Log.e(TAG, "checkApiVersion getResponseMessage >>>> " + model.getResponseMessage());

                        try {
                            // emptyText holds the server's version list as JSON; it is written to
                            // preferences only on a first run.
                            emptyText = gson.toJson(model.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        versionModelArrayList.addAll(model.getData());

                        // If the server returns no versions, or the saved list parses empty,
                        // nothing is loaded here and no fallback runs; exceptions below are only
                        // printed.
                        if (versionModelArrayList != null && versionModelArrayList.size() > 0) {
                            String json;
                            if (isTest) {
                                json = SharedPrefs.getString(activity, "update save test rounds details", "null");
                            } else {
                                json = SharedPrefs.getString(activity, "update save rounds details", "null");
                            }

                            // The "null" default marks a first run with no saved baseline; it also
                            // matches a stored literal "null", which Gson writes when the server
                            // data is null. In that case the server list becomes the baseline and
                            // cached data is shown without comparing codes.
                            if (json.equalsIgnoreCase("null")) {
                                try {
                                    if (isTest) {
                                        SharedPrefs.save(activity, "update save test rounds details", emptyText);
                                        offline_Testdata(pos, currentIndex);
                                    } else {
                                        SharedPrefs.save(activity, "update save rounds details", emptyText);
                                        offline_data(currentIndex, isReset, clickedPos);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String old_saved_code = "";
                                // The TypeToken keeps the generic element type so Gson builds
                                // VersionDataModel items rather than plain maps.
                                Type VersionArrayList = new TypeToken<ArrayList<VersionDataModel>>() {
                                }.getType();
                                if (savedVersionList != null && savedVersionList.size() > 0) {
                                    savedVersionList.clear();
                                }

                                savedVersionList = gson.fromJson(json, VersionArrayList);
                                if (savedVersionList != null && savedVersionList.size() > 0) {
                                    for (int i = 0; i < savedVersionList.size(); i++) {
                                        String api_code = "";
                                        String saved_code = "";
                                        // Round ids are compared as strings, so currentIndex 3
                                        // matches a saved roundId of "3".
                                        if (savedVersionList.get(i).getRoundId().equalsIgnoreCase(String.valueOf(currentIndex))) {
                                            saved_code = savedVersionList.get(i).getCode();
                                            for (int j = 0; j < versionModelArrayList.size(); j++) {
                                                if (versionModelArrayList.get(j).getRoundId().equalsIgnoreCase(String.valueOf(currentIndex))) {
                                                    api_code = versionModelArrayList.get(j).getCode();
                                                    newCode = versionModelArrayList.get(j).getCode();
                                                    if (((saved_code != null) || (!saved_code.isEmpty())) || ((api_code != null) || (!api_code.isEmpty()))) {
                                                        if (!saved_code.equalsIgnoreCase(api_code)) {
                                                            exists = true;

                                                            // Keeps the code that was replaced so it can be
                                                            // logged next to the new one.
                                                            old_saved_code = savedVersionList.get(i).getCode();

                                                            // Replaces this round's saved entry with the
                                                            // server's id, round id and code; the new entry is
                                                            // appended at the end of the list.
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
                                    // When no code differed, the old value falls back to the
                                    // server code so both logged values match.
                                    if (old_saved_code.isEmpty()) {
                                        old_saved_code = newCode;
                                    }

                                    Log.e(TAG, "ResponseSuccessCallBack: old_saved_code >> " + old_saved_code);
                                    Log.e(TAG, "ResponseSuccessCallBack: new_code >> " + newCode);

                                    // A changed code forces a fresh load; otherwise the cached
                                    // data for this round is reused.
                                    if (exists) {
                                        if (isTest) {
                                            save_rounds(pos, apiKey, true);
                                        } else {
                                            // Tag built from the round, e.g. currentIndex 3 gives
                                            // "API Loaded3".
                                            String strIndex = "API Loaded" + currentIndex;
                                            callDataApi(currentIndex, strIndex, isReset, clickedPos, true);
                                        }
                                    } else {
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
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseSuccessCallBack(String ojb) {
                Log.e(TAG, "checkApiVersion ResponseSuccessCallBack: ");
            }

        });
    }

    /**
     * Both branches work on currentDataIndex. The test branch runs the version check as a regular,
     * reset load with pos 1 and falls back to offline data without a connection; the other branch
     * saves the version and shows the no-internet notice when offline.
     */
    private void check_load_rounds(boolean isTest, String apiKey, int pos, int clickedPos) {
        try {
            if (isTest) {
                if (NetworkManager.isInternetConnected(getApplicationContext())) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    checkApiVersion(currentDataIndex, 1, true, false, "", clickedPos);
                } else {
                    offline_data(currentDataIndex, true, clickedPos);
                }
            } else {
                if (NetworkManager.isInternetConnected(getApplicationContext())) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    saveApiVersion(currentDataIndex, apiKey, true, clickedPos, false, false);
                } else {
                    noInternet(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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


    /**
     * The context must be an Activity; any other context throws a ClassCastException that is
     * caught, and nothing is finished.
     */
    public static void finish_beginner_activity(Context context) {
        try {
            Activity activity = (Activity) context;
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get Round List Data

    private ArrayList<RoundDataModel> getBeginnerRoundsList() {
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
     * Scans a hidden folder under the external storage root and keeps only .jpg, .jpeg and .png
     * files.
     */
    private void getData(String type) {
        Share.downloaded_image_from_storage.clear();
        File file = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/" + type);
        if (file.exists()) {
            allFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });

            // Arrays.asList is backed by allFiles, so this sorts the array itself, oldest
            // modification time first.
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
                // Only the "LearnLanguages" folder fills the shared list; for any other type it
                // stays empty after the clear.
                if (type.equalsIgnoreCase("LearnLanguages")) {
                    for (int z = 0; z < allFiles.length; z++) {
                        // Underscores become dots and ".jpg" is dropped, so
                        // "com_learn_languages_free_grammar_app.jpg" becomes this app's package
                        // name and is skipped. A .png with that name keeps its extension and is
                        // not skipped.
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

    private void getData_2(String type) {
        Share.downloaded_round_image_from_storage.clear();
        // Same scan as getData, one folder deeper, filling the round image list.
        File file = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/LearnLanguages/" + type);
        if (file.exists()) {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });

            // Sorts the files array in place through its list view, oldest first.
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
                // as in getData.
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
     * Substages come from the database for round i; when it has none, the stage data is searched
     * instead.
     */
    private ArrayList<SubStageModel> getSubStageList(int i) {
        try {
            ArrayList<SubStageModel> subStageArrayList = new ArrayList<>();
            ArrayList<SubStageModel> subStageArrayListTemp = databaseAdapter.getAllSubStageList(i);
            if (subStageArrayListTemp == null || subStageArrayListTemp.size() == 0) {
                subStageArrayListTemp = new ArrayList<>();
                offline_stageDataList = getGetBeginerStageDataList(i);
                if (offline_stageDataList != null && offline_stageDataList.size() > 0) {
                    for (int j = 0; j < offline_stageDataList.size(); j++) {
                        // The fallback list can hold every round, so only entries for round i are
                        // appended to subStageList.
                        if (offline_stageDataList.get(j).getRoundId() == i) {
                            subStageList.addAll(offline_stageDataList.get(j).getGetSubStageForBeginner());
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
     * The database is filtered by currentId, but the saved-JSON fallback holds all stage data
     * unfiltered, so callers must filter by round id.
     */
    private ArrayList<BeginerStageDataModel> getGetBeginerStageDataList(int currentId) {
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
     * Same lookup order as the beginner list, but reads the intermediate cache, level 2 rows and
     * the level 2 JSON key.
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
     * Reads the test round cache first, then falls back to the same level 2 database rows and JSON
     * as the intermediate list.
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

    private int getRound_id(int i) {
        try {
            int round_id = 1;
            if (Share.Test_roundDataList != null && Share.Test_roundDataList.size() > 0) {
                // Positions for this lookup start at 101, so 101 maps to the first cached round
                // and 103 to the third; a position below 101 or past the end throws and falls
                // through to the default of 1.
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

                // Same 101-based offset as the cached branch, applied to the database or
                // saved-JSON list of level 2 rounds.
                round_id = roundDataList.get((i - 101)).getId();
            }
            return round_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including an out-of-range position or an unreadable saved list, yields
        // round id 1.
        return 1;
    }

}
