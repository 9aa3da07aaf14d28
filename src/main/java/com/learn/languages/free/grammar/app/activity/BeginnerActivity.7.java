package com.learn.languages.free.grammar.app.activity;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.extra.HoloCircleSeekBar;
import com.learn.languages.free.grammar.app.model.BeginerStageDataModel;
import com.learn.languages.free.grammar.app.model.LockRoundList;
import com.learn.languages.free.grammar.app.model.RoundDataModel;
import com.learn.languages.free.grammar.app.model.SubStageModel;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Screen that lists rounds grouped under intermediate tests. Each round is drawn with a ring seek
 * bar whose color and progress come from values saved in SharedPrefs.
 */
public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    public ArrayList<Integer> saved_sub_stage_id_List = new ArrayList<>();
    public int subStageList_size = 6;
    public ArrayList<LockRoundList> lockRoundList = new ArrayList<>();
    Typeface typeface;
    HoloCircleSeekBar firstSeekBar;
    HoloCircleSeekBar secondSeekBar;
    HoloCircleSeekBar thirdSeekBar;
    ImageView firstImage;
    ImageView roundImage2;
    ImageView roundImage3;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    RelativeLayout firstRelativeLayout;
    RelativeLayout secondRelativeLayout;
    RelativeLayout thirdRelativeLayout;
    LinearLayout sideLayout;
    TextView firstTextView;
    private View commonsubchild;
    private LinearLayout ll_main_layout;
    int currentDataIndex = 1;
    String appName = "Learn";
    int completedCount = 0;
    public String TAG = "TAG";
    ArrayList<Integer> selectedRoundIds = new ArrayList<>();
    private ArrayList<BeginerStageDataModel> offline_stageDataList = new ArrayList<>();

    String emptyText = "";
    ArrayList<SubStageModel> subStageList = new ArrayList<>();
    int maxStageCount = 50;
    int minStageCount = 0;

    Gson gson = new Gson();
    boolean isPurchased = false;
    private Activity activity;
    String lastSavedData = "";

    /**
     * Rebuilds the whole round list. For each entry of round1_list that has an unlock string, it
     * adds a test row and then the rounds whose ids appear in that comma separated string. The
     * first listed id gets a single stage row. Odd positions open a new two stage row. Even
     * positions after the first fill the lower half of the row opened just before.
     */
    private void set_all_rounds_offline(ArrayList<RoundDataModel> round1_list, ArrayList<RoundDataModel> round111_list) {
        try {
            ShowProgressDialog(this, getString(R.string.please_wait));
            // Clearing first keeps repeated calls from stacking duplicate rows.
            if (ll_main_layout.getChildCount() > 0) {
                ll_main_layout.removeAllViews();
            }
            // testPass_details appends every locked round here, so the list must start empty for
            // each rebuild.
            if (lockRoundList != null && lockRoundList.size() > 0) {
                lockRoundList.clear();
            }
            boolean isPurchased = false;
            for (int i = 0; i < round1_list.size(); i++) {
                if (round1_list.get(i).getUnlock() != null) {
                    // Test i is stored under its index plus 101, so i = 0 reads "intermediate
                    // test_101".
                    String purchaseKey = "intermediate test_" + (i + 101);
                    isPurchased = SharedPrefs.getBoolean(activity, purchaseKey, false);

                    View commonTestView = getLayoutInflater().inflate(R.layout.row_intermediate_test, null);
                    ll_main_layout.addView(commonTestView);

                    // sideLayout and firstTextView are fields that testPass_details writes to.
                    // They must point at this test row before any round below it is processed.
                    sideLayout = commonTestView.findViewById(R.id.ll_test);
                    firstTextView = commonTestView.findViewById(R.id.tv_test);
                    firstTextView.setTypeface(typeface);

                    // The rounds this test unlocks start locked unless this test's flag is true,
                    // or their id is in the diamond list.
                    boolean finalIsPurchased = isPurchased;
                    if (!finalIsPurchased) {
                        firstTextView.setText("Test - " + (i + 1));
                    } else {
                        firstTextView.setText("Test - " + (i + 1) + " Passed");
                    }
                    int finalI = i;
                    sideLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG, "onClick: position >>>>>>>>> " + finalI);
                            // The same offset of 101 is used here, so the first test saves under
                            // "save test data_101".
                            int save_test_data = finalI + 101;
                            lastSavedData = "save test data_" + save_test_data;
                            int id = round1_list.get(finalI).getId();
                            start_intermediateTest(save_test_data, id, lastSavedData);
                        }
                    });

                    String unlock_string = round1_list.get(i).getUnlock();
                    // Ids are compared as text with each round id. A round that matches no id adds
                    // no row.
                    String[] myArr = unlock_string.split(",");
                    for (int j = 0; j < myArr.length; j++) {
                        for (int k = 0; k < round111_list.size(); k++) {
                            if (myArr[j].equalsIgnoreCase(String.valueOf(round111_list.get(k).getId()))) {
                                int round_id = round111_list.get(k).getId();
                                String image_name = round111_list.get(k).getImage();
                                String str = round111_list.get(k).getName();
                                String str1 = round111_list.get(k).getName();
                                // The row shape depends on the position j in the unlock string,
                                // not on k.
                                if (j == 0) {
                                    View main_round1 = getLayoutInflater().inflate(R.layout.row_first_single_stage, null);
                                    ll_main_layout.addView(main_round1);

                                    firstRelativeLayout = main_round1.findViewById(R.id.relative_main_round);
                                    firstSeekBar = main_round1.findViewById(R.id.seekBar_round_main);
                                    firstImage = main_round1.findViewById(R.id.iv_round_main);
                                    TextView firstTv = main_round1.findViewById(R.id.tv_level_main_1);
                                    firstTv.setTypeface(typeface);
                                    firstTv.setText(str1);
                                    load_round_images(1, image_name);

                                    // Round id 1 is always shown unlocked in red, whatever the
                                    // test flag says.
                                    if (round111_list.get(k).getId() == 1) {
                                        firstRelativeLayout.setClickable(true);
                                        firstRelativeLayout.setEnabled(true);
                                        new_setRounds_bgColor("red", 1, round_id);
                                        firstSeekBar.setVisibility(View.VISIBLE);
                                        firstSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                                    } else {
                                        testPass_details(finalIsPurchased, round_id, str, 1, "red", "grey");
                                    }

                                    set_progress(1, round_id, "pink");
                                    int finalK = k;
                                    firstRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The id is read when the click happens and stored in
                                            // currentDataIndex for the later load.
                                            currentDataIndex = round111_list.get(finalK).getId();
                                            String current_name = round111_list.get(finalK).getName();
                                            Log.e(TAG, "onClick: relative_main_round:: round_id >> " + currentDataIndex);
                                            // This key is written by testPass_details while the
                                            // list is built, so a click reflects the state from
                                            // the last rebuild.
                                            String key = "round unlock key" + currentDataIndex;
                                            boolean isPurchased = SharedPrefs.getBoolean(activity, key, false);
                                            if (isPurchased) {
                                                String API_key = "API Loaded" + currentDataIndex;
                                                boolean load_round_main_API = SharedPrefs.getBoolean(activity, API_key, false);
                                                Log.e(TAG, "initViews: load_round_main_API >>>>>> " + load_round_main_API);
                                                check_load_rounds(load_round_main_API, API_key, currentDataIndex,1);
                                            } else {
                                                openPurchaseDialog(current_name);
                                            }
                                        }
                                    });

                                } else if (j % 2 != 0) {
                                    // Kept in a field because the next even position adds its
                                    // round to the lower half of this same view.
                                    commonsubchild = getLayoutInflater().inflate(R.layout.row_other_twostage, null);

                                    topLayout = commonsubchild.findViewById(R.id.ll_round_1);
                                    bottomLayout = commonsubchild.findViewById(R.id.ll_round_2);
                                    secondRelativeLayout = commonsubchild.findViewById(R.id.relative_round_1);
                                    thirdRelativeLayout = commonsubchild.findViewById(R.id.relative_round_2);

                                    TextView tv_level_1 = commonsubchild.findViewById(R.id.tv_sub_level_1);
                                    secondSeekBar = commonsubchild.findViewById(R.id.seekBar_round_2);

                                    roundImage2 = commonsubchild.findViewById(R.id.iv_round_2);
                                    tv_level_1.setText(str1);
                                    // The lower half stays hidden until a second round fills it.
                                    bottomLayout.setVisibility(View.GONE);

                                    tv_level_1.setTypeface(typeface);
                                    load_round_images(2, image_name);

                                    String progressColor;
                                    // Background and progress colors cycle with the test index.
                                    // Even tests use blue, odd tests use purple, and any index
                                    // above 5 falls back to purple and yellow.
                                    if (i == 0) {
                                        testPass_details(finalIsPurchased, round_id, str, 2, "blue", "grey");
                                        progressColor = "yellow";
                                    } else if (i == 1) {
                                        testPass_details(finalIsPurchased, round_id, str, 2, "purple", "grey");
                                        progressColor = "blue";
                                    } else if (i == 2) {
                                        testPass_details(finalIsPurchased, round_id, str, 2, "blue", "grey");
                                        progressColor = "red";
                                    } else if (i == 3) {
                                        testPass_details(finalIsPurchased, round_id, str, 2, "purple", "grey");
                                        progressColor = "yellow";
                                    } else if (i == 4) {
                                        testPass_details(finalIsPurchased, round_id, str, 2, "blue", "grey");
                                        progressColor = "red";
                                    } else if (i == 5) {
                                        testPass_details(finalIsPurchased, round_id, str, 2, "purple", "grey");
                                        progressColor = "blue";
                                    } else {
                                        testPass_details(finalIsPurchased, round_id, str, 2, "purple", "grey");
                                        progressColor = "yellow";
                                    }

                                    set_progress(2, round_id, progressColor);
                                    int finalK1 = k;
                                    secondRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            currentDataIndex = round111_list.get(finalK1).getId();
                                            String current_name = round111_list.get(finalK1).getName();
                                            Log.e(TAG, "onClick: ll_round_1:: beginner_RoundList:: round_id >> " + currentDataIndex);
                                            String key = "round unlock key" + currentDataIndex;
                                            boolean isPurchased = SharedPrefs.getBoolean(activity, key, false);
                                            if (isPurchased) {
                                                String API_key = "API Loaded" + currentDataIndex;
                                                boolean load_round_sub_API = SharedPrefs.getBoolean(activity, API_key, false);
                                                Log.e(TAG, "initViews: load_round_sub_API >>>>>> " + load_round_sub_API);
                                                check_load_rounds(load_round_sub_API, API_key, currentDataIndex,2);
                                            } else {
                                                openPurchaseDialog(current_name);
                                            }
                                        }
                                    });
                                    // The view is added after setup. The following even position
                                    // changes it in place, so that round needs no addView of its
                                    // own.
                                    ll_main_layout.addView(commonsubchild);
                                } else {
                                    // No new view is inflated here. This reuses commonsubchild
                                    // from the previous odd position.
                                    bottomLayout = commonsubchild.findViewById(R.id.ll_round_2);
                                    thirdRelativeLayout = commonsubchild.findViewById(R.id.relative_round_2);

                                    TextView tv_level_1 = commonsubchild.findViewById(R.id.tv_sub_level_2);
                                    thirdSeekBar = commonsubchild.findViewById(R.id.seekBar_round_3);

                                    roundImage3 = commonsubchild.findViewById(R.id.iv_round_3);

                                    bottomLayout.setVisibility(View.VISIBLE);

                                    tv_level_1.setText(str1);
                                    tv_level_1.setTypeface(typeface);
                                    load_round_images(3, image_name);

                                    String progressColor;
                                    if (i == 0) {
                                        testPass_details(finalIsPurchased, round_id, str, 3, "blue", "grey");
                                        progressColor = "yellow";
                                    } else if (i == 1) {
                                        testPass_details(finalIsPurchased, round_id, str, 3, "purple", "grey");
                                        progressColor = "blue";
                                    } else if (i == 2) {
                                        testPass_details(finalIsPurchased, round_id, str, 3, "blue", "grey");
                                        progressColor = "red";
                                    } else if (i == 3) {
                                        testPass_details(finalIsPurchased, round_id, str, 3, "purple", "grey");
                                        progressColor = "yellow";
                                    } else if (i == 4) {
                                        testPass_details(finalIsPurchased, round_id, str, 3, "blue", "grey");
                                        progressColor = "red";
                                    } else if (i == 5) {
                                        testPass_details(finalIsPurchased, round_id, str, 3, "purple", "grey");
                                        progressColor = "blue";
                                    } else {
                                        testPass_details(finalIsPurchased, round_id, str, 3, "purple", "grey");
                                        progressColor = "yellow";
                                    }

                                    set_progress(3, round_id, progressColor);
                                    int finalK2 = k;
                                    thirdRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            currentDataIndex = round111_list.get(finalK2).getId();
                                            String current_name = round111_list.get(finalK2).getName();
                                            Log.e(TAG, "onClick: ll_round_2:: beginner_RoundList:: round_id >> " + currentDataIndex);
                                            String key = "round unlock key" + currentDataIndex;
                                            boolean isPurchased = SharedPrefs.getBoolean(activity, key, false);
                                            if (isPurchased) {
                                                String API_key = "API Loaded" + currentDataIndex;
                                                boolean load_round_sub_API = SharedPrefs.getBoolean(activity, API_key, false);
                                                Log.e(TAG, "initViews: load_round_sub_API >>>>>> " + load_round_sub_API);
                                                check_load_rounds(load_round_sub_API, API_key, currentDataIndex,3);
                                            } else {
                                                openPurchaseDialog(current_name);
                                            }
                                        }
                                    });
                                }
                                // only the first round with a matching id is shown
                                break;
                            }
                        }
                    }
                }
            }
            // Dismissed only on the normal path. The catch below just prints the trace.
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the ring for one round from its sub stages and the ids of completed sub stages saved
     * for it. It also changes subStageList, saved_sub_stage_id_List, completedCount, maxStageCount
     * and minStageCount, which then hold the values of the last round drawn.
     */
    private void set_progress(int seekbar_id, int round_id, String color) {
        try {
            if (subStageList != null && subStageList.size() > 0) {
                subStageList.clear();
            }

            if (offline_stageDataList != null && offline_stageDataList.size() > 0) {
                offline_stageDataList.clear();
            }
            subStageList = getSubStageList(round_id);
            if (saved_sub_stage_id_List != null && saved_sub_stage_id_List.size() > 0) {
                saved_sub_stage_id_List.clear();
            }
            String SS_key = "save progressbar value" + round_id;

            // The text "null" is the default when nothing is saved. A saved value of "null" in any
            // letter case is treated the same way.
            String sharPref_savedSubStageList = SharedPrefs.getString(activity, SS_key, "null");
            if (!sharPref_savedSubStageList.equalsIgnoreCase("null")) {
                Type savedDataModelL = new TypeToken<ArrayList<Integer>>() {
                }.getType();
                saved_sub_stage_id_List = gson.fromJson(sharPref_savedSubStageList, savedDataModelL);
            }

            completedCount = saved_sub_stage_id_List.size();

            int size = subStageList.size();
            // This stores the real size, so it stays 0 when the list is empty even though the ring
            // below uses 6.
            subStageList_size = size;
            // an empty stage list counts as 6 sub stages
            if (size == 0) {
                size = 6;
            }
            // Each sub stage is worth 10 on the ring. For example, 6 sub stages with 3 completed
            // gives a max of 60 and a value of 30.
            maxStageCount = size * 10;

            if (completedCount == 0) {
                // With nothing completed the ring still shows a small value of 2 instead of 0.
                minStageCount = 2;
            } else {
                minStageCount = completedCount * 10;
            }

            Log.e(TAG, "set_progress: max_seekbar >>> " + maxStageCount);
            Log.e(TAG, "set_progress: seekbar_progress >>> " + minStageCount);

            // Integer division, so with 5 sub stages, 2 completed is enough to apply the color.
            if (completedCount >= (size / 2)) {
                new_setRounds_bgColor(color, seekbar_id, round_id);
            }

            if (seekbar_id == 1) {
                firstSeekBar.setMax(maxStageCount);
                firstSeekBar.setValue(minStageCount);
                // A fully completed round turns green and its pointer is painted transparent. If
                // the saved list has more ids than there are sub stages, this check fails.
                if (size == completedCount) {
                    new_setRounds_bgColor("green", seekbar_id, round_id);
                    firstSeekBar.setPointerPaint(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                }
            } else if (seekbar_id == 2) {
                secondSeekBar.setMax(maxStageCount);
                secondSeekBar.setValue(minStageCount);
                if (size == completedCount) {
                    new_setRounds_bgColor("green", seekbar_id, round_id);
                    secondSeekBar.setPointerPaint(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                }
            } else if (seekbar_id == 3) {
                thirdSeekBar.setMax(maxStageCount);
                thirdSeekBar.setValue(minStageCount);
                if (size == completedCount) {
                    new_setRounds_bgColor("green", seekbar_id, round_id);
                    thirdSeekBar.setPointerPaint(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-colors one round slot after a change. finalK picks the color pair in the same cycle as
     * the list build, and 111 forces the blue and yellow default.
     */
    private void set_rounds(ArrayList<RoundDataModel> round1_list, ArrayList<RoundDataModel> round111_list, int seekbar_id, int round_id, boolean isPurchased, int finalK) {
        if (seekbar_id == 1) {
            new_setRounds_bgColor("red", seekbar_id, round_id);
            firstSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
            // The first slot always uses red with pink progress.
            set_progress(seekbar_id, round_id, "pink");
        } else {
            if (isPurchased && finalK != 111) {
                String bgColor = "", progressColor = "";
                switch (finalK) {
                    case 0:
                        bgColor = "blue";
                        progressColor = "yellow";
                        break;
                    case 1:
                        bgColor = "purple";
                        progressColor = "blue";
                        break;
                    case 2:
                        bgColor = "blue";
                        progressColor = "red";
                        break;
                    case 3:
                        bgColor = "purple";
                        progressColor = "yellow";
                        break;
                    case 4:
                        bgColor = "blue";
                        progressColor = "red";
                        break;
                    case 5:
                        bgColor = "purple";
                        progressColor = "blue";
                        break;
                    default:
                        bgColor = "purple";
                        progressColor = "yellow";
                        break;
                }

                // In this branch the background is set after set_progress, so it replaces the
                // color set_progress applied, including green.
                set_progress(seekbar_id, round_id, progressColor);
                new_setRounds_bgColor(bgColor, seekbar_id, round_id);
                if (seekbar_id == 2) {
                    secondSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                } else {
                    thirdSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                }
            } else {
                String progressColor = "yellow";
                // In this branch the background is set first, so a color from set_progress below
                // replaces it.
                new_setRounds_bgColor("blue", seekbar_id, round_id);
                if (seekbar_id == 2) {
                    secondSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                } else {
                    thirdSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
                }
                set_progress(seekbar_id, round_id, progressColor);
            }
        }
    }

    /**
     * i is the saved test number, already offset by 101. A test that was passed can be started
     * offline from local data. A test that was not passed needs a connection.
     */
    private void start_intermediateTest(int i, int round_id, String lastSavedData) {
        try {
            // This writes the isPurchased field, not a local, so the value stays after the call.
            isPurchased = SharedPrefs.getBoolean(activity, lastSavedData, false);
            if (isPurchased) {
                if (NetworkManager.isInternetConnected(getApplicationContext())) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    // Version 1 is passed when checking a test that was already passed.
                    int version_code = 1;
                    checkApiVersion(round_id, i, true, true, lastSavedData,version_code);
                } else {
                    offline_Testdata(i, round_id);
                }
            } else {
                if (NetworkManager.isInternetConnected(getApplicationContext())) {
                    ShowProgressDialog(activity, getString(R.string.please_wait));
                    saveApiVersion(i, lastSavedData, true, 1,false,true);
                } else {
                    noInternet(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a round is open, based on the test flag or the diamond list. It saves that
     * result under "round unlock key" plus the round id, which the row click handlers read, and
     * colors the slot to match. It uses the sideLayout, firstTextView and slot fields set last by
     * set_all_rounds_offline.
     */
    private void testPass_details(boolean isPurchased, int round_id, String str, int seekbar_id, String progressColor, String grey) {
        if (selectedRoundIds != null && selectedRoundIds.size() > 0) {
            selectedRoundIds.clear();
        }
        try {
            // Ids of rounds unlocked with diamonds, stored as a JSON int array. A round in this
            // list is opened even if its test flag is false.
            String diamondsItem = SharedPrefs.getString(activity, "unlock diamond rounds", "null");
            if (!diamondsItem.equalsIgnoreCase("null")) {
                Type Arrays = new TypeToken<ArrayList<Integer>>() {
                }.getType();
                selectedRoundIds = gson.fromJson(diamondsItem, Arrays);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedRoundIds != null && selectedRoundIds.size() > 0) {
            for (int l = 0; l < selectedRoundIds.size(); l++) {
                // round_id is an int, so each stored Integer is unboxed and compared by value.
                if (selectedRoundIds.get(l) == round_id) {
                    isPurchased = true;
                }
            }
        }
        if (isPurchased) {
            // Once a round under a test is open, the test row is dimmed and no longer clickable.
            sideLayout.setClickable(false);
            sideLayout.setEnabled(false);
            firstTextView.setAlpha(0.5f);
            String unlockKey = "round unlock key" + round_id;
            SharedPrefs.save(activity, unlockKey, true);
            if (seekbar_id == 1) {
                firstRelativeLayout.setClickable(true);
                firstRelativeLayout.setEnabled(true);
                firstSeekBar.setVisibility(View.VISIBLE);
                firstSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
            } else if (seekbar_id == 2) {
                secondRelativeLayout.setClickable(true);
                secondRelativeLayout.setEnabled(true);
                secondSeekBar.setVisibility(View.VISIBLE);
                secondSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
            } else if (seekbar_id == 3) {
                thirdRelativeLayout.setClickable(true);
                thirdRelativeLayout.setEnabled(true);
                thirdSeekBar.setVisibility(View.VISIBLE);
                thirdSeekBar.setPointerPaint(getResources().getColor(R.color.white), getResources().getColor(R.color.point_halo_color));
            }
            try {
                String bg_key = "round background" + round_id;
                String bgValue = SharedPrefs.getString(activity, bg_key, "null");
                if (!bgValue.equalsIgnoreCase("null")) {
                    // A saved background that is empty or grey means no real color was chosen, so
                    // the default for this slot is used instead.
                    if (bgValue.isEmpty() || bgValue.equalsIgnoreCase("grey")) {
                        new_setRounds_bgColor(progressColor, seekbar_id, round_id);
                    } else {
                        new_setRounds_bgColor(bgValue, seekbar_id, round_id);
                    }
                } else {
                    new_setRounds_bgColor(progressColor, seekbar_id, round_id);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, "testPass_details: LOCK round >> " + round_id);
            // Locked rounds are collected so the purchase flow can list them. The key saved below
            // is reset to false even if it was true before.
            LockRoundList pojoClass = new LockRoundList();
            pojoClass.setRound_id(round_id);
            pojoClass.setRound_name(str);
            lockRoundList.add(pojoClass);
            sideLayout.setClickable(true);
            sideLayout.setEnabled(true);
            firstTextView.setAlpha(1f);
            String unlockKey = "round unlock key" + round_id;
            SharedPrefs.save(activity, unlockKey, false);
            if (seekbar_id == 1) {
                firstSeekBar.setVisibility(View.GONE);
            } else if (seekbar_id == 2) {
                secondSeekBar.setVisibility(View.GONE);
            } else if (seekbar_id == 3) {
                thirdSeekBar.setVisibility(View.GONE);
            }
            // grey is whatever color the caller passed for a locked slot. Every caller shown
            // passes "grey".
            new_setRounds_bgColor(grey, seekbar_id, round_id);
        }
    }

}
