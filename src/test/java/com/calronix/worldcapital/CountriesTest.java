/*
 * Drives the country list screen from the main menu through Robolectric: row contents, search
 * filtering, the sort context menu, the landscape two-pane layout and the result sent back from
 * the detail screen. Each test starts the app afresh with App.start, so the copied database and
 * default settings exist before the list opens. Rows are read by asking the adapter for a view
 * rather than by relying on laid-out children.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountriesTest {

    /**
     * Taps the main menu's countries button and then builds the activity that it started, so the
     * list is reached the same way a user reaches it.
     */
    static CountriesActivity openList() {
        MainActivity main = App.start();
        main.findViewById(R.id.btnCountries).performClick();
        return App.open(main, CountriesActivity.class);
    }

    static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /**
     * Builds the row view straight from the adapter with no view to reuse, so it works even when
     * the row is off screen or the ListView has not laid itself out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theMenuButtonListsTheCountriesAndATapOpensTheirDetails() {
        CountriesActivity countries = openList();
        ListView list = list(countries);
        // With no filter there are 36 rows, and the first is Australia at position 1.
        assertEquals(36, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("1", App.text(first, R.id.item_position));
        assertEquals("Австралия", App.text(first, R.id.item_sea));
        assertEquals("Австралийский Союз", App.text(first, R.id.item_full_country));
        assertEquals("Канберра", App.text(first, R.id.item_ocean));

        list.performItemClick(first, 0, 0);
        PositionActivity position = App.open(countries, PositionActivity.class);
        View detail = position.findViewById(R.id.position_capital).getRootView();
        assertEquals("Capital: Канберра", App.text(detail, R.id.position_capital));
        assertEquals("Area: 7 692 024 km2", App.text(detail, R.id.position_area));
        assertEquals("Population: 26 639 000 people", App.text(detail, R.id.position_population));
        assertEquals("Continent: Australia and Oceania", App.text(detail, R.id.position_continent));

        // Opening the map from the details stores textzoom 1 and hides the textZoom view. The map
        // intent carries the country's svg_name "au" and its zoom, both as strings.
        detail.findViewById(R.id.position_map).performClick();
        Intent map = App.next(position, MapActivity.class);
        assertEquals("au", map.getStringExtra("country"));
        assertEquals("3", map.getStringExtra("zoom"));
        assertEquals(1, App.settings().getInt("textzoom", 0));
        assertEquals(View.GONE, detail.findViewById(R.id.textZoom).getVisibility());
    }

    @Test
    public void typingFiltersByCountryOrCapitalAndSuggestsBoth() throws InterruptedException {
        CountriesActivity countries = openList();
        AutoCompleteTextView search = countries.findViewById(R.id.autoCompleteTextView);
        // The suggestions hold 72 entries, twice the 36 rows.
        assertEquals(72, search.getAdapter().getCount());
        ListAdapter rows = list(countries).getAdapter();

        // Filtering runs off the main thread, so each change is awaited with waitFor instead of
        // being asserted at once. "берл" matches only by capital. The static countries_data is
        // left holding the filtered result, and PositionActivity indexes into that list.
        search.setText("берл");
        App.waitFor(() -> rows.getCount() == 1);
        assertEquals("Германия", App.text(row(list(countries), 0), R.id.item_sea));
        assertEquals("Германия", FragmentList.countries_data.get(0).country);
        // Upper-case input still finds Япония, so matching ignores case. The check on
        // countries_data waits until the list itself has changed, not only the row count.
        search.setText("ЯПОН");
        App.waitFor(() -> rows.getCount() == 1 && FragmentList.countries_data.get(0).country.equals("Япония"));
        // Clearing the text brings back all 36 rows.
        search.setText("");
        App.waitFor(() -> rows.getCount() == 36);
    }

    @Test
    public void theSortMenuSortsByNumberReversesAndIsKept() {
        CountriesActivity countries = openList();
        Fragment fragment = countries.getSupportFragmentManager().findFragmentById(R.id.list);
        ListView list = list(countries);

        // Menu item 2 is stored in the "sort" setting. Picking it a second time reverses the
        // order, as the first two rows show.
        fragment.onContextItemSelected(new RoboMenuItem(2));
        assertEquals(2, App.settings().getInt("sort", -1));
        assertEquals("Тонга", App.text(row(list, 0), R.id.item_sea));
        assertEquals("Самоа", App.text(row(list, 1), R.id.item_sea));
        fragment.onContextItemSelected(new RoboMenuItem(2));
        assertEquals("Россия", App.text(row(list, 0), R.id.item_sea));
        assertEquals("Канада", App.text(row(list, 1), R.id.item_sea));
        // Item 3 gives another order, and the position column still counts from 1 in the sorted
        // list.
        fragment.onContextItemSelected(new RoboMenuItem(3));
        assertEquals("Тонга", App.text(row(list, 0), R.id.item_sea));
        assertEquals("1", App.text(row(list, 0), R.id.item_position));
        fragment.onContextItemSelected(new RoboMenuItem(3));
        assertEquals("Китай", App.text(row(list, 1), R.id.item_sea));

        // A fresh start reopens the list in the last chosen order, so the sort is kept in
        // settings.
        CountriesActivity again = App.open(App.start(), CountriesActivity.class, R.id.btnCountries);
        assertEquals("Индия", App.text(row(list(again), 0), R.id.item_sea));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheDetailsShowBesideTheList() {
        CountriesActivity countries = openList();
        // In landscape the detail pane is filled at once with the first row, au.
        FragmentDetail detail = (FragmentDetail) countries.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        assertEquals("au", detail.getShownSVG());

        ListView list = list(countries);
        list.performItemClick(row(list, 2), 2, 2);
        App.idle();
        detail = (FragmentDetail) countries.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        assertEquals(2, detail.getShownIndex());
        assertEquals("Capital: Бразилиа", App.text(detail.getView(), R.id.position_capital));
        // After re-sorting, tapping position 2 must show the country now drawn at row 2, so the
        // pane resolves positions through the current sorted list. No activity is started in this
        // layout.
        countries.getSupportFragmentManager().findFragmentById(R.id.list).onContextItemSelected(new RoboMenuItem(2));
        list.performItemClick(row(list, 2), 2, 2);
        App.idle();
        detail = (FragmentDetail) countries.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        assertEquals(App.text(row(list, 2), R.id.item_sea), detail.getShownCountry());
        assertEquals(null, shadowOf(countries).getNextStartedActivity());
    }

    @Test
    public void backFromTheDetailsScrollsTheListToThePage() {
        CountriesActivity countries = openList();
        ListView list = list(countries);
        list.performItemClick(row(list, 20), 20, 20);
        // The request is saved before App.open consumes it, because receiveResult needs that same
        // intent to route the result back.
        Intent request = shadowOf(countries).peekNextStartedActivityForResult().intent;
        PositionActivity position = App.open(countries, PositionActivity.class);
        position.onBackPressed();

        // Delivers PositionActivity's "page" result by hand, then idles the looper for 200 ms so
        // the list's scroll runs before the selected position is checked.
        shadowOf(countries).receiveResult(request, shadowOf(position).getResultCode(), shadowOf(position).getResultIntent());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(20, list.getSelectedItemPosition());
        assertTrue(position.isFinishing());
    }
}
