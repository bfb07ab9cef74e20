/*
 * Static helpers that convert 5dp to pixels, count whole days between a date and now, format dates
 * with one shared timestamp pattern, and read a stream fully into a byte array.
 */
package com.velvador.android.common;

import android.content.Context;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * Some utility functions.
 */
public class HanaUtil {
    /**
     * The quoted separators and the trailing Z are literal characters, so times are read and
     * written in the device's default time zone.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSS'Z'");

    /**
     * @param context passed in method call so we can get DisplayMetrics
     * @return 5dp in number of pixels
     */
    public static int getFiveDp(Context context) {
        // Multiplies 5 by the screen density and truncates the result: a density of 1.5 gives 7.5,
        // which is returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                               5,
                                               context.getResources().getDisplayMetrics());
    }

    public static long daysFromToday(Date date) {
        Calendar c1 = new GregorianCalendar();
        long diffInMillies = c1.getTime().getTime() - date.getTime();
        // The absolute difference is converted with truncation, so a date 36 hours in the past or
        // in the future both give 1.
        return TimeUnit.DAYS.convert(Math.abs(diffInMillies), TimeUnit.MILLISECONDS);
    }

    public static long daysFromToday(String dateString) {
        try {
            // If the string does not match the pattern, the catch compares now with now and
            // returns 0.
            Date date = formatter.parse(dateString);
            return daysFromToday(date);
        } catch (ParseException e) {
            // unparsable date: measure from now instead
            return daysFromToday(new Date());
        }
    }

    public static String convertToFormattedDateString(Date date) {
        return formatter.format(date);
    }

    public static String getTodayDate() {
        return formatter.format(new Date());
    }


    public static byte[] convertFileToByteArray(InputStream inputStream) {
        byte[] byteArray = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int bytesRead = 0;

            // Copies in chunks of up to 8192 bytes until read returns -1; the stream is left open
            // for the caller to close.
            while ((bytesRead = inputStream.read(b)) != -1) {
                bos.write(b, 0, bytesRead);
            }
            byteArray = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned when reading throws, after the stack trace is printed, so callers must
        // check for it.
        return byteArray;
    }
}
