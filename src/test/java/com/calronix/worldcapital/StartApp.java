/*
 * Finds the launcher activity in the manifest at runtime and runs it through Robolectric's
 * lifecycle with background tasks run inline. It then draws the activity's window into a bitmap
 * and writes it out as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.calronix.worldcapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Example, not a test: starts the manifest's launcher activity under Robolectric, lets the
 * database copy finish and saves a screenshot of the menu as target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = App.context();
        // getLaunchIntentForPackage resolves the launcher entry, so no activity class is
        // hard-coded. asSubclass throws ClassCastException if the named class is not an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Must come before the activity starts so that any AsyncTask it launches runs at once on
        // the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup drives create, start and resume and makes the window visible, so the decor view is
        // laid out with a size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        App.idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on the layout done above.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist. PNG is lossless, so the quality value 100 has no effect.
        try (OutputStream out = new FileOutputStream("target/menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + "; menu saved as target/menu.png");
    }
}
