/*
 * Shows the upgrade screen, where the user buys extra days, extra weeks or the full set, or opens
 * a separate unlock screen. The billing base class connects during onCreate. Once prices are
 * stored, it calls onInAppQueryFinished, which fills the price labels. Taps launch purchases
 * through makePurchase, and onInAppPurchaseFinished writes each result into the Preference counter
 * and per-SKU flags. Extra-day and extra-week SKUs are tried in a fixed order: the first one whose
 * flag is true is shown and bought, and clearing a bought SKU's flag lets the next one take its
 * place. updateUI reads Preference to turn buttons off.
 */
package com.melraren.audiomeditaion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.activity.base.PurchaseActivity;
import com.melraren.audiomeditaion.application.MeditationApplication;
import com.melraren.audiomeditaion.utils.Animation;
import com.melraren.audiomeditaion.utils.Constants;
import com.melraren.audiomeditaion.utils.ImageLoaderWrapper;
import com.melraren.audiomeditaion.utils.Preference;
import com.melraren.audiomeditaion.utils.PurchaseItems;
import com.melraren.audiomeditaion.views.RegularText;

public class UnlockActivity extends PurchaseActivity implements View.OnClickListener {

    /**
     * Purchase and unlock buttons bound in initViews. updateUI dims and disables them, so
     * initViews must run before any updateUI call.
     */
    private View mExtraDay;
    private View mExtraWeek;
    private View mAll28;
    private View mUnlock;
    /**
     * Price labels are bound only in onInAppQueryFinished, before fillDayPrice and fillWeekPrice
     * use them. They stay null until the SKU details query has finished.
     */
    private RegularText mDayPrice;
    private RegularText mWeekPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock);
        // Creates the error Snackbar on this content view. Until this runs, showErrorSnackBar does
        // nothing.
        initSnackBars(findViewById(R.id.unlock_content));


        ((MeditationApplication) getApplicationContext()).sendScreenName("Upgrade");
        // Binds the buttons that updateUI dereferences when onResume calls it.
        initViews();
    }

    /**
     * Called by the base class after a successful SKU details query, once Preference.resolvePrices
     * has had the list. The labels are looked up, faded in and filled from Preference.getPrice.
     * updateUI then refreshes the buttons from the flags synced by queryUserPurchases.
     */
    @Override
    protected void onInAppQueryFinished() {
        mDayPrice = findViewById(R.id.unlock_day_price);
        mWeekPrice = findViewById(R.id.unlock_week_price);
        RegularText allPrice = findViewById(R.id.unlock_all_price);

        Animation.makeAlphaMain(mDayPrice);
        Animation.makeAlphaMain(mWeekPrice);
        Animation.makeAlphaMain(allPrice);


        fillDayPrice();
        fillWeekPrice();

        allPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.all"));
        updateUI();
    }

    /**
     * On success, each extraday SKU clears its own flag and adds PurchaseItems.ONE_DAY to the
     * current count. Each extraweek SKU clears its flag and adds SEVEN_DAYS, and the all SKU sets
     * the count to ALL and marks unlock done. Example: with extraday1 and extraday2 flagged,
     * buying extraday1 clears its flag, so the next day tap targets extraday2. A failed result or
     * null SKU changes nothing and skips updateUI; an unlisted SKU only triggers updateUI.
     */
    @Override
    protected void onInAppPurchaseFinished(boolean success, final String sku) {
        if (success && sku != null) {
            switch (sku) {
                case "uk.co.olsonapps.fiveminutemeditation.extraday1":
                    Preference.saveExtraDay1(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.ONE_DAY);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraday2":
                    Preference.saveExtraDay2(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.ONE_DAY);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraday3":
                    Preference.saveExtraDay3(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.ONE_DAY);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraday4":
                    Preference.saveExtraDay4(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.ONE_DAY);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraday5":
                    Preference.saveExtraDay5(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.ONE_DAY);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraday6":
                    Preference.saveExtraDay6(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.ONE_DAY);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraday7":
                    Preference.saveExtraDay7(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.ONE_DAY);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.all":
                    Preference.saveAll(false);
                    Preference.setUnlockDone(true);
                    // Assigns rather than adds, so any earlier extra days do not stack on top of
                    // ALL.
                    Preference.saveCurrentCount(PurchaseItems.ALL);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraweek1":
                    Preference.saveExtraWeek1(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.SEVEN_DAYS);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraweek2":
                    Preference.saveExtraWeek2(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.SEVEN_DAYS);
                    break;
                case "uk.co.olsonapps.fiveminutemeditation.extraweek3":
                    Preference.saveExtraWeek3(false);
                    Preference.saveCurrentCount(Preference.getCurrentCount() + PurchaseItems.SEVEN_DAYS);
                    break;
            }
            updateUI();
        }
    }

    /**
     * Shows the price of the first extra-day SKU, in order 1 to 7, whose flag is true.
     * makeDayPurchase uses the same order, so the price shown belongs to the SKU a tap would buy.
     * With no flag true, the label keeps whatever text it had.
     */
    private void fillDayPrice() {
        if (Preference.getExtraDay1()) {
            mDayPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraday1"));
        } else if (Preference.getExtraDay2()) {
            mDayPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraday2"));
        } else if (Preference.getExtraDay3()) {
            mDayPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraday3"));
        } else if (Preference.getExtraDay4()) {
            mDayPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraday4"));
        } else if (Preference.getExtraDay5()) {
            mDayPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraday5"));
        } else if (Preference.getExtraDay6()) {
            mDayPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraday6"));
        } else if (Preference.getExtraDay7()) {
            mDayPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraday7"));
        }
    }

    /**
     * Same first-true-flag choice over the three extra-week SKUs, matching makeWeekPurchase.
     */
    private void fillWeekPrice() {
        if (Preference.getExtraWeek1()) {
            mWeekPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraweek1"));
        } else if (Preference.getExtraWeek2()) {
            mWeekPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraweek2"));
        } else if (Preference.getExtraWeek3()) {
            mWeekPrice.setText(Preference.getPrice("uk.co.olsonapps.fiveminutemeditation.extraweek3"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads Preference each time the screen returns to the foreground, such as after coming
        // back from the screen the unlock button opens.
        updateUI();
    }

    private void initViews() {
        ImageLoaderWrapper.getInstance().loadSimpleDraw(R.drawable.image_back, findViewById(R.id.unlock_back));
        Animation.makeAlpha(findViewById(R.id.unlock_root));
        mExtraDay = findViewById(R.id.unlock_day);
        mExtraWeek = findViewById(R.id.unlock_week);
        mAll28 = findViewById(R.id.unlock_28);
        mUnlock = findViewById(R.id.unlock_share);
        mExtraDay.setOnClickListener(this);
        mExtraWeek.setOnClickListener(this);
        mAll28.setOnClickListener(this);
        mUnlock.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Day and week taps pick their SKU at tap time from the Preference flags; the full
        // purchase always uses the all SKU.
        switch (view.getId()) {
            case R.id.unlock_28:
                makePurchase("uk.co.olsonapps.fiveminutemeditation.all");
                break;
            case R.id.unlock_day:
                makeDayPurchase();
                break;
            case R.id.unlock_week:
                makeWeekPurchase();
                break;
            case R.id.unlock_share:
                // Fully qualified because this class shares its simple name with the activity in
                // the activity.unlock package.
                startActivity(new Intent(this, com.melraren.audiomeditaion.activity.unlock.UnlockActivity.class));
                break;
        }
    }

    /**
     * Buys the first flagged extra-day SKU. With none flagged no purchase starts, and in that case
     * updateUI has already disabled the button.
     */
    private void makeDayPurchase() {
        if (Preference.getExtraDay1()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraday1");
        } else if (Preference.getExtraDay2()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraday2");
        } else if (Preference.getExtraDay3()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraday3");
        } else if (Preference.getExtraDay4()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraday4");
        } else if (Preference.getExtraDay5()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraday5");
        } else if (Preference.getExtraDay6()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraday6");
        } else if (Preference.getExtraDay7()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraday7");
        }
    }

    private void makeWeekPurchase() {
        if (Preference.getExtraWeek1()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraweek1");
        } else if (Preference.getExtraWeek2()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraweek2");
        } else if (Preference.getExtraWeek3()) {
            makePurchase("uk.co.olsonapps.fiveminutemeditation.extraweek3");
        }
    }

    /**
     * Only dims, disables or hides controls and never restores them, so a control turned off here
     * stays off until the activity is recreated. The error snackbar fires when the stored count is
     * below the stored row position, e.g. count 3 and row 5.
     */
    private void updateUI() {
        if (Preference.getCurrentCount() < Preference.getRowPosition()) {
            showErrorSnackBar(getString(R.string.google_play_error));
        }
        if (Preference.isUnlockDone()) {
            mUnlock.setAlpha(Constants.INVISIBLE_ALPHA);
            mUnlock.setEnabled(false);
        }
        // When getAll is false, all three purchase buttons are turned off at once, whatever the
        // day and week flags say.
        if (!Preference.getAll()) {
            mExtraDay.setAlpha(Constants.INVISIBLE_ALPHA);
            mExtraDay.setEnabled(false);
            mExtraWeek.setAlpha(Constants.INVISIBLE_ALPHA);
            mExtraWeek.setEnabled(false);
            mAll28.setAlpha(Constants.INVISIBLE_ALPHA);
            mAll28.setEnabled(false);
        }
        // With every week flag false, makeWeekPurchase would start nothing, so that button is
        // turned off.
        if (!Preference.getExtraWeek1() && !Preference.getExtraWeek2() && !Preference.getExtraWeek3()) {
            mExtraWeek.setAlpha(Constants.INVISIBLE_ALPHA);
            mExtraWeek.setEnabled(false);
        }
        if (!Preference.getExtraDay1() && !Preference.getExtraDay2() && !Preference.getExtraDay3() && !Preference.getExtraDay4() &&
                !Preference.getExtraDay5() && !Preference.getExtraDay6() && !Preference.getExtraDay7()) {
            mExtraDay.setAlpha(Constants.INVISIBLE_ALPHA);
            mExtraDay.setEnabled(false);
        }
        // INVISIBLE rather than GONE, so the unlock button keeps its space in the layout.
        if (!Preference.hasListen()) {
            mUnlock.setVisibility(View.INVISIBLE);
        }
    }
}
