/*
 * Plays the four list quizzes (capitals, the country of a capital, flags and the country of a
 * flag), answering one question right and one wrong in each, and also runs the flag quiz through a
 * configuration change. Answer buttons carry their Country in the view tag, which answers() uses
 * to find the right one. revealed() checks the state after a wrong pick, and counted() reads the
 * stored counters of one quiz.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * These six answer buttons are shared by all four quiz screens.
     */
    static final int[] ANSWERS = {R.id.btnAnsw1, R.id.btnAnsw2, R.id.btnAnsw3, R.id.btnAnsw4, R.id.btnAnsw5, R.id.btnAnsw6};

    static <T extends Activity> T open(int button, Class<T> quiz) {
        return App.open(MapQuizTest.quizMenu(), quiz, button);
    }

    /** Checks six different answers with exactly one right, and returns {right, a wrong one}. */
    static View[] answers(Activity quiz, Predicate<Country> isRight) {
        // Collects svg names so that duplicates shrink the set below six. assertEquals(null,
        // right) fails on a second right answer, and wrong ends up as the last wrong button in
        // ANSWERS order.
        Set<String> names = new HashSet<>();
        View right = null, wrong = null;
        for (int id : ANSWERS) {
            View answer = quiz.findViewById(id);
            assertTrue(answer.isEnabled());
            Country country = (Country) answer.getTag();
            names.add(country.svg_name);
            if (isRight.test(country)) {
                assertEquals(null, right);
                right = answer;
            } else wrong = answer;
        }
        assertEquals(6, names.size());
        return new View[] {right, wrong};
    }

    /** A wrong answer marks the chosen one wrong and the right one right, and waits for Next. */
    static void revealed(Activity quiz, View wrong, View right) {
        // Backgrounds are read from the views passed in; quiz five passes the buttons' parents.
        assertEquals(R.drawable.roundrect2, App.background(wrong));
        assertEquals(R.drawable.roundrect3, App.background(right));
        for (int id : ANSWERS)
            assertFalse(quiz.findViewById(id).isEnabled());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btnNext).getVisibility());
    }

    static void counted(int number, int quiz, int full, int ok) {
        Country stored = App.stored(number);
        // Counters are laid out as full then ok for each quiz, so quiz q sits at 2q-2 and 2q-1.
        // For example, quiz 3 reads indices 4 and 5, which are vict3full and vict3ok.
        int[] counters = {stored.vict1full, stored.vict1ok, stored.vict2full, stored.vict2ok, stored.vict3full, stored.vict3ok,
                stored.vict4full, stored.vict4ok, stored.vict5full, stored.vict5ok, stored.vict6full, stored.vict6ok};
        assertEquals(full, counters[2 * quiz - 2]);
        assertEquals(ok, counters[2 * quiz - 1]);
    }

    @Test
    public void quizThreeNamesTheCapital() {
        Vict1Activity quiz = open(R.id.btVict3, Vict1Activity.class);
        Country asked = quiz.c;
        // The question uses country_r. The position_circuit view opens the map at the asked
        // country's svg_name and zoom.
        assertEquals("Назовите столицу " + asked.country_r, quiz.tvQuest.getText().toString());
        quiz.findViewById(R.id.btnAnsw1).getRootView().findViewById(R.id.position_circuit).performClick();
        Intent map = App.next(quiz, MapActivity.class);
        assertEquals(asked.svg_name, map.getStringExtra("country"));
        assertEquals(asked.zoom, map.getStringExtra("zoom"));

        // A right answer counts one ask and one right answer for quiz 3, then moves straight to a
        // new question with no Next step.
        answers(quiz, c -> c.capital.equals(asked.capital))[0].performClick();
        counted(asked.number, 3, 1, 1);
        Country second = quiz.c;
        assertNotSame(asked, second);
        View[] answered = answers(quiz, c -> c.capital.equals(second.capital));
        answered[1].performClick();
        revealed(quiz, answered[1], answered[0]);
        Country shown = (Country) answered[1].getTag();
        // After a wrong pick, the chosen button shows its country and its capital on two lines.
        assertEquals(shown.country + "\n" + shown.capital, ((Button) answered[1]).getText().toString().trim());
        counted(second.number, 3, 1, 0);

        // Next hides itself and shows six enabled answers for the new question.
        quiz.btnNext.performClick();
        assertEquals(View.GONE, quiz.btnNext.getVisibility());
        answers(quiz, c -> c.capital.equals(quiz.c.capital));
        assertTrue(MapQuizTest.leavesOnBack(quiz));
    }

    @Test
    public void quizFourNamesTheCountryOfTheCapital() {
        Vict2Activity quiz = open(R.id.btVict4, Vict2Activity.class);
        Country asked = quiz.target;
        // While the question is open, position_flag and position_coat are gone and
        // position_flaggerb is empty.
        assertEquals("У какой страны столица " + asked.capital + "?", quiz.tvQuest.getText().toString());
        assertEquals(View.GONE, quiz.position_flag.getVisibility());
        assertEquals(View.GONE, quiz.position_coat.getVisibility());
        assertEquals("", quiz.position_flaggerb.getText().toString());

        // Answers are matched on country_r, and quiz 4's counters record them. Next then brings a
        // different target.
        answers(quiz, c -> c.country_r.equals(asked.country_r))[0].performClick();
        counted(asked.number, 4, 1, 1);
        Country second = quiz.target;
        View[] answered = answers(quiz, c -> c.country_r.equals(second.country_r));
        answered[1].performClick();
        revealed(quiz, answered[1], answered[0]);
        counted(second.number, 4, 1, 0);
        quiz.btnNext.performClick();
        assertNotSame(second, quiz.target);
        assertTrue(MapQuizTest.leavesOnBack(quiz));
    }

    @Test
    public void quizFivePicksTheFlag() {
        Vict3Activity quiz = open(R.id.btVict5, Vict3Activity.class);
        Country asked = quiz.c;
        assertEquals("Укажите флаг " + asked.country_r, quiz.tvQuest.getText().toString());
        // ImageCircuitPosition also opens the map at the asked country.
        quiz.ImageCircuitPosition.performClick();
        assertEquals(asked.svg_name, App.next(quiz, MapActivity.class).getStringExtra("country"));

        answers(quiz, c -> c.country.equals(asked.country))[0].performClick();
        counted(asked.number, 5, 1, 1);
        Country second = quiz.c;
        View[] answered = answers(quiz, c -> c.country.equals(second.country));
        answered[1].performClick();
        // Flag answers are judged by their parents' backgrounds, and tvAnsw1 becomes visible once
        // the answer is revealed.
        revealed(quiz, (View) answered[1].getParent(), (View) answered[0].getParent());
        assertEquals(View.VISIBLE, quiz.tvAnsw1.getVisibility());
        counted(second.number, 5, 1, 0);
        assertTrue(MapQuizTest.leavesOnBack(quiz));
    }

    @Test
    public void quizSixNamesTheCountryOfTheFlagInTheChosenLanguage() {
        // lang 2 is written before the quiz opens, so the question appears in English.
        App.start();
        App.settings().edit().putInt("lang", 2).commit();
        Vict4Activity quiz = open(R.id.btVict6, Vict4Activity.class);
        Country asked = quiz.currentCountry;
        assertEquals("What country does the flag belong to?", quiz.tvQuest.getText().toString());

        answers(quiz, c -> c.country.equals(asked.country))[0].performClick();
        counted(asked.number, 6, 1, 1);
        Country second = quiz.currentCountry;
        assertNotSame(asked, second);
        View[] answered = answers(quiz, c -> c.country.equals(second.country));
        answered[1].performClick();
        revealed(quiz, answered[1], answered[0]);
        // A revealed wrong answer carries exactly one ImageSpan in its label.
        CharSequence label = ((TextView) answered[1]).getText();
        assertEquals(1, ((Spanned) label).getSpans(0, label.length(), ImageSpan.class).length);
        counted(second.number, 6, 1, 0);
        assertTrue(MapQuizTest.leavesOnBack(quiz));
    }

    @Test
    public void aWrongAnswerSurvivesAConfigurationChange() {
        VictorinaActivity menu = MapQuizTest.quizMenu();
        menu.findViewById(R.id.btVict5).performClick();
        // Keeps the controller so that this same activity can be given a configuration change.
        ActivityController<Vict3Activity> controller = Robolectric.buildActivity(Vict3Activity.class, App.next(menu, Vict3Activity.class)).setup();
        Vict3Activity quiz = controller.get();
        Country asked = quiz.c;
        View[] answered = answers(quiz, c -> c.country.equals(asked.country));
        int wrong = answered[1].getId(), right = answered[0].getId();
        answered[1].performClick();

        Configuration landscape = new Configuration(quiz.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After rotating, the same activity instance and question remain, and the wrong answer is
        // counted once. The revealed state and the question text are also kept, so the quiz
        // handles the change itself instead of being recreated.
        controller.configurationChange(landscape);
        counted(asked.number, 5, 1, 0);
        assertTrue(controller.get() == quiz);
        assertTrue(quiz.c == asked);
        revealed(quiz, (View) quiz.findViewById(wrong).getParent(), (View) quiz.findViewById(right).getParent());
        assertEquals("Укажите флаг " + asked.country_r, quiz.tvQuest.getText().toString());
    }
}
