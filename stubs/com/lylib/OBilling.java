// Stand-in for the OBilling billing reporter (its service can't be had): logs each call with its values.
package com.lylib;

import android.app.Activity;
import android.util.Log;

public class OBilling {
    private static final String TAG = "OBilling";

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity);
    }

    public static void startBilling(Activity activity) {
        Log.i(TAG, "startBilling " + activity);
    }

    public static void rc(int resultCode, String billingIndex) {
        Log.i(TAG, "rc " + resultCode + " " + billingIndex);
    }
}
