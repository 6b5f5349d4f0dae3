/*
 * Maps rows of a SQLite "countries" table, opened through DBHelper, onto a mutable record, and
 * fills that record's own fields from a row picked by number, by svg_name, by flag_name or at
 * random. Random picks are limited by continent switches in the "settings" preferences and can
 * favour the rows played least in a mode. Text columns are read as blobs and passed to
 * xor.decrypt, keyed by column name, which matches the keys encrypt() uses when it copies plain
 * rows into the DBHelper2 database. The six pairs of vict counters are loaded in bulk into data by
 * getRateData, written back by setRateData, and raised for a single row by AddRate from whatever
 * the last readDB left in this object. Each reading method reuses and overwrites this object's
 * public fields, so a Country holds the result of the last call made on it.
 */
package com.calronix.worldcapital;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Random;

/**
 * One instance is both the record and the loader. Its public fields are the output of the read
 * methods, and several methods also use them as scratch space while scanning rows.
 */
public class Country
{
	/**
	 * Static, so every Country shares it. Each method that reads settings assigns it again from
	 * context before its first use.
	 */
	private static SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "settings";
	/**
	 * Sets the range of the random fallback in getRandom and getRandomOnly. nextInt(count-1)
	 * yields 0 to count-2, which is 0 to 198 with the value 200. It is static and public, so a
	 * change affects every instance.
	 */
	public static int count=200;
	Context context;
	/**
	 * number is the key used in the WHERE clauses of readDB(int), AddRate and setRateData. x and y
	 * are decrypted text parsed with Integer.parseInt.
	 */
	public int x,y,number;
	/**
	 * These hold the text for the language chosen by the "lang" setting. country_r comes from its
	 * own column only when lang is 1; for the other languages it repeats the column used for
	 * country.
	 */
	public String svg_name = "",country= "",country_r= "",full_country= "",flag_name= "",capital= "",
			comment= "",population= "",area= "";
	/**
	 * Only readDB(int, boolean) sets these, by parsing population and area. When either parse
	 * fails, both become 0.0.
	 */
	public Double         aread = 0.0, populationd = 0.0; 
	/**
	 * zoom holds an integer written as a string, chosen from area bands. continent holds a
	 * localized resource string, not the stored code.
	 */
	public String continent= "",language= "",zoom= "",government= "",currency= "",domain= "",cod= "";
	/**
	 * getRateData fills this with one Country per row, in 431 slots, and setRateData reads it
	 * back. encrypt declares a local array with the same name and leaves this field untouched.
	 */
	Country[] data;
	/**
	 * Only getRateData sets this, and after that call it holds the number of the last row read.
	 */
	public int realnumber;
	private DBHelper dbHelper;
	/**
	 * Raw per-language columns. Only encrypt fills them, as staging between reading the source
	 * table and writing the copy.
	 */
	private String country_rus= "";
	private String country_en= "";
	private String country_de= "";
	private String country_rus_r= "";
	private String fullcountry_rus= "";
	private String fullcountry_en= "";
	private String fullcountry_de= "";
	private String capital_rus= "";
	private String capital_en= "";
	private String capital_de= "";
	private String comment_rus= "";
	private String comment_en= "";
	private String comment_de= "";
	private String language_rus= "";
	private String language_en= "";
	private String language_de= "";
	private String government_rus= "";
	private String government_en= "";
	private String government_de= "";
	private String currency_rus= "";
	private String currency_en= "";
	private String currency_de= "";
	/**
	 * Holds the stored continent code, 1 to 6, that the query filters test. Only encrypt sets it
	 * on an instance.
	 */
	private int continenti=0;
	private int type=0;
	/**
	 * One full/ok pair per mode, 1 to 6. AddRate adds ok_k to the full counter and t*ok_k to the
	 * ok counter. getRandom favours the rows whose full counter for the chosen mode is lowest.
	 */
	public int vict1full=0;
	public int vict1ok=0;
	public int vict2full=0;
	public int vict2ok=0;
	public int vict3full=0;
	public int vict3ok=0;
	public int vict4full=0;
	public int vict4ok=0;
	public int vict5full=0;
	public int vict5ok=0;
	public int vict6full=0;
	public int vict6ok=0;
	/**
	 * All readDB overloads share this instance. The second argument of each decrypt call names the
	 * column key that encrypt used when it wrote the value.
	 */
	Xor xor = new Xor();
	
	/**
	 * Builds an empty record that has only a helper. Its fields keep their defaults until a read
	 * method runs.
	 */
	public Country(Context _context)
	{
		context = _context;
		dbHelper = new DBHelper (context); 
		
		}
	
	/**
	 * number is set before the read, so it keeps n even when no row matches, for example when a
	 * continent filter excludes that row.
	 */
	public Country(Context _context, int n, boolean full)
	{
		context = _context;
	    dbHelper = new DBHelper (context); 
	    this.number = n;
	    readDB(n, full);
		}
	
	/**
	 * _name is matched against the svg_name column, not against any country-name column.
	 */
	public Country(Context _context, String _name, boolean full)
	{
		context = _context;
		dbHelper = new DBHelper (context);
	    readDB(_name, full);
		}
	
	/**
	 * Fills only country, from the row whose flag_name equals _flag. Every other field keeps its
	 * default.
	 */
	public Country(Context _context, String _flag)
	{
		context = _context;
		dbHelper = new DBHelper (context);
	    readDB(_flag);
		}
	
	void getVerBD()
    {
		// Both values are set first, so they stay as set here if the query returns nothing. readDB
		// skips x and y for number 1000, so that row needs no parseable coordinates. The continent
		// filter still applies, so the row's continenti must not be excluded.
		this.number = 1000; this.flag_name = "";
		readDB(1000, false);
    }
	
