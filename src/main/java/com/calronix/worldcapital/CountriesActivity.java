package com.calronix.worldcapital;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts FragmentList; the landscape layout adds the visible fragment_detail frame beside it.
 */
public class CountriesActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countries);
	}
}
