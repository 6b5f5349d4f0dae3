/*
 * Runs a six-choice quiz that asks for the capital of a randomly picked country, records each
 * answer through Country.AddRate, and marks the country's position on a world map with a line
 * drawn to its outline image. onCreate calls preinit, which binds the views, reads the font and
 * language settings and loads an interstitial ad, and then init, which builds a question when
 * asked and redraws the text, buttons, images and line from the current state. onClick compares
 * the chosen button's tagged Country with the asked one. A right answer starts a new question at
 * once; a wrong one reveals the answer, locks the buttons and shows Next. The fields c, country
 * and btnSave carry the question through onConfigurationChanged, which inflates the layout again
 * and replays a pending wrong answer.
 */
package com.calronix.worldcapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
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
 * Acts as the click listener for all six answer buttons, for Next and for both images, so onClick
 * dispatches on the clicked view's id.
 */
public class Vict1Activity extends Activity implements View.OnClickListener {

	/**
	 * The country whose capital is asked. It also sits in one slot of country and on one answer
	 * button. init(false) keeps it, so it survives a configuration change.
	 */
	Country c;
	TextView tvQuest, tvShow;
	Button btnAnsw1, btnAnsw2, btnAnsw3, btnAnsw4, btnAnsw5, btnAnsw6, btnNext;
	/**
	 * 0 when no wrong answer is on screen. Otherwise it holds the 1-based number of the button the
	 * player chose wrongly, which onConfigurationChanged clicks again to rebuild the revealed
	 * state on the newly inflated views.
	 */
	int btnSave = 0;

	LinearLayout layBtn;
	ImageView ImageCircuitPosition;
	ImageView ImageMapPosition;
	/**
	 * Scratch holder that init reuses for the map image and then the outline image; only the image
	 * views keep each result.
	 */
	Bitmap roundedBitmap;

	/**
	 * Receives from the delayed runnables in init and onConfigurationChanged the two end points of
	 * the line between the map position and the outline image.
	 */
	LineChartView LinePosition;

	private InterstitialAd interstitial;

	public static final String APP_PREFERENCES = "settings";
	private SharedPreferences mSettings;
	/**
	 * Language code from settings. 1 gives the Russian prompt, 3 shows only the country name, and
	 * any other value gives the English prompt; 1 is used when no setting is stored.
	 */
	int lang = 1;
	Html.ImageGetter htmlImageGetter;
	Html.TagHandler htmlTagHandler;
	/**
	 * The six answer options in button order: index i is shown on button i+1, and one of them is
	 * c.
	 */
	Country[] country;

