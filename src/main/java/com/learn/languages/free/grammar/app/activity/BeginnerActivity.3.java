package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.model.DownloadImages;
import com.learn.languages.free.grammar.app.model.RoundDataModel;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    Typeface typeface;
    TextView headerText;
    ImageView firstImage, roundImage2, roundImage3;
    RelativeLayout mainLayout;
    ImageView backButton, changeLanguageButton;
    private Activity activity;
    LinearLayout diamondLayout, coinsLayout;
    BillingProcessor billingProcessor;
    String appName = "Learn";
    public String TAG = "TAG";
    int totalDiamonds = 0;
    int totalBonusCoin = 0;
    ArrayList<Integer> selectedRoundIds = new ArrayList<>();
    TextView diamondText, coinCountView;
    private List<String> listPermissionsNeeded = new ArrayList<>();
    private int ROUND_STORAGE_PERMISSION_CODE = 201;
    boolean isDataLoaded = false;
    boolean isRoundLoaded = false;
    DatabaseAdapter databaseAdapter;
    String beginnerLabel = "Beginner";
    boolean isOfflineMode = false;
    Gson gson = new Gson();
    boolean buyPending = false;
    boolean isSyncing = false;
    private int buySuccessDiamonds = 0;

    private void initActivity() {
        databaseAdapter = new DatabaseAdapter(activity);
        billingProcessor = new BillingProcessor(this.activity, publicKey, this);
        if (getIntent().getExtras() != null) {
            beginnerLabel = getIntent().getStringExtra("stage");
            // The "test pass" extra is read only when the stage is intermediate, compared
            // case-insensitively. For any other stage, offline mode stays false.
            if (beginnerLabel.equalsIgnoreCase("InterMediate"))
                isOfflineMode = getIntent().getBooleanExtra("test pass", false);
        }
        Log.e(TAG, "onCreate: stage_activity >>> " + beginnerLabel);
        // These shared statics and purchase flags are reset every time the screen starts, so state
        // from an earlier visit is not carried over.
        Share.refresh = true;
        Share.started_round = 0;
        Share.TotalBuyCoins = 0;
        buyPending = false;
        isSyncing = false;
        buySuccessDiamonds = 0;
    }

    private void initViews() {

        // The header, coin and diamond views must already be assigned before this runs, because
        // they are styled right away.
        isRoundLoaded = SharedPrefs.getBoolean(activity, "round API key", false);
        Log.e(TAG, "initViews: loadApi >>>>>> " + isDataLoaded);
        Log.e(TAG, "initViews: load_RoundApi >>>>>> " + isRoundLoaded);

        typeface = Typeface.createFromAsset(getAssets(), "ProximaNovaRegular.ttf");
        headerText.setTypeface(typeface, Typeface.BOLD);
        coinCountView.setTypeface(typeface, Typeface.BOLD);
        diamondText.setTypeface(typeface, Typeface.BOLD);

        // Round 1 is unlocked on every visit, whatever state was saved before.
        SharedPrefs.save(activity, "round unlock key1", true);
        totalBonusCoin = SharedPrefs.getInt(activity, "total bonus coin", 0);
        totalDiamonds = SharedPrefs.getInt(activity, "total diamond", 0);

        coinCountView.setText("" + totalBonusCoin);
        diamondText.setText("" + totalDiamonds);

        backButton.setOnClickListener(this);
        changeLanguageButton.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        coinsLayout.setOnClickListener(this);

        boolean saveRoundImages = SharedPrefs.getBoolean(activity, "save round images", false);

        // A network fetch is needed unless both the round data and the round images are marked as
        // saved.
        if (!isRoundLoaded || !saveRoundImages) {
            if (NetworkManager.isInternetConnected(getApplicationContext())) {
                ShowProgressDialog(activity, getString(R.string.please_wait));
                callRoundApi();
            } else {
                // Offline with no saved rounds, only the no-internet notice is shown and nothing
                // is loaded.
                Share.noInternet(activity);
            }
        } else {
            try {
                ArrayList<RoundDataModel> intermediateRoundModelList = getIntermediateRoundsList();
                ArrayList<RoundDataModel> beginnerRoundModelList = getBeginnerRoundsList();
                if ((intermediateRoundModelList != null && intermediateRoundModelList.size() > 0) || (beginnerRoundModelList != null && beginnerRoundModelList.size() > 0)) {
                    try {
                        // When image files are already held in memory, the rounds are drawn from
                        // them and no download is started.
                        if (Share.downloaded_round_image_from_storage != null && Share.downloaded_round_image_from_storage.size() > 0) {
                            set_all_rounds_offline(intermediateRoundModelList, beginnerRoundModelList);
                        } else {
                            // The string "null" stands for "nothing saved yet", not for JSON null.
                            String json_key_round_imagesList = SharedPrefs.getString(activity, "key_game_round_api_images", "null");
                            ArrayList<DownloadImages> round_image_offline_list = new ArrayList<>();
                            if (!json_key_round_imagesList.equalsIgnoreCase("null")) {
                                Type type = new TypeToken<ArrayList<DownloadImages>>() {
                                }.getType();
                                round_image_offline_list = gson.fromJson(json_key_round_imagesList, type);
                                Log.e(TAG, "initViews: round_image_offline_list: size: >> " + round_image_offline_list.size());
                            }
                            if (round_image_offline_list != null && round_image_offline_list.size() > 0) {

                                // Without storage permission the download waits for the permission
                                // result under ROUND_STORAGE_PERMISSION_CODE.
                                if (checkAndRequestPermissions()) {
                                    new DownLoadRoundsImagesWithPermisssion(round_image_offline_list, intermediateRoundModelList, beginnerRoundModelList).execute(new String[]{""});
                                } else {
                                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray
                                            (new String[listPermissionsNeeded.size()]), ROUND_STORAGE_PERMISSION_CODE);
                                }

                            } else {
                                // Only beginner round images are queued for download in this path.
                                ArrayList<DownloadImages> download_Round_images_list = new ArrayList<>();
                                if ((beginnerRoundModelList != null && beginnerRoundModelList.size() > 0)) {
                                    if ((beginnerRoundModelList != null && beginnerRoundModelList.size() > 0)) {
                                        for (int r = 0; r < beginnerRoundModelList.size(); r++) {
                                            DownloadImages downloadImages = new DownloadImages();
                                            downloadImages.setImageName("" + beginnerRoundModelList.get(r).getImage());
                                            downloadImages.setImagePath("" + beginnerRoundModelList.get(r).getImage());

                                            // Any earlier entry with the same image path is
                                            // dropped before the new one is added, so each path is
                                            // queued at most once.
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
                                        // The list is saved before downloading so that the next
                                        // launch takes the saved-list branch. A failure to save
                                        // does not stop the download.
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
                    // The flags say the data was saved, yet both lists are empty, so it must be
                    // fetched again. Offline, the activity shows an alert that finishes it.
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

    private void load_round_images(final int imageSlot, final String round_url) {

        if (Share.downloaded_round_image_from_storage != null && Share.downloaded_round_image_from_storage.size() > 0) {
            Log.e(TAG, "nextSteps: downloaded_round_image_from_storage size >>> " + Share.downloaded_round_image_from_storage.size());
            // Stored images are assumed to share one folder, taken from the parent of the first
            // downloaded file. The image name is the last path segment of the URL, so a URL ending
            // in /rounds/r1.png is looked up as that folder plus r1.png.
            String folder_Path = new File(Share.downloaded_round_image_from_storage.get(0).getAbsolutePath()).getParent() + "/";
            String[] image_splite = round_url.split("/");
            String image_name = image_splite[image_splite.length - 1];
            Bitmap round_image = BitmapFactory.decodeFile(folder_Path + image_name);

            try {
                // decodeFile gives null when the file is missing or cannot be decoded. In that
                // case the image is fetched over the network, or the broken icon is shown when
                // offline.
                if (round_image == null) {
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
            // With no stored images and no connection, the slot keeps whatever it showed before.
            // Slot numbers other than 1 to 3 are ignored throughout.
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

    private void newRound_unlock(int unlock_round_id, ArrayList<RoundDataModel> intermediateRounds, ArrayList<RoundDataModel> beginnerRounds) {
        boolean have_already_id = false;
        // The list is cleared and then reloaded from preferences, so the stored unlock list is the
        // only source of truth.
        if (selectedRoundIds != null && selectedRoundIds.size() > 0) {
            selectedRoundIds.clear();
        }

        try {
            // The same "null" string sentinel is used here; when it is found, the cleared list is
            // kept.
            String json_round_unlock_diamond_id = SharedPrefs.getString(activity, "unlock diamond rounds", "null");
            if (!json_round_unlock_diamond_id.equalsIgnoreCase("null")) {
                Type type1 = new TypeToken<ArrayList<Integer>>() {
                }.getType();
                selectedRoundIds = gson.fromJson(json_round_unlock_diamond_id, type1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedRoundIds != null && selectedRoundIds.size() > 0) {

            for (int i = 0; i < selectedRoundIds.size(); i++) {

                // The Integer from the list is unboxed here, so ids are compared by value, not by
                // reference.
                if (selectedRoundIds.get(i) == unlock_round_id) {
                    have_already_id = true;
                }
            }

        } else {
            // A null result or an empty stored list is replaced with a fresh list so that the add
            // below cannot hit null.
            selectedRoundIds = new ArrayList<>();
        }

        // Round 1 is never stored, because initViews always marks it unlocked. A round that is
        // already in the list causes no save, no redraw and no flag update.
        if (!have_already_id && unlock_round_id != 1) {
            selectedRoundIds.add(unlock_round_id);

            if (selectedRoundIds != null && selectedRoundIds.size() > 0) {
                String jsonSelectedRoundIds = gson.toJson(selectedRoundIds);
                SharedPrefs.save(activity, "unlock diamond rounds", jsonSelectedRoundIds);
                // The flag is set before the redraw so that set_all_rounds_offline sees that a
                // sync is under way.
                isSyncing = true;
                set_all_rounds_offline(intermediateRounds, beginnerRounds);
                // Once this flag has been saved as true it is never recomputed here. While it is
                // false, it becomes true only if every id in the first intermediate round's unlock
                // list is 1 or already stored. For example, "1,3,5" with stored [3,5] gives true,
                // and with stored [3] gives false.
                boolean unlocked_previous_rounds = SharedPrefs.getBoolean(activity, "test 1 round unlock", false);
                if (!unlocked_previous_rounds) {
                    if (intermediateRounds != null && intermediateRounds.size() > 0) {
                        RoundDataModel RoundDetails = intermediateRounds.get(0);
                        // Each comma-separated entry must parse as a plain int. A space or an
                        // empty entry makes Integer.parseInt throw, and nothing in this method
                        // catches that.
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
                                if (Integer.parseInt(unlock_rounds[s]) == 1) {
                                    have_previous_rounds = true;
                                    have_id = true;
                                }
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
     * imageWiz values 1 and 2 pick the first and second image, and any other value picks the
     * third. Colour names are matched case-insensitively.
     */
    private void new_setRounds_bgColor(String color, int imageWiz, int roundNumber) {
        if (imageWiz == 1) {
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

        } else if (imageWiz == 2) {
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
        // The colour is saved even when it matches none of the names above, in which case the
        // filter is left unchanged. For example, roundNumber 4 is saved under "round background4".
        String round_bg = "round background" + roundNumber;
        SharedPrefs.save(activity, round_bg, color);
    }

}
