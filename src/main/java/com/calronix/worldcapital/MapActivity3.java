/*
 * Runs a map quiz screen: a WebView loads a bundled map page, the activity tells the page through
 * JavaScript URLs to find a randomly chosen country, and four buttons offer that country's name
 * plus three other random picks. Execute starts the page load; when it finishes, the WebView
 * client calls init, which picks the round, sends the find call and labels the buttons. onClick
 * scores the answer through Country.AddRate, reveals the info panel that the Handler fills from
 * the shared field c, and the OK button starts the next round by calling init again. Preferences
 * from the "settings" file are read in onCreate before the load starts.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.KeyEvent;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;

import org.xml.sax.XMLReader;

/**
 * Shared state: c is the country of the current round, replaced on each init call, and read by the
 * Handler, onClick and the JavaScript calls; every view field is bound in onCreate and used
 * afterwards.
 */
public class MapActivity3 extends Activity implements View.OnClickListener {

	Country c;
	Country cc;

	TextView mapCountry;
	TextView mapCapital;
	TextView mapArea;
	TextView mapPopulation;
	ImageView mapFlag;
	LinearLayout mapInfo;
	LinearLayout mapQuest;
	LinearLayout mapButton;
	TextView mapQuestion;
	TextView mapShow;
	/**
	 * Created and told to load in onCreate; displayInterstitial shows it only once loading has
	 * finished, so a press before then shows nothing.
	 */
	private InterstitialAd interstitial;
	WebView webView;
	
	
	
