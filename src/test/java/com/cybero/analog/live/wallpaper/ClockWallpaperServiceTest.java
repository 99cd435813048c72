/*
 * Drives the live wallpaper as its host would, through SurfaceShadow, which hands the engine a 480
 * by 800 bitmap as its surface, and reads pixels back to check what a frame draws. Preferences are
 * changed between frames to show that the engine picks them up on the next frame, and each 200 ms
 * step of the main looper is treated as one frame. The shadow's post counter shows whether the
 * draw loop is running after visibility and surface changes. Each test first saves one distinct
 * colour per element in the "Clock" file, so each drawn element can be found by its exact pixel
 * colour.
 */
package com.cybero.analog.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SurfaceShadow.class)
public class ClockWallpaperServiceTest {
    /**
     * Surface size handed to the engine; count() scans all of it and the hand geometry is derived
     * from it.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;
    /**
     * Opaque and distinct from one another, so an exact pixel match can only come from the element
     * drawn in that colour.
     */
    private static final int HOUR = 0xFF00C853;
    private static final int MINUTE = 0xFF2962FF;
    private static final int SECONDS = 0xFFD50000;
    private static final int DATE = 0xFF6200EA;
    private static final int MEMO = 0xFFFF6D00;

    private Context context;
    private SharedPreferences defaultPrefs;
    private WallpaperService.Engine engine;

    @Before
    public void saveColours() {
        context = RuntimeEnvironment.getApplication();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the colours are stored before the engine draws its
        // first frame.
        context.getSharedPreferences("Clock", Context.MODE_PRIVATE).edit()
                .putInt("hour_color", HOUR).putInt("minute_color", MINUTE).putInt("seconds_color", SECONDS)
                .putInt("date_color", DATE).putInt("memo_color", MEMO).commit();
    }

    /** As the wallpaper host: the service the manifest binds, its engine, the surface size, visible. */
    private void startWallpaper() throws Exception {
        // Finds the service the manifest offers for the wallpaper action, limited to this package,
        // the way a wallpaper host would.
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        // Takes the first match; with no match get(0) throws and the test fails there.
        ServiceInfo info = context.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo;
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
        engine = SurfaceShadow.startWallpaper(info, WIDTH, HEIGHT);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each step advances the looper clock by 200 ms and runs the tasks that fall due in
            // that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private int count(int colour) {
        return count(colour, 0, WIDTH);
    }

