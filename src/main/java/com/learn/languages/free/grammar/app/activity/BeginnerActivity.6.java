package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.Gson;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.adapter.UnlockRoundAdapter;
import com.learn.languages.free.grammar.app.api.APIRequest;
import com.learn.languages.free.grammar.app.api.ResponseCallback;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.model.LockRoundList;
import com.learn.languages.free.grammar.app.model.RoundModel;
import com.learn.languages.free.grammar.app.model.VersionDataModel;
import com.learn.languages.free.grammar.app.model.VersionModel;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class BeginnerActivity extends BaseActivity implements View.OnClickListener,BillingProcessor.IBillingHandler  {
    RelativeLayout relativeLayout;
    private Activity activity;
    AlertDialog alertDialog,confirmDialog;
    DatabaseAdapter databaseAdapter;
    String defaultLevelId="1";
    String appName="Learn";
   public String TAG="TAG";
    private ArrayList<VersionDataModel> versionModelArrayList = new ArrayList<>();
    String emptyText="";
    Dialog thirdDialog;
    Gson gson = new Gson();
    public ArrayList<LockRoundList> lockRoundList = new ArrayList<>();

    private void openUnlockRoundDialog() {
        try {
            // Only one unlock list may be open at a time, so any list still showing is closed
            // before this field is pointed at a new dialog.
            if(thirdDialog != null && thirdDialog.isShowing()){
                thirdDialog.dismiss();
            }
            thirdDialog = new Dialog(activity);
            thirdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            thirdDialog.setContentView(R.layout.dialog_unlock_round_list);
            thirdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog takes 80% of each screen dimension. For example, a 1080x1920 screen gives
            // an 864x1536 dialog.
            thirdDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), (int) (getResources().getDisplayMetrics().heightPixels * 0.8));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The current window attributes are copied first so that setAttributes below changes
            // only the size, gravity and animation.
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

            // The adapter shares lockRoundList with the click handler, so a tapped position maps
            // to the same entry that is read below.
            UnlockRoundAdapter adapter = new UnlockRoundAdapter(activity, lockRoundList);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The round name is wrapped in double quotes for display in the confirmation
                    // message.
                    final String round_name = ("\"") + lockRoundList.get(i).getRound_name() + ("\"");
                    final int round_id = lockRoundList.get(i).getRound_id();
                    String msg_en = ("Are you sure you want to unlock " + round_name.toUpperCase() + " round?");
                    String msg_hi = ("क्या आप वाकई " + round_name + " राउंड अनलॉक करना चाहते हैं?");
                    if (!isAlertDialogShowing(confirmDialog)) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialog = alertDialogBuilder.create();

                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setMessage(msg_hi);
                        alertDialogBuilder.setPositiveButton("हा", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both the confirmation and the list dialog are closed before the
                                // unlock task starts, so neither stays on screen over its result.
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

                        alertDialog = alertDialogBuilder.show();
                        alertDialog.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void rate_app() {
        try {
            // The market scheme opens the store app directly.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            // When no app can handle the market scheme, the same listing opens through the web URL
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
    private void resetStage(int stageID,int pageNo) {
        new resetoffline(stageID,pageNo).execute();
    }

    // Refreshes the stored version details, then continues with either the test rounds or the regular data load
    private void saveApiVersion(int stageID, String stageName, boolean isLock, int price, boolean canRoundUnlock, boolean isAvalable_in_test_rounds){
        // On failure, on success and on a thrown exception, loading always continues to
        // save_rounds or callDataApi, so the version refresh never blocks it. A success that is
        // not a VersionModel, or a String success, does not continue.
        new APIRequest().getVersionCodeResponse(new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object object) {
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
                            // If serialization throws, emptyText keeps its previous value, and
                            // that value can still be saved below.
                            emptyText = gson.toJson(versionModel.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // ArrayList.addAll throws on a null collection. The catch below then still
                        // continues the load.
                        versionModelArrayList.addAll(versionModel.getData());
                        // Version details are stored only when the response has data. Test rounds
                        // and regular rounds use separate preference keys.
                        if(versionModelArrayList != null && versionModelArrayList.size() >0){
                            try {
                                if(isAvalable_in_test_rounds){
                                    SharedPrefs.save(activity, "update save test rounds details", emptyText);
                                }else {
                                    SharedPrefs.save(activity, "update save rounds details", emptyText);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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
     * The file name is imageList at pos, so pos must be a valid index. The path is returned even
     * if writing failed.
     */
    private String saveImage(Bitmap finalBitmap, int pos, String parentDir, ArrayList<String> imageList) {
        String fname = imageList.get(pos);
        // The folder name starts with a dot, which keeps it out of normal file listings. mkdirs
        // creates any missing parent folders.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/" + parentDir);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, fname);
        String path = file.getAbsolutePath();

        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Fetches the rounds and stores each one in the database, then starts save_test_data. An empty
     * response, a failure or any exception hides the progress dialog and shows the no-internet
     * message instead.
     */
    private void save_rounds(int stageID, String stageName, boolean canRoundUnlock){
        try {
            // The shared list is cleared before the request so that it holds only the rounds from
            // this response.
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
                            Share.Test_roundDataList.addAll(roundModel.getData());
                            Log.e(TAG, "save_rounds:: ResponseSuccessCallBack: roundDataList size >>>> " + Share.Test_roundDataList.size());
                            if (Share.Test_roundDataList == null || Share.Test_roundDataList.size() == 0) {
                            } else {
                                for(int i = 0; i< Share.Test_roundDataList.size(); i++){
                                    databaseAdapter.insertRoundData(Share.Test_roundDataList.get(i).getId(), Share.Test_roundDataList.get(i).getLevelId(),Share.Test_roundDataList.get(i).getName(),Share.Test_roundDataList.get(i).getUnlock(),Share.Test_roundDataList.get(i).getImage());
                                }
                            }
                            if(Share.Test_roundDataList == null || Share.Test_roundDataList.size() <=0){
                                hideProgressDialog();
                                noInternet(activity);
                            }else{
                                // save_test_data runs only after every round row has been
                                // inserted.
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
}