	/**
	 * isLoaded guards show(), so the ad appears only when its load has already completed.
	 */
	public void displayInterstitial() {
  	  if (interstitial.isLoaded()) {
  	    interstitial.show();
  	  }
  	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back shows the interstitial if it is ready and then finishes the screen through
	    // onBackPressed; returning true stops the key from also reaching the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	       displayInterstitial();
	       super.onBackPressed();
	       return true; 
	    } else { 
	    return super.onKeyDown(keyCode, event); 
	    }
	 }

	
	long svgWidth = 1150;
	long svgHeigth = 680;
	String country;
	String zoom;
	/**
	 * 1 makes init call setuseanim(1) in the page, any other value setuseanim(0); read from the
	 * "Quiz3" preference, default 1.
	 */
	int useanim=1;
	/**
	 * 1 selects the detail_km unit string for area, any other value detail_ml; read from the
	 * "koef" preference, default 1.
	 */
	int koef = 1;
	Html.ImageGetter htmlImageGetter;
	Html.TagHandler htmlTagHandler;
	
	/**
	 * When 1, the page's ReColor script runs after each page load; read from the "Quiz2"
	 * preference.
	 */
	int quiz2=1;
	String lastToast = "";
	
    public static final String APP_PREFERENCES = "settings";
    private SharedPreferences mSettings;
    /**
     * 1 gives the Russian question, 3 an empty question, anything else English; read from the
     * "lang" preference, default 1.
     */
    int lang;
    Handler h;
    /**
     * Message codes for h; only msg1 has a case in its switch, which rebuilds the info panel.
     */
    final int msg1 = 0;
    final int msg2 = 1;
    final int msg3 = 2;
    
    
    public ProgressDialog pd;
	/**
	 * The dialog is not cancelable and stays up until onPageFinished dismisses it, so the user
	 * cannot touch the quiz before the map page is ready. JavaScript must be on before the load
	 * because every later step talks to the page through javascript: URLs.
	 */
	protected void Execute() {
		pd = new ProgressDialog(this);
		pd.setTitle(getString(R.string.base_load));
		pd.setMessage(getString(R.string.base_wait));
		pd.setCancelable(false);
		pd.show();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.parseColor("#00ffff"));
		webView.setWebViewClient(new PDDWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// The page can reach this object under the name Android.
		webView.addJavascriptInterface(new WebAppInterface(), "Android");
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		// Below Jelly Bean, the background is set to an almost transparent colour, and the view is
		// drawn in software.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The load is posted so it runs from the message queue after the current onCreate work,
		// not inside it.
		webView.post(new Runnable() {
			@Override
	          public void run() {
				webView.loadUrl("file:///android_asset/map.html");
	          }
	     });
	}
	
	
	/**
	 * Drives each round's start: once map.html has loaded it removes the dialog, prepares a round
	 * with init and then shows the answer buttons.
	 */
	private class PDDWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			pd.dismiss();
			init();
			mapButton.setVisibility(View.VISIBLE);
			webView.post(new Runnable() {
				@Override
		          public void run() {
					// ReLangDel is also posted inside init; both run after the find calls that
					// init posts earlier in the queue.
					webView.loadUrl("javascript:ReLangDel();");
		          }
		     });
			
			// Recolouring runs only when the Quiz2 preference is 1; with any other value the page
			// keeps its own colours.
			if(quiz2 == 1) 
			{
				webView.post(new Runnable() {
					@Override
			          public void run() {
						webView.loadUrl("javascript:ReColor();");
			          }
			     });
			}
		}
	}
	
	public class WebAppInterface {
        public void showLog(String text) {
        }

        @JavascriptInterface
        public void showToast(String message) {
        }
    }
	
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // закрываем ProgressDialog
        pd.dismiss();
    }
	
	
	
	
	/**
	 * Starts a round: picks the answer country into c, posts the script calls that show it on the
	 * map, and fills the four answer buttons. Called from onPageFinished and from the OK button.
	 */
	void init() {
		
		webView.post(new Runnable() {
			@Override
	          public void run() {
				webView.loadUrl("javascript:ReLangDel();");
	          }
	     });
		
		c = new Country(this, 1, false);
		// The round's country comes from this call; the three wrong options below are picked after
		// it because they need c.svg_name.
		c.getRandom("", "", "", "", "", 2);

		webView.post(new Runnable() {
			@Override
	          public void run() {
				if (useanim == 1) 
				{
					webView.loadUrl("javascript:setuseanim(1);");
				} else
				{
					webView.loadUrl("javascript:setuseanim(0);");
				}
				
				webView.loadUrl("javascript:setstopanim(0);");
				// svg_name is placed inside single quotes and zoom is added without quotes, so
				// svg_name must not contain a single quote and zoom must be a valid script
				// expression.
				webView.loadUrl("javascript:findCountry('" + c.svg_name + "',"+ c.zoom +
						");");
	
				webView.loadUrl("javascript:setstopanim(1);");
	          }
	     });
		// The question text is chosen here, but the last line of this method hides mapQuestion.
		if (lang == 1)
		{
			mapQuestion.setText("Что это за страна?");
		} else if (lang == 3)
		{
			mapQuestion.setText("");
		} else
		{
			mapQuestion.setText("What country is it?");
		}
        Random rnd = new Random();
        Country mas[] = new Country[4];
        mas[0] = new Country(this, 1, false);
        // Each later pick receives c.svg_name and the svg_name values of the picks before it as
        // its first arguments, so the three picks get progressively more names passed in.
        mas[0].getRandom(c.svg_name, "","","","", -1);
        mas[1] = new Country(this, 1, false);
        mas[1].getRandom(c.svg_name, mas[0].svg_name,"","","", -1);
        mas[2] = new Country(this, 1, false);
        mas[2].getRandom(c.svg_name, mas[0].svg_name, mas[1].svg_name,"","", -1);
        // The correct country starts in the last slot and is moved by the shuffle below.
        mas[3] = c;
        
        //Перемешиваем и выводим
        for (int i = 0; i <= 3; i++) {
           Country tmp = mas[i];
           int rndindex = rnd.nextInt(3) + 1;   
           mas[i] = mas[rndindex];
           mas[rndindex] = tmp;
         }
        
        
        // Button text alone decides right or wrong in onClick, which compares it with c.country.
        btnAnswer1.setText(mas[0].country);
        btnAnswer2.setText(mas[1].country);
        btnAnswer3.setText(mas[2].country);
        btnAnswer4.setText(mas[3].country);
        // Resetting the backgrounds clears the correct and wrong highlights left by the previous
        // round, and re-enabling the buttons undoes the lock set after an answer.
        btnAnswer1.setBackgroundResource(R.drawable.button_vict_answ1);
        btnAnswer2.setBackgroundResource(R.drawable.button_vict_answ1);
        btnAnswer3.setBackgroundResource(R.drawable.button_vict_answ1);
        btnAnswer4.setBackgroundResource(R.drawable.button_vict_answ1);
        btnAnswer1.setEnabled(true);
        btnAnswer2.setEnabled(true);
        btnAnswer3.setEnabled(true);
        btnAnswer4.setEnabled(true);
        
        mapQuestion.setVisibility(View.GONE);
	}
	
    Button btn1;
    
    Button btnOK;

    Button btnAnswer1;
    Button btnAnswer2;
    Button btnAnswer3;
    Button btnAnswer4;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // The no-title window feature must be requested before setContentView, or the call
		  // throws.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_map3);
		
		webView = (WebView) findViewById(R.id.webMap);
		
		mapInfo = (LinearLayout) findViewById(R.id.mapInfo);
		mapButton = (LinearLayout) findViewById(R.id.mapButton);
		mapFlag = (ImageView) findViewById(R.id.mapFlag);
		mapCountry = (TextView) findViewById(R.id.mapCountry);
		mapCapital = (TextView) findViewById(R.id.mapCapital);
		mapArea = (TextView) findViewById(R.id.mapArea);
		mapPopulation = (TextView) findViewById(R.id.mapPopulation);
		btnOK = (Button) findViewById(R.id.btnOK);
		// The activity is the click listener for OK, the info panel and all four answers; onClick
		// tells them apart by view id.
		btnOK.setOnClickListener(this);
		// OK stays hidden until an answer has been given.
		btnOK.setVisibility(View.GONE);
		
		mapInfo.setOnClickListener(this);
		
		mapQuest = (LinearLayout) findViewById(R.id.mapQuest);
		mapQuestion = (TextView) findViewById(R.id.mapQuestion);
		mapShow = (TextView) findViewById(R.id.mapShow);
		
		btnAnswer1 = (Button) findViewById(R.id.btnAnswer1);
		btnAnswer2 = (Button) findViewById(R.id.btnAnswer2);
        btnAnswer3 = (Button) findViewById(R.id.btnAnswer3);
        btnAnswer4 = (Button) findViewById(R.id.btnAnswer4);
        btnAnswer1.setOnClickListener(this);
    	btnAnswer2.setOnClickListener(this);
    	btnAnswer3.setOnClickListener(this);
    	btnAnswer4.setOnClickListener(this);

    	mapQuestion.setTextColor(Color.BLACK);
        mapQuestion.setShadowLayer(1, 1, 1, Color.WHITE);

    	mapShow.setTextColor(Color.BLACK);
        mapShow.setShadowLayer(1, 1, 1, Color.WHITE);

        btnOK.setTextColor(Color.BLACK);
        btnOK.setShadowLayer(1, 1, 1, Color.WHITE);
        
        btnAnswer1.setTextColor(Color.BLACK);
        btnAnswer1.setShadowLayer(1, 1, 1, Color.WHITE);
        
        btnAnswer2.setTextColor(Color.BLACK);
        btnAnswer2.setShadowLayer(1, 1, 1, Color.WHITE);
        
        btnAnswer3.setTextColor(Color.BLACK);
        btnAnswer3.setShadowLayer(1, 1, 1, Color.WHITE);
        
        btnAnswer4.setTextColor(Color.BLACK);
        btnAnswer4.setShadowLayer(1, 1, 1, Color.WHITE);

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        int font=0;
        // A missing "font" key means size 1, while a stored value outside 1 to 4 matches no case
        // below and leaves the layout's sizes.
        if(mSettings.contains("font"))
        {
        	font = mSettings.getInt("font", 0);
        } else
        {
        	font=1;
        }
        
        
