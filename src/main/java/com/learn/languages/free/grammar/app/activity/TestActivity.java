/*
 * Runs one intermediate test round. It loads the round's questions from the database into the
 * static Share.sub_Stage_GameList, then opens a game fragment chosen by the type of the list's
 * first item. onCreate reads the button and round ids from the intent, starts text-to-speech and
 * the banner ad, then calls findViews before initViews, because initViews uses the views findViews
 * looks up. nextFragment always opens item 0 and drops items whose type matches no known game; it
 * finishes the activity once the list is empty. The back key and the back icon both open an
 * exit-confirm dialog, speech stops on pause and the engine is shut down on destroy.
 */
package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.database.DatabaseAdapter;
import com.learn.languages.free.grammar.app.fragment.Compare_Words_Fragment;
import com.learn.languages.free.grammar.app.fragment.ImageGameFragment;
import com.learn.languages.free.grammar.app.fragment.OptionsGameFragment;
import com.learn.languages.free.grammar.app.fragment.ScrableGameFragment;
import com.learn.languages.free.grammar.app.fragment.ScrableGame_2_Fragment;
import com.learn.languages.free.grammar.app.fragment.SpeakGameFragment;
import com.learn.languages.free.grammar.app.fragment.SuggestionFragment;
import com.learn.languages.free.grammar.app.fragment.WordGameFragment;
import com.learn.languages.free.grammar.app.fragment.WriteGameFragment;
import com.learn.languages.free.grammar.app.model.DataGameObject1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TestActivity extends BaseActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

    /**
     * Log tag used by most log calls here; a few calls pass the literal "TAG", which writes to the
     * same tag.
     */
    private static final String TAG = "TAG";

    /**
     * Context for the database adapter, dialogs, toasts and system services; onCreate assigns it
     * again to the same instance.
     */
    Activity activity = this;
    DatabaseAdapter databaseAdapter;

    TextView headingView;
    ImageView backImage;

    Typeface typeface;
    private TextToSpeech tts;

    /**
     * Rows returned by getAllTestData for roundId; initViews copies them into the shared game list
     * that nextFragment reads.
     */
    ArrayList<DataGameObject1> testDataList = new ArrayList<>();
    /**
     * Position of the question to open; nextFragment resets it to 0 on every call, so the head of
     * the shared list is always the one shown.
     */
    int gameIndex = 1;
    /**
     * Test button id from the intent extra "button", default 101; it is passed to every fragment
     * under the same key, and the test level is derived from it.
     */
    int buttonId = 101;
    /**
     * Round whose test data is loaded, taken from the intent extra "round_id", default 1.
     */
    int roundId = 1;
    /**
     * Derived in initViews as buttonId minus 100, e.g. buttonId 103 gives level 3 and the heading
     * "InterMediate Test - 3".
     */
    int testLevel = 1;
    /**
     * Only obtained in onCreate; it is not read anywhere else in this class.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Clears Share.openWriteFrag before the first game screen opens, then hands off to
     * nextFragment.
     */
    private void commonFragment() {
        Share.openWriteFrag = false;
        nextFragment();
    }

    private void findViews() {
        backImage = findViewById(R.id.iv_back);
        headingView = findViewById(R.id.tv_heading);
    }

    /**
     * Must run after findViews, since it sets text and a listener on headingView and backImage. It
     * also needs buttonId and roundId already read from the intent.
     */
    private void initViews() {

        databaseAdapter = new DatabaseAdapter(activity);

        typeface = Typeface.createFromAsset(getAssets(), "ProximaNovaRegular.ttf");
        headingView.setTypeface(typeface, Typeface.BOLD);
        testLevel = buttonId - 100;
        headingView.setText("InterMediate Test - " + testLevel);

        // Both shared lists are emptied first, so questions or wrong answers left from an earlier
        // session do not mix into this round.
        if (Share.sub_Stage_GameList != null && Share.sub_Stage_GameList.size() > 0) {
            Share.sub_Stage_GameList.clear();
        }
        if (Share.Wrong_Ans_sub_Stage_GameList != null && Share.Wrong_Ans_sub_Stage_GameList.size() > 0) {
            Share.Wrong_Ans_sub_Stage_GameList.clear();
        }

        // Any exception from the database load is printed and swallowed. Execution then reaches
        // commonFragment, which finishes the activity if nothing was added to the shared list.
        try {
            testDataList = databaseAdapter.getAllTestData(roundId);
            if (testDataList != null && testDataList.size() > 0){
				Log.e(TAG, "initViews: testDataList size:: >>> "+testDataList.size());
                Share.sub_Stage_GameList.addAll(testDataList);
            }else {
                // A null or empty result ends the activity. Execution still falls through to
                // commonFragment, whose nextFragment sees size 0 and calls finish again.
                finish();
                Toast.makeText(activity, "No Test Available!\nPlease try again letter.", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // openGame is set to 0 right before the check, so the condition always holds and the first
        // question always opens from here.
        Share.openGame = 0;
        if (Share.openGame == 0) {
            commonFragment();
        }

        // The back icon goes through onClick, which opens the same exit dialog as the back key.
        backImage.setOnClickListener(this);
    }

    /**
     * Loads the banner ad and toggles its visibility from the load callbacks. Any exception while
     * building or loading the request is printed and ignored, so the screen still opens without an
     * ad.
     */
    private void loadAdsBanner() {
        try {
            final AdView adView = findViewById(R.id.adView);

            // Create an ad request. Check your logcat output for the hashed device ID to
            // get test ads on a physical device.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("14B6B62C89D7700009857E207F970DAA")
                    .addTestDevice("13B191BDCBD7094AF4F3B632A5BCC31E")
                    .addTestDevice("95BD074B1F9161ED9753C54AA9E9417B")
                    .addTestDevice("C98157A21DCD5250133FDB7ED0ED48D5")
                    .addTestDevice("6F5D756CCEE67B92F348F7D895B0B98F")
                    .addTestDevice("557715FD6DCC0A657495268D670050E3")
                    .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                    .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                    .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                    .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .addTestDevice("867F4054AA1317A05F43AD7DDFC9ADA6")
                    .addTestDevice("5D05632046837DC7F563C0598EE68435")
                    .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                    .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                    .addTestDevice("1D9CCEBC52C9CF8A1F913821E781263D")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                    .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                    .addTestDevice("BDC2B7568BE9BA30FFED6177A95D3FAF")
                    .addTestDevice("193CC0D6677ADA1AC83B2C7B04768599")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("2B787A56149F6D1E4612777A2FD67A30")
                    .addTestDevice("2C8962D317BCF6DA435127D7577A6A79")
                    .addTestDevice("47CC16F1279A00A160CF65D434EA3F89")
                    .addTestDevice("DF6A7644141F4472BB4EB352A9E86699")
                    .addTestDevice("D5B272E5EEBFFE74AB30FF7E0F5A981A")
                    .addTestDevice("5D2CC73F396984783C527415AFF50AD5")
                    .addTestDevice("4924BA35C46A67D1DA262612B2BD306C")
                    .build();

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener(){

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e(TAG, "onAdClosed: ");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // GONE removes the banner from the layout, so a failed load leaves no empty
                    // space above or below the game.
                    adView.setVisibility(View.GONE);
                    Log.e(TAG, "onAdFailedToLoad: ");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.e(TAG, "onAdLeftApplication: ");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner is shown only once an ad has actually loaded.
                    adView.setVisibility(View.VISIBLE);
                    Log.e(TAG, "onAdLoaded: ");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e(TAG, "onAdOpened: ");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the speech engine with its own listener rather than the activity's onInit. On
     * successful init the listener asks for the Hindi locale and returns early if it is usable;
     * otherwise it logs why speech will not work. Exceptions during construction are printed and
     * leave tts null.
     */
    private void load_textToSpeech() {
        try {

            tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    String message;
                    if (status == TextToSpeech.SUCCESS) {
                        Log.e("TAG", "Initilization SUCCESS");
                        // Only LANG_MISSING_DATA and LANG_NOT_SUPPORTED count as failure; every
                        // other result, such as a country-variant match, is accepted.
                        int result = tts.setLanguage(new Locale("hi"));
                        if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                            return;
                        }
                        message = "This Language is not supported";
                    } else
                        message = "Initilization Failed!";
                    Log.e("TAG", message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever is in frameLayout with the given fragment, tagged by its simple class
     * name, and records the change on the back stack. Because onBackPressed never calls super, the
     * back key does not pop these entries.
     */
    private void moveToFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Picks the fragment for the head of the shared list by comparing its type, ignoring case,
     * with string resources. Several types share a class: translate_in_english, translate_in_hindi
     * and fill_in_blank all open OptionsGameFragment, and the two write types and two speak types
     * each share one. Every fragment gets the test button id and the caller name "TestActivity".
     */
    private void nextFragment() {

        Bundle args = new Bundle();
        args.putInt("button", buttonId);
        args.putString("Activity", "TestActivity");
        int size = Share.sub_Stage_GameList.size();
        Log.e(TAG, "TestActivity >> nextFragment: size >> "+size);
        if (size > 0) {
            // Always the first item; the list itself is what changes between questions.
            gameIndex = 0;

            Log.e(TAG, "onClick: ll_next: openFragment >>> " + gameIndex);

            Fragment openFragment = null;
            if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.suggestion))) {

                openFragment = new SuggestionFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.arrange))) {

                openFragment = new ScrableGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_english))) {

                openFragment = new OptionsGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.translate_in_hindi))) {

                openFragment = new OptionsGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.fill_in_blank))) {

                openFragment = new OptionsGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.write_in_english))) {

                openFragment = new WriteGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.write_in_hindi))) {

                openFragment = new WriteGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_english))) {

                openFragment = new SpeakGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.speak_to_hindi))) {

                openFragment = new SpeakGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.find_similar))) {

                openFragment = new Compare_Words_Fragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.select_image))) {

                openFragment = new ImageGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.find_keyword))) {

                openFragment = new WordGameFragment();

            } else if (Share.sub_Stage_GameList.get(gameIndex).getType().equalsIgnoreCase(getString(R.string.speak_with_arrange))) {

                openFragment = new ScrableGame_2_Fragment();

            } else {
                // A type with no game screen is dropped and the next question opens.
                Share.sub_Stage_GameList.remove(gameIndex);
                // Each recursive call runs on a list one item shorter, so a run of unknown types
                // ends either at a known type or at an empty list. The return stops the null
                // fragment from reaching setArguments below.
                nextFragment();
                return;
            }
            // Arguments are attached before the transaction, so the fragment can read them when it
            // is created.
            openFragment.setArguments(args);
            moveToFragment(openFragment);
        }else {
            // No questions remain, so the activity closes.
            finish();
        }
    }

    /**
     * Stops any speech, then shows the exit confirmation. The dialog can be dismissed by the back
     * key or an outside touch, and only the yes button leaves the test. Any exception while
     * building the dialog is printed and ignored.
     */
    private void openBackDialog() {
        try {
            stop_sound();

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_exit_game);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            //calculation of device width in dialog
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.93);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            Button btn_no = dialog.findViewById(R.id.btn_no);

            TextView tv_exit = dialog.findViewById(R.id.tv_exit);
            TextView tv_message = dialog.findViewById(R.id.tv_message);
            Button btn_yes = dialog.findViewById(R.id.btn_yes);

            // The font is loaded from assets again each time the dialog opens; the field typeface
            // is not reused here.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "ProximaNovaRegular.ttf");
            tv_exit.setTypeface(typeface, Typeface.BOLD);
            tv_message.setTypeface(typeface);
            btn_yes.setTypeface(typeface, Typeface.BOLD);
            btn_no.setTypeface(typeface, Typeface.BOLD);

            tv_exit.setText("Exit Test");
            tv_message.setText(getString(R.string.exit_test_text));
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Yes closes the dialog, stops speech and finishes the activity. No only
                    // closes the dialog and leaves the test running.
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    if (tts != null) {
                        tts.stop();
                    }
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops the current utterance and releases the engine; the tts field keeps the shut-down
     * instance.
     */
    public void destroy_sound() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }


    /**
     * On every touch anywhere in the window, hides the soft keyboard if a view has focus. The
     * event is then passed on, so normal touch handling still happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * super is not called, so the back key never closes the activity or pops fragments directly;
     * it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            Log.e(TAG, "onBackPressed: 22");
            openBackDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the back icon is handled; other view ids fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                openBackDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Everything after the content view depends on Share.RestartApp returning true; when it
     * returns false, no views, speech engine, ad or questions are set up. The intent extras are
     * read before initViews because the heading and the database query use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        activity = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (Share.RestartApp(activity)) {
            Share.openWriteFrag = false;
            if (getIntent().getExtras() != null) {
                buttonId = getIntent().getIntExtra("button", 101);
                roundId = getIntent().getIntExtra("round_id", 1);
            }

            load_textToSpeech();
            loadAdsBanner();

            findViews();

            initViews();
        }
    }

    /**
     * Releases the speech engine when the activity goes away; the null check covers a skipped or
     * failed engine creation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Only logs. The engine is built with its own anonymous listener, so this method is not the
     * one notified about that engine's init.
     */
    @Override
    public void onInit(int status) {
        Log.e("onInit", "oninit");
    }

    /**
     * Cuts off any utterance in progress when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stop_sound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    /**
     * QUEUE_FLUSH drops anything still queued before speaking. tts must already exist, which holds
     * only when onCreate created the engine.
     */
    public void speak(String txt) {
        tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Speaks with utterance id "done", so a progress listener can recognise when it ends. The
     * pitch of 1.0 and rate of 0.0 are set on the shared engine and stay in effect for later speak
     * calls too.
     */
    public void startSpeak1(String value) {

        HashMap<String, String> myHashAlarm = new HashMap<>();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
        tts.setPitch(1.0f);
        tts.setSpeechRate(0.0f);
        tts.speak(value, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
    }

    /**
     * Stops speech without releasing the engine, so it can speak again later; the null check
     * covers the case where onCreate never created it.
     */
    public void stop_sound() {
        if (tts != null) {
            tts.stop();
        }
    }
}
