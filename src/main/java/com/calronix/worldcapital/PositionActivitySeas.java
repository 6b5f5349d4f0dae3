package com.calronix.worldcapital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows FragmentDetailSeas for the sea at "index" in FragmentListSeas.seas_data and sends the
 * index back to the list as "page".
 */
public class PositionActivitySeas extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int index = getIntent().getIntExtra("index", 0);
		setResult(RESULT_OK, new Intent().putExtra("page", index));
		if (savedInstanceState == null) {
			Seas sea = FragmentListSeas.seas_data.get(index);
			FragmentDetailSeas fragment = FragmentDetailSeas.newInstance(this, index, sea.realnumber, sea.number);
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
