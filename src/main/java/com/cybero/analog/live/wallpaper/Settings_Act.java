/*
 * A settings screen where the user picks the hand, date and memo colors and types a memo. Each
 * choice is committed to the private "Clock" preferences file, which the wallpaper service reads
 * on every frame. Each settings row forwards its click to onClick(), which opens either a color
 * dialog bound to one preference key or the memo dialog. Prefs must be loaded before the rows are
 * bound, because binding fills the memo label from them. A banner ad and an interstitial ad load
 * on create, and Back shows the interstitial, if it is ready, before closing.
 */
package com.cybero.analog.live.wallpaper;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;

public class Settings_Act extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private InterstitialAd interstitialAd;

    /**
     * Ad unit id, filled from a string resource in initAds(). It is static, so every instance of
     * the activity shares it.
     */
    private static String interstitialAdId = "";

    // Setting rows and color picker elements
    LinearLayout hourColorLayout;
    LinearLayout minuteColorLayout;
    LinearLayout secondColorLayout;
    LinearLayout memoLayout;
    LinearLayout dateLayout;
    LinearLayout memoColorLayout;
    LinearLayout pickerLayout;

    TextView memoText;
    ColorPicker colorPicker;
    SVBar svBar;
    OpacityBar opacityBar;
    SaturationBar saturationBar;

    /**
     * The color the picker dialog last reported; the OK button saves this value. It is static, so
     * it is shared across instances and across dialogs.
     */
    static int pickedColor;
    static int pickedOpacity;

    /**
     * Needs the content view to be set, because it looks up the banner by id.
     */
    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        ((AdView) findViewById(R.id.myadView)).loadAd(adRequest);
        interstitialAdId = getResources().getString(R.string.interstitial_ad);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdId);

        loadInterstitial();
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void initPrefs() {
        // Uses the same file name and mode as the wallpaper service's clockPrefs, so values
        // committed here are the ones it reads.
        prefs = getSharedPreferences("Clock", MODE_PRIVATE);
    }

    private void bindViews() {
        hourColorLayout = (LinearLayout) findViewById(R.id.hour_color_layout);
        minuteColorLayout = (LinearLayout) findViewById(R.id.minute_color_layout);
        secondColorLayout = (LinearLayout) findViewById(R.id.second_color_layout);
        memoLayout = (LinearLayout) findViewById(R.id.memo_layout);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        memoColorLayout = (LinearLayout) findViewById(R.id.memo_color_layout);
        memoText = (TextView) findViewById(R.id.memo_txt);

        hourColorLayout.setOnClickListener(this);
        minuteColorLayout.setOnClickListener(this);
        secondColorLayout.setOnClickListener(this);
        memoLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        memoColorLayout.setOnClickListener(this);

        // Shows an empty label when no memo has been saved.
        memoText.setText(prefs.getString("memo_name", ""));
    }

    /**
     * prefKey names the int preference the chosen color is saved under. It must match a key the
     * wallpaper service reads, such as hour_color.
     */
    public void showColorPicker(String dialogTitle, final String prefKey) {
        final android.support.v7.app.AlertDialog colorPickerDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        colorPickerDialog.setTitle(dialogTitle);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = layoutInflater.inflate(R.layout.colorpicker_dialoug, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogLayout.setMinimumWidth(100);
        colorPickerDialog.setView(dialogLayout);
        colorPickerDialog.show();

        pickerLayout = (LinearLayout) dialogLayout.findViewById(R.id.activity_color_picker);
        colorPicker = (ColorPicker) dialogLayout.findViewById(R.id.picker);
        Button cancelbtn = (Button) dialogLayout.findViewById(R.id.cancelbtn);
        Button okbtn = (Button) dialogLayout.findViewById(R.id.okbtn);
        opacityBar = (OpacityBar) dialogLayout.findViewById(R.id.opacitybar);
        svBar = (SVBar) dialogLayout.findViewById(R.id.svbar);
        saturationBar = (SaturationBar) dialogLayout.findViewById(R.id.saturationbar);

        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addSVBar(svBar);
        colorPicker.addSaturationBar(saturationBar);

        // Seeds pickedColor with the saved color, or with the picker's current color when none is
        // saved, so pressing OK without moving the picker still stores a value.
        pickedColor = prefs.getInt(prefKey, colorPicker.getColor());
        pickedOpacity = opacityBar.getOpacity();

        // With no saved color, the picker and the preview background start at 0, which is fully
        // transparent black.
        colorPicker.setColor(prefs.getInt(prefKey, 0));
        pickerLayout.setBackgroundColor(prefs.getInt(prefKey, 0));

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editor = prefs.edit();
                editor.putInt(prefKey, pickedColor);
                // commit() writes synchronously, so the service sees the new color on its next
                // read.
                editor.commit();
                colorPickerDialog.dismiss();
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel leaves the saved color unchanged.
                colorPickerDialog.dismiss();
            }
        });

        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                // Tracks every change and tints the dialog background as a live preview.
                pickedColor = color;
                pickerLayout.setBackgroundColor(color);
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so only OK or CANCEL closes it. OK saves the text under
     * memo_name and shows it in the settings label; CANCEL keeps the saved memo.
     */
    public void showMemoDialog() {
        final EditText memoInput = new EditText(this);

        memoInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        memoInput.setText(prefs.getString("memo_name", ""));

        new android.support.v7.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Write Memo")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor = prefs.edit();
                        editor.putString("memo_name", memoInput.getText().toString());
                        editor.commit();

                        memoText.setText(memoInput.getText().toString());
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /* Do nothing */
                    }
                })
                .setView(memoInput)
                .create()
                .show();
    }

    /**
     * With no loaded interstitial, the activity closes at once. Otherwise the ad shows, and the
     * listener set below finishes the activity when the ad is closed. super is not called, so
     * finish() is the only way this method leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Maps each settings row to its dialog and preference key; the date row opens a color
        // picker for date_color.
        switch (v.getId()) {
            case R.id.hour_color_layout:
                showColorPicker("Hour Color", "hour_color");
                break;
            case R.id.minute_color_layout:
                showColorPicker("Minute Color", "minute_color");
                break;
            case R.id.second_color_layout:
                showColorPicker("Seconds Color", "seconds_color");
                break;
            case R.id.memo_layout:
                showMemoDialog();
                break;
            case R.id.date_layout:
                showColorPicker("Date Color", "date_color");
                break;
            case R.id.memo_color_layout:
                showColorPicker("Memo Text Color", "memo_color");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before views and the banner are looked up, and prefs must be
        // loaded before bindViews() reads the memo.
        setContentView(R.layout.activity_settings_);
        initPrefs();
        bindViews();
        initAds();
    }
}
