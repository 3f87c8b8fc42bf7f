package com.jalvator.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.jalvator.R;
import com.jalvator.api.responses.Reward;
import com.jalvator.data.StoreModel;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Turns a cash back reward into the text the lists, store pages and browser show.
 * <ul>
 * <li>A percent reward shows its rate without needless decimals: 5 -> "5%", 2.5 -> "2.5%".</li>
 * <li>A fixed reward shows money in the reward's currency: whole amounts without cents ("$10"),
 * others with them ("$2.50").</li>
 * <li>A reward with a range ("up to") shows its high end: "Up to 8% Cash Back".</li>
 * <li>No amount and no range: the no-cash-back text.</li>
 * <li>The FORMER style shows a rate that no longer applies, struck through: "was 2%".</li>
 * </ul>
 */
public final class CashBackFormatter {

    /** How the text is dressed: STANDARD "5% Cash Back", SHORT "5%", FORMER "was 2%" struck through, BOLD the rate in bold. */
    public enum CashBackFormatterStyle {
        STANDARD, SHORT, FORMER, BOLD,
        /** The online rate, as STANDARD reads it. */
        ONWEBSITE
    }

    /** Which of a store's rates is meant: the current one, the base (before an offer), or the total with bonuses. */
    public enum CashBackTextType {
        CURRENT, BASE, TOTAL
    }

    static final String DISPLAY_PERCENT = "percent";
    static final String DISPLAY_FIXED = "fixed";

    private CashBackFormatter() {}

    // Rates ----------------------------------------------------------------------------------------

    /** The rate alone: "5%", "2.5%", "$10", "$2.50"; "" for no reward. */
    public static String formatRate(Reward reward) {
        if (reward == null) {
            return "";
        }
        float amount = reward.getRangeHigh() > 0f ? reward.getRangeHigh() : reward.getAmount();
        return formatRate(amount, reward.getDisplay(), reward.getAmountCurrencyCode());
    }

    /**
     * The rate of an amount shown as display ("percent", "%", or "fixed"/"dollar"/"amount"/"$").
     * Unknown or missing displays count as percent, the usual form of cash back.
     */
    public static String formatRate(float amount, String display, String currencyCode) {
        if (isFixed(display)) {
            return StringHelper.getCashStringWithCurrency((double) roundToCents(amount), currencyCode);
        }
        return formatNumber(amount) + "%";
    }

    static boolean isFixed(String display) {
        if (display == null) {
            return false;
        }
        String value = display.trim().toLowerCase(Locale.US);
        return value.equals(DISPLAY_FIXED) || value.equals("dollar") || value.equals("amount") || value.equals("$")
                || value.equals("flat") || value.equals("currency");
    }

    /** 5.0 -> "5", 2.5 -> "2.5", 1.25 -> "1.25" (at most two decimals). */
    static String formatNumber(float amount) {
        BigDecimal value = new BigDecimal(Float.toString(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    private static float roundToCents(float amount) {
        return new BigDecimal(Float.toString(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** A rate of a type in a unit ("%" or a currency code); the type does not change the text. */
    public static String buildCashBackValue(CashBackTextType type, float amount, String rateUnit) {
        if (rateUnit == null || rateUnit.trim().equals("%") || rateUnit.trim().equalsIgnoreCase(DISPLAY_PERCENT)) {
            return formatNumber(amount) + "%";
        }
        return StringHelper.getCashStringWithCurrency((double) roundToCents(amount), rateUnit.trim());
    }

    public static String formatCashBack(CashBackTextType type, float rate, String currencyCode) {
        return formatRate(rate, TextUtils.isEmpty(currencyCode) ? DISPLAY_PERCENT : DISPLAY_FIXED, currencyCode);
    }

    // Sentences ------------------------------------------------------------------------------------

    /** The text of the reward in the style; the no-cash-back text when it pays nothing. */
    public static CharSequence format(CashBackFormatterStyle style, Reward reward, boolean withLabel) {
        if (reward == null || (reward.getAmount() <= 0f && reward.getRangeHigh() <= 0f)) {
            return getNoCashBackText(style);
        }
        String rate = formatRate(reward);
        String text;
        if (style == CashBackFormatterStyle.FORMER) {
            text = StringHelper.getString(R.string.util_cash_back_was, rate);
        } else if (!withLabel || style == CashBackFormatterStyle.SHORT) {
            text = reward.getRangeHigh() > 0f ? StringHelper.getString(R.string.util_cash_back_up_to_rate, rate) : rate;
        } else if (reward.getRangeHigh() > 0f) {
            text = StringHelper.getString(R.string.util_cash_back_up_to, rate);
        } else {
            text = StringHelper.getString(R.string.util_cash_back_format, rate);
        }
        return formatTextStyle(style, text, rate);
    }

    public static CharSequence formatCashBack(CashBackFormatterStyle style, Reward reward, boolean withLabel) {
        return format(style, reward, withLabel);
    }

    public static String getCashBackString(CashBackFormatterStyle style, Reward reward) {
        return format(style, reward, true).toString();
    }

    /** A value already written out, dressed in the style; label and "up to" are part of the value. */
    public static CharSequence formatCashBack(CashBackFormatterStyle style, String value, boolean withLabel, boolean upTo) {
        return formatCashBack(style, value);
    }

    /** A value already written out ("2%"), dressed in the style. */
    public static CharSequence formatCashBack(CashBackFormatterStyle style, String value) {
        if (TextUtils.isEmpty(value)) {
            return getNoCashBackText(style);
        }
        String text = style == CashBackFormatterStyle.FORMER ? StringHelper.getString(R.string.util_cash_back_was, value) : value;
        return formatTextStyle(style, text, value);
    }

    /** The in-store cash back text of a store (its in-store rate, else its online rate), or null when there is none. */
    public static CharSequence formatCashBack(StoreModel store) {
        if (store == null) {
            return null;
        }
        if (store.inStoreRewardAmount > 0f) {
            Reward inStore = new Reward(store.inStoreRewardAmount, store.currencyCode, store.inStoreRewardText, store.rewardDisplay, 0f);
            return format(CashBackFormatterStyle.STANDARD, inStore, true);
        }
        return store.isCashBackActive() ? format(CashBackFormatterStyle.STANDARD, store.getReward(), true) : null;
    }

    /** Text shown in place of a rate when a store pays none. */
    public static String getNoCashBackText(CashBackFormatterStyle style) {
        return StringHelper.getString(R.string.util_no_cash_back);
    }

    /** FORMER text is struck through; BOLD text has its rate in bold; the other styles are plain. */
    public static CharSequence formatTextStyle(CashBackFormatterStyle style, CharSequence text) {
        return formatTextStyle(style, text, null);
    }

    private static CharSequence formatTextStyle(CashBackFormatterStyle style, CharSequence text, String rate) {
        if (style == CashBackFormatterStyle.FORMER) {
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }
        if (style == CashBackFormatterStyle.BOLD && rate != null) {
            int start = text.toString().indexOf(rate);
            if (start >= 0) {
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + rate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannable;
            }
        }
        return text;
    }
}
