// Stand-in for the Xiaomi game-center SDK (billing and sign-in are not rebuilt): sign-in gives no
// account, every purchase answers unpaid, the exit asks in a plain AlertDialog.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    public static final int FAILED = -1;
    public static final int EXIT_CONFIRMED = 10001;

    /** The answer of miUniPay: 0 is paid, any other code unpaid. Only tests set it to paid. */
    public static int payResult = FAILED;

    private static final MiCommplatform sInstance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin " + activity);
        // Always reports FAILED with no account at once, whereas the SDK signs the player in
        // through its own screen first.
        listener.finishLoginProcess(FAILED, null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo);
        // Answers at once with payResult and shows no payment screen.
        listener.finishPayProcess(payResult);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        Log.i(TAG, "miAppExit");
        new AlertDialog.Builder(activity).setMessage("Exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRMED);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(FAILED);
                    }
                }).show();
    }
}
