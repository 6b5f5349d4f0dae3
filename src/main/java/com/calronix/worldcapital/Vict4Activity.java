/*
 * Runs a multiple-choice quiz that shows one flag image and six buttons with country names, one of
 * them correct. reinit builds the views, reads font size and language from shared preferences,
 * sets up the HTML image and tag helpers and requests an interstitial ad. init then draws a new
 * question or redraws the current one, and onClick scores each answer through Country.AddRate. A
 * right answer starts a new question at once; a wrong one marks the chosen and the correct
 * buttons, adds flags to all six labels, disables them and shows Next. btnSave records which wrong
 * button was pressed, so onConfigurationChanged can rebuild the layout and replay that click to
 * restore the answered view.
 */
package com.calronix.worldcapital;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

import org.xml.sax.XMLReader;

/**
 * The activity is also the click listener for all seven buttons. reinit rebuilds or rebinds every
 * field except the question state (currentCountry, country, btnSave), which therefore survives a
 * layout rebuild.
 */
public class Vict4Activity extends Activity implements View.OnClickListener {
	/**
	 * Name of the private shared preferences file from which the "font" and "lang" keys are read.
	 */
	public static final String APP_PREFERENCES = "settings";
	
	TextView tvQuest, tvShow;
	Button btnAnsw1, btnAnsw2, btnAnsw3, btnAnsw4, btnAnsw5, btnAnsw6, btnNext;
	ImageView imFlag;
	/**
	 * The correct answer for the current question; each answer button's tagged Country is compared
	 * with it by country name.
	 */
	Country currentCountry;
	/**
	 * The six choices in button order after shuffling: slot i is shown on btnAnsw(i+1) and stored
	 * as that button's tag.
	 */
	Country[] country;
	LinearLayout layBtn;
	/**
	 * btnSave is 0 when no wrong answer is on screen, otherwise 1 to 6 for the wrong button that
	 * was pressed. lang holds the stored language code and is 1 when none is stored.
	 */
	int btnSave = 0, lang;
	
	 private SharedPreferences mSettings;
	 /**
	  * A new instance is created and loaded on each reinit, so every configuration change also
	  * requests a fresh ad.
	  */
	 private InterstitialAd interstitial;

	    /**
	     * Shows the ad only once loading has finished; before that the call does nothing and the
	     * caller carries on.
	     */
	    public void displayInterstitial() {
	        if (interstitial.isLoaded()) {
	            interstitial.show();
	        }
	    }
		
