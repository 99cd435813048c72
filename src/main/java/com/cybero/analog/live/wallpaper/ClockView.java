/*
 * Draws an analog clock onto a canvas it is handed. configure() stores the center, the time, a
 * Paint, a color array and the memo text, and picks and scales a face bitmap. onDraw() then paints
 * the face, the hour and minute hands, the optional second hand, the date and the memo from that
 * stored state. configure() must run before drawing, because onDraw() does nothing while no Paint
 * has been set. The one Paint passed in is used by every drawing step, so color, style and stroke
 * set in one step carry into the next step and into later frames.
 */
package com.cybero.analog.live.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockView extends View {
    /**
     * Text drawn on the center line by onDraw(); replaced on each configure() call.
     */
    String memo;
    private float centerX;
    private float centerY;
    /**
     * Half the scaled face size in pixels, using integer division, so 972 gives 486. It sets the
     * hand lengths and the face's top-left offset.
     */
    private int radius;
    /**
     * Stays the face when configure() gets a style outside 1 to 7, because the switch then leaves
     * the last decoded face in place.
     */
    private Bitmap faceBitmap = BitmapFactory.decodeResource(getResources(),
            R.mipmap.base1);
    private Bitmap scaledFace;

    /**
     * Size compared with the requested size in configure(); it stays -1,
     * so the face is rescaled on every call.
     */
    private int lastSize = -1;
    int offset = 0;

    /**
     * Use this Paint for drawing.
     */
    private Paint handPaint;
    /**
     * configure() sets this to the same Paint as handPaint, so a color set through it also colors
     * the hands and text drawn after it.
     */
    private Paint datePaint;
    private Paint memoPaint;

    /**
     * Selects hand colors
     */
    private int[] handColors;

    /**
     * Controls whether the second hand is displayed.
     */
    private boolean showSeconds;

    /**
     * Selects the clock-face style.
     */
    private int faceStyle;

    /**
     * Temporary instance for computing angles
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * A view built this way has no Paint, so onDraw() returns early until configure() runs.
     */
    public ClockView(Context context) {
        super(context);
    }

    /**
     * colors must hold at least five entries; onDraw() reads indexes 0 to 4 for the hour, minute,
     * second, date and memo colors. The time is copied into the calendar field, so the hands show
     * the moment passed here, not the moment of drawing.
     */
    public void configure(float x, float y, int size, Date time, Paint paint, int[] colors, boolean seconds, int style, String memoTxt) {

        centerX = x;
        centerY = y;
        handPaint = paint;
        datePaint = paint;
        memoPaint = paint;
        handColors = colors;
        memo = memoTxt;
        showSeconds = seconds;
        faceStyle = style;
        calendar.setTime(time);

        // The style switch runs before scaling, so a new style shows from this configure() call.
        if (size != lastSize) {
            /* Switch style if necessary */
            switch (faceStyle) {
                case 1:
                    faceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.base1);
                    break;
                case 2:
                    faceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.base2);
                    break;
                case 3:
                    faceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.base3);
                    break;
                case 4:
                    faceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.base4);
                    break;
                case 5:
                    faceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.base5);
                    break;
                case 6:
                    faceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.base6);
                    break;
                case 7:
                    faceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.base7);
                    break;
                default:
                    break;
            }

            try {
                // createScaledBitmap throws IllegalArgumentException for a size of zero or less,
                // for example before the surface width is known; scaledFace and radius then keep
                // their earlier values.
                scaledFace = Bitmap.createScaledBitmap(faceBitmap, size, size, false);
                radius = size / 2;
            } catch (IllegalArgumentException iae) {
                size = lastSize;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null Paint means configure() has not run yet.
        if (handPaint == null) {
            return;
        }

        {
            // Offsetting the center by radius gives the square face's top-left corner, so the face
            // is centered on (centerX, centerY).
            canvas.drawBitmap(scaledFace, centerX - radius, centerY - radius, null);
        }

        /* draw hands */ {

            float sec = calendar.get(Calendar.SECOND);
            float min = calendar.get(Calendar.MINUTE);
            // HOUR_OF_DAY gives 0 to 23.
            float hour = calendar.get(Calendar.HOUR_OF_DAY);

			/*Draw Hour*/
            float hdegrees = hour / 12 * 360;
            // The hour angle is hour/12*360 with no minutes added; 15 gives 450 degrees, which
            // after the -90 shift is 360 and points at 3 o'clock, since cos and sin repeat every
            // 360. The -90 shift makes 0 degrees point straight up, because screen y grows
            // downward: cos(-90)=0 and sin(-90)=-1.
            handPaint.setColor(handColors[0]);

            BitmapFactory.decodeResource(this.getContext().getResources(), R.mipmap.hour7);
            // The hour hand reaches 0.4 of the radius from the center.
            canvas.drawLine(centerX, centerY, (float) (centerX + radius * .4f
                            * Math.cos(Math.toRadians(hdegrees - 90))),
                    (float) (centerY + radius * .4f * Math.sin(Math
                            .toRadians(hdegrees - 90))), handPaint);

            // The date is taken from the current clock, not from the time passed to configure().
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM/dd");

            String dateText = sdf.format(cal.getTime());

            datePaint.setStrokeWidth(1);
            datePaint.setColor(handColors[3]);
            // handPaint is the same object as datePaint, so this text takes the handColors[3]
            // color set just above.
            canvas.drawText(dateText, centerX, centerY, handPaint);
            canvas.save();

            memoPaint.setStrokeWidth(1);
            memoPaint.setColor(handColors[4]);
            // Drawn at a third of the center's x coordinate, on the center line.
            canvas.drawText(memo, centerX / 3, centerY, memoPaint);
            canvas.save();

            // The stroke style and width 15 are set after the hour hand is drawn. Because the
            // Paint is reused, the next frame's hour hand and text start with these settings.
            handPaint.setStyle(Paint.Style.STROKE);
            handPaint.setStrokeWidth(15);

            canvas.save();

			/*Draw Minute*/
            float mdegrees = min / 60 * 360;
            handPaint.setColor(handColors[1]);
            // The minute hand uses min/60*360 degrees at 0.6 of the radius; 30 minutes gives 180
            // degrees, which points straight down after the -90 shift.
            canvas.drawLine(centerX, centerY, (float) (centerX + radius * .6f
                            * Math.cos(Math.toRadians(mdegrees - 90))),
                    (float) (centerY + radius * .6f * Math.sin(Math
                            .toRadians(mdegrees - 90))), handPaint);
            canvas.save();

            // The second hand reaches 0.7 of the radius, and its angle is built the same way from
            // sec.
            if (showSeconds) {
				/*Draw Seconds*/
                handPaint.setColor(handColors[2]);
                canvas.drawLine(centerX, centerY, (float) (centerX + radius * .7f
                                * Math.cos(Math.toRadians(sec / 60 * 360 - 90))),
                        (float) (centerY + radius * .7f * Math.sin(Math
                                .toRadians(sec / 60 * 360 - 90))), handPaint);
            }
        }
    }
}
