/*
 * Covers MainActivity's first start and the database upgrade path. App.start runs the load task
 * inline, so the copied database, the default settings and the closed progress dialog can be
 * checked as soon as it returns. Each menu button and the settings item are then checked for the
 * screen they start.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartCopiesTheDatabaseWritesDefaultsAndOpensEachScreen() {
        MainActivity main = App.start();

        assertTrue(App.context().getDatabasePath("countries.db").exists());
        assertEquals("Россия", new Country(main, 19, false).country);
        SharedPreferences s = App.settings();
        assertEquals(0, s.getInt("textzoom", -1));
        for (String key : new String[] {"Evr", "Avst", "Afr", "Ua", "Sa", "Asia", "Quiz1", "Quiz2", "Quiz3", "Quiz5", "font"})
            assertEquals(key, 1, s.getInt(key, -1));
        // The progress dialog is closed once loading has finished.
        assertTrue(!main.loadTask.pd.isShowing());

        main.findViewById(R.id.btnMap).performClick();
        // The map opens centred, with "center" in place of a country.
        assertEquals("center", App.next(main, MapActivity.class).getStringExtra("country"));
        main.findViewById(R.id.btnCountries).performClick();
        App.next(main, CountriesActivity.class);
        main.findViewById(R.id.btnSeas).performClick();
        App.next(main, SeasActivity.class);
        main.findViewById(R.id.btnQuiz).performClick();
        App.next(main, VictorinaActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        App.next(main, SettingActivity.class);
    }

    @Test
    public void anOlderDatabaseIsReplacedAndKeepsItsQuizCounters() throws IOException {
        App.start();
        SQLiteDatabase db = new DBHelper(App.context()).getWritableDatabase();
        ContentValues old = new ContentValues();
        old.put("flag_name", "ver.1.4");
        // Writes an older version string into flag_name of row 1000, which is the row getVerBD
        // reads the version from. It also writes quiz counters for country 20, then runs
        // createDataBase again.
        db.update("countries", old, "number = ?", new String[] {"1000"});
        ContentValues rate = new ContentValues();
        rate.put("vict3full", 7);
        rate.put("vict3ok", 5);
        db.update("countries", rate, "number = ?", new String[] {"20"});
        db.close();

        new DBHelper(App.context()).createDataBase();

        Country version = new Country(App.context());
        version.getVerBD();
        // The newer copy is now in place, yet country 20 keeps its quiz-3 counters, so they are
        // carried over into it rather than reset.
        assertEquals("ver.1.5", version.flag_name);
        Country germany = new Country(App.context(), 20, false);
        assertEquals(7, germany.vict3full);
        assertEquals(5, germany.vict3ok);
    }
}
