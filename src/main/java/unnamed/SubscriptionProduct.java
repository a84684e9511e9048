/*
 * Wraps one SkuDetailsItem for display: the constructor parses the free-trial and subscription
 * periods and derives per-day and per-unit prices in micros, and the formatting methods turn
 * period strings such as P1M and price values into text. formatPrice rewrites the store's
 * localized price string, so currency symbol and layout come from the store. purchaseItem is set
 * from outside; hasPurchase and isAutoRenewing read it, and addPeriod, used by
 * getSubscriptionEndTime, computes end times from a Period.
 */
package unnamed;

import com.android.billing.compat.R;
import com.android.billing.compat.bean.PurchaseItem;
import com.android.billing.compat.bean.SkuDetailsItem;

import java.util.Arrays;
import java.util.Calendar;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class SubscriptionProduct {
    public final long dailyPriceMicros;
    /**
     * Matches each run of digits, dots and commas, so a whole amount such as 1,234.56 is a single
     * match.
     */
    public final Regex numberRegex = new Regex("[\\d.,]+");
    public String price;
    public PurchaseItem purchaseItem;
    public String productId;
    public final Period freeTrialPeriod;
    public final Period subscriptionPeriod;
    public final SkuDetailsItem skuDetails;

    public final long subscriptionPerUnitMicros;

    public SubscriptionProduct(SkuDetailsItem skuDetailsItem) {
        String introPeriod = "";

        this.skuDetails = skuDetailsItem;

        // Null periods become empty strings before Period parses them.
        String period = this.skuDetails.getFreeTrialPeriod();
        if (period == null) {
            period = "";
        }
        this.freeTrialPeriod = new Period(period);

        String subscriptionPeriod = this.skuDetails.getSubscriptionPeriod();
        if (subscriptionPeriod == null) {
            subscriptionPeriod = "";
        }
        this.subscriptionPeriod = new Period(subscriptionPeriod);

        String _periodStr = skuDetailsItem.getIntroductoryPricePeriod();
        if (_periodStr != null) {
            introPeriod = _periodStr;
        }

        String periodStr = StringsKt.trim(introPeriod).toString();
        int len = periodStr.length();
        int count;
        if (len >= 3 && Character.toUpperCase(periodStr.charAt(0)) == 'P') {
            Character.toUpperCase(periodStr.charAt(len - 1));
            String firstPeriod = periodStr.substring(1, len - 1);
            Integer costInt = StringsKt.toIntOrNull(firstPeriod);
            if (costInt != null) {
                count = costInt.intValue();
            }
        }

        this.productId = this.skuDetails.getProductId();

        skuDetailsItem.getType();
        this.price = skuDetailsItem.getPrice();

        skuDetailsItem.getTitle();
        skuDetailsItem.getDescription();
        skuDetailsItem.getIconUrl();
        skuDetailsItem.getPriceAmountMicros();

        // Integer division by the period's day count; e.g. 9,990,000 micros over 30 days gives
        // 333,000, and a period with no days gives 0 rather than dividing by zero.
        this.dailyPriceMicros = this.subscriptionPeriod.totalDays > 0 ? skuDetailsItem.getPriceAmountMicros() / this.subscriptionPeriod.totalDays : 0L;
        formatPrice(this.dailyPriceMicros / 1E06F);

        // The same split by the period's unit count, e.g. 29,970,000 micros over count 3 gives
        // 9,990,000; count 0 gives 0.
        this.subscriptionPerUnitMicros = this.subscriptionPeriod.count > 0 ? skuDetailsItem.getPriceAmountMicros() / this.subscriptionPeriod.count : 0L;
        formatPrice(this.subscriptionPerUnitMicros / 1E06F);
    }

    public final long getSubscriptionEndTime(long startTime) {
        // Both startTime and the result are epoch milliseconds, stepped on a calendar in the
        // default time zone.
        return addPeriod(startTime, this.subscriptionPeriod);
    }

    public final String formatPeriod(String strPeriod, boolean shortName, boolean includeCount) {
        String timeUnit;
        String timeValueInt = null;
        // The input is trimmed and must start with P; its last character is the unit and the text
        // between is the count, e.g. "P3M" gives count 3 and unit M.
        String timeValueUnit = strPeriod != null ? StringsKt.trim(strPeriod).toString() : null;
        if (timeValueUnit == null) {
            return null;
        }
        if (!timeValueUnit.startsWith("P")) {
            return null;
        }

        String timeValueStr = timeValueUnit.substring(1, timeValueUnit.length() - 1);
        Integer count = StringsKt.toIntOrNull(timeValueStr);
        // A count that does not parse is taken as 1, so it is treated as singular.
        boolean isPlural = (count != null ? count.intValue() : 1) > 1;

        String timeUnitStr = String.valueOf(timeValueUnit.charAt(timeValueUnit.length() - 1));
        // The hash of a one-character string is that character's code, so 68, 77, 87 and 89 are D,
        // M, W and Y; the equals check guards each case.
        switch (timeUnitStr.hashCode()) {
            case 68:
                if (timeUnitStr.equals("D")) {
                    // Plural wins; otherwise includeCount picks the singular noun and its absence
                    // the adverb resource, such as the daily string.
                    timeUnit = ColorUtils.getString(isPlural ? R.string.iabilling_subscript_days : includeCount
                            ? R.string.iabilling_subscript_day : R.string.iabilling_subscript_daily);
                    break;
                }
            case 77:
                if (timeUnitStr.equals("M")) {
                    timeUnit = ColorUtils.getString(isPlural ? R.string.iabilling_subscript_months : includeCount
                            ? R.string.iabilling_subscript_month : R.string.iabilling_subscript_monthly);
                    break;
                }
            case 87:
                if (timeUnitStr.equals("W")) {
                    timeUnit = ColorUtils.getString(isPlural ? R.string.iabilling_subscript_weeks : includeCount
                            ? R.string.iabilling_subscript_week : R.string.iabilling_subscript_weekly);
                    break;
                }
            case 89:
                if (timeUnitStr.equals("Y")) {
                    timeUnit = ColorUtils.getString(isPlural ? R.string.iabilling_subscript_years : includeCount
                            ? R.string.iabilling_subscript_year : R.string.iabilling_subscript_yearly);
                    break;
                }
            // Any other unit letter falls back to the literal Days.
            default:
                timeUnit = "Days";
        }

        // With nothing to count, only the unit word is returned, e.g. P1D with includeCount false
        // gives the daily string.
        if (!isPlural && !includeCount) {
            return timeUnit;
        }
        // shortName joins with a hyphen, e.g. P3M gives "3-" plus the months string; otherwise a
        // space joins them.
        if (shortName) {
            timeValueInt = count + "-" + timeUnit;
        } else {
            timeValueInt = count + " " + timeUnit;
        }

        return timeValueInt;
    }

    public final String formatPrice(float price) {
        if (this.price != null) {
            Regex regex = this.numberRegex;
            // Formats with the default locale, so the separator may be a comma. Every matching run
            // in price is replaced, e.g. price "$9.99" with 0.333 gives "$0.33".
            String formatPrice = String.format("%.2f", Arrays.copyOf(new Object[]{price}, 1));

            String reformatPrice = regex.replace(this.price, formatPrice);
            if (reformatPrice != null) {
                return reformatPrice;
            }
        }
        // A null store price yields an empty string.
        return "";
    }

    public final boolean hasPurchase() {
        return this.purchaseItem != null;
    }

    public final boolean isAutoRenewing() {
        PurchaseItem item = this.purchaseItem;
        // No purchase counts as not auto-renewing.
        return (item != null ? item.getAutoRenewing() : false);
    }

    public final long addPeriod(long timeMillis, Period period) {
        // Uses the default time zone; adding months or years clamps the day to the target month's
        // length, e.g. January 31 plus one month lands on the last day of February.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        int count = period.count;
        // Unit codes: 1 day, 2 week, 3 month, 4 year
        switch (period.unitCode) {
            case 1:
                calendar.add(Calendar.DAY_OF_MONTH, count);
                break;
            case 2:
                // Weeks are added as 7 days each, e.g. count 2 adds 14 days.
                calendar.add(Calendar.DAY_OF_MONTH, count * 7);
                break;
            case 3:
                calendar.add(Calendar.MONTH, count);
                break;
            case 4:
                calendar.add(Calendar.YEAR, count);
                break;
        }

        // An unknown unit code matches no case and returns timeMillis unchanged.
        return calendar.getTimeInMillis();
    }

    /**
     * Like formatPeriod, but always returns count, a space and the singular or plural noun, e.g.
     * P1W gives "1 " plus the week string; unknown units use the lowercase literal days.
     */
    public final String formatPeriodShort(String strPeriod) {
        String timeUnit;
        String timeValueInt = null;
        String timeValueUnit = strPeriod != null ? StringsKt.trim(strPeriod).toString() : null;
        if (timeValueUnit == null) {
            return null;
        }
        if (!timeValueUnit.startsWith("P")) {
            return null;
        }

        String timeValueStr = timeValueUnit.substring(1, timeValueUnit.length() - 1);
        Integer count = StringsKt.toIntOrNull(timeValueStr);
        boolean isPlural = (count != null ? count.intValue() : 1) > 1;

        String timeUnitStr = String.valueOf(timeValueUnit.charAt(timeValueUnit.length() - 1));
        switch (timeUnitStr.hashCode()) {
            case 68:
                if (timeUnitStr.equals("D")) {
                    timeUnit = ColorUtils.getString(isPlural ? R.string.iabilling_subscript_days : R.string.iabilling_subscript_day);
                    break;
                }
            case 77:
                if (timeUnitStr.equals("M")) {
                    timeUnit = ColorUtils.getString(isPlural ? R.string.iabilling_subscript_months : R.string.iabilling_subscript_month);
                    break;
                }
            case 87:
                if (timeUnitStr.equals("W")) {
                    timeUnit = ColorUtils.getString(isPlural ? R.string.iabilling_subscript_weeks : R.string.iabilling_subscript_week);
                    break;
                }
            case 89:
                if (timeUnitStr.equals("Y")) {
                    timeUnit = ColorUtils.getString(isPlural ? R.string.iabilling_subscript_years : R.string.iabilling_subscript_year);
                    break;
                }
            default:
                timeUnit = "days";
        }

        timeValueInt = count + " " + timeUnit;

        return timeValueInt;
    }
}
