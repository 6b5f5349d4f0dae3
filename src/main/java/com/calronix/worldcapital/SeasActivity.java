package com.calronix.worldcapital;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts FragmentListSeas; the landscape layout adds the visible fragment_detail_seas frame beside
 * it.
 */
public class SeasActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seas);
	}
}
