package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Flurry analytics (its service can't be reached here): sessions and errors are only
 * logged.
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onError(String errorId, String message, String errorClass) {
        Log.e(TAG, "onError " + errorId + ": " + message + " " + errorClass);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * Ignored: no crash handler is installed, unlike Flurry, which reports uncaught exceptions
         * when this is set.
         */
        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            return this;
        }

        public Builder withContinueSessionMillis(long sessionMillis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public void build(Context context, String apiKey) {
            if (logEnabled) {
                Log.d(TAG, "build " + apiKey + ": analytics are only logged here");
            }
        }
    }
}
