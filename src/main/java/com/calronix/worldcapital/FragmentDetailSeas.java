/*
 * Shows one sea's detail screen: a picture, name, ocean, area, depth and a list of bordering
 * countries with flag icons. A static factory copies a Seas record's fields into the argument
 * Bundle, and the getShown getters read them back, so the screen is built from those arguments
 * plus the shared "settings" preferences. onCreateView inflates the layout, loads the image from
 * assets, fills the text views through Html.fromHtml, then applies font size and units from
 * preferences. On a configuration change the locale is reapplied from preferences and the view is
 * rebuilt by calling onCreateView again into the existing root.
 */
package com.calronix.worldcapital;

import android.content.Context;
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
import android.text.Spannable;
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
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class FragmentDetailSeas extends Fragment implements View.OnClickListener{
	private SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "settings";
	TextView SeaPosition;
	TextView OceanPosition;
	TextView AreaPosition;
	TextView GlubPosition;
	TextView CountryPosition;
	TextView NumberPosition;
	
	ImageView ImagePosition;
	Bitmap shownBitmap;
	/**
	 * Unit switch read from the "koef" preference in onCreateView; 1 selects the detail_km and
	 * detail_m strings, any other value detail_ml and detail_fut.
	 */
	int koef=1;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Stays "ru" when no "lang" preference exists; a stored 1 gives "ru", 3 gives "de", and
		// every other value "en".
		String lang = "ru";
		mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		if (mSettings.contains("lang")) {
			if (mSettings.getInt("lang", 1) == 1) lang = "ru";
			else if (mSettings.getInt("lang", 1) == 3) lang = "de";
			else lang = "en";
		}
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		Log.i("Lang change", "Locale=" + locale);

		// Pushes the new locale into the base context's resources so getString in the rebuilt view
		// returns that language's strings.
		getActivity().getBaseContext().getResources().updateConfiguration(config, null);

		// Clears the current root and inflates a fresh layout into it, so every text is reloaded
		// with the new locale; getView must be non-null here, so this only works once the view
		// exists.
		ViewGroup vg = (ViewGroup) getView();
		vg.removeAllViewsInLayout();
		View view = onCreateView(getActivity().getLayoutInflater(), vg, null);
		vg.addView(view);
	}
	
	/**
	 * Formats an integer with a space as the grouping separator; under a three-digit grouping
	 * pattern 1234567 becomes "1 234 567". Callers pass only the integer part and append any
	 * decimals themselves.
	 */
	public static String formatAmount(int num) {
		DecimalFormat df = new DecimalFormat();
	    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	    dfs.setGroupingSeparator(' ');
	    df.setDecimalFormatSymbols(dfs);
	    return df.format(num);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_seas, container, false);
		
		mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		// Reset before reading so a missing preference means 1 rather than a value left from an
		// earlier call.
		koef = 1;
		if (mSettings.contains("koef")) {
			koef = mSettings.getInt("koef", 1);
		}
		
		shownBitmap = null;
		InputStream ims = null;
		    try {
		        // The image path is "seas/" plus the stored image name; an IOException while
		        // opening or reading shows the launcher icon instead.
		        ims = getActivity().getAssets().open("seas/"+getShownImage_name());
		        shownBitmap = BitmapFactory.decodeStream(ims);
		        shownBitmap=ImageProcessor.getBoxImage(shownBitmap);
		        ims.close();
		    }
		    catch(IOException ex) {
		    	
		    	shownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		        }
		ImagePosition = (ImageView) view.findViewById(R.id.position_flag);
		ImagePosition.setImageBitmap(shownBitmap);
		ImagePosition.setScaleType(ImageView.ScaleType.FIT_CENTER);
		NumberPosition = (TextView)view.findViewById(R.id.position_number);
		SeaPosition = (TextView)view.findViewById(R.id.position_sea);
        OceanPosition = (TextView)view.findViewById(R.id.position_ocean);
        AreaPosition = (TextView)view.findViewById(R.id.position_area);
        GlubPosition = (TextView)view.findViewById(R.id.position_glub);
        CountryPosition = (TextView)view.findViewById(R.id.position_country);
        
        // Resolves each img src in the HTML below to an asset under "flags/", sized to 70% of the
        // launcher icon's width and 50% of its height; a missing flag yields the launcher icon
        // with zero bounds, so it takes no space.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
    		
    		@Override
    		public Drawable getDrawable(String source) {
    			Drawable d;
    			try {
	    			InputStream ims = getActivity().getAssets().open("flags/"+source);
	    			d = Drawable.createFromStream(ims, null);
	    			d.setBounds(0, 0, (int)(0.7*getActivity().getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicWidth()), (int)(0.5*getActivity().getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight()));
	    			ims.close();
    			}catch(IOException ex) {
    				int resID = getActivity().getResources().getIdentifier("ic_launcher" , "drawable", getActivity().getPackageName());
    				d = getActivity().getResources().getDrawable(resID);
    				d.setBounds(0, 0, 0, 0);
    				}
    			return d;
    		}
    	};
    	Html.TagHandler tagHandler = new Html.TagHandler() {
			
			@Override
			public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			}
		};
        
        
        NumberPosition = (TextView)view.findViewById(R.id.position_number);
        
        try{
        
        SeaPosition.setText(Html.fromHtml("<b>"+getShownSea()+"</b>", imgGetter, tagHandler));
    	
    	OceanPosition.setText(Html.fromHtml("<b>"+getShownOcean()+"</b>", imgGetter, tagHandler));
    	
    	// Only the text before the first '.' goes through formatAmount and the rest is appended as
    	// is, so "12345.6" shows as "12 345.6", followed by the unit and a superscript 2.
    	if (getShownArea().indexOf(".")!=-1)
    		AreaPosition.setText(Html.fromHtml(getString(R.string.detail_area)+" <b>"+formatAmount(Integer.parseInt(getShownArea().substring(0, getShownArea().indexOf(".")))) + getShownArea().substring(getShownArea().indexOf("."),getShownArea().length())+"</b> " +(koef==1? getString(R.string.detail_km):getString(R.string.detail_ml))+"<sup>2</sup>", imgGetter, tagHandler));
    	else
    		AreaPosition.setText(Html.fromHtml(getString(R.string.detail_area)+" <b>"+formatAmount(Integer.parseInt(getShownArea()))+"</b> " +(koef==1? getString(R.string.detail_km):getString(R.string.detail_ml))+"<sup>2</sup>", imgGetter, tagHandler));
    	
    	
    	// Depth must parse as a whole number; it is grouped the same way and followed by the
    	// koef-selected length unit.
    	GlubPosition.setText(Html.fromHtml(getString(R.string.detail_glub)+" <b>"+formatAmount(Integer.parseInt(getShownGlub()))+"</b> "+(koef==1? getString(R.string.detail_m):getString(R.string.detail_fut)), imgGetter, tagHandler));
        	
    	}
    	catch(IndexOutOfBoundsException e){
    		
    		// If building the HTML throws IndexOutOfBoundsException, the same values are set as
    		// plain text without bold, and the square sign becomes a plain "2".
    		SeaPosition.setText(""+getShownSea());
    		
    		OceanPosition.setText(""+getShownOcean());
    		
    		if (getShownArea().indexOf(".")!=-1)
        		AreaPosition.setText(getString(R.string.detail_area)+" "+formatAmount(Integer.parseInt(getShownArea().substring(0, getShownArea().indexOf(".")))) +
        				getShownArea().substring(getShownArea().indexOf("."),getShownArea().length())+" "+(koef==1?getString(R.string.detail_km):getString(R.string.detail_ml))+"2");
        	else
        		AreaPosition.setText(getString(R.string.detail_area)+" "+formatAmount(Integer.parseInt(getShownArea()))+" "+(koef==1?getString(R.string.detail_km):getString(R.string.detail_ml))+"2");
    		
    		
        	
        	GlubPosition.setText(getString(R.string.detail_glub)+" "+formatAmount(Integer.parseInt(getShownGlub()))+" "+(koef==1?getString(R.string.detail_m):getString(R.string.detail_fut)));
            	
    	}
    	
    	
    	// Country codes are separated by ';'
    	ArrayList<String> stat = new ArrayList<String>();
    	// Each pass cuts off up to and including the next ';' (or the whole rest), strips the ';'
    	// and stores the code; "ab;cd" gives "ab" then "cd", and a trailing ';' adds no entry
    	// because the loop stops once s is empty.
    	String s = getShownCountries(),ss;
    	while (!s.equals("")){
    		
    		ss = s.substring(0,s.indexOf(";")!=-1?s.indexOf(";")+1:s.length());
    		s = s.substring(ss.length());
    		ss = ss.replace(";", "");
    		stat.add(ss);
    	}
    	
    	ss = "";
		for (int i=0;i<stat.size();i++){
			Country c = new Country(getActivity(), stat.get(i));
			  // A code whose Country lookup gives an empty name is skipped; others become a flag
			  // image named code plus ".png", then the bold name and a line break.
			  ss+=!c.country.equals("")?"&nbsp<img src="+stat.get(i)+".png>&nbsp<b>"+c.country+"</b><br>":"";
		}
		  // The heading is added only when at least one country produced a line, so an empty list
		  // leaves the view blank.
		  ss=!ss.equals("")?getString(R.string.detail_countr)+" <br>"+ss:"";
		  try{
			  CountryPosition.setText(Html.fromHtml(ss, imgGetter, tagHandler));
		  }
		  catch(IndexOutOfBoundsException e){}
		  
		// Defaults to 1 (18sp) when no preference exists; 2, 3 and 4 give 22, 24 and 27sp, and any
		// other stored value keeps the layout's own sizes.
		int font=1;
		if (mSettings.contains("font")) {
			font = mSettings.getInt("font", 0);
		}
		switch (font){
			case 1:
				NumberPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				SeaPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				OceanPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				AreaPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				GlubPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				CountryPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			    break;
			case 2:
				NumberPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
				SeaPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
				OceanPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
				AreaPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
				GlubPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
				CountryPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
			    break;
			case 3:
				NumberPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
				SeaPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
				OceanPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
				AreaPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
				GlubPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
				CountryPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			break;
			
			case 4:
				NumberPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,27);
				SeaPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,27);
				OceanPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,27);
				AreaPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,27);
				GlubPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,27);
				CountryPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,27);
			break;
		}
		// Make the area line taller once it has been laid out
		AreaPosition.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Runs after a 200 ms delay and sets the height to 1.5 times the measured height,
				// so 40 px becomes 60 px.
				ViewGroup.LayoutParams params = AreaPosition.getLayoutParams();
				params.height = (int)(1.5*AreaPosition.getHeight());
				AreaPosition.setLayoutParams(params);
			}
		}, 200);
			
		
		// Shows the number2 value passed to newInstance, or -1 when the fragment has no arguments.
		NumberPosition.setText(""+getShownNumber());
		NumberPosition.setTextColor(Color.BLACK);
   
		return view;
	}

	@Override
    public void onClick(View v) {
        
    }
	
	/**
	 * Pairs an opening and a closing tag into one span: opening leaves a zero-length
	 * SPAN_MARK_MARK marker of kind at the current end. Closing scans backward for the latest such
	 * marker of the same class, removes it and spans kind from its start to the current end; with
	 * no marker, or nothing appended since, no span is set.
	 */
	void processSpan(
            boolean opening, Editable output, Object kind) {
        int where = output.length();
        if (opening) {
            output.setSpan(kind, where, where, Spannable.SPAN_MARK_MARK);
        } else {
            Object[] objs = output.getSpans(0, where, kind.getClass());

            if (objs.length > 0) {
                for (int i = objs.length -1; i >= 0; i--)
                    if (output.getSpanFlags(objs[i])
                        == Spannable.SPAN_MARK_MARK) {
                        where = output.getSpanStart(objs[i]);
                        output.removeSpan(objs[i]);
                        break;
                    }
            }

            if (where != output.length()) {
                output.setSpan(kind, where, output.length(),
                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
	
	public FragmentDetailSeas() {
    }

	/**
	 * Loads the Seas record for number and copies its text fields into the arguments; the "number"
	 * key holds number2, while number only selects the record.
	 */
	public static FragmentDetailSeas newInstance(Context context,int index, int number,int number2) {
        FragmentDetailSeas f = new FragmentDetailSeas();

        // Supply index input as an argument.
        Seas c=new Seas(context,number,true);
        
        
        Bundle args = new Bundle();

        args.putInt("index", index);
        args.putInt("number", number2);
        args.putString("sea", c.sea);
        args.putString("area", c.area);
        args.putString("countries", c.countries);
        args.putString("glub", c.glub);
        args.putString("image_name", c.image_name);
        args.putString("ocean", c.ocean);
        f.setArguments(args);

        return f;
    }

    /**
     * Each getter returns -1 or an empty string when no arguments were set; with arguments but a
     * missing key, ints read as 0 and strings as null.
     */
    public int getShownIndex() {
        return getArguments() != null ? getArguments().getInt("index", 0) : -1;
    }
	
    public int getShownNumber() {
        return getArguments() != null ? getArguments().getInt("number", 0) : -1;
    }
	
    public String getShownSea() {
        return getArguments() != null ? getArguments().getString("sea") : "";
    }
    
    public String getShownArea() {
        return getArguments() != null ? getArguments().getString("area") : "";
    }
    
    public String getShownCountries() {
        return getArguments() != null ? getArguments().getString("countries") : "";
    }
    
    public String getShownGlub() {
        return getArguments() != null ? getArguments().getString("glub") : "";
    }
    
    public String getShownOcean() {
        return getArguments() != null ? getArguments().getString("ocean") : "";
    }
    
    public String getShownImage_name() {
        return getArguments() != null ? getArguments().getString("image_name") : "";
    }
}
