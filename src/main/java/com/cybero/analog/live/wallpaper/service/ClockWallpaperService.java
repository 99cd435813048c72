/*
 * A live wallpaper that redraws an analog clock on the wallpaper surface about five times a second
 * while visible. Each engine schedules drawFrame() on a Handler. Every frame paints a background
 * chosen by a default preference, then the date and weekday text, then the ClockView face and
 * hands, configured fresh from the "Clock" preferences that the settings screen writes. The
 * second-hand switch comes from the default preferences and is kept current by a change listener.
 * The surface size recorded in onSurfaceChanged() places and sizes the clock, and visibility
 * changes and surface destruction start and stop the drawing loop.
 */
package com.cybero.analog.live.wallpaper.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.cybero.analog.live.wallpaper.ClockView;
import com.cybero.analog.live.wallpaper.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockWallpaperService extends WallpaperService {

    Context context;
    SharedPreferences defaultPrefs;
    SharedPreferences clockPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // drawClock() reads both preference objects, so they must be set here before an engine
        // draws.
        clockPrefs = getSharedPreferences("Clock", MODE_PRIVATE);
        context = this;
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    private class ClockEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        private final Handler handler = new Handler();
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        /**
         * Indexes 0 to 4 hold the hour, minute, second, date and memo colors; every frame
         * overwrites all five from preferences before use.
         */
        private int[] handColors = {Color.RED, Color.BLUE, -6112237, -6112237, -6112237};
        private boolean showSeconds;
        private boolean visible = true;
        private ClockView clockView;
        private int surfaceWidth;
        private int surfaceHeight;
        private SharedPreferences prefs;
        private Paint paint;
        private int cachedSize;

        public ClockEngine() {
            super();
            prefs = PreferenceManager.getDefaultSharedPreferences(ClockWallpaperService.this);
            prefs.registerOnSharedPreferenceChangeListener(this);
            showSeconds = prefs.getBoolean("displayHandSec", true);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2f);
            cachedSize = -1;
            // The view is never attached to a window; drawClock() configures it and calls draw()
            // on the wallpaper canvas directly.
            clockView = new ClockView(getApplicationContext());
            // Starts the drawing loop, which drawFrame() keeps going.
            handler.post(drawRunnable);
        }

        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            try {
                // lockCanvas() can return null when no surface is ready; the frame is then
                // skipped, but the loop still reschedules.
                c = holder.lockCanvas();
                if (c != null) {
                    drawClock(c);
                }
            } finally {
                if (c != null) {
                    // This runs in finally, so the canvas is posted back even if drawing throws.
                    holder.unlockCanvasAndPost(c);
                }
            }

            // Clearing any pending run before posting keeps at most one frame queued, even when
            // onVisibilityChanged() has also posted one. The 200 ms delay gives about five frames
            // a second.
            handler.removeCallbacks(drawRunnable);

            if (visible) {
                handler.postDelayed(drawRunnable, 200);
            }
        }

        private void drawClock(Canvas canvas) {
            float sizeClock = clockPrefs.getFloat("size_clock", 0.9f);
            int faceStyle = clockPrefs.getInt("Selected_Clock", 1);

            // Values outside 1 to 7 match no case, and no background bitmap is drawn.
            switch (defaultPrefs.getInt("wallpaper_positions", 1)) {
                case 1:
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bg1), 0, 0, null);
                    break;
                case 2:
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bg2), 0, 0, null);
                    break;
                case 3:
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bg3), 0, 0, null);
                    break;
                case 4:
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bg4), 0, 0, null);
                    break;
                case 5:
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bg5), 0, 0, null);
                    break;
                case 6:
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bg6), 0, 0, null);
                    break;
                case 7:
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bg7), 0, 0, null);
                    break;
            }
            // Colors are read on every frame, so colors saved in settings show on the next frame
            // without a listener.
            handColors[0] = clockPrefs.getInt("hour_color", Color.RED);
            handColors[1] = clockPrefs.getInt("minute_color", Color.BLUE);
            handColors[2] = clockPrefs.getInt("seconds_color", Color.DKGRAY);
            handColors[3] = clockPrefs.getInt("date_color", Color.DKGRAY);
            handColors[4] = clockPrefs.getInt("memo_color", Color.CYAN);
            // the clock face size is a fraction of the surface width
            clockView.configure(surfaceWidth / 2, surfaceHeight / 2, ((int) (surfaceWidth * sizeClock)),
                    new Date(), paint, handColors, showSeconds, faceStyle, clockPrefs.getString("memo_name", ""));


            // The date text starts 30 px right of the canvas middle.
            int x = (canvas.getWidth() / 2) + 30;
            int x1 = canvas.getWidth();
            // Subtracting half of descent plus ascent centers the text vertically on the middle.
            // It uses the text size from before the setTextSize call below, which is the previous
            // frame's size.
            int y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
            // The default size factor of 0.9 gives 81 px text.
            paint.setTextSize(90 * sizeClock);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE");
            String dayName = simpleDateFormat.format(new Date());

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");

            String dateText = sdf.format(cal.getTime());

            paint.setColor(Color.BLACK);
            canvas.drawText(dateText, x, y, paint);
            // Right-aligns the weekday by starting it its own measured width to the left of the
            // right edge.
            canvas.drawText(dayName, x1 - paint.measureText(dayName), y, paint);

            // The clock is drawn last, so its face and hands cover any text or background beneath
            // them. onDraw() changes the same Paint's color, which is why the text color is set
            // back to black on every frame.
            clockView.draw(canvas);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("displayHandSec".equals(key)) {
                showSeconds = prefs.getBoolean("displayHandSec", true);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Stored for the next drawClock(), which centers the clock at half of these values and
            // sizes it from the width.
            surfaceWidth = width;
            surfaceHeight = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops the loop and removes the listener that the constructor registered.
            visible = false;
            handler.removeCallbacks(drawRunnable);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Becoming visible draws a frame at once; hiding removes the pending frame, and
            // drawFrame() does not reschedule while visible is false.
            this.visible = visible;
            if (visible) {
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }
    }
}