		/**
		 * Builds the whole screen from scratch and must run before init, because init writes into
		 * these views and passes the HTML helpers created here to Html.fromHtml.
		 */
		void reinit()
		{
			// Inflating the layout again replaces every earlier view, so each view field and click
			// listener has to be bound again right after.
			setContentView(R.layout.activity_vict4);
			tvQuest = (TextView) findViewById(R.id.tvQuest);
			tvShow = (TextView) findViewById(R.id.tvShow);
			btnAnsw1 = (Button) findViewById(R.id.btnAnsw1);
			btnAnsw2 = (Button) findViewById(R.id.btnAnsw2);
			btnAnsw3 = (Button) findViewById(R.id.btnAnsw3);
			btnAnsw4 = (Button) findViewById(R.id.btnAnsw4);
			btnAnsw5 = (Button) findViewById(R.id.btnAnsw5);
			btnAnsw6 = (Button) findViewById(R.id.btnAnsw6);
			btnNext = (Button) findViewById(R.id.btnNext);
			imFlag = (ImageView) findViewById(R.id.imFlag);
			layBtn = (LinearLayout) findViewById(R.id.layBtn);
			btnAnsw1.setOnClickListener(this);
			btnAnsw2.setOnClickListener(this);
			btnAnsw3.setOnClickListener(this);
			btnAnsw4.setOnClickListener(this);
			btnAnsw5.setOnClickListener(this);
			btnAnsw6.setOnClickListener(this);
			btnNext.setOnClickListener(this);
			// Next stays hidden until a wrong answer is given.
			btnNext.setVisibility(View.GONE);
			
			mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
			
			// Size choice 1 (18sp) applies when no font is stored. A stored value outside 1 to 4
			// matches no case and leaves the text size from the layout.
			int font = 1;
			
			if (mSettings.contains("font")) {
				font = mSettings.getInt("font", 0);
			}
			switch(font)
			{
			case 1:
				tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				break;
			case 2:
				tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				break;
			case 3:
				tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				break;
			case 4:
				tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
				tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
				break;
			}
			
			// Language code 1 applies when no "lang" key is stored.
			lang = 1;
			
			if (mSettings.contains("lang")) {
				lang = mSettings.getInt("lang", 1);
			}
			
			// Turns the src of an img tag into a drawable from the flags asset folder, sized
			// against the launcher icon height.
			htmlImageGetter = new Html.ImageGetter() {

				// Scales inline flag images relative to the launcher icon height, by aspect ratio
				@Override
				public Drawable getDrawable(String source) {
					Drawable ret;
					InputStream ims;
					try
					{  
				    	// The src already ends in ".png", because onClick adds that suffix when it
				    	// builds the img tag.
				    	ims = getAssets().open("flags/"+source);
				    	ret = Drawable.createFromStream(ims, null);
						// Integer division of width by height picks a band. Example with a 72px
						// icon: 100x30 gives 3, so bounds are 72*100/90 = 80 wide and 24 high;
						// 60x30 gives 2, so 72 by 36; 45x30 gives 1, so 72/45*45 = 72 wide and
						// 72/1.5 = 48 high.
						if(ret.getIntrinsicWidth() / ret.getIntrinsicHeight() >= 3){
							ret.setBounds(0, 0, (int)((double) getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/(3*ret.getIntrinsicHeight())*ret.getIntrinsicWidth()), getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/3);
						}else if(ret.getIntrinsicWidth() / ret.getIntrinsicHeight() >= 2){
							ret.setBounds(0, 0, (int)((double) getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/(2*ret.getIntrinsicHeight())*ret.getIntrinsicWidth()), getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/2);
						}else{
				    	ret.setBounds(0, 0, (int) (getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/(1.5*ret.getIntrinsicHeight())*ret.getIntrinsicWidth()), (int) (getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/1.5));
						}
				    	ims.close();
					}
					catch (IOException ex)
					{
						// If the asset cannot be opened, the drawable named "blank" is used at its
						// own intrinsic size so the label still renders.
						int resID;
						resID = getResources().getIdentifier("blank", "drawable", getPackageName());
						ret = getResources().getDrawable(resID);
						ret.setBounds(0, 0, ret.getIntrinsicWidth(), ret.getIntrinsicHeight());
					}
					return ret;
				}};
			// Gives custom tags from the HTML a span. The span itself is placed over the enclosed
			// text by processSpan, using marks set when each tag opens.
			htmlTagHandler = new Html.TagHandler() {

				@Override
				public void handleTag(boolean opening, String tag,
						Editable output, XMLReader xmlReader) {
					CharacterStyle style = null;

					// A tag starting with "myhref" gets an ArticleSpan built from the whole tag
					// name.
					if (tag.startsWith("myhref"))
						style = new ArticleSpan(Vict4Activity.this, tag);
					
					// For a tag such as "color_red", the six-character prefix is dropped and "red"
					// is passed to ParameterizedSpan.
					if (tag.startsWith("color_"))
						style = new ParameterizedSpan(Vict4Activity.this, tag.substring(6));

					// Tags that match neither prefix are left without a span.
					if (style != null)
						processSpan(opening, output, style);
				}};
				// The ad is prepared here so that displayInterstitial has a loaded ad ready when
				// the user presses back.
				interstitial = new InterstitialAd(this);

		        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		        // A default request with no extra targeting is built and loaded right away.
		        AdRequest adRequest = new AdRequest.Builder().build();

		        interstitial.loadAd(adRequest);
		}
		
