/*
 * Loads the record with a given number from the countries table into public fields that list rows
 * read directly. The constructor stores the context, creates a DBHelper and calls readDB at once,
 * so every field is filled, or left at its default, before the object is returned. readDB reads
 * the "lang" and "koef" settings from the "settings" preferences. "lang" chooses which name column
 * to read and "koef" decides whether two values are rescaled. Each text blob is passed through
 * xor.decrypt, and the cursor, database and helper are closed before readDB returns.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class Seas {
	public static final String APP_PREFERENCES = "settings";
	private static SharedPreferences mSettings;
	
	public static int count = 102;

	/**
	 * Name read from country_rus, country_de or country_en, depending on the "lang" setting; it
	 * stays empty if no row matches.
	 */
	public String sea = "";
	/**
	 * Numeric forms of glub and area, parsed before any koef rescaling, so they keep the stored
	 * values; both become 0.0 if either string fails to parse.
	 */
	public Double glubd=0.0, aread =0.0;
	public int realnumber;
	
	private DBHelper dbHelper;
	Context context;
	public String image_name = "";
	/**
	 * The id given to the constructor; readDB selects the rows whose number column equals it.
	 */
	public int number;
	public String area = "";
	public String glub = "";
	/**
	 * Text from the currency_rus column; SeasAdapter splits it on semicolons into flag image
	 * names.
	 */
	public String countries = "";
	/**
	 * Set from a string resource chosen by the continenti column; it stays empty for values
	 * outside 1 to 5.
	 */
	public String ocean = "";
	
	
	
	Xor xor = new Xor();

	 public Seas(Context ctx, int id, boolean orientatuon) {
		 context = ctx;
		 dbHelper = new DBHelper(context);
		 number = id;
		 readDB(id, orientatuon);
		 
	 }
	    
	    /**
	     * Selects the rows whose number equals num. If several rows match, the fields end up
	     * holding the last row's values, since each pass of the loop overwrites them; if none
	     * match, they keep their defaults.
	     */
	    void readDB(int num, boolean orientatuon) {
	    	
	    	try
	        {
	    		 mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

	        	SQLiteDatabase db = dbHelper.getWritableDatabase();
	        	String sel = "number = "+num;
	        	int countryColIndex= 1;
	        	int flag_nameColIndex,continentColIndex;
	        	int areaColIndex,popColIndex,currencyColIndex;
	        	// Both settings default to 1 when the key is absent. lang 1 picks country_rus, 3
	        	// picks country_de and any other value country_en; only koef 2 turns on the
	        	// rescaling below.
	        	int lang = 1,koef=1;
	    		if (mSettings.contains("koef")) {
	    			koef = mSettings.getInt("koef", 1);
	    		}
	    		Cursor c = null;

	    		if (mSettings.contains("lang")) {
	    			lang = mSettings.getInt("lang", 1);
	    		}

	    		c = db.query("countries", null, sel, null, null, null, null);
	    		if (c.moveToFirst()) {
	    			if (lang == 1) {
	    				countryColIndex = c
	    						.getColumnIndex("country_rus");
	    				
	    				continentColIndex = c
	    						.getColumnIndex("continenti");
	    			} else if (lang == 3) {
	    				countryColIndex = c
	    						.getColumnIndex("country_de");
	    				
	    				continentColIndex = c
	    						.getColumnIndex("continenti");
	    			} else {
	    				countryColIndex = c
	    						.getColumnIndex("country_en");
	    				
	    				continentColIndex = c
	    						.getColumnIndex("continenti");
	    			}

	    			flag_nameColIndex = c.getColumnIndex("flag_name");

	    			areaColIndex = c.getColumnIndex("area");
	    			

	    			popColIndex = c.getColumnIndex("population");
	    			currencyColIndex = c.getColumnIndex("currency_rus");
	    				
	    			
	    			do {
	    				// Values 1 to 5 each pick one ocean string; any other value leaves ocean
	    				// as it was.
	    				switch (c.getInt(continentColIndex)) {
	    				case 1:
	    					ocean = (context.getResources().getString(R.string.text_oc_a));
	    					break;
	    				case 2:
	    					ocean = (context.getResources().getString(R.string.text_oc_t));
	    					break;
	    				case 3:
	    					ocean = (context.getResources().getString(R.string.text_oc_u));
	    					break;
	    				case 4:
	    					ocean = (context.getResources().getString(R.string.text_oc_i));
	    					break;
	    				case 5:
	    					ocean = (context.getResources().getString(R.string.text_oc_s));
	    					break;
	    				}
	    				if (lang == 1) {
	    				sea = xor.decrypt(c.getBlob(countryColIndex),"country_rus");
	    				}
	    				else if (lang == 3) {
	    					sea = xor.decrypt(c.getBlob(countryColIndex),"country_de");
	    				} else {
	    					sea = xor.decrypt(c.getBlob(countryColIndex),"country_en");
	    				}
    					// Each blob goes to xor.decrypt with the name of the column it came from
    					// as the second argument.
    					countries =xor.decrypt(c.getBlob(currencyColIndex),"currency_rus");
	    				image_name = c.getString(flag_nameColIndex);
	    				area = xor.decrypt(c.getBlob(areaColIndex),"area");
	    				glub = xor.decrypt(c.getBlob(popColIndex),"population");
	    				
	    				// Both parses share one try, so if area fails after glub succeeded, glubd
	    				// is reset to 0 as well.
	    				try {
	    					glubd = Double.parseDouble(glub);
	    					aread = Double.parseDouble(area);
	    					}
	    					catch(NumberFormatException nfe) {
	    					glubd = 0.;
	    					aread = 0.;
	    					}
	    				
	    				    
	    					      					// A value with a decimal point keeps two decimals:
	    					      					// "12.5" gives rint(4101.0)/100 = 41.01. A whole
	    					      					// value is rounded: "100" gives 328.
	    					      					// A value that is not a number stays as it is.
	    					      					if (koef == 2){
	    								    			// These rewrites come after glubd and aread were
	    								    			// parsed, so the numeric fields keep the stored
	    								    			// values while the strings show the rescaled ones.
	    								    			try {
	    								    			if (glub.indexOf(".")!=-1) {
	    								    				glub=Double.toString(Math.rint(100.0*Double.parseDouble(glub)*3.2808)/100.0);
	    								    			}
	    								    			else {
	    								    				glub=Long.toString(Math.round(Double.parseDouble(glub)*3.2808));
	    								    			}
	    								    			} catch(NumberFormatException nfe) {}
	    					
	    									    	}
	    									    	// Area follows the same rule with factor 0.38610215:
	    									    	// "1000" gives round(386.10) = 386, and "2.5" gives
	    									    	// rint(96.5255)/100 = 0.97.
	    									    	if (koef == 2){
	    								    			try {
	    								    			if (area.indexOf(".")!=-1) {
	    								    				area=Double.toString(Math.rint(100.0*Double.parseDouble(area)*0.38610215)/100.0);
	    								    			}
	    								    			else {
	    								    				area=Long.toString(Math.round(Double.parseDouble(area)*0.38610215));
	    								    			}
	    								    			} catch(NumberFormatException nfe) {}
	    									    	}
	    									    	   
	      					
	    			} while (c.moveToNext());
	    		}

	    		// On the normal path the cursor, the database and then the helper are closed; an
	    		// SQLException is passed on to the caller as it is.
	    		c.close();
	    		db.close();
	    		dbHelper.close();
	        }
	        catch(SQLException sqle)
	        {
	            throw sqle;
	            }
	    }
}
