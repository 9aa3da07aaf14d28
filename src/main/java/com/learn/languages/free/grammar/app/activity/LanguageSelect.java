/*
 * Shows the list of language pairs the user can pick. Before showing it, the screen fetches the
 * language catalogue, caches it in shared preferences and stores its images on external storage.
 * On start, get_shared_data either sends a user who already chose a language straight on, or loads
 * the catalogue from the cached JSON when "load language api" is true, or calls the API when
 * online. getData(ArrayList) turns the catalogue into Share.language_list strings plus image
 * entries, then one of two AsyncTasks fetches the images: one writes PNG files when storage
 * permission is held, the other keeps Base64 copies in memory. A successful run ends in initViews,
 * which builds the RecyclerView adapter and starts CopyDB, while failures open noInternet, whose
 * retry runs get_shared_data again. An interstitial ad held by MainApplication is kept loading so
 * the animated icon can offer it.
 */
package com.learn.languages.free.grammar.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hsalf.smilerating.SmileRating;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.adapter.RecyclerLangAdapter;
import com.learn.languages.free.grammar.app.api.APIRequest;
import com.learn.languages.free.grammar.app.api.ResponseCallback;
import com.learn.languages.free.grammar.app.common.MainApplication;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.database.ImportDatabase;
import com.learn.languages.free.grammar.app.model.DownloadImages;
import com.learn.languages.free.grammar.app.model.LanguageDataModel;
import com.learn.languages.free.grammar.app.model.LanguageModel;
import com.learn.languages.free.grammar.app.model.SubLanguageData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the click listener for the back icon and the animated ad icon, which are routed through
 * onClick by view id.
 */
public class LanguageSelect extends BaseActivity implements View.OnClickListener {
    private FirebaseAnalytics mFirebaseAnalytics;
    private String TAG = "TAG";
    private Activity activity;
    RecyclerView recyclerView;
    RecyclerLangAdapter langAdapter;
    /**
     * Catalogue parsed either from the API response or from the cached JSON; getData(ArrayList)
     * reads it to build the list strings and image entries.
     */
    ArrayList<LanguageDataModel> languageData = new ArrayList<>();
    ArrayList<SubLanguageData> subLanguageData = new ArrayList<>();

    Gson gson = new Gson();
    /**
     * Result of the last folder scan in getData(String); it is sorted in place, so its order is
     * oldest file first.
     */
    private File[] allFiles;

    /**
     * Filled by checkAndRequestPermissions with the storage permissions not yet granted and passed
     * as-is to ActivityCompat.requestPermissions.
     */
    private List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * Request code matched in onRequestPermissionsResult; answers carrying any other code are
     * ignored there.
     */
    private int STORAGE_PERMISSION_CODE = 101;
    /**
     * One entry per learning-language image, deduplicated by URL. DownLoadImagesWithPermisssion
     * receives this same list object, not a copy.
     */
    private ArrayList<DownloadImages> offline_list = new ArrayList<>();
    /**
     * Holds the same DownloadImages objects as offline_list (addAll copies references) and is what
     * the no-permission task walks.
     */
    private ArrayList<DownloadImages> download_Images_List = new ArrayList<>();
    /**
     * Entries whose imagePath has been replaced by a Base64 JPEG string by the no-permission task;
     * cleared at the start of each run.
     */
    private ArrayList<DownloadImages> full_image_List = new ArrayList<>();
    /**
     * Image files found in the Language_Images folder after a download, minus the one named after
     * the package; its first element gives the folder saved for the adapter.
     */
    ArrayList<File> downloadedImageFiles = new ArrayList<>();
    DatabaseAdapter databaseAdapter;
    /**
     * Prefix put in front of each image name from the catalogue to form the download URL; it is
     * set from prefs before getData(ArrayList) runs.
     */
    String imageBasePath = "";
    /**
     * Folder holding the saved images with a trailing "/", stored under "language parent file
     * name" and handed to the adapter.
     */
    String parentFolderName = "";
    /**
     * Value of the "activity" extra; "beginner" (any case) skips the auto-redirect, shows the back
     * icon and changes where a pick and the back key lead.
     */
    String openedFrom = "";
    TextView headingText;
    Typeface typeface;
    ImageView backIcon, moreAppIcon, blastIcon;
    /**
     * Guards onResume from starting a new ad load while a click-triggered ad is in progress.
     */
    Boolean canLoadAd = true;

