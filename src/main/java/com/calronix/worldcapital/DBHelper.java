/*
 * Installs the prebuilt countries.db from the app's assets at the app's database path.
 * createDataBase has to run before the database is used. It copies the asset when no file exists,
 * then asks Country for the stored version, which comes back in flag_name. When that is not
 * "ver.1.5", it calls getRateData, copies the asset over the file again, and then calls
 * setRateData.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper{
 
	private final Context myContext;
	private static String DB_NAME = "countries.db";
	
	Country country;
	
    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }	
 
    public void createDataBase() throws IOException{
    	boolean dbExist = checkDataBase();
        if(!dbExist){
    		// Opening the database first makes the helper create the database file, running
    		// onCreate, and copyDataBase then overwrites that file.
    		SQLiteDatabase db = this.getReadableDatabase();
    		db.close();
            try { 
    			copyDataBase();
    		} catch (IOException e) {
        		// Any copy failure becomes an unchecked Error, which aborts the caller.
        		throw new Error("Ошибка копирования БД");
        	}
        }
    	//обновляем БД если условие дает признак обновления версии БД
        country = new Country(myContext);
        country.getVerBD();
    	// A null marker counts as outdated and triggers the refresh.
    	if (country.flag_name == null || !country.flag_name.equals("ver.1.5")){
	        country.getRateData();
	        try { 
	    		copyDataBase();
	    	} catch (IOException e) {
	    		throw new Error("Ошибка копирования БД");
	    	}
	        country.setRateData();
    	}
 
    }
 
    private boolean checkDataBase(){
 
    	// Only checks that the file exists, not what it contains.
    	File dbFile = new File(myContext.getDatabasePath(DB_NAME).toString());
    	return dbFile.exists();
    }

    private void copyDataBase() throws IOException{

       	InputStream myInput = myContext.getAssets().open(DB_NAME);
 
        // Path to the just created empty db
        String outFileName = myContext.getDatabasePath(DB_NAME).toString();
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, so the loop copies the file in chunks of up to 1024
        // bytes until then.
        while ((length = myInput.read(buffer))>0){
        	myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }
 

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the helper creates a new file, as in the getReadableDatabase call in
		// createDataBase, before the asset copy replaces it.
		db.execSQL("CREATE TABLE `countries` (`number` INTEGER,`svg_name` TEXT,`country_en` TEXT,`flag_name` TEXT,`country_rus` TEXT,`country_rus_r` TEXT,`country_de` TEXT,`capital_rus` TEXT,`capital_en`\tTEXT,`capital_de`\tTEXT,`fullcountry_rus` TEXT,`fullcountry_en` TEXT,`fullcountry_de` TEXT,`comment_rus` TEXT,`comment_en` TEXT,`comment_de` TEXT,`language_rus` TEXT,`language_en` TEXT,`language_de` TEXT,`government_rus` TEXT,`government_en` TEXT,`government_de` TEXT,`currency_rus` TEXT,`currency_en` TEXT,`currency_de` TEXT,`x` INTEGER,`y` INTEGER,`area` TEXT,`population` TEXT,`domain` TEXT,`cod` TEXT,`continenti` INTEGER,`type` INTEGER,`vict1full` INTEGER,`vict1ok` INTEGER,`vict2full` INTEGER,`vict2ok` INTEGER,`vict3full` INTEGER,`vict3ok` INTEGER,`vict4full` INTEGER,`vict4ok` INTEGER,`vict5full` INTEGER,`vict5ok` INTEGER,`vict6full` INTEGER,`vict6ok` INTEGER,PRIMARY KEY(number))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
	}
}
