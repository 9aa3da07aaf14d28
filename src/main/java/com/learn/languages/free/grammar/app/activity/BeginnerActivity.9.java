package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.model.DownloadImages;
import com.learn.languages.free.grammar.app.model.RoundDataModel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This activity spends diamonds to unlock rounds, resets a round's stored progress, and downloads
 * stage and round images to local folders. Lists and progress are kept in SharedPrefs as JSON
 * text.
 */
public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    RelativeLayout rootLayout;
    String defaultLevelId = "1";
    String appName = "Learn";
    String dialogSubtitle = "1/2";
    TextView diamondText;

    private Activity activity;
    Gson gson = new Gson();
    /**
     * This is the default total of sub-stages, used as the denominator in the round dialog
     * subtitle.
     */
    public int subStageList_size = 6;

    AlertDialog alertDialog;

    private ArrayList<DownloadImages> offline_list = new ArrayList<>();
    private ArrayList<DownloadImages> round_offline_list = new ArrayList<>();

    private ArrayList<RoundDataModel> roundList = new ArrayList<>();

    public String TAG = "TAG";
    int totalDiamonds = 0;

    /**
     * This task adds a round to the unlocked list stored under "unlock diamond rounds", deducts
     * the diamond cost, and refreshes the offline round lists. The dialog cannot be cancelled
     * while it runs.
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
            dialog.setCancelable(false);
            dialog.show();

            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0)
                unlockedRoundIds.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The text "null" is the default and means no unlock list has been stored yet.
                // Otherwise the value is a JSON array of round ids.
                String unlock_round_list_json = SharedPrefs.getString(activity, "unlock diamond rounds", "null");
                if (!unlock_round_list_json.equalsIgnoreCase("null")) {

                    Type listType = new TypeToken<ArrayList<Integer>>() {
                    }.getType();
                    // If the JSON cannot be parsed, the exception is caught and the list keeps its
                    // previous contents. The round is still added below.
                    unlockedRoundIds = gson.fromJson(unlock_round_list_json, listType);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any earlier copy of round_id is removed first, so that after the add below the id
            // appears once, at the end of the list.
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

            // The round lists are read here in the background so that onPostExecute can hand them
            // to set_all_rounds_offline on the UI thread.
            intermediateRounds.addAll(getIntermediateRoundsList());

            beginnerRounds.addAll(getBeginnerRoundsList());

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            super.onPostExecute(success);

            // doInBackground always ends by adding round_id. So whenever onPostExecute runs, this
            // list is non-null and non-empty, and the charge is applied.
            if (unlockedRoundIds != null && unlockedRoundIds.size() > 0) {

                // This works from the totalDiamonds field, which is left unchanged here. Only the
                // label and the stored "total diamond" value move. For example, 5 becomes 2.
                int currentTotalDiamonds = totalDiamonds;

                // unlocking a round costs 3 diamonds
                currentTotalDiamonds = currentTotalDiamonds - 3;

                diamondText.setText("" + currentTotalDiamonds);

                SharedPrefs.save(activity, "total diamond", currentTotalDiamonds);

                String unlockRoundList_json = gson.toJson(unlockedRoundIds);

                SharedPrefs.save(activity, "unlock diamond rounds", unlockRoundList_json);

                set_all_rounds_offline(intermediateRounds, beginnerRounds);
            }


            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            alertDialog = null;
        }
    }

    /**
     * This task resets one round's saved progress, progress-bar value and background. It then
     * reopens that round's dialog at stageIndex.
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

                String str = "save progressbar value" + roundId;
                // Storing the text "null" makes later reads treat this round's progress bar value
                // as absent, the same as the "null" defaults used elsewhere.
                SharedPrefs.save(activity, str, "null");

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

                    // Ids are stored as strings in the map, so the int is turned into text before
                    // comparing.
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

            // After the old entry is removed, the round has a single entry with index 0 and
            // total_stage 0.
            hashMapsList.add(roundHashMap);

            String hashmapToSavedJson = gson.toJson(hashMapsList);
            SharedPrefs.save(activity, "all rounds progress hashmap", hashmapToSavedJson);

            String str = "round background" + roundId;
            // The saved background for the round is cleared in the same way, with the text "null".
            SharedPrefs.save(activity, str, "null");

            Log.e(TAG, "resetStage: set_all_rounds_offline");

            intermediateRounds.addAll(getIntermediateRoundsList());

            beginnerRounds.addAll(getBeginnerRoundsList());

            return null;
        }

        @Override
        public void onPostExecute(final Void success) {

            set_all_rounds_offline(intermediateRounds, beginnerRounds);

            // Zero is replaced with 6 so that the subtitle has a real total. For example, it reads
            // "0/6" rather than "0/0".
            if (subStageList_size == 0)
                subStageList_size = 6;

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            String progressDialogText = "0/" + subStageList_size;

            // The pending-buy flag is cleared before the round dialog opens again.
            buyPending = false;

            openDialog(roundId, "Learn", progressDialogText, stageIndex);
        }
    }

    boolean buyPending = false;

    /**
     * This task fetches every image in offline_list, trying Glide, then a plain URL stream, then a
     * buffered stream. It saves the results under folderName and then opens the stage dialog if
     * all succeeded.
     */
    private class DownLoadImagesWithPermisssion extends AsyncTask<String, String, Void> {

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> imageNames = new ArrayList<>();

        private ArrayList<DownloadImages> offline_list = new ArrayList<>();
        /**
         * These defaults are replaced by the constructor. pageCount is not set there.
         */
        int stageId = 2, pageCount = 2, dialogType = 1;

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

                for (int i = 0; i < offline_list.size(); i++) {

                    if (offline_list.get(i).getImagePath() != null && !offline_list.get(i).getImagePath().equalsIgnoreCase("")) {

                        try {

                            // Glide loads a bitmap sized for a 300x300 target, and get() blocks
                            // until it is ready. That is why this only runs inside doInBackground.
                            FutureTarget<Bitmap> futureTarget =
                                    Glide.with(activity)
                                            .asBitmap()
                                            .load(offline_list.get(i).getImagePath())
                                            .into(300, 300);

                            Bitmap aniCompressedImage = futureTarget.get();

                            if (aniCompressedImage != null) {

                                bitmaps.add(aniCompressedImage);

                                // Only the last path segment of the image name is kept as the file
                                // name. For example, "a/b/cat.png" becomes "cat.png".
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

                                // Unlike the Glide path, decodeStream here has no size options, so
                                // the bitmap is decoded at the image's own size.
                                URL url1 = new URL(offline_list.get(i).getImagePath());

                                InputStream input1 = url1.openConnection().getInputStream();

                                Bitmap aniCompressedImage = BitmapFactory.decodeStream(input1);

                                if (aniCompressedImage != null) {
                                    bitmaps.add(aniCompressedImage);

                                    File f = new File(offline_list.get(i).getImageName());

                                    for (int j = 0; j < imageNames.size(); j++) {

                                        // A name already recorded is dropped before it is added
                                        // again, so the same file name is not listed twice. This
                                        // only matters when two entries resolve to the same file
                                        // name.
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
                                    Bitmap aniCompressedImage = BitmapFactory.decodeStream(bufferedInputStream);

                                    if (aniCompressedImage != null) {
                                        bitmaps.add(aniCompressedImage);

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

                        Log.e(TAG, "doInBackground: else >>>>>>>>>>>>>>>>>> " + offline_list.get(i).getImageName());

                        String img_name = new File(offline_list.get(i).getImageName()).getName();

                        // An entry with no image path has nothing to download. Any copy saved
                        // earlier under the same file name is deleted from the local folder. If
                        // the folder does not exist, this step is skipped.
                        File path2 = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/LearnLanguages");

                        if (path2.exists()) {

                            File file = new File(path2, img_name);

                            file.delete();
                        }
                    }
                }

                if (bitmaps.size() > 0) {

                    for (int i = 0; i < bitmaps.size(); i++) {

                        // Each successful download adds one bitmap and its file name together.
                        // saveImage receives the bitmap, its position and the whole name list.
                        saveImage(bitmaps.get(i), i, folderName, imageNames);
                    }
                }

                getData("LearnLanguages");

                Log.e(TAG, "getData: Share.downloaded_image_from_storage size >>> " + Share.downloaded_image_from_storage.size());

                Log.e(TAG, "DownLoadImagesWithPermisssion:: doInBackground: al_ad_bitmap >>> " + bitmaps.size());
                Log.e(TAG, "DownLoadImagesWithPermisssion:: doInBackground: offline_list >>> " + offline_list.size());

                // Success needs one bitmap for every list entry. Entries with an empty path never
                // add a bitmap, so even one such entry makes this false. For example, 5 entries
                // with one empty path give 4 bitmaps against 5, so "API Loaded" is saved as false.
                if (bitmaps.size() == offline_list.size())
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

                // The key is per stage. For example, stageId 3 gives "API Loaded3".
                String str = "API Loaded" + stageId;

                // The tooltip and round dialog open only when every image was fetched. Otherwise
                // the flag is stored false and the no-internet prompt is shown.
                if (this.success) {
                    SharedPrefs.save(activity, str, true);

                    tooltipDialog(stageId, showTooltip);

                    openDialog(stageId, appName, dialogSubtitle, dialogType);
                } else {
                    SharedPrefs.save(activity, str, false);

                    noInternet(activity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This task loads images from Share.download_Images_List through Glide without saving files.
     * It appends each loaded item to Share.full_image_List.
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

                            Bitmap aniCompressedImage = futureTarget.get();

                            bitmaps.add(aniCompressedImage);

                            // A bitmap and its position in Share.download_Images_List are added
                            // together. That keeps bitmaps.get(i) and imageIndexes.get(i) pointing
                            // at the same item in the loop below, even when some entries are
                            // skipped or fail.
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

                    // Entries are appended to the shared list without clearing it first, so each
                    // run adds its items again.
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
     * This task is the same three-attempt download as for stages, but for round images, saved
     * under folderPath. On full success it marks the rounds offline.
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

                for (int i = 0; i < round_offline_list.size(); i++) {

                    if (round_offline_list.get(i).getImagePath() != null && !round_offline_list.get(i).getImagePath().equalsIgnoreCase("")) {

                        try {

                            FutureTarget<Bitmap> futureTarget =
                                    Glide.with(activity)
                                            .asBitmap()
                                            .load(round_offline_list.get(i).getImagePath())
                                            .into(300, 300);

                            Bitmap aniCompressedImage = futureTarget.get();

                            if (aniCompressedImage != null) {

                                bitmaps.add(aniCompressedImage);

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

                                Bitmap aniCompressedImage = BitmapFactory.decodeStream(input1);

                                if (aniCompressedImage != null) {
                                    bitmaps.add(aniCompressedImage);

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
                                    Bitmap aniCompressedImage = BitmapFactory.decodeStream(bufferedInputStream);

                                    if (aniCompressedImage != null) {
                                        bitmaps.add(aniCompressedImage);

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

                        // With no image path, any round image previously stored under this file
                        // name is removed from the RoundImages folder.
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

                // This flag is set as soon as the loop and saves finish, whether or not every
                // image came through. Only "round API key" below records whether the download was
                // complete.
                SharedPrefs.save(activity, "save round images", true);

                getData_2("RoundImages");

                Log.e(TAG, "getData: Share.downloaded_round_image_from_storage size >>> " + Share.downloaded_round_image_from_storage.size());

                Log.e(TAG, "DownLoadRoundsImagesWithPermisssion:: doInBackground: al_ad_bitmap: size >> " + bitmaps.size());
                Log.e(TAG, "DownLoadRoundsImagesWithPermisssion:: doInBackground: round_offline_list: size >> " + round_offline_list.size());

                // This has the same rule as the stage images. Every entry in round_offline_list,
                // including ones with an empty path, must yield a bitmap for "round API key" to be
                // saved true.
                if (bitmaps.size() == round_offline_list.size())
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

            if (this.success) {

                // Rounds are marked offline only when every round image was fetched.
                set_all_rounds_offline(intermediateroundList, roundList);

                SharedPrefs.save(activity, "round API key", true);

                hideProgressDialog();
            } else {
                hideProgressDialog();

                // On any missing image the flag is stored false, and the user is shown the
                // check-internet alert.
                SharedPrefs.save(activity, "round API key", false);

                Share.showAlertWithFinish(activity, getString(R.string.app_name), getString(R.string.check_ur_internet));
            }
        }
    }

}
