/*
 * Static wrappers that build a fresh AppEventsLogger for the given Context on every call, then
 * forward either a named event or a purchase to it.
 */
package com.facebook.compat;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public final class FacebookEvent {

    public static void logEvent(Context context, String eventName, Bundle bundle) {
        AppEventsLogger.newLogger(context).logEvent(eventName, bundle);
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for an unknown currency code, so
     * nothing is logged in that case.
     */
    public static void logPurchase(Context context, BigDecimal amount, String currencyCode, Bundle bundle) {
        AppEventsLogger.newLogger(context).logPurchase(amount, Currency.getInstance(currencyCode), bundle);
    }

    public static void logPurchase(Context context, BigDecimal amount, Currency currency, Bundle bundle) {
        AppEventsLogger.newLogger(context).logPurchase(amount, currency, bundle);
    }
}
