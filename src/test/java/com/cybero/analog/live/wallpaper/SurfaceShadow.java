/*
 * Takes over the surface holder's lock and post for every engine in a test, backed by one shared
 * static bitmap and one counter. startWallpaper makes a fresh bitmap and resets the counter, so it
 * must run before lockCanvas or the counter are used, and engines started earlier keep drawing
 * into whichever screen is current. Tests read the pixels and the counter directly after moving
 * the looper on.
 */
package com.cybero.analog.live.wallpaper;

import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side shadow that plays the wallpaper host's surface: Robolectric never attaches the engine
 * to a window, so its holder would lock no canvas. Here lockCanvas() draws into {@link #screen}.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder")
public class SurfaceShadow {
    /**
     * Shared by every engine; replaced each time startWallpaper runs.
     */
    static Bitmap screen;
    /**
     * Number of unlockCanvasAndPost calls since the last startWallpaper; tests compare it across
     * frames to tell whether the draw loop runs.
     */
    static int posted;

    /**
     * As the wallpaper host: creates the service, takes its engine, hands it a fresh screen of the
     * given size and makes it visible. Frames then come from the main looper.
     */
    @SuppressWarnings("unchecked")
    static WallpaperService.Engine startWallpaper(ServiceInfo info, int width, int height) throws Exception {
        // setupService creates the service and runs its onCreate before an engine is asked for.
        WallpaperService service = Robolectric.setupService((Class<WallpaperService>) Class.forName(info.name));
        WallpaperService.Engine engine = service.onCreateEngine();
        screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        posted = 0;
        // The size reaches the engine before it is made visible, in the order a host attaches a
        // surface.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Implementation
    protected Canvas lockCanvas() {
        // Each lock wraps the same bitmap, so pixels from earlier frames stay unless the new frame
        // covers them.
        return new Canvas(screen);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        // The canvas is not used: the frame is already in the bitmap, so posting only counts.
        posted++;
    }
}
