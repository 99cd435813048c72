/*
 * Shows a fullscreen pager of seven wallpaper previews, with arrow buttons that step between pages
 * and a button that stores the chosen page as a one-based number and closes the screen. onCreate
 * sets the fullscreen flag and layout first, then calls initPreferences, initViews and
 * initInterstitialAd, so views exist before listeners are attached. Pressing back shows an
 * interstitial ad if one has loaded and finishes once it is dismissed; otherwise it finishes at
 * once.
 */
package com.cybero.analog.live.wallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cybero.analog.live.wallpaper.adapter.PreviewPagerAdapter;

public class Fullscreen_bacgrounds extends AppCompatActivity {


    /**
     * Drawable IDs handed to the pager adapter; their order sets the page order, so the first
     * entry is page 0 and is saved as 1.
     */
    private int[] wallpaperResIds;



	/**
	 * declarations of shared preferences getter and setter object
	 */

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
	 * declaration of interstitial ad object and its ID
	 */

    private static String adUnitId = "";
    private InterstitialAd interstitialAd;
	


	/**
	 * Reassigns both preference fields to the default shared preferences, so after a save they no
	 * longer point at the "Clock" store set up by initPreferences; commit writes synchronously
	 * before the screen finishes.
	 */
	private void saveWallpaperPosition(int position) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("wallpaper_positions", position);
        preferencesEditor.commit();
    }

    /**
     * Offset from the current page, e.g. page 0 with shift -1 gives -1, which ViewPager clamps to
     * the first page, and shift 1 on the last page is clamped to the last.
     */
    private int getTargetPosition(int shift) {
        return viewPager.getCurrentItem() + shift;
    }



	/*

	  ##########################################
	 #			Initialize Interstitial Ads		  #
	 ##########################################
	  */

    private void initInterstitialAd() {

        // The ad unit id is read from resources and must be set on the ad before any load request
        // is made.
        adUnitId = getResources().getString(R.string.interstitial_ad);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        // Starts loading at once, so an ad may be ready by the time back is pressed.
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



    private void initPreferences() {

        preferences = getSharedPreferences("Clock", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

    }
    ImageView forwardButton;
    ImageView backButton;
    Button wallpaperButton;
    private PreviewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private void initViews() {

        forwardButton = (ImageView) findViewById(R.id.forwardbtn);
        backButton = (ImageView) findViewById(R.id.backbtn);
        wallpaperButton = (Button) findViewById(R.id.set_wallpaper);
        viewPager = (ViewPager) findViewById(R.id.viewPager);


        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(getTargetPosition(1), true);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(getTargetPosition(-1), true);
            }
        });



        //Wallpaper buttons

        //initialize wallpapers
        wallpaperResIds=new int[]{ R.mipmap.bg1,  R.mipmap.bg2,  R.mipmap.bg3,  R.mipmap.bg4,  R.mipmap.bg5,  R.mipmap.bg6,  R.mipmap.bg7};



        //set the clicklistners
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				Toast.makeText(Fullscreen_bacgrounds.this, "Wallpaper sucessfully apply", Toast.LENGTH_LONG).show();

				// Positions 0 to 6 are saved as 1 to 7, e.g. the third page (position 2) stores 3;
				// any other position stores nothing, but the toast has already shown and the
				// screen still finishes.
				int currentPosition = viewPager.getCurrentItem();

				if (currentPosition == 0) {//first wall
					saveWallpaperPosition(1);
				} else if (currentPosition == 1) {//2nd wall
					saveWallpaperPosition(2);
				} else if (currentPosition == 2) {
					saveWallpaperPosition(3);
				} else if (currentPosition == 3) {
					saveWallpaperPosition(4);
				} else if (currentPosition == 4) {
					saveWallpaperPosition(5);
				} else if (currentPosition == 5) {
					saveWallpaperPosition(6);
				} else if (currentPosition == 6) {
					saveWallpaperPosition(7);
				}



				finish();
            }
        });


        // Called last in initViews because the adapter needs wallpaperResIds, which is filled
        // above.
        setupPagerAdapter();

    }

    private void setupPagerAdapter() {
        pagerAdapter = new PreviewPagerAdapter(this, wallpaperResIds);
        viewPager.setAdapter(pagerAdapter);
    }



    /*

	  ##########################################
	 #			Setup Activity Life Cycle		  #
	 ##########################################
	*/
    @Override
    public void onBackPressed() {

        // If no ad has loaded yet, the screen closes without showing one.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
        // Once a shown ad is dismissed, this listener finishes the activity.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fullscreen_wallz);

        initPreferences();
        initViews();
        // Runs after the views are set up; it assigns interstitialAd, which onBackPressed
        // dereferences.
        initInterstitialAd();



    }



}
