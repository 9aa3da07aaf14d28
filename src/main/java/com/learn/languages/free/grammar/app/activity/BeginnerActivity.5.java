package com.learn.languages.free.grammar.app.activity;

import static android.graphics.Typeface.BOLD;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.common.NetworkManager;
import com.learn.languages.free.grammar.app.model.LockRoundList;
import java.util.ArrayList;

/**
 * Screen that receives the in-app billing callbacks and builds the dialog for spending diamonds
 * and buying diamond packs.
 */
public class BeginnerActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    public String TAG = "TAG";
    private Activity activity;
    /**
     * Holds the product id of the pack picked in the purchase dialog and is passed to purchase().
     * Empty means no pack is picked.
     */
    String lastError = "";

    // lock/unlock
    public ArrayList<LockRoundList> lockRoundList = new ArrayList<>();
    BillingProcessor billingProcessor;
    /**
     * buyDiamonds is 0 until a pack is tapped. The buy handler copies it to buySuccessDiamonds
     * once the purchase flow has been started.
     */
    private int buyDiamonds = 0, buySuccessDiamonds = 0;
    Typeface typeface;
    RelativeLayout rootLayout;
    Dialog purchaseDialog;
    String defaultLevelId = "1";
/**
 * Shows the dialog first with the unlock panel (ll_hide_1) and switches to the pack panel
 * (ll_hide_2) when ll_purchase is tapped. Any exception during setup is only printed, so the
 * dialog may already be showing when a later step fails.
 */
