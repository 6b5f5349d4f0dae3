/*
 * Shows a menu of six buttons, each opening a different screen, and counts how often this screen
 * is created. onCreate wires every button to this activity's onClick and styles the action bar and
 * system bars. It then updates the "plzzz" counter in the "settings" preferences and starts
 * PlzzzActivity on every fifteenth count. The up arrow in the action bar leads to the same back
 * handling as the back key.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class VictorinaActivity extends AppCompatActivity implements View.OnClickListener {
	ActionBar bar;
	Button btnVict1,btnVict2,btnVict3,btnVict4,btnVict5,btnVict6;
	public static final String APP_PREFERENCES = "settings";
	private static SharedPreferences mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_victorina);
		btnVict1 = (Button) findViewById(R.id.btVict1);
		btnVict2 = (Button) findViewById(R.id.btVict2);
		btnVict3 = (Button) findViewById(R.id.btVict3);
		btnVict4 = (Button) findViewById(R.id.btVict4);
		btnVict5 = (Button) findViewById(R.id.btVict5);
		btnVict6 = (Button) findViewById(R.id.btVict6);
		btnVict1.setOnClickListener(this);
		btnVict2.setOnClickListener(this);
		btnVict3.setOnClickListener(this);
		btnVict4.setOnClickListener(this);
		btnVict5.setOnClickListener(this);
		btnVict6.setOnClickListener(this);
		
	        bar = getSupportActionBar();
	        bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.fon));
	        // Задаем заголовки для тулбара
	        try {
	            // Title and subtitle are coloured with HTML font tags; if Html.fromHtml throws
	            // IndexOutOfBoundsException, the same texts are set without colour.
	            bar.setTitle(Html.fromHtml("<font color=\"#20bbfe\">"+getString(R.string.title1) + " </font>"
	                    + "<font color=\"#e44b3b\">"+getString(R.string.title2) + "</font>"));
	            bar.setSubtitle(Html.fromHtml("<font color=\"#93d43a\">"+ getString(R.string.title3) + "</font>"));
	        } catch (IndexOutOfBoundsException exc) {
	        bar.setTitle(getString(R.string.title1) + " "
	                    + getString(R.string.title2) );
	        bar.setSubtitle(getString(R.string.title3));
	            
	        }
	        // Включаем кнопку навигации (слева)
	        bar.setHomeButtonEnabled(true);
	        // Shows the up arrow, whose android.R.id.home click onOptionsItemSelected turns into a
	        // back press.
	        bar.setDisplayHomeAsUpEnabled(true);
	        bar.setDisplayShowHomeEnabled(true);
	        // setStatusBarColor and setNavigationBarColor exist from API 21, hence the version
	        // check; older versions keep their default bar colours.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            Window window = getWindow();
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            window.setStatusBarColor(Color.parseColor("#9A8442"));
	            window.setNavigationBarColor(Color.parseColor("#9A8442"));
	        }
		
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		
		// A missing key counts as 0. A stored -1 freezes the counter: it is not incremented, and
		// since -1 % 15 is -1 in Java, PlzzzActivity is never started.
		long plzzz = 0;
		if (mSettings.contains("plzzz")) {
			plzzz = mSettings.getLong("plzzz", 0);
		}
		
		if (plzzz !=-1) {
				SharedPreferences.Editor editor = mSettings.edit();
				// The first creation stores 1 and the fifteenth stores 15, which starts
				// PlzzzActivity; so do the 30th, the 45th and so on.
				plzzz++;
				editor.putLong("plzzz", plzzz);
				editor.apply();
		}
		
		// The check runs after the increment, so it sees the value just saved.
		if (plzzz % 15 == 0) {
			Intent intent = new Intent(this, PlzzzActivity.class);
			startActivity(intent);
		}
		
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.victorina, menu);
		return true;
	}

	// Обработка выбора из меню
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();

		// The up arrow gets the same handling as the back key; every other item is left to the
		// superclass.
		if (id == android.R.id.home) {
			super.onBackPressed();
			return true;
		}

		result = super.onOptionsItemSelected(item);

		return result;
	}
	@Override
	public void onClick(View v) {
		// The first two buttons open map screens with the extra "country" set to "center"; the
		// other four open Vict1Activity to Vict4Activity with no extras. Any other view id does
		// nothing.
		switch (v.getId()) {
		case R.id.btVict1:
			Intent intent = new Intent(this, MapActivity2.class);
			intent.putExtra("country", "center");
			startActivity(intent);
			break;
		case R.id.btVict2:
			Intent intent2 = new Intent(this, MapActivity3.class);
			intent2.putExtra("country", "center");
			startActivity(intent2);
			break;
		case R.id.btVict3:
			Intent intent3 = new Intent(this, Vict1Activity.class);
			startActivity(intent3);
			break;
		case R.id.btVict4:
			Intent intent4 = new Intent(this, Vict2Activity.class);
			startActivity(intent4);
			break;
		case R.id.btVict5:
			Intent intent5 = new Intent(this, Vict3Activity.class);
			startActivity(intent5);
			break;
		case R.id.btVict6:
			Intent intent6 = new Intent(this, Vict4Activity.class);
			startActivity(intent6);
			break;
		}

	}

}
