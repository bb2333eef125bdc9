// Stand-in for the statistics SDK (its server can't be had): logs each event with its values.
package com.ty.statisticsimp;

import android.content.Context;
import android.util.Log;

public class TyStatic {
    private static final String TAG = "TyStatic";

    public static void init(Context context) {
        Log.i(TAG, "init " + context);
    }

    public static void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void reportRequest(String rmb) {
        Log.i(TAG, "reportRequest " + rmb);
    }

    public static void reportResult(boolean success, String rmb) {
        Log.i(TAG, "reportResult " + success + " " + rmb);
    }
}
