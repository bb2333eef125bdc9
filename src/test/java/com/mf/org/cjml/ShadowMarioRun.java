/*
 * Swaps MarioRun's static native callbacks for versions that append a line of text to one shared
 * list. MarioRunTest clears the list and compares it with what it expects. The payment ID is cut
 * to an int, so 3.0 is recorded as "PaySuccess 3".
 */
package com.mf.org.cjml;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records what MarioRun hands the game's native code. */
@Implements(MarioRun.class)
public class ShadowMarioRun extends ShadowActivity {
    /**
     * Static, so it is not reset between activities; tests must clear it themselves.
     */
    static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void PaySuccess(double payID) {
        calls.add("PaySuccess " + (int) payID);
    }

    @Implementation
    protected static void PayFailed(double payID) {
        calls.add("PayFailed " + (int) payID);
    }

    @Implementation
    protected static void onExitGame() {
        calls.add("onExitGame");
    }
}