	/**
	 * Loads the counters of every row numbered up to 431 into data. This object's number,
	 * realnumber and vict fields serve as per-row scratch and end up holding the last row's
	 * values. setRateData depends on this having run first.
	 */
	void getRateData()
    {         
            try
            {
                    // получаем объект базы данных
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
 
                    // The filter goes with the 431-slot array below, and more matching rows than
                    // slots would overrun it.
                    String _where = "number<=431";
                    Cursor c = db.query("countries", null, _where, null, null, null, null);
                    // A new array is made on each call, so any unsaved edits to an earlier data
                    // are dropped.
                    data = new Country[431];
 
                    if (c.moveToFirst())
                    {
                            // getColumnIndex returns -1 for a missing column, and the checks below
                            // then store 0 instead of reading it.
                            int idnumberColIndex = c.getColumnIndex("number");
                            int idvict1fullColIndex = c.getColumnIndex("vict1full");
                            int idvict1okColIndex = c.getColumnIndex("vict1ok");
                            int idvict2fullColIndex = c.getColumnIndex("vict2full");
                            int idvict2okColIndex = c.getColumnIndex("vict2ok");
                            int idvict3fullColIndex = c.getColumnIndex("vict3full");
                            int idvict3okColIndex = c.getColumnIndex("vict3ok");
                            int idvict4fullColIndex = c.getColumnIndex("vict4full");
                            int idvict4okColIndex = c.getColumnIndex("vict4ok");
                            int idvict5fullColIndex = c.getColumnIndex("vict5full");
                            int idvict5okColIndex = c.getColumnIndex("vict5ok");
                            int idvict6fullColIndex = c.getColumnIndex("vict6full");
                            int idvict6okColIndex = c.getColumnIndex("vict6ok");
                            int i = 0;
                            do{
                            	// A helper-backed object is made for each row. Only number and the
                            	// twelve counters are copied onto it.
                            	data[i] = new Country(context);
                            	// The values go through this object's own fields before being
                            	// copied into data[i], so those fields are left holding the final
                            	// row.
                            	number = c.getInt(idnumberColIndex);
                            	realnumber = number;
                            	if (idvict1fullColIndex != -1)vict1full = c.getInt(idvict1fullColIndex);  
                            	else vict1full = 0;
                            	if (idvict1okColIndex != -1)vict1ok = c.getInt(idvict1okColIndex);
                            	else vict1ok = 0;
                            	
                            	if (idvict2fullColIndex != -1)vict2full = c.getInt(idvict2fullColIndex);  
                            	else vict2full = 0;
                            	if (idvict2okColIndex != -1)vict2ok = c.getInt(idvict2okColIndex);
                            	else vict2ok = 0;
                            	
                            	if (idvict3fullColIndex != -1)vict3full = c.getInt(idvict3fullColIndex);  
                            	else vict3full = 0;
                            	if (idvict3okColIndex != -1)vict3ok = c.getInt(idvict3okColIndex);
                            	else vict3ok = 0;
                            	
                            	if (idvict4fullColIndex != -1)vict4full = c.getInt(idvict4fullColIndex);  
                            	else vict4full = 0;
                            	if (idvict4okColIndex != -1)vict4ok = c.getInt(idvict4okColIndex);
                            	else vict4ok = 0;
                            	
                            	if (idvict5fullColIndex != -1)vict5full = c.getInt(idvict5fullColIndex);  
                            	else vict5full = 0;
                            	if (idvict5okColIndex != -1)vict5ok = c.getInt(idvict5okColIndex);
                            	else vict5ok = 0;
                            	
                            	if (idvict6fullColIndex != -1)vict6full = c.getInt(idvict6fullColIndex);  
                            	else vict6full = 0;
                            	if (idvict6okColIndex != -1)vict6ok = c.getInt(idvict6okColIndex);
                            	else vict6ok = 0;
                                    
                            	data[i].number = number;
                            	data[i].vict1ok = vict1ok;
                            	data[i].vict1full = vict1full;
                            	
                            	data[i].vict2ok = vict2ok;
                            	data[i].vict2full = vict2full;
                            	
                            	data[i].vict3ok = vict3ok;
                            	data[i].vict3full = vict3full;
                            	
                            	data[i].vict4ok = vict4ok;
                            	data[i].vict4full = vict4full;
                            	
                            	data[i].vict5ok = vict5ok;
                            	data[i].vict5full = vict5full;
                            	
                            	data[i].vict6ok = vict6ok;
                            	data[i].vict6full = vict6full;
                            	i++;
                            } while (c.moveToNext());
                    }
                    // The helper is closed after the database, so the next getWritableDatabase
                    // call on it opens the database again.
                    c.close(); 
                    db.close();
                    dbHelper.close();
            }
            catch (SQLException sqle)
            {
                    // The exception is passed to the caller unchanged.
                    throw sqle;
            }
    }
	
