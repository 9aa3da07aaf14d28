package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hsalf.smilerating.SmileRating;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.demo.FragmentActivity;
import com.learn.languages.free.grammar.app.model.BeginerStageDataModel;
import com.learn.languages.free.grammar.app.model.DownloadImages;
import com.learn.languages.free.grammar.app.model.SubStageDataModel;
import com.learn.languages.free.grammar.app.model.SubStageModel;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * When true, openDialog shows an alert instead of the round dialog.
     */
    boolean buyPending = false;
    Typeface typeface;
    RelativeLayout relativeLayout;
    private Activity activity;
    /**
     * The level passed to the game screen is this value plus one.
     */
    int completedCount = 0;
    public String TAG = "TAG";
    private List<String> listPermissionsNeeded = new ArrayList<>();
    private int STORAGE_PERMISSION_CODE = 101;
    private ArrayList<DownloadImages> offline_list_round_2 = new ArrayList<>();
    private ArrayList<BeginerStageDataModel> offline_stageDataList = new ArrayList<>();
    private ArrayList<SubStageModel> offline_subStageList = new ArrayList<>();
    private ArrayList<SubStageDataModel> offline_subStageDataList = new ArrayList<>();
    Gson gson = new Gson();

    /**
     * Builds the list of images the beginner stages need and starts downloading them. This runs
     * only while Share.download_Images_List is empty; once it holds entries, the tooltip and round
     * dialog open at once instead.
     */
    private void offline_data(final int round_Id, boolean check_sub_stage, int level) {
        try {
            if (Share.download_Images_List == null || Share.download_Images_List.size() == 0) {

                offline_stageDataList.clear();
                try {
                    String response = SharedPrefs.getString(activity, "key_game_api_all_data", "null");

                    // equalsIgnoreCase means a stored "NULL" or "Null" is treated the same as a
                    // missing value.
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

                // A cached image list takes precedence; the stage data is parsed for images only
                // when no cached list exists.
                if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {
                    Share.download_Images_List.addAll(offline_list_round_2);
                    // The download starts only if permissions are already granted; otherwise this
                    // call only asks for them with request code STORAGE_PERMISSION_CODE.
                    if (checkAndRequestPermissions()) {
                        new DownLoadImagesWithPermisssion(offline_list_round_2, round_Id, check_sub_stage, level).execute("");
                    } else {
                        ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
                    }
                } else {
                    if (offline_stageDataList != null && offline_stageDataList.size() > 0) {
                        // Names are appended to this base with no separator, so a stored base must
                        // end with a slash. For example, a base ending in "/images/" plus "a.png"
                        // gives ".../images/a.png".
                        String image_path = SharedPrefs.getString(activity, "image_path",
                                "http://203.0.113.10/artwork_translator/assets/images/Learn_language/");

                        // These lists are reset before rebuilding so that repeated calls do not
                        // pile up entries from earlier runs.
                        offline_list_round_2 = new ArrayList<>();
                        Share.download_Images_List.clear();
                        offline_subStageDataList.clear();
                        offline_subStageList.clear();
                        // The stages are flattened to sub-stages, and the sub-stages to their data
                        // items, before the image scan.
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
                                // Only "select image" and "find keyword" items are scanned for
                                // images. Their answers field is a JSON object whose every value
                                // is an image file name; the keys are not used.
                                if (offline_subStageDataList.get(j).getType().equalsIgnoreCase(getString(R.string.select_image))) {
                                    String ques = offline_subStageDataList.get(j).getAnswers();

                                    // Malformed answers JSON throws here, and the outer catch then
                                    // abandons the whole build: nothing is saved and no download
                                    // starts.
                                    JSONObject jsonObject = new JSONObject(ques);

                                    for (int k = 0; k < jsonObject.length(); k++) {

                                        String string = String.valueOf(jsonObject.get(String.valueOf(jsonObject.names().get(k))));
                                        DownloadImages value_images = new DownloadImages();

                                        // Both name and path hold the full URL, and the duplicate
                                        // check below compares the path ignoring case.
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

                        // The derived list is saved under "key_game_api_images" so that a later
                        // call takes the cached branch instead of reparsing all stages.
                        if (offline_list_round_2 != null && offline_list_round_2.size() > 0) {
                            Share.download_Images_List.addAll(offline_list_round_2);
                            // A failed save is only logged; the download below still starts.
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
                        }
                    }
                }
            } else {
                // The images were already gathered, so the method goes straight to the round
                // dialogs.
                hideProgressDialog();
                Log.e(TAG, "offline_data:2 already loaded >>>> ");
                try {
                    tooltipDialog(round_Id, check_sub_stage);
                    // The appName and dialogSubtitle fields supply the dialog's title and
                    // subtitle.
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
     * The exit and rating dialog appears only after one of the two progress flags has been set;
     * before that, back simply closes the activity.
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
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.new_exit_dialog);
            SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);
            Button yes = (Button) dialog.findViewById(R.id.btn_yes);
            Button no = (Button) dialog.findViewById(R.id.btn_no);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent a = new Intent(Intent.ACTION_MAIN);
                    a.addCategory(Intent.CATEGORY_HOME);
                    // Sends the user to the home screen with a cleared task before the process is
                    // ended.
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
                        // While offline, "Yes" does nothing and the dialog stays open.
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

                    // Only GOOD and GREAT lead to the rating flow; lower scores just show a
                    // thank-you toast. The dialog stays open in both cases.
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


    Dialog mDialog;
    String appName = "Learn";
    /**
     * The default subtitle shown on the round dialog.
     */
    String dialogSubtitle = "1/2";

    /**
     * Shows the start-round dialog. When buyPending is set, an alert is shown instead.
     */
    private void openDialog(final int round_Id, String levelName, String roundNumber, int openRoundLevel) {
        try {
            if (buyPending) {
                Toast.makeText(activity, "This stage is already completed", Toast.LENGTH_SHORT).show();
                showAlertDialog(round_Id, openRoundLevel);
            } else {
                // Any earlier round dialog is dismissed first so that only one mDialog is ever on
                // screen.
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
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // These attributes are copied from the window and then overridden, so the final
                // size is wrap-content width by full height. This replaces the match-parent width
                // set above.
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(mDialog.getWindow().getAttributes());
                wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.NO_GRAVITY;
                wmlp.windowAnimations = R.style.DialogAnimation;

                mDialog.getWindow().setAttributes(wmlp);
                mDialog.setCancelable(true);
                // Back can still cancel the dialog, but a touch outside it cannot.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();

                LinearLayout ll_dialog_text = (LinearLayout) mDialog.findViewById(R.id.ll_start);
                LinearLayout ll_level_complete = (LinearLayout) mDialog.findViewById(R.id.ll_level_complete);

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

                        // Shared game state is reset so that answers and wrong-answer records from
                        // a previous round do not carry into this one.
                        Share.sub_stage_id = 1111;
                        Share.openGame = 0;

                        Share.sub_Stage_GameList.clear();
                        Share.Wrong_Ans_sub_Stage_GameList.clear();
                        Share.hashMap_Wrong_Que.clear();
                        Share.Wrong_Ans_List.clear();
                        Share.started_round = round_Id;

                        // The level passed on is one past the completed count; for example, 2
                        // completed gives level 3.
                        startActivity(new Intent(activity, FragmentActivity.class).putExtra("round_id", round_Id).putExtra("level", completedCount + 1));
                        // Dismissed after launching so the dialog is gone when the user returns.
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

}
