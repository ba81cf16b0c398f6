package com.elritor.Berceuse.nightlights.jsondata.helpers;

import android.content.Context;

import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base for the JSON-backed singletons: subclasses sort their data, then resolve resource names
 * against a Context.
 */
public abstract class HJsonDataBase {
    public final static String GIFT_DATE_FORMAT = "yyy-MM-dd";

    protected abstract void syncWithResources(Context context);

    protected abstract void sort() throws SingletonDataUnavailable;

    /**
     * <p>Whether the current time lies within the gift period.
     *
     * @return false as well when a date could not be parsed.
     */
    protected boolean isDailyGift(String startPeriodStr, String endPeriodStr) {
        // Both bounds are inclusive. A day-only date parses to the first instant of that day, so
        // the period closes at the start of its end day, not at its end.
        SimpleDateFormat formatter = new SimpleDateFormat(GIFT_DATE_FORMAT);
        Date startPeriod, endPeriod;
        try {
            startPeriod = formatter.parse(startPeriodStr);
            endPeriod = formatter.parse(endPeriodStr);
        } catch (ParseException e) {
            return false;
        }
        long currentDate = System.currentTimeMillis();
        return startPeriod.getTime() <= currentDate &&
                currentDate <= endPeriod.getTime();
    }

    /**
     * <p>Whether the current time lies within the redeem period.
     *
     * @return false as well when a date could not be parsed.
     */
    protected boolean haveRedeemedGift(String startPeriodStr, String endPeriodStr) {
        // Same inclusive check as isDailyGift, applied to the redeem-period strings.
        SimpleDateFormat formatter = new SimpleDateFormat(GIFT_DATE_FORMAT);
        Date startPeriod, endPeriod;
        try {
            startPeriod = formatter.parse(startPeriodStr);
            endPeriod = formatter.parse(endPeriodStr);
        } catch (ParseException e) {
            return false;
        }
        long currentDate = System.currentTimeMillis();
        return startPeriod.getTime() <= currentDate &&
                currentDate <= endPeriod.getTime();
    }
}