		/**
		 * Builds the views first, then the first question, since init needs the bound views and
		 * the lang value that reinit reads.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			reinit();
		
			// true draws a new question, because no question state exists yet when the activity is
			// created.
			init(true);
			// setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
			// keep their default bar colours.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#9A8442"));
				window.setNavigationBarColor(Color.parseColor("#9A8442"));
			}
		}
		
		/**
		 * Handles back by showing the interstitial when it is ready and then leaving. Every other
		 * key goes to the default handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			boolean bRes = false;
		    switch(keyCode)
		    {
		        case KeyEvent.KEYCODE_BACK:
		        	// If the ad is not loaded yet, back proceeds without it.
		        	displayInterstitial();
		        	super.onBackPressed();
		            bRes = true;
		            break;
		    }
		    // Only reached for keys other than back, so their default behaviour is kept.
		    if (!bRes) bRes = super.onKeyDown(keyCode, event);
		    return bRes;
			}
    	/**
    	 * Assigned in reinit and passed to every Html.fromHtml call on the answer buttons. It only
    	 * matters for labels that contain img tags, which onClick builds after a wrong answer.
    	 */
    	public Html.ImageGetter htmlImageGetter;
		/**
		 * Assigned in reinit and used by Html.fromHtml for tags that it does not handle itself.
		 */
		public Html.TagHandler htmlTagHandler;
		// Marks the start of a custom tag and, on close, spans the text since the last open mark
		void processSpan(boolean opening, Editable output, Object span)
		{
			// Positions are taken at the current end of the text being built, which is where the
			// parser stands when the tag event fires.
			int len = output.length();

			// A zero-length mark with SPAN_MARK_MARK records where the tag opened, so the closing
			// call can find it again by its flag.
			if (opening)
				output.setSpan(span, len, len, Spannable.SPAN_MARK_MARK);
			else
			{
				int where = len;
				// Looks only at spans of the same class as the new span, scanning from the last
				// one. With nested tags of the same kind, the innermost open mark is closed first.
				Object[] objs = output.getSpans(0, len, span.getClass());

				if (objs.length > 0)
					for (int i = (objs.length-1); i >= 0; i--)
						if (output.getSpanFlags(objs[i]) == Spannable.SPAN_MARK_MARK)
						{
							where = output.getSpanStart(objs[i]);
							// The mark is removed so that a later closing tag cannot match it
							// again.
							output.removeSpan(objs[i]);
							break;
						}

				// If no open mark was found, or the tag enclosed no text, where equals len and no
				// span is set.
				if (where != len)
					output.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		/**
		 * reinit true draws a new question and new choices. false keeps currentCountry and country
		 * and only writes them into the current views, which onConfigurationChanged relies on
		 * after rebuilding the layout.
		 */
		void init(boolean reinit)
		{
			if(reinit){
				// The question country is drawn with a last argument of 6. Each distractor below
				// is drawn with the svg_name values of the question country and of every earlier
				// distractor, and a last argument of -1.
				currentCountry = new Country(this,1,false);
				currentCountry.getRandom("", "", "", "", "", 6);
			}
			
			// The prompt depends on lang: codes 1 and 3 each have their own text, and any other
			// code gets the English prompt.
			if(lang==1)
				tvQuest.setText("Какой стране принадлежит флаг?");
			else
				if(lang==3)
					tvQuest.setText("");
					else tvQuest.setText("What country does the flag belong to?");
			
			// Only a new question rebuilds the choices; with false the existing array is shown
			// again unchanged.
			if(reinit){
			Random rand = new Random();
			
			country = new Country[6];

			country[0] = new Country(this,1,false);
			country[0].getRandom(currentCountry.svg_name, "", "", "", "", -1);
			country[1] = new Country(this,1,false);
			country[1].getRandom(currentCountry.svg_name, country[0].svg_name, "", "", "", -1);
			country[2] = new Country(this,1,false);
			country[2].getRandom(currentCountry.svg_name, country[0].svg_name, country[1].svg_name, "", "", -1);
			country[3] = new Country(this,1,false);
			country[3].getRandom(currentCountry.svg_name, country[0].svg_name, country[1].svg_name, country[2].svg_name, "", -1);
			country[4] = new Country(this,1,false);
			country[4].getRandom(currentCountry.svg_name, country[0].svg_name, country[1].svg_name, country[2].svg_name, country[3].svg_name, -1);
			// The correct answer starts in the last slot and is moved by the shuffle below.
			country[5] = currentCountry;
			// Shuffle the answers so the correct one is not always last
			Country tmp;
			int j;
			// Each slot i from 0 to 5 is swapped with a slot j from 1 to 5. For example, if j is 5
			// when i is 0, the correct answer moves to slot 0 and stays there, because later swaps
			// only touch slots 1 to 5.
			for (int i = 0; i<=5; i++){
				tmp = country[i];
				// nextInt(5) yields 0 to 4, so j runs from 1 to 5.
				j = rand.nextInt(5)+1;
				country[i] = country[j];
				country[j] = tmp;
			}
			}
			
			    InputStream ims;
			    Bitmap flag;
				try {
					// The flag is loaded on every call, including init(false), because reinit may
					// have replaced imFlag with a new, empty view.
					ims = getAssets().open("flags/"+ currentCountry.flag_name + ".png");
					// The decoded bitmap is passed with 5 to ImageProcessor.getRoundedCornersImage
					// before it is shown.
					flag = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims),5);
				    ims.close();
				} catch (IOException e) {
					// When the flag asset is missing, the launcher icon is shown instead.
					flag = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				} 
			    imFlag.setImageBitmap(flag);
				try{
					// Each label shows the name in bold between line breaks. The tag stores the
					// Country object so that onClick can compare it with currentCountry.
					btnAnsw1.setText(Html.fromHtml("<br><b>"+ country[0].country + "</b><br>", htmlImageGetter, htmlTagHandler));
					btnAnsw1.setTag(country[0]);
					btnAnsw2.setText(Html.fromHtml("<br><b>"+ country[1].country + "</b><br>", htmlImageGetter, htmlTagHandler));
					btnAnsw2.setTag(country[1]);
					btnAnsw3.setText(Html.fromHtml("<br><b>"+ country[2].country + "</b><br>", htmlImageGetter, htmlTagHandler));
					btnAnsw3.setTag(country[2]);
					btnAnsw4.setText(Html.fromHtml("<br><b>"+ country[3].country + "</b><br>", htmlImageGetter, htmlTagHandler));
					btnAnsw4.setTag(country[3]);
					btnAnsw5.setText(Html.fromHtml("<br><b>"+ country[4].country + "</b><br>", htmlImageGetter, htmlTagHandler));
					btnAnsw5.setTag(country[4]);
					btnAnsw6.setText(Html.fromHtml("<br><b>"+ country[5].country + "</b><br>", htmlImageGetter, htmlTagHandler));
					btnAnsw6.setTag(country[5]);
				}catch(IndexOutOfBoundsException e){
					btnAnsw1.setText(country[0].country);btnAnsw1.setTag(country[0]);
					btnAnsw2.setText(country[1].country); btnAnsw2.setTag(country[1]);
					btnAnsw3.setText(country[2].country);	btnAnsw3.setTag(country[2]);
					btnAnsw4.setText(country[3].country);btnAnsw4.setTag(country[3]);
					btnAnsw5.setText(country[4].country);	btnAnsw5.setTag(country[4]);
					btnAnsw6.setText(country[5].country);	btnAnsw6.setTag(country[5]);
				}
				// Resets every trace of a wrong answer (backgrounds, text colour, shadow and
				// enabled state), so a new question does not inherit marks from the previous one.
				btnAnsw1.setBackgroundResource(R.drawable.button_vict_answ1);
				btnAnsw2.setBackgroundResource(R.drawable.button_vict_answ1);
				btnAnsw3.setBackgroundResource(R.drawable.button_vict_answ1);
				btnAnsw4.setBackgroundResource(R.drawable.button_vict_answ1);
				btnAnsw5.setBackgroundResource(R.drawable.button_vict_answ1);
				btnAnsw6.setBackgroundResource(R.drawable.button_vict_answ1);
				btnAnsw1.setTextColor(Color.BLACK);
				btnAnsw1.setShadowLayer(1,1,1,Color.WHITE);
				btnAnsw2.setTextColor(Color.BLACK);
				btnAnsw2.setShadowLayer(1,1,1,Color.WHITE);
				btnAnsw3.setTextColor(Color.BLACK);
				btnAnsw3.setShadowLayer(1,1,1,Color.WHITE);
				btnAnsw4.setTextColor(Color.BLACK);
				btnAnsw4.setShadowLayer(1,1,1,Color.WHITE);
				btnAnsw5.setTextColor(Color.BLACK);
				btnAnsw5.setShadowLayer(1,1,1,Color.WHITE);
				btnAnsw6.setTextColor(Color.BLACK);
				btnAnsw6.setShadowLayer(1,1,1,Color.WHITE);
				btnAnsw1.setEnabled(true);
				btnAnsw2.setEnabled(true);
				btnAnsw3.setEnabled(true);
				btnAnsw4.setEnabled(true);
				btnAnsw5.setEnabled(true);
				btnAnsw6.setEnabled(true);
		}
		/**
		 * Runs when the activity handles a configuration change itself instead of being recreated,
		 * so the question fields and btnSave are still set when this method rebuilds the screen.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Re-inflates the layout and rereads the font and lang preferences before the locale
			// is applied.
			reinit();
			// This local variable hides the lang field. Code 1 maps to "ru", code 3 to "de" and
			// any other stored code to "en"; "ru" is also used when no key is stored.
			String lang="ru";
			if (mSettings.contains("lang")) {
				if (mSettings.getInt("lang", 1)==1) lang="ru";else if (mSettings.getInt("lang", 1)==3) lang="de"; else lang="en";
			}
			// Sets the JVM default locale and updates the base context resources, so later
			// resource lookups such as getString resolve in the chosen language.
			Locale locale = new Locale(lang); 
			Locale.setDefault(locale);
			
			Configuration config = new Configuration();
			config.locale = locale;
			Log.i("Lang change", "Locale="+locale);
			getBaseContext().getResources().updateConfiguration(config, null);
			// false redraws the same question and choices onto the new views instead of drawing a
			// new one.
			init(false);
			
			// Restore the answered state after the layout was recreated
			switch(btnSave){
				// A replayed click goes through onClick, which clears btnSave and then sets it
				// back to the same number. The replay also calls AddRate a second time.
				case 0: ;break;
				case 1: btnAnsw1.performClick();break;
				case 2: btnAnsw2.performClick();break;
				case 3: btnAnsw3.performClick();break;
				case 4: btnAnsw4.performClick();break;
				case 5: btnAnsw5.performClick();break;
				case 6: btnAnsw6.performClick();break;
			}
		}
		/**
		 * Inflates the vict1 menu resource; returning true makes the menu show.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.vict1, menu);
			return true;
		}
		
		/**
		 * No items are handled here, so every selection goes to the default handling.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			return super.onOptionsItemSelected(item);
		}
		
	

		/**
		 * Handles the six answer buttons and Next. The answer cases are identical except for which
		 * button is the chosen one and which five are checked against the correct name.
		 */
		@Override
		public void onClick(View v) {
			// Cleared first, so a correct answer or a press on Next leaves nothing for
			// onConfigurationChanged to replay.
			btnSave=0;
			switch(v.getId()){
			case R.id.btnAnsw1:
				// Compares by country name string, using the Country stored as the button's tag by
				// init.
				if(((Country) btnAnsw1.getTag()).country.equals(currentCountry.country)){
					// The first argument is 1 for a right answer and 0 for a wrong one; the other
					// arguments are the same in both calls, with the question country's number as
					// the last.
					currentCountry.AddRate(1, 0, 0, 0, 0, 0, 1,currentCountry.number);
					// A right answer moves straight to a new question, without a Next step.
					init(true);
				}
				else
				{
					currentCountry.AddRate(0, 0, 0, 0, 0, 0, 1,currentCountry.number);
					// If an IndexOutOfBoundsException escapes this block, tvShow gets the vict_no
					// string, and Next is still shown below.
					try{
						// Set before any styling, so a layout rebuild can replay this button even
						// if a later step throws.
						btnSave=1;
						// roundrect2 marks the chosen wrong answer, and roundrect3 marks whichever
						// other button holds the correct country.
						btnAnsw1.setBackgroundResource(R.drawable.roundrect2);
						if(((Country) btnAnsw2.getTag()).country.equals(currentCountry.country))
							btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
						if(((Country) btnAnsw3.getTag()).country.equals(currentCountry.country))
							btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
						if(((Country) btnAnsw4.getTag()).country.equals(currentCountry.country))
							btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
						if(((Country) btnAnsw5.getTag()).country.equals(currentCountry.country))
							btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
						if(((Country) btnAnsw6.getTag()).country.equals(currentCountry.country))
							btnAnsw6.setBackgroundResource(R.drawable.roundrect3);
						// Each label is rebuilt with an img tag, so htmlImageGetter places the
						// flag above the name. If an IndexOutOfBoundsException occurs, the
						// remaining labels keep their earlier text.
						try{
						btnAnsw1.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw1.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw1.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw2.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw2.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw2.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw3.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw3.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw3.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw4.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw4.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw4.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw5.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw5.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw5.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw6.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw6.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw6.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
						}catch(IndexOutOfBoundsException e){}
						// With all six disabled, no second answer can be given until Next or init
						// re-enables them.
						btnAnsw1.setEnabled(false);
						btnAnsw2.setEnabled(false);
						btnAnsw3.setEnabled(false);
						btnAnsw4.setEnabled(false);
						btnAnsw5.setEnabled(false);
						btnAnsw6.setEnabled(false);
					}catch(IndexOutOfBoundsException e){tvShow.setText(getString(R.string.vict_no));}
					// After a wrong answer, Next is the only way on to a new question.
					btnNext.setVisibility(View.VISIBLE);
				}
				break;
				// Same as the btnAnsw1 case, with this button as the chosen one and the other five
				// checked for the correct name.
				case R.id.btnAnsw2:
					if(((Country) btnAnsw2.getTag()).country.equals(currentCountry.country)){
						currentCountry.AddRate(1, 0, 0, 0, 0, 0, 1,currentCountry.number);
						init(true);
					}
					else
					{
						currentCountry.AddRate(0, 0, 0, 0, 0, 0, 1,currentCountry.number);
						try{
							btnSave=2;
							btnAnsw2.setBackgroundResource(R.drawable.roundrect2);
							if(((Country) btnAnsw1.getTag()).country.equals(currentCountry.country))
								btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw3.getTag()).country.equals(currentCountry.country))
								btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw4.getTag()).country.equals(currentCountry.country))
								btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw5.getTag()).country.equals(currentCountry.country))
								btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw6.getTag()).country.equals(currentCountry.country))
								btnAnsw6.setBackgroundResource(R.drawable.roundrect3);
							try{
							btnAnsw1.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw1.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw1.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw2.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw2.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw2.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw3.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw3.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw3.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw4.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw4.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw4.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw5.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw5.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw5.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw6.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw6.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw6.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							}catch(IndexOutOfBoundsException e){}
							btnAnsw1.setEnabled(false);
							btnAnsw2.setEnabled(false);
							btnAnsw3.setEnabled(false);
							btnAnsw4.setEnabled(false);
							btnAnsw5.setEnabled(false);
							btnAnsw6.setEnabled(false);
						}catch(IndexOutOfBoundsException e){tvShow.setText(getString(R.string.vict_no));}
						btnNext.setVisibility(View.VISIBLE);break;
					}
					break;
					// Same as the btnAnsw1 case, with btnAnsw3 as the chosen button and btnSave
					// set to 3.
					case R.id.btnAnsw3:
						if(((Country) btnAnsw3.getTag()).country.equals(currentCountry.country)){
							currentCountry.AddRate(1, 0, 0, 0, 0, 0, 1,currentCountry.number);
							init(true);
						}
						else
						{
							currentCountry.AddRate(0, 0, 0, 0, 0, 0, 1,currentCountry.number);
							try{
								btnSave=3;
								btnAnsw3.setBackgroundResource(R.drawable.roundrect2);
								if(((Country) btnAnsw1.getTag()).country.equals(currentCountry.country))
									btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
								if(((Country) btnAnsw2.getTag()).country.equals(currentCountry.country))
									btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
								if(((Country) btnAnsw4.getTag()).country.equals(currentCountry.country))
									btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
								if(((Country) btnAnsw5.getTag()).country.equals(currentCountry.country))
									btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
								if(((Country) btnAnsw6.getTag()).country.equals(currentCountry.country))
									btnAnsw6.setBackgroundResource(R.drawable.roundrect3);
								try{
								btnAnsw1.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw1.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw1.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
								btnAnsw2.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw2.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw2.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
								btnAnsw3.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw3.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw3.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
								btnAnsw4.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw4.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw4.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
								btnAnsw5.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw5.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw5.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
								btnAnsw6.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw6.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw6.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
								}catch(IndexOutOfBoundsException e){}
								btnAnsw1.setEnabled(false);
								btnAnsw2.setEnabled(false);
								btnAnsw3.setEnabled(false);
								btnAnsw4.setEnabled(false);
								btnAnsw5.setEnabled(false);
								btnAnsw6.setEnabled(false);
							}catch(IndexOutOfBoundsException e){tvShow.setText(getString(R.string.vict_no));}
							btnNext.setVisibility(View.VISIBLE);break;
						}
				break;
				// Same as the btnAnsw1 case, with btnAnsw4 as the chosen button and btnSave set to
				// 4.
				case R.id.btnAnsw4:
					if(((Country) btnAnsw4.getTag()).country.equals(currentCountry.country)){
						currentCountry.AddRate(1, 0, 0, 0, 0, 0, 1,currentCountry.number);
						init(true);
					}
					else
					{
						currentCountry.AddRate(0, 0, 0, 0, 0, 0, 1,currentCountry.number);
						try{
							btnSave=4;
							btnAnsw4.setBackgroundResource(R.drawable.roundrect2);
							if(((Country) btnAnsw1.getTag()).country.equals(currentCountry.country))
								btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw2.getTag()).country.equals(currentCountry.country))
								btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw3.getTag()).country.equals(currentCountry.country))
								btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw5.getTag()).country.equals(currentCountry.country))
								btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw6.getTag()).country.equals(currentCountry.country))
								btnAnsw6.setBackgroundResource(R.drawable.roundrect3);
							try{
							btnAnsw1.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw1.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw1.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw2.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw2.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw2.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw3.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw3.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw3.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw4.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw4.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw4.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw5.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw5.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw5.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw6.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw6.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw6.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							}catch(IndexOutOfBoundsException e){}
							btnAnsw1.setEnabled(false);
							btnAnsw2.setEnabled(false);
							btnAnsw3.setEnabled(false);
							btnAnsw4.setEnabled(false);
							btnAnsw5.setEnabled(false);
							btnAnsw6.setEnabled(false);
						}catch(IndexOutOfBoundsException e){tvShow.setText(getString(R.string.vict_no));}
						btnNext.setVisibility(View.VISIBLE);break;
					}
				break;
				// Same as the btnAnsw1 case, with btnAnsw5 as the chosen button and btnSave set to
				// 5.
				case R.id.btnAnsw5:
					if(((Country) btnAnsw5.getTag()).country.equals(currentCountry.country)){
						currentCountry.AddRate(1, 0, 0, 0, 0, 0, 1,currentCountry.number);
						init(true);
					}
					else
					{
						currentCountry.AddRate(0, 0, 0, 0, 0, 0, 1,currentCountry.number);
						try{
							btnSave=5;
							btnAnsw5.setBackgroundResource(R.drawable.roundrect2);
							if(((Country) btnAnsw1.getTag()).country.equals(currentCountry.country))
								btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw2.getTag()).country.equals(currentCountry.country))
								btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw3.getTag()).country.equals(currentCountry.country))
								btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw4.getTag()).country.equals(currentCountry.country))
								btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw6.getTag()).country.equals(currentCountry.country))
								btnAnsw6.setBackgroundResource(R.drawable.roundrect3);
							try{
							btnAnsw1.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw1.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw1.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw2.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw2.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw2.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw3.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw3.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw3.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw4.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw4.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw4.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw5.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw5.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw5.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw6.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw6.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw6.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							}catch(IndexOutOfBoundsException e){}
							btnAnsw1.setEnabled(false);
							btnAnsw2.setEnabled(false);
							btnAnsw3.setEnabled(false);
							btnAnsw4.setEnabled(false);
							btnAnsw5.setEnabled(false);
							btnAnsw6.setEnabled(false);
						}catch(IndexOutOfBoundsException e){tvShow.setText(getString(R.string.vict_no));}
						btnNext.setVisibility(View.VISIBLE);break;
					}
				break;
				// Same as the btnAnsw1 case, with btnAnsw6 as the chosen button and btnSave set to
				// 6.
				case R.id.btnAnsw6:
					if(((Country) btnAnsw6.getTag()).country.equals(currentCountry.country)){
						currentCountry.AddRate(1, 0, 0, 0, 0, 0, 1,currentCountry.number);
						init(true);
					}
					else
					{
						currentCountry.AddRate(0, 0, 0, 0, 0, 0, 1,currentCountry.number);
						try{
							btnSave=6;
							btnAnsw6.setBackgroundResource(R.drawable.roundrect2);
							if(((Country) btnAnsw1.getTag()).country.equals(currentCountry.country))
								btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw2.getTag()).country.equals(currentCountry.country))
								btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw3.getTag()).country.equals(currentCountry.country))
								btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw4.getTag()).country.equals(currentCountry.country))
								btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
							if(((Country) btnAnsw5.getTag()).country.equals(currentCountry.country))
								btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
							try{
							btnAnsw1.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw1.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw1.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw2.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw2.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw2.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw3.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw3.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw3.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw4.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw4.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw4.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw5.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw5.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw5.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							btnAnsw6.setText(Html.fromHtml("<img src="+ ((Country) btnAnsw6.getTag()).flag_name + ".png><br><b>"+ ((Country) btnAnsw6.getTag()).country + "</b><br>", htmlImageGetter, htmlTagHandler));
							}catch(IndexOutOfBoundsException e){}
							btnAnsw1.setEnabled(false);
							btnAnsw2.setEnabled(false);
							btnAnsw3.setEnabled(false);
							btnAnsw4.setEnabled(false);
							btnAnsw5.setEnabled(false);
							btnAnsw6.setEnabled(false);
						}catch(IndexOutOfBoundsException e){tvShow.setText(getString(R.string.vict_no));}
						btnNext.setVisibility(View.VISIBLE);break;
					}
				break;
				// Draws a new question, which also resets the button styling, then hides Next
				// again and clears any vict_no message left in tvShow.
				case R.id.btnNext:
					init(true);
					btnNext.setVisibility(View.GONE);
					// Makes the layBtn container visible again for the new question.
					layBtn.setVisibility(View.VISIBLE);
					tvShow.setText("");
				break;
			}
		}

}
