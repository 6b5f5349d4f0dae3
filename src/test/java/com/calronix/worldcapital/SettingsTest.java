/*
 * Robolectric tests for the quiz menu, the rating prompt and the settings screen. Each test starts
 * from MainActivity through App and acts on buttons or checkboxes. It then checks both
 * SharedPreferences and screens opened afterwards, because those screens read their choices from
 * the stored keys. Continent choices narrow the country list and the quiz pool, and the plzzz
 * counter decides when the rating prompt appears.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Opens settings the way a user does, through the main options menu, so each call yields a new
     * SettingActivity showing the stored values.
     */
    static SettingActivity openSettings() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        return App.open(main, SettingActivity.class);
    }

    static CheckBox box(SettingActivity settings, int id) {
        return settings.findViewById(id);
    }

    @Test
    public void theQuizMenuOpensEachQuizAndItsUpArrowGoesBack() {
        VictorinaActivity menu = MapQuizTest.quizMenu();
        assertEquals("World Capitals", menu.getSupportActionBar().getTitle().toString());
        assertEquals("Quizzes", menu.getSupportActionBar().getSubtitle().toString());
        int[] buttons = {R.id.btVict1, R.id.btVict2, R.id.btVict3, R.id.btVict4, R.id.btVict5, R.id.btVict6};
        List<Class<?>> screens = Arrays.asList(MapActivity2.class, MapActivity3.class, Vict1Activity.class, Vict2Activity.class, Vict3Activity.class, Vict4Activity.class);
        // getNextStartedActivity removes the intent it returns, so each pass sees only the
        // activity started by its own button.
        for (int i = 0; i < 6; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens.get(i).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // The action bar home item finishes the menu instead of starting an activity.
        menu.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void everyFifteenthVisitAsksForARatingUntilRatedOrDeclined() {
        MainActivity main = App.start();
        // With the visit count at 13, the next quiz visit is the fourteenth and starts nothing,
        // and the one after is the fifteenth and opens PlzzzActivity.
        App.settings().edit().putLong("plzzz", 13).commit();
        VictorinaActivity fourteenth = App.open(main, VictorinaActivity.class, R.id.btnQuiz);
        assertEquals(null, shadowOf(fourteenth).getNextStartedActivity());
        PlzzzActivity prompt = App.open(App.open(main, VictorinaActivity.class, R.id.btnQuiz), PlzzzActivity.class);

        // All three buttons are pressed on the same prompt. Rate2 resets the count to 0 for
        // another cycle and closes. Rate3 stores -1. Rate1, after the count is set back to 0,
        // opens the store page and also stores -1.
        prompt.findViewById(R.id.btnRate2).performClick();
        assertEquals(0, App.settings().getLong("plzzz", -1));
        assertTrue(prompt.isFinishing());
        prompt.findViewById(R.id.btnRate3).performClick();
        assertEquals(-1, App.settings().getLong("plzzz", 0));
        App.settings().edit().putLong("plzzz", 0).commit();
        prompt.findViewById(R.id.btnRate1).performClick();
        Intent market = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.calronix.worldcapital", market.getDataString());
        assertEquals(-1, App.settings().getLong("plzzz", 0));

        // At -1 a visit neither prompts nor counts, so the prompt stays gone.
        assertEquals(null, shadowOf(App.open(main, VictorinaActivity.class, R.id.btnQuiz)).getNextStartedActivity());
        assertEquals(-1, App.settings().getLong("plzzz", 0));
    }

    @Test
    public void theSettingsItemShowsTheStoredChoicesAndStoresNewOnes() {
        SettingActivity settings = openSettings();
        // By default every continent and quiz box is checked and the first font is selected.
        for (int id : new int[] {R.id.chbEvr, R.id.chbAsia, R.id.chbAfr, R.id.chbSa, R.id.chbUa, R.id.chbAvst, R.id.chbQuiz1, R.id.chbQuiz2, R.id.chbQuiz3, R.id.chbQuiz4})
            assertTrue(box(settings, id).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.rbFont1)).isChecked());

        settings.findViewById(R.id.rbFont3).performClick();
        assertEquals(3, App.settings().getInt("font", 0));
        // Font 3 resizes the checkbox labels at once, to 24 on the test display.
        assertEquals(24f, box(settings, R.id.chbEvr).getTextSize(), 0.01);
        // chbQuiz4 is stored under key Quiz5, and unchecking it writes 0 immediately.
        box(settings, R.id.chbQuiz4).setChecked(false);
        assertEquals(0, App.settings().getInt("Quiz5", 1));
        box(settings, R.id.chbQuiz1).setChecked(false);
        assertEquals(0, App.settings().getInt("Quiz1", 1));
        settings.findViewById(R.id.rbKoef2).performClick();
        assertEquals(2, App.settings().getInt("koef", 0));
        settings.findViewById(R.id.rbLen2).performClick();
        assertEquals(2, App.settings().getInt("lang", 0));

        // A new settings screen reads the stored values back, including the English label with its
        // flag image span.
        SettingActivity again = openSettings();
        assertTrue(((RadioButton) again.findViewById(R.id.rbFont3)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rbKoef2)).isChecked());
        assertFalse(box(again, R.id.chbQuiz4).isChecked());
        RadioButton english = again.findViewById(R.id.rbLen2);
        assertTrue(english.isChecked());
        Spanned label = (Spanned) english.getText();
        assertEquals("united_states.png", label.getSpans(0, label.length(), ImageSpan.class)[0].getSource());
    }

    @Test
    public void theLastContinentStaysCheckedAndTheOthersLeaveTheListsAndQuizzes() {
        SettingActivity settings = openSettings();
        for (int id : new int[] {R.id.chbEvr, R.id.chbAfr, R.id.chbSa, R.id.chbUa, R.id.chbAvst})
            box(settings, id).setChecked(false);
        // With the five other continents off, unchecking Asia is refused: the box is checked again
        // and Asia stays 1.
        box(settings, R.id.chbAsia).setChecked(false);
        assertTrue(box(settings, R.id.chbAsia).isChecked());
        assertEquals(1, App.settings().getInt("Asia", 0));
        assertEquals(0, App.settings().getInt("Evr", 1));

        CountriesActivity countries = App.open(App.start(), CountriesActivity.class, R.id.btnCountries);
        // The country list and the Vict1 quiz then hold only Asian countries, matched by their
        // svg_name codes.
        assertEquals(6, CountriesTest.list(countries).getAdapter().getCount());
        List<String> asia = Arrays.asList("cn", "jp", "in", "id", "kz", "mn");
        for (Country c : FragmentList.countries_data)
            assertTrue(c.svg_name, asia.contains(c.svg_name));
        Vict1Activity quiz = QuizTest.open(R.id.btVict3, Vict1Activity.class);
        for (Country c : quiz.country)
            assertTrue(c.svg_name, asia.contains(c.svg_name));
    }
}
