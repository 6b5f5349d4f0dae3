/*
 * Shows a rating prompt with three buttons and records the choice under the "plzzz" key in the
 * shared "settings" preferences before closing. Rate opens the store page for this package and
 * stores -1, "no" also stores -1, and "later" stores 0. On Lollipop and above it colors the status
 * and navigation bars.
 */
package com.calronix.worldcapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class PlzzzActivity extends Activity implements View.OnClickListener {
	public static final String APP_PREFERENCES = "settings";
	private SharedPreferences mSettings;
	Button btnRate, btnLatter, btnNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plzzz);
		
		btnRate = (Button)findViewById(R.id.btnRate1); 
    	btnLatter = (Button)findViewById(R.id.btnRate2);  
    	btnNo = (Button)findViewById(R.id.btnRate3);  
    	
    	btnRate.setOnClickListener(this);
    	btnLatter.setOnClickListener(this);
    	btnNo.setOnClickListener(this);
    	
    	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            Window window = this.getWindow();
	            // Needed before setStatusBarColor and setNavigationBarColor take effect.
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            window.setStatusBarColor(Color.parseColor("#9A8442"));
	            window.setNavigationBarColor(Color.parseColor("#9A8442"));
	        }
    	
	}
	
	@Override
	public void onClick(View v) {
		// Fetched per click so each button writes through the same preference file.
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		
	      switch (v.getId()) {
	      case R.id.btnRate1:
	    	  Intent intent = new Intent(Intent.ACTION_VIEW,
	                  Uri.parse("market://details?id=" + getPackageName()));
	                          
	    	  PlzzzActivity.this.startActivity(intent);
	    	  SharedPreferences.Editor editor = mSettings.edit();
	          editor.putLong("plzzz", -1);
	          // apply writes in the background and does not report failure.
	          editor.apply();
	          
	          PlzzzActivity.this.finish();
	          break;
	      case R.id.btnRate2:
	    	  // finish only schedules closing, so the edit below still runs.
	    	  PlzzzActivity.this.finish();
	    	  editor = mSettings.edit();
	          editor.putLong("plzzz", 0);
	          editor.apply();
	            break;
	      case R.id.btnRate3:
	    	  PlzzzActivity.this.finish();
	    	  editor = mSettings.edit();
	          editor.putLong("plzzz", -1);
	          editor.apply();
	    	  break;
	      default:
	        break;
	    }
	
	}
}
