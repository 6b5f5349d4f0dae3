package com.calronix.worldcapital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows FragmentDetail for one country. From the list, "index" is the list position in
 * FragmentList.countries_data; from the maps ("vict" 1), it is the country's number and
 * "svgname" names it. The index goes back to the list as "page".
 */
public class PositionActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int index = intent.getIntExtra("index", 0);
		setResult(RESULT_OK, new Intent().putExtra("page", index));
		if (savedInstanceState == null) {
			FragmentDetail fragment;
			if (intent.getIntExtra("vict", 0) == 1)
				fragment = FragmentDetail.newInstance(this, index, intent.getStringExtra("svgname"), index);
			else {
				Country country = FragmentList.countries_data.get(index);
				fragment = FragmentDetail.newInstance(this, index, country.svg_name, country.number);
			}
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
