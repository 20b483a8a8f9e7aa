package com.soldevia.k1.ad.example;

import android.app.Activity;
import android.os.Bundle;

import com.soldevia.k1.ad.AdView;

/**
 * An app's part: puts an AdView on screen, loads the pack named by the "pack" extra into the app's
 * files folder, prints each callback, and forwards its own pause and resume to the view.
 */
public class ExampleActivity extends Activity implements AdView.LoadPackCallback {

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adView = new AdView(this);
		setContentView(adView);

		adView.loadPak(this, getIntent().getStringExtra("pack"), getFilesDir() + "/ad/", false, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adView.doPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.doResume();
	}

	public void callback(String a_szCategory, String a_szData) {
		System.out.println(a_szCategory + ": " + a_szData);
	}

	public void closeButtonCallback() {
	}

	public void soundButtonCallback() {
	}

	public void replayButtonCallback() {
	}
}
