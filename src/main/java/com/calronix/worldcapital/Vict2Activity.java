/*
 * Runs a six-choice quiz in which the player names the country whose capital is shown, with the
 * settings file choosing font size and prompt language. preinit binds the layout, applies those
 * settings and starts loading an interstitial ad. init builds or redraws a question: it picks a
 * target and five other countries, shuffles them onto the buttons and loads the flag and coat
 * images for the target. onClick scores each answer through Country.AddRate and either moves to a
 * fresh question or freezes the board until Next is pressed. The fields target, country and
 * btnSave carry the current round across these calls, so a configuration change can rebuild the
 * views and redraw the same round.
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
 * Implements View.OnClickListener so that one onClick method serves all seven buttons, dispatching
 * on the view id.
 */
public class Vict2Activity extends Activity implements View.OnClickListener{

    /**
     * Created and given a load request in preinit, which runs again on every configuration change
     * and so replaces this object each time; it is shown only through displayInterstitial.
     */
    private InterstitialAd interstitial;

    /**
     * Shows the ad only if its load has already finished; if not, it returns at once without
     * waiting or retrying.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Name of the private preferences file that preinit and onConfigurationChanged both read,
     * using the integer keys "font" and "lang".
     */
    public static final String APP_PREFERENCES = "settings";
    Button btnAnsw1;
    Button btnAnsw2;
    Button btnAnsw3;
    Button btnAnsw4;
    Button btnAnsw5;
    Button btnAnsw6;
    Button btnNext;
    TextView tvQuest;
    TextView tvShow;
    TextView position_flaggerb;
    ImageView position_flag;
    ImageView position_coat;
    /**
     * Scratch slot reused by init, first for the flag image and then for the coat image, so after
     * init it holds the coat bitmap or null.
     */
    Bitmap bitmap;

    LinearLayout layBtn;
    /**
     * The six answer choices in button order after the shuffle, index 0 on btnAnsw1 through index
     * 5 on btnAnsw6; only init(true) rebuilds it.
     */
    Country[] country;
    /**
     * The correct country for the current question; its capital fills the prompt and its country_r
     * is what every answer is compared against.
     */
    Country target;
    /**
     * Holds 1 to 6 for the button that was pressed wrongly in the current round, or 0 when none
     * was; onConfigurationChanged replays the click on that button.
     */
    int btnSave = 0;

    /**
     * Selects the prompt text in init: 1 gives the Russian sentence, 3 gives only the bold
     * capital, and any other value gives the English sentence.
     */
    int lang = 1;

    private SharedPreferences mSettings;

