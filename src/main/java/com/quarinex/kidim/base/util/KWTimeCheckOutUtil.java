package com.quarinex.kidim.base.util;

import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.kidim.model.KWServerTimeResponse;
import com.quarinex.kidim.service.KwImService;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.schedulers.Schedulers;

/**
 * The IM's clock: the device time corrected by the offset to the IM server's time, so message
 * times sort the same on every device. checkoutServerAndLocalTime() measures the offset.
 */
public class KWTimeCheckOutUtil {

    static final String SERVER_TIME_URL = "https://ktalk.shop.example/ktalk-web/time/serverTime.do";

    /** Server time minus device time, in milliseconds. */
    private static volatile long sOffset = 0;

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis() + sOffset;
    }

    public static Date getCurrentDate() {
        return new Date(getCurrentTimeMillis());
    }

    public static Calendar getCurrentCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCurrentTimeMillis());
        return calendar;
    }

    /** Asks the server its time and keeps the offset; a failed call keeps the last offset. */
    public static void checkoutServerAndLocalTime() {
        try {
            final long asked = System.currentTimeMillis();
            KWServiceGenerator.createService(KwImService.class).gainServerTime(SERVER_TIME_URL)
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> kwApplyServerTime(response, asked, System.currentTimeMillis()),
                            error -> { });
        } catch (Throwable ignored) {
            // no network layer: the device time is used
        }
    }

    /** The server's time is taken as of the middle of the round trip. */
    static void kwApplyServerTime(KWServerTimeResponse response, long asked, long answered) {
        if (response == null || response.getContent() == null || response.getContent().getResult() <= 0) {
            return;
        }
        sOffset = response.getContent().getResult() - (asked + answered) / 2;
    }
}
