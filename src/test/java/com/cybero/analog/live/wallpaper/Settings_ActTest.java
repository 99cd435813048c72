/*
 * Checks the clock settings screen's dialogs. Each colour row opens a colour-wheel dialog whose OK
 * stores the picked colour in the "Clock" file and whose cancel stores nothing. The memo row opens
 * an alert with a text field whose positive button stores the text, even when empty, and shows it
 * on screen. The helpers open a row and check the dialog's title, pick a colour, or press an alert
 * button and let the looper run.
 */
package com.cybero.analog.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Settings_ActTest {
    private Settings_Act activity;
    private SharedPreferences clock;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Settings_Act.class).setup().get();
        // The same file the wallpaper service reads its colours and memo from.
        clock = activity.getSharedPreferences("Clock", Settings_Act.MODE_PRIVATE);
    }

    private Dialog openRow(int row, String title) {
        activity.findViewById(row).performClick();
        // The dialog opened by the click is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // alertTitle is the title view of the support AlertDialog layout.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    /** Picks a colour on the wheel and presses the given button; returns the picked colour. */
    private int pick(int row, String title, int colour, int button) {
        Dialog dialog = openRow(row, title);
        ColorPicker picker = dialog.findViewById(R.id.picker);
        picker.setColor(colour);
        dialog.findViewById(button).performClick();
        // Both OK and cancel must close the dialog.
        assertFalse(dialog.isShowing());
        // Returns what the picker reports, so the checks compare with the value the wheel held
        // rather than the argument.
        return picker.getColor();
    }

    private void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // The alert delivers button clicks and dismissal through messages on the main looper, so
        // it is idled before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText memoInput(Dialog dialog) {
        // The text field is the first child of the alert's custom view frame.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    @Test
    public void colourRowsSaveThePickedColourOnOk() {
        int hour = pick(R.id.hour_color_layout, "Hour Color", 0xFF00C853, R.id.okbtn);
        int memo = pick(R.id.memo_color_layout, "Memo Text Color", 0xFF2962FF, R.id.okbtn);
        assertEquals(hour, clock.getInt("hour_color", 0));
        assertEquals(memo, clock.getInt("memo_color", 0));
        // Different colours show that each row writes its own key.
        assertTrue(hour != memo);

        // OK with no pick keeps the saved colour.
        openRow(R.id.hour_color_layout, "Hour Color").findViewById(R.id.okbtn).performClick();
        assertEquals(hour, clock.getInt("hour_color", 0));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memoOkSavesAndShowsTheMemoEvenWhenEmpty() {
        Dialog dialog = openRow(R.id.memo_layout, "Write Memo");
        memoInput(dialog).setText("Buy milk");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Buy milk", clock.getString("memo_name", null));
        assertEquals("Buy milk", ((TextView) activity.findViewById(R.id.memo_txt)).getText().toString());

        dialog = openRow(R.id.memo_layout, "Write Memo");
        // Reopening the dialog must fill the field with the saved memo.
        assertEquals("Buy milk", memoInput(dialog).getText().toString());
        memoInput(dialog).setText("");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // An empty memo is stored as an empty string, not removed.
        assertEquals("", clock.getString("memo_name", null));
    }

    @Test
    public void cancelInEitherDialogSavesNothing() {
        int saved = pick(R.id.date_layout, "Date Color", 0xFF6200EA, R.id.okbtn);
        // The result is unused; what matters is that cancel leaves the colour saved by the first
        // pick.
        pick(R.id.date_layout, "Date Color", 0xFFFF6D00, R.id.cancelbtn);
        assertEquals(saved, clock.getInt("date_color", 0));

        clock.edit().putString("memo_name", "Old").commit();
        Dialog dialog = openRow(R.id.memo_layout, "Write Memo");
        memoInput(dialog).setText("New");
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Old", clock.getString("memo_name", null));
        // The memo view must stay empty after a negative press; only a positive press fills it.
        assertEquals("", ((TextView) activity.findViewById(R.id.memo_txt)).getText().toString());
    }
}
