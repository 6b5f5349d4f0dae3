/*
 * Runs a map quiz: a WebView shows the bundled map page and the player must tap the country named
 * in the question. The page reports taps through the "Android" JavaScript bridge. WebAppInterface
 * turns a first tap into a pending choice, and a repeated tap or the confirm button into a
 * confirmation message for Handler h. The handler compares the target Country c with the tapped
 * Country cc, records the outcome through c.AddRate, and shows the target's details and flag. The
 * button's label holds the round state: button_prop or button_next starts a new question, and
 * button_podtv confirms the pending choice.
 */
package com.calronix.worldcapital;

import android.annotation.SuppressLint;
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
import android.text.Spannable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.xml.sax.XMLReader;

@SuppressLint("SetJavaScriptEnabled")

public class MapActivity2 extends Activity implements OnClickListener {
	
	/**
	 * Preferences file from which onCreate and the handler read font, units, language and the
	 * Quiz1, Quiz2, Quiz3 and Quiz5 switches.
	 */
	public static final String APP_PREFERENCES = "settings";
	private SharedPreferences mSettings;
	
	public ProgressDialog pd;
	
	TextView mapQuestion;
	TextView mapShow;
	Button mapOk;
	ImageView mapFlag;
	TextView mapCountry;
	TextView mapCapital;
	TextView mapArea;
	TextView mapPopulation;
	LinearLayout mapQuest;
	LinearLayout mapInfo;
	
	String zoom;
	
	WebView webView;
	long svgWidth = 1150;
	long svgHeigth = 680;
	/**
	 * Read from the "Quiz3" key; 1 makes the handler call setuseanim(1) before revealing the right
	 * country, any other value sends setuseanim(0).
	 */
	int useanim = 1;
	/**
	 * Units switch: 1 labels area in R.string.detail_km, any other value in R.string.detail_ml.
	 */
	int koef = 1;
	/**
	 * 1 gives the first question wording, 3 shows the bare bold name, any other value uses the
	 * English wording.
	 */
	int lang = 1;
	/**
	 * Quiz1 picks what findCountry receives on a new question: 'center' when 1, 'stopanim'
	 * otherwise.
	 */
	int quiz1 = 1;
	/**
	 * Quiz2 equal to 1 makes onPageFinished call the page's ReColor().
	 */
	int quiz2 = 1;
	/**
	 * Element id of the last tapped country still awaiting confirmation; "" means nothing is
	 * pending, and onClick resets it for each new question.
	 */
	String lastToast = "";
	
	Html.ImageGetter htmlImageGetter;
	Html.TagHandler htmlTagHandler;
	
	private InterstitialAd interstitial;
		
