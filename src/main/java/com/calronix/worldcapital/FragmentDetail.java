/*
 * Builds one country's detail screen from a Bundle that newInstance fills from a Country object.
 * onCreateView reads that Bundle through the getShown* accessors to load the flag, coat, world map
 * and outline images from assets and to fill the text rows as HTML. It applies the unit, font-size
 * and hint preferences from the "settings" SharedPreferences and, after a 200 ms delay, draws a
 * line from the country's map point to the outline image. Tapping the map or the outline opens
 * MapActivity and records that the zoom hint has been seen. onConfigurationChanged re-applies the
 * stored language and rebuilds the content by calling onCreateView again.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * The fragment is its own click listener, so taps on both the map and the outline views arrive in
 * onClick.
 */
public class FragmentDetail extends Fragment implements View.OnClickListener {
	/**
	 * These view fields are reassigned on every onCreateView call, so after a language rebuild
	 * they point at the newly inflated views.
	 */
	TextView NamePosition, NumberPosition, TextZoom, CommentPosition, FullNamePosition, ContinentPosition, GovernmentPosition, CapitalPosition, AreaPosition, PopulationPosition, 
		LanguagePosition, CurrencyPosition, FlagGerbPosition;
	ImageView ImagePosition;
	ImageView ImageCoatPosition;
	ImageView ImageMapPosition;
	ImageView ImageCircuitPosition;
	LineChartView LinePosition;
	SharedPreferences preferences;
	/**
	 * Unit selector read from the "koef" preference: 1 picks the km label and any other value
	 * picks the ml label. Only the label changes; the area number is shown exactly as stored.
	 */
	int koef = 1;
	/**
	 * Shared scratch bitmap, reused in turn for the four images and reset to null before each
	 * load.
	 */
	Bitmap bitmap;
	private SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "settings";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		Locale l;
	    String lang = "ru";
	    mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		if (mSettings.contains("lang")) {
			if (mSettings.getInt("lang", 1) == 1) lang = "ru";
			else if (mSettings.getInt("lang", 1) == 3) lang = "de";
			else lang = "en";
	    }
	    l = new Locale(lang);
	    // Also changes the default locale used by the DecimalFormat in formatAmount, so decimal
	    // symbols other than the grouping space follow the chosen language.
	    Locale.setDefault(l);
		Configuration config = new Configuration();
		config.locale = l;
		Log.i("Lang change", "Locale="+l);
		getActivity().getBaseContext().getResources().updateConfiguration(config, null);
			ViewGroup container = (ViewGroup) getView();
			container.removeAllViewsInLayout();
			View view = onCreateView(getActivity().getLayoutInflater(), container, null);
			container.addView(view);
	}
	
	/**
	 * Formats with the default pattern, which groups digits in threes, and replaces only the
	 * grouping separator with a space. For example, 17098246 becomes "17 098 246" and -1234
	 * becomes "-1 234".
	 */
	public static String formatAmount(int amount) {
		DecimalFormat decimalformat = new DecimalFormat();
        DecimalFormatSymbols decimalformatsymbol = new DecimalFormatSymbols();
        decimalformatsymbol.setGroupingSeparator(' ');
        decimalformat.setDecimalFormatSymbols(decimalformatsymbol);
        return decimalformat.format(amount);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached to the container here; the fragment framework adds the returned view
		// itself.
		View v = inflater.inflate(R.layout.fragment_detail, container, false);
		mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		koef = 1;
		if (mSettings.contains("koef")) koef = mSettings.getInt("koef", 1);
		InputStream stream = null;
		bitmap = null;
		try {
		    // The flag is read from "flags/<flag_name>.png". If the asset is missing, the
		    // IOException branch shows the launcher icon instead.
		    stream = getActivity().getAssets().open("flags/"+getShownFlag()+".png");
			bitmap = BitmapFactory.decodeStream(stream);
			bitmap = ImageProcessor.getRoundedCornersImage(bitmap,5);
		    stream.close();
		} catch (IOException e) { bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); }
		ImagePosition = (ImageView) v.findViewById(R.id.position_flag);
		ImagePosition.setImageBitmap(bitmap);
		ImagePosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		bitmap = null;
		try {
		    // The coat of arms comes from "coat/<flag_name>.png" and goes through getBoxImage
		    // rather than the rounded-corner processing.
		    stream = getActivity().getAssets().open("coat/"+getShownFlag()+".png");
			bitmap = BitmapFactory.decodeStream(stream);
			bitmap = ImageProcessor.getBoxImage(bitmap);
		    stream.close();
		} catch (IOException e) { bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); }
		ImageCoatPosition = (ImageView) v.findViewById(R.id.position_coat);
		ImageCoatPosition.setImageBitmap(bitmap);
		ImageCoatPosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		bitmap = null;
		try {
		    // The same world map asset is used for every country. The country's position on it is
		    // marked later by the delayed line drawing.
		    stream = getActivity().getAssets().open("WorldMapColor.png");
			bitmap = BitmapFactory.decodeStream(stream);
			bitmap = ImageProcessor.getRoundedCornersImage(bitmap,5);
		    stream.close();
		} catch (IOException e) { bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); }
		ImageMapPosition = (ImageView) v.findViewById(R.id.position_map);
		ImageMapPosition.setImageBitmap(bitmap);
		ImageMapPosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageMapPosition.setClickable(true);
		ImageMapPosition.setOnClickListener(this);
		
		bitmap = null;
		try {
		    // This has a two-level fallback: the outline asset, then the country's flag, then the
		    // launcher icon.
		    stream = getActivity().getAssets().open("circuit/"+getShownFlag()+".png");
			bitmap = BitmapFactory.decodeStream(stream);
			bitmap = ImageProcessor.getRoundedCornersImage(bitmap,5);
		    stream.close();
		} catch (IOException e) {
			// no outline image: fall back to the flag
			try {
			    stream = getActivity().getAssets().open("flags/"+getShownFlag()+".png");
				bitmap = BitmapFactory.decodeStream(stream);
				bitmap = ImageProcessor.getRoundedCornersImage(bitmap,5);
			    stream.close();
			} catch (IOException m) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); 
			}
		}
		ImageCircuitPosition = (ImageView) v.findViewById(R.id.position_circuit);
		ImageCircuitPosition.setImageBitmap(bitmap);
		ImageCircuitPosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageCircuitPosition.setClickable(true);
		ImageCircuitPosition.setOnClickListener(this);
		
		LinePosition = (LineChartView)v.findViewById(R.id.position_line);  
		NumberPosition = (TextView) v.findViewById(R.id.position_number);
		TextZoom = (TextView)v.findViewById(R.id.textZoom);
		FullNamePosition = (TextView) v.findViewById(R.id.position_fullcountry);
		ContinentPosition = (TextView) v.findViewById(R.id.position_continent);
		GovernmentPosition = (TextView) v.findViewById(R.id.position_government);
		CapitalPosition = (TextView) v.findViewById(R.id.position_capital);
		AreaPosition = (TextView) v.findViewById(R.id.position_area);
		PopulationPosition = (TextView) v.findViewById(R.id.position_population);
		LanguagePosition = (TextView) v.findViewById(R.id.position_language);
		CurrencyPosition = (TextView) v.findViewById(R.id.position_currency);
		FlagGerbPosition = (TextView) v.findViewById(R.id.position_flaggerb);
		
		// Resolves an <img src="name"> in the HTML to a drawable resource of that name in this
		// package, so the source must name an existing drawable. Bounds are set to the drawable's
		// intrinsic size because Html draws nothing for a drawable without bounds.
		@SuppressWarnings("deprecation")
		Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
		        int resourceId = getActivity().getResources().getIdentifier(source, "drawable", getActivity().getPackageName());
		        @SuppressWarnings("deprecation")
				Drawable ret = getActivity().getResources().getDrawable(resourceId);
		        ret.setBounds(0,0,ret.getIntrinsicWidth(),ret.getIntrinsicHeight());
		        return ret;
		    }
		};
		// This does nothing, so any tag Html does not recognise is dropped and its inner text
		// kept.
		Html.TagHandler htmlTagHandler = new Html.TagHandler() {
			@Override
			public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {}
		};
		
		// Values are concatenated straight into HTML, so a value containing "<" or "&" is read as
		// markup. Area and population must be integer strings, with area allowed one fractional
		// part. Otherwise Integer.parseInt throws NumberFormatException, which this catch does not
		// handle.
		try {
			FullNamePosition.setText(Html.fromHtml("<b>"+getShownFull()+"</b>", htmlImageGetter, htmlTagHandler));
			ContinentPosition.setText(Html.fromHtml(getString(R.string.detail_contin)+" <b>"+getShownContinent()+"</b>", htmlImageGetter, htmlTagHandler));
			FlagGerbPosition.setText(Html.fromHtml(getString(R.string.detail_flag), htmlImageGetter, htmlTagHandler));
			CapitalPosition.setText(Html.fromHtml(getString(R.string.detail_cap)+" <b>"+getShownCapital()+"</b>", htmlImageGetter, htmlTagHandler));
			GovernmentPosition.setText(Html.fromHtml(getString(R.string.detail_gov)+" <b>"+getShownGovernment()+"</b>", htmlImageGetter, htmlTagHandler));
			// Splits the area at its first dot, so only the integer part is grouped and the
			// fraction is appended unchanged. For example, "17098246.5" becomes "17 098 246.5".
			if (getShownArea().indexOf(".") != -1)
			AreaPosition.setText(Html.fromHtml(getString(R.string.detail_area)+" <b>"+formatAmount(Integer.parseInt((getShownArea().substring(0, getShownArea().indexOf(".")))))+
					(getShownArea().substring(getShownArea().indexOf("."), getShownArea().length()))+"</b> "+(koef == 1 ? getString(R.string.detail_km) : getString(R.string.detail_ml))+
					"<sup>2</sup>", htmlImageGetter, htmlTagHandler));
			else AreaPosition.setText(Html.fromHtml(getString(R.string.detail_area)+" <b>"+formatAmount(Integer.parseInt((getShownArea())))+"</b> "+(koef == 1 ? getString(R.string.detail_km) : getString(R.string.detail_ml))+
					"<sup>2</sup>", htmlImageGetter, htmlTagHandler));
			PopulationPosition.setText(Html.fromHtml(getString(R.string.detail_pop)+" <b>"+formatAmount(Integer.parseInt(getShownPopulation()))+"</b> "+getString(R.string.detail_people), htmlImageGetter, htmlTagHandler));
			// When language or currency is empty, that row keeps whatever text the layout gives
			// it.
			if (!getShownLanguage().equals("")) LanguagePosition.setText(Html.fromHtml(getString(R.string.detail_lang)+" <b>"+getShownLanguage()+"</b>", htmlImageGetter, htmlTagHandler));
			if (!getShownCurrency().equals("")) CurrencyPosition.setText(Html.fromHtml(getString(R.string.detail_cur)+" <b>"+getShownCurrency()+"</b>", htmlImageGetter, htmlTagHandler));
		} catch (IndexOutOfBoundsException e) {
			// HTML parsing failed: show the same texts without markup
			FullNamePosition.setText(getShownFull());
			ContinentPosition.setText(getString(R.string.detail_contin)+" "+getShownContinent());
			FlagGerbPosition.setText(getString(R.string.detail_flag));
			CapitalPosition.setText(getString(R.string.detail_cap)+" "+getShownCapital());
			GovernmentPosition.setText(getString(R.string.detail_gov)+" "+getShownGovernment());
			// Matches the HTML branch, except that the superscript 2 becomes a plain trailing "2",
			// giving for example "... km2".
			if (getShownArea().indexOf(".") != -1)
			AreaPosition.setText(getString(R.string.detail_area)+" "+formatAmount(Integer.parseInt((getShownArea().substring(0, getShownArea().indexOf("."))))) +
					(getShownArea().substring(getShownArea().indexOf("."), getShownArea().length()))+" "+(koef == 1 ? getString(R.string.detail_km) : getString(R.string.detail_ml))+
					"2");
			else AreaPosition.setText(getString(R.string.detail_area)+" "+formatAmount(Integer.parseInt((getShownArea())))+" "+(koef == 1 ? getString(R.string.detail_km) : getString(R.string.detail_ml))+
					"2");
			PopulationPosition.setText(getString(R.string.detail_pop)+" "+formatAmount(Integer.parseInt(getShownPopulation()))+" "+getString(R.string.detail_people));
			if (!getShownLanguage().equals("")) LanguagePosition.setText(getString(R.string.detail_lang)+" "+getShownLanguage());
			if (!getShownCurrency().equals("")) CurrencyPosition.setText(getString(R.string.detail_cur)+" "+getShownCurrency());
		}
		
		// The zoom hint is hidden once "textzoom" is 1, which onClick writes after the first map
		// or outline tap.
		TextZoom.setText(getString(R.string.detail_press));
		
		// When "font" is absent the size level is 1. Levels 1 to 4 set the rows to 18, 22, 24 and
		// 27 sp, with the hint 3 sp smaller each time. Any other value keeps the sizes from the
		// layout.
		int Fonts = 1;
		if (mSettings.contains("font")) Fonts=mSettings.getInt("font", 0);
		int Text = 0; if (mSettings.contains("textzoom")) Text=mSettings.getInt("textzoom", 0);
		if (Text==1) TextZoom.setVisibility(View.GONE);
		switch (Fonts) {
		case 1:
			FullNamePosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			NumberPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			TextZoom.setTextSize (TypedValue.COMPLEX_UNIT_SP, 15);
			ContinentPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			FlagGerbPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			CapitalPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			CapitalPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			AreaPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			PopulationPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			LanguagePosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			CurrencyPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			GovernmentPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 18);
			break;
		case 2:
			FullNamePosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			NumberPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			TextZoom.setTextSize (TypedValue.COMPLEX_UNIT_SP, 19);
			ContinentPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			FlagGerbPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			CapitalPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			CapitalPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			AreaPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			PopulationPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			LanguagePosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			CurrencyPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			GovernmentPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 22);
			break;
		case 3:
			FullNamePosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			TextZoom.setTextSize (TypedValue.COMPLEX_UNIT_SP, 21);
			NumberPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			ContinentPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			FlagGerbPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			CapitalPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			CapitalPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			AreaPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			PopulationPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			LanguagePosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			CurrencyPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			GovernmentPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			break;
		case 4:
			FullNamePosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			TextZoom.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
			NumberPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			ContinentPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			FlagGerbPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			CapitalPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			CapitalPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			AreaPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			PopulationPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			LanguagePosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			CurrencyPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			GovernmentPosition.setTextSize (TypedValue.COMPLEX_UNIT_SP, 27);
			break;
		default:
			break;
		}
		
		// A number of 0 shows an empty field. Without arguments getShownNumber returns -1, which
		// is shown as "-1".
		if (getShownNumber()!=0) NumberPosition.setText(getShownNumber()+"");
		else NumberPosition.setText("");
		NumberPosition.setTextColor(Color.BLACK);
		// once laid out, draw a line from the country's point on the 1000x597 world map to the outline image
		v.postDelayed(new Runnable() {
		    public void run() {
		    	int imageviewHeight = ImageMapPosition.getHeight();
		    	int imageviewWidth = ImageMapPosition.getWidth();
		    	// This computes the fit-centre scale as the smaller of the two axis ratios. For
		    	// example, with an 800x600 view px is 0.8 and py is about 1.005, so the drawn map
		    	// is 800x478.
		    	double px = imageviewWidth / 1000.0;
		    	double py = imageviewHeight / 597.0;
		    	int imageWidth, imageHeight;
		    	if(px<py) {
		    		imageWidth = (int)Math.round(1000*px);
		    		imageHeight = (int)Math.round(597*px);
		    	} else {
		    		imageWidth = (int)Math.round(1000*py);
		    		imageHeight = (int)Math.round(597*py);
		    	}
		    	// Scales the country's map coordinates and adds the centring offset. With the
		    	// 800x600 example above and a point at (500, 300), x = 0.8*500 + 0 = 400 and y =
		    	// 478/597*300 + 61 = 301.
		    	int x = (int) (imageWidth/1000.0*getX() + (imageviewWidth-imageWidth)/2.0);
		    	int y = (int) (imageHeight/597.0*getY() + (imageviewHeight-imageHeight)/2.0);
		    	// The end point sits at half the outline view's height, and at the map view's
		    	// width plus half of any extra outline width over its height. For example, a
		    	// 300x200 outline after an 800-wide map gives (850, 100).
		    	int y2 = ImageCircuitPosition.getHeight()/2;
		    	int x2 = imageviewWidth+(ImageCircuitPosition.getWidth() > ImageCircuitPosition.getHeight() ? (ImageCircuitPosition.getWidth()-ImageCircuitPosition.getHeight())/2 : 0);
		    	LinePosition.setXY(x,y,x2,y2);
		        ViewGroup.LayoutParams params = AreaPosition.getLayoutParams();
		        // Makes the area row's measured height 1.5 times larger, so a 40 px row becomes 60
		        // px.
		        params.height = (int) (AreaPosition.getHeight()*1.5);
		        AreaPosition.setLayoutParams(params);
		    }
		}, 200L);
		return v;
	}
	
	/**
	 * An opening tag places a zero-length SPAN_MARK_MARK span at the current text end. A closing
	 * tag finds the latest still-marked span of the same class, removes it, and spans the tag from
	 * that mark to the end. For example, a mark at 5 with the text now 12 long gives a span from 5
	 * to 12. With no mark, or an empty range, nothing is set.
	 */
	void processSpan(boolean opening, Editable output, Object tag) {
        int len = output.length();
        if (opening) {
          output.setSpan(tag, len, len, Spanned.SPAN_MARK_MARK);
        } else {
          Object[] objs = output.getSpans(0, len, tag.getClass());
          int where = len;
          if (objs.length > 0) {
            for (int i = objs.length - 1; i >= 0; i--) {
              if (output.getSpanFlags(objs[i]) == Spanned.SPAN_MARK_MARK) {
                where = output.getSpanStart(objs[i]);
                output.removeSpan(objs[i]);
                break;
              }
            }
          }

          if (where != len) {
            output.setSpan(tag, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
    }
	
	/**
	 * Loads the country by name and copies its fields into the arguments Bundle, which every
	 * getShown* accessor later reads. "x" and "y" are the country's point in the 1000x597 map
	 * space used by the delayed line drawing.
	 */
	public static FragmentDetail newInstance(Context context, int index, String Name, int number) {
		FragmentDetail f = new FragmentDetail();
		Country c = new Country(context, Name, true); 
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("zoom", c.zoom);
		args.putInt("number", number);
		args.putString("capital", c.capital);
		args.putString("country", c.country);
		args.putString("flag_name", c.flag_name);
		args.putString("svg_name", c.svg_name);
		args.putString("area", c.area);
		args.putString("continent", c.continent);
		args.putString("full", c.full_country);
		args.putString("government", c.government);
		args.putString("area", c.area);
		args.putString("population", c.population);
		args.putString("language", c.language);
		args.putString("svg_name", c.svg_name);
		args.putString("currency", c.currency);
		args.putInt("x", c.x);
		args.putInt("y", c.y);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Without arguments, the accessors return -1 for index and number, "" for strings and 0 for x
	 * and y. With arguments present, a missing string key gives null and a missing int key gives
	 * 0.
	 */
	public int getShownIndex() {
		return getArguments() != null ? getArguments().getInt("index", 0) : -1;
	}
	
	public int getShownNumber() {
		return getArguments() != null ? getArguments().getInt("number", 0) : -1;
	}
	
	public String getShownCountry() {
		return getArguments() != null ? getArguments().getString("country") : "";
	}
	
	public String getShownContinent() {
		return getArguments() != null ? getArguments().getString("continent") : "";
	}
	
	public String getShownCapital() {
		return getArguments() != null ? getArguments().getString("capital") : "";
	}
	
	public String getShownFull() {
		return getArguments() != null ? getArguments().getString("full") : "";
	}
	
	public String getShownGovernment() {
		return getArguments() != null ? getArguments().getString("government") : "";
	}
	
	public String getShownArea() {
		return getArguments() != null ? getArguments().getString("area") : "";
	}
	
	public String getShownPopulation() {
		return getArguments() != null ? getArguments().getString("population") : "";
	}
	
	public String getShownLanguage() {
		return getArguments() != null ? getArguments().getString("language") : "";
	}
	
	public String getShownCurrency() {
		return getArguments() != null ? getArguments().getString("currency") : "";
	}
	
	public String getShownSVG() {
		return getArguments() != null ? getArguments().getString("svg_name") : "";
	}
	
	public String getShownFlag() {
		return getArguments() != null ? getArguments().getString("flag_name") : "";
	}
	
	public String getShownZoom() {
		return getArguments() != null ? getArguments().getString("zoom") : "";
	}
	
	public int getX() {
		return getArguments() != null ? getArguments().getInt("x") : 0;
	}
	
	public int getY() {
		return getArguments() != null ? getArguments().getInt("y") : 0;
	}

	@Override
	public void onClick(View v) {
		mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		switch (v.getId()) {
		case R.id.position_map:
			Intent intent = new Intent(getActivity(), MapActivity.class);
			intent.putExtra("country", getShownSVG());
			intent.putExtra("zoom", getShownZoom());
        	startActivity(intent);
        	editor.putInt("textzoom", 1);
            editor.apply();
        	TextZoom.setVisibility(View.GONE);
			break;
		case R.id.position_circuit:
			Intent intent2 = new Intent(getActivity(), MapActivity.class);
			intent2.putExtra("country", getShownSVG());
			intent2.putExtra("zoom", getShownZoom());
        	startActivity(intent2);
        	editor.putInt("textzoom", 1);
            editor.apply();
        	TextZoom.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
