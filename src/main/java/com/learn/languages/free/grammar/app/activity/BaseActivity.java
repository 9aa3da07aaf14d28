/*
 * Keeps one ProgressDialog per activity instance, created on the first show and reused afterwards.
 * Both methods post to the UI thread, so worker threads may call them. Errors from the dialog are
 * logged rather than thrown.
 */
package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Base of the app's screens: one shared progress dialog, shown and hidden from any thread.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    private ProgressDialog baseProgressDialog;

    public void ShowProgressDialog(final Activity activity, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // The dialog is created once, on the activity passed first; later calls only
                    // change the message and reuse it.
                    if (baseProgressDialog == null) {
                        baseProgressDialog = new ProgressDialog(activity);
                        baseProgressDialog.setIndeterminate(true);
                        baseProgressDialog.setCancelable(false);
                    }
                    baseProgressDialog.setMessage(message);
                    // isShowing keeps a second call from showing the same dialog twice while it is
                    // up.
                    if (!baseProgressDialog.isShowing()) {
                        baseProgressDialog.show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ShowProgressDialog: " + e.getMessage());
                }
            }
        });
    }

    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Hiding before any show does nothing, since the dialog is still null.
                    if (baseProgressDialog != null && baseProgressDialog.isShowing()) {
                        baseProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "hideProgressDialog: " + e.getMessage());
                }
            }
        });
    }
}
