/*
 * Runs a flag quiz round: it shows a target country's name, six flag images of which one belongs
 * to that country, a world map, and an outline image linked to the country's point on the map by a
 * drawn line. preinit binds the views and reads the saved font size and language, and it must run
 * before init, which reads those fields. init(true) draws a new target c and the shuffled choices
 * into country, tags each flag button with its Country, and draws the images. onClick compares the
 * tapped tag with c, records the result through c.AddRate, and either starts a new round or shows
 * the answer and waits for Next. btnSave remembers the wrong pick so onConfigurationChanged can
 * rebuild the layout, call init(false) and replay that click.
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
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * Registers itself as the click listener for the six flag buttons, the Next button and both
 * position images, so every tap arrives in the single onClick switch.
 */
public class Vict3Activity extends Activity implements View.OnClickListener {

	TextView tvQuest;
	ImageView ImageMapPosition, ImageCircuitPosition;
	LineChartView LinePosition;
	TextView tvAnsw1;
	TextView tvAnsw2;
	TextView tvAnsw3;
	TextView tvAnsw4;
	TextView tvAnsw5;
	TextView tvAnsw6;
	Button btnNext;
	TextView tvShow;
	ImageView btnAnsw1;
	ImageView btnAnsw2;
	ImageView btnAnsw3;
	ImageView btnAnsw4;
	ImageView btnAnsw5;
	ImageView btnAnsw6;
	FrameLayout frAnsw1;
	FrameLayout frAnsw2;
	FrameLayout frAnsw3;
	FrameLayout frAnsw4;
	FrameLayout frAnsw5;
	FrameLayout frAnsw6;
	LinearLayout layBtn;
	int lang; // 1-русский, 3-немецкий, иначе английский
	/**
	 * Holds 1 to 6 for the wrong-answer button last tapped, or 0 when the round has no wrong pick
	 * on screen; onConfigurationChanged replays it with performClick.
	 */
	int btnSave = 0;

	/**
	 * c is the country being asked about; country holds the six choices after shuffling, and one
	 * of those slots is the same object as c.
	 */
	Country c, country[];
	/**
	 * Holds whichever of the map or outline bitmaps init loaded last; each is handed to its
	 * ImageView as soon as it is decoded.
	 */
	Bitmap ret3;
	public static final String APP_PREFERENCES = "settings"; // Файл константы для названия созданного xml
	private SharedPreferences mSettings; // Экземпляр класса для сохранения данных

	/**
	 * preinit creates this ad and requests it; every call to preinit, including the one on a
	 * configuration change, replaces it with a new instance.
	 */
	private InterstitialAd interstitial;

	/**
	 * Shows the ad only if loading has finished; otherwise it does nothing and no show is retried
	 * later.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	// Кнопка Назад
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back tries the ad first and then finishes through onBackPressed; returning true consumes
		// the key so super.onKeyDown does not handle Back a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			displayInterstitial();
			super.onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resolves image sources in the question HTML to files under the flags/ asset folder and sizes
	 * each one against the launcher icon height, narrowing it for very wide flags.
	 */
	public Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {

		// Получаем объект Drawable для заданного тега
		public Drawable getDrawable(String paramString) {
			Drawable ret;
			try {
				InputStream ims = getAssets().open("flags/" + paramString);
				ret = Drawable.createFromStream(ims, null);
				// The width-to-height ratio uses integer division, so 290x100 yields 2 and takes
				// the middle branch. With an icon height of 72, a 300x100 flag (ratio 3) gets
				// height 36 and width 72/(100*2)*300 = 108; a 200x100 flag gets height 48 and
				// width 96; a 150x100 flag gets height 72 and width 108.
				if (ret.getIntrinsicWidth()/ret.getIntrinsicHeight() >= 3) {
					ret.setBounds(0, 0,  (int)((double) getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/(ret.getIntrinsicHeight()*2)*ret.getIntrinsicWidth()), (int)getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/2);
				} else if (ret.getIntrinsicWidth()/ret.getIntrinsicHeight() >= 2) {
					ret.setBounds(0, 0,  (int)((double) getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/(ret.getIntrinsicHeight()*1.5)*ret.getIntrinsicWidth()), (int)((double) getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/1.5));
				} else {
					ret.setBounds(0, 0,  (int)((double) getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()/ret.getIntrinsicHeight()*ret.getIntrinsicWidth()), getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight());
				}
				// The stream is closed only after createFromStream has read it; if close itself
				// throws, the catch below replaces the decoded image with the fallback.
				ims.close();
			} catch (IOException e) {
				// On any IOException the drawable named "blank" is looked up by name at run time
				// and drawn at its own natural size.
				int resId = getResources().getIdentifier("blank", "drawable", getPackageName());
				ret = getResources().getDrawable(resId);
				ret.setBounds(0, 0, ret.getIntrinsicWidth(), ret.getIntrinsicHeight());
			}
			return ret;
		}
	};

