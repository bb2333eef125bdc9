/*
 * Runs MarioRun under Robolectric with its native callbacks recorded by ShadowMarioRun and the
 * SDKs replaced by stubs that write to ShadowLog. Each test builds a fresh activity and drives a
 * payment, an exit or a config lookup through MarioRun's static entry points. It then idles the
 * main looper so posted work runs, and checks the recorded callbacks, logs, toasts and dialogs.
 * The stubs' payment answers are static fields, so a test switches them to paid before a call and
 * tearDown sets them back to unpaid.
 */
package com.mf.org.cjml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMarioRun.class)
public class MarioRunTest {
    private ActivityController<MarioRun> controller;
    private MarioRun game;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        ShadowMarioRun.calls.clear();
        // setup() runs create, start and resume, so the lifecycle reports are logged and the
        // delayed sign-in is queued before any test starts.
        controller = Robolectric.buildActivity(MarioRun.class).setup();
        game = controller.get();
        // Lets tests set the SIM state and operator code, which decide whether a purchase goes to
        // the Xiaomi or the China Mobile stub.
        telephony = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @After
    public void tearDown() {
        // These static answers outlive the test, so a paid setting would otherwise leak into the
        // next one.
        MiCommplatform.payResult = MiCommplatform.FAILED;
        GameInterface.payResult = 2;
        GameInterface.payDetail = "0";
    }

    /**
     * Matches by substring, so "reportRequest 1" is also true when only "reportRequest 1000" was
     * logged.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears earlier records, buys item through PayFor, runs what it posted, then requires exactly
     * the expected callbacks in that order.
     */
    private void pay(int item, String... expected) {
        ShadowMarioRun.calls.clear();
        MarioRun.PayFor(1, item);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), ShadowMarioRun.calls);
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameScreenStarts() {
        assertTrue((game.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(shadowOf(game).getContentView() instanceof Cocos2dxGLSurfaceView);
        assertTrue(logged("TyStatic", "onCreate"));
        assertTrue(logged("TyStatic", "onResume"));

        // Sign-in is delayed: miLogin is not logged at once, but is after one second of looper
        // time.
        assertFalse(logged("MiCommplatform", "miLogin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logged("MiCommplatform", "miLogin"));

        controller.pause();
        assertTrue(logged("TyStatic", "onPause"));
    }

    @Test
    public void purchaseThroughXiaomi() {
        // With no SIM the Xiaomi stub answers FAILED, so PayFailed is recorded, and item 3 reports
        // the value 1000 both before and after paying.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        pay(3, "PayFailed 3");
        assertTrue(logged("TyStatic", "reportRequest 1000"));
        assertTrue(logged("MiCommplatform", "product W3"));
        assertTrue(logged("TyStatic", "reportResult false 1000"));

        // 0 is the Xiaomi stub's paid answer; item 1 then reports success with 2000.
        MiCommplatform.payResult = 0;
        pay(1, "PaySuccess 1");
        assertTrue(logged("TyStatic", "reportResult true 2000"));

        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("46001");
        pay(6, "PaySuccess 6");
        assertTrue(logged("MiCommplatform", "product W6"));
    }

    @Test
    public void purchaseThroughChinaMobile() {
        // Operator code 46002 routes the purchase to the China Mobile stub, whose default answer 2
        // counts as unpaid.
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("46002");
        pay(10, "PayFailed 10");
        assertTrue(logged("TyStatic", "reportRequest 1"));
        // The billing index is the item padded to three digits, so item 10 gives 010 and item 2
        // gives 002.
        assertTrue(logged("OBilling", "rc 2 010"));
        assertTrue(logged("TyStatic", "reportResult false 1"));
        assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());

        GameInterface.payResult = 1;
        pay(2, "PaySuccess 2");
        assertTrue(logged("OBilling", "rc 1 002"));
        assertTrue(logged("TyStatic", "reportResult true 1600"));
        assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());

        // A paid answer whose detail is "10" still counts as failed, and shows the timeout toast
        // instead of the failure toast.
        GameInterface.payDetail = "10";
        pay(9, "PayFailed 9");
        assertTrue(logged("TyStatic", "reportResult false 1600"));
        assertEquals("短信计费超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitConfirmedTwice() {
        // Exiting takes two dialogs; confirming both calls onExitGame once and finishes the
        // activity.
        MarioRun.exitGame();
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("onExitGame"), ShadowMarioRun.calls);
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitCancelledKeepsTheGame() {
        MarioRun.exitGame();
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_NEGATIVE);

        MarioRun.exitGame();
        // Cancelling this first dialog opens no new one, so the latest dialog stays the same
        // object.
        AlertDialog miExit = ShadowAlertDialog.getLatestAlertDialog();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertSame(miExit, ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(ShadowMarioRun.calls.isEmpty());
        assertFalse(game.isFinishing());
    }

    @Test
    public void packageSwitchesReadTheConfig() throws Exception {
        Path conf = game.getFilesDir().toPath().resolve("package_conf.json");
        // With no file, with text that is not JSON, or with an empty array, every lookup answers
        // 0.
        assertEquals(0, MarioRun.isShow("a"));
        Files.write(conf, "not json".getBytes("UTF-8"));
        assertEquals(0, MarioRun.isHazyByPackageName("a"));
        Files.write(conf, "[]".getBytes("UTF-8"));
        assertEquals(0, MarioRun.getPackageBtnState("a"));

        // Entries match by key: val feeds isHazyByPackageName, btnstatus feeds getPackageBtnState
        // and show feeds isShow, so "a" gives 1, 2 and 3; an absent key such as "c" gives 0.
        Files.write(conf, ("[{\"key\":\"a\",\"val\":1,\"btnstatus\":2,\"show\":3},"
                + "{\"key\":\"b\",\"val\":4,\"btnstatus\":5,\"show\":6}]").getBytes("UTF-8"));
        assertEquals(1, MarioRun.isHazyByPackageName("a"));
        assertEquals(2, MarioRun.getPackageBtnState("a"));
        assertEquals(3, MarioRun.isShow("a"));
        assertEquals(4, MarioRun.isHazyByPackageName("b"));
        assertEquals(5, MarioRun.getPackageBtnState("b"));
        assertEquals(6, MarioRun.isShow("b"));
        assertEquals(0, MarioRun.isShow("c"));
    }
}