	/**
	 * Writes the counters in data back to the rows with matching number. getRateData must run
	 * first, because a null data makes the loop throw NullPointerException.
	 */
	void setRateData()
    {
            try{
            	ContentValues newValues = new ContentValues();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // 0 to 430 covers exactly the 431 slots. Slots left null, when fewer rows were
                // read, are skipped.
                for(int i = 0; i <= 430; i++)
                {
                	if(data[i] != null)
                	{
                		// A row whose twelve counters are all zero in data is not written at all.
                		// Setting counters to zero in data therefore does not reset them in the
                		// table.
                		if(data[i].vict1ok != 0 || data[i].vict1full != 0 || data[i].vict2ok != 0
                				|| data[i].vict2full != 0|| data[i].vict3ok != 0
            				    || data[i].vict3full != 0|| data[i].vict4ok != 0
           					    || data[i].vict4full != 0|| data[i].vict5ok != 0
          					    || data[i].vict5full != 0|| data[i].vict6ok != 0
         					    || data[i].vict6full != 0){
		            		// One ContentValues is reused for every row, so clear() removes the
		            		// previous row's values before new ones are put.
		            		newValues.clear();
		                     
		                    newValues.put("vict1ok", data[i].vict1ok);
		                    newValues.put("vict1full", data[i].vict1full);
		                    
		                    newValues.put("vict2ok", data[i].vict2ok);
		                    newValues.put("vict2full", data[i].vict2full);
		                    
		                    newValues.put("vict3ok", data[i].vict3ok);
		                    newValues.put("vict3full", data[i].vict3full);
		                    
		                    newValues.put("vict4ok", data[i].vict4ok);
		                    newValues.put("vict4full", data[i].vict4full);
		                    
		                    newValues.put("vict5ok", data[i].vict5ok);
		                    newValues.put("vict5full", data[i].vict5full);
		                    
		                    newValues.put("vict6ok", data[i].vict6ok);
		                    newValues.put("vict6full", data[i].vict6full);
		                     
		                    // data[i].number is an int, so the concatenated clause is a plain
		                    // numeric comparison such as "number = 57".
		                    String _where = "number = " + data[i].number;
		                     
		                    db.update("countries", newValues, _where, null);
                		}
                    }
                }
                        db.close();
                        dbHelper.close();
                        }
                catch (SQLException sqle)
                {
                        throw sqle;
                }
    }

	
	/**
	 * Copies every row with number up to 431 from the dbHelper database into the DBHelper2
	 * database. Most text columns pass through xor.encrypt with their column name as the second
	 * argument. number, svg_name, flag_name, continenti and type are copied as they are; x and y
	 * are turned into strings first.
	 */
	void encrypt()
    {

            
			// This local array hides the field, so the counters loaded by getRateData are not
			// touched. The copy expects exactly 431 matching rows: fewer leave null slots that the
			// second loop dereferences, and more overrun the array.
			Country[] data = new Country[431];
        	SQLiteDatabase db;
            try{
                    db = dbHelper.getWritableDatabase();
                    
                    String _where = "(number<=431)";                    
                    
                    // Every column is selected, and the indexes below pick the ones copied to the
                    // new database. The vict counters are not among them.
                    Cursor c = db.query("countries", null, _where, null, null, null, null);

                    if (c.moveToFirst())
                    {
                    int idnumberColIndex = c.getColumnIndex("number");
                    int idsvg_nameColIndex = c.getColumnIndex("svg_name");
                    int idcountry_rusColIndex = c.getColumnIndex("country_rus");
                    int idcountry_enColIndex = c.getColumnIndex("country_en");
                    int idcountry_deColIndex = c.getColumnIndex("country_de");
                    int idcountry_rus_rColIndex = c.getColumnIndex("country_rus_r");
                    int idfull_countryrusColIndex = c.getColumnIndex("fullcountry_rus");
                    int idfull_countryenColIndex = c.getColumnIndex("fullcountry_en");
                    int idfull_countrydeColIndex = c.getColumnIndex("fullcountry_de");
                    int idflag_nameColIndex = c.getColumnIndex("flag_name");
                    int idcapital_rusColIndex = c.getColumnIndex("capital_rus");
                    int idcapital_enColIndex = c.getColumnIndex("capital_en");
                    int idcapital_deColIndex = c.getColumnIndex("capital_de");
                    int idcomment_rusColIndex = c.getColumnIndex("comment_rus");
                    int idcomment_enColIndex = c.getColumnIndex("comment_en");
                    int idcomment_deColIndex = c.getColumnIndex("comment_de");
                    int idpopulationColIndex = c.getColumnIndex("population");
                    int idareaColIndex = c.getColumnIndex("area");
                    int idlanguage_rusColIndex = c.getColumnIndex("language_rus");
                    int idlanguage_enColIndex = c.getColumnIndex("language_en");
                    int idlanguage_deColIndex = c.getColumnIndex("language_de");
                    int idgovernment_rusColIndex = c.getColumnIndex("government_rus");
                    int idgovernment_enColIndex = c.getColumnIndex("government_en");
                    int idgovernment_deColIndex = c.getColumnIndex("government_de");
                    int idcurrency_rusColIndex = c.getColumnIndex("currency_rus");
                    int idcurrency_enColIndex = c.getColumnIndex("currency_en");
                    int idcurrency_deColIndex = c.getColumnIndex("currency_de");
                    int iddomainColIndex = c.getColumnIndex("domain");
                    int idcodColIndex = c.getColumnIndex("cod");
                    int idxColIndex = c.getColumnIndex("x");
                    int idyColIndex = c.getColumnIndex("y");
                    int idcontiColIndex = c.getColumnIndex("continenti");
                    int idtypeColIndex = c.getColumnIndex("type");
                    int i = 0;
                            do{
                            	// Each row goes first into this object's own fields and then onto
                            	// a fresh Country, so afterwards this object holds the last source
                            	// row.
                            	data[i] = new Country(context);
                                    number = c.getInt(idnumberColIndex);
                                    svg_name = c.getString(idsvg_nameColIndex);
                                    country_rus = c.getString(idcountry_rusColIndex);
                                    country_en = c.getString(idcountry_enColIndex);
                                    country_de = c.getString(idcountry_deColIndex);
                                    country_rus_r = c.getString(idcountry_rus_rColIndex);
                                    fullcountry_rus = c.getString(idfull_countryrusColIndex);
                                    fullcountry_en = c.getString(idfull_countryenColIndex);
                                    fullcountry_de = c.getString(idfull_countrydeColIndex);
                                    flag_name = c.getString(idflag_nameColIndex);
                                    capital_rus = c.getString(idcapital_rusColIndex);
                                    capital_en = c.getString(idcapital_enColIndex);
                                    capital_de = c.getString(idcapital_deColIndex);
                                    comment_rus = c.getString(idcomment_rusColIndex);
                                    comment_en = c.getString(idcomment_enColIndex);
                                    comment_de = c.getString(idcomment_deColIndex);
                                    population = c.getString(idpopulationColIndex);
                                    area = c.getString(idareaColIndex);
                                    language_rus = c.getString(idlanguage_rusColIndex);
                                    language_en = c.getString(idlanguage_enColIndex);
                                    language_de = c.getString(idlanguage_deColIndex);
                                    government_rus = c.getString(idgovernment_rusColIndex);
                                    government_en = c.getString(idgovernment_enColIndex);
                                    government_de = c.getString(idgovernment_deColIndex);
                                    currency_rus = c.getString(idcurrency_rusColIndex);
                                    currency_en = c.getString(idcurrency_enColIndex);
                                    currency_de = c.getString(idcurrency_deColIndex);
                                    domain = c.getString(iddomainColIndex);
                                    cod = c.getString(idcodColIndex);
                                    x = c.getInt(idxColIndex);
                                    y = c.getInt(idyColIndex);
                                    continenti = c.getInt(idcontiColIndex);
                                    type = c.getInt(idtypeColIndex);
                                    // Null columns become empty strings, so no text value handed
                                    // to xor.encrypt or ContentValues.put is null.
                                    if(svg_name == null) svg_name = "";
                                    if(country_rus == null) country_rus = "";
                                    if(country_en == null) country_en = "";
                                    if(country_de == null) country_de = "";
                                    if(country_rus_r == null) country_rus_r = "";
                                    if(fullcountry_rus == null) fullcountry_rus = "";
                                    if(fullcountry_en == null) fullcountry_en = "";
                                    if(fullcountry_de == null) fullcountry_de = "";
                                    if(flag_name == null) flag_name = "";
                                    if(capital_rus == null) capital_rus = "";
                                    if(capital_en == null) capital_en = "";
                                    if(capital_de == null) capital_de = "";
                                    if(comment_rus == null) comment_rus = "";
                                    if(comment_en == null) comment_en = "";
                                    if(comment_de == null) comment_de = "";
                                    if(population == null) population = "";
                                    if(area == null) area = "";
                                    if(language_rus == null) language_rus = "";
                                    if(language_en == null) language_en = "";
                                    if(language_de == null) language_de = "";
                                    if(government_rus == null) government_rus = "";
                                    if(government_en == null) government_en = "";
                                    if(government_de == null) government_de = "";
                                    if(currency_rus == null) currency_rus = "";
                                    if(currency_en == null) currency_en = "";
                                    if(currency_de == null) currency_de = "";
                                    if(domain == null) domain = "";
                                    if(cod == null) cod = "";
                                    
                            		data[i].number = number;
                                    data[i].svg_name = svg_name;
                                    data[i].country_rus = country_rus;
                                    data[i].country_en = country_en;
                                    data[i].country_de = country_de;
                                    data[i].country_rus_r = country_rus_r;
                                    data[i].fullcountry_rus = fullcountry_rus;
                                    data[i].fullcountry_en = fullcountry_en;
                                    data[i].fullcountry_de = fullcountry_de;
                                    data[i].flag_name = flag_name;
                                    data[i].capital_rus = capital_rus;
                                    data[i].capital_en = capital_en;
                                    data[i].capital_de = capital_de;
                                    data[i].comment_rus = comment_rus;
                                    data[i].comment_en = comment_en;
                                    data[i].comment_de = comment_de;
                                    data[i].population = population;
                                    data[i].area = area;
                                    data[i].language_rus = language_rus;
                                    data[i].language_en = language_en;
                                    data[i].language_de = language_de;
                                    data[i].government_rus = government_rus;
                                    data[i].government_en = government_en;
                                    data[i].government_de = government_de;
                                    data[i].currency_rus = currency_rus;
                                    data[i].currency_en = currency_en;
                                    data[i].currency_de = currency_de;
                                    data[i].domain = domain;
                                    data[i].cod = cod;
                                    data[i].x = x;
                                    data[i].y = y;
                                    data[i].continenti = continenti;
                                    data[i].type = type;
                                    i++;
                            } while (c.moveToNext());
                            c.close(); 
                    db.close();
                    dbHelper.close();
                    }
                    
            }
            catch (SQLException sqle)
            {
                    throw sqle;
            }
            try{
                // The copy goes to the separate DBHelper2 database. Rows there are inserted, not
                // updated, so each run adds 431 new insert attempts.
                DBHelper2 dbHelper2 = new DBHelper2 (context);
                db = dbHelper2.getWritableDatabase();
                // This local Xor hides the field, and the two are separate instances.
                Xor xor = new Xor();
                ContentValues newValues = new ContentValues();
                for(int i = 0; i <= 430; i++)
                {
		            
                                newValues.clear();
                                
                                // number, svg_name, flag_name, continenti and type are stored
                                // without encryption. readDB and getRandom use them directly in
                                // WHERE clauses: number, continenti, type=1, svg_name and
                                // flag_name comparisons.
                                newValues.put("number", data[i].number);
                                newValues.put("svg_name", data[i].svg_name);
                                newValues.put("country_rus", xor.encrypt(data[i].country_rus, "country_rus"));
                                newValues.put("country_en", xor.encrypt(data[i].country_en, "country_en"));
                                newValues.put("country_de", xor.encrypt(data[i].country_de, "country_de"));
                                newValues.put("country_rus_r", xor.encrypt(data[i].country_rus_r, "country_rus_r"));
                                newValues.put("fullcountry_rus", xor.encrypt(data[i].fullcountry_rus, "fullcountry_rus"));
                                newValues.put("fullcountry_en", xor.encrypt(data[i].fullcountry_en, "fullcountry_en"));
                                newValues.put("fullcountry_de", xor.encrypt(data[i].fullcountry_de, "fullcountry_de"));
                                newValues.put("flag_name", data[i].flag_name);
                                newValues.put("capital_rus", xor.encrypt(data[i].capital_rus, "capital_rus"));
                                newValues.put("capital_en", xor.encrypt(data[i].capital_en, "capital_en"));
                                newValues.put("capital_de", xor.encrypt(data[i].capital_de, "capital_de"));
                                newValues.put("comment_rus", xor.encrypt(data[i].comment_rus, "comment_rus"));
                                newValues.put("comment_en", xor.encrypt(data[i].comment_en, "comment_en"));
                                newValues.put("comment_de", xor.encrypt(data[i].comment_de, "comment_de"));
                                newValues.put("population", xor.encrypt(data[i].population, "population"));
                                newValues.put("area", xor.encrypt(data[i].area, "area"));
                                newValues.put("language_rus", xor.encrypt(data[i].language_rus, "language_rus"));
                                newValues.put("language_en", xor.encrypt(data[i].language_en, "language_en"));
                                newValues.put("language_de", xor.encrypt(data[i].language_de, "language_de"));
                                newValues.put("government_rus", xor.encrypt(data[i].government_rus, "government_rus"));
                                newValues.put("government_en", xor.encrypt(data[i].government_en, "government_en"));
                                newValues.put("government_de", xor.encrypt(data[i].government_de, "government_de"));
                                newValues.put("currency_rus", xor.encrypt(data[i].currency_rus, "currency_rus"));
                                newValues.put("currency_en", xor.encrypt(data[i].currency_en, "currency_en"));
                                newValues.put("currency_de", xor.encrypt(data[i].currency_de, "currency_de"));
                                newValues.put("domain", xor.encrypt(data[i].domain, "domain"));
                                newValues.put("cod", xor.encrypt(data[i].cod, "cod"));
                                // The int goes through its decimal text so that readDB can decrypt
                                // it and restore it with Integer.parseInt. For example, x = 125 is
                                // stored as the encrypted form of "125".
                                newValues.put("x", xor.encrypt(Integer.toString(data[i].x), "x"));
                                newValues.put("y", xor.encrypt(Integer.toString(data[i].y), "y"));
                                newValues.put("continenti", data[i].continenti);
                                newValues.put("type", data[i].type);
                                 
                                
                                // Each slot 0 to 430 is inserted in turn, in the order the source
                                // cursor returned the rows.
                                db.insert("countries", null, newValues);
                
                    }
                        db.close();
                        dbHelper2.close();
                        }
                catch (SQLException sqle)
                {
                        throw sqle;
                }
    }
	
