/*
 * Checks Country lookups against the shipped database: which language columns are read, how
 * switched-off continents hide countries, how getRandom chooses, how AddRate counts, and how zoom
 * and area follow the data and the units setting. Each test starts the app so the database exists,
 * then writes settings before building the Country objects that read them.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryTest {
    Context context;

    @Before
    public void start() {
        App.start();
        context = App.context();
    }

    /**
     * Uses commit rather than apply, so the value is stored before the next Country reads
     * settings.
     */
    static void set(String key, int value) {
        App.settings().edit().putInt(key, value).commit();
    }

    @Test
    public void languagePicksTheColumnsOfEveryLookup() {
        // With no lang setting the text comes back in Russian; lang 2 gives English and lang 3
        // German. Lookups by svg name and by the lower-case name "germany" land on the same row.
        Country ru = new Country(context, 20, true);
        assertEquals("Германия", ru.country);
        assertEquals("Германии", ru.country_r);
        assertEquals("Берлин", ru.capital);
        assertEquals("немецкий", ru.language);

        set("lang", 2);
        Country en = new Country(context, "de", true);
        assertEquals("Germany", en.country);
        assertEquals("Federal Republic of Germany", en.full_country);
        assertEquals("Europe", en.continent);
        assertEquals("Germany", new Country(context, "germany").country);

        set("lang", 3);
        Country de = new Country(context, 20, true);
        assertEquals("Deutschland", de.country);
        assertEquals("Deutschland", de.country_r);
        assertEquals("Euro", de.currency);
    }

    @Test
    public void aSwitchedOffContinentHidesItsCountries() {
        set("Evr", 0);
        // With Evr at 0, the country numbered 20 comes back with an empty name.
        assertEquals("", new Country(context, 20, false).country);

        for (String key : new String[] {"Asia", "Afr", "Ua", "Sa"})
            set(key, 0);
        // With Evr, Asia, Afr, Ua and Sa off and only Avst still on, getRandom, excluding these
        // five svg names, is left with "to".
        Country left = new Country(context);
        left.getRandom("au", "nz", "fj", "pg", "ws", -1);
        assertEquals("to", left.svg_name);
    }

    @Test
    public void getRandomSkipsTheGivenNamesAndPrefersTheLeastAsked() {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        ContentValues asked = new ContentValues();
        asked.put("vict2full", 1);
        // Every row except number 8 is given one quiz-2 ask, so that row is the only one still at
        // zero. The five rounds guard against a lucky random pick.
        db.update("countries", asked, "number <> ?", new String[] {"8"});
        db.close();

        for (int i = 0; i < 5; i++) {
            Country c = new Country(context);
            c.getRandom("", "", "", "", "", 2);
            assertEquals("jp", c.svg_name);
            // Excluding jp must move the choice to another row, even though jp is the least asked.
            c.getRandom("jp", "", "", "", "", 2);
            assertNotEquals("jp", c.svg_name);
        }
    }

    @Test
    public void addRateAddsToTheCountersOfItsQuiz() {
        // After both calls, quiz 3 has one answer counted right and quiz 4 one counted wrong;
        // quizzes 1, 2, 5 and 6 stay at zero.
        new Country(context, 20, false).AddRate(1, 0, 0, 1, 0, 0, 0, 20);
        new Country(context, 20, false).AddRate(0, 0, 0, 0, 1, 0, 0, 20);
        Country c = new Country(context, 20, false);
        assertEquals(1, c.vict3full);
        assertEquals(1, c.vict3ok);
        assertEquals(1, c.vict4full);
        assertEquals(0, c.vict4ok);
        assertEquals(0, c.vict1full + c.vict2full + c.vict5full + c.vict6full);
    }

    @Test
    public void zoomFollowsTheAreaAndKoefTwoGivesSquareMiles() {
        // Each pair is a country number and its expected zoom, with the number also serving as the
        // failure message; for example, number 19 must give zoom "2".
        String[][] bands = {{"6", "20"}, {"3", "13"}, {"36", "10"}, {"20", "8"}, {"4", "6"}, {"12", "4"}, {"11", "3"}, {"19", "2"}};
        for (String[] band : bands)
            assertEquals(band[0], band[1], new Country(context, Integer.parseInt(band[0]), true).zoom);

        set("koef", 2);
        // With koef 2 the area text is in square miles: 17098246 km2 divided by about 2.59 gives
        // 6601670. Meanwhile aread keeps the km2 value.
        Country russia = new Country(context, 19, true);
        assertEquals("6601670", russia.area);
        assertEquals("2", russia.zoom);
        assertEquals(17098246.0, russia.aread, 0);
    }
}