	/**
	 * Html.fromHtml calls this for tags it does not know itself, once at the opening tag and once
	 * at the closing tag. Tags starting with "myhref" become an ArticleSpan built from the whole
	 * tag name. Tags starting with "color_" become a ParameterizedSpan built from the text after
	 * those six characters, so "color_red" passes "red".
	 */
	public Html.TagHandler htmlTagHandler = new Html.TagHandler() {
		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			CharacterStyle span = null; // span - это фрагмент сложного текста

			if (tag.startsWith("myhref")) {
				span = new ArticleSpan(Vict3Activity.this, tag);
			}
			if (tag.startsWith("color_")) {
				span = new ParameterizedSpan(Vict3Activity.this, tag.substring(6));
			}


			// Tags matching neither prefix are ignored, so their text stays unstyled.
			if (span != null) {
				processSpan(opening, output, span);
			}
		}
	};

	/**
	 * Pairs opening and closing tags through the Editable itself. An opening tag leaves an empty
	 * SPAN_MARK_MARK marker at the current end of the text. A closing tag finds the latest marker
	 * of the same span class, removes it, and applies the new span from the marker's start to the
	 * current end. For example, a marker at 5 closed when the text has length 12 styles characters
	 * 5 to 12.
	 */
	void processSpan(boolean opening, Editable output, Object span) {
		int where = output.length();
		if (opening) {
			output.setSpan(span, where, where, Spanned.SPAN_MARK_MARK);
		} else {
			// Spans are looked up by the class of the span just built, so markers left by the
			// other tag type are never matched.
			Object[] spans = output.getSpans(0, where, span.getClass());
			where = output.length();

			if (spans.length > 0) {
				// Walking backwards pairs this close with the most recent open marker of its
				// class, which keeps nested tags of the same kind correctly matched.
				for (int i = spans.length - 1; i >= 0; i--) {
					if (output.getSpanFlags(spans[i]) == Spanned.SPAN_MARK_MARK) {
						where = output.getSpanStart(spans[i]);
						output.removeSpan(spans[i]);
						break;
					}
				}
			}

			// If no marker was found, where still equals the length and nothing is applied; an
			// empty tag body is skipped for the same reason.
			if (where != output.length()) {
				output.setSpan(span, where, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// preinit must run first, because init reads the views and lang that preinit sets up.
		super.onCreate(savedInstanceState);
		preinit();
		init(true);
		// The status bar and navigation bar colours can only be set from API 21 (Lollipop) on, so
		// older devices keep their default bars.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#9A8442"));
			window.setNavigationBarColor(Color.parseColor("#9A8442"));
		}
	}

	void preinit(){
		// Inflating again replaces the whole view tree, so every view field below must be rebound
		// each time preinit runs.
		setContentView(R.layout.activity_vict3);

		tvQuest = findViewById(R.id.tvQuest);
		tvShow = findViewById(R.id.tvShow);
		tvShow.setLinksClickable(true);
		// The movement method lets tvShow pass taps on to clickable spans in its text.
		tvShow.setMovementMethod(new LinkMovementMethod());
		btnAnsw1 = findViewById(R.id.btnAnsw1);
		btnAnsw2 = findViewById(R.id.btnAnsw2);
		btnAnsw3 = findViewById(R.id.btnAnsw3);
		btnAnsw4 = findViewById(R.id.btnAnsw4);
		btnAnsw5 = findViewById(R.id.btnAnsw5);
		btnAnsw6 = findViewById(R.id.btnAnsw6);
		tvAnsw1 = findViewById(R.id.tvAnsw1);
		tvAnsw2 = findViewById(R.id.tvAnsw2);
		tvAnsw3 = findViewById(R.id.tvAnsw3);
		tvAnsw4 = findViewById(R.id.tvAnsw4);
		tvAnsw5 = findViewById(R.id.tvAnsw5);
		tvAnsw6 = findViewById(R.id.tvAnsw6);
		frAnsw1 = findViewById(R.id.frAnsw1);
		frAnsw2 = findViewById(R.id.frAnsw2);
		frAnsw3 = findViewById(R.id.frAnsw3);
		frAnsw4 = findViewById(R.id.frAnsw4);
		frAnsw5 = findViewById(R.id.frAnsw5);
		frAnsw6 = findViewById(R.id.frAnsw6);
		btnNext = findViewById(R.id.btnNext);
		layBtn = findViewById(R.id.layBtn);
		ImageCircuitPosition = findViewById(R.id.position_circuit);
		ImageMapPosition = findViewById(R.id.position_map);
		ImageMapPosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageMapPosition.setClickable(true);
		ImageMapPosition.setOnClickListener(this);
		ImageCircuitPosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageCircuitPosition.setClickable(true);
		ImageCircuitPosition.setOnClickListener(this);

		LinePosition = findViewById(R.id.position_line);

		btnAnsw1.setOnClickListener(this);
		btnAnsw2.setOnClickListener(this);
		btnAnsw3.setOnClickListener(this);
		btnAnsw4.setOnClickListener(this);
		btnAnsw5.setOnClickListener(this);
		btnAnsw6.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		btnAnsw1.setClickable(true);
		btnAnsw2.setClickable(true);
		btnAnsw3.setClickable(true);
		btnAnsw4.setClickable(true);
		btnAnsw5.setClickable(true);
		btnAnsw6.setClickable(true);
		// A round starts with Next hidden and the country names under the flags hidden; onClick
		// reveals them only after a wrong answer.
		btnNext.setVisibility(View.GONE);
		tvAnsw1.setVisibility(View.GONE);
		tvAnsw2.setVisibility(View.GONE);
		tvAnsw3.setVisibility(View.GONE);
		tvAnsw4.setVisibility(View.GONE);
		tvAnsw5.setVisibility(View.GONE);
		tvAnsw6.setVisibility(View.GONE);
		// Black text with a one-pixel white shadow keeps each name readable on top of any flag
		// colour.
		tvAnsw1.setTextColor(Color.BLACK);
		tvAnsw1.setShadowLayer(1, 1, 1, Color.WHITE);
		tvAnsw2.setTextColor(Color.BLACK);
		tvAnsw2.setShadowLayer(1, 1, 1, Color.WHITE);
		tvAnsw3.setTextColor(Color.BLACK);
		tvAnsw3.setShadowLayer(1, 1, 1, Color.WHITE);
		tvAnsw4.setTextColor(Color.BLACK);
		tvAnsw4.setShadowLayer(1, 1, 1, Color.WHITE);
		tvAnsw5.setTextColor(Color.BLACK);
		tvAnsw5.setShadowLayer(1, 1, 1, Color.WHITE);
		tvAnsw6.setTextColor(Color.BLACK);
		tvAnsw6.setShadowLayer(1, 1, 1, Color.WHITE);

		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE); // Настройка SharedPreferences
		// The font level defaults to 1 when no value is saved; saved values outside 1 to 4 match
		// no case and keep the text size set in the layout.
		int font = 1;
		if (mSettings.contains("font")) { // Получаем число из настроек
			font = mSettings.getInt("font", 0);
		}
		switch (font) {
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
		}
		// Язык по умолчанию
		lang = 1;
		// Чтение языка из памяти
		if (mSettings.contains("lang")) { // Получаем число из настроек
			// Read here so that init can choose the question wording; the default of 1 selects the
			// Russian text.
			lang = mSettings.getInt("lang", 1);
		}

		// Межстраничная реклама
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The request starts loading now, so the ad is usually ready by the time Back is pressed.
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Instead of letting the activity be recreated, this rebuilds the layout, forces the saved
		// language onto the resources and redraws the current round without choosing a new one.
		super.onConfigurationChanged(newConfig);

		// Умолчание язык в принудительном порядке
		preinit();
		// Starts as "ru" so that a missing "lang" key gives the same language as the lang = 1
		// default in preinit.
		String ln = "ru";
		// Чтение языка из памяти
		if (mSettings.contains("lang")) { // Получаем число из настроек
			if (mSettings.getInt("lang", 1) == 1) {
				ln = "ru";
			} else if (mSettings.getInt("lang", 1) == 3) {
				ln = "de";
			} else {
				ln = "en";
			}
		}
		Locale locale = new Locale(ln);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		Log.i("Lang change", "Locale="+locale);
		// The resources are updated before init(false) runs, so any text that init loads from
		// resources already uses the new locale.
		getBaseContext().getResources().updateConfiguration(config, null);

		// Passing false keeps c, country and their order, so each button gets back the same flag
		// and the same Country tag.
		init(false);

		// Replaying the click through onClick restores the wrong-answer state. onClick first
		// resets btnSave to 0 and then sets it again to the same index, because the tags have not
		// changed, so the state survives repeated configuration changes. Note that the replay also
		// calls c.AddRate again.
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

		Handler handlerAng = new Handler();
		// The 200 ms delay gives the freshly inflated views time to be laid out, so getWidth and
		// getHeight return real sizes instead of 0.
		handlerAng.postDelayed(new Runnable() {
			public void run() {
				int x1, y1, x2, y2;
				int imageviewHeight = ImageMapPosition.getHeight();
				int imageviewWidth = ImageMapPosition.getWidth();
				// The world map is treated as a 1000x597 coordinate space and scaled like
				// FIT_CENTER by the smaller of the two factors, then centred. For an 800x600 view,
				// px = 0.8 is below py of about 1.005, so the image is 800x478. A point c.x = 500,
				// c.y = 300 maps to x1 = 400 and y1 = 240 + (600 - 478)/2 = 301.
				double px = (double) imageviewWidth / 1000;
				double py = (double) imageviewHeight / 597;
				int imageWidth, imageHeight;
				if (px < py) {
					imageWidth = (int) Math.round(1000*px);
					imageHeight = (int) Math.round(597*px);
				} else {
					imageWidth = (int) Math.round(1000*py);
					imageHeight = (int) Math.round(597*py);
				}
				x1 = (int) ((double)imageWidth / (double)1000 * c.x + ((double)imageviewWidth - (double)imageWidth) / 2);
				y1 = (int) ((double)imageHeight / (double)597 * c.y + ((double)imageviewHeight - (double)imageHeight) / 2);

				y2 = ImageCircuitPosition.getHeight() / 2;
				// The end point is the map view's width plus, when the outline view is wider than
				// it is tall, half the excess, at the outline view's vertical middle. For a
				// 300x200 outline view next to an 800-wide map, this gives x2 = 850 and y2 = 100.
				x2 = imageviewWidth + (ImageCircuitPosition.getWidth() > ImageCircuitPosition.getHeight() ? (ImageCircuitPosition.getWidth() - ImageCircuitPosition.getHeight()) / 2 : 0);

				LinePosition.setXY(x1, y1, x2, y2);
			}
		}, 200);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vict1, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is handled here; every selection goes to the default behaviour.
		return super.onOptionsItemSelected(item);
	}

	////////////////////////////
	// Процедура инициализации Initialization procedure
	////////////////////////////

	void init(boolean reinit) {

		// Only a new round replaces the target and clears btnSave; init(false) redraws the
		// existing round. The meaning of the final argument 5 is up to Country.getRandom.
		if (reinit) {
			btnSave = 0;
			c = new Country(this, 1, false);

			// Получение случайной страны из базы
			c.getRandom("", "", "", "", "", 5);
		}

		// If Html.fromHtml throws IndexOutOfBoundsException on the country text, the question is
		// shown as plain text with the same wording but no bold.
		try {
			// Задание вопроса
			if (lang == 1) {
				// c.country_r goes into the markup as it stands, so any img, myhref or color_ tag
				// inside it passes through htmlImageGetter and htmlTagHandler.
				tvQuest.setText(Html.fromHtml("Укажите флаг <b>" + c.country_r + "</b>", htmlImageGetter, htmlTagHandler));
			} else if (lang == 3) {
				// For lang 3 the question is only the country name in bold, with no surrounding
				// sentence.
				tvQuest.setText(Html.fromHtml("<b>" + c.country_r + "</b>", htmlImageGetter, htmlTagHandler));
			} else {
				tvQuest.setText(Html.fromHtml("State <b>" + c.country_r + "'s</b> flag", htmlImageGetter, htmlTagHandler));
			}
		} catch (IndexOutOfBoundsException e) {
			// Задание вопроса
			if (lang == 1) {
				tvQuest.setText("Укажите флаг " + c.country_r);
			} else if (lang == 3) {
				tvQuest.setText(c.country_r);
			} else {
				tvQuest.setText("State " + c.country_r + "'s flag");
			}
		}

		if (reinit) {
			// Получение случайных стран для 5 вариантов ответа и заданной страны (один вариант)
			Random random = new Random();
			// Five slots are filled by getRandom calls, and slot 5 holds the target itself. Each
			// call receives the svg_name of the target and of every slot filled before it, padded
			// with empty strings.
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

			// Включение заданной страны в массив
			country[5] = c;

			// Перемешивание стран для выбора варианта ответа
			Country tmp;
			// For each i, the slot is swapped with a random j from 1 to 5, and i == j leaves the
			// slot unchanged. Slot 0 is changed only on the pass with i = 0, which still lets the
			// target move from slot 5 to slot 0 when j is 5 on that pass.
			for (int i = 0; i <= 5; i++) {
				int j = random.nextInt(5) + 1;
				tmp = country[i];
				country[i] = country[j];
				country[j] = tmp;
			}
		}

		// Задаём изображение из ресурсов приложения
		InputStream ims;
		Bitmap ret;
		try {
			// Each flag is read from flags/<flag_name>.png and passed through
			// ImageProcessor.getRoundedCornersImage with 5; the launcher icon stands in when the
			// file cannot be opened.
			ims = getAssets().open("flags/" + country[0].flag_name + ".png");
			ret = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch (IOException e) {
			ret = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		// The tag is the only link between a button and its Country, and onClick reads it to judge
		// the answer.
		btnAnsw1.setTag(country[0]);
		btnAnsw1.setImageBitmap(ret);

		// Задаём изображение из ресурсов приложения
		try {
			ims = getAssets().open("flags/" + country[1].flag_name + ".png");
			ret = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch (IOException e) {
			ret = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		btnAnsw2.setTag(country[1]);
		btnAnsw2.setImageBitmap(ret);

		// Задаём изображение из ресурсов приложения
		try {
			ims = getAssets().open("flags/" + country[2].flag_name + ".png");
			ret = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch (IOException e) {
			ret = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		btnAnsw3.setTag(country[2]);
		btnAnsw3.setImageBitmap(ret);

		// Задаём изображение из ресурсов приложения
		try {
			ims = getAssets().open("flags/" + country[3].flag_name + ".png");
			ret = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch (IOException e) {
			ret = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		btnAnsw4.setTag(country[3]);
		btnAnsw4.setImageBitmap(ret);

		// Задаём изображение из ресурсов приложения
		try {
			ims = getAssets().open("flags/" + country[4].flag_name + ".png");
			ret = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch (IOException e) {
			ret = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		btnAnsw5.setTag(country[4]);
		btnAnsw5.setImageBitmap(ret);

		// Задаём изображение из ресурсов приложения
		try {
			ims = getAssets().open("flags/" + country[5].flag_name + ".png");
			ret = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch (IOException e) {
			ret = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		btnAnsw6.setTag(country[5]);
		btnAnsw6.setImageBitmap(ret);

		// Задаём изображение из ресурсов приложения
		try {
			// The world map is loaded on every init call, including init(false).
			ims = getAssets().open("WorldMapColor.png");
			ret3 = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch (IOException e) {
			ret3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		ImageMapPosition.setImageBitmap(ret3);

		// Задаём изображение из ресурсов приложения
		try {
			// The outline image belongs to the target c alone and is read from
			// circuit/<flag_name>.png.
			ims = getAssets().open("circuit/" + c.flag_name + ".png");
			ret3 = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch (IOException e) {
			ret3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		ImageCircuitPosition.setImageBitmap(ret3);

		// This computes the line the same way as the handler in onConfigurationChanged. It reads c
		// when it runs, so if a new round starts within 200 ms, the line is drawn for the new
		// target.
		Handler handler = new Handler();
		// установим задержку 200 мс
		handler.postDelayed(new Runnable() {
			public void run() {
				int x1, y1, x2, y2;
				int imageviewHeight = ImageMapPosition.getHeight();
				int imageviewWidth = ImageMapPosition.getWidth();
				double px = (double) imageviewWidth / 1000;
				double py = (double) imageviewHeight / 597;
				int imageWidth, imageHeight;
				if (px < py) {
					imageWidth = (int) Math.round(1000*px);
					imageHeight = (int) Math.round(597*px);
				} else {
					imageWidth = (int) Math.round(1000*py);
					imageHeight = (int) Math.round(597*py);
				}
				x1 = (int) ((double)imageWidth / (double)1000 * c.x + ((double)imageviewWidth - (double)imageWidth) / 2);
				y1 = (int) ((double)imageHeight / (double)597 * c.y + ((double)imageviewHeight - (double)imageHeight) / 2);
				y2 = ImageCircuitPosition.getHeight() / 2;
				x2 = imageviewWidth + (ImageCircuitPosition.getWidth() > ImageCircuitPosition.getHeight() ? (ImageCircuitPosition.getWidth() - ImageCircuitPosition.getHeight()) / 2 : 0);

				LinePosition.setXY(x1, y1, x2, y2);
			}
		}, 200);

		// Undoes everything a wrong answer changed: the names are hidden, the frames get back the
		// roundrect5 background, the image margins return to 0, and the flag buttons are enabled
		// again.
		tvAnsw1.setVisibility(View.GONE);
		tvAnsw2.setVisibility(View.GONE);
		tvAnsw3.setVisibility(View.GONE);
		tvAnsw4.setVisibility(View.GONE);
		tvAnsw5.setVisibility(View.GONE);
		tvAnsw6.setVisibility(View.GONE);
		frAnsw1.setBackgroundResource(R.drawable.roundrect5);
		frAnsw2.setBackgroundResource(R.drawable.roundrect5);
		frAnsw3.setBackgroundResource(R.drawable.roundrect5);
		frAnsw4.setBackgroundResource(R.drawable.roundrect5);
		frAnsw5.setBackgroundResource(R.drawable.roundrect5);
		frAnsw6.setBackgroundResource(R.drawable.roundrect5);
		FrameLayout.LayoutParams lp;
		// One LayoutParams instance is shared by all six buttons, so they keep identical margins.
		lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		btnAnsw1.setLayoutParams(lp);
		btnAnsw2.setLayoutParams(lp);
		btnAnsw3.setLayoutParams(lp);
		btnAnsw4.setLayoutParams(lp);
		btnAnsw5.setLayoutParams(lp);
		btnAnsw6.setLayoutParams(lp);
		btnAnsw1.setEnabled(true);
		btnAnsw2.setEnabled(true);
		btnAnsw3.setEnabled(true);
		btnAnsw4.setEnabled(true);
		btnAnsw5.setEnabled(true);
		btnAnsw6.setEnabled(true);
	}


	@Override
	public void onClick(View v) {
		// Cleared before every click, so only the wrong-answer branches below leave a non-zero
		// value.
		btnSave = 0;
		switch (v.getId()) {

		case R.id.btnAnsw1:
			// The answer is right when the tagged Country's country string equals the target's.
			// The two AddRate calls differ only in their first argument, 1 for right and 0 for
			// wrong. A right answer starts the next round at once.
			if (((Country) btnAnsw1.getTag()).country.equals(c.country)) {
				c.AddRate(1, 0, 0, 0, 0, 1, 0, c.number);
				init(true);
			} else {
				btnSave = 1;
				c.AddRate(0, 0, 0, 0, 0, 1, 0, c.number);
				// The tapped frame gets roundrect2, and the frame whose tag matches c gets
				// roundrect3, so both the pick and the answer are marked.
				frAnsw1.setBackgroundResource(R.drawable.roundrect2);
				if (((Country) btnAnsw2.getTag()).country.equals(c.country)) {
					frAnsw2.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw3.getTag()).country.equals(c.country)) {
					frAnsw3.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw4.getTag()).country.equals(c.country)) {
					frAnsw4.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw5.getTag()).country.equals(c.country)) {
					frAnsw5.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw6.getTag()).country.equals(c.country)) {
					frAnsw6.setBackgroundResource(R.drawable.roundrect3);
				}
				// Every flag is labelled with its country name, so the player can see which flags
				// they mixed up.
				tvAnsw1.setText(((Country) btnAnsw1.getTag()).country);
				tvAnsw2.setText(((Country) btnAnsw2.getTag()).country);
				tvAnsw3.setText(((Country) btnAnsw3.getTag()).country);
				tvAnsw4.setText(((Country) btnAnsw4.getTag()).country);
				tvAnsw5.setText(((Country) btnAnsw5.getTag()).country);
				tvAnsw6.setText(((Country) btnAnsw6.getTag()).country);
				tvAnsw1.setVisibility(View.VISIBLE);
				tvAnsw2.setVisibility(View.VISIBLE);
				tvAnsw3.setVisibility(View.VISIBLE);
				tvAnsw4.setVisibility(View.VISIBLE);
				tvAnsw5.setVisibility(View.VISIBLE);
				tvAnsw6.setVisibility(View.VISIBLE);

				btnNext.setVisibility(View.VISIBLE);

				// Disabling the flags stops a second answer in the same round; Next is the only
				// way on to a new round.
				btnAnsw1.setEnabled(false);
				btnAnsw2.setEnabled(false);
				btnAnsw3.setEnabled(false);
				btnAnsw4.setEnabled(false);
				btnAnsw5.setEnabled(false);
				btnAnsw6.setEnabled(false);

				FrameLayout.LayoutParams lp;
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// The margins are one eighth of the first button's current height, for example 20
				// px for a 160 px button. The image shrinks inside its frame so that the frame
				// background shows around it.
				lp.setMargins(btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8);
				btnAnsw1.setLayoutParams(lp);
				btnAnsw2.setLayoutParams(lp);
				btnAnsw3.setLayoutParams(lp);
				btnAnsw4.setLayoutParams(lp);
				btnAnsw5.setLayoutParams(lp);
				btnAnsw6.setLayoutParams(lp);
			}
			break;

		// Same handling as the first button; btnSave records 2 on a wrong pick.
		case R.id.btnAnsw2:
			if (((Country) btnAnsw2.getTag()).country.equals(c.country)) {
				c.AddRate(1, 0, 0, 0, 0, 1, 0, c.number);
				init(true);
			} else {
				btnSave = 2;
				c.AddRate(0, 0, 0, 0, 0, 1, 0, c.number);
				frAnsw2.setBackgroundResource(R.drawable.roundrect2);
				if (((Country) btnAnsw1.getTag()).country.equals(c.country)) {
					frAnsw1.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw3.getTag()).country.equals(c.country)) {
					frAnsw3.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw4.getTag()).country.equals(c.country)) {
					frAnsw4.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw5.getTag()).country.equals(c.country)) {
					frAnsw5.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw6.getTag()).country.equals(c.country)) {
					frAnsw6.setBackgroundResource(R.drawable.roundrect3);
				}
				tvAnsw1.setText(((Country) btnAnsw1.getTag()).country);
				tvAnsw2.setText(((Country) btnAnsw2.getTag()).country);
				tvAnsw3.setText(((Country) btnAnsw3.getTag()).country);
				tvAnsw4.setText(((Country) btnAnsw4.getTag()).country);
				tvAnsw5.setText(((Country) btnAnsw5.getTag()).country);
				tvAnsw6.setText(((Country) btnAnsw6.getTag()).country);
				tvAnsw1.setVisibility(View.VISIBLE);
				tvAnsw2.setVisibility(View.VISIBLE);
				tvAnsw3.setVisibility(View.VISIBLE);
				tvAnsw4.setVisibility(View.VISIBLE);
				tvAnsw5.setVisibility(View.VISIBLE);
				tvAnsw6.setVisibility(View.VISIBLE);

				btnNext.setVisibility(View.VISIBLE);

				btnAnsw1.setEnabled(false);
				btnAnsw2.setEnabled(false);
				btnAnsw3.setEnabled(false);
				btnAnsw4.setEnabled(false);
				btnAnsw5.setEnabled(false);
				btnAnsw6.setEnabled(false);

				FrameLayout.LayoutParams lp;
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.setMargins(btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8);
				btnAnsw1.setLayoutParams(lp);
				btnAnsw2.setLayoutParams(lp);
				btnAnsw3.setLayoutParams(lp);
				btnAnsw4.setLayoutParams(lp);
				btnAnsw5.setLayoutParams(lp);
				btnAnsw6.setLayoutParams(lp);
			}
			break;

		// Same handling; btnSave records 3 on a wrong pick.
		case R.id.btnAnsw3:
			if (((Country) btnAnsw3.getTag()).country.equals(c.country)) {
				c.AddRate(1, 0, 0, 0, 0, 1, 0, c.number);
				init(true);
			} else {
				btnSave = 3;
				c.AddRate(0, 0, 0, 0, 0, 1, 0, c.number);
				frAnsw3.setBackgroundResource(R.drawable.roundrect2);
				if (((Country) btnAnsw1.getTag()).country.equals(c.country)) {
					frAnsw1.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw2.getTag()).country.equals(c.country)) {
					frAnsw2.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw4.getTag()).country.equals(c.country)) {
					frAnsw4.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw5.getTag()).country.equals(c.country)) {
					frAnsw5.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw6.getTag()).country.equals(c.country)) {
					frAnsw6.setBackgroundResource(R.drawable.roundrect3);
				}
				tvAnsw1.setText(((Country) btnAnsw1.getTag()).country);
				tvAnsw2.setText(((Country) btnAnsw2.getTag()).country);
				tvAnsw3.setText(((Country) btnAnsw3.getTag()).country);
				tvAnsw4.setText(((Country) btnAnsw4.getTag()).country);
				tvAnsw5.setText(((Country) btnAnsw5.getTag()).country);
				tvAnsw6.setText(((Country) btnAnsw6.getTag()).country);
				tvAnsw1.setVisibility(View.VISIBLE);
				tvAnsw2.setVisibility(View.VISIBLE);
				tvAnsw3.setVisibility(View.VISIBLE);
				tvAnsw4.setVisibility(View.VISIBLE);
				tvAnsw5.setVisibility(View.VISIBLE);
				tvAnsw6.setVisibility(View.VISIBLE);

				btnNext.setVisibility(View.VISIBLE);

				btnAnsw1.setEnabled(false);
				btnAnsw2.setEnabled(false);
				btnAnsw3.setEnabled(false);
				btnAnsw4.setEnabled(false);
				btnAnsw5.setEnabled(false);
				btnAnsw6.setEnabled(false);

				FrameLayout.LayoutParams lp;
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.setMargins(btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8);
				btnAnsw1.setLayoutParams(lp);
				btnAnsw2.setLayoutParams(lp);
				btnAnsw3.setLayoutParams(lp);
				btnAnsw4.setLayoutParams(lp);
				btnAnsw5.setLayoutParams(lp);
				btnAnsw6.setLayoutParams(lp);
			}
			break;

		// Same handling; btnSave records 4 on a wrong pick.
		case R.id.btnAnsw4:
			if (((Country) btnAnsw4.getTag()).country.equals(c.country)) {
				c.AddRate(1, 0, 0, 0, 0, 1, 0, c.number);
				init(true);
			} else {
				btnSave = 4;
				c.AddRate(0, 0, 0, 0, 0, 1, 0, c.number);
				frAnsw4.setBackgroundResource(R.drawable.roundrect2);
				if (((Country) btnAnsw1.getTag()).country.equals(c.country)) {
					frAnsw1.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw2.getTag()).country.equals(c.country)) {
					frAnsw2.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw3.getTag()).country.equals(c.country)) {
					frAnsw3.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw5.getTag()).country.equals(c.country)) {
					frAnsw5.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw6.getTag()).country.equals(c.country)) {
					frAnsw6.setBackgroundResource(R.drawable.roundrect3);
				}
				tvAnsw1.setText(((Country) btnAnsw1.getTag()).country);
				tvAnsw2.setText(((Country) btnAnsw2.getTag()).country);
				tvAnsw3.setText(((Country) btnAnsw3.getTag()).country);
				tvAnsw4.setText(((Country) btnAnsw4.getTag()).country);
				tvAnsw5.setText(((Country) btnAnsw5.getTag()).country);
				tvAnsw6.setText(((Country) btnAnsw6.getTag()).country);
				tvAnsw1.setVisibility(View.VISIBLE);
				tvAnsw2.setVisibility(View.VISIBLE);
				tvAnsw3.setVisibility(View.VISIBLE);
				tvAnsw4.setVisibility(View.VISIBLE);
				tvAnsw5.setVisibility(View.VISIBLE);
				tvAnsw6.setVisibility(View.VISIBLE);

				btnNext.setVisibility(View.VISIBLE);

				btnAnsw1.setEnabled(false);
				btnAnsw2.setEnabled(false);
				btnAnsw3.setEnabled(false);
				btnAnsw4.setEnabled(false);
				btnAnsw5.setEnabled(false);
				btnAnsw6.setEnabled(false);

				FrameLayout.LayoutParams lp;
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.setMargins(btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8);
				btnAnsw1.setLayoutParams(lp);
				btnAnsw2.setLayoutParams(lp);
				btnAnsw3.setLayoutParams(lp);
				btnAnsw4.setLayoutParams(lp);
				btnAnsw5.setLayoutParams(lp);
				btnAnsw6.setLayoutParams(lp);
			}
			break;

		// Same handling; btnSave records 5 on a wrong pick.
		case R.id.btnAnsw5:
			if (((Country) btnAnsw5.getTag()).country.equals(c.country)) {
				c.AddRate(1, 0, 0, 0, 0, 1, 0, c.number);
				init(true);
			} else {
				btnSave = 5;
				c.AddRate(0, 0, 0, 0, 0, 1, 0, c.number);
				frAnsw5.setBackgroundResource(R.drawable.roundrect2);
				if (((Country) btnAnsw1.getTag()).country.equals(c.country)) {
					frAnsw1.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw2.getTag()).country.equals(c.country)) {
					frAnsw2.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw3.getTag()).country.equals(c.country)) {
					frAnsw3.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw4.getTag()).country.equals(c.country)) {
					frAnsw4.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw6.getTag()).country.equals(c.country)) {
					frAnsw6.setBackgroundResource(R.drawable.roundrect3);
				}
				tvAnsw1.setText(((Country) btnAnsw1.getTag()).country);
				tvAnsw2.setText(((Country) btnAnsw2.getTag()).country);
				tvAnsw3.setText(((Country) btnAnsw3.getTag()).country);
				tvAnsw4.setText(((Country) btnAnsw4.getTag()).country);
				tvAnsw5.setText(((Country) btnAnsw5.getTag()).country);
				tvAnsw6.setText(((Country) btnAnsw6.getTag()).country);
				tvAnsw1.setVisibility(View.VISIBLE);
				tvAnsw2.setVisibility(View.VISIBLE);
				tvAnsw3.setVisibility(View.VISIBLE);
				tvAnsw4.setVisibility(View.VISIBLE);
				tvAnsw5.setVisibility(View.VISIBLE);
				tvAnsw6.setVisibility(View.VISIBLE);

				btnNext.setVisibility(View.VISIBLE);

				btnAnsw1.setEnabled(false);
				btnAnsw2.setEnabled(false);
				btnAnsw3.setEnabled(false);
				btnAnsw4.setEnabled(false);
				btnAnsw5.setEnabled(false);
				btnAnsw6.setEnabled(false);

				FrameLayout.LayoutParams lp;
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.setMargins(btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8);
				btnAnsw1.setLayoutParams(lp);
				btnAnsw2.setLayoutParams(lp);
				btnAnsw3.setLayoutParams(lp);
				btnAnsw4.setLayoutParams(lp);
				btnAnsw5.setLayoutParams(lp);
				btnAnsw6.setLayoutParams(lp);
			}
			break;

		// Same handling; btnSave records 6 on a wrong pick.
		case R.id.btnAnsw6:
			if (((Country) btnAnsw6.getTag()).country.equals(c.country)) {
				c.AddRate(1, 0, 0, 0, 0, 1, 0, c.number);
				init(true);
			} else {
				btnSave = 6;
				c.AddRate(0, 0, 0, 0, 0, 1, 0, c.number);
				frAnsw6.setBackgroundResource(R.drawable.roundrect2);
				if (((Country) btnAnsw1.getTag()).country.equals(c.country)) {
					frAnsw1.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw2.getTag()).country.equals(c.country)) {
					frAnsw2.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw3.getTag()).country.equals(c.country)) {
					frAnsw3.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw4.getTag()).country.equals(c.country)) {
					frAnsw4.setBackgroundResource(R.drawable.roundrect3);
				}
				if (((Country) btnAnsw5.getTag()).country.equals(c.country)) {
					frAnsw5.setBackgroundResource(R.drawable.roundrect3);
				}
				tvAnsw1.setText(((Country) btnAnsw1.getTag()).country);
				tvAnsw2.setText(((Country) btnAnsw2.getTag()).country);
				tvAnsw3.setText(((Country) btnAnsw3.getTag()).country);
				tvAnsw4.setText(((Country) btnAnsw4.getTag()).country);
				tvAnsw5.setText(((Country) btnAnsw5.getTag()).country);
				tvAnsw6.setText(((Country) btnAnsw6.getTag()).country);
				tvAnsw1.setVisibility(View.VISIBLE);
				tvAnsw2.setVisibility(View.VISIBLE);
				tvAnsw3.setVisibility(View.VISIBLE);
				tvAnsw4.setVisibility(View.VISIBLE);
				tvAnsw5.setVisibility(View.VISIBLE);
				tvAnsw6.setVisibility(View.VISIBLE);

				btnNext.setVisibility(View.VISIBLE);

				btnAnsw1.setEnabled(false);
				btnAnsw2.setEnabled(false);
				btnAnsw3.setEnabled(false);
				btnAnsw4.setEnabled(false);
				btnAnsw5.setEnabled(false);
				btnAnsw6.setEnabled(false);

				FrameLayout.LayoutParams lp;
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.setMargins(btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8, btnAnsw1.getHeight() / 8);
				btnAnsw1.setLayoutParams(lp);
				btnAnsw2.setLayoutParams(lp);
				btnAnsw3.setLayoutParams(lp);
				btnAnsw4.setLayoutParams(lp);
				btnAnsw5.setLayoutParams(lp);
				btnAnsw6.setLayoutParams(lp);
			}
			break;

		case R.id.btnNext:
			// init(true) already resets the flag buttons. Next additionally hides itself, shows
			// layBtn and clears tvShow.
			init(true);

			btnNext.setVisibility(View.GONE);
			layBtn.setVisibility(View.VISIBLE);
			tvShow.setText("");
			break;

		case R.id.position_circuit:
			// Opens MapActivity with the target's svg_name and zoom as extras. Taps on the world
			// map image also reach onClick but match no case, so they do nothing.
			Intent i = new Intent(this, MapActivity.class);
			i.putExtra("country", c.svg_name);
			i.putExtra("zoom", c.zoom);
			startActivity(i);
			break;

		}
	}

}
