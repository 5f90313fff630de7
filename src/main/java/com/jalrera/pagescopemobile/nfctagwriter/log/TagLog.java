/*
 * Static logger whose error path writes to Android's error log, prefixing each message with the
 * calling method's name and source line from the current stack trace.
 */
package com.jalrera.pagescopemobile.nfctagwriter.log;

import android.util.Log;

public class TagLog {
    /**
     * Android log tag for all output; the caller's own tag goes only inside the message text.
     */
    private static final String TAG = "NFCTagWriter";

    private static boolean debugEnabled = true;

    private static String formatMessage(String tag, String func, int line, String text) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(tag).append(".").append(func).append("()]").append("[line:" + line + "]")
                .append(text);

        return sb.toString();
    }

    public static void logVerbose(String tag, String text) {
    }

    public static void logDebug(String tag, String text) {
    	if(debugEnabled){
    	}
    }

    public static void logInfo(String tag, String text) {
    	if(debugEnabled){
    	}
    }

    public static void logError(String tag, String text) {
        // Index 3 is the method that called this logger.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        Log.e(TAG, formatMessage(tag, ste.getMethodName(), ste.getLineNumber(), text));
    }
}