    /**
     * Both handlers are built in init and passed to every Html.fromHtml call in the class.
     */
    Html.TagHandler htmlTagHandler;
    Html.ImageGetter htmlImageGetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preinit has to run before init, because init writes to the views that preinit binds;
        // init(true) then draws the first question.
        super.onCreate(savedInstanceState);
        preinit();
        init(true);
        // setStatusBarColor and setNavigationBarColor exist only from API 21, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to paint these bar colors.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#9A8442"));
            window.setNavigationBarColor(Color.parseColor("#9A8442"));
        }
    }

    /**
     * Inflates the layout, binds every view, registers the listeners and applies the stored
     * settings. Because onConfigurationChanged also calls it, each call replaces all view fields
     * with fresh views and starts a new ad load.
     */
    void preinit() {
        setContentView(R.layout.activity_vict2);

        tvQuest = (TextView)findViewById(R.id.tvQuest);
        tvShow = (TextView)findViewById(R.id.tvShow);
        position_flaggerb = (TextView)findViewById(R.id.position_flaggerb);
        btnAnsw1 = (Button)findViewById(R.id.btnAnsw1);
        btnAnsw2 = (Button)findViewById(R.id.btnAnsw2);
        btnAnsw3 = (Button)findViewById(R.id.btnAnsw3);
        btnAnsw4 = (Button)findViewById(R.id.btnAnsw4);
        btnAnsw5 = (Button)findViewById(R.id.btnAnsw5);
        btnAnsw6 = (Button)findViewById(R.id.btnAnsw6);
        btnNext = (Button)findViewById(R.id.btnNext);
        layBtn = (LinearLayout)findViewById(R.id.layBtn);

        position_flag = (ImageView)findViewById(R.id.position_flag);
        position_coat = (ImageView)findViewById(R.id.position_coat);

        btnAnsw1.setOnClickListener(this);
        btnAnsw2.setOnClickListener(this);
        btnAnsw3.setOnClickListener(this);
        btnAnsw4.setOnClickListener(this);
        btnAnsw5.setOnClickListener(this);
        btnAnsw6.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Next stays hidden during a round and is shown only after a wrong answer.
        btnNext.setVisibility(View.GONE);

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        // A missing "font" key means size 1; if the key is present its stored value is used, with
        // 0 as the fallback.
        int font = 1;
        if (mSettings.contains("font")) {
            font = mSettings.getInt("font", 0);
        }

        // Values 1 to 4 map to 18, 22, 24 and 27 sp for the three text views; any other value
        // leaves the sizes set by the layout.
        switch (font) {
            case 1: {
                tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP,  18);
                position_flaggerb.setTextSize(TypedValue.COMPLEX_UNIT_SP,  18);
                break;
            }
            case 2: {
                tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP,  22);
                position_flaggerb.setTextSize(TypedValue.COMPLEX_UNIT_SP,  22);
                break;
            }
            case 3: {
                tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP,  24);
                position_flaggerb.setTextSize(TypedValue.COMPLEX_UNIT_SP,  24);
                break;
            }
            case 4: {
                tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
                tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP,  27);
                position_flaggerb.setTextSize(TypedValue.COMPLEX_UNIT_SP,  27);
                break;
            }
        }
        // Resets to 1 before reading, so when the key is absent a re-run of preinit gives the same
        // result as the first run.
        lang = 1;
        if (mSettings.contains("lang")) {
            lang = mSettings.getInt("lang", 1);
        }

        // The load runs asynchronously, so the ad may not be ready yet when the back key is
        // pressed.
        this.interstitial =  new InterstitialAd(this);
        this.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        this.interstitial.loadAd(adRequest1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here (returns true) after the ad attempt and onBackPressed;
        // every other key goes to the default handling.
        boolean result = true;
        switch(keyCode)
        {

            case KeyEvent.KEYCODE_BACK:
                displayInterstitial();
                super.onBackPressed();
                return result;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // Opening marks the current end with a zero-length span; closing stretches it over the text added since.
    void processSpan(boolean start, Editable text, Object mark) {
        // Taking the current length as the position means a span opened here covers only text
        // appended after this call.
        int where = text.length();

        if (start) {
            text.setSpan(mark, where, where, Spanned.SPAN_MARK_MARK);
        } else {
            // Collects every span of the mark's class in the whole text, so the search finds the
            // zero-length marker left by the matching opening call.
            Object[] obj = text.getSpans(0, where, mark.getClass());

            if (obj.length > 0) {
                // Walks the array from its end and takes the first span whose flags are exactly
                // SPAN_MARK_MARK. It reads that span's start as the beginning of the range and
                // removes the marker so a later closing call cannot match it.
                for (int i = obj.length - 1; i >= 0; i--) {
                    if (text.getSpanFlags(obj[i]) == Spanned.SPAN_MARK_MARK) {
                        where = text.getSpanStart(obj[i]);
                        text.removeSpan(obj[i]);
                        break;
                    }
                }
            }

            // If the start still equals the length, no text was added since the opening call and
            // no span is set. For example, a marker at 10 with length 10 is skipped, while length
            // 15 yields a span over 10..15.
            if (where != text.length()) {
                text.setSpan(mark, where, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * b true starts a new round with a fresh target and choices; b false keeps target and country
     * and only redraws them on the current views, as needed after preinit re-inflated the layout.
     */
    void init(boolean b) {
        htmlImageGetter= new  Html.ImageGetter() {

            @Override

            public Drawable getDrawable(String source) {
                // Resolves an img source name to a drawable resource id in this package, so the
                // markup can name images only by their resource names.
                int id = getResources().getIdentifier(source, "drawable", getPackageName());
                Drawable d = getResources().getDrawable(id);
                // Html needs bounds set on the drawable to place it; the drawable's intrinsic size
                // is used here.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };

        htmlTagHandler = new  Html.TagHandler() {

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            }
        } ;

        if (b) {
            // A new round has no wrong answer pending, so nothing should be replayed on a
            // configuration change.
            this.btnSave = 0;
            this.target = new Country(this, 1, false);
            target.getRandom("", "", "", "", "",4);

        }

        // The capital is placed inside <b> so it renders bold within the prompt.
        try {
            if (lang == 1) {
                tvQuest.setText(Html.fromHtml("У какой страны столица <b>" + target.capital + "</b>?", htmlImageGetter, htmlTagHandler));
            } else if (lang == 3) {
                tvQuest.setText(Html.fromHtml("<b>" + target.capital + "</b>", htmlImageGetter, htmlTagHandler));
            } else {
                tvQuest.setText(Html.fromHtml("What country is <b>" + target.capital + "</b> the capital of?", htmlImageGetter, htmlTagHandler));
            }
        } catch (IndexOutOfBoundsException e) {
            if (lang == 1) {
                tvQuest.setText("У какой страны столица "+target.capital+"?");
            } else if (lang == 3) {
                tvQuest.setText(target.capital);
            } else {
                tvQuest.setText("What country is "+target.capital+" the capital of?");
            }
        }

        if (b) {
            Random rand = new Random();

            // Five distinct wrong answers plus the right one, then shuffled
            this.country = new Country[6];
            // Each pick is given the svg_name of the target and of every country picked before it,
            // so the fifth pick receives all five earlier names.
            this.country[0] = new Country(this, 1, false);
            this.country[0].getRandom(this.target.svg_name, "", "", "", "", -1);

            this.country[1] = new Country(this, 1, false);
            this.country[1].getRandom(this.target.svg_name, this.country[0].svg_name, "", "", "", -1);

            this.country[2] = new Country(this, 1, false);
            this.country[2].getRandom(this.target.svg_name, this.country[0].svg_name, this.country[1].svg_name, "", "", -1);

            this.country[3] = new Country(this, 1, false);
            this.country[3].getRandom(this.target.svg_name, this.country[0].svg_name, this.country[1].svg_name, this.country[2].svg_name, "", -1);

            this.country[4] = new Country(this, 1, false);
            this.country[4].getRandom(this.target.svg_name, this.country[0].svg_name, this.country[1].svg_name, this.country[2].svg_name, this.country[3].svg_name, -1);

            // The target fills the last slot, so before the shuffle the correct answer is always
            // at index 5.
            this.country[5] = this.target;
            // Each slot i from 0 to 5 swaps with a slot drawn from 1 to 5. For example, if i=0
            // draws 3, then slot 0 takes the country from slot 3 and slot 3 takes the old slot-0
            // country. Index 0 is never a draw target, so it changes only on the pass where i is
            // 0.
            for (int i = 0; i <= 5; i++) {
                Country ctrTmp = this.country[i];
                int curr = rand.nextInt(5) + 1;
                this.country[i] = this.country[curr];
                this.country[curr] = ctrTmp;
            }
        }

        try {
            // The <br> on each side sets the bold name on a middle line. The tag stores the
            // Country object that onClick reads back to decide if the answer is correct.
            this.btnAnsw1.setText(Html.fromHtml("<br><b>" + this.country[0].country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
            this.btnAnsw1.setTag(this.country[0]);

            this.btnAnsw2.setText(Html.fromHtml("<br><b>" + this.country[1].country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
            this.btnAnsw2.setTag(this.country[1]);

            this.btnAnsw3.setText(Html.fromHtml("<br><b>" + this.country[2].country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
            this.btnAnsw3.setTag(this.country[2]);

            this.btnAnsw4.setText(Html.fromHtml("<br><b>" + this.country[3].country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
            this.btnAnsw4.setTag(this.country[3]);

            this.btnAnsw5.setText(Html.fromHtml("<br><b>" + this.country[4].country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
            this.btnAnsw5.setTag(this.country[4]);

            this.btnAnsw6.setText(Html.fromHtml("<br><b>" + this.country[5].country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
            this.btnAnsw6.setTag(this.country[5]);
        } catch (IndexOutOfBoundsException e) {
            this.btnAnsw1.setText(this.country[0].country_r);
            this.btnAnsw1.setTag(this.country[0]);

            this.btnAnsw2.setText(this.country[1].country_r);
            this.btnAnsw2.setTag(this.country[1]);

            this.btnAnsw3.setText(this.country[2].country_r);
            this.btnAnsw3.setTag(this.country[2]);

            this.btnAnsw4.setText(this.country[3].country_r);
            this.btnAnsw4.setTag(this.country[3]);

            this.btnAnsw5.setText(this.country[4].country_r);
            this.btnAnsw5.setTag(this.country[4]);

            this.btnAnsw6.setText(this.country[5].country_r);
            this.btnAnsw6.setTag(this.country[5]);
        }



        // A wrong answer changes backgrounds, so every button is reset here to the neutral style
        // before each draw, including the redraw after a configuration change.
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

        // Re-enables the buttons that the wrong-answer path disabled; without this step a new
        // round would stay locked.
        btnAnsw1.setEnabled(true);
        btnAnsw2.setEnabled(true);
        btnAnsw3.setEnabled(true);
        btnAnsw4.setEnabled(true);
        btnAnsw5.setEnabled(true);
        btnAnsw6.setEnabled(true);

        // Looks for the flag as an asset named after flag_name with a "_f.png" suffix under
        // coat/sity/ and passes it to ImageProcessor with 5 for rounded corners.
        this.bitmap = null;
        try {
            InputStream ims = getAssets().open("coat/sity/"+target.flag_name+"_f.png");
            this.bitmap = BitmapFactory.decodeStream(ims);
            this.bitmap =  ImageProcessor.getRoundedCornersImage( this.bitmap, 5);
            ims.close();
            // After this step the label reads text_flag_cap if the flag was found, or is empty if
            // it was not.
            position_flaggerb.setText(getString(R.string.text_flag_cap));
        } catch(IOException ex) {
            position_flaggerb.setText("");
            this.bitmap = null;
        }
        // Passing null clears any image left over from the previous round, and the view is hidden
        // so it takes up no space.
        position_flag.setImageBitmap(this.bitmap);
        if ( this.bitmap != null) {
            position_flag.setScaleType(ImageView.ScaleType.FIT_CENTER);
            position_flag.setVisibility(View.VISIBLE);
        } else  position_flag.setVisibility(View.GONE);

        // The label is chosen before the coat is read: text_flag_gerb_cap when a flag was loaded,
        // text_gerb_cap when it was not. The catch below undoes this choice if the coat file
        // cannot be opened.
        try {
            if (this.bitmap != null) {
                position_flaggerb.setText(getString(R.string.text_flag_gerb_cap));
            } else {
                position_flaggerb.setText(getString(R.string.text_gerb_cap));
            }
            this.bitmap = null;
            InputStream ims = getAssets().open("coat/sity/"+target.flag_name+".png" );
            this.bitmap = BitmapFactory.decodeStream(ims);
            this.bitmap = ImageProcessor.getBoxImage( this.bitmap );
            ims.close();
        } catch(IOException ex) {
            // Matching against text_gerb_cap shows that no flag was loaded, so the label is
            // cleared. Otherwise it goes back to text_flag_cap. The four results are flag and
            // coat, flag only, coat only, and none, each with its own label.
            if (position_flaggerb.getText().toString().equals(getString(R.string.text_gerb_cap))) {
                position_flaggerb.setText("");
            } else {
                position_flaggerb.setText(getString(R.string.text_flag_cap));
            }
            this.bitmap = null;
        }
        // As with the flag, a missing coat yields null, which clears the image and hides the view.
        position_coat.setImageBitmap(this.bitmap);
        if ( this.bitmap != null) {
            position_coat.setScaleType(ImageView.ScaleType.FIT_CENTER);
            position_coat.setVisibility(View.VISIBLE);
        } else  position_coat.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the vict1 menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.vict1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; each selection goes to the default Activity handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // preinit re-inflates the layout for the new configuration, so the round must then be
        // redrawn onto the new views.
        super.onConfigurationChanged(newConfig);
        preinit();
        // Uses "ru" when the key is absent, "ru" for 1, "de" for 3 and "en" for any other value,
        // which sets the locale used for resources such as the image labels.
        String lang = "ru";
        if (mSettings.contains("lang")) {
            if (mSettings.getInt("lang", 1) == 1) lang = "ru";
            else if (mSettings.getInt("lang", 1) == 3) lang = "de";
            else lang = "en";
        }
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        Log.i("Lang change", "Locale="+myLocale);
        // The null DisplayMetrics argument leaves the current metrics in place and changes only
        // the locale.
        getBaseContext().getResources().updateConfiguration(config,
                null);
        // Called with false so the same target and shuffled choices are redrawn and the round is
        // not lost to the rotation.
        init(false);

        // Restore the wrong-answer state that was shown before the change
        switch (this.btnSave) {
            // performClick runs onClick again for the stored button, and that includes its AddRate
            // call, its highlighting, its button locking and showing Next again after preinit hid
            // it.
            case 1: btnAnsw1.performClick();break;
            case 2: btnAnsw2.performClick();break;
            case 3: btnAnsw3.performClick();break;
            case 4: btnAnsw4.performClick();break;
            case 5: btnAnsw5.performClick();break;
            case 6: btnAnsw6.performClick();break;
        }
    }

    @Override
    public void onClick(View view) {

        // Cleared first so that only a wrong answer, which sets it again below, leaves a button to
        // replay.
        this.btnSave = 0;

        switch (view.getId()) {
            case R.id.btnAnsw1:
                // Correctness is decided by matching country_r on the button's tag against the
                // target, not by comparing the Country objects themselves.
                if ( ((Country)btnAnsw1.getTag()).country_r.equals(this.target.country_r)) {
                    // A correct answer passes 1 as the first argument and a wrong one passes 0;
                    // the other arguments and target.number are the same in both.
                    this.target.AddRate(1, 0, 0, 0, 1, 0, 0,this.target.number);
                    btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
                    // A correct answer goes straight to a new round, so Next is never shown on
                    // this path.
                    init(true);
                }  else {
                    // Records the miss and stores index 1, so a configuration change can redraw
                    // this frozen board.
                    this.target.AddRate(0, 0, 0, 0, 1, 0, 0,this.target.number);
                    this.btnSave = 1;
                    btnAnsw1.setBackgroundResource(R.drawable.roundrect2);
                    // Finds whichever other button holds the target and marks it with roundrect3,
                    // while the pressed button gets roundrect2.
                    if ( ((Country)btnAnsw2.getTag()).country_r.equals(this.target.country_r)) btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw3.getTag()).country_r.equals(this.target.country_r)) btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw4.getTag()).country_r.equals(this.target.country_r)) btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw5.getTag()).country_r.equals(this.target.country_r)) btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw6.getTag()).country_r.equals(this.target.country_r)) btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

                    // Rewrites each button to show its capital in small gray text above the name;
                    // if the markup fails to parse, the labels are left as they were.
                    try {
                        this.btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw1.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw1.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw2.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw2.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw3.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw3.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw4.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw4.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw5.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw5.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw6.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw6.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                    } catch (IndexOutOfBoundsException e) {}

                    // All choices are locked so no second answer can be scored for this round;
                    // only Next, or init, enables them again.
                    btnAnsw1.setEnabled(false);
                    btnAnsw2.setEnabled(false);
                    btnAnsw3.setEnabled(false);
                    btnAnsw4.setEnabled(false);
                    btnAnsw5.setEnabled(false);
                    btnAnsw6.setEnabled(false);

                    // Next is now the only way forward; its handler draws a fresh round.
                    btnNext.setVisibility(View.VISIBLE);
                }
                break;
            // Same flow as the first button, with index 2 stored on a miss.
            case R.id.btnAnsw2:
                if ( ((Country)btnAnsw2.getTag()).country_r.equals(this.target.country_r)) {
                    // Scores a hit for the target, then starts a new round at once.
                    this.target.AddRate(1, 0, 0, 0, 1, 0, 0,this.target.number);
                    btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
                    init(true);
                } else {
                    this.target.AddRate(0, 0, 0, 0, 1, 0, 0,this.target.number);
                    // Stores 2 so onConfigurationChanged replays a click on this button.
                    this.btnSave = 2;
                    btnAnsw2.setBackgroundResource(R.drawable.roundrect2);

                    // Marks the correct button among the other five.
                    if ( ((Country)btnAnsw1.getTag()).country_r.equals(this.target.country_r)) btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw3.getTag()).country_r.equals(this.target.country_r)) btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw4.getTag()).country_r.equals(this.target.country_r)) btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw5.getTag()).country_r.equals(this.target.country_r)) btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw6.getTag()).country_r.equals(this.target.country_r)) btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

                    // Shows each capital above its country name, the same as in the first case.
                    try {
                        this.btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw1.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw1.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw2.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw2.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw3.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw3.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw4.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw4.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw5.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw5.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw6.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw6.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                    } catch (IndexOutOfBoundsException e) {}

                    // Locks every choice until Next is pressed.
                    btnAnsw1.setEnabled(false);
                    btnAnsw2.setEnabled(false);
                    btnAnsw3.setEnabled(false);
                    btnAnsw4.setEnabled(false);
                    btnAnsw5.setEnabled(false);
                    btnAnsw6.setEnabled(false);

                    btnNext.setVisibility(View.VISIBLE);
                }
                break;

            // Same flow as the first button, with index 3 stored on a miss.
            case R.id.btnAnsw3:
                if ( ((Country)btnAnsw3.getTag()).country_r.equals(this.target.country_r)) {
                    // Scores a hit for the target before the next round replaces it.
                    this.target.AddRate(1, 0, 0, 0, 1, 0, 0, this.target.number);
                    btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
                    init(true);
                }  else {
                    this.target.AddRate(0, 0, 0, 0, 1, 0, 0,this.target.number);
                    // Stores 3 for replay after a configuration change.
                    this.btnSave = 3;
                    btnAnsw3.setBackgroundResource(R.drawable.roundrect2);

                    // Marks whichever other button holds the target.
                    if ( ((Country)btnAnsw1.getTag()).country_r.equals(this.target.country_r)) btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw2.getTag()).country_r.equals(this.target.country_r)) btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw4.getTag()).country_r.equals(this.target.country_r)) btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw5.getTag()).country_r.equals(this.target.country_r)) btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw6.getTag()).country_r.equals(this.target.country_r)) btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

                    // Reveals each button's capital, the same as in the first case.
                    try {
                        this.btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw1.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw1.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw2.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw2.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw3.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw3.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw4.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw4.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw5.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw5.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw6.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw6.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                    } catch (IndexOutOfBoundsException e) {}

                    // Locks the board until Next is pressed.
                    btnAnsw1.setEnabled(false);
                    btnAnsw2.setEnabled(false);
                    btnAnsw3.setEnabled(false);
                    btnAnsw4.setEnabled(false);
                    btnAnsw5.setEnabled(false);
                    btnAnsw6.setEnabled(false);

                    btnNext.setVisibility(View.VISIBLE);
                }
                break;

            // Same flow as the first button, with index 4 stored on a miss.
            case R.id.btnAnsw4:
                if ( ((Country)btnAnsw4.getTag()).country_r.equals(this.target.country_r)) {
                    // Scores a hit, then init(true) draws the next question.
                    this.target.AddRate(1, 0, 0, 0, 1, 0, 0, this.target.number);
                    btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
                    init(true);
                }  else  {
                    this.target.AddRate(0, 0, 0, 0, 1, 0, 0,this.target.number);
                    // Stores 4 for replay after a configuration change.
                    this.btnSave = 4;
                    btnAnsw4.setBackgroundResource(R.drawable.roundrect2);

                    // Marks the correct button among the others.
                    if ( ((Country)btnAnsw1.getTag()).country_r.equals(this.target.country_r)) btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw2.getTag()).country_r.equals(this.target.country_r)) btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw3.getTag()).country_r.equals(this.target.country_r)) btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw5.getTag()).country_r.equals(this.target.country_r)) btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw6.getTag()).country_r.equals(this.target.country_r)) btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

                    // Reveals the capitals on every button.
                    try {
                        this.btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw1.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw1.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw2.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw2.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw3.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw3.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw4.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw4.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw5.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw5.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw6.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw6.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                    } catch (IndexOutOfBoundsException e) {}

                    // Locks the board until Next is pressed.
                    btnAnsw1.setEnabled(false);
                    btnAnsw2.setEnabled(false);
                    btnAnsw3.setEnabled(false);
                    btnAnsw4.setEnabled(false);
                    btnAnsw5.setEnabled(false);
                    btnAnsw6.setEnabled(false);

                    btnNext.setVisibility(View.VISIBLE);
                }
                break;
            // Same flow as the first button, with index 5 stored on a miss.
            case R.id.btnAnsw5:
                if ( ((Country)btnAnsw5.getTag()).country_r.equals(this.target.country_r)) {
                    // Scores a hit, then moves on to a fresh round.
                    this.target.AddRate(1, 0, 0, 0, 1, 0, 0,this.target.number);
                    btnAnsw5.setBackgroundResource(R.drawable.roundrect3);
                    init(true);
                }  else {
                    this.target.AddRate(0, 0, 0, 0, 1, 0, 0,this.target.number);
                    // Stores 5 for replay after a configuration change.
                    this.btnSave = 5;
                    btnAnsw5.setBackgroundResource(R.drawable.roundrect2);

                    // Marks the correct button among the others.
                    if ( ((Country)btnAnsw1.getTag()).country_r.equals(this.target.country_r)) btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw2.getTag()).country_r.equals(this.target.country_r)) btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw3.getTag()).country_r.equals(this.target.country_r)) btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw4.getTag()).country_r.equals(this.target.country_r)) btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw6.getTag()).country_r.equals(this.target.country_r)) btnAnsw6.setBackgroundResource(R.drawable.roundrect3);

                    // Reveals the capitals on every button.
                    try {
                        this.btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw1.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw1.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw2.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw2.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw3.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw3.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw4.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw4.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw5.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw5.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw6.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw6.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                    } catch (IndexOutOfBoundsException e) {}

                    // Locks the board until Next is pressed.
                    btnAnsw1.setEnabled(false);
                    btnAnsw2.setEnabled(false);
                    btnAnsw3.setEnabled(false);
                    btnAnsw4.setEnabled(false);
                    btnAnsw5.setEnabled(false);
                    btnAnsw6.setEnabled(false);

                    btnNext.setVisibility(View.VISIBLE);
                }
                break;
            // Same flow as the first button, with index 6 stored on a miss.
            case R.id.btnAnsw6:
                if ( ((Country) btnAnsw6.getTag()).country_r.equals(this.target.country_r)) {
                    // Scores a hit, then moves on to a fresh round.
                    this.target.AddRate(1, 0, 0, 0, 1, 0, 0,this.target.number);
                    btnAnsw6.setBackgroundResource(R.drawable.roundrect3);
                    init(true);
                }  else {
                    this.target.AddRate(0, 0, 0, 0, 1, 0, 0,this.target.number);
                    // Stores 6 for replay after a configuration change.
                    this.btnSave = 6;
                    btnAnsw6.setBackgroundResource(R.drawable.roundrect2);

                    // Marks the correct button among the first five.
                    if ( ((Country)btnAnsw1.getTag()).country_r.equals(this.target.country_r)) btnAnsw1.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw2.getTag()).country_r.equals(this.target.country_r)) btnAnsw2.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw3.getTag()).country_r.equals(this.target.country_r)) btnAnsw3.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw4.getTag()).country_r.equals(this.target.country_r)) btnAnsw4.setBackgroundResource(R.drawable.roundrect3);
                    if ( ((Country)btnAnsw5.getTag()).country_r.equals(this.target.country_r)) btnAnsw5.setBackgroundResource(R.drawable.roundrect3);

                    // Reveals the capitals on every button.
                    try {
                        this.btnAnsw1.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw1.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw1.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw2.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw2.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw2.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw3.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw3.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw3.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw4.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw4.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw4.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw5.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw5.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw5.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                        this.btnAnsw6.setText(Html.fromHtml("<small><font  color=\"#6E6E6E\">" +  ((Country) this.btnAnsw6.getTag()).capital + "</font></small><br><b>" + ((Country) this.btnAnsw6.getTag()).country_r + "</b><br>", htmlImageGetter, htmlTagHandler));
                    } catch (IndexOutOfBoundsException e) {}

                    // Locks the board until Next is pressed.
                    btnAnsw1.setEnabled(false);
                    btnAnsw2.setEnabled(false);
                    btnAnsw3.setEnabled(false);
                    btnAnsw4.setEnabled(false);
                    btnAnsw5.setEnabled(false);
                    btnAnsw6.setEnabled(false);

                    btnNext.setVisibility(View.VISIBLE);

                }
                break;
            // Starts a new round, which resets btnSave, re-enables the answers and restores their
            // style, then hides Next again until the next miss.
            case R.id.btnNext:
                this.init(true);
                btnNext.setVisibility(View.GONE);
                layBtn.setVisibility(View.VISIBLE);
                tvShow.setText("");
                break;
        }
    }
}