	/**
	 * Picks one row and loads it with full details. Candidates have type 1, a non-empty svg_name,
	 * an enabled continent, and an svg_name unlike each of the five flags. For vic 1 to 6 only the
	 * candidates with the smallest full counter for that mode stay; vic -1 keeps every candidate.
	 * Any other vic keeps none, so the result falls back to a random number.
	 */
	void getRandom(String _flag1, String _flag2, String _flag3, String _flag4, String _flag5, int vic)
    {       mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            // A continent counts as enabled only when its setting is exactly 1. A missing key
            // stays 0 and excludes it.
            int Evr = 0, Avst = 0, Afr = 0, Ua = 0, Sa = 0, Asia = 0;
            if (mSettings.contains("Evr")) Evr = mSettings.getInt("Evr", 0);
            if (mSettings.contains("Avst")) Avst = mSettings.getInt("Avst", 0);
            if (mSettings.contains("Afr")) Afr = mSettings.getInt("Afr", 0);
            if (mSettings.contains("Ua")) Ua = mSettings.getInt("Ua", 0);
            if (mSettings.contains("Sa")) Sa = mSettings.getInt("Sa", 0);
            if (mSettings.contains("Asia")) Asia = mSettings.getInt("Asia", 0);
            ArrayList<Integer> minArray = new ArrayList<Integer>();
            try
            {
                    // получаем объект базы данных
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
 
                    String _where = "type=1 and svg_name <> ''";
                    // Each disabled continent adds one exclusion by code: Avst 1, Asia 2, Afr 3,
                    // Evr 4, Ua 5, Sa 6. When all six settings are 1, only the type and svg_name
                    // conditions remain.
                    if(Avst != 1) _where += " and continenti<>1";
                    if(Asia != 1) _where += " and continenti<>2";
                    if(Afr != 1) _where += " and continenti<>3";
                    if(Evr != 1) _where += " and continenti<>4";
                    if(Sa != 1) _where += " and continenti<>6";
                    if(Ua != 1) _where += " and continenti<>5";
                    
                    _where += " and svg_name not like ? and svg_name not like ? and svg_name not like ? and svg_name not like ? and svg_name not like ?";
                    // String.valueOf turns a null flag into the text "null", which excludes only
                    // an svg_name spelled that way. SQLite LIKE ignores ASCII case and treats %
                    // and _ inside a flag as wildcards.
                    String[] _args = {String.valueOf(_flag1), String.valueOf(_flag2), String.valueOf(_flag3), String.valueOf(_flag4), String.valueOf(_flag5)};
                    
                    Cursor c = db.query("countries", null, _where, _args, null, null, null);
 
                    if (c.moveToFirst())
                    {
                            int idnumberColIndex = c.getColumnIndex("number");
                            int idvict1fullColIndex = c.getColumnIndex("vict1full");
                            int idvict1okColIndex = c.getColumnIndex("vict1ok");
                            int idvict2fullColIndex = c.getColumnIndex("vict2full");
                            int idvict2okColIndex = c.getColumnIndex("vict2ok");
                            int idvict3fullColIndex = c.getColumnIndex("vict3full");
                            int idvict3okColIndex = c.getColumnIndex("vict3ok");
                            int idvict4fullColIndex = c.getColumnIndex("vict4full");
                            int idvict4okColIndex = c.getColumnIndex("vict4ok");
                            int idvict5fullColIndex = c.getColumnIndex("vict5full");
                            int idvict5okColIndex = c.getColumnIndex("vict5ok");
                            int idvict6fullColIndex = c.getColumnIndex("vict6full");
                            int idvict6okColIndex = c.getColumnIndex("vict6ok");
                            // The minimum starts at the first row's counter for the chosen mode,
                            // so the first row always enters minArray. With full counts 3, 1, 1,
                            // 2: 3 is added, then 1 < 3 clears the list and adds, the next 1 is
                            // added, and 2 is skipped. That leaves the two rows with 1.
                            int mintype = c.getInt(idvict1fullColIndex);
                            switch (vic) {
                            case 1:
                            	mintype = c.getInt(idvict1fullColIndex);
								break;
							case 2:
								mintype = c.getInt(idvict2fullColIndex);
								break;
							case 3:
								mintype = c.getInt(idvict3fullColIndex);
								break;
							case 4:
								mintype = c.getInt(idvict4fullColIndex);
								break;
							case 5:
								mintype = c.getInt(idvict5fullColIndex);
								break;
							case 6:
								mintype = c.getInt(idvict6fullColIndex);
								break;
							}
                            
                            do{
                                    // The counters land in this object's fields as scratch. When a
                                    // row is then chosen, readDB overwrites them with that row's
                                    // values.
                                    number = c.getInt(idnumberColIndex);
                                    vict1full = c.getInt(idvict1fullColIndex);
                                    vict1ok = c.getInt(idvict1okColIndex);
                                    vict2full = c.getInt(idvict2fullColIndex);
                                    vict2ok = c.getInt(idvict2okColIndex);
                                    vict3full = c.getInt(idvict3fullColIndex);
                                    vict3ok = c.getInt(idvict3okColIndex);
                                    vict4full = c.getInt(idvict4fullColIndex);
                                    vict4ok = c.getInt(idvict4okColIndex);
                                    vict5full = c.getInt(idvict5fullColIndex);
                                    vict5ok = c.getInt(idvict5okColIndex);
                                    vict6full = c.getInt(idvict6fullColIndex);
                                    vict6ok = c.getInt(idvict6okColIndex);
                                    switch (vic) {
                                    // Mode -1 ignores the counters and collects every candidate.
                                    case -1: minArray.add(number); break;   
									// A strictly lower count clears the list, and an equal count
									// appends. Ties are all kept, so the random pick below is
									// uniform among them.
									case 1:  if(vict1full < mintype){
			                              mintype = vict1full;
			                              minArray.clear();
			                          }
			                          if(vict1full == mintype){
			                         	  minArray.add(number);
			                          }
										break;
									case 2:  if(vict2full < mintype){
				                              mintype = vict2full;
				                              minArray.clear();
				                          }
				                          if(vict2full == mintype){
				                         	  minArray.add(number);
				                          }
										break;
									case 3:  if(vict3full < mintype){
				                              mintype = vict3full;
				                              minArray.clear();
				                          }
				                          if(vict3full == mintype){
				                         	  minArray.add(number);
				                          }
										break;
									case 4:  if(vict4full < mintype){
				                              mintype = vict4full;
				                              minArray.clear();
				                          }
				                          if(vict4full == mintype){
				                         	  minArray.add(number);
				                          }
										break;
									case 5:  if(vict5full < mintype){
				                              mintype = vict5full;
				                              minArray.clear();
				                          }
				                          if(vict5full == mintype){
				                         	  minArray.add(number);
				                          }
										break;
									case 6:  if(vict6full < mintype){
				                              mintype = vict6full;
				                              minArray.clear();
				                          }
				                          if(vict6full == mintype){
				                         	  minArray.add(number);
				                          }
										break;
									}
                                    
                            } while (c.moveToNext());
                    }
                    c.close(); 
                    db.close();
                    dbHelper.close();
            }
            catch (SQLException sqle)
            {
                    throw sqle;
            }

            // A new Random is made on each call, seeded by the library default.
            Random random = new Random();
            if(minArray.size()>0)
                readDB(minArray.get(random.nextInt(minArray.size())), true);
            else{
                // With no candidate, a number from 0 to count-2 is read. readDB(int) still applies
                // the continent filter, so that number may match no row, and the fields from
                // earlier reads then stay in place.
                readDB(random.nextInt(count-1), true);
            }
    }
	
