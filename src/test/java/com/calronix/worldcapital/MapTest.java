/*
 * Tests the map screen by playing both sides of its WebView. Robolectric does not load the page or
 * run its script, so pageLoaded calls the client's onPageFinished itself, and tap calls the
 * Android JavaScript interface as the page would. The tests check the panel shown for a tapped
 * country, the units and language taken from settings, and the details screen opened from the
 * panel.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** Does the WebView's part: the page has loaded. */
    static ShadowWebView pageLoaded(Activity activity) {
        WebView web = activity.findViewById(R.id.webMap);
        ShadowWebView shadow = shadowOf(web);
        App.idle();
        // The URL passed matches the one the activity loads, since onPageFinished is raised by
        // hand here.
        shadow.getWebViewClient().onPageFinished(web, "file:///android_asset/map.html");
        App.idle();
        return shadow;
    }

    /** Does the page's part: a tap on the country calls Android.showToast(svg_name). */
    static void tap(ShadowWebView page, String svg) throws Exception {
        // The interface comes back as a plain Object, so showToast is looked up and invoked by
        // reflection.
        Object android = page.getJavascriptInterface("Android");
        android.getClass().getMethod("showToast", String.class).invoke(android, svg);
        App.idle();
    }

    @Test
    public void aTapOnACountryShowsItsPanelWhichOpensItsDetails() throws Exception {
        MapActivity map = App.open(App.start(), MapActivity.class, R.id.btnMap);
        // Right after start the map page is loaded, and the info panel stays hidden until a
        // country is tapped.
        assertEquals("file:///android_asset/map.html", shadowOf(map.webView).getLastLoadedUrl());
        ShadowWebView page = pageLoaded(map);
        assertFalse(map.pd.isShowing());
        // After loading, the page is told to apply its Russian labels and the progress dialog is
        // closed.
        assertEquals("javascript:ReLang();", page.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, map.mapInfo.getVisibility());

        tap(page, "de");
        assertEquals(View.VISIBLE, map.mapInfo.getVisibility());
        assertEquals("Германия", map.mapCountry.getText().toString());
        assertEquals("Capital: Берлин", map.mapCapital.getText().toString());
        assertEquals("Area: 357 592 km2", map.mapArea.getText().toString());
        assertEquals("Population: 84 400 000", map.mapPopulation.getText().toString());

        // Clicked twice because App.next consumes the started intent: the extras of the first
        // click are checked, and the second click's intent is opened by App.open. From the map,
        // the index is the country's number, 20, which the details screen also shows.
        map.mapInfo.performClick();
        Intent details = App.next(map, PositionActivity.class);
        assertEquals(20, details.getIntExtra("index", 0));
        assertEquals("de", details.getStringExtra("svgname"));
        map.mapInfo.performClick();
        PositionActivity position = App.open(map, PositionActivity.class);
        assertEquals("Capital: Берлин", App.text(position.findViewById(R.id.position_capital), R.id.position_capital));
        assertEquals("20", App.text(position.findViewById(R.id.position_number), R.id.position_number));
    }

    @Test
    public void theSameCountryAgainHidesThePanelAndAreasFollowTheUnits() throws Exception {
        App.start();
        App.settings().edit().putInt("koef", 2).putInt("lang", 2).commit();
        // A country and zoom in the intent select that country on start, so the panel opens
        // already showing France, in English.
        Intent intent = new Intent(App.context(), MapActivity.class).putExtra("country", "fr").putExtra("zoom", "8");
        MapActivity map = org.robolectric.Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        ShadowWebView page = pageLoaded(map);
        assertEquals("javascript:ReLangEN();", page.getLastLoadedUrl());
        assertEquals("France", map.mapCountry.getText().toString());
        assertEquals(View.VISIBLE, map.mapInfo.getVisibility());

        tap(page, "de");
        // With koef 2, 357592 km2 divided by about 2.59 gives 138067 mi2.
        assertEquals("Area: 138 067 mi2", map.mapArea.getText().toString());
        // Tapping the shown country again hides the panel. A third tap shows it again, and tapping
        // another country replaces it.
        tap(page, "de");
        assertEquals(View.INVISIBLE, map.mapInfo.getVisibility());
        tap(page, "de");
        assertEquals(View.VISIBLE, map.mapInfo.getVisibility());
        tap(page, "jp");
        assertEquals("Japan", map.mapCountry.getText().toString());
    }
}