	/**
	 * Shows the ad only after it has finished loading; before that the call does nothing, so
	 * leaving the screen never waits for the ad.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here instead of being passed on. The ad is offered first, then the
		// normal back action runs, and returning true stops any further handling of the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			displayInterstitial();
			super.onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// preinit must run before init, because init reads the view fields and the lang value that
		// preinit sets. The argument true asks init for a fresh question.
		preinit();
		init(true);

		// setStatusBarColor and setNavigationBarColor exist only from API 21, and the colours take
		// effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#9A8442"));

			window.setNavigationBarColor(Color.parseColor("#9A8442"));
		}
	}

	/**
	 * Inflates the layout and binds every view field again, so it can be rerun after a
	 * configuration change. The old views are dropped, and init must then fill the new ones before
	 * they show any question.
	 */
	void preinit() {
		setContentView(R.layout.activity_vict1);

		tvQuest = (TextView) findViewById(R.id.tvQuest);
		tvShow = (TextView) findViewById(R.id.tvShow);

		btnAnsw1 = (Button) findViewById(R.id.btnAnsw1);
		btnAnsw2 = (Button) findViewById(R.id.btnAnsw2);
		btnAnsw3 = (Button) findViewById(R.id.btnAnsw3);
		btnAnsw4 = (Button) findViewById(R.id.btnAnsw4);
		btnAnsw5 = (Button) findViewById(R.id.btnAnsw5);
		btnAnsw6 = (Button) findViewById(R.id.btnAnsw6);
		btnNext = (Button) findViewById(R.id.btnNext);

		layBtn = (LinearLayout) findViewById(R.id.layBtn);

		ImageCircuitPosition = (ImageView) findViewById(R.id.position_circuit);

		ImageMapPosition = (ImageView) findViewById(R.id.position_map);
		// FIT_CENTER keeps the map's aspect ratio and centres it. The line calculation in init
		// relies on this scaling when it turns map units into view pixels.
		ImageMapPosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageMapPosition.setClickable(true);
		// onClick has no case for position_map, so a tap on the map only clears btnSave.
		ImageMapPosition.setOnClickListener(this);


		ImageCircuitPosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageCircuitPosition.setClickable(true);
		ImageCircuitPosition.setOnClickListener(this);

		LinePosition = (LineChartView) findViewById(R.id.position_line);

		btnAnsw1.setOnClickListener(this);
		btnAnsw2.setOnClickListener(this);
		btnAnsw3.setOnClickListener(this);
		btnAnsw4.setOnClickListener(this);
		btnAnsw5.setOnClickListener(this);
		btnAnsw6.setOnClickListener(this);

		btnNext.setOnClickListener(this);
		// Next stays hidden until a wrong answer is given, and the Next case in onClick hides it
		// again.
		btnNext.setVisibility(View.GONE);

		// Get settings
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

		// Size 1 (18sp) is used when no font key is stored. Because of the contains check, the
		// getInt default of 0 is never reached, and a stored value outside 1 to 4 leaves the
		// layout's own text size.
		int font_settings = 1;
		if (mSettings.contains("font")) {
			font_settings = mSettings.getInt("font", 0);
		}
		switch (font_settings) {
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


		// Reset before reading, so a rerun of preinit falls back to 1 when the setting is absent.
		lang = 1;
		if (mSettings.contains("lang")) {
			lang = mSettings.getInt("lang", 1);
		}

		// Create an interstitial ad unit object and store it as an instance variable.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Every run of preinit, including the one after a configuration change, builds a new ad
		// object and starts a fresh load. displayInterstitial shows it only after that load
		// completes.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);


	}

	void processSpan(boolean start, Editable text, Object markup) {
		int where = text.length();

		if (start) {
			text.setSpan(markup, where, where, Spanned.SPAN_MARK_MARK);
		} else {
			Object obj[] = text.getSpans(0, where, markup.getClass());

			if (obj.length > 0) {
				for (int i = obj.length - 1; i >= 0; i--) {

					if (text.getSpanFlags(obj[i]) == Spannable.SPAN_MARK_MARK) {
						where = text.getSpanStart(obj[i]);
						text.removeSpan(obj[i]);
						break;
					}
				}
			}

			if (where != text.length()) {
				text.setSpan(markup, where, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Redraws the whole question from c and country. With isNewQuest true it first picks a new
	 * asked country and five others and shuffles them; with false it keeps the current ones and
	 * only refills the views. Each run also resets the button styling, enables the buttons, loads
	 * both images and schedules the line.
	 */
	void init(boolean isNewQuest) {
		htmlImageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Resolves an img source name to a drawable resource in this package. The bounds
				// must be set to the intrinsic size, or Html lays the image out with no size.
				int resId = getResources().getIdentifier(source, "drawable", getPackageName());

				@SuppressWarnings("deprecation")
				Drawable ret = getResources().getDrawable(resId);
				ret.setBounds(0, 0, ret.getIntrinsicWidth(), ret.getIntrinsicHeight());
				return ret;
			}
		};
		htmlTagHandler = new Html.TagHandler() {
			@Override
			public void handleTag(boolean start, String tag, Editable text, XMLReader xmlReader) {
			}
		};

		// btnSave is cleared only for a new question. On a redraw it keeps the pending wrong
		// answer so onConfigurationChanged can replay it.
		if (isNewQuest) {
			btnSave = 0;
			c = new Country(this, 1, false);
			c.getRandom("", "", "", "", "", 3);
		}


		// If Html.fromHtml throws IndexOutOfBoundsException, the catch shows the same prompt as
		// plain text, without the bold country name.
		try {
			if (lang == 1)
				tvQuest.setText(Html.fromHtml("Назовите столицу <b>" + c.country_r + "</b>", htmlImageGetter, htmlTagHandler));
			else if (lang == 3)
				tvQuest.setText(Html.fromHtml("<b>" + c.country_r + "</b>", htmlImageGetter, htmlTagHandler));
			else
				tvQuest.setText(Html.fromHtml("Name the capital of <b>" + c.country_r + "</b>", htmlImageGetter, htmlTagHandler));
		} catch (IndexOutOfBoundsException e) {
			if (lang == 1)
				tvQuest.setText("Назовите столицу " + c.country_r);
			else if (lang == 3)
				tvQuest.setText(c.country_r);
			else
				tvQuest.setText("Name the capital of " + c.country_r);
		}


		// Each extra option is drawn with the svg_name of every country already chosen, starting
		// with c. The fifth call therefore receives all five earlier names.
		if (isNewQuest) {
			Random random = new Random();
			country = new Country[6];

			country[0] = new Country(this, 1, false);
			country[0].getRandom(c.svg_name, "", "", "", "", -1);

			country[1] = new Country(this, 1, false);
			country[1].getRandom(c.svg_name, country[0].svg_name, "", "", "", -1);

			country[2] = new Country(this, 1, false);
			country[2].getRandom(c.svg_name, country[0].svg_name, country[1].svg_name, "", "", -1);

			country[3] = new Country(this, 1, false);
			country[3].getRandom(c.svg_name, country[0].svg_name, country[1].svg_name, country[2].svg_name, "", -1);

			country[4] = new Country(this, 1, false);
			country[4].getRandom(c.svg_name, country[0].svg_name, country[1].svg_name, country[2].svg_name, country[3].svg_name, -1);

			// c takes the last slot before the shuffle. onClick finds the right button by
			// comparing capitals, so its final position needs no tracking.
			country[5] = c;

			Country tmp;
			int i, j;
			// Each of the six slots is swapped with a random slot j from 1 to 5, since nextInt(5)
			// returns 0 to 4 and 1 is added. Example: with i = 2 and nextInt returning 0, j is 1
			// and slots 2 and 1 trade places.
			for (i = 0; i <= 5; i++) {
				tmp = country[i];
				j = random.nextInt(5) + 1;
				country[i] = country[j];
				country[j] = tmp;
			}
		}


		// Each button gets its option's capital in bold and that Country as its tag, which onClick
		// reads back. The tag for btnAnsw6 is set after the try/catch, so both paths set it.
		try {
			btnAnsw1.setText(Html.fromHtml("<br><b>" + country[0].capital + "</b><br>", htmlImageGetter, htmlTagHandler));
			btnAnsw1.setTag(country[0]);

			btnAnsw2.setText(Html.fromHtml("<br><b>" + country[1].capital + "</b><br>", htmlImageGetter, htmlTagHandler));
			btnAnsw2.setTag(country[1]);

			btnAnsw3.setText(Html.fromHtml("<br><b>" + country[2].capital + "</b><br>", htmlImageGetter, htmlTagHandler));
			btnAnsw3.setTag(country[2]);

			btnAnsw4.setText(Html.fromHtml("<br><b>" + country[3].capital + "</b><br>", htmlImageGetter, htmlTagHandler));
			btnAnsw4.setTag(country[3]);

			btnAnsw5.setText(Html.fromHtml("<br><b>" + country[4].capital + "</b><br>", htmlImageGetter, htmlTagHandler));
			btnAnsw5.setTag(country[4]);

			btnAnsw6.setText(Html.fromHtml("<br><b>" + country[5].capital + "</b><br>", htmlImageGetter, htmlTagHandler));
		} catch (IndexOutOfBoundsException e) {
			// The plain-text fallback sets the same capitals and tags without the bold markup or
			// the blank lines around it.
			btnAnsw1.setText(country[0].capital);
			btnAnsw1.setTag(country[0]);
			btnAnsw2.setText(country[1].capital);
			btnAnsw2.setTag(country[1]);
			btnAnsw3.setText(country[2].capital);
			btnAnsw3.setTag(country[2]);
			btnAnsw4.setText(country[3].capital);
			btnAnsw4.setTag(country[3]);
			btnAnsw5.setText(country[4].capital);
			btnAnsw5.setTag(country[4]);
			btnAnsw6.setText(country[5].capital);
		}
		btnAnsw6.setTag(country[5]);

		// Resetting the backgrounds, text colour, shadow and enabled state undoes what an earlier
		// wrong answer changed on these buttons.
		btnAnsw1.setBackgroundResource(R.drawable.button_vict_answ1);
		btnAnsw2.setBackgroundResource(R.drawable.button_vict_answ1);
		btnAnsw3.setBackgroundResource(R.drawable.button_vict_answ1);
		btnAnsw4.setBackgroundResource(R.drawable.button_vict_answ1);
		btnAnsw5.setBackgroundResource(R.drawable.button_vict_answ1);
		btnAnsw6.setBackgroundResource(R.drawable.button_vict_answ1);
		btnAnsw1.setTextColor(Color.BLACK);
		btnAnsw1.setShadowLayer(1, 1, 1, Color.WHITE);
		btnAnsw2.setTextColor(Color.BLACK);
		btnAnsw2.setShadowLayer(1, 1, 1, Color.WHITE);
		btnAnsw3.setTextColor(Color.BLACK);
		btnAnsw3.setShadowLayer(1, 1, 1, Color.WHITE);
		btnAnsw4.setTextColor(Color.BLACK);
		btnAnsw4.setShadowLayer(1, 1, 1, Color.WHITE);
		btnAnsw5.setTextColor(Color.BLACK);
		btnAnsw5.setShadowLayer(1, 1, 1, Color.WHITE);
		btnAnsw6.setTextColor(Color.BLACK);
		btnAnsw6.setShadowLayer(1, 1, 1, Color.WHITE);

		btnAnsw1.setEnabled(true);
		btnAnsw2.setEnabled(true);
		btnAnsw3.setEnabled(true);
		btnAnsw4.setEnabled(true);
		btnAnsw5.setEnabled(true);
		btnAnsw6.setEnabled(true);


		// map
		roundedBitmap = null;
		InputStream is;
		// The world map is read from the app's assets. If it cannot be opened, the launcher icon
		// is shown instead. The 5 is the corner radius passed to ImageProcessor.
		try {
			is = getAssets().open("WorldMapColor.png");
			roundedBitmap = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(is), 5); //last parameter sets the roundness
			is.close();
		} catch (IOException e) {
			roundedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		ImageMapPosition.setImageBitmap(roundedBitmap);


		// circuit
		roundedBitmap = null;
		// The outline image is the asset named after c.flag_name under circuit/. It has the same
		// launcher-icon fallback and the same corner radius.
		try {
			is = getAssets().open("circuit/" + c.flag_name + ".png");
			roundedBitmap = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(is), 5); //last parameter sets the roundness
			is.close();
		} catch (IOException e) {
			roundedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		ImageCircuitPosition.setImageBitmap(roundedBitmap);

		// line
		Handler handler = new Handler();
		// Posted with a 200 ms delay so the views have been laid out, because getWidth and
		// getHeight return 0 before layout. The calculation relies on layout finishing within that
		// delay.
		handler.postDelayed(new Runnable() {
			public void run() {
				int imageviewHeight = ImageMapPosition.getHeight();
				int imageviewWidth = ImageMapPosition.getWidth();

				// The map is treated as 1000 by 597 units. The smaller scale factor is the one
				// FIT_CENTER applies, and the leftover space is split evenly into margins.
				// Example: an 800 by 600 view gives factors 0.8 and about 1.005, so the drawn map
				// is 800 by 478 with marginTop 61, and c.x = 500, c.y = 300 land at x = 400, y =
				// 301.
				double imageWidth1_k = (double) imageviewWidth / 1000;
				double imageHeight1_k = (double) imageviewHeight / 597;

				int bitmapWidth, bitmapHeight;

				if (imageWidth1_k < imageHeight1_k) {
					bitmapWidth = (int) Math.round(1000 * imageWidth1_k);
					bitmapHeight = (int) Math.round(597 * imageWidth1_k);
				} else {
					bitmapWidth = (int) Math.round(1000 * imageHeight1_k);
					bitmapHeight = (int) Math.round(597 * imageHeight1_k);
				}

				double marginLeft = (imageviewWidth - bitmapWidth) / 2.0;
				double marginTop = (imageviewHeight - bitmapHeight) / 2.0;

				int x = (int) (marginLeft + bitmapWidth / 1000D * c.x);
				int y = (int) (marginTop + bitmapHeight / 597D * c.y);

				// The second end point is the map view's width, plus half of the outline view's
				// extra width when that view is wider than it is tall; that is where a centred
				// square image begins. Example: map width 800 and an outline view of 300 by 200
				// give x2 = 850 and y2 = 100.
				int x2 = 0;
				if (ImageCircuitPosition.getWidth() > ImageCircuitPosition.getHeight())
					x2 = x2 + (int) ((ImageCircuitPosition.getWidth() - ImageCircuitPosition.getHeight()) / 2);
				x2 = imageviewWidth + x2;

				int y2 = ImageCircuitPosition.getHeight() / 2;

				// Both points are in view pixels measured from the map view's left and top edges.
				LinePosition.setXY(x, y, x2, y2);
			}
		}, 200);


	}

	/**
	 * Handles the change without restarting the activity. The layout is inflated again for the new
	 * configuration, the locale is applied again from settings, and init(false) fills the new
	 * views with the same question and options.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		preinit();

		// Language 1 maps to ru, 3 to de and anything else to en. With no setting stored, ru is
		// used, which matches lang's default of 1.
		String lang_c;
		if (mSettings.contains("lang")) {
			if (mSettings.getInt("lang", 1) == 1)
				lang_c = "ru";
			else if (mSettings.getInt("lang", 1) == 3)
				lang_c = "de";
			else
				lang_c = "en";
		} else
			lang_c = "ru";

		Locale locale = new Locale(lang_c);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		Log.i("Lang change", "Locale=" + locale);
		// Updating the base context's resource configuration makes later resource lookups in this
		// activity use the chosen locale.
		getBaseContext().getResources().updateConfiguration(config, null);

		init(false);

		// line
		Handler handler = new Handler();
		// Runs the same line calculation as init after the same 200 ms delay, measuring the newly
		// inflated views.
		handler.postDelayed(new Runnable() {
			public void run() {
				int imageviewHeight = ImageMapPosition.getHeight();
				int imageviewWidth = ImageMapPosition.getWidth();

				double imageWidth1_k = (double) imageviewWidth / 1000;
				double imageHeight1_k = (double) imageviewHeight / 597;

				int bitmapWidth, bitmapHeight;

				if (imageWidth1_k < imageHeight1_k) {
					bitmapWidth = (int) Math.round(1000 * imageWidth1_k);
					bitmapHeight = (int) Math.round(597 * imageWidth1_k);
				} else {
					bitmapWidth = (int) Math.round(1000 * imageHeight1_k);
					bitmapHeight = (int) Math.round(597 * imageHeight1_k);
				}

				double marginLeft = (imageviewWidth - bitmapWidth) / 2.0;
				double marginTop = (imageviewHeight - bitmapHeight) / 2.0;

				int x = (int) (marginLeft + bitmapWidth / 1000D * c.x);
				int y = (int) (marginTop + bitmapHeight / 597D * c.y);

				int x2 = 0;
				if (ImageCircuitPosition.getWidth() > ImageCircuitPosition.getHeight())
					x2 = x2 + (int) ((ImageCircuitPosition.getWidth() - ImageCircuitPosition.getHeight()) / 2);
				x2 = imageviewWidth + x2;

				int y2 = ImageCircuitPosition.getHeight() / 2;

				LinePosition.setXY(x, y, x2, y2);
			}
		}, 200);

		// Replays a pending wrong answer by clicking the saved button on the new views. The click
		// runs the whole wrong-answer branch of onClick again, including its AddRate call, and
		// sets btnSave back to the same number.
		switch (btnSave) {
			case 1:
				btnAnsw1.performClick();
				break;
			case 2:
				btnAnsw2.performClick();
				break;
			case 3:
				btnAnsw3.performClick();
				break;
			case 4:
				btnAnsw4.performClick();
				break;
			case 5:
				btnAnsw5.performClick();
				break;
			case 6:
				btnAnsw6.performClick();
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the vict1 menu resource; returning true makes the menu show.
		getMenuInflater().inflate(R.menu.vict1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Cleared first, so after any click btnSave stays 0 unless a wrong-answer branch sets it
		// again.
		btnSave = 0;
		switch (v.getId()) {
			case R.id.btnAnsw1:
				// An answer is right when the tagged Country's capital equals c's capital as a
				// string. The first AddRate argument is 1 for a right answer and 0 for a wrong
				// one, and c.number is passed last. A right answer goes straight to init(true),
				// which resets every button's background.
				if (((Country) btnAnsw1.getTag()).capital.equals(c.capital)) {
					c.AddRate(1, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
					init(true);
				} else {
					// On a wrong answer, the chosen button gets roundrect2 and any button holding
					// the right capital gets roundrect3. Each option then shows its country above
					// its capital, all six buttons are disabled, and Next appears.
					btnSave = 1;
					c.AddRate(0, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw1.setBackgroundResource(R.drawable.roundrect2);

					if (((Country) btnAnsw2.getTag()).capital.equals(c.capital))
						btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw3.getTag()).capital.equals(c.capital))
						btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw4.getTag()).capital.equals(c.capital))
						btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw5.getTag()).capital.equals(c.capital))
						btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw6.getTag()).capital.equals(c.capital))
						btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

					// Each button's label is rebuilt from its own tag, so the country names match
					// the options in their shuffled order.
					try {
						btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw1.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw1.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw2.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw2.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw3.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw3.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw4.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw4.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw5.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw5.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw6.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw6.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
					} catch (IndexOutOfBoundsException e) {
					}

					// Disabling every button stops a second answer to the same question; init
					// enables them again.
					btnAnsw1.setEnabled(false);
					btnAnsw2.setEnabled(false);
					btnAnsw3.setEnabled(false);
					btnAnsw4.setEnabled(false);
					btnAnsw5.setEnabled(false);
					btnAnsw6.setEnabled(false);

					btnNext.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnAnsw2:
				// Same handling as btnAnsw1, with this button as the chosen one and the other five
				// checked for the right capital.
				if (((Country) btnAnsw2.getTag()).capital.equals(c.capital)) {
					c.AddRate(1, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
					init(true);
				} else {
					// The stored 2 makes onConfigurationChanged click btnAnsw2 again after a
					// redraw.
					btnSave = 2;
					c.AddRate(0, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw2.setBackgroundResource(R.drawable.roundrect2);

					if (((Country) btnAnsw1.getTag()).capital.equals(c.capital))
						btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw3.getTag()).capital.equals(c.capital))
						btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw4.getTag()).capital.equals(c.capital))
						btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw5.getTag()).capital.equals(c.capital))
						btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw6.getTag()).capital.equals(c.capital))
						btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

					try {
						btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw1.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw1.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw2.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw2.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw3.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw3.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw4.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw4.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw5.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw5.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw6.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw6.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
					} catch (IndexOutOfBoundsException e) {
					}

					btnAnsw1.setEnabled(false);
					btnAnsw2.setEnabled(false);
					btnAnsw3.setEnabled(false);
					btnAnsw4.setEnabled(false);
					btnAnsw5.setEnabled(false);
					btnAnsw6.setEnabled(false);

					btnNext.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnAnsw3:
				// Same handling as btnAnsw1, with this button as the chosen one and btnSave set to
				// 3 on a wrong answer.
				if (((Country) btnAnsw3.getTag()).capital.equals(c.capital)) {
					c.AddRate(1, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
					init(true);
				} else {
					btnSave = 3;
					c.AddRate(0, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw3.setBackgroundResource(R.drawable.roundrect2);

					if (((Country) btnAnsw1.getTag()).capital.equals(c.capital))
						btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw2.getTag()).capital.equals(c.capital))
						btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw4.getTag()).capital.equals(c.capital))
						btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw5.getTag()).capital.equals(c.capital))
						btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw6.getTag()).capital.equals(c.capital))
						btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

					try {
						btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw1.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw1.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw2.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw2.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw3.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw3.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw4.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw4.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw5.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw5.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw6.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw6.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
					} catch (IndexOutOfBoundsException e) {
					}

					btnAnsw1.setEnabled(false);
					btnAnsw2.setEnabled(false);
					btnAnsw3.setEnabled(false);
					btnAnsw4.setEnabled(false);
					btnAnsw5.setEnabled(false);
					btnAnsw6.setEnabled(false);

					btnNext.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnAnsw4:
				// Same handling as btnAnsw1, with this button as the chosen one and btnSave set to
				// 4 on a wrong answer.
				if (((Country) btnAnsw4.getTag()).capital.equals(c.capital)) {
					c.AddRate(1, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
					init(true);
				} else {
					btnSave = 4;
					c.AddRate(0, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw4.setBackgroundResource(R.drawable.roundrect2);

					if (((Country) btnAnsw1.getTag()).capital.equals(c.capital))
						btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw2.getTag()).capital.equals(c.capital))
						btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw3.getTag()).capital.equals(c.capital))
						btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw5.getTag()).capital.equals(c.capital))
						btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw6.getTag()).capital.equals(c.capital))
						btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

					try {
						btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw1.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw1.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw2.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw2.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw3.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw3.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw4.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw4.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw5.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw5.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw6.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw6.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
					} catch (IndexOutOfBoundsException e) {
					}

					btnAnsw1.setEnabled(false);
					btnAnsw2.setEnabled(false);
					btnAnsw3.setEnabled(false);
					btnAnsw4.setEnabled(false);
					btnAnsw5.setEnabled(false);
					btnAnsw6.setEnabled(false);

					btnNext.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnAnsw5:
				// Same handling as btnAnsw1, with this button as the chosen one and btnSave set to
				// 5 on a wrong answer.
				if (((Country) btnAnsw5.getTag()).capital.equals(c.capital)) {
					c.AddRate(1, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
					init(true);
				} else {
					btnSave = 5;
					c.AddRate(0, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw5.setBackgroundResource(R.drawable.roundrect2);

					if (((Country) btnAnsw1.getTag()).capital.equals(c.capital))
						btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw2.getTag()).capital.equals(c.capital))
						btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw3.getTag()).capital.equals(c.capital))
						btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw4.getTag()).capital.equals(c.capital))
						btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw6.getTag()).capital.equals(c.capital))
						btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

					try {
						btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw1.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw1.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw2.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw2.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw3.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw3.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw4.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw4.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw5.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw5.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw6.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw6.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
					} catch (IndexOutOfBoundsException e) {
					}

					btnAnsw1.setEnabled(false);
					btnAnsw2.setEnabled(false);
					btnAnsw3.setEnabled(false);
					btnAnsw4.setEnabled(false);
					btnAnsw5.setEnabled(false);
					btnAnsw6.setEnabled(false);

					btnNext.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnAnsw6:
				// Same handling as btnAnsw1, with this button as the chosen one and btnSave set to
				// 6 on a wrong answer.
				if (((Country) btnAnsw6.getTag()).capital.equals(c.capital)) {
					c.AddRate(1, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw6.setBackgroundResource(R.drawable.roundrect3);
					init(true);
				} else {
					btnSave = 6;
					c.AddRate(0, 0, 0, 1, 0, 0, 0, c.number);
					btnAnsw6.setBackgroundResource(R.drawable.roundrect2);

					if (((Country) btnAnsw1.getTag()).capital.equals(c.capital))
						btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw2.getTag()).capital.equals(c.capital))
						btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw3.getTag()).capital.equals(c.capital))
						btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw4.getTag()).capital.equals(c.capital))
						btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
					if (((Country) btnAnsw5.getTag()).capital.equals(c.capital))
						btnAnsw5.setBackgroundResource(R.drawable.roundrect3);

					try {
						btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw1.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw1.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw2.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw2.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw3.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw3.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw4.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw4.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw5.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw5.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
						btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" + ((Country) btnAnsw6.getTag()).country + "</font></small><br><b>" + ((Country) btnAnsw6.getTag()).capital + "</b><br>", htmlImageGetter, htmlTagHandler));
					} catch (IndexOutOfBoundsException e) {
					}

					btnAnsw1.setEnabled(false);
					btnAnsw2.setEnabled(false);
					btnAnsw3.setEnabled(false);
					btnAnsw4.setEnabled(false);
					btnAnsw5.setEnabled(false);
					btnAnsw6.setEnabled(false);

					btnNext.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.position_circuit:
				// Opens MapActivity for the asked country, passing its svg_name and zoom as
				// extras. The current question stays on screen underneath.
				Intent I = new Intent(this, MapActivity.class);
				I.putExtra("country", c.svg_name);
				I.putExtra("zoom", c.zoom);
				startActivity(I);
				break;
			case R.id.btnNext:
				// Starts a new question, hides Next again and clears tvShow. btnSave is already 0
				// from the start of onClick, so no replay is pending.
				init(true);
				btnNext.setVisibility(View.GONE);
				layBtn.setVisibility(View.VISIBLE);
				tvShow.setText("");
				break;
		}
	}
}
