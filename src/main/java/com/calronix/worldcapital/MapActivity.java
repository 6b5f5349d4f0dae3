/*
 * Shows a world map page from the app's assets in a WebView and overlays a panel with details for
 * whichever country the page reports. onCreate binds the views, reads the animation and unit
 * settings, builds the Handler and reads the requested country and zoom before calling Execute,
 * which configures the WebView and loads the page behind a progress dialog. When loading ends,
 * PDDWebViewClient sends script calls that locate the country and set animation and language, then
 * fills the panel for it. Page script calls showToast on the bridge thread, and that method passes
 * work to the UI thread through the Handler by message code. Tapping the panel opens
 * PositionActivity for the country in field c.
 */
package com.calronix.worldcapital;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.xml.sax.XMLReader;

public class MapActivity extends Activity implements View.OnClickListener {
	
	WebView webView;
	LinearLayout mapInfo;
	ImageView mapFlag;
	TextView mapCapital, mapArea, mapPopulation, mapCountry;
	
	/**
	 * Same preference file name as PlzzzActivity uses, so both read and write one store.
	 */
	public static final String APP_PREFERENCES = "settings";
	private SharedPreferences mSettings;
	Handler h;
	Button btn1;
	public ProgressDialog pd; 
	
	long svgWidth=1150;
	long svgHeigth=680;
	/**
	 * Read from the "Quiz3" setting and passed to the page's setuseanim on load.
	 */
	int useanim=1;
	/**
	 * Read from the "koef" setting; 1 picks the kilometre label for area, any other value the mile
	 * label.
	 */
	int koef=1;
	
	/**
	 * Country whose details the panel shows; replaced by showToast and by onPageFinished.
	 */
	Country c;
	
	/**
	 * Name last sent by the page, compared on each showToast call to toggle the panel.
	 */
	String lastToast="";
	
	/**
	 * Handler codes: msg1 fills and shows the panel from c, msg2 hides it and clears lastToast.
	 */
	final int msg1 = 0;
	final int msg2 = 1;
	
	/**
	 * Registered on the WebView under the name "Android", so page script reaches it as
	 * Android.showToast.
	 */
	public class WebAppInterface {

		 /**
		  * Runs on the WebView's bridge thread rather than the UI thread, so views are only
		  * touched via h. Example: tapping country X twice shows the panel, then hides it and
		  * resets lastToast, so a third tap shows it again.
		  */
		 @JavascriptInterface
		 public void showToast(String toast) {
			 if (lastToast.equals(toast)) h.sendEmptyMessage(msg2);
			 else {
				 c = new Country(MapActivity.this, toast, true);
				 h.sendEmptyMessage(msg1);
				 lastToast=toast;
			 }
			 
		 }
		
		public void showLog(String toast) {
		 }
	}
	
	String country;
	/**
	 * Both come from the launching intent; zoom is inserted into a script call without quotes, so
	 * it is taken as a script expression.
	 */
	String zoom;