private void openPurchaseDialog(final String currentPrice) {
    try {
        // The field is about to be replaced, so an open dialog is closed first. Otherwise it would
        // stay on screen with nothing left to dismiss it.
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
        purchaseDialog = new Dialog(activity);
        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.setContentView(R.layout.dialog_purchase);
        purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is 80% of the screen width and 60% of its height. A 1080x1920 screen gives
        // 864x1152. The params below set the same size again, along with the animation.
        purchaseDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), (int) (getResources().getDisplayMetrics().heightPixels * 0.6));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(purchaseDialog.getWindow().getAttributes());
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
        params.gravity = Gravity.NO_GRAVITY;
        params.windowAnimations = R.style.DialogAnimation;
        purchaseDialog.getWindow().setAttributes(params);
        purchaseDialog.setCancelable(true);
        purchaseDialog.setCanceledOnTouchOutside(true);
        purchaseDialog.show();
        // Clears any pack chosen while the dialog was last open, so buy cannot reuse an old
        // selection.
        buyDiamonds = 0;
        lastError = "";

        final TextView tv_coin = purchaseDialog.findViewById(R.id.tv_coin);
        final TextView tv_diamond = purchaseDialog.findViewById(R.id.tv_diamond);
        final TextView tv_unlock = purchaseDialog.findViewById(R.id.tv_unlock);
        final TextView tv_purchase = purchaseDialog.findViewById(R.id.tv_purchase);
        final TextView tv_str_1 = purchaseDialog.findViewById(R.id.tv_str_1);
        final TextView tv_str_2 = purchaseDialog.findViewById(R.id.tv_str_2);

        int totalBonusCoin = SharedPrefs.getInt(activity, "total bonus coin", 0);
        // Read once when the dialog opens. The unlock handler checks this value, so diamonds
        // gained later are only seen after the dialog is reopened.
        final int totalDiamond = SharedPrefs.getInt(activity, "total diamond", 0);

        tv_coin.setTypeface(typeface, BOLD);
        tv_diamond.setTypeface(typeface, BOLD);
        tv_unlock.setTypeface(typeface, BOLD);
        tv_purchase.setTypeface(typeface, BOLD);
        tv_str_1.setTypeface(typeface, BOLD);
        tv_str_2.setTypeface(typeface, BOLD);

        tv_coin.setText(totalBonusCoin + "");
        tv_diamond.setText(totalDiamond + "");


        final LinearLayout ll_unlock = purchaseDialog.findViewById(R.id.ll_unlock);
        final LinearLayout ll_purchase = purchaseDialog.findViewById(R.id.ll_purchase);
        final LinearLayout ll_hide_1 = purchaseDialog.findViewById(R.id.ll_hide_1);
        final LinearLayout ll_hide_2 = purchaseDialog.findViewById(R.id.ll_hide_2);


        final LinearLayout ll_iv_close = purchaseDialog.findViewById(R.id.ll_iv_close);
        final ImageView iv_close = purchaseDialog.findViewById(R.id.iv_close);

        final LinearLayout ll_50 = purchaseDialog.findViewById(R.id.ll_50);
        final LinearLayout ll_100 = purchaseDialog.findViewById(R.id.ll_100);
        final LinearLayout ll_300 = purchaseDialog.findViewById(R.id.ll_300);
        final LinearLayout ll_500 = purchaseDialog.findViewById(R.id.ll_500);
        final LinearLayout ll_buy = purchaseDialog.findViewById(R.id.ll_buy);
        LinearLayout ll_bottom = purchaseDialog.findViewById(R.id.ll_bottom);

        final TextView tv_coins_50 = purchaseDialog.findViewById(R.id.tv_coins_50);
        final TextView tv_coins_100 = purchaseDialog.findViewById(R.id.tv_coins_100);
        final TextView tv_coins_300 = purchaseDialog.findViewById(R.id.tv_coins_300);
        final TextView tv_coins_500 = purchaseDialog.findViewById(R.id.tv_coins_500);

        final TextView tv_price_50 = purchaseDialog.findViewById(R.id.tv_price_50);
        final TextView tv_price_100 = purchaseDialog.findViewById(R.id.tv_price_100);
        final TextView tv_price_300 = purchaseDialog.findViewById(R.id.tv_price_300);
        final TextView tv_price_500 = purchaseDialog.findViewById(R.id.tv_price_500);
        TextView tv_buy = purchaseDialog.findViewById(R.id.tv_buy);
        tv_buy.setTypeface(typeface, BOLD);


        tv_coins_50.setTypeface(typeface);
        tv_coins_100.setTypeface(typeface);
        tv_coins_300.setTypeface(typeface);
        tv_coins_500.setTypeface(typeface);


        tv_price_50.setTypeface(typeface);
        tv_price_100.setTypeface(typeface);
        tv_price_300.setTypeface(typeface);
        tv_price_500.setTypeface(typeface);

        ll_hide_1.setVisibility(View.VISIBLE);
        ll_hide_2.setVisibility(View.GONE);

        ll_iv_close.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        ll_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 0 means no pack has been tapped since the dialog opened or since the pack panel
                // was last shown.
                if (buyDiamonds != 0) {
                    // Closed before the billing flow starts, so the dialog is gone even when the
                    // purchase fails or has no connection.
                    if (purchaseDialog!=null && purchaseDialog.isShowing())
                    {purchaseDialog.dismiss();}
                    if (NetworkManager.isInternetConnected(activity)) {

                        if (billingProcessor==null) return;

                        try {
                            // The pack handlers always set a product id together with a nonzero
                            // amount, so this branch is only reached if the two get out of step.
                            if (!lastError.isEmpty()) {
                                billingProcessor.purchase(BeginnerActivity.this, lastError);
                                // Recorded only after purchase() returns. If it throws, both keep
                                // their earlier values and the user sees the no-internet message
                                // instead.
                                buySuccessDiamonds = buyDiamonds;
                                Share.TotalBuyCoins = buyDiamonds;
                            } else {
                                Toast.makeText(activity, "Failed Try again!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            noInternet(activity);
                        }
                    } else {
                        noInternet(activity);
                    }
                } else {
                    Toast.makeText(activity, "Please choose your diamonds pack", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e(TAG, "onClick: openPurchaseDialog:: lockRoundList size >>> " + lockRoundList.size());
                // An empty list means no round is left to unlock. Unlocking also needs at least 3
                // diamonds.
                if (lockRoundList.size() > 0) {
                    if (totalDiamond >= 3) {
                        if (purchaseDialog!=null && purchaseDialog.isShowing())
                        {purchaseDialog.dismiss();}
                        openUnlockRoundDialog();
                    } else {
                        Toast.makeText(activity, "You have not enough diamonds!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "You have already unlock all rounds", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_purchase.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {

                String price_1 = "", price_2 = "", price_3 = "", price_4 = "";
                // Each time the pack panel opens, the selection resets, so the user has to pick a
                // pack again.
                buyDiamonds = 0;
                Share.TotalBuyCoins = 0;
                ll_hide_2.setVisibility(View.VISIBLE);
                ll_hide_1.setVisibility(View.GONE);

                ll_iv_close.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.VISIBLE);
                if (billingProcessor!=null){
                    // Every branch below that follows this call hides the progress dialog. The
                    // null-processor branch never shows it.
                    ShowProgressDialog(BeginnerActivity.this, "Please wait...");
                    // The first pack's listing is the probe. A null result counts as no connection
                    // and closes the dialog.
                    SkuDetails skuDetails = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin50");
                    if (skuDetails!=null){

                        if (NetworkManager.isInternetConnected(activity)) {
                        try {
                            // Each call fetches the listing again. A null listing for any pack
                            // throws here, and the outer catch hides progress, closes the dialog
                            // and shows the no-internet message.
                            price_1 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin50").priceText;
                            price_2 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin100").priceText;
                            price_3 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin300").priceText;
                            price_4 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin500").priceText;
                            // Title errors are swallowed so that the prices fetched above still
                            // get shown. The pack labels then keep their layout text.
                            try {
                                String diamods_pack_1 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin50").title;
                                String diamods_pack_2 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin100").title;
                                String diamods_pack_3 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin300").title;
                                String diamods_pack_4 = billingProcessor.getPurchaseListingDetails("com.lernlangauge.coin500").title;
                                if (diamods_pack_1 != null && !diamods_pack_1.isEmpty()) {
                                    // the pack size is the first word of each title
                                    String[] split_1 = diamods_pack_1.split(" ");
                                    String[] split_2 = diamods_pack_2.split(" ");
                                    String[] split_3 = diamods_pack_3.split(" ");
                                    String[] split_4 = diamods_pack_4.split(" ");
                                    // A title made only of spaces splits into an empty array, so
                                    // element 0 is taken only when something is there.
                                    if (split_1.length > 0) {
                                        diamods_pack_1 = split_1[0];
                                        diamods_pack_2 = split_2[0];
                                        diamods_pack_3 = split_3[0];
                                        diamods_pack_4 = split_4[0];

                                        tv_coins_50.setText(diamods_pack_1);
                                        tv_coins_100.setText(diamods_pack_2);
                                        tv_coins_300.setText(diamods_pack_3);
                                        tv_coins_500.setText(diamods_pack_4);
                                        Log.e(TAG, "openPurchaseDialog: diamods_pack_1 >>> " + diamods_pack_1);
                                        Log.e(TAG, "openPurchaseDialog: diamods_pack_2 >>> " + diamods_pack_2);
                                        Log.e(TAG, "openPurchaseDialog: diamods_pack_3 >>> " + diamods_pack_3);
                                        Log.e(TAG, "openPurchaseDialog: diamods_pack_4 >>> " + diamods_pack_4);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "openPurchaseDialog: Details 1 >>> " + price_1);
                            Log.e(TAG, "openPurchaseDialog: Details 2 >>> " + price_2);
                            Log.e(TAG, "openPurchaseDialog: Details 3 >>> " + price_3);
                            Log.e(TAG, "openPurchaseDialog: Details 4 >>> " + price_4);
                            hideProgressDialog();
                        } catch (Exception e) {
                            hideProgressDialog();
                            e.printStackTrace();
                            if (purchaseDialog != null && purchaseDialog.isShowing())
                            {purchaseDialog.dismiss();}
                            noInternet(activity);
                        }
                    } else {
                        hideProgressDialog();
                        if (purchaseDialog != null && purchaseDialog.isShowing())
                        {purchaseDialog.dismiss();}
                        noInternet(activity);
                    }
                }else {
                        hideProgressDialog();
                        Log.e(TAG, "onClick: billPr.getPurchaseListingDetails() == null");
                        if (purchaseDialog != null && purchaseDialog.isShowing())
                        {purchaseDialog.dismiss();}
                        noInternet(activity);
                    }
                }else {
                    Log.e(TAG, "onClick: billPr == null");
                    if (purchaseDialog != null && purchaseDialog.isShowing())
                    {purchaseDialog.dismiss();}
                    noInternet(activity);
                }


                // price_1 stays empty on every failure path above, so the four labels fall back to
                // "0".
                if (price_1 != null && !price_1.isEmpty()) {
                    tv_price_50.setText(price_1);
                    tv_price_100.setText(price_2);
                    tv_price_300.setText(price_3);
                    tv_price_500.setText(price_4);
                } else {
                    tv_price_50.setText("0");
                    tv_price_100.setText("0");
                    tv_price_300.setText("0");
                    tv_price_500.setText("0");
                }

                // All four prices start unhighlighted, matching the selection reset above.
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));

                tv_price_50.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_100.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_300.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_500.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Going back to the unlock panel drops the chosen pack, so buy asks for a pack
                // again.
                buyDiamonds = 0;
                lastError = "";
                ll_hide_1.setVisibility(View.VISIBLE);
                ll_hide_2.setVisibility(View.GONE);

                ll_iv_close.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
            }
        });
        ll_50.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // The amount and the product id are set together, and the buy handler needs both.
                // Each pack handler restyles all four prices, so only the tapped one stays
                // highlighted.
                buyDiamonds = 1;
                lastError = "com.lernlangauge.coin50";
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));

                tv_price_50.setTextColor(getResources().getColor(R.color.white));
                tv_price_100.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_300.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_500.setTextColor(getResources().getColor(R.color.colorAccent));

            }
        });

        // Same pattern as the first pack: amount 2 with the coin100 product id.
        ll_100.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                buyDiamonds = 2;
                lastError = "com.lernlangauge.coin100";
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));

                tv_price_50.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_100.setTextColor(getResources().getColor(R.color.white));
                tv_price_300.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_500.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

        // Same pattern: amount 6 with the coin300 product id.
        ll_300.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                buyDiamonds = 6;
                lastError = "com.lernlangauge.coin300";
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));

                tv_price_50.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_100.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_300.setTextColor(getResources().getColor(R.color.white));
                tv_price_500.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        // Same pattern: amount 10 with the coin500 product id.
        ll_500.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                buyDiamonds = 10;
                lastError = "com.lernlangauge.coin500";
                tv_price_50.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_100.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_300.setBackground(getResources().getDrawable(R.drawable.bg_diamonds2));
                tv_price_500.setBackground(getResources().getDrawable(R.drawable.bg_diamonds));

                tv_price_50.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_100.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_300.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_price_500.setTextColor(getResources().getColor(R.color.white));
            }
        });
    } catch (Exception e) {
        e.printStackTrace();
    }
}

}
