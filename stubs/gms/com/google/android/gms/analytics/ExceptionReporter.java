/*
 * A plain stand-in for Google Play services, written so that the app's code runs: Play services
 * are not served by any registry. Analytics here sends nothing: an uncaught exception is only
 * handed on to the wrapped handler. Only the members the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mOriginalHandler;
    private ExceptionParser mExceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler,
                             Context context) {
        mOriginalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        mExceptionParser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (mOriginalHandler != null) {
            mOriginalHandler.uncaughtException(thread, throwable);
        }
    }
}