	/**
	 * Uses the same continent and type filter as getRandom but without flag exclusions or counter
	 * ranking. Every remaining candidate is equally likely.
	 */
	void getRandomOnly()
    {       mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            int Evr = 0, Avst = 0, Afr = 0, Ua = 0, Sa = 0, Asia = 0;
            if (mSettings.contains("Evr")) Evr = mSettings.getInt("Evr", 0);
            if (mSettings.contains("Avst")) Avst = mSettings.getInt("Avst", 0);
            if (mSettings.contains("Afr")) Afr = mSettings.getInt("Afr", 0);
            if (mSettings.contains("Ua")) Ua = mSettings.getInt("Ua", 0);
            if (mSettings.contains("Sa")) Sa = mSettings.getInt("Sa", 0);
            if (mSettings.contains("Asia")) Asia = mSettings.getInt("Asia", 0);
            ArrayList<Integer> minArray = new ArrayList<Integer>();
            try
            {
                    // получаем объект базы данных
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
 
                    String _where = "type=1 and svg_name <> ''";
                    if(Avst != 1) _where += " and continenti<>1";
                    if(Asia != 1) _where += " and continenti<>2";
                    if(Afr != 1) _where += " and continenti<>3";
                    if(Evr != 1) _where += " and continenti<>4";
                    if(Sa != 1) _where += " and continenti<>6";
                    if(Ua != 1) _where += " and continenti<>5";
                    
                    Cursor c = db.query("countries", null, _where, null, null, null, null);
 
                    if (c.moveToFirst())
                    {   
                            int idnumberColIndex = c.getColumnIndex("number");
                            do{
                            		// Only the number is collected here; readDB then reads the
                            		// whole chosen row again.
                            		minArray.add(c.getInt(idnumberColIndex));
                                    
                            } while (c.moveToNext());
                    }
                    c.close(); 
                    db.close();
                    dbHelper.close();
            }
            catch (SQLException sqle)
            {
                    throw sqle;
            }

            Random random = new Random();
            if(minArray.size()>0)
                readDB(minArray.get(random.nextInt(minArray.size())), true);
            else{
                // Uses the same fallback range as getRandom, and it is taken only when the filter
                // leaves no row.
                readDB(random.nextInt(count-1), true);
            }
    }
	
