// Stand-in for China Mobile's billing SDK (billing is not rebuilt): every purchase answers unpaid,
// the exit asks in a plain AlertDialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
    private static final String TAG = "GameInterface";

    /** The answer of doBilling: 1 is paid, any other code unpaid. Only tests set it to paid. */
    public static int payResult = 2;
    /** The detail that comes with the answer; "10" on a paid answer tells of a timeout. */
    public static String payDetail = "0";

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity activity) {
        Log.i(TAG, "initializeApp " + activity);
    }

    public static void doBilling(Context context, boolean useSms, boolean repeated,
            String billingIndex, String cpParam, IPayCallback callback) {
        Log.i(TAG, "doBilling " + billingIndex + " " + cpParam);
        // Answers at once on the caller's thread with the fixed payResult and payDetail; the SDK
        // itself answers only after its own payment flow.
        callback.onResult(payResult, billingIndex, payDetail);
    }

    public static void exit(Context context, final GameExitCallback callback) {
        Log.i(TAG, "exit");
        new AlertDialog.Builder(context).setMessage("Exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                }).show();
    }
}
