/*
 * Shows seven clock previews whose second hands tick live, plus a banner ad and an interstitial
 * ad. Tapping a preview stores its number, 1 to 7, under "Selected_Clock" in the private "Clock"
 * preferences and opens the system live wallpaper picker with ClockWallpaperService preselected.
 * The ticking is a Runnable that rotates every second hand and reposts itself on a Handler every
 * 1000 ms; onCreate creates the Handler before the first run, and onDestroy removes the pending
 * callback to end the loop. onCreate also runs initPreferences before initClockLayouts, because
 * the click handler uses the preference object.
 */
package com.cybero.analog.live.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cybero.analog.live.wallpaper.service.ClockWallpaperService;

import java.util.Date;

public class Select_Clock extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from resources in initAds before the interstitial is created.
     */
    private static String adUnitId = "";
    private InterstitialAd interstitialAd;
    /**
     * declaration of shared preferences getter and setter object
     */
    SharedPreferences preference;
    /**
     * Recreated on every click from the preference object set in initPreferences.
     */
    SharedPreferences.Editor preferencesEditor;

    RelativeLayout clockOneLayout;
    RelativeLayout clockTwoLayout;
    RelativeLayout clockThreeLayout;
    RelativeLayout clockFourLayout;
    RelativeLayout clockFiveLayout;
    RelativeLayout clockSixLayout;
    RelativeLayout clockSevenLayout;
    ImageView secondHandImage1;
    ImageView secondHandImage2;
    ImageView secondHandImage3;
    ImageView secondHandImage4;
    ImageView secondHandImage5;
    ImageView secondHandImage6;
    ImageView secondHandImage7;
    /**
     * Created in onCreate before tickRunnable first runs, since run posts to it; a null handler
     * would throw there.
     */
    Handler handler;
    // Rotates all second hands one step per second and reschedules itself
    final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Date
            Date d = new Date();
            // Seconds of the current minute, 0 to 59, from the device clock.
            int seconds = d.getSeconds();


            try {
                // The views are looked up again on every tick instead of once.
                secondHandImage1 = (ImageView) findViewById(R.id.imgsecond);
                secondHandImage2 = (ImageView) findViewById(R.id.imgsecond2);
                secondHandImage3 = (ImageView) findViewById(R.id.imgsecond3);
                secondHandImage4 = (ImageView) findViewById(R.id.imgsecond4);
                secondHandImage5 = (ImageView) findViewById(R.id.imgsecond5);
                secondHandImage6 = (ImageView) findViewById(R.id.imgsecond6);
                secondHandImage7 = (ImageView) findViewById(R.id.imgsecond7);


                // Six degrees per second, animated from the previous second's angle to the current
                // one, e.g. 15 s gives (15 - 1) * 6 = 84 to 90 degrees and 0 s gives -6 to 0,
                // which draws the same as 354 to 360.
                int secondHandDegree = (seconds - 1) * 6;
                // Pivot at the centre of each image, so the hand turns around the middle of its
                // bitmap.
                RotateAnimation secondHandAnim = new RotateAnimation(secondHandDegree, secondHandDegree + 6, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                secondHandAnim.setInterpolator(new LinearInterpolator());
                secondHandAnim.setDuration(1000);
                // Keeps each hand at its end angle after the one-second animation, until the next
                // tick starts a new one from the matching angle.
                secondHandAnim.setFillAfter(true);
                // One animation object drives all seven hands, so they move in step.
                secondHandImage1.startAnimation(secondHandAnim);
                secondHandImage2.startAnimation(secondHandAnim);
                secondHandImage3.startAnimation(secondHandAnim);
                secondHandImage4.startAnimation(secondHandAnim);
                secondHandImage5.startAnimation(secondHandAnim);
                secondHandImage6.startAnimation(secondHandAnim);
                secondHandImage7.startAnimation(secondHandAnim);
            } catch (Exception e) {

            }
            // Reposts itself, making the tick loop continue until onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };


    /*

      ##########################################
     #			Initialize Ads		  #
     ##########################################
      */
    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        final AdView adView = (AdView) findViewById(R.id.myadView);
        // The listener below is set after the load call and toggles visibility: shown once an ad
        // loads, removed from layout if loading fails.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }
        });

        adUnitId = getResources().getString(R.string.interstitial_ad);


        // Created after adUnitId is read, so the id set below is the resource value; loadAdRequest
        // then needs interstitialAd to be assigned.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        loadAdRequest();
    }

	/*

	  ##########################################
	 #			Load Request For Ads			  #
	 ##########################################
	*/

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }



    /*

	  ##########################################
	 #		Inner Functions Definitions		  #
	 ##########################################
	*/



    private void initPreferences() {

        preference = getSharedPreferences("Clock", MODE_PRIVATE);
        preferencesEditor = preference.edit();

    }

    /**
     * Every clock area uses this activity as its listener, so all taps go through onClick and are
     * told apart by view ID.
     */
    private void initClockLayouts() {
        clockOneLayout = (RelativeLayout) findViewById(R.id.clock_one_relative);
        clockTwoLayout = (RelativeLayout) findViewById(R.id.clock_two_relative);
        clockThreeLayout = (RelativeLayout) findViewById(R.id.clock_three_relative);
        clockFourLayout = (RelativeLayout) findViewById(R.id.clock_four_relative);
        clockFiveLayout = (RelativeLayout) findViewById(R.id.clock_five_relative);
        clockSixLayout = (RelativeLayout) findViewById(R.id.clock_six_relative);
        clockSevenLayout = (RelativeLayout) findViewById(R.id.clock_seven_relative);
        clockOneLayout.setOnClickListener(this);
        clockTwoLayout.setOnClickListener(this);
        clockThreeLayout.setOnClickListener(this);
        clockFourLayout.setOnClickListener(this);
        clockFiveLayout.setOnClickListener(this);
        clockSixLayout.setOnClickListener(this);
        clockSevenLayout.setOnClickListener(this);
    }

    /**
     * Asks the system to open its live wallpaper change screen with this app's
     * ClockWallpaperService preselected.
     */
    public void openLiveWallpaperPicker() {
        Intent intent = new Intent(
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, ClockWallpaperService.class));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // In both branches super.onBackPressed runs right away, so the activity closes whether or
        // not a loaded ad is shown.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public void onClick(View view) {
        // Each clock area stores its one-based number, e.g. clock_three_relative stores 3, then
        // opens the picker; commit writes synchronously, so the value is saved before the picker
        // starts.
        switch (view.getId()) {

            case R.id.clock_one_relative:

                preferencesEditor = preference.edit();
                preferencesEditor.putInt("Selected_Clock", 1);
                preferencesEditor.commit();
                openLiveWallpaperPicker();
                break;
            case R.id.clock_two_relative:
                preferencesEditor = preference.edit();
                preferencesEditor.putInt("Selected_Clock", 2);
                preferencesEditor.commit();
                openLiveWallpaperPicker();
                break;
            case R.id.clock_three_relative:

                preferencesEditor = preference.edit();
                preferencesEditor.putInt("Selected_Clock", 3);
                preferencesEditor.commit();
                openLiveWallpaperPicker();
                break;
            case R.id.clock_four_relative:
                preferencesEditor = preference.edit();
                preferencesEditor.putInt("Selected_Clock", 4);
                preferencesEditor.commit();
                openLiveWallpaperPicker();
                break;
            case R.id.clock_five_relative:
                preferencesEditor = preference.edit();
                preferencesEditor.putInt("Selected_Clock", 5);
                preferencesEditor.commit();
                openLiveWallpaperPicker();

                break;
            case R.id.clock_six_relative:

                preferencesEditor = preference.edit();
                preferencesEditor.putInt("Selected_Clock", 6);
                preferencesEditor.commit();
                openLiveWallpaperPicker();

                break;
            case R.id.clock_seven_relative:
                preferencesEditor = preference.edit();
                preferencesEditor.putInt("Selected_Clock", 7);
                preferencesEditor.commit();
                openLiveWallpaperPicker();
                break;
            // Taps from any other view change nothing.
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__clock);

        initPreferences();
        // Runs before any back press can reach onBackPressed, which needs interstitialAd set here.
        initAds();
        initClockLayouts();


        handler = new Handler();
        // The first tick runs synchronously, and it schedules the rest one second apart.
        tickRunnable.run();

    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the loop, so it does not keep posting after the screen
        // is gone.
        handler.removeCallbacks(tickRunnable);
        super.onDestroy();
    }
}
