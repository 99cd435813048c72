/*
 * Checks the two background screens under Robolectric: the pager screen's arrows, its set button
 * with the saved position, toast and close, and the plain screen's images in order. A recursive
 * walk of the view tree collects the resource each ImageView was drawn from, so both screens are
 * compared against one ordered table. The table's length also sets the expected page count and the
 * limit the forward arrow must stop at.
 */
package com.cybero.analog.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundsTest {
    /**
     * Expected order of the backgrounds, both as pager pages and as images in the plain layout;
     * seven entries, so the last pager index is 6.
     */
    private static final int[] BACKGROUNDS = {R.mipmap.bg1, R.mipmap.bg2, R.mipmap.bg3, R.mipmap.bg4,
            R.mipmap.bg5, R.mipmap.bg6, R.mipmap.bg7};

    /** The resource each image under the view shows, in layout order. */
    private static List<Integer> images(View view, List<Integer> found) {
        // Only ImageViews add an entry, and other leaf views add nothing, so the list holds as
        // many entries as there are images.
        if (view instanceof ImageView) {
            // The shadow of the drawable reports the resource id it was created from, which is
            // what gets compared with the table.
            found.add(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        } else if (view instanceof ViewGroup) {
            // Depth first, children in index order, so the list follows layout order and index i
            // lines up with BACKGROUNDS[i].
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void setButtonStoresTheShownBackgroundAndCloses() {
        // setup() runs create, start and resume and makes the activity visible, so the pager is
        // laid out and holds its first page before the test reads it.
        Fullscreen_bacgrounds activity = Robolectric.buildActivity(Fullscreen_bacgrounds.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(BACKGROUNDS.length, pager.getAdapter().getCount());
        // The pager starts at item 0, so its first child is expected to be the bg1 page.
        View firstPage = pager.getChildAt(0);
        assertEquals(R.mipmap.bg1, (int) images(firstPage, new ArrayList<Integer>()).get(0));

        // Two forward clicks move from item 0 to item 2, which is bg3; the stored value is
        // expected to be 3, so the saved position counts from 1 (2 + 1).
        activity.findViewById(R.id.forwardbtn).performClick();
        activity.findViewById(R.id.forwardbtn).performClick();
        activity.findViewById(R.id.set_wallpaper).performClick();

        // The toast text is compared exactly, spelling included.
        assertEquals("Wallpaper sucessfully apply", ShadowToast.getTextOfLatestToast());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("wallpaper_positions", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrowsStopAtEitherEndAndBackCloses() {
        Fullscreen_bacgrounds activity = Robolectric.buildActivity(Fullscreen_bacgrounds.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Back on the first page must leave the pager at 0.
        activity.findViewById(R.id.backbtn).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Nine forward clicks (7 + 2) from item 0; the pager must stop at item 6, so the extra
        // clicks prove the forward arrow does not go past the last page.
        for (int i = 0; i < BACKGROUNDS.length + 2; i++) {
            activity.findViewById(R.id.forwardbtn).performClick();
        }
        assertEquals(BACKGROUNDS.length - 1, pager.getCurrentItem());
        activity.findViewById(R.id.backbtn).performClick();
        assertEquals(BACKGROUNDS.length - 2, pager.getCurrentItem());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundsShowsItsLayout() {
        Activity activity = Robolectric.buildActivity(Backgrounds.class).setup().get();
        // android.R.id.content holds the activity's own layout, so only its images are collected.
        List<Integer> shown = images(activity.findViewById(android.R.id.content), new ArrayList<Integer>());
        assertEquals(BACKGROUNDS.length, shown.size());
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            assertEquals(BACKGROUNDS[i], (int) shown.get(i));
        }
    }
}
