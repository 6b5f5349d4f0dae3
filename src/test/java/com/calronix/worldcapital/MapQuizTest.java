/*
 * Plays the two map quizzes, finding a named country on the map and naming a shown one, using the
 * WebView helpers in MapTest. Each test answers one question right and the next one wrong,
 * checking the texts, button states and stored counters after each. Both tests end by checking
 * that back finishes the quiz.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MapQuizTest {

    static VictorinaActivity quizMenu() {
        return App.open(App.start(), VictorinaActivity.class, R.id.btnQuiz);
    }

    static String text(View view) {
        return ((Button) view).getText().toString();
    }

    /**
     * Sends only a key-down back event and reports whether the activity has started finishing.
     */
    static boolean leavesOnBack(android.app.Activity quiz) {
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return quiz.isFinishing();
    }

    @Test
    public void quizOneFindsTheCountryOnTheMap() throws Exception {
        MapActivity2 quiz = App.open(quizMenu(), MapActivity2.class, R.id.btVict1);
        ShadowWebView page = MapTest.pageLoaded(quiz);
        // Reads the asked country again from the database, to compare the question with its
        // Russian name.
        Country asked = new Country(App.context(), quiz.c.number, false);
        assertEquals("Найдите страну " + asked.country, quiz.mapQuestion.getText().toString());
        assertEquals(View.VISIBLE, quiz.mapOk.getVisibility());

        // The first tap on a country only selects it and asks for Confirm. A second tap on the
        // same country answers, storing one ask and one right answer.
        MapTest.tap(page, asked.svg_name);
        assertEquals("Confirm", text(quiz.mapOk));
        MapTest.tap(page, asked.svg_name);
        assertEquals("Right!", quiz.mapShow.getText().toString());
        assertEquals("Next", text(quiz.mapOk));
        assertEquals(asked.country, quiz.mapCountry.getText().toString());
        assertEquals(1, App.stored(asked.number).vict1full);
        assertEquals(1, App.stored(asked.number).vict1ok);

        quiz.mapOk.performClick();
        App.idle();
        Country second = quiz.c;
        assertNotEquals(asked.number, second.number);
        assertEquals("Pick a country", text(quiz.mapOk));
        // Picks jp, or fr when jp is the asked country, so the tapped country is always wrong.
        String other = second.svg_name.equals("jp") ? "fr" : "jp";
        MapTest.tap(page, other);
        quiz.mapOk.performClick();
        App.idle();
        // A wrong answer names the chosen country, shows the right one in mapCountry and counts an
        // ask with no right answer.
        assertEquals("Неверно, Вы выбрали " + new Country(App.context(), other, true).country, quiz.mapShow.getText().toString());
        assertEquals(second.country, quiz.mapCountry.getText().toString());
        assertEquals(1, App.stored(second.number).vict1full);
        assertEquals(0, App.stored(second.number).vict1ok);
        assertTrue(leavesOnBack(quiz));
    }

    @Test
    public void quizTwoNamesTheCountryShown() throws Exception {
        MapActivity3 quiz = App.open(quizMenu(), MapActivity3.class, R.id.btVict2);
        MapTest.pageLoaded(quiz);
        assertEquals(View.VISIBLE, quiz.mapButton.getVisibility());
        Button[] answers = {quiz.btnAnswer1, quiz.btnAnswer2, quiz.btnAnswer3, quiz.btnAnswer4};
        Country asked = quiz.c;
        Button right = null, wrong = null;
        // Finds the button showing the asked name; wrong ends up as the last of the other buttons.
        for (Button b : answers) {
            if (text(b).equals(asked.country)) right = b;
            else wrong = b;
        }
        right.performClick();
        App.idle();
        // roundrect3 marks the right answer, and the other buttons stay disabled until btnOK is
        // pressed.
        assertEquals(R.drawable.roundrect3, App.background(right));
        assertEquals(View.VISIBLE, quiz.mapInfo.getVisibility());
        assertEquals(asked.country, quiz.mapCountry.getText().toString());
        assertEquals("Continue", text(quiz.btnOK));
        assertFalse(wrong.isEnabled());
        assertEquals(1, App.stored(asked.number).vict2ok);

        quiz.btnOK.performClick();
        App.idle();
        // Continuing hides btnOK and re-enables all four answers for the new country.
        assertEquals(View.GONE, quiz.btnOK.getVisibility());
        asked = quiz.c;
        for (Button b : answers) {
            assertTrue(b.isEnabled());
            if (text(b).equals(asked.country)) right = b;
            else wrong = b;
        }
        wrong.performClick();
        // A wrong pick gets roundrect2, while the right one is still shown with roundrect3.
        assertEquals(R.drawable.roundrect2, App.background(wrong));
        assertEquals(R.drawable.roundrect3, App.background(right));
        assertEquals(1, App.stored(asked.number).vict2full);
        assertEquals(0, App.stored(asked.number).vict2ok);
        assertTrue(leavesOnBack(quiz));
    }
}
