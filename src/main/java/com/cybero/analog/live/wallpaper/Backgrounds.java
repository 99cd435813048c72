/*
 * Shows the activity_backgrounds layout as a screen with no further setup or behavior.
 */
package com.cybero.analog.live.wallpaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Backgrounds extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backgrounds);
	}

}