	/**
	 * Loads the rows whose svg_name equals _country. When several match, each overwrites the
	 * fields and the last one wins; when none match, nothing changes. With fl set it also fills
	 * continent, svg_name, population, area, language, currency, government and zoom.
	 */
	void readDB(String _country, boolean fl)
    {
            try
            {
                mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            	// получаем объект базы данных
                SQLiteDatabase db = dbHelper.getWritableDatabase();
 
                String _where = "svg_name = ?";
                
                Cursor c = db.query("countries", null, _where, new String[]{String.valueOf(_country)}, null, null, null);
 
                if (c.moveToFirst())
                {
                	int idnumberColIndex = c.getColumnIndex("number");
                	
                	// lang 1 selects the _rus columns, 3 the _de columns, and any other value the
                	// _en columns. It defaults to 1 when the key is absent.
                	int lang = 1;
                	if (mSettings.contains("lang")) lang = mSettings.getInt("lang", 1);
                	
                	// koef 2 rescales the area text after zoom has been chosen, and any other
                	// value leaves area as stored.
                	int koef = 1;
                	if (mSettings.contains("koef")) koef = mSettings.getInt("koef", 1);
                	
                	int idcountryColIndex = 0, idcountry_rColIndex = 0, idfull_countryColIndex = 0, idcapitalColIndex = 0, idlanguageColIndex = 0;
                	int idcontiColIndex = 0;
                	int idcurrencyColIndex = 0, idgovernmentColIndex = 0;
                	
                	if(lang == 1){
                		idcountryColIndex = c.getColumnIndex("country_rus");
                		idcountry_rColIndex = c.getColumnIndex("country_rus_r");
                		idfull_countryColIndex = c.getColumnIndex("fullcountry_rus");
                		idcapitalColIndex = c.getColumnIndex("capital_rus");
                		idlanguageColIndex = c.getColumnIndex("language_rus");
                		idcontiColIndex = c.getColumnIndex("continenti");
                		idcurrencyColIndex = c.getColumnIndex("currency_rus");
                		idgovernmentColIndex = c.getColumnIndex("government_rus");
                	}
                	else if(lang == 3){
                		idcountryColIndex = c.getColumnIndex("country_de");
                		// This language has no separate _r column, so country_r reads the same
                		// column, and later the same key, as country.
                		idcountry_rColIndex = c.getColumnIndex("country_de");
                		idfull_countryColIndex = c.getColumnIndex("fullcountry_de");
                		idcapitalColIndex = c.getColumnIndex("capital_de");
                		idlanguageColIndex = c.getColumnIndex("language_de");
                		idcontiColIndex = c.getColumnIndex("continenti"); 
                		idcurrencyColIndex = c.getColumnIndex("currency_de");
                		idgovernmentColIndex = c.getColumnIndex("government_de");
                	}
                	else{
                		idcountryColIndex = c.getColumnIndex("country_en");
                		idcountry_rColIndex = c.getColumnIndex("country_en");
                		idfull_countryColIndex = c.getColumnIndex("fullcountry_en");
                		idcapitalColIndex = c.getColumnIndex("capital_en");
                		idlanguageColIndex = c.getColumnIndex("language_en");
                		idcontiColIndex = c.getColumnIndex("continenti");
                		idcurrencyColIndex = c.getColumnIndex("currency_en");
                		idgovernmentColIndex = c.getColumnIndex("government_en");
                	}
                	    
                	
                	int idflagColIndex = c.getColumnIndex("flag_name");
                	int idsvgColIndex = c.getColumnIndex("svg_name");
                	int idxColIndex = c.getColumnIndex("x");
                	int idyColIndex = c.getColumnIndex("y");
                	
                	int idpopColIndex = c.getColumnIndex("population");
                	int idareaColIndex = c.getColumnIndex("area");
                	
                	int idvict1fullColIndex = c.getColumnIndex("vict1full");
                	int idvict1okColIndex = c.getColumnIndex("vict1ok");
                	int idvict2fullColIndex = c.getColumnIndex("vict2full");
                	int idvict2okColIndex = c.getColumnIndex("vict2ok");
                	int idvict3fullColIndex = c.getColumnIndex("vict3full");
                	int idvict3okColIndex = c.getColumnIndex("vict3ok");
                	int idvict4fullColIndex = c.getColumnIndex("vict4full");
                	int idvict4okColIndex = c.getColumnIndex("vict4ok");
                	int idvict5fullColIndex = c.getColumnIndex("vict5full");
                	int idvict5okColIndex = c.getColumnIndex("vict5ok");
                	int idvict6fullColIndex = c.getColumnIndex("vict6full");
                	int idvict6okColIndex = c.getColumnIndex("vict6ok");
                	
                		do{
                			this.number = c.getInt(idnumberColIndex);
                			if(lang == 1){
                				// Each decrypt key must name the column it was encrypted under, so
                				// country_r uses "country_rus_r" here but "country_de" or
                				// "country_en" in the other branches.
                				this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_rus");
                				this.country_r = xor.decrypt(c.getBlob(idcountry_rColIndex), "country_rus_r");
                				this.full_country = xor.decrypt(c.getBlob(idfull_countryColIndex), "fullcountry_rus");
                				this.capital = xor.decrypt(c.getBlob(idcapitalColIndex), "capital_rus");
                			}
                			else if(lang == 3){
                				this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_de");
                				this.country_r = xor.decrypt(c.getBlob(idcountry_rColIndex), "country_de");
                				this.full_country = xor.decrypt(c.getBlob(idfull_countryColIndex), "fullcountry_de");
                				this.capital = xor.decrypt(c.getBlob(idcapitalColIndex), "capital_de");
                			}
                			else{
                				this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_en");
                				this.country_r = xor.decrypt(c.getBlob(idcountry_rColIndex), "country_en");
                				this.full_country = xor.decrypt(c.getBlob(idfull_countryColIndex), "fullcountry_en");
                				this.capital = xor.decrypt(c.getBlob(idcapitalColIndex), "capital_en");
                			}
                			this.flag_name = c.getString(idflagColIndex);
                			this.vict1full = c.getInt(idvict1fullColIndex);
                			this.vict1ok = c.getInt(idvict1okColIndex);
                			this.vict2full = c.getInt(idvict2fullColIndex);
                			this.vict2ok = c.getInt(idvict2okColIndex);
                			this.vict3full = c.getInt(idvict3fullColIndex);
                			this.vict3ok = c.getInt(idvict3okColIndex);
                			this.vict4full = c.getInt(idvict4fullColIndex);
                			this.vict4ok = c.getInt(idvict4okColIndex);
                			this.vict5full = c.getInt(idvict5fullColIndex);
                			this.vict5ok = c.getInt(idvict5okColIndex);
                			this.vict6full = c.getInt(idvict6fullColIndex);
                			this.vict6ok = c.getInt(idvict6okColIndex);
                			// If the decrypted text is not an integer this throws
                			// NumberFormatException, which the SQLException catch does not handle.
                			this.x = Integer.parseInt(xor.decrypt(c.getBlob(idxColIndex), "x"));
                			this.y = Integer.parseInt(xor.decrypt(c.getBlob(idyColIndex), "y"));
                			if(fl){
                				int a = c.getInt(idcontiColIndex);
                				switch (a) {
	                				// A code outside 1 to 6 leaves continent at its previous
	                				// value.
	                				case 1: this.continent = context.getResources().getString(R.string.setting_contin_avst);
	                				break;
	                				case 2: this.continent = context.getResources().getString(R.string.setting_contin_asia);
	                				break;
	                				case 3: this.continent = context.getResources().getString(R.string.setting_contin_afr);
	                				break;
	                				case 4: this.continent = context.getResources().getString(R.string.setting_contin_evr);
	                				break;
	                				case 5: this.continent = context.getResources().getString(R.string.setting_contin_ua);
	                				break;
	                				case 6: this.continent = context.getResources().getString(R.string.setting_contin_sa);
	                				break;
                				}
                				this.svg_name = c.getString(idsvgColIndex);
                            	this.population = xor.decrypt(c.getBlob(idpopColIndex), "population");
                            	this.area = xor.decrypt(c.getBlob(idareaColIndex), "area");
                            	if(lang == 1){
                                	this.language = xor.decrypt(c.getBlob(idlanguageColIndex), "language_rus");
                                	this.currency = xor.decrypt(c.getBlob(idcurrencyColIndex), "currency_rus");
                                	this.government = xor.decrypt(c.getBlob(idgovernmentColIndex), "government_rus");
                            	}
                            	else if(lang == 3){
                                	this.language = xor.decrypt(c.getBlob(idlanguageColIndex), "language_de");
                                	this.currency = xor.decrypt(c.getBlob(idcurrencyColIndex), "currency_de");
                                	this.government = xor.decrypt(c.getBlob(idgovernmentColIndex), "government_de");
                            	}
                            	else{
                                	this.language = xor.decrypt(c.getBlob(idlanguageColIndex), "language_en");
                                	this.currency = xor.decrypt(c.getBlob(idcurrencyColIndex), "currency_en");
                                	this.government = xor.decrypt(c.getBlob(idgovernmentColIndex), "government_en");
                            	}
                            	// The band is chosen from the area truncated to an int, and larger
                            	// areas get smaller zoom numbers. For example, "2500.7" becomes
                            	// 2500, which falls in 500 to 2999, so zoom is "20". A negative
                            	// area matches no band and leaves zoom unchanged; non-numeric text
                            	// throws NumberFormatException.
                            	if(Double.valueOf(area).intValue() >= 0 && Double.valueOf(area).intValue() < 100				) zoom = Integer.toString(40); 
            					else if(Double.valueOf(area).intValue() >= 100 && Double.valueOf(area).intValue() < 500			) zoom = Integer.toString(22);
            					else if(Double.valueOf(area).intValue() >= 500 && Double.valueOf(area).intValue() < 3000			) zoom = Integer.toString(20);
            					else if(Double.valueOf(area).intValue() >= 3000 && Double.valueOf(area).intValue() < 10000			) zoom = Integer.toString(18);
            					else if(Double.valueOf(area).intValue() >= 10000 && Double.valueOf(area).intValue() < 40000		) zoom = Integer.toString(13);
            					else if(Double.valueOf(area).intValue() >= 40000 && Double.valueOf(area).intValue() < 80000		) zoom = Integer.toString(10);
            					else if(Double.valueOf(area).intValue() >= 80000 && Double.valueOf(area).intValue() < 400000		) zoom = Integer.toString(8);
            					else if(Double.valueOf(area).intValue() >= 400000 && Double.valueOf(area).intValue() < 1000000		) zoom = Integer.toString(6);
            					else if(Double.valueOf(area).intValue() >= 1000000 && Double.valueOf(area).intValue() < 2000000	) zoom = Integer.toString(4);
            					else if(Double.valueOf(area).intValue() >= 2000000 && Double.valueOf(area).intValue() < 8000000	) zoom = Integer.toString(3);
            					else if(Double.valueOf(area).intValue() >= 8000000												) zoom = Integer.toString(2);
                            	// This runs after zoom, so zoom always uses the stored value. Text
                            	// with a dot is scaled by 0.38610215 and rounded to two decimals:
                            	// "100.5" gives 3880.33 after ×100, rint gives 3880, and the
                            	// result is "38.8". Text without a dot is rounded to a whole
                            	// number: "1000" gives 386.10215, so the result is "386".
                            	if(koef == 2)
                            	{
                            		if(area.indexOf(".")!= -1)
                            			area = Double.toString(Math.rint(100.0 * Double.parseDouble(area) * 0.38610215)/100.0);
                            		else 
                            			area = Long.toString(Math.round(Double.parseDouble(area) * 0.386102150));
                            	}
                			}
                       	} while (c.moveToNext());
                        
                }
                c.close(); 
                db.close();
                dbHelper.close();
            }
            catch (SQLException sqle)
            {
                    throw sqle;
            }
    }
	