    /**
     * The progress dialog cannot be cancelled by the user; it is dismissed by onPageFinished or
     * onDestroy.
     */
    protected void Execute() {

        pd = new ProgressDialog(this);
        pd.setTitle(getString(R.string.base_load));

        pd.setMessage(getString(R.string.base_wait));
        pd.setCancelable(false);
        pd.show();
        
        
		// Required because every later command to the page is sent as a javascript: URL.
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setBackgroundColor(Color.parseColor("#00ffff"));
		
		webView.setWebViewClient(new PDDWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		webView.addJavascriptInterface(new WebAppInterface(), "Android");
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Posting defers the load until the view's message queue runs, after onCreate has
		// finished.
		webView.post(new Runnable() { 
            public void run() {
            	webView.loadUrl("file:///android_asset/map.html"); 
            }
        }); 
	
    }
    
    @Override
    protected void onDestroy(){
               // pd is always set here because onCreate always calls Execute.
               super.onDestroy();
               pd.dismiss();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_map);
				
		webView = (WebView)findViewById(R.id.webMap);
		mapInfo = (LinearLayout)findViewById(R.id.mapInfo);
		mapFlag = (ImageView)findViewById(R.id.mapFlag);

		mapCountry = (TextView)findViewById(R.id.mapCountry);
		mapCapital = (TextView)findViewById(R.id.mapCapital);
		mapArea = (TextView)findViewById(R.id.mapArea);
		mapPopulation = (TextView)findViewById(R.id.mapPopulation);
		
	    mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		
		// When "Quiz3" is absent the animation stays on (1).
		useanim=1;
        if (mSettings.contains("Quiz3")) {
        	useanim =mSettings.getInt("Quiz3", 0);
        }
		
		koef=1;
        if (mSettings.contains("koef")) {
        	koef =mSettings.getInt("koef", 1);
        }
		
		mapInfo.setOnClickListener(this);
		// INVISIBLE keeps the panel's space, and it takes no taps until msg1 makes it visible.
		mapInfo.setVisibility(View.INVISIBLE);
		
		// Created on the UI thread, so handleMessage runs there and may update views. It must
		// exist before Execute, since the page-load callback sends to it.
		h= new Handler() {
	        @Override
	        public void handleMessage(Message msg) {	            
	            switch (msg.what) {

	            case msg1:

	            	// A null country or an empty name leaves the panel as it was.
	            	if (c!=null && !c.country.equals("")) {
	            		
	            		// Turns an img source name into a drawable resource of this package, sized
	            		// to its intrinsic bounds.
	            		final Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {
	            		    public Drawable getDrawable(String source) {
	            		    	int resId = getResources().getIdentifier(source, "drawable", getPackageName());
	            		    	Drawable ret = getResources().getDrawable(resId);
	            		    	  ret.setBounds(0, 0, ret.getIntrinsicWidth(), ret.getIntrinsicHeight());
	            		    	return ret;
	            		    }
	            		};
	            		
	            		Html.TagHandler htmlTagHandler = new Html.TagHandler() {

	            		    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
	            		    }
	            		};
	            		
	            		// Any IndexOutOfBoundsException thrown while building the HTML text falls
	            		// back to the same values as plain text.
	            		try {
	            			
	            			mapCountry.setText(Html.fromHtml("<b>"+c.country+"</b>", htmlImageGetter, htmlTagHandler));
	            			if (!c.capital.equals("")) mapCapital.setText(Html.fromHtml(getString(R.string.detail_cap)+" <b>"+c.capital+"</b>", htmlImageGetter, htmlTagHandler));
		            		else mapCapital.setText("");
		            		if (!c.area.equals("")) 
		            		{
		            			// The integer part gets grouped and the decimal tail is appended
		            			// as is: "1234567.89" gives "1 234 567.89".
		            			if (c.area.indexOf(".")!=-1) mapArea.setText(Html.fromHtml(getString(R.string.detail_area)+" <b>"+formatAmount(Integer.parseInt(c.area.substring(0, c.area.indexOf("."))))+c.area.substring(c.area.indexOf("."), c.area.length())+"</b> "+(koef==1?getString(R.string.detail_km):getString(R.string.detail_ml))+"<sup>2</sup>", htmlImageGetter, htmlTagHandler));
		            			else mapArea.setText(Html.fromHtml(getString(R.string.detail_area)+" <b>"+formatAmount(Integer.parseInt(c.area))+"</b> "+(koef==1?getString(R.string.detail_km):getString(R.string.detail_ml))+"<sup>2</sup>", htmlImageGetter, htmlTagHandler));
		            		}
		            		else mapArea.setText("");
		            		// Population is parsed as an int and grouped, e.g. "83000000" gives
		            		// "83 000 000".
		            		if (!c.population.equals("")) mapPopulation.setText(Html.fromHtml(getString(R.string.detail_pop)+" <b>"+formatAmount(Integer.parseInt(c.population))+"</b>", htmlImageGetter, htmlTagHandler));
		            		else mapPopulation.setText("");
	            		} catch (IndexOutOfBoundsException e) {
	            			
	            			mapCountry.setText(c.country);
	            			if (!c.capital.equals("")) mapCapital.setText(getString(R.string.detail_cap)+" "+c.capital);
		            		else mapCapital.setText("");
		            		if (!c.area.equals("")) 
		            		{
		            			if (c.area.indexOf(".")!=-1) mapArea.setText(getString(R.string.detail_area)+" "+formatAmount(Integer.parseInt(c.area.substring(0, c.area.indexOf("."))))+c.area.substring(c.area.indexOf("."), c.area.length())+" "+(koef==1?getString(R.string.detail_km):getString(R.string.detail_ml))+"2");
		            			else mapArea.setText(getString(R.string.detail_area)+" "+formatAmount(Integer.parseInt(c.area))+" "+(koef==1?getString(R.string.detail_km):getString(R.string.detail_ml))+"2");
		            		}
		            		else mapArea.setText("");
		            		if (!c.population.equals("")) mapPopulation.setText(getString(R.string.detail_pop)+" "+formatAmount(Integer.parseInt(c.population)));
		            		else mapPopulation.setText("");	            			
	            		}
	            		
	            		// Black text with a one-pixel white shadow on all four lines.
	            		mapCountry.setTextColor(Color.BLACK);
		            	mapCountry.setShadowLayer(1, 1, 1, Color.WHITE);
	            		mapCapital.setTextColor(Color.BLACK);
		            	mapCapital.setShadowLayer(1, 1, 1, Color.WHITE);
	            		mapArea.setTextColor(Color.BLACK);
		            	mapArea.setShadowLayer(1, 1, 1, Color.WHITE);
	            		mapPopulation.setTextColor(Color.BLACK);
		            	mapPopulation.setShadowLayer(1, 1, 1, Color.WHITE);
		            	
	            		// When "font" is absent the size is 15 sp; values outside 1 to 4 leave the
	            		// current sizes unchanged.
	            		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
	            		int font=1;
						if (mSettings.contains("font")) {
				            font =mSettings.getInt("font", 0);
				        }
						
						switch (font) {
							case 1: 
								{
				            		mapCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);	
				            		mapCapital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				            		mapArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				            		mapPopulation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				            		
								};break;
							case 2: 
								{
									mapCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);	
				            		mapCapital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				            		mapArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				            		mapPopulation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				            		
								};break;
							case 3: 
								{
				            		mapCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);	
				            		mapCapital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				            		mapArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				            		mapPopulation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				            		
								};break;
							case 4: 
								{
				            		mapCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);	
				            		mapCapital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				            		mapArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				            		mapPopulation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				            		
								};break;
						}
	            		
	                    
	            		InputStream ims = null;
	            		Bitmap flagBitmap = null;
	            		try {
	            			
	            			// Loads flags/<flag_name>.png from assets and rounds its corners with
	            			// radius 5; if opening fails the flag image is cleared.
	            			ims = getAssets().open("flags/"+c.flag_name+".png");
	            			flagBitmap=ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
							
	            			ims.close();
	            		}
	            		catch(IOException ex)
	            		{
	            			flagBitmap = null;
	            		}
	            		mapFlag.setImageBitmap(flagBitmap);
	            		mapFlag.setScaleType(ImageView.ScaleType.FIT_END);

