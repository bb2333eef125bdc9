/*
 * Runs the splash screen under Robolectric. It checks that, once set up, the splash shows a
 * background and finishes after two seconds of main-looper time. It also checks that the splash
 * starts MarioRun, and that the started intent brings the game up. A FINISH_START message sent to
 * the static handler closes the splash without the wait.
 */
package com.mf.org.cjml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void splashStartsTheGameAfterTwoSeconds() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(shadowOf(start).getContentView().getBackground());
        assertFalse(start.isFinishing());
        // Moves the main looper's clock two seconds forward so the delayed start becomes due and
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MarioRun.class.getName(), next.getComponent().getClassName());

        // Launching with the splash's own intent shows that MarioRun accepts what the splash sends
        // it.
        MarioRun game = Robolectric.buildActivity(MarioRun.class, next).setup().get();
        assertFalse(game.isFinishing());
    }

    @Test
    public void finishStartClosesTheSplash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StartActivity.mHandler.sendEmptyMessage(StartActivity.FINISH_START);
        // The message is delivered only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }
}