if(mSettings.contains("koef"))
{
	koef = mSettings.getInt("koef", 1);
} else
{
	koef=1;
}
        
        switch(font)
        {
        case 1:
            // Question and reveal text use 21, 25, 27 or 30 sp for font values 1 to 4.
            mapQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            mapShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
	      break;
         case 2:
             mapQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
             mapShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
      	break;
         case 3:
             mapQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
             mapShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
      	break;
         case 4:
             mapQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
             mapShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
      	break;
        }
        
        
      // All preferences are read before Execute, because init, which runs once the page has
      // loaded, uses useanim and lang, and onPageFinished uses quiz2.
      if(mSettings.contains("Quiz3"))
      {
      	useanim = mSettings.getInt("Quiz3", 0);
      } else
      {
    	  useanim=1;
      }
      if(mSettings.contains("Quiz2"))
      {
      	quiz2 = mSettings.getInt("Quiz2", 1);
      } else
      {
		  quiz2=1;
      }
      if(mSettings.contains("lang"))
      {
      	lang = mSettings.getInt("lang", 1);
      } else
      {
    	  lang=1;
      }
//и назначаем ImageGetter  для текста и тег handler
       h = new Handler() {
	        public void handleMessage(Message msg) {
	          // процess incoming messages here
	          switch (msg.what) {
	          case msg1:
	      		  // Without a round in progress there is nothing to show, and the message is
	      		  // ignored.
	      		  if (c != null)
	      		  {
			      	   Html.ImageGetter htmlImageGetter = new Html.ImageGetter() 
			       	   {
			        	   @Override
			        	   public Drawable getDrawable(String source) {
			        	   int id;
			        	   // getIdentifier returns 0 for an unknown name and getDrawable then
			        	   // throws, so any img source in the HTML must name an existing drawable.
			        	   id = getResources().getIdentifier(source, "drawable", getPackageName());
			        	   Drawable d = getResources().getDrawable(id);
			        	   d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
			        	   return d;
			        	   }
			       	   };
			       	   Html.TagHandler htmlTagHandler = new Html.TagHandler() 
			       	   {
			      	    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			      	    }
			       	   };
		        	
				      try 
				      {
				           // Country name in bold; capital, area and population each get a label
				           // from string resources, and each empty value clears its line.
				           mapCountry.setText(Html.fromHtml("<b>" + c.country + "</b>", htmlImageGetter, htmlTagHandler));
				           
				           if (! c.capital.equals(""))
				            	 {
				            		 	mapCapital.setText(Html.fromHtml(getString(R.string.detail_cap) + " <b>" + c.capital + "</b>", htmlImageGetter, htmlTagHandler));
				            	 } else
				            	 {
				            	 		mapCapital.setText("");
				            	 }
				            	 
				            	 if (! c.area.equals(""))
				            	 {
				            		     // A decimal area keeps its fraction as written and groups
				            		     // only the integer part, e.g. "1234.5" gives
				            		     // formatAmount(1234) plus ".5"; with grouping by three
				            		     // that is "1 234.5". The value must be numeric before the
				            		     // point, since Integer.parseInt is applied to it.
				            		     if (c.area.indexOf(".") != -1)
				            		     {
				            		    	 mapArea.setText(Html.fromHtml(getString(R.string.detail_area) + " <b>" + formatAmount(Integer.parseInt(c.area.substring(0,c.area.indexOf("."))))+c.area.substring(c.area.indexOf("."), c.area.length()) + "</b> " + (koef==1 ? getString(R.string.detail_km) : getString(R.string.detail_ml)) + "<sup>2</sup>", htmlImageGetter, htmlTagHandler));

				            		     } else
				            		     {
				            		    	 mapArea.setText(Html.fromHtml(getString(R.string.detail_area) + " <b>" + formatAmount(Integer.parseInt(c.area)) + "</b> " + (koef==1 ? getString(R.string.detail_km) : getString(R.string.detail_ml)) + "<sup>2</sup>", htmlImageGetter, htmlTagHandler));
				            		     }
				            	 } else
				            	 {
				            		 mapArea.setText("");
				            	 }
				            	 
				            	 if (! c.population.equals(""))
				            	 {
				            		 // population must be a whole number that fits an int, because
				            		 // it is parsed with Integer.parseInt.
				            		 mapPopulation.setText(Html.fromHtml(getString(R.string.detail_pop) + " <b>" + formatAmount(Integer.parseInt(c.population)) + "</b>", htmlImageGetter, htmlTagHandler));
				            	 } else
				            	 {
				            		 mapPopulation.setText("");
				            	 }
							   
							}
							catch(java.lang.IndexOutOfBoundsException e)
							{
								// Fallback when building the HTML throws
								// IndexOutOfBoundsException: the same lines as plain text, with
								// "2" written after the unit instead of a superscript.
								mapCountry.setText(c.country);
						           if (! c.capital.equals(""))
						            	 {
						            		 	mapCapital.setText(getString(R.string.detail_cap) + " " + c.capital);
						            	 } else
						            	 {
						            	 		mapCapital.setText("");
						            	 }
						            	 
						            	 if (! c.area.equals(""))
						            	 {

						            		 if (c.area.indexOf(".") != -1)
						            		 {
								            		 mapArea.setText(getString(R.string.detail_area) + " " + formatAmount(Integer.parseInt(c.area.substring(0,c.area.indexOf("."))))+c.area.substring(c.area.indexOf("."), c.area.length()) + " " + (koef==1 ? getString(R.string.detail_km) : getString(R.string.detail_ml)) + "2");
						            		 } else
						            		 {
						            			 mapArea.setText(getString(R.string.detail_area) + " " + formatAmount(Integer.parseInt(c.area)) + " " + (koef==1 ? getString(R.string.detail_km) : getString(R.string.detail_ml)) + "2");
						            		 }
						            	 } else
						            	 {
						            		 mapArea.setText("");
						            	 }
						            	 
						            	 if (! c.population.equals(""))
						            	 {
						            		 mapPopulation.setText(getString(R.string.detail_pop) + " " + formatAmount(Integer.parseInt(c.population)));
						            	 } else
						            	 {
						            		 mapPopulation.setText("");
						            	 }
							}

				
				mapCountry.setTextColor(Color.BLACK);
				mapCountry.setShadowLayer(1, 1, 1, Color.WHITE);
		        mapCapital.setTextColor(Color.BLACK);
		        mapCapital.setShadowLayer(1, 1, 1, Color.WHITE);
		        mapArea.setTextColor(Color.BLACK);
		        mapArea.setShadowLayer(1, 1, 1, Color.WHITE);
		        mapPopulation.setTextColor(Color.BLACK);
		        mapPopulation.setShadowLayer(1, 1, 1, Color.WHITE);      
		

	            // Font is read again here from the preferences; the info lines use their own size
	            // scale of 15, 18, 22 or 24 sp for values 1 to 4.
	            mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
	            int font=0;
	            if(mSettings.contains("font"))
	            {
	            	font = mSettings.getInt("font", 0);
	            } else
	            {
	            	font=1;
	            }
			        switch(font)
			        {
	                case 1:
	                	mapCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	                    mapCapital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	                    mapArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	                    mapPopulation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	    	      break;
	             case 2:
	            	 mapCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		                mapCapital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		                mapArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		                mapPopulation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	          	break;
	             case 3:
	            	 mapCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		                mapCapital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		                mapArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		                mapPopulation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
	          	break;
	             case 4:
	            	 mapCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		                mapCapital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		                mapArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		                mapPopulation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
	          	break;
	            }
					Bitmap bmp;
					InputStream istr;
			        try {
			         	// Flags are loaded from the assets folder as flags/<flag_name>.png and
			         	// given rounded corners with radius 5 by ImageProcessor.
			         	istr = getAssets().open("flags/" + c.flag_name + ".png");
			            bmp = BitmapFactory.decodeStream(istr);
			            
			            bmp = ImageProcessor.getRoundedCornersImage(bmp, 5);
			            istr.close();
			        } catch (IOException e) {
			        	// On a failed open the bitmap is null, and setImageBitmap(null) clears the
			        	// flag view rather than keeping the last country's flag.
			        	bmp=null;
			        }
			        mapFlag.setImageBitmap(bmp);
			        
			        mapFlag.setScaleType(ImageView.ScaleType.FIT_END);
	      		  }
	          break;
	          }
	        }
	      };
	// The Handler must exist before this call, since a click can send msg1 as soon as the buttons
	// appear.
	Execute();
	