    /**
     * Static hand-off for the bundled database asset stream, set in CopyDB right before
     * ImportDatabase.copyDataBase() is called.
     */
    public static InputStream databaseInputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        activity = this;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // All setup is skipped when Share.RestartApp returns false, so the views stay unbound and
        // no data is loaded.
        if (Share.RestartApp(activity)) {
            databaseAdapter = new DatabaseAdapter(activity);
            // Without extras, or with no "activity" extra, openedFrom stays "", which takes the
            // non-beginner path.
            if (getIntent().getExtras() != null) {
                openedFrom = getIntent().getStringExtra("activity");
                if (openedFrom == null) {
                    openedFrom = "";
                }
            }
            // findViews must run first because get_shared_data and the load paths touch backIcon
            // and recyclerView.
            findViews();
            get_shared_data();
        }

    }

    /**
     * Fetches the catalogue through APIRequest. On a LanguageModel response it caches the data
     * JSON and image base path, then either builds the list and downloads images or reuses the
     * list already held in Share. On any exception or failure it closes the progress dialog,
     * clears "load language api" so the next start fetches again, and opens the retry dialog.
     */
    private void call_language_Api() {
        try {
            new APIRequest().getLanguages(new ResponseCallback() {
                @Override
                public void ResponseSuccessCallBack(Object response) {
                    Log.e(TAG, "call_language_Api ResponseSuccessCallBack: ");
                    if (response instanceof LanguageModel) {
                        try {
                            languageData.clear();
                            subLanguageData.clear();
                            LanguageModel languageModel = (LanguageModel) response;

                            // The whole data list is stored as JSON under "language api data" so
                            // that get_shared_data can rebuild languageData later without the
                            // network.
                            String jsonString = gson.toJson(languageModel.getData());
                            SharedPrefs.save(activity, "language api data", jsonString);
                            SharedPrefs.save(activity, "image_path", languageModel.getImage_path());
                            // The base path is read back from prefs, so it is the same value that
                            // later cached starts use; the default applies only when nothing is
                            // stored.
                            imageBasePath = SharedPrefs.getString(activity, "image_path",
                                    "http://203.0.113.10/artwork_translator/assets/images/Learn_language/");
                            languageData.addAll(languageModel.getData());

                            // Share.language_list is static, so a list built by an earlier
                            // instance is reused as-is and the image download is skipped.
                            if (Share.language_list == null || Share.language_list.size() == 0) {
                                Share.language_list = new ArrayList<String>();
                                getData(languageData);
                            } else {
                                initViews();
                                hideProgressDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgressDialog();
                            SharedPrefs.save(activity, "load language api", false);
                            noInternet(activity);

                        }

                    }
                }

                @Override
                public void ResponseSuccessCallBack(String response) {
                    Log.e(TAG, "call_language_Api ResponseSuccessCallBack: ");
                }

                @Override
                public void ResponseFailCallBack(Object object) {
                    hideProgressDialog();
                    SharedPrefs.save(activity, "load language api", false);
                    noInternet(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SharedPrefs.save(activity, "load language api", false);
            noInternet(activity);
        }
    }

    /**
     * Binds the views, applies the bold typeface to the heading and starts the icon's filling
     * animation. The ad icon stays hidden until loadInterstialAd finds or receives a loaded ad.
     */
    private void findViews() {
        headingText = (TextView) findViewById(R.id.tv_heading);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        moreAppIcon = findViewById(R.id.iv_more_app);
        blastIcon = findViewById(R.id.iv_blast);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_1);

        typeface = Typeface.createFromAsset(getAssets(), "ProximaNovaRegular.ttf");
        headingText.setTypeface(typeface, Typeface.BOLD);

        moreAppIcon.setVisibility(View.GONE);
        moreAppIcon.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) moreAppIcon.getBackground()).start();

        moreAppIcon.setOnClickListener(this);

        loadInterstialAd();

    }

    /**
     * Static helper that finishes the given context when it is an Activity; any other Context
     * throws a ClassCastException, which is caught and printed.
     */
    public static void finish_language_activity(Context context) {
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rescans the given folder under external storage and rebuilds downloadedImageFiles. When the
     * folder does not exist, the list is left empty.
     */
    private void getData(String file_name_dir) {
        downloadedImageFiles.clear();
        File file = new File(Environment.getExternalStorageDirectory()
                + "/.AppsImages/LearnLanguages/" + file_name_dir);

        if (file.exists()) {

            // Keeps only names ending in .jpg, .jpeg or .png; the check is case-sensitive, so
            // "A.JPG" is left out.
            allFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File folder, String file) {
                    if (file.endsWith(".jpg") || file.endsWith(".jpeg") || file.endsWith(".png")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Arrays.asList is backed by allFiles, so this sort reorders allFiles itself, oldest
            // modification time first; equal times keep their order.
            Collections.sort(Arrays.asList(allFiles), new Comparator<File>() {
                public int compare(File lhs, File rhs) {
                    long lastModifiedLhS = lhs.lastModified();
                    long lastModifiedRhS = rhs.lastModified();


                    if (lastModifiedLhS < lastModifiedRhS) {
                        return -1;
                    } else if (lastModifiedLhS > lastModifiedRhS) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            });

            // Only the "Language_Images" folder fills downloadedImageFiles; any other name just
            // refreshes allFiles.
            if (allFiles.length > 0 && file_name_dir.equalsIgnoreCase("Language_Images")) {
                for (int i = 0; i < allFiles.length; i++) {
                    String image_name = allFiles[i].getName();

                    // Example: "a_b_c.jpg" becomes "a.b.c". A .jpg file named after the package
                    // with underscores for dots is therefore excluded. A .png name keeps its
                    // extension and so never matches.
                    image_name = image_name.replace("_", ".");
                    image_name = image_name.replace(".jpg", "");

                    if (!image_name.equals(getPackageName())) {
                        downloadedImageFiles.add(allFiles[i]);
                    }
                }
            }
        }
    }

    /**
     * Turns the catalogue into Share.language_list strings and an image list, then starts the
     * image download. When langList is null or empty, none of the lists are cleared and the step
     * after the loop works on whatever offline_list already holds.
     */
    private void getData(ArrayList<LanguageDataModel> langList) {
        if (langList != null && langList.size() > 0) {
            offline_list.clear();
            Share.language_list.clear();
            download_Images_List.clear();
            for (int i = 0; i < langList.size(); i++) {
                // Header entry per primary language, for example "0000=Hindi".
                Share.language_list.add("0000=" + langList.get(i).getPrimaryLanguage());
                for (int j = 0; j < langList.get(i).getLearning().size(); j++) {
                    // Pair entry "primary>learning<image", for example "Hindi>English<en.png".
                    // initViews splits on "<" to get "Hindi>English".
                    Share.language_list.add(langList.get(i).getPrimaryLanguage() + ">" + langList.get(i).getLearning().get(j).getLearningLanguage() + "<" + langList.get(i).getLearning().get(j).getImage());
                    DownloadImages downloadImages = new DownloadImages();
                    // Both fields get the full URL. The download task later reduces imageName to
                    // its last path segment ("en.png") to name the file.
                    downloadImages.setImageName(imageBasePath + langList.get(i).getLearning().get(j).getImage());
                    downloadImages.setImagePath(imageBasePath + langList.get(i).getLearning().get(j).getImage());

                    // Removes an earlier entry with the same URL, compared without case, so each
                    // image is fetched once and the newest entry is kept at the end.
                    if (offline_list != null && offline_list.size() > 0) {
                        for (int k = 0; k < offline_list.size(); k++) {
                            if (offline_list.get(k).getImagePath().equalsIgnoreCase(downloadImages.getImagePath())) {
                                offline_list.remove(k);
                            }
                        }
                    } else {
                        offline_list = new ArrayList<>();
                    }
                    offline_list.add(downloadImages);
                }
            }
        }

        if (offline_list != null && offline_list.size() > 0) {
            download_Images_List.addAll(offline_list);
            Log.e(TAG, "ResponseSuccessCallBack:  offline_list size >> " + offline_list.size());
            try {
                // The image list is also cached as JSON under "key_lang_api_images"; a failure
                // here is only logged and does not stop the download.
                String jsonString = new Gson().toJson(offline_list);
                SharedPrefs.save(activity, "key_lang_api_images", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With both storage permissions already granted, images are written to disk; otherwise
            // the request result decides the path in onRequestPermissionsResult.
            if (checkAndRequestPermissions()) {
                new DownLoadImagesWithPermisssion(offline_list).execute("");
            } else {
                ActivityCompat.requestPermissions(activity,
                        listPermissionsNeeded.toArray
                                (new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);

            }
        } else {
            // No images at all, for example an empty catalogue, is treated like a network failure
            // and opens the retry dialog.
            hideProgressDialog();
            noInternet(activity);
        }

    }

    /**
     * Despite its name it only checks. It refills listPermissionsNeeded with the missing write and
     * read permissions and returns true when none are missing; the caller makes the request.
     */
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded.clear();
        int externalStoragePermission = ContextCompat.checkSelfPermission(LanguageSelect.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int externalStorageReadPermission = ContextCompat.checkSelfPermission(LanguageSelect.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (externalStorageReadPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        Log.e(TAG, "LanguageSelect:: listPermissionsNeeded===>" + listPermissionsNeeded);


        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        } else {
            return true;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Only the first result is checked. With both missing, the array order is write then
            // read, so the write grant decides; with only read missing, the read grant does.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownLoadImagesWithPermisssion(offline_list).execute("");
            } else {
                // Denial still shows the list, with images held in memory as Base64 instead of
                // files.
                new DownLoadImagesWithOutPermisssion().execute("");
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission!", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Used when storage permission is denied. Loads each image into memory, stores it
     * Base64-encoded in imagePath, then shows the list and closes the progress dialog.
     */
    private class DownLoadImagesWithOutPermisssion extends AsyncTask<String, Void, Void> {
        /**
         * Parallel lists: bitmaps.get(i) was loaded from
         * download_Images_List.get(positions.get(i)). Example: entries 0, 1, 2 with entry 1
         * failing give bitmaps [b0, b2] and positions [0, 2].
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the dialog is up before the background loop
            // starts.
            ShowProgressDialog(activity, getString(R.string.please_wait));
            full_image_List.clear();

        }


        @Override
        protected Void doInBackground(String... strings) {
            try {

                // Entries with a null or empty path are skipped, and a failed load is only
                // printed, so the task goes on with the rest.
                for (int i = 0; i < download_Images_List.size(); i++) {
                    if (download_Images_List.get(i).getImagePath() != null && !download_Images_List.get(i).getImagePath().equalsIgnoreCase("")) {
                        try {
                            // Glide's get() blocks until the 300x300 bitmap is ready, which is why
                            // this runs in doInBackground.
                            Bitmap bitmap = Glide.with(activity)
                                    .asBitmap()
                                    .load(download_Images_List.get(i).getImagePath())
                                    .into(300, 300).get();
                            bitmaps.add(bitmap);
                            positions.add(i);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                }

                // Second pass encodes each bitmap as JPEG at quality 100 and then as Base64.
                for (int i = 0; i < positions.size(); i++) {
                    DownloadImages downloadImage = download_Images_List.get(positions.get(i));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    // This changes the shared DownloadImages object, so the same entry in
                    // offline_list now holds the Base64 string instead of its URL.
                    downloadImage.setImagePath(encodedImage);
                    full_image_List.add(downloadImage);
                }
                Log.e(TAG, "LanguageSelect:: doInBackground: full_image_List size >>> " + full_image_List.size());
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void vo) {
            super.onPostExecute(vo);
            // initViews runs whatever number of images loaded, even zero.
            initViews();
            hideProgressDialog();
        }
    }

    /**
     * Used when storage permission is held. It downloads each image in the list given to the
     * constructor, writes them to the Language_Images folder, records the folder path in prefs and
     * sets allSaved for onPostExecute.
     */
    private class DownLoadImagesWithPermisssion extends AsyncTask<String, Void, Void> {
        /**
         * Parallel lists: saveImage writes bitmaps.get(i) under imageFileNames.get(i).
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> imageFileNames = new ArrayList<>();
        /**
         * Set in doInBackground and read in onPostExecute to choose between showing the list and
         * the retry dialog.
         */
        boolean allSaved = false;
        /**
         * Shadows the activity's offline_list and, through the constructor, refers to the same
         * list object passed in.
         */
        private ArrayList<DownloadImages> offline_list = new ArrayList<>();

        public DownLoadImagesWithPermisssion(ArrayList<DownloadImages> offline_list) {
            this.offline_list = offline_list;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            allSaved = false;
            ShowProgressDialog(activity, getString(R.string.please_wait));


        }


        @Override
        protected Void doInBackground(String... strings) {
            try {

                allSaved = false;
                bitmaps.clear();
                int noPath = 0;
                // Each entry with a URL gets up to three load attempts: Glide, then a plain URL
                // stream, then a buffered URL stream. Later attempts run only when the earlier one
                // threw.
                for (int i = 0; i < offline_list.size(); i++) {

                    if (offline_list.get(i).getImagePath() != null && !offline_list.get(i).getImagePath().equalsIgnoreCase("")) {
                        try {
                            // Glide is tried first; get() throws on failure, before anything is
                            // added, so bitmaps and imageFileNames stay the same length.
                            Bitmap bitmap = Glide.with(activity)
                                    .asBitmap()
                                    .load(offline_list.get(i).getImagePath())
                                    .into(300, 300).get();
                            bitmaps.add(bitmap);
                            File fileName = new File(offline_list.get(i).getImageName());
                            imageFileNames.add(fileName.getName());
                            Log.e(TAG, "LanguageSelect:: doInBackground: offline_list getImageName >>>>> " + offline_list.get(i).getImageName());
                            Log.e(TAG, "LanguageSelect:: doInBackground: al_ad_image_name >>>>> " + fileName.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // Fallback decode straight from the URL connection. A null decode,
                                // for example a non-image body, adds nothing.
                                InputStream stream = new URL(offline_list.get(i).getImagePath()).openConnection().getInputStream();
                                Bitmap bitMap = BitmapFactory.decodeStream(stream);
                                stream.close();
                                if (bitMap != null) {
                                    bitmaps.add(bitMap);
                                    File fileName = new File(offline_list.get(i).getImageName());
                                    // Removes any earlier name equal to this one, ignoring case,
                                    // before adding it, so a name appears once in imageFileNames.
                                    for (int j = 0; j < imageFileNames.size(); j++) {
                                        if (imageFileNames.get(j).equalsIgnoreCase(fileName.getName())) {
                                            imageFileNames.remove(j);
                                        }
                                    }
                                    imageFileNames.add(fileName.getName());

                                    Log.e(TAG, "doInBackground: Exception::1 offline_list getImageName >>>>> " + offline_list.get(i).getImageName());
                                    Log.e(TAG, "doInBackground: Exception::1 al_ad_image_name >>>>> " + fileName.getName());
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                try {
                                    // Last attempt, the same download through a
                                    // BufferedInputStream.
                                    URL url = new URL(offline_list.get(i).getImagePath());
                                    //create the new connection
                                    URLConnection ucon = url.openConnection();
                                    InputStream is = ucon.getInputStream();
                                    BufferedInputStream bis = new BufferedInputStream(is);
                                    Bitmap bm = BitmapFactory.decodeStream(bis);
                                    bis.close();
                                    if (bm != null) {
                                        bitmaps.add(bm);
                                        File fileName = new File(offline_list.get(i).getImageName());
                                        for (int j = 0; j < imageFileNames.size(); j++) {
                                            if (imageFileNames.get(j).equalsIgnoreCase(fileName.getName())) {
                                                imageFileNames.remove(j);
                                            }
                                        }
                                        imageFileNames.add(fileName.getName());

                                        Log.e(TAG, "doInBackground: Exception::2 offline_list getImageName >>>>> " + offline_list.get(i).getImageName());
                                        Log.e(TAG, "doInBackground: Exception::2 al_ad_image_name >>>>> " + fileName.getName());

                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }

                            }
                        }
                    } else {
                        // An entry without a URL counts toward noPath, and any file of the same
                        // name in Language_Images is deleted so an old image is not shown for it.
                        noPath++;
                        File fileName = new File(offline_list.get(i).getImageName());
                        String f_name = fileName.getName();
                        File file = new File(Environment.getExternalStorageDirectory()
                                + "/.AppsImages/LearnLanguages/Language_Images");
                        if (file.exists()) {
                            File pic = new File(file, f_name);
                            pic.delete();
                        }
                    }
                }

                // Each bitmap is written in order, using the name at the same index.
                if (bitmaps.size() > 0) {
                    for (int i = 0; i < bitmaps.size(); i++) {
                        saveImage(bitmaps.get(i), i, "download full images", imageFileNames);
                    }
                }

                // Rescans the folder so downloadedImageFiles reflects what is now on disk,
                // including files from earlier runs.
                getData("Language_Images");

                // The parent of the first found file, with "/" added, is the folder initViews
                // passes to the adapter. With no files, the saved value is left unchanged.
                if (downloadedImageFiles != null && downloadedImageFiles.size() > 0) {
                    File file = new File(downloadedImageFiles.get(0).getAbsolutePath());
                    parentFolderName = file.getParent() + "/";
                    SharedPrefs.save(activity, "language parent file name", parentFolderName);
                }


                Log.e(TAG, "LanguageSelect:: getData: downloaded_lang_image_from_storage: size >>> " + downloadedImageFiles.size());


                Log.e(TAG, "LanguageSelect:: DownLoadImagesWithPermisssion:: al_ad_bitmap >>> " + bitmaps.size());
                Log.e(TAG, "LanguageSelect:: DownLoadImagesWithPermisssion:: offline_list >>> " + offline_list.size());
                // allSaved counts decoded bitmaps against every entry that has a URL. For example 5
                // entries with URLs and 4 decoded gives false, so onPostExecute clears "load
                // language api" and shows the retry dialog. A failed write in saveImage does not
                // change it.
                if (bitmaps.size() + noPath == offline_list.size()) {
                    allSaved = true;
                } else {
                    allSaved = false;
                }


            } catch (Exception e) {
                allSaved = false;
                e.printStackTrace();
                hideProgressDialog();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void vo) {
            super.onPostExecute(vo);
            try {
                // Setting "load language api" to true makes later starts use the cached JSON
                // branch of get_shared_data instead of calling the API.
                if (allSaved) {
                    SharedPrefs.save(activity, "load language api", true);
                    initViews();
                    hideProgressDialog();
                } else {
                    SharedPrefs.save(activity, "load language api", false);
                    hideProgressDialog();
                    noInternet(activity);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one bitmap into the Language_Images folder under external storage, using the name at
     * the given position, and returns the file's absolute path. The dirName argument does not
     * affect the folder.
     */
    private String saveImage(Bitmap finalBitmap, int position, String dirName, ArrayList<String> imageFileNames) {

        // position must be a valid index into imageFileNames, so that list has to be at least as
        // long as the bitmap list being saved.
        String file_name = imageFileNames.get(position);

        File myDir = new File(Environment.getExternalStorageDirectory()
                + "/.AppsImages/LearnLanguages/" + "Language_Images");

        // mkdirs creates the hidden parent folders as well on the first save.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, file_name);
        String path = file.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Always PNG at quality 100, whatever extension the file name carries.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when the write threw, since the exception is only printed.
        return path;
    }

    /**
     * Decides what this screen does on start and on retry. Outside the beginner flow, a stored
     * language choice redirects and finishes; otherwise the catalogue comes from cache when "load
     * language api" is true, from the API when online, or the retry dialog opens. The beginner
     * flow shows the back icon and never redirects.
     */
    private void get_shared_data() {
        try {

            backIcon.setVisibility(View.GONE);

            if (!openedFrom.equalsIgnoreCase("beginner")) {
                backIcon.setVisibility(View.GONE);
                // "null" is the stored-nothing default; a saved choice is the full list string
                // stored in initViews, for example "Hindi>English<en.png".
                String selected_language = SharedPrefs.getString(activity, "language KEY", "null");
                Log.e(TAG, "LanguageSelect:: onCreate: SharedPrefs:: selected_language >>>> " + selected_language);
                if (!selected_language.equalsIgnoreCase("null")) {
                    // Both flags false means no test round was done or unlocked, so the user goes
                    // to ChoiceActivity; either flag true goes to BeginnerActivity with stage
                    // "Beginner".
                    boolean round_done = SharedPrefs.getBoolean(activity, "intermediate test_101", false);

                    boolean round_unlock = SharedPrefs.getBoolean(activity, "test 1 round unlock", false);


                    if (!round_done && !round_unlock) {
                        startActivity(new Intent(activity, ChoiceActivity.class));
                    } else {
                        startActivity(new Intent(activity, BeginnerActivity.class).putExtra("stage",
                                "Beginner"));
                    }
                    // The activity finishes right after the redirect, so no list is built.
                    finish();
                } else {

                    //----------language available condition------------
                    boolean saved_data = SharedPrefs.getBoolean(activity, "load language api", false);

                    Log.e(TAG, "LanguageSelect:: onCreate: saved_data >> " + saved_data);
                    if (saved_data) {
                        languageData.clear();
                        subLanguageData.clear();
                        Type listType = new TypeToken<ArrayList<LanguageDataModel>>() {
                        }.getType();
                        String jsonString = SharedPrefs.getString(activity, "language api data", "null");
                        imageBasePath = SharedPrefs.getString(activity, "image_path",
                                "http://203.0.113.10/artwork_translator/assets/images/Learn_language/");

                        // With the flag set but no JSON stored, this returns without any list,
                        // dialog or API call.
                        if (jsonString.equalsIgnoreCase("null")) {
                            return;
                        }
                        // Gson needs the TypeToken to rebuild an ArrayList of LanguageDataModel
                        // rather than a list of maps.
                        languageData = gson.fromJson(jsonString, listType);

                        if (Share.language_list == null || Share.language_list.size() == 0) {
                            Share.language_list = new ArrayList<String>();

                            getData(languageData);
                        } else {
                            initViews();
                            hideProgressDialog();
                        }
                    } else {

                        // Offline with no cache, the retry dialog opens at once; its retry button
                        // runs this method again.
                        if (NetworkManager.isInternetConnected(getApplicationContext())) {
                            ShowProgressDialog(activity, getString(R.string.please_wait));
                            call_language_Api();

                        } else {
                            noInternet(activity);
                        }
                    }
                }

            } else {
                // The beginner flow runs the same cache-or-API loading but skips the stored-choice
                // redirect, since a language was already picked.
                backIcon.setVisibility(View.VISIBLE);
                //----------language available condition------------
                boolean saved_data = SharedPrefs.getBoolean(activity, "load language api", false);

                Log.e(TAG, "LanguageSelect:: onCreate: saved_data >> " + saved_data);
                if (saved_data) {
                    languageData.clear();
                    subLanguageData.clear();
                    Type listType = new TypeToken<ArrayList<LanguageDataModel>>() {
                    }.getType();
                    String jsonString = SharedPrefs.getString(activity, "language api data", "null");
                    imageBasePath = SharedPrefs.getString(activity, "image_path",
                            "http://203.0.113.10/artwork_translator/assets/images/Learn_language/");

                    if (jsonString.equalsIgnoreCase("null")) {
                        return;
                    }
                    languageData = gson.fromJson(jsonString, listType);

                    if (Share.language_list == null || Share.language_list.size() == 0) {
                        Share.language_list = new ArrayList<String>();

                        getData(languageData);
                    } else {
                        initViews();
                        hideProgressDialog();
                    }
                } else {

                    if (NetworkManager.isInternetConnected(getApplicationContext())) {
                        ShowProgressDialog(activity, getString(R.string.please_wait));
                        call_language_Api();

                    } else {
                        noInternet(activity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list from Share.language_list and wires item clicks, then starts CopyDB. Both
     * image tasks and the cached paths end here, so the list and the base path must already be
     * set.
     */
    private void initViews() {

        // Reads the folder saved by the download task; "null" is passed when no download has
        // stored one.
        parentFolderName = SharedPrefs.getString(activity, "language parent file name", "null");
        langAdapter = new RecyclerLangAdapter(LanguageSelect.this, Share.language_list, parentFolderName, imageBasePath, new RecyclerLangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the Hindi-to-English pair is accepted: "Hindi>English<en.png" splits to
                // "Hindi>English" and matches without case, while "Hindi>French<fr.png" shows the
                // coming-soon toast.
                if (Share.language_list.get(position).split("<")[0].equalsIgnoreCase("hindi>english")) {
                    // The whole entry string is stored, and get_shared_data later checks it to
                    // skip this screen.
                    SharedPrefs.save(activity, "language KEY", Share.language_list.get(position));

                    if (!openedFrom.equalsIgnoreCase("beginner")) {
                        // Go To Choice Activity
                        startActivity(new Intent(activity, ChoiceActivity.class));
                        finish();
                    } else {
                        // CLEAR_TOP returns to an existing BeginnerActivity in the task, removing
                        // the activities above it.
                        startActivity(new Intent(activity, BeginnerActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                } else {
                    Toast.makeText(activity, "This language will available coming soon!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayoutManager layoutManager1
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(langAdapter);

        backIcon.setOnClickListener(this);

        // Every initViews call starts CopyDB, which copies the database only when the file is
        // missing.
        new CopyDB().execute("");

    }

    @Override
    public void onBackPressed() {
        // Outside the beginner flow, back opens the exit and rating dialog instead of closing.
        if (!openedFrom.equalsIgnoreCase("beginner")) {
            openBackDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more_app:
                // canLoadAd stays false while this ad is in progress, so onResume does not start
                // another load. onAdClosed, onAdLoaded, a failed load and a missing ad set it back.
                canLoadAd = false;
                moreAppIcon.setVisibility(View.GONE);
                blastIcon.setVisibility(View.VISIBLE);
                ((AnimationDrawable) blastIcon.getBackground()).start();
                // The click-time listener below is set only when requestNewInterstitial returns
                // true; otherwise the icons are hidden and loading is allowed again at once.
                if (MainApplication.getInstance().requestNewInterstitial()) {
                    // This replaces the listener set by loadInterstialAd on the same shared ad
                    // object, so only these callbacks run for this ad.
                    MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("TAG", "ad closed>>>>>>>>>>>");
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                            canLoadAd = true;
                            // After the ad closes, another one is requested so the icon can show
                            // again.
                            loadInterstialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("TAG", "fail>>>>>>>>>>>>>");
                            canLoadAd = true;
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("TAG", "loaded>>>>>>>>>>>>>");
                            canLoadAd = true;
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Log.e("TAG", "else>>>>>>>>>>>>>>>>>>");
                    canLoadAd = true;
                    blastIcon.setVisibility(View.GONE);
                    moreAppIcon.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Exit dialog with a smiley rating. "No" leaves the app, "Rate" opens the store only when
     * online, and a good or great smiley opens the store while lower smileys thank the user; the
     * dialog stays open except through the buttons.
     */
    private void openBackDialog() {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.new_exit_dialog);

            SmileRating smileRaing = dialog.findViewById(R.id.smile_rating);
            Button btnRate = dialog.findViewById(R.id.btn_yes);
            Button btnNo = dialog.findViewById(R.id.btn_no);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The home intent is started first so the launcher is shown, then
                    // System.exit(0) ends the process.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    System.exit(0);
                    finish();
                }
            });
            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        // Offline, the rate button does nothing and the dialog stays open.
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
            smileRaing.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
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
     * Tries the store app's market URI first; when no app handles it, ActivityNotFoundException
     * leads to the store's web page with the same package id.
     */
    private void rate_app() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Copies the bundled learn_languages.db asset into the app's databases folder when that file
     * is missing. The copy runs in onPreExecute on the main thread; doInBackground returns true
     * and onPostExecute only calls super.
     */
    public class CopyDB extends AsyncTask<String, Void, Boolean> {

        @Override
        @SuppressLint("SdCardPath")
        protected void onPreExecute() {

            try {
                // Path built from the app's private data folder and the package name; its
                // existence alone decides whether the copy runs.
                File f = new File("/data/data/" + LanguageSelect.this.getPackageName() + "/databases/learn_languages.db");
                Log.e(TAG, "LanguageSelect:: File of Local DataBase f  : " + f);
                // An existing file is never replaced, so a changed asset is not copied over a
                // database already on the device.
                if (f.exists()) {
                    Log.e(TAG, "LanguageSelect:: onPreExecute: exists >>> ");
                } else {


                    try {

                        // The adapter is opened before the copy and closed after it; when the copy
                        // throws, close is not reached.
                        databaseAdapter.open();

                        Log.e(TAG, "LanguageSelect:: onPreExecute: Database is copying..... ");
                        try {
                            // The asset stream must be assigned to the static field before
                            // copyDataBase(), which takes no arguments, runs.
                            databaseInputStream = getAssets().open("learn_languages.db");
                            ImportDatabase.copyDataBase();
                            databaseAdapter.close();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            Boolean res = false;
            try {
                res = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Non-cancelable retry dialog used for every load failure; retry reruns get_shared_data from
     * the start and cancel finishes the given activity.
     */
    public void noInternet(final Activity act) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setCancelable(false);
        builder.setMessage(act.getResources().getString(R.string.check_ur_internet))
                .setPositiveButton("retry", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {


                        dialog.dismiss();
                        // Retry goes back through get_shared_data, so a cache saved in the
                        // meantime is used instead of another API call.
                        get_shared_data();


                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        act.finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Makes sure MainApplication has started an ad load each time the screen comes to the
        // front.
        if (!MainApplication.getInstance().isLoaded()) {
            MainApplication.getInstance().LoadAds();
        }
        // Resets the shared round counter whenever this screen resumes.
        Share.started_round = 0;
        // Skipped while a click-started ad is pending, so that ad's listener is not replaced.
        if (canLoadAd)
            loadInterstialAd();
    }

    /**
     * Shows the ad icon when the shared interstitial is loaded. Otherwise it drops the old ad and
     * request, asks MainApplication to load again and listens on the new object: a load shows the
     * icon, and a failure hides it and calls this method again, starting a fresh request.
     */
    private void loadInterstialAd() {
        if (MainApplication.getInstance().mInterstitialAd.isLoaded()) {
            Log.e(TAG, "LanguageActivity:: loadInterstialAd if");
            moreAppIcon.setVisibility(View.VISIBLE);
        } else {
            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
            MainApplication.getInstance().mInterstitialAd = null;
            MainApplication.getInstance().ins_adRequest = null;
            // LoadAds has to leave a new mInterstitialAd in place, since the next line sets a
            // listener on it right after it was set to null.
            MainApplication.getInstance().LoadAds();

            MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    moreAppIcon.setVisibility(View.GONE);
                    loadInterstialAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(TAG, "LanguageActivity:: loadInterstialAd load");
                    moreAppIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
