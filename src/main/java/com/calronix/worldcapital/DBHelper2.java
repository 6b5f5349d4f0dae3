/*
 * Opens, or creates at version 1, a second database named countries2.db. Unlike DBHelper, it
 * copies nothing from assets. Its onCreate builds a countries table with the same column names,
 * but many of the text columns are declared BLOB.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper2 extends SQLiteOpenHelper{
 
    private static String DB_NAME = "countries2.db";
	
    public DBHelper2(Context context) {
        super(context, DB_NAME, null, 1);
    }	
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns declared BLOB have BLOB affinity in SQLite, so values are stored exactly as
		// bound, with no type conversion.
		db.execSQL("CREATE TABLE `countries` (`number` INTEGER,`svg_name` TEXT,`country_en` BLOB,`flag_name` TEXT,`country_rus` BLOB,`country_rus_r` BLOB,`country_de` BLOB,`capital_rus` BLOB,`capital_en` TEXT,`capital_de` TEXT,`fullcountry_rus` BLOB,`fullcountry_en` BLOB,`fullcountry_de` BLOB,`comment_rus` BLOB,`comment_en` BLOB,`comment_de` BLOB,`language_rus` BLOB,`language_en` BLOB,`language_de` BLOB,`government_rus` BLOB,`government_en` BLOB,`government_de` BLOB,`currency_rus` BLOB,`currency_en` BLOB,`currency_de` BLOB,`x` BLOB,`y` BLOB,`area` BLOB,`population` BLOB,`domain` BLOB,`cod` BLOB,`continenti` INTEGER,`type` INTEGER,`vict1full` INTEGER,`vict1ok` INTEGER,`vict2full` INTEGER,`vict2ok` INTEGER,`vict3full` INTEGER,`vict3ok` INTEGER,`vict4full` INTEGER,`vict4ok` INTEGER,`vict5full` INTEGER,`vict5ok` INTEGER,`vict6full` INTEGER,`vict6ok` INTEGER,PRIMARY KEY(number))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
	}
}
