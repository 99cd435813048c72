/*
 * Checks the clock chooser screen: tapping a face saves its number under Selected_Clock and starts
 * the system live wallpaper preview aimed at ClockWallpaperService, and the second-hand animations
 * are replaced once a second by one animation shared by all faces that ends on the current second.
 * The Choreographer is paused in setup so animation frames run only as the test moves the main
 * looper on. After the screen is destroyed, no further tick may replace the animation.
 */
package com.cybero.analog.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cybero.analog.live.wallpaper.service.ClockWallpaperService;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class Select_ClockTest {
    /**
     * Kept so the test can move the screen through pause, stop and destroy.
     */
    private ActivityController<Select_Clock> controller;
    private Select_Clock activity;

    @Before
    public void start() {
        // Frames only as the clock is moved on: the ticking hands never let an auto-advancing
        // clock go idle.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(Select_Clock.class).setup();
        activity = controller.get();
    }

    private void tapFace(int id, int number) {
        activity.findViewById(id).performClick();
        // Read back from the "Clock" file; 0 is returned when nothing was saved.
        assertEquals(number, activity.getSharedPreferences("Clock", Context.MODE_PRIVATE)
                .getInt("Selected_Clock", 0));
        // getNextStartedActivity removes the intent it returns, so each tap checks only the intent
        // it started.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(activity, ClockWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void tappingAFaceStoresItAndOpensThePreview() {
        assertEquals(View.GONE, activity.findViewById(R.id.myadView).getVisibility());

        tapFace(R.id.clock_two_relative, 2);
        tapFace(R.id.clock_seven_relative, 7);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Once the screen is destroyed, the hands tick no more.
        controller.pause().stop().destroy();
        // The animation in place when the screen was destroyed; if a tick still ran, it would be
        // replaced.
        Animation last = activity.findViewById(R.id.imgsecond).getAnimation();
        // 150 steps of 10 ms, 1.5 s of looper time, more than one tick period.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertSame(last, activity.findViewById(R.id.imgsecond).getAnimation());
    }

    /** The angle a hand's animation ends on, in whole degrees from 0 to 359. */
    private int endDegrees(Animation animation) {
        // Sizes are given so the rotation can resolve its pivot before a transformation is asked
        // for.
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation end = new Transformation();
        // One millisecond past the duration gives the animation's final state.
        animation.getTransformation(animation.getDuration() + 1, end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        // In a rotation matrix MSCALE_X is the cosine and MSKEW_Y the sine, so atan2 gives the
        // angle in −180 to 180; an end of −90 becomes (−90 + 360) % 360 = 270.
        long degrees = Math.round(Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])));
        return (int) ((degrees + 360) % 360);
    }

    @Test
    public void secondHandsTurnToTheCurrentSecondEachSecond() throws Exception {
        View hand = activity.findViewById(R.id.imgsecond);
        Animation first = hand.getAnimation();
        int firstDegrees = endDegrees(first);
        // uptimeMillis here is the looper clock, which idleFor moves on; it does not follow the
        // wall clock.
        long start = SystemClock.uptimeMillis();

        // A real sleep moves the wall clock that Calendar reads, while the looper clock stays put.
        Thread.sleep(1000);
        // Wall-clock second in degrees before the tick runs; after is read once it has run,
        // bracketing the second the tick could see.
        int before = Calendar.getInstance().get(Calendar.SECOND) * 6;
        // Steps of 10 ms until the animation is replaced, capped at 2 s of looper time.
        while (hand.getAnimation() == first && SystemClock.uptimeMillis() - start < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        int after = Calendar.getInstance().get(Calendar.SECOND) * 6;
        // The replacement must come 1000 ms of looper time after start, within 10 ms.
        assertEquals(1000, SystemClock.uptimeMillis() - start, 10);

        Animation next = hand.getAnimation();
        // Every face's second hand must hold the very same animation object.
        for (int id : new int[] {R.id.imgsecond2, R.id.imgsecond3, R.id.imgsecond4,
                R.id.imgsecond5, R.id.imgsecond6, R.id.imgsecond7}) {
            assertSame(next, activity.findViewById(id).getAnimation());
        }
        int nextDegrees = endDegrees(next);
        assertNotEquals(firstDegrees, nextDegrees);
        // The wall-clock second can change during the loop, so either bracketing value is
        // accepted.
        assertTrue(nextDegrees + " at " + before + ".." + after, nextDegrees == before || nextDegrees == after);
    }
}