	/**
	 * The ad is shown only if loading has already completed, so pressing back early just leaves
	 * without an ad.
	 */
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	       interstitial.show();
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean result = true;
	    // Back shows the interstitial (when ready) and then finishes through onBackPressed; every
	    // other key keeps the default handling and its result.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        displayInterstitial();
	        super.onBackPressed();
	    } else {
	        result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
	
	//Подключение к БД
	protected void Execute() {
		// The dialog cannot be cancelled and stays up until PDDWebViewClient.onPageFinished
		// dismisses it, so the quiz controls appear only after the map has loaded.
		pd = new ProgressDialog(this);
		pd.setTitle(getString(R.string.base_load));
		pd.setMessage(getString(R.string.base_wait));
		pd.setCancelable(false);
		pd.show();
		
		webView.getSettings().setJavaScriptEnabled(true);
	    webView.setWebViewClient(new PDDWebViewClient());
	    webView.setWebChromeClient(new WebChromeClient());
	    webView.setBackgroundColor(Color.parseColor("#00ffff"));
        // Exposes WebAppInterface to the page as window.Android; the page's tap reports arrive in
        // showToast.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        
        // Before Jelly Bean the WebView gets a nearly transparent background and software
        // rendering instead of the cyan one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	    	webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		    webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
	    
	    // Загрузка HTML файла
	    webView.post(new Runnable() {
            public void run() {
                webView.loadUrl("file:///android_asset/map.html");
           }
        });
	    
	    // Builds the target country and draws the first question; lang and the HTML helpers must
	    // already be set, which is why onCreate calls Execute only after reading settings.
	    c = new Country(this, 1, false);	                    
	    c.getRandom("", "", "", "", "", 1);
	    
	    // Показ вопроса = название выбранной страны
		try {
			if (lang==1) {
				mapQuestion.setText( Html.fromHtml("Найдите страну <b>" + c.country + "</b>", htmlImageGetter, htmlTagHandler));
			} else if (lang==3) {
				mapQuestion.setText( Html.fromHtml("<b>" + c.country + "</b>", htmlImageGetter, htmlTagHandler));
			} else {
				mapQuestion.setText( Html.fromHtml("Where is <b>" + c.country + "</b>?", htmlImageGetter, htmlTagHandler));
			}
		} catch (IndexOutOfBoundsException e) {
			if (lang==1) {
				mapQuestion.setText("Найдите страну " + c.country);
			} else if (lang==3) {
				mapQuestion.setText(c.country);
			} else {
				mapQuestion.setText("Where is " + c.country + "?");
			}
		}
	    
	    webView.post(new Runnable() {
            public void run() {
                webView.loadUrl("javascript:setstopanim(0);");
           }
        });
	}
	
	protected void onDestroy() {
	    super.onDestroy();
	    pd.dismiss();
	}
	
	//Начало активити
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_map2);
		
		webView = (WebView) findViewById(R.id.webMap);
		
		mapInfo = (LinearLayout) findViewById(R.id.mapInfo);
		mapFlag = (ImageView) findViewById(R.id.mapFlag);
		mapCountry = (TextView) findViewById(R.id.mapCountry);
		mapCapital = (TextView) findViewById(R.id.mapCapital);
		mapArea = (TextView) findViewById(R.id.mapArea);
		mapPopulation = (TextView) findViewById(R.id.mapPopulation);
		
		mapQuest = (LinearLayout) findViewById(R.id.mapQuest);
		mapQuestion = (TextView) findViewById(R.id.mapQuestion);
		mapQuestion.setTextColor(Color.BLACK);
        mapQuestion.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
        mapQuestion.setVisibility(View.GONE);
		
		mapShow = (TextView) findViewById(R.id.mapShow);
		mapShow.setTextColor(Color.BLACK);
        mapShow.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
        mapShow.setVisibility(View.GONE);
		
		mapOk = (Button) findViewById(R.id.mapOK);
		mapOk.setOnClickListener(this);
		mapOk.setText(getString(R.string.button_prop));
        mapOk.setTextColor(Color.BLACK);
        mapOk.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
        mapOk.setVisibility(View.GONE);
		
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        
		mapInfo.setOnClickListener(this);
        		
		// font starts at 1 when the key is absent; values 1 to 4 map to 21, 25, 27 and 30 sp for
		// the question and result lines, and any other value keeps the layout's size.
		int font = 1;				 					// Размер шрифта
		if (mSettings.contains("font")) {
            font = mSettings.getInt("font", 0);
        }
		
		koef = 1;									// Единицы измерения
		if (mSettings.contains("koef")) {
            koef = mSettings.getInt("koef", 1);
        }
		
		switch (font) {
	        case 1:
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
	        default:
	        	break;
        }
		
		useanim = 1;									// Использовать анимацию
		if (mSettings.contains("Quiz3")) {
            useanim = mSettings.getInt("Quiz3", 0);
        }
		
		lang = 1;									// Язык
		if (mSettings.contains("lang")) {
            lang = mSettings.getInt("lang", 1);
        }
		
		quiz1 = 1;
		if (mSettings.contains("Quiz1")) {
            quiz1 = mSettings.getInt("Quiz1", 1);
        }
		
		quiz2 = 1;
		if (mSettings.contains("Quiz2")) {
            quiz2 = mSettings.getInt("Quiz2", 1);
        }
		
		// Resolves an img source name to a drawable resource of this package and gives it its
		// intrinsic size as bounds.
		htmlImageGetter = new Html.ImageGetter() {
		    @Override
		    public Drawable getDrawable(String source) {
		        int id;
		        id = getResources().getIdentifier(source, "drawable", getPackageName());
		        Drawable drawable = getResources().getDrawable(id);
		        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		        return drawable;
		    }
		};
		
		// Leaves tags that Html does not know unhandled, so their text shows without styling.
		htmlTagHandler = new Html.TagHandler() {
			@Override
			public void handleTag(boolean opening, String tag, Editable output,
					XMLReader xmlReader) {
			}
		};

		//Подтверждение ответа
		h = new Handler() {
    	
    	@Override
		public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
	    		case msg1:

	    			// Right and wrong are decided by comparing the country names of the target c
	    			// and the tapped cc.
	    			if(c.country.equals(cc.country)) {
	    					mapShow.setText(getString(R.string.vict_ok));
	    					// The first argument is 1 for a right answer and 0 for a wrong one,
	    					// and the second is 1 both times; both are recorded against c.number.
	    					c.AddRate(1, 1, 0, 0, 0, 0, 0, c.number);       				
	    				} else {
	    					c.AddRate(0, 1, 0, 0, 0, 0, 0, c.number);
	    					
	    					try {
	    						if (lang==1) {
	    							mapShow.setText( Html.fromHtml("Неверно, Вы выбрали <b>" + cc.country + "</b>", htmlImageGetter, htmlTagHandler));
	    						} else if (lang==3) {
	    							mapShow.setText( Html.fromHtml("Falsch!" + "<b>" + cc.country + "</b>.", htmlImageGetter, htmlTagHandler));
	    						} else {
	    							mapShow.setText( Html.fromHtml("No, your selection is wrong, you have chosen <b>" + cc.country + "</b>.", htmlImageGetter, htmlTagHandler));
	    						}	    						
	    					} catch (IndexOutOfBoundsException e) {
	    						if (lang==1) {
	    							mapShow.setText("Неверно, Вы выбрали " + cc.country);
	    						} else if (lang==3) {
	    							mapShow.setText("Falsch!" + cc.country + ".");
	    						} else {
	    							mapShow.setText("No, your selection is wrong, you have chosen " + cc.country + ".");
	    						}
	    					}
	    						    				
	    					// On a wrong answer the page is told to locate the real target by its
	    					// svg_name at c.zoom, after the animation switch is set.
	    					webView.post(new Runnable() {
			                	public void run() {
			                		if (useanim==1) {
			                			webView.loadUrl("javascript:setuseanim(1);");
			                		} else {
			                			webView.loadUrl("javascript:setuseanim(0);");
			                		}
			                		webView.loadUrl("javascript:findCountry('" + c.svg_name + "'," + c.zoom + ");");
			               		}
			                });
	    					
	    					// This local lang shadows the field and is reread from preferences; it
	    					// only chooses which ReLang variant runs, and only when Quiz5 (default
	    					// 1) is 1.
	    					int lang = 1;             //Язык
	    					int showcaptions = 1;
	    					
	    					if (mSettings.contains("Quiz5")) {
	    			            showcaptions = mSettings.getInt("Quiz5", 1);
	    			        }
	    					
	    					if (showcaptions==1) {
	    						if (mSettings.contains("lang")) {
	    				            lang = mSettings.getInt("lang", 1);
	    				        }
		    					
		    					if (lang==1) {
		    						webView.post(new Runnable() {
		            					public void run() {
		            						webView.loadUrl("javascript:ReLang();");
		            					}
		            				});
		    					} 
		    					if (lang==2) {
		    						webView.post(new Runnable() {
		            					public void run() {
		            						webView.loadUrl("javascript:ReLangEN();");
		            					}
		            				});
		    					} 
		    					if (lang==3) {
		    						webView.post(new Runnable() {
		            					public void run() {
		            						webView.loadUrl("javascript:ReLangDE();");
		            					}
		            				});
		    					}
	    					}
	    				}	    		
	    			// Показ информации о стране
	  				if (c!=null) {
	  					try {
	  						mapCountry.setText( Html.fromHtml("<b>" + c.country + "</b>", htmlImageGetter, htmlTagHandler));
	  						if (!c.capital.equals("")) {
	  							mapCapital.setText(Html.fromHtml(getString(R.string.detail_cap) + " <b>" + c.capital + "</b>", htmlImageGetter, htmlTagHandler));
	  	      				} else {
	  	      					mapCapital.setText("");
	  	      				}
	  						if (!c.area.equals("")) {
	  					    	// Area with a fraction is split at the first dot: for "12345.67"
	  					    	// the integer part 12345 is grouped to "12 345" and ".67" is
	  					    	// appended, giving "12 345.67". The part before the dot must parse
	  					    	// as an int.
	  					    	if (c.area.indexOf(".")!=-1) {
	  		      					mapArea.setText(Html.fromHtml(getString(R.string.detail_area) + " <b>" + formatAmount(Integer.parseInt(c.area.substring(0, c.area.indexOf(".")))) + c.area.substring(c.area.indexOf("."), c.area.length()) + "</b> " + ((koef==1) ? getString(R.string.detail_km) : getString(R.string.detail_ml)) + "<sup>2</sup>", htmlImageGetter, htmlTagHandler));
	  					    	} else {
	  					    		mapArea.setText(Html.fromHtml(getString(R.string.detail_area) + " <b>" + formatAmount(Integer.parseInt(c.area)) + "</b> " + ((koef==1) ? getString(R.string.detail_km) : getString(R.string.detail_ml)) + "<sup>2</sup>", htmlImageGetter, htmlTagHandler));
	  					    	}
	  						} else {
	  							mapArea.setText("");
	  						}
	  						if (!c.population.equals("")) {
	  							mapPopulation.setText(Html.fromHtml(getString(R.string.detail_pop) + " <b>" + formatAmount(Integer.parseInt(c.population)) + "</b>", htmlImageGetter, htmlTagHandler));
	  						} else {
	  							mapPopulation.setText("");
	  						}
	  					} catch (IndexOutOfBoundsException e) {
	  						mapCountry.setText(c.country);
	  						if (!c.capital.equals("")) {
	  							mapCapital.setText(getString(R.string.detail_cap) + " " + c.capital);
	  	      				} else {
	  	      					mapCapital.setText("");
	  	      				}
	  						if (!c.area.equals("")) {
	  					    	if (c.area.indexOf(".")!=-1) {
	  		      					mapArea.setText(getString(R.string.detail_area) + " " + formatAmount(Integer.parseInt(c.area.substring(0, c.area.indexOf(".")))) + c.area.substring(c.area.indexOf("."), c.area.length()) + " " + ((koef==1) ? getString(R.string.detail_km) : getString(R.string.detail_ml)) + "2");
	  					    	} else {
	  					    		mapArea.setText(getString(R.string.detail_area) + " " + formatAmount(Integer.parseInt(c.area)) + " " + ((koef==1) ? getString(R.string.detail_km) : getString(R.string.detail_ml)) + "2");
	  					    	}
	  						} else {
		      					mapArea.setText("");  
		      				}
	  						if (!c.population.equals("")) {
	  							mapPopulation.setText(getString(R.string.detail_pop) + " " + formatAmount(Integer.parseInt(c.population)));
	  						} else {
	  							mapPopulation.setText("");
	  						}
	  					}
  						
  						mapCountry.setTextColor(Color.BLACK);
  				        mapCountry.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
  				        
  						mapCapital.setTextColor(Color.BLACK);
  						mapCapital.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
  				        
  						mapArea.setTextColor(Color.BLACK);
  						mapArea.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
  				        
  						mapPopulation.setTextColor(Color.BLACK);
  						mapPopulation.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
  				        
  						// Font levels for the detail lines are 15, 18, 22 and 24 sp, smaller than
  						// the question sizes set in onCreate.
  						mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
  				        
  				        int font = 1;				 					// Размер шрифта
  						if (mSettings.contains("font")) {
  				            font = mSettings.getInt("font", 0);
  				        }
  						
  						switch (font) {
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
  			  	        default:
  			  	        	break;
  			            }
  						// Загрузка флага
  						InputStream ims;
  						Bitmap bitmap = null;
  						try {
  					    	// Loads flags/<flag_name>.png from the assets and rounds its corners
  					    	// with radius 5. If the file cannot be opened, bitmap stays null and
  					    	// the flag view is cleared.
  					    	ims = getAssets().open("flags/" + c.flag_name + ".png");
  					    	Bitmap srcBmp = BitmapFactory.decodeStream(ims);
  					    	bitmap = ImageProcessor.getRoundedCornersImage(srcBmp, 5);
  					    	ims.close();
  						} catch(IOException ex) {
  							bitmap = null;
  						}
  						mapFlag.setImageBitmap(bitmap);
  						mapFlag.setScaleType(ScaleType.FIT_END);
	  				}
      		
	    			// Switching to button_next makes the next button press start a new question
	    			// and makes showToast ignore further map taps.
	    			mapOk.setText(getString(R.string.button_next));		
	    			
	    			webView.post(new Runnable() {
	                    public void run() {
	                        webView.loadUrl("javascript:setstopanim(1);");
	                   }
	                });
	    		
	    		break;
	    	case msg2:
	    		// A first tap on a country only arms confirmation; the answer is checked later by
	    		// msg1.
	    		mapOk.setText(getString(R.string.button_podtv));
	    		break;
    		}
    	}
    };

		Execute();
				
		// Delayed so that layout has measured mapArea, whose height is 0 before layout; the height
		// is then raised by half, for example 40 px to 60 px.
		mapArea.postDelayed(new Runnable() {
            public void run() {
                ViewGroup.LayoutParams prm = mapArea.getLayoutParams();
                prm.height = (int) (mapArea.getHeight()*1.5);
                mapArea.setLayoutParams(prm);
            }
        }, 200);
		
		Intent intent = getIntent();
		country = intent.getStringExtra("country");
		zoom = intent.getStringExtra("zoom");
		
		// The interstitial is requested here so that it may be ready when back is pressed.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");        
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	}
	
	/**
	 * c is the country the player must find; cc is built from the id of the country last tapped on
	 * the map.
	 */
	Country c;
	Country cc;
	
	public class WebAppInterface {
		@JavascriptInterface
	    public void showToast(final String toast) {
			// After an answer is revealed, taps only call setstopanim(1) and nothing else happens.
			if (mapOk.getText().toString().equals(getString(R.string.button_next))) {
		    	webView.post(new Runnable() {
					public void run() {
						webView.loadUrl("javascript:setstopanim(1);");
					}
				});
		    }
			
	        if (!mapOk.getText().toString().equals(getString(R.string.button_next))) {
	        	webView.post(new Runnable() {
					public void run() {
						webView.loadUrl("javascript:setstopanim(0);");
					}
				});
	        	
	        	cc = new Country(MapActivity2.this, toast, true);
	        	        	
        		// The same non-empty id twice in a row confirms: for example, tapping "x" stores
        		// lastToast "x" and shows confirm, and tapping "x" again outlines it in red and
        		// sends msg1. Tapping "y" instead only moves the pending choice to "y". An empty
        		// id does nothing more.
        		if (!toast.equals("") && lastToast.equals(toast)) {
        			webView.post(new Runnable() {
    					public void run() {
    						// Styles the element at index 1 among the children of the tapped
    						// country's node with a red stroke of width 2.
    						webView.loadUrl("javascript:(function() { document.getElementById('" + toast + "').childNodes[1].setAttribute('stroke','red'); })()");
    						webView.loadUrl("javascript:(function() { document.getElementById('" + toast + "').childNodes[1].setAttribute('stroke-width','2'); })()");
    					}
    				});
        			
        			cc = new Country(MapActivity2.this, toast, true);
        			h.sendEmptyMessage(msg1);
        		} else if (!toast.equals("")) {
        			
        			h.sendEmptyMessage(msg2);
        			lastToast = toast;
        		}
	        }
	    }
		
		@JavascriptInterface
		public void showLog(String toast) {
		}
	}
	
	private class PDDWebViewClient extends WebViewClient {
		/**
		 * Runs ReLangDel and optionally ReColor on the loaded page, then reveals the controls
		 * hidden in onCreate and dismisses the load dialog.
		 */
		public void onPageFinished(WebView view, String url) {
			webView.post(new Runnable() {
            	public void run() {
            		webView.loadUrl("javascript:ReLangDel();");
           		}
            });
			
			if (quiz2==1) {
				webView.post(new Runnable() {
	            	public void run() {
	            		webView.loadUrl("javascript:ReColor();");
	           		}
	            });
			}
			
			mapOk.setVisibility(View.VISIBLE);
			mapQuestion.setVisibility(View.VISIBLE);
			mapShow.setVisibility(View.VISIBLE);
			
			pd.dismiss();
        }
    }
	
	/**
	 * Opening a tag leaves a zero-length SPAN_MARK_MARK span at the current end. Closing it finds
	 * the latest such mark of the same class, removes it, and applies span from the mark to the
	 * end. For "<x>ab</x>", the mark sits at 0 and the span covers 0 to 2. If no mark is found,
	 * where stays at the length and nothing is applied.
	 */
	void processSpan(boolean opening, Editable output, Object span) {
	    int where = output.length();
	 
	    if(opening) {
	        output.setSpan(span, where, where, Spannable.SPAN_MARK_MARK);
	    } else {
	 
	        Object[] objs = output.getSpans(0, where, span.getClass());
	 
	        if (objs.length > 0) {
	            for (int i = objs.length-1; i >= 0; i--) {
	                if (output.getSpanFlags(objs[i]) == Spannable.SPAN_MARK_MARK) {
	                    where = output.getSpanStart(objs[i]);
	                    output.removeSpan(objs[i]);
	                    break;
	                }
	            }
	        }
	 
	        if (where != output.length()) {
	            output.setSpan(span, where, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	    }
	}
	
	/**
	 * Uses the default locale's pattern with a space as grouping separator, so 1234567 becomes "1
	 * 234 567".
	 */
	public static String formatAmount(int amount) {
	    DecimalFormat formatter = new DecimalFormat();
	    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    symbols.setGroupingSeparator(' ');
	    formatter.setDecimalFormatSymbols(symbols);
	    return formatter.format(amount);
	}
	
	String country;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
		
	// Сообщения для Handler
	
	final int msg1 = 0; // Подтверждение ответа
    final int msg2 = 1; // Показ кнопки подтверждения
    final int msg3 = 2;
    
    Handler h;
    
	@Override
	public void onClick(View v) {
		// Every click first calls the page's ReLangDel().
		webView.post(new Runnable() {
        	public void run() {
        		webView.loadUrl("javascript:ReLangDel();");
       		}
        });
		
		Intent intent;
	    switch (v.getId()) {
	      // Opens PositionActivity for the current target, passing its number and svg_name with
	      // vict set to 1.
	      case R.id.mapInfo:
	    	intent = new Intent();
	        intent.setClass(this, PositionActivity.class);
	        intent.putExtra("vict", 1);
	        intent.putExtra("index", c.number);
	        intent.putExtra("svgname", c.svg_name);
	        startActivityForResult(intent, 1);
	        break;
	      case R.id.mapOK:  
	        // The button starts as button_prop, so the first press draws a new target even before
	        // any answer. New questions clear lastToast, the result line, the details and the
	        // flag.
	        if (mapOk.getText().toString().equals(getString(R.string.button_next)) || mapOk.getText().toString().equals(getString(R.string.button_prop))) {
	        	c.getRandom("", "", "", "", "", 1);
	        	  
	        	lastToast = "";
	        	
	        	// Показ вопроса = название выбранной страны
	        	try {
	    			if (lang==1) {
	    				mapQuestion.setText( Html.fromHtml("Найдите страну <b>" + c.country + "</b>", htmlImageGetter, htmlTagHandler));
	    			} else if (lang==3) {
	    				mapQuestion.setText( Html.fromHtml("<b>" + c.country + "</b>", htmlImageGetter, htmlTagHandler));
	    			} else {
	    				mapQuestion.setText( Html.fromHtml("Where is <b>" + c.country + "</b>?", htmlImageGetter, htmlTagHandler));
	    			}
	    		} catch (IndexOutOfBoundsException e) {
	    			if (lang==1) {
	    				mapQuestion.setText("Найдите страну " + c.country);
	    			} else if (lang==3) {
	    				mapQuestion.setText(c.country);
	    			} else {
	    				mapQuestion.setText("Where is " + c.country + "?");
	    			}
	    		}
	        	  
	    		mapShow.setText("");
	    		
	    		mapCountry.setText("");
	    		mapCapital.setText("");
	    		mapArea.setText("");
	    		mapPopulation.setText("");
	    		
	    		mapFlag.setImageBitmap(null);
	    		
	    		mapOk.setText(getString(R.string.button_prop));
	    		
	    		webView.post(new Runnable() {
	                public void run() {
	                    webView.loadUrl("javascript:setstopanim(0);");
	                    if (quiz1==1) {
	                    	webView.loadUrl("javascript:findCountry('center',0);");
	                    } else {
	                    	webView.loadUrl("javascript:findCountry('stopanim',0);");
	                    }
	               }
	            });
	      	}
	      	      	
	        // This cannot fire in the same click as the block above, because that block has just
	        // set the label to button_prop.
	        if (mapOk.getText().toString().equals(getString(R.string.button_podtv))) {  
	        	h.sendEmptyMessage(msg1);
		  	}
	        
	        // msg1 is handled only after onClick returns, so this clearing runs first and the
	        // handler's result text survives.
	        mapShow.setText("");
	        break;
	    }
	}
}
