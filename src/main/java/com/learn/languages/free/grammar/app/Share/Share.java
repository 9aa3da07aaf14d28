/*
 * Process-wide static state: lists of languages, downloaded images, round data and the current
 * sub-stage's games, plus counters and flags that game screens read and change between fragments.
 * Nothing here resets these fields, so values carry over from one screen to the next until other
 * code clears them. The helpers check for a null or finishing activity before touching the UI,
 * show alert dialogs, and decode Base64 text without throwing.
 */
package com.learn.languages.free.grammar.app.Share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;

import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.model.DataGameObject1;
import com.learn.languages.free.grammar.app.model.DownloadImages;
import com.learn.languages.free.grammar.app.model.RoundDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * State shared by the screens and the game fragments while the app runs.
 */
public class Share {

    public static ArrayList<String> language_list = new ArrayList<>();

    public static ArrayList<DownloadImages> download_Images_List = new ArrayList<>();
    public static ArrayList<DownloadImages> full_image_List = new ArrayList<>();
    public static ArrayList<File> downloaded_image_from_storage = new ArrayList<>();
    public static ArrayList<File> downloaded_round_image_from_storage = new ArrayList<>();

    public static ArrayList<RoundDataModel> Test_roundDataList = new ArrayList<>();
    public static ArrayList<RoundDataModel> beginner_roundDataList = new ArrayList<>();
    public static ArrayList<RoundDataModel> intermediate_roundDataList = new ArrayList<>();

    public static ArrayList<DataGameObject1> sub_Stage_GameList = new ArrayList<>();
    public static ArrayList<DataGameObject1> Wrong_Ans_sub_Stage_GameList = new ArrayList<>();
    /**
     * Each map holds one game type mapped to a game id or position; Compare_Words_Fragment reads
     * only the first entry of each map, and in test mode 5 or more entries fail the test.
     */
    public static ArrayList<HashMap<String, Integer>> Wrong_Ans_List = new ArrayList<>();
    public static HashMap<String, Integer> hashMap_Wrong_Que = new HashMap<>();
    /**
     * Sound ids from SoundPool.load: key 0 is the wrong-answer sound and key 1 the button sound.
     * MainApplication.load_soundPool must run first, because otherwise get returns null and
     * unboxing it for SoundPool.play throws.
     */
    public static HashMap<Integer, Integer> mHashMapSound = new HashMap<>();

    /**
     * After a wrong find-similar answer in demo mode this holds that game's id, so the next pick
     * skips it.
     */
    public static int sub_stage_id = 1111;
    public static int openGame = 0;
    public static int started_round = 0;
    public static int TotalBuyCoins = 0;
    public static boolean refresh = true;
    /**
     * Set true after a right answer, so the next wrong answer takes its 5-point penalty from
     * progress_game rather than from prog.
     */
    public static boolean firstFalse = false;
    public static boolean openWriteFrag = false;

    /**
     * Guard at the top of every onCreate: the screen is set up only while the activity is live.
     */
    public static boolean RestartApp(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Shows the alert and closes the activity once it is dismissed.
     */
    public static void showAlertWithFinish(final Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is not cancelable, so OK is the only way out, and it always finishes the
        // activity.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    public static void noInternet(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.check_ur_internet))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The Base64 bytes of the text, or no bytes when the text is not valid Base64 (such as a web
     * address), so that the picture takes the network fallback.
     */
    public static byte[] decodeBase64(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Returns an empty array, never null, so callers can test the length.
            return new byte[0];
        }
    }
}