	/**
	 * Adds to this object's in-memory counters, not to the stored ones, so readDB must first have
	 * loaded the row numbered _number. Example: with vict2ok 4, vict2full 6 and ok2 1, t = 1
	 * writes 5 and 7, while t = 0 writes 4 and 7. The fields are not updated, so two calls without
	 * a reload both write the same values.
	 */
	void AddRate(int t,int ok1, int ok2, int ok3, int ok4, int ok5, int ok6, int _number)
    {
            try
            {
                	// получаем объект базы данных
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
 
                    // There is no continent filter here, so the update reaches the row whatever
                    // the settings say.
                    String _where = "number="+_number;
                    
                    ContentValues newValues = new ContentValues();
                    
                    newValues.put("vict1ok", this.vict1ok + t * ok1);
           		 	newValues.put("vict1full", this.vict1full+ok1);
           		 	
           		 	newValues.put("vict2ok", this.vict2ok + t * ok2);
           		 	newValues.put("vict2full", this.vict2full+ok2);
           		 	
           		 	newValues.put("vict3ok", this.vict3ok + t * ok3);
           		 	newValues.put("vict3full", this.vict3full+ok3);
           		 	
           		 	newValues.put("vict4ok", this.vict4ok + t * ok4);
           		 	newValues.put("vict4full", this.vict4full+ok4);
           		 	
           		 	newValues.put("vict5ok", this.vict5ok + t * ok5);
           		 	newValues.put("vict5full", this.vict5full+ok5);
           		 	
           		 	newValues.put("vict6ok", this.vict6ok + t * ok6);
           		 	newValues.put("vict6full", this.vict6full+ok6);
           		 	
           		 	db.update("countries", newValues, _where, null);
                	
                	db.close();
                    dbHelper.close();
            }
            catch (SQLException sqle)
            {
                    throw sqle;
            }
    }
	
	/**
	 * Fills only country, from the rows whose flag_name equals _flag, in the language chosen by
	 * "lang". When no row matches, country keeps its earlier value.
	 */
	void readDB(String _flag)
    {
            try
            {
            	mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            	// получаем объект базы данных
                SQLiteDatabase db = dbHelper.getWritableDatabase();
 
                String _where = "flag_name = ?";
                // The language is resolved before the query so that the column index can be chosen
                // once for all matching rows.
                int lang = 1;
                if (mSettings.contains("lang")) lang = mSettings.getInt("lang", 1);
            	
                Cursor c = db.query("countries", null, _where, new String[]{String.valueOf(_flag)}, null, null, null);
 
                if (c.moveToFirst())
                {
                	int idcountryColIndex = 0;
                	if(lang == 1){
                		idcountryColIndex = c.getColumnIndex("country_rus");
                	}
                	else if(lang == 3){
                		idcountryColIndex = c.getColumnIndex("country_de");
                	}
                	else{
                		idcountryColIndex = c.getColumnIndex("country_en");
                	}
                    do{
                    	if(lang == 1){
                    		this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_rus");
                    	}
                    	else if(lang == 3){
                    		this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_de");
                    	}
                    	else{
                    		this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_en");
                    	}
                    } while (c.moveToNext());
                            
                }
                c.close(); 
                db.close();
                dbHelper.close();
            }
            catch (SQLException sqle)
            {
                    throw sqle;
            }
    }
	
