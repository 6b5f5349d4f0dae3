package com.calronix.worldcapital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

/** Test helper: starts the app as its launcher does and follows the activities it opens. */
final class App {
    private App() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        return context().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Starts MainActivity and lets its LoadTask copy the database and write the defaults. */
    static MainActivity start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads (filters). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** The drawable resource a view's background was made from. */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Quiz counters as stored in the database for the country with this number. */
    static Country stored(int number) {
        return new Country(context(), number, false);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The intent the activity started last, checked to target the given screen. */
    static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the button and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, Class<T> screen, int button) {
        from.findViewById(button).performClick();
        return open(from, screen);
    }

    /** Opens the screen that the activity started last, as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, next(from, screen)).setup().get();
        idle();
        return activity;
    }
}