    /** Pixels of the colour in the columns from fromX up to toX. */
    private int count(int colour, int fromX, int toX) {
        int found = 0;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = fromX; x < toX; x++) {
                // Only exact matches count; blended edge pixels from antialiasing are left out, so
                // counts cover solid interior pixels only.
                if (SurfaceShadow.screen.getPixel(x, y) == colour) {
                    found++;
                }
            }
        }
        return found;
    }

    @Test
    public void nextFrameDrawsTheSavedBackgroundFaceColoursAndMemo() throws Exception {
        startWallpaper();
        frames(2);
        // As Fullscreen_bacgrounds, Select_Clock and Settings_Act save them.
        defaultPrefs.edit().putInt("wallpaper_positions", 3).commit();
        context.getSharedPreferences("Clock", Context.MODE_PRIVATE).edit()
                .putInt("Selected_Clock", 5).putString("memo_name", "Hi").commit();

        Calendar time;
        int second;
        // Reads the second, runs one frame, then reads the time again, repeating until the second
        // did not change across the frame, so the frame just drawn and time agree and the hand
        // angles can be predicted.
        do {
            second = Calendar.getInstance().get(Calendar.SECOND);
            frames(1);
            time = Calendar.getInstance();
        } while (time.get(Calendar.SECOND) != second);

        float centerX = WIDTH / 2f;
        float centerY = HEIGHT / 2f;
        // 480 × 0.9 / 2 = 216 px, the face radius the engine is expected to use.
        float radius = WIDTH * 0.9f / 2;
        // Pixel (2, 2) lies in the corner, outside the face, so it shows the background saved at
        // position 3.
        assertEquals("background bg3", 0xFFBBDEFB, SurfaceShadow.screen.getPixel(2, 2));
        // Sampled 0.6 of the radius left of and below the centre: (240 − 129.6, 400 + 129.6)
        // truncates to (110, 529), inside the face.
        assertEquals("face base5", 0xFFF48FB1,
                SurfaceShadow.screen.getPixel((int) (centerX - 0.6f * radius), (int) (centerY + 0.6f * radius)));

        // Hands in drawing order; a later hand at the same angle covers an earlier one.
        float[] degrees = {time.get(Calendar.HOUR_OF_DAY) % 12 * 30, time.get(Calendar.MINUTE) * 6, second * 6};
        // Hand lengths as fractions of the radius: 86.4, 129.6 and 151.2 px. Angles use 30 degrees
        // per whole hour and 6 per minute or second, so 14:25:40 gives 60, 150 and 240.
        float[] lengths = {0.4f, 0.6f, 0.7f};
        int[] colours = {HOUR, MINUTE, SECONDS};
        for (int hand = 0; hand < 3; hand++) {
            int expected = colours[hand];
            // A later hand at the same angle is drawn over this one, so its colour is the one
            // expected along the shared line.
            for (int later = hand + 1; later < 3; later++) {
                if (degrees[later] == degrees[hand]) {
                    expected = colours[later];
                }
            }
            // Minus 90 because the clock's 0 degrees points up while cos/sin start at the right; y
            // grows downward, so angles turn clockwise.
            double angle = Math.toRadians(degrees[hand] - 90);
            int samples = 0;
            int matching = 0;
            // Samples every 2 px from half the hand's length to 4 px short of its tip; for the
            // hour hand that is 43.2 up to 81.2, 20 samples.
            for (float d = radius * lengths[hand] / 2; d < radius * lengths[hand] - 4; d += 2, samples++) {
                int x = Math.round(centerX + d * (float) Math.cos(angle));
                int y = Math.round(centerY + d * (float) Math.sin(angle));
                if (SurfaceShadow.screen.getPixel(x, y) == expected) {
                    matching++;
                }
            }
            // More than half the samples must match, which allows for rounding off the stroke and
            // for hands crossing the line.
            assertTrue("hand " + hand + ": " + matching + " of " + samples, matching > samples / 2);
        }
        // Text only needs at least one pixel of its colour; its shape and position are not checked
        // here.
        assertTrue("date text", count(DATE) > 0);
        assertTrue("memo text", count(MEMO) > 0);

        // With a small face and text, the day name ends at the right edge, clear of the date
        // (the stroke of text that starts at the edge reaches 7 px in).
        context.getSharedPreferences("Clock", Context.MODE_PRIVATE).edit().putFloat("size_clock", 0.3f).commit();
        // One frame so the engine redraws with the new size.
        frames(1);
        Paint text = new Paint();
        // 90 × 0.3 = 27, the text size the engine is taken to use for this face size.
        text.setTextSize(90 * 0.3f);
        // The date is taken to start 30 px right of the centre; its measured width plus a 10 px
        // margin gives the first column where the day name may appear.
        int dateEnd = WIDTH / 2 + 30 + (int) text.measureText(new SimpleDateFormat("MMM dd").format(new Date())) + 10;
        // Black pixels between the end of the date and 10 px short of the right edge show the day
        // name drawn there.
        assertTrue("day name", count(Color.BLACK, dateEnd, WIDTH - 10) > 0);
    }

    @Test
    public void secondsSwitchHidesAndShowsTheSecondHandFromTheNextFrame() throws Exception {
        startWallpaper();
        frames(2);
        assertTrue(count(SECONDS) > 0);

        // The switch lives in the default preferences, not in the "Clock" file.
        defaultPrefs.edit().putBoolean("displayHandSec", false).commit();
        frames(1);
        assertEquals(0, count(SECONDS));

        defaultPrefs.edit().putBoolean("displayHandSec", true).commit();
        frames(1);
        assertTrue(count(SECONDS) > 0);
    }

    @Test
    public void loopStopsWhenHiddenRestartsWhenShownAndStopsWhenTheSurfaceGoes() throws Exception {
        startWallpaper();
        frames(2);
        // At least one post per frame, so two frames give at least two.
        int posted = SurfaceShadow.posted;
        assertTrue(posted >= 2);

        // While hidden, five frames must post nothing more.
        engine.onVisibilityChanged(false);
        frames(5);
        assertEquals(posted, SurfaceShadow.posted);

        engine.onVisibilityChanged(true);
        frames(3);
        // Shown again, each of three frames must post at least once.
        assertTrue(SurfaceShadow.posted >= posted + 3);

        // After the surface goes, the count must stay frozen for five frames.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        posted = SurfaceShadow.posted;
        frames(5);
        assertEquals(posted, SurfaceShadow.posted);
    }
}
