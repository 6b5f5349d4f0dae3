/*
 * A settings screen that shows the user's saved choices and writes each change straight back to a
 * private SharedPreferences file. onCreate finds the widgets and registers the activity as their
 * listener. It then styles the action bar and system bars, restores the saved state into the
 * widgets, builds the language labels with flag images, and applies the stored text size.
 * onCheckedChanged saves the region and quiz toggles as 0 or 1 and keeps at least one region box
 * checked. onClick saves the language, koef and font choices and resizes text at once; a language
 * choice also restarts the process.
 */
package com.calronix.worldcapital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.XMLReader;

/**
 * Both listener interfaces are served by the two handlers below, which tell widgets apart only by
 * view id. A new widget therefore needs a listener registration in onCreate and a matching case in
 * the handler.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Opened in onCreate before any setChecked call, so it is already set whenever a listener
	 * fires during the restore steps and the handlers can call edit() on it.
	 */
	private SharedPreferences mSettings;
	/**
	 * Keys kept in this file: Evr, Avst, Afr, Ua, Sa and Asia (0 or 1), Quiz1, Quiz2, Quiz3 and
	 * Quiz5 (0 or 1), font (1 to 4), lang (1 to 3) and koef (1 or 2).
	 */
	public static final String APP_PREFERENCES = "settings";
	/**
	 * The first six boxes are regions governed by the at-least-one rule in onCheckedChanged; the
	 * four quiz boxes have no such rule.
	 */
	private CheckBox chbEvr, chbAvst, chbAfr, chbAsia, chbUa, chbSa, chbQuiz1, chbQuiz2, chbQuiz3, chbQuiz4;
	/**
	 * Each group maps its buttons in order to stored values: rbFont1..4 to font 1..4, rbLen1..3 to
	 * lang 1..3, and rbKoef1..2 to koef 1..2.
	 */
	private RadioButton rbFont1, rbFont2, rbFont3, rbFont4, rbLen1, rbLen2, rbLen3, rbKoef1, rbKoef2;
	/**
	 * Section labels that are only resized and never saved.
	 */
	private TextView textContinent, textFont, textQuiz, textLang, textKoef;
	Html.ImageGetter htmlImageGetter;
	Html.TagHandler htmlTagHandler;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		textContinent = (TextView) findViewById(R.id.textContinent);
		textFont = (TextView) findViewById(R.id.textFont);
		textQuiz = (TextView) findViewById(R.id.textQuiz);
		textLang = (TextView) findViewById(R.id.textLang);
		textKoef = (TextView) findViewById(R.id.textKoef);

		chbEvr = (CheckBox) findViewById(R.id.chbEvr);
		chbAvst = (CheckBox) findViewById(R.id.chbAvst);
		chbAfr = (CheckBox) findViewById(R.id.chbAfr);
		chbUa = (CheckBox) findViewById(R.id.chbUa);
		chbSa = (CheckBox) findViewById(R.id.chbSa);
		chbAsia = (CheckBox) findViewById(R.id.chbAsia);
		chbQuiz1 = (CheckBox) findViewById(R.id.chbQuiz1);
		chbQuiz2 = (CheckBox) findViewById(R.id.chbQuiz2);
		chbQuiz3 = (CheckBox) findViewById(R.id.chbQuiz3);
		chbQuiz4 = (CheckBox) findViewById(R.id.chbQuiz4);

		rbFont1 = (RadioButton) findViewById(R.id.rbFont1);
		rbFont2 = (RadioButton) findViewById(R.id.rbFont2);
		rbFont3 = (RadioButton) findViewById(R.id.rbFont3);
		rbFont4 = (RadioButton) findViewById(R.id.rbFont4);

		rbLen1 = (RadioButton) findViewById(R.id.rbLen1);
		rbLen2 = (RadioButton) findViewById(R.id.rbLen2);
		rbLen3 = (RadioButton) findViewById(R.id.rbLen3);
		rbKoef1 = (RadioButton) findViewById(R.id.rbKoef1);
		rbKoef2 = (RadioButton) findViewById(R.id.rbKoef2);

		// Radio buttons use click listeners, which fire only on user taps, so the programmatic
		// setChecked calls in the restore steps below write nothing back.
		rbFont1.setOnClickListener(this);
		rbFont2.setOnClickListener(this);
		rbFont3.setOnClickListener(this);
		rbFont4.setOnClickListener(this);

		// These listeners are attached before the restore steps. Every restoring setChecked that
		// changes a box's state therefore runs onCheckedChanged, which saves the value again. The
		// at-least-one rule is then checked against boxes that may not be restored yet.
		chbEvr.setOnCheckedChangeListener(this);
		chbAvst.setOnCheckedChangeListener(this);
		chbAfr.setOnCheckedChangeListener(this);
		chbUa.setOnCheckedChangeListener(this);
		chbSa.setOnCheckedChangeListener(this);
		chbAsia.setOnCheckedChangeListener(this);
		chbQuiz1.setOnCheckedChangeListener(this);
		chbQuiz2.setOnCheckedChangeListener(this);
		chbQuiz3.setOnCheckedChangeListener(this);
		chbQuiz4.setOnCheckedChangeListener(this);

		rbLen1.setOnClickListener(this);
		rbLen2.setOnClickListener(this);
		rbLen3.setOnClickListener(this);

		rbKoef1.setOnClickListener(this);
		rbKoef2.setOnClickListener(this);

		// Сделаем кнопку назад в ActionBar`е
		ActionBar bar = getSupportActionBar();
		// Shows the up arrow, whose android.R.id.home press is handled in onOptionsItemSelected.
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(true);

		//Установка background для ActionBar`а
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.fon));

		// Получим и установим заголовок и подзаголовок в ActionBar`е
		bar.setTitle(getString(R.string.app_name));

		// Builds a two-colour title and a coloured subtitle from HTML font tags. If fromHtml
		// throws, the catch sets the same strings as plain, uncoloured text.
		try {
			bar.setTitle(Html.fromHtml("<font color=\"#20bbfe\">" + getString(R.string.title1)
					+ " </font><font color=\"#e44b3b\">" + getString(R.string.title2) + "</font>"));
			bar.setSubtitle(Html.fromHtml("<font color=\"#93d43a\">" + getString(R.string.title4) + "</font>"));
		} catch (IndexOutOfBoundsException e) {
			bar.setTitle(getString(R.string.title1) + " " + getString(R.string.title2));
			bar.setSubtitle(getString(R.string.title4));
		}

		//Установка цвета для фона Statusbar'а 
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#9A8442"));
			window.setNavigationBarColor(Color.parseColor("#9A8442"));
		}

		// MODE_PRIVATE limits the file to this app.
		mSettings = getSharedPreferences(APP_PREFERENCES, Activity.MODE_PRIVATE);

		// Отметим сохраненное состояние CheckBox
		if (mSettings.contains("Evr")) {
			if (mSettings.getInt("Evr", 0) == 0) {
				chbEvr.setChecked(false);
			} else {
				chbEvr.setChecked(true);
			}
		}

		if (mSettings.contains("Avst")) {
			if (mSettings.getInt("Avst", 0) == 0) {
				chbAvst.setChecked(false);
			} else {
				chbAvst.setChecked(true);
			}
		}

		if (mSettings.contains("Afr")) {
			if (mSettings.getInt("Afr", 0) == 0) {
				chbAfr.setChecked(false);
			} else {
				chbAfr.setChecked(true);
			}
		}

		if (mSettings.contains("Quiz1")) {
			if (mSettings.getInt("Quiz1", 0) == 0) {
				chbQuiz1.setChecked(false);
			} else {
				chbQuiz1.setChecked(true);
			}
		}

		if (mSettings.contains("Quiz2")) {
			if (mSettings.getInt("Quiz2", 0) == 0) {
				chbQuiz2.setChecked(false);
			} else {
				chbQuiz2.setChecked(true);
			}
		}

		if (mSettings.contains("Quiz3")) {
			if (mSettings.getInt("Quiz3", 0) == 0) {
				chbQuiz3.setChecked(false);
			} else {
				chbQuiz3.setChecked(true);
			}
		}

		// The fourth quiz box reads the key "Quiz5", which is the same key onCheckedChanged writes
		// for it.
		if (mSettings.contains("Quiz5")) {
			if (mSettings.getInt("Quiz5", 0) == 0) {
				chbQuiz4.setChecked(false);
			} else {
				chbQuiz4.setChecked(true);
			}
		}

		if (mSettings.contains("Ua")) {
			if (mSettings.getInt("Ua", 0) == 0) {
				chbUa.setChecked(false);
			} else {
				chbUa.setChecked(true);
			}
		}

		if (mSettings.contains("Sa")) {
			if (mSettings.getInt("Sa", 0) == 0) {
				chbSa.setChecked(false);
			} else {
				chbSa.setChecked(true);
			}
		}

		if (mSettings.contains("Asia")) {
			if (mSettings.getInt("Asia", 0) == 0) {
				chbAsia.setChecked(false);
			} else {
				chbAsia.setChecked(true);
			}
		}

		// Only values 1 to 4 check a button. Any other stored number leaves the whole font group
		// as the layout sets it.
		if (mSettings.contains("font")) {
			switch (mSettings.getInt("font", 0)) {
			case 1:
				rbFont1.setChecked(true);
				break;
			case 2:
				rbFont2.setChecked(true);
				break;
			case 3:
				rbFont3.setChecked(true);
				break;
			case 4:
				rbFont4.setChecked(true);
				break;
			}
		}

		// Добавляем изображение флагов в Wiew
		Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable ret;
				try {
					InputStream ims = getAssets().open("flags/" + source);
					ret = Drawable.createFromStream(ims, null);

					ret.setBounds(0, 0, (int)(0.7 *getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicWidth()),
							(int)(0.5*getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()));
					ims.close();
				} catch (IOException e) {
					int resId = getResources().getIdentifier("ic_launcher", "drawable", getPackageName());
					ret = getResources().getDrawable(resId);
					ret.setBounds(0, 0, 0, 0);
				}
				return ret;
			}
		};

		// Called by fromHtml for tags it does not know. With an empty body, such tags add nothing
		// to the text.
		Html.TagHandler htmlTagHandler = new Html.TagHandler() {
			@Override
			public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			}
		};

		// Each language label is its string followed by a flag image. If fromHtml throws, the
		// labels fall back to plain text with a trailing space.
		try {
			rbLen1.setText(Html.fromHtml(getString(R.string.setting_rus) + " <img src=russia.png>", htmlImageGetter,
					htmlTagHandler));
			rbLen2.setText(Html.fromHtml(getString(R.string.setting_en) + " <img src=united_kingdom.png>", htmlImageGetter,
					htmlTagHandler));
			rbLen3.setText(Html.fromHtml(getString(R.string.setting_de) + " <img src=germany.png>", htmlImageGetter,
					htmlTagHandler));
		} catch (IndexOutOfBoundsException e) {
			rbLen1.setText(getString(R.string.setting_rus) + " ");
			rbLen2.setText(getString(R.string.setting_en) + " ");
			rbLen3.setText(getString(R.string.setting_de) + " ");
		}

		// Only lang values 1 to 3 select a button. A missing key or other value leaves the group
		// as the layout sets it.
		if (mSettings.contains("lang")) {
			switch (mSettings.getInt("lang", 0)) {
			case 1:
				rbLen1.setChecked(true);
				break;
			case 2:
				rbLen2.setChecked(true);
				break;
			case 3:
				rbLen3.setChecked(true);
				break;
			}
		}

		// When koef is 2, the English label's flag is also swapped for united_states.png. onClick
		// does not rebuild the label when koef changes, so the new flag only appears the next time
		// onCreate runs.
		if (mSettings.contains("koef")) {
			switch (mSettings.getInt("koef", 1)) {
			case 1:
				rbKoef1.setChecked(true);
				break;
			case 2:
				rbKoef2.setChecked(true);
				rbLen2.setText(Html.fromHtml(getString(R.string.setting_en) + " <img src=united_states.png>", htmlImageGetter,
						htmlTagHandler));
				break;
			}
		}

		// A missing font key counts as level 1, so text is set to 18 sp even though no font radio
		// button was checked in the restore step above. A stored value outside 1 to 4 matches no
		// case and keeps the layout's text sizes.
		int font = 0;
		if (mSettings.contains("font")) {
			font = mSettings.getInt("font", 0);
		} else {
			font = 1;
		}

		// Установка размера шрифта
		switch (font) {
		case 1:
			// Font levels 1 to 4 map to 18, 22, 24 and 27 sp. onClick uses the same table and
			// both copies must stay in step.
			chbEvr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbAvst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbAfr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbUa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbSa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbAsia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbLen1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbLen2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbLen3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbKoef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbKoef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textContinent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textKoef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textQuiz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			break;
		case 2:
			chbEvr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbAvst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbAfr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbUa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbSa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbAsia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbLen1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbLen2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbLen3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbKoef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbKoef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textContinent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textKoef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textQuiz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			break;
		case 3:
			chbEvr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbAvst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbAfr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbUa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbSa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbAsia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbLen1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbLen2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbLen3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbKoef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbKoef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textContinent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textKoef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textQuiz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			break;
		case 4:
			chbEvr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbAvst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbAfr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbUa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbSa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbAsia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbLen1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbLen2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbLen3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbKoef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbKoef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textContinent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textKoef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textQuiz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);

			break;

		}

		// These sizes do not depend on the chosen level. setTextSize(float) uses sp units, so each
		// font button always previews the size it selects.
		rbFont1.setTextSize(18);
		rbFont2.setTextSize(22);
		rbFont3.setTextSize(24);
		rbFont4.setTextSize(27);

	}

	/**
	 * Pairs an opening and a closing call for spans of one class. On opening, a zero-length
	 * SPAN_MARK_MARK marker is placed at the current end of the text. For example, with 5
	 * characters written the marker sits at 5..5. On closing at length 12, that marker is removed
	 * and mark is set over 5..12 as SPAN_EXCLUSIVE_EXCLUSIVE.
	 */
	void processSpan(boolean opening, Editable output, Object mark) {
		int len = output.length();
		if (opening) {
			output.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
		} else {
			// Collects every span of the mark's class in the text. The loop scans from the end so
			// the most recent open marker wins, which lets nested tags of the same class close in
			// order.
			Object[] objs = output.getSpans(0, len, mark.getClass());
			int where = len;
			if (objs.length > 0) {
				// Ищем последнюю открывающую метку этого типа
				for (int i = objs.length - 1; i >= 0; i--) {
					if (output.getSpanFlags(objs[i]) == Spanned.SPAN_MARK_MARK) {
						where = output.getSpanStart(objs[i]);
						output.removeSpan(objs[i]);
						break;
					}
				}
			}
			// where stays equal to len when no open marker exists, or when it sat at the very end
			// because nothing was written between the tags. In both cases no span is applied,
			// though in the second case the marker has already been removed.
			if (where != len) {
				output.setSpan(mark, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A single editor per click. The language and koef cases apply at once inside their case,
		// while the font cases are only committed by the apply after the switch.
		SharedPreferences.Editor editor = mSettings.edit();

		switch (v.getId()) {

		case R.id.rbLen1:
			editor.putInt("lang", 1);
			editor.apply();
			break;
		case R.id.rbLen2:
			editor.putInt("lang", 2);
			editor.apply();
			break;
		case R.id.rbLen3:
			editor.putInt("lang", 3);
			editor.apply();
			break;
		case R.id.rbKoef1:
			editor.putInt("koef", 1);
			editor.apply();
			break;
		case R.id.rbKoef2:
			editor.putInt("koef", 2);
			editor.apply();
			break;
		// Font choices resize every label and control live, so unlike a language change they need
		// no restart. The sizes follow the same 18/22/24/27 sp table as onCreate.
		case R.id.rbFont1:
			editor.putInt("font", 1);

			chbEvr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbAvst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbAfr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbUa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbSa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbAsia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chbQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbLen1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbLen2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbLen3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbKoef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rbKoef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textContinent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textKoef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textQuiz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
			break;
		case R.id.rbFont2:
			editor.putInt("font", 2);

			chbEvr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbAvst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbAfr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbUa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbSa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbAsia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			chbQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbLen1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbLen2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbLen3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbKoef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			rbKoef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textContinent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textKoef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			textQuiz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			break;
		case R.id.rbFont3:
			editor.putInt("font", 3);

			chbEvr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbAvst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbAfr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbUa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbSa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbAsia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			chbQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbLen1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbLen2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbLen3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbKoef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbKoef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textContinent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textKoef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textQuiz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			break;
		case R.id.rbFont4:
			editor.putInt("font", 4);

			chbEvr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbAvst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbAfr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbUa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbSa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbAsia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbQuiz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbQuiz2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbQuiz3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			chbQuiz4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbLen1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbLen2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbLen3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbKoef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			rbKoef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);

			textContinent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textKoef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			textQuiz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			break;

		}
		// Commits the font cases. For the other cases it applies an editor whose changes were
		// already applied in their case.
		editor.apply();

		// Перезапуск активити для применения изменений языка
		if (v.getId() == R.id.rbLen1 || v.getId() == R.id.rbLen2 || v.getId() == R.id.rbLen3) {
			// The Handler is created in onClick, so it posts to that thread's looper. The restart
			// runs 1000 ms later, after the preference change above has been queued with apply().
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// Relaunches with a copy of the intent that started this screen. The alarm is
					// set 2000 ms after run() starts, so the relaunch comes about 3 seconds after
					// the tap. AlarmManager.RTC does not wake a sleeping device. System.exit then
					// ends the process, and the relaunch comes from the alarm through the
					// PendingIntent.
					Intent mStartActivity = new Intent(SettingActivity.this.getIntent());
					   int mPendingIntentId = 0;
					   PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId,    mStartActivity,
					   0);
					   AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
					   mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, mPendingIntent); 
					   System.exit(1);

					   int pid = android.os.Process.myPid();
				       android.os.Process.killProcess(pid);
				}
			}, 1000);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();
		if (id == R.id.chbEvr) {
			if (isChecked==false&&chbAvst.isChecked() == false && chbAfr.isChecked() == false
					&& chbUa.isChecked() == false && chbSa.isChecked() == false && chbAsia.isChecked() == false) {
				chbEvr.setChecked(true);
			}

			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Evr", chbEvr.isChecked() ? 1 : 0);
			editor.apply();
		}

		if (id == R.id.chbAvst) {
			if (isChecked==false&&chbEvr.isChecked() == false && chbAfr.isChecked() == false && chbUa.isChecked() == false
					&& chbSa.isChecked() == false && chbAsia.isChecked() == false) {
				chbAvst.setChecked(true);
			}

			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Avst", chbAvst.isChecked() ? 1 : 0);
			editor.apply();
		}

		if (id == R.id.chbAfr) {
			if (isChecked==false&&chbEvr.isChecked() == false && chbAvst.isChecked() == false && chbUa.isChecked() == false
					&& chbSa.isChecked() == false && chbAsia.isChecked() == false) {
				chbAfr.setChecked(true);
			}

			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Afr", chbAfr.isChecked() ? 1 : 0);
			editor.apply();
		}

		if (id == R.id.chbUa) {
			if (isChecked==false&&chbEvr.isChecked() == false && chbAvst.isChecked() == false && chbAfr.isChecked() == false
					&& chbSa.isChecked() == false && chbAsia.isChecked() == false) {
				chbUa.setChecked(true);
			}

			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Ua", chbUa.isChecked() ? 1 : 0);
			editor.apply();
		}

		if (id == R.id.chbSa) {
			if (isChecked==false && chbEvr.isChecked() == false && chbAvst.isChecked() == false && chbAfr.isChecked() == false
					&& chbUa.isChecked() == false && chbAsia.isChecked() == false) {
				chbSa.setChecked(true);
			}

			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Sa", chbSa.isChecked() ? 1 : 0);
			editor.apply();
		}

		if (id == R.id.chbAsia) {
			if (isChecked==false&&chbEvr.isChecked() == false && chbAvst.isChecked() == false && chbAfr.isChecked() == false
					&& chbUa.isChecked() == false && chbSa.isChecked() == false) {
				chbAsia.setChecked(true);
			}

			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Asia", chbAsia.isChecked() ? 1 : 0);
			editor.apply();
		}

		// Quiz boxes have no minimum, so any combination, including none, is saved as 0 or 1 for
		// each box.
		if (id == R.id.chbQuiz1) {
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Quiz1", chbQuiz1.isChecked() ? 1 : 0);
			editor.apply();
		}

		if (id == R.id.chbQuiz2) {
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Quiz2", chbQuiz2.isChecked() ? 1 : 0);
			editor.apply();
		}

		if (id == R.id.chbQuiz3) {
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt("Quiz3", chbQuiz3.isChecked() ? 1 : 0);
			editor.apply();
		}

		if (id == R.id.chbQuiz4) {
			SharedPreferences.Editor editor = mSettings.edit();
			// The fourth quiz box is stored under "Quiz5", the same key onCreate reads it from.
			editor.putInt("Quiz5", chbQuiz4.isChecked() ? 1 : 0);
			editor.apply();
		}
	}

	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
 		getMenuInflater().inflate(R.menu.setting, menu);
		// Returning true makes the menu inflated from R.menu.setting visible.
		return true;
	}

	// Обработчик нажатий на кнопку назад
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes this screen through onBackPressed. All other items go to the
		// superclass, and its result is returned.
		boolean result = false;
		switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                result =  true;
                break;
            default:
            	result =  super.onOptionsItemSelected(item);
		}
		return result;
	}

}
