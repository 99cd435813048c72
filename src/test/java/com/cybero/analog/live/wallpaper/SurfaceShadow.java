package com.cybero.analog.live.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side shadow that plays the wallpaper host's surface: Robolectric never attaches the engine
 * to a window, so its holder would lock no canvas. Here lockCanvas() draws into {@link #screen}.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder")
public class SurfaceShadow {
    static Bitmap screen;
    static int posted;

    /** A fresh screen of the given size, as the host would hand over with onSurfaceChanged. */
    static void reset(int width, int height) {
        screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        posted = 0;
    }

    @Implementation
    protected Canvas lockCanvas() {
        return new Canvas(screen);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        posted++;
    }
}