	            		// The panel was INVISIBLE until now, so it takes taps only after c has
	            		// been shown.
	            		mapInfo.setVisibility(View.VISIBLE);
	            	}
	            	
	                break;
	                
	            case msg2:
	                // Clearing lastToast means the next tap on the same country shows the panel
	                // instead of toggling it off.
	                mapInfo.setVisibility(View.INVISIBLE);
	                lastToast="";
	                break;
	            }
	        }
	    };
	    
	    
	    // Must be read before Execute, because onPageFinished builds script calls from country and
	    // zoom.
	    Intent intent = getIntent();
	    country = intent.getStringExtra("country");
	    zoom = intent.getStringExtra("zoom");
		
	   
	    // After 200 ms, once layout has measured it, the area line is made 1.5 times taller, e.g.
	    // 41 px becomes 61 (the cast truncates 61.5).
	    mapArea.postDelayed(new Runnable() {
	        public void run() {
	            
	            ViewGroup.LayoutParams params = mapArea.getLayoutParams();

	            
	            params.height=(int)(mapArea.getHeight()*1.5);
	            mapArea.setLayoutParams(params); 
	            
	        }
	    }, 200L);
	    
	   Execute();
	   
	}
	
	/**
	 * Uses the default locale's pattern and symbols with a space as grouping separator: 1234567
	 * gives "1 234 567".
	 */
	public static String formatAmount(int param) {
	    DecimalFormat formatter = new DecimalFormat();
	    DecimalFormatSymbols dfs=new DecimalFormatSymbols();
	    dfs.setGroupingSeparator(' ');
	    formatter.setDecimalFormatSymbols(dfs);

	    return formatter.format(param);
	}
	
	/**
	 * Opening places a zero-length SPAN_MARK_MARK marker at the end of output. Closing finds the
	 * newest such marker of the same class, removes it and spans markup from its start to the
	 * current end. If the marker sits at 5 and text reaches 12, the span covers 5 to 12. With no
	 * marker found, where stays at the end and nothing is applied.
	 */
	void processSpan(boolean opening, Editable output, Object markup) {
	    int where = output.length();
	    if (opening) {
	        // opening tag 
	        output.setSpan(markup, where, where, Spannable.SPAN_MARK_MARK);
	    } else {
	        // closing tag
	        Object[] spans = output.getSpans(0, where, markup.getClass());
	        if (spans.length > 0) {
	            for (int i = spans.length - 1; i >= 0; i--) {
	                if (output.getSpanFlags(spans[i]) == Spannable.SPAN_MARK_MARK) {
	                    where = output.getSpanStart(spans[i]);
	                    output.removeSpan(spans[i]);
	                    break;
	                }
	            }
	        }
	        if (where != output.length()) {
	            output.setSpan(markup, where, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	    }
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The panel is only tappable after msg1 made it visible with a non-null c; result code 1 is
	 * the request code.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mapInfo:
			{             
				Intent intent = new Intent();intent.setClass(this, PositionActivity.class);
				intent.putExtra("index", c.number);
				intent.putExtra("vict", 1);
				intent.putExtra("svgname", c.svg_name);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
		
	}
	
	private class PDDWebViewClient extends WebViewClient {
    	@Override
    	public void onPageFinished(WebView view, String url) {
    	
    		// Order matters: animation stops when the target is "center", the animation setting is
    		// applied, findCountry runs with the quoted name and raw zoom, then stopping is turned
    		// off again.
    		webView.post(new Runnable() { 
    	         public void run() {
    	        	 if (country.equals("center")) webView.loadUrl("javascript:setstopanim(1);");
    	        	 else webView.loadUrl("javascript:setstopanim(0);");
    	        	 if (useanim==1) webView.loadUrl("javascript:setuseanim(1);");
    	        	 else webView.loadUrl("javascript:setuseanim(0);");
    	        	 webView.loadUrl("javascript:findCountry('"+country+"',"+zoom+");");
    	        	 webView.loadUrl("javascript:setstopanim(0);");
    	         }
    	     });
    		
    		
			// When "Quiz5" is absent or 1, the "lang" setting picks ReLang (1), ReLangEN (2) or
			// ReLangDE (3); other values send no language call.
			int q5=1;
			if (mSettings.contains("Quiz5")) {
	        	q5 =mSettings.getInt("Quiz5", 1);
	        }					
	        if (q5==1) {
	        	int language=1;
	        	if (mSettings.contains("lang")) {
	                language =mSettings.getInt("lang", 1);
	            }
	        	
	        	if (language==1) webView.post(new Runnable() { 
	   	         public void run() {
	        		 webView.loadUrl("javascript:ReLang();");
	   	         }
	   	     });
	        	if (language==2) webView.post(new Runnable() { 
		   	         public void run() {
		        		 webView.loadUrl("javascript:ReLangEN();");
		   	         }
		   	     });
	        	if (language==3) webView.post(new Runnable() { 
		   	         public void run() {
		        		 webView.loadUrl("javascript:ReLangDE();");
		   	         }
		   	     });
	        }
    		// Shows the requested country's panel right after load without setting lastToast, so a
    		// first page tap on it does not hide it.
    		c = new Country(MapActivity.this, country, true);
    		h.sendEmptyMessage(msg1);
    		
    		pd.dismiss();
    	}
    }
	
}
