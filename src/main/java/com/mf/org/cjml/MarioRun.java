/*
 * Hosts the Cocos2d-x game activity and connects native code to payment, login, exit and
 * per-package configuration services. Native code calls the static PayFor, which posts to a static
 * handler. The handler picks one of two billing SDKs based on the SIM state. It then reports the
 * 1-based item number back through the native PaySuccess or PayFailed. All the static paths read
 * actInstance, so they need onCreate to have run first, and package flags are parsed once from a
 * JSON config and cached in mPackageStates.
 */
package com.mf.org.cjml;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.lylib.OBilling;
import com.ty.statisticsimp.TyStatic;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public class MarioRun extends Cocos2dxActivity {
    /**
     * Set in onCreate and read by the static pay, SIM-check and exit code, which have no other
     * Context to work with.
     */
    static MarioRun actInstance;

    /**
     * Maps a package name to its flags; it stays null until getPackageConf parses a non-empty
     * config, so null means either not loaded yet or the last load failed.
     */
    private static HashMap<String, PackageState> mPackageStates = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止屏幕休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PayFor(2, 1);
        actInstance = this;
        TyStatic.init(this);
        TyStatic.onCreate();

        com.mjgame.MjgameAgent.init(this);

        // 初始化计费
        GameInterface.initializeApp(this);

        OBilling.init(this);
        
        // Login is posted 1000 ms later on this thread's looper rather than run inline; the login
        // result is ignored, so a failed login does not stop play.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MiCommplatform.getInstance().miLogin(
                        actInstance, new OnLoginProcessListener() {
                            @Override
                            public void finishLoginProcess(int resultCode,
                                    MiAccountInfo accountInfo) {
                            }
                        });
            }
        }, 1000);
    }

    /**
     * (non-Javadoc)
     * 
     * @see org.cocos2dx.lib.Cocos2dxActivity#onCreateView()
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
                this);
        // Requests 5/6/5 RGB colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    static {
        // Runs during class initialisation, before any of the native methods below can be called.
        System.loadLibrary("cocos2dcpp");
    }

    private static final int HANDLER_GOTO_PAY = 1;
    private static final int HANDLER_GOTO_ONLINE = 2;

    /**
     * Created during class initialisation, so it is bound to the looper of the thread that first
     * initialises this class; PayFor messages are handled there whatever thread sends them.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_GOTO_PAY: {

                Log.e("list", "go to pay");
                // Callers number items from 1, so payNumber must be 1 to 10 to stay inside
                // goodsRmbs; e.g. payNumber 3 gives payIndex 2, price entry "1000", product code
                // "W3" and billing index "003".
                final int payIndex = msg.arg1 - 1;
                TyStatic.reportRequest(goodsRmbs[payIndex]);
                if (isMiPayChannel()) {

                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    // A fresh random order id per request, so buying the same item again is a
                    // distinct order.
                    miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
                    miBuyInfo.setProductCode("W" + (payIndex + 1));
                    miBuyInfo.setCount(1);
                    MiCommplatform.getInstance().miUniPay(actInstance,
                            miBuyInfo, new OnPayProcessListener() {

                                @Override
                                public void finishPayProcess(int resultCode) {
                                    // Only result code 0 counts as success; every other code
                                    // reports failure with the same 1-based number.
                                    switch (resultCode) {
                                    case 0: // 支付成功
                                        PaySuccess(payIndex + 1);
                                        TyStatic.reportResult(true,
                                                goodsRmbs[payIndex]);

                                        break;

                                    default:
                                        PayFailed(payIndex + 1);
                                        TyStatic.reportResult(false,
                                                goodsRmbs[payIndex]);
                                        break;
                                    }
                                }
                            });
                } else {

                    String billingIndex = getBillingIndex(payIndex);

                    GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
                        @Override
                        public void onResult(int resultCode, String billingIndex,
                                Object obj) {
                            // The raw result goes to OBilling before the game is told the outcome.
                            OBilling.rc(resultCode, billingIndex);

                            String result = "";
                            switch (resultCode) {
                            case 1: // 计费成功
                                // Even a success code is treated as a failure when the extra
                                // object reads "10", which this code labels a billing timeout.
                                if ("10".equals(obj.toString())) {
                                    result = "短信计费超时";
                                    PayFailed(payIndex + 1);
                                    TyStatic.reportResult(false,
                                            goodsRmbs[payIndex]);
                                } else {
                                    result = "购买成功！";
                                    PaySuccess(payIndex + 1);
                                    TyStatic.reportResult(true,
                                            goodsRmbs[payIndex]);
                                }
                                break;
                            default:
                                result = "购买失败！";
                                PayFailed(payIndex + 1);
                                TyStatic.reportResult(false,
                                        goodsRmbs[payIndex]);
                                break;
                            }

                            // A toast follows every outcome on this channel; the other channel
                            // shows none here.
                            Toast.makeText(actInstance, result,
                                    Toast.LENGTH_SHORT).show();
                        }
                    };

                    OBilling.startBilling(actInstance);
                    GameInterface.doBilling(actInstance, true, true,
                            billingIndex, null, payCallback);
                }
                break;
            }

            case HANDLER_GOTO_ONLINE: {
                break;
            }
            }
        }
    };
    /**
     * Price strings passed to TyStatic reports, indexed by payIndex; ten entries cover pay numbers
     * 1 through 10.
     */
    static final String[] goodsRmbs = { "2000", "1600", "1000", "1000", "2000",
            "400", "1200", "2000", "1600", "1" };

    /**
     * brief JNI 请求购买 param payNumber 需购买项的ID
     */
    public static void PayFor(int type, int payNumber) {
        Log.e("list", "type = " + type);
        Log.e("list", "payNumber = " + payNumber);
        // what selects the handler case (1 pays, 2 is ignored) and arg1 carries the item number;
        // sending instead of calling directly moves the work onto the handler's thread.
        Message message = new Message();
        message.what = type;
        message.arg1 = payNumber;
        mHandler.sendMessage(message);
    }

    // prototype
    public static native void PaySuccess(double payID);

    public static native void PayFailed(double payID);

    public static native void onExitGame();

    /**
     * Returns true, meaning the MiCommplatform pay path, when there is no SIM or the operator code
     * is anything other than the two listed values. Those two values, or a null operator code,
     * route to GameInterface billing, and an empty operator string counts as "other" and returns
     * true.
     */
    static boolean isMiPayChannel() {
        TelephonyManager telMgr = (TelephonyManager) actInstance
                .getSystemService(Context.TELEPHONY_SERVICE);
        switch (telMgr.getSimState()) {
        case TelephonyManager.SIM_STATE_ABSENT:// 无卡
            return true;
        default:
            break;
        }
        String simOperator;
        if ((simOperator = telMgr.getSimOperator()) != null) {
            if (simOperator.equals("46000") || simOperator.equals("46002")) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Zero-pads the 1-based item number for billing: index 0 gives "001", index 8 gives "009",
     * index 9 gives "010".
     */
    static String getBillingIndex(int index) {
        return index < 9 ? "00" + (index + 1) : "0" + (index + 1);
    }

    /**
     * Exit needs two confirmations: the MiCommplatform dialog must return 10001, then confirming
     * the GameInterface dialog calls native onExitGame before finishing the activity; cancelling
     * either leaves the game running.
     */
    public static void exitGame() {
         MiCommplatform.getInstance().miAppExit(actInstance, new OnExitListner() {
                    @Override
                    public void onExit(int errorcode) {
                        Log.e("errorCode===", errorcode+"");
                        // 10001: 确认退出
                        if (errorcode == 10001) {
                           
                            GameInterface.exit(actInstance, new GameInterface.GameExitCallback() {
                                               public void onConfirmExit() {
                                                   onExitGame();
                                                   actInstance.finish();
                                               }

                                               public void onCancelExit() {
                                               }
                                           });
                             
                            
                            }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TyStatic.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TyStatic.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static int isHazy() {
        return 0;
    }

    public static int isToushu() {
        return 0;
    }

    public static int isScreenBuy() {
        return 0;
    }
    
    /**
     * Returns the show flag, or 0 when the config cannot be loaded or has no entry for the name;
     * the two sibling lookups follow the same rule for val and btnstatus.
     */
    public static int isShow(String packagename){
        int result = 0;
        if(getPackageConf()){
            PackageState packageState = mPackageStates.get(packagename);
            if(packageState != null){
                result = packageState.packageShow;
            }
        }
        
        return result;
    }

    public static int isHazyByPackageName(String packageName) {
        int result = 0;
        if (getPackageConf()) {
            PackageState packageState = mPackageStates.get(packageName);
            if (packageState != null) {
                result = packageState.packageState;
            }
        }

        return result;
    }
    
    public static int getPackageBtnState(String packagename){
        int result = 0;
        if(getPackageConf()){
            PackageState packageState = mPackageStates.get(packagename);
            if(packageState != null){
                result = packageState.btnStatus;
            }
        }
        
        return result;
    }

    /**
     * A cached map returns true at once, while any failure leaves mPackageStates null so the next
     * call fetches and parses again.
     */
    public static boolean getPackageConf() {
        if (mPackageStates == null) {
            String config = com.mjgame.MjgameAgent.getPackageConf();
            if (config != null && config.length() != 0) {
                Log.d("--------------", config);
                // 保存到代码中
                try {
                    JSONArray array = new JSONArray(config);
                    // An empty array is treated like a failure and falls through to reset the map
                    // to null.
                    if (array.length() > 0) {
                        mPackageStates = new HashMap<String, PackageState>();
                        // For duplicate keys, the later entry overwrites the earlier one.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            PackageState packageState = new PackageState();
                            packageState.packageName = object.getString("key");
                            // A missing or non-integer field throws, which discards the whole
                            // config rather than keeping a partial map.
                            packageState.packageState = object.getInt("val");
                            packageState.btnStatus = object.getInt("btnstatus");
                            packageState.packageShow = object.getInt("show");
                            mPackageStates.put(packageState.packageName,
                                    packageState);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only after an empty array or a parse exception; clearing here drops any
                // entries added before the exception.
                mPackageStates = null;
                return false;
            } else {
                Log.d("--------------", "获取配置失败");
                return false;
            }
        } else {
            return true;
        }
    }
}
