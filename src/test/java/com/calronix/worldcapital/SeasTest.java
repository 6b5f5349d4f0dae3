/*
 * Checks that a Seas row read from the bundled database comes back in the chosen language and
 * units, and that a blanked depth empties only the depth.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeasTest {

    @Test
    public void aSeaReadsItsOceanAreaDepthAndCountriesInTheChosenUnits() {
        App.start();
        App.settings().edit().putInt("lang", 2).commit();
        // With lang 2 the text fields are English, and the numbers are strings in km2 and m by
        // default.
        Seas sea = new Seas(App.context(), 335, false);
        assertEquals("Barents Sea", sea.sea);
        assertEquals("Arctic Ocean", sea.ocean);
        assertEquals("1424000", sea.area);
        assertEquals("600", sea.glub);
        assertEquals("russia", sea.countries);

        App.settings().edit().putInt("koef", 2).commit();
        Seas miles = new Seas(App.context(), 335, false);
        // koef 2 gives square miles and feet with the fraction dropped, so 600 m, about 1968.5 ft,
        // becomes 1968, while glubd keeps the metres.
        assertEquals("549809", miles.area);
        assertEquals("1968", miles.glub);
        assertEquals(600.0, miles.glubd, 0);

        // An unknown depth is no number: it stays empty and the area is still converted.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(App.context().getDatabasePath("countries.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues depth = new ContentValues();
        depth.put("population", new byte[0]);
        // Row 335 takes its depth from the population column, so an empty blob there stands for an
        // unknown depth.
        db.update("countries", depth, "number = ?", new String[] {"335"});
        db.close();
        Seas unknown = new Seas(App.context(), 335, false);
        assertEquals("", unknown.glub);
        assertEquals("549809", unknown.area);
    }
}