// After 200 ms, by which time layout is expected to have measured the view, the area line is made
// half again as tall, e.g. 40 px becomes 60 px; it runs once.
mapArea.postDelayed(new Runnable() {
  @Override
  public void run() {
          ViewGroup.LayoutParams lp = mapArea.getLayoutParams();
          lp.height = (int) (mapArea.getHeight()*1.5);
          mapArea.setLayoutParams(lp);
  }
}, 200);

			
            Intent intent = getIntent();
    		country = intent.getStringExtra("country");
    		zoom = intent.getStringExtra("zoom");

    		//Reklama
    		interstitial = new InterstitialAd(this);
    		// The ad starts loading here so it has time to be ready when back is pressed.
    		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    		AdRequest adRequest = new AdRequest.Builder()
    				.build();
    		// Begin loading your interstitial.
    		interstitial.loadAd(adRequest);

	}
	
	/**
	 * Formats with the default locale pattern but a space as grouping separator; where the pattern
	 * groups by three, 1234567 becomes "1 234 567".
	 */
	public static String formatAmount(int num) {

	    // Decimal format  
	    DecimalFormat decimalFormat = new DecimalFormat();
	     
	    // Decimal format symbol
	    DecimalFormatSymbols decimalFormateSymbol = new DecimalFormatSymbols();
	    decimalFormateSymbol.setGroupingSeparator(' ');
	     
	    decimalFormat.setDecimalFormatSymbols(decimalFormateSymbol);
	    String cost = decimalFormat.format(num);

	    return cost;
	}
	
	
	/**
	 * Turns an opening and closing tag pair into one span. On opening, a zero-length marker span
	 * is placed at the current end; on closing, the most recently added span of the same class
	 * with MARK_MARK flags is removed, and span is applied from its start to the current end, e.g.
	 * marker at 5 and length 9 gives a span over 5 to 9.
	 */
	void processSpan(boolean opening, Editable output, Object span) {
		int len = output.length();
		if (opening) {
			output.setSpan(span, len, len, Spanned.SPAN_MARK_MARK);
		} else {
			Object[] objs = output.getSpans(0, len, span.getClass());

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

			// If no marker was found, or the tag pair enclosed no text, where equals len and no
			// span is added.
			if (where != len) {
				output.setSpan(span, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.map, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onClick(View v) {
		
		// Every click first runs this shared prelude: page labels, HTML helpers and an info-panel
		// refresh, whichever view was clicked.
		int showCaptions=1;
		if (mSettings.contains("Quiz5"))
		{
			showCaptions = mSettings.getInt("Quiz5", 1);
		} else
		{
			showCaptions = 1;
		}
		
		// Page labels are switched only when the "Quiz5" preference is 1 or missing; lang 1, 2 and
		// 3 select the ReLang, ReLangEN and ReLangDE scripts, and other values post nothing.
		if (showCaptions == 1)
		{
			int langu = 1;
			if(mSettings.contains("lang"))
			{
			langu = mSettings.getInt("lang", 1);
			} else
			{
				langu = 1;
			}
			
			
			if(langu==1)
			{
				webView.post(new Runnable() {
					@Override
			          public void run() {
						webView.loadUrl("javascript:ReLang();");
			          }
			     });
			}
			if(langu==2)
			{
				webView.post(new Runnable() {
					@Override
			          public void run() {
						webView.loadUrl("javascript:ReLangEN();");
			          }
			     });
			}
			if(langu==3)
			{
				webView.post(new Runnable() {
					@Override
			          public void run() {
						webView.loadUrl("javascript:ReLangDE();");
			          }
			     });
			}
		}
		
		
		
		// These field helpers follow the same rules as the local ones built in the Handler, which
		// uses its own copies.
		htmlImageGetter = new Html.ImageGetter() 
    	{
     	   @Override
     	   public Drawable getDrawable(String source) {
     	   int id;
     	   id = getResources().getIdentifier(source, "drawable", getPackageName());
     	   Drawable d = getResources().getDrawable(id);
     	   d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
     	   return d;
     	   }
    	};
    	htmlTagHandler = new Html.TagHandler() 
    	{
   	    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
   	    }
    	};

	   // The message is queued, not handled at once, so for the OK case the Handler runs after
	   // init has replaced c and fills the panel with the new round's country.
	   h.sendEmptyMessage(msg1);
	   
	   Intent intent;
		switch (v.getId()) {
		// Opens the position screen for the current country with request code 1, passing its
		// number and svg_name.
		case R.id.mapInfo:
			   intent = new Intent();
			   intent.setClass(this, PositionActivity.class);
			   intent.putExtra("vict", 1);
			   intent.putExtra("index", c.number);
			   intent.putExtra("svgname", c.svg_name);
			   startActivityForResult(intent, 1);
			break;
        case R.id.btnAnswer1:
        	// Right when the button text equals c.country: it turns roundrect3 and AddRate gets 1
        	// as its first argument. Wrong: it turns roundrect2, AddRate gets 0, and every other
        	// button whose text equals c.country is shown as roundrect3. The third argument is 1
        	// in both cases.
        	if (btnAnswer1.getText().toString().equals(c.country))
        	{
        		   btnAnswer1.setBackgroundResource(R.drawable.roundrect3);
        		   	c.AddRate(1, 0, 1, 0, 0, 0, 0, c.number);
        	} 
        	else
        	{
        		c.AddRate(0, 0, 1, 0, 0, 0, 0, c.number);
        		btnAnswer1.setBackgroundResource(R.drawable.roundrect2);
        		   if (btnAnswer2.getText().toString().equals(c.country))
        		   {
        			   btnAnswer2.setBackgroundResource(R.drawable.roundrect3);
        		   }
        		   if (btnAnswer3.getText().toString().equals(c.country))
        		   {
        			   btnAnswer3.setBackgroundResource(R.drawable.roundrect3);
        		   }
        		   if (btnAnswer4.getText().toString().equals(c.country))
        		   {
        			   btnAnswer4.setBackgroundResource(R.drawable.roundrect3);
        		   }

        	}
        	
        	   // Revealing the info panel and OK and disabling all four answers allows only one
        	   // answer per round; the later answer cases repeat this same sequence.
        	   mapShow.setVisibility(View.VISIBLE);
        	   mapInfo.setVisibility(View.VISIBLE);
        	   btnOK.setText(getString(R.string.button_contin));
        	   btnOK.setVisibility(View.VISIBLE);
        	   btnAnswer1.setEnabled(false);
        	   btnAnswer2.setEnabled(false);
        	   btnAnswer3.setEnabled(false);
        	   btnAnswer4.setEnabled(false);
			break;
        case R.id.btnAnswer2:
        	if (btnAnswer2.getText().toString().equals(c.country))
        	{
        		   btnAnswer2.setBackgroundResource(R.drawable.roundrect3);
        		   	c.AddRate(1, 0, 1, 0, 0, 0, 0, c.number);
        	} 
        	else
        	{
        		c.AddRate(0, 0, 1, 0, 0, 0, 0, c.number);
        		btnAnswer2.setBackgroundResource(R.drawable.roundrect2);
        		   if (btnAnswer1.getText().toString().equals(c.country))
        		   {
        			   btnAnswer1.setBackgroundResource(R.drawable.roundrect3);
        		   }
        		   if (btnAnswer3.getText().toString().equals(c.country))
        		   {
        			   btnAnswer3.setBackgroundResource(R.drawable.roundrect3);
        		   }
        		   if (btnAnswer4.getText().toString().equals(c.country))
        		   {
        			   btnAnswer4.setBackgroundResource(R.drawable.roundrect3);
        		   }

        	}
        	
        	   mapShow.setVisibility(View.VISIBLE);
        	   mapInfo.setVisibility(View.VISIBLE);
        	   btnOK.setText(getString(R.string.button_contin));
        	   btnOK.setVisibility(View.VISIBLE);
        	   btnAnswer1.setEnabled(false);
        	   btnAnswer2.setEnabled(false);
        	   btnAnswer3.setEnabled(false);
        	   btnAnswer4.setEnabled(false);
			break;
        case R.id.btnAnswer3:
        	if (btnAnswer3.getText().toString().equals(c.country))
        	{
        		   btnAnswer3.setBackgroundResource(R.drawable.roundrect3);
        		   	c.AddRate(1, 0, 1, 0, 0, 0, 0, c.number);
        	} 
        	else
        	{
        		c.AddRate(0, 0, 1, 0, 0, 0, 0, c.number);
        		btnAnswer3.setBackgroundResource(R.drawable.roundrect2);
        		   if (btnAnswer1.getText().toString().equals(c.country))
        		   {
        			   btnAnswer1.setBackgroundResource(R.drawable.roundrect3);
        		   }
        		   if (btnAnswer2.getText().toString().equals(c.country))
        		   {
        			   btnAnswer2.setBackgroundResource(R.drawable.roundrect3);
        		   }
        		   if (btnAnswer4.getText().toString().equals(c.country))
        		   {
        			   btnAnswer4.setBackgroundResource(R.drawable.roundrect3);
        		   }

        	}
        	
        	   mapShow.setVisibility(View.VISIBLE);
        	   mapInfo.setVisibility(View.VISIBLE);
        	   btnOK.setText(getString(R.string.button_contin));
        	   btnOK.setVisibility(View.VISIBLE);
        	   btnAnswer1.setEnabled(false);
        	   btnAnswer2.setEnabled(false);
        	   btnAnswer3.setEnabled(false);
        	   btnAnswer4.setEnabled(false);
			break;
        case R.id.btnAnswer4:
        	if (btnAnswer4.getText().toString().equals(c.country))
        	{
        		   btnAnswer4.setBackgroundResource(R.drawable.roundrect3);
        		   	c.AddRate(1, 0, 1, 0, 0, 0, 0, c.number);
        	} 
        	else
        	{
        		c.AddRate(0, 0, 1, 0, 0, 0, 0, c.number);
        		btnAnswer4.setBackgroundResource(R.drawable.roundrect2);
        		   if (btnAnswer1.getText().toString().equals(c.country))
        		   {
        			   btnAnswer1.setBackgroundResource(R.drawable.roundrect3);
        		   }
        		   if (btnAnswer2.getText().toString().equals(c.country))
        		   {
        			   btnAnswer2.setBackgroundResource(R.drawable.roundrect3);
        		   }
        		   if (btnAnswer3.getText().toString().equals(c.country))
        		   {
        			   btnAnswer3.setBackgroundResource(R.drawable.roundrect3);
        		   }

        	}
        	
        	   mapShow.setVisibility(View.VISIBLE);
        	   mapInfo.setVisibility(View.VISIBLE);
        	   btnOK.setText(getString(R.string.button_contin));
        	   btnOK.setVisibility(View.VISIBLE);
        	   btnAnswer1.setEnabled(false);
        	   btnAnswer2.setEnabled(false);
        	   btnAnswer3.setEnabled(false);
        	   btnAnswer4.setEnabled(false);
			break;
        case R.id.btnOK:
        	   // init must run before the panel is hidden again; it starts the new round,
        	   // re-enables the answers and hides the question.
        	   init();
        	   
        	   mapButton.setVisibility(View.VISIBLE);
        	   btnOK.setVisibility(View.GONE);
        	   mapShow.setVisibility(View.GONE);
        	   // INVISIBLE keeps the info panel's layout space, so the screen does not shift when
        	   // the panel reappears after the next answer.
        	   mapInfo.setVisibility(View.INVISIBLE);
        	   break;
        }
	}

}