	/**
	 * Loads row n if its continent is enabled. It always sets the names, number, svg_name,
	 * flag_name, counters, population, area and their parsed doubles; it sets x and y unless n is
	 * 1000. With fl it adds continent, language, currency, government, zoom and the koef rescaling
	 * of area.
	 */
	void readDB(int n, boolean fl)
    {
            try
            {
            	mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            	int Evr = 0, Avst = 0, Afr = 0, Ua = 0, Sa = 0, Asia = 0;
                if (mSettings.contains("Evr")) Evr = mSettings.getInt("Evr", 0);
                if (mSettings.contains("Avst")) Avst = mSettings.getInt("Avst", 0);
                if (mSettings.contains("Afr")) Afr = mSettings.getInt("Afr", 0);
                if (mSettings.contains("Ua")) Ua = mSettings.getInt("Ua", 0);
                if (mSettings.contains("Sa")) Sa = mSettings.getInt("Sa", 0);
                if (mSettings.contains("Asia")) Asia = mSettings.getInt("Asia", 0);
            	
            	// получаем объект базы данных
                SQLiteDatabase db = dbHelper.getWritableDatabase();
 
                // n is concatenated as a number, and the continent exclusions below can turn a
                // valid n into an empty result.
                String _where = "number = "+n;
                if(Avst != 1) _where += " and continenti<>1";
                if(Asia != 1) _where += " and continenti<>2";
                if(Afr != 1) _where += " and continenti<>3";
                if(Evr != 1) _where += " and continenti<>4";
                if(Sa != 1) _where += " and continenti<>6";
                if(Ua != 1) _where += " and continenti<>5";
                
                Cursor c = db.query("countries", null, _where, null, null, null, null);
 
                if (c.moveToFirst())
                {
                	int lang = 1;
                	if (mSettings.contains("lang")) lang = mSettings.getInt("lang", 1);
                	
                	int koef = 1;
                	if (mSettings.contains("koef")) koef = mSettings.getInt("koef", 1);
                	
                	int idcountryColIndex = 0, idcountry_rColIndex = 0, idfull_countryColIndex = 0, idcapitalColIndex = 0, idlanguageColIndex = 0, idcurrencyColIndex = 0, idgovernmentColIndex = 0;
                	
                	if(lang == 1){
                		idcountryColIndex = c.getColumnIndex("country_rus");
                		idcountry_rColIndex = c.getColumnIndex("country_rus_r");
                		idfull_countryColIndex = c.getColumnIndex("fullcountry_rus");
                		idcapitalColIndex = c.getColumnIndex("capital_rus");
                		idlanguageColIndex = c.getColumnIndex("language_rus");
                		idcurrencyColIndex = c.getColumnIndex("currency_rus");
                		idgovernmentColIndex = c.getColumnIndex("government_rus");
                	}
                	else if(lang == 3){
                		idcountryColIndex = c.getColumnIndex("country_de");
                		idcountry_rColIndex = c.getColumnIndex("country_de");
                		idfull_countryColIndex = c.getColumnIndex("fullcountry_de");
                		idcapitalColIndex = c.getColumnIndex("capital_de");
                		idlanguageColIndex = c.getColumnIndex("language_de");
                		idcurrencyColIndex = c.getColumnIndex("currency_de"); 
                		idgovernmentColIndex = c.getColumnIndex("government_de");
                	}
                	else{
                		idcountryColIndex = c.getColumnIndex("country_en");
                		idcountry_rColIndex = c.getColumnIndex("country_en");
                		idfull_countryColIndex = c.getColumnIndex("fullcountry_en");
                		idcapitalColIndex = c.getColumnIndex("capital_en");
                		idlanguageColIndex = c.getColumnIndex("language_en");
                		idcurrencyColIndex = c.getColumnIndex("currency_en");
                		idgovernmentColIndex = c.getColumnIndex("government_en");
                	}
                	    
                	
                	int idflagColIndex = c.getColumnIndex("flag_name");
                	int idsvgColIndex = c.getColumnIndex("svg_name");
                	int idxColIndex = c.getColumnIndex("x");
                	int idyColIndex = c.getColumnIndex("y");
                	int idcontiColIndex = c.getColumnIndex("continenti");
                	int idnumberColIndex = c.getColumnIndex("number");
                	int idpopColIndex = c.getColumnIndex("population");
                	int idareaColIndex = c.getColumnIndex("area");
                	
                	int idvict1fullColIndex = c.getColumnIndex("vict1full");
                	int idvict1okColIndex = c.getColumnIndex("vict1ok");
                	int idvict2fullColIndex = c.getColumnIndex("vict2full");
                	int idvict2okColIndex = c.getColumnIndex("vict2ok");
                	int idvict3fullColIndex = c.getColumnIndex("vict3full");
                	int idvict3okColIndex = c.getColumnIndex("vict3ok");
                	int idvict4fullColIndex = c.getColumnIndex("vict4full");
                	int idvict4okColIndex = c.getColumnIndex("vict4ok");
                	int idvict5fullColIndex = c.getColumnIndex("vict5full");
                	int idvict5okColIndex = c.getColumnIndex("vict5ok");
                	int idvict6fullColIndex = c.getColumnIndex("vict6full");
                	int idvict6okColIndex = c.getColumnIndex("vict6ok");
                	
                        do{
                            	
                            	if(lang == 1){
                            		this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_rus");
                            		this.country_r = xor.decrypt(c.getBlob(idcountry_rColIndex), "country_rus_r");
                                	this.full_country = xor.decrypt(c.getBlob(idfull_countryColIndex), "fullcountry_rus");
                                	this.capital = xor.decrypt(c.getBlob(idcapitalColIndex), "capital_rus");
                            	}
                            	else if(lang == 3){
                            		this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_de");
                            		this.country_r = xor.decrypt(c.getBlob(idcountry_rColIndex), "country_de");
                                	this.full_country = xor.decrypt(c.getBlob(idfull_countryColIndex), "fullcountry_de");
                                	this.capital = xor.decrypt(c.getBlob(idcapitalColIndex), "capital_de");
                            	}
                            	else{
                            		this.country = xor.decrypt(c.getBlob(idcountryColIndex), "country_en");
                            		this.country_r = xor.decrypt(c.getBlob(idcountry_rColIndex), "country_en");
                                	this.full_country = xor.decrypt(c.getBlob(idfull_countryColIndex), "fullcountry_en");
                                	this.capital = xor.decrypt(c.getBlob(idcapitalColIndex), "capital_en");
                            	}
                            	// The number comes from the row itself, which matches n because of
                            	// the WHERE clause.
                            	this.number = c.getInt(idnumberColIndex);
                            	this.svg_name = c.getString(idsvgColIndex);
                            	this.flag_name = c.getString(idflagColIndex);
                            	this.vict1full = c.getInt(idvict1fullColIndex);
                    			this.vict1ok = c.getInt(idvict1okColIndex);
                    			this.vict2full = c.getInt(idvict2fullColIndex);
                    			this.vict2ok = c.getInt(idvict2okColIndex);
                    			this.vict3full = c.getInt(idvict3fullColIndex);
                    			this.vict3ok = c.getInt(idvict3okColIndex);
                    			this.vict4full = c.getInt(idvict4fullColIndex);
                    			this.vict4ok = c.getInt(idvict4okColIndex);
                    			this.vict5full = c.getInt(idvict5fullColIndex);
                    			this.vict5ok = c.getInt(idvict5okColIndex);
                    			this.vict6full = c.getInt(idvict6fullColIndex);
                    			this.vict6ok = c.getInt(idvict6okColIndex);
                            	// Number 1000 is the row read by getVerBD, and its x and y are
                            	// never parsed.
                            	if(n != 1000){
    	                        	this.x = Integer.parseInt(xor.decrypt(c.getBlob(idxColIndex), "x"));
    	                        	this.y = Integer.parseInt(xor.decrypt(c.getBlob(idyColIndex), "y"));
                            	}
    	                    	this.population = xor.decrypt(c.getBlob(idpopColIndex), "population");
    	                    	this.area = xor.decrypt(c.getBlob(idareaColIndex), "area");
    	                    	// Both values are parsed in one try. If population parses and area
    	                    	// does not, populationd is reset to 0.0 as well.
    	                    	try{
    	                    		this.populationd = Double.parseDouble(this.population);
    	                    		this.aread = Double.parseDouble(this.area);
    	                    	}
    	                		catch(NumberFormatException ee){
    	                    		this.populationd = 0.0;
    	                    		this.aread = 0.0;
    	                    	}
            	    			// The extra fields are decrypted only when fl is set; otherwise
            	    			// they keep whatever an earlier read left.
            	    			if(fl){
	            					int a = c.getInt(idcontiColIndex);
	            					switch (a) {
	                				case 1: this.continent = context.getResources().getString(R.string.setting_contin_avst);
	                				break;
	                				case 2: this.continent = context.getResources().getString(R.string.setting_contin_asia);
	                				break;
	                				case 3: this.continent = context.getResources().getString(R.string.setting_contin_afr);
	                				break;
	                				case 4: this.continent = context.getResources().getString(R.string.setting_contin_evr);
	                				break;
	                				case 5: this.continent = context.getResources().getString(R.string.setting_contin_ua);
	                				break;
	                				case 6: this.continent = context.getResources().getString(R.string.setting_contin_sa);
	                				break;
	            					}
	            					if(lang == 1){
		                            	this.language = xor.decrypt(c.getBlob(idlanguageColIndex), "language_rus");
		                            	this.currency = xor.decrypt(c.getBlob(idcurrencyColIndex), "currency_rus");
		                            	this.government = xor.decrypt(c.getBlob(idgovernmentColIndex), "government_rus");
		                        	}
		                        	else if(lang == 3){
		                            	this.language = xor.decrypt(c.getBlob(idlanguageColIndex), "language_de");
		                            	this.currency = xor.decrypt(c.getBlob(idcurrencyColIndex), "currency_de");
		                            	this.government = xor.decrypt(c.getBlob(idgovernmentColIndex), "government_de");
		                        	}
		                        	else{
		                            	this.language = xor.decrypt(c.getBlob(idlanguageColIndex), "language_en");
		                            	this.currency = xor.decrypt(c.getBlob(idcurrencyColIndex), "currency_en");
		                            	this.government = xor.decrypt(c.getBlob(idgovernmentColIndex), "government_en");
		                        	}
		                        	// These bands use the area string, not aread, and they lie
		                        	// outside the inner try. Non-numeric area therefore throws
		                        	// NumberFormatException here even though the parse above fell
		                        	// back to 0.0.
		                        	if(Double.valueOf(area).intValue() >= 0 && Double.valueOf(area).intValue() < 100				) zoom = Integer.toString(40); 
	            					else if(Double.valueOf(area).intValue() >= 100 && Double.valueOf(area).intValue() < 500			) zoom = Integer.toString(22);
	            					else if(Double.valueOf(area).intValue() >= 500 && Double.valueOf(area).intValue() < 3000			) zoom = Integer.toString(20);
	            					else if(Double.valueOf(area).intValue() >= 3000 && Double.valueOf(area).intValue() < 10000			) zoom = Integer.toString(18);
	            					else if(Double.valueOf(area).intValue() >= 10000 && Double.valueOf(area).intValue() < 40000		) zoom = Integer.toString(13);
	            					else if(Double.valueOf(area).intValue() >= 40000 && Double.valueOf(area).intValue() < 80000		) zoom = Integer.toString(10);
	            					else if(Double.valueOf(area).intValue() >= 80000 && Double.valueOf(area).intValue() < 400000		) zoom = Integer.toString(8);
	            					else if(Double.valueOf(area).intValue() >= 400000 && Double.valueOf(area).intValue() < 1000000		) zoom = Integer.toString(6);
	            					else if(Double.valueOf(area).intValue() >= 1000000 && Double.valueOf(area).intValue() < 2000000	) zoom = Integer.toString(4);
	            					else if(Double.valueOf(area).intValue() >= 2000000 && Double.valueOf(area).intValue() < 8000000	) zoom = Integer.toString(3);
	            					else if(Double.valueOf(area).intValue() >= 8000000												) zoom = Integer.toString(2);
		                        	// Only the area string is rescaled, while aread keeps the
		                        	// stored value. After koef 2 the two fields therefore hold
		                        	// different numbers for the same row.
		                        	if(koef == 2)
		                        	{
		                        		if(area.indexOf(".")!= -1)
		                        			area = Double.toString(Math.rint(100.0 * Double.parseDouble(area) * 0.38610215)/100.0);
		                        		else 
		                        			area = Long.toString(Math.round(Double.parseDouble(area) * 0.386102150));
		                        	}
            	    			}
                        } while (c.moveToNext());
                }
                // The cursor, database and helper are closed whether or not a row matched, since
                // the if above only guards the reading.
                c.close(); 
                db.close();
                dbHelper.close();
            }
            catch (SQLException sqle)
            {
                    throw sqle;
            }
    }
}
