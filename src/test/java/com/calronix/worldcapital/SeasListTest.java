/*
 * Robolectric tests for the seas screen, which each test reaches from the main menu's seas button.
 * The tests drive the list fragment through its rows, the search box, the context sort menu and
 * row taps. Row and list lookups come from CountriesTest helpers, and activity launching and
 * settings come from App. Settings written in one step, such as the sort order or the unit factor,
 * are read by screens opened later in the same test. In portrait a tap starts
 * PositionActivitySeas, while in landscape a detail fragment beside the list shows the sea.
 */
package com.calronix.worldcapital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SeasListTest {

    /**
     * Starts a fresh main activity and presses its seas button, so each caller gets a list built
     * from the current settings.
     */
    static SeasActivity openList() {
        return App.open(App.start(), SeasActivity.class, R.id.btnSeas);
    }

    /**
     * Counts the ImageSpan flags in a row's item_image text. Text that is not Spanned counts as
     * zero, which is what landscape rows hold.
     */
    static int flags(View row) {
        CharSequence text = ((TextView) row.findViewById(R.id.item_image)).getText();
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    @Test
    public void theMenuButtonListsTheSeasAndATapOpensTheirDetails() {
        SeasActivity seas = openList();
        ListView list = CountriesTest.list(seas);
        // In the default order with no filter there are six seas; the first row carries one flag
        // image and the sixth carries five.
        assertEquals(6, list.getAdapter().getCount());
        View first = CountriesTest.row(list, 0);
        assertEquals("1", App.text(first, R.id.item_position));
        assertEquals("Аравийское море", App.text(first, R.id.item_sea));
        assertEquals("Indian Ocean", App.text(first, R.id.item_ocean));
        assertEquals(1, flags(first));
        assertEquals(5, flags(CountriesTest.row(list, 5)));

        // In portrait a row tap starts PositionActivitySeas, which App.open then picks up from the
        // started intent.
        list.performItemClick(first, 0, 0);
        PositionActivitySeas position = App.open(seas, PositionActivitySeas.class);
        // getRootView lets the lookups below search the whole detail window rather than one view's
        // subtree.
        View detail = position.findViewById(R.id.position_sea).getRootView();
        assertEquals("Аравийское море", App.text(detail, R.id.position_sea));
        assertEquals("Indian Ocean", App.text(detail, R.id.position_ocean));
        // Figures use a space as the thousands separator and default to km2 and m.
        assertEquals("Area: 3 862 000 km2", App.text(detail, R.id.position_area));
        assertEquals("Depth: 5 803 m", App.text(detail, R.id.position_glub));
        String countries = App.text(detail, R.id.position_country);
        // Only the label and one listed country are checked, and the full text is passed as the
        // message so a failure shows it.
        assertTrue(countries, countries.startsWith("Countries:") && countries.contains("Индия"));
    }

    @Test
    public void typingFiltersBySeaName() throws InterruptedException {
        SeasActivity seas = openList();
        AutoCompleteTextView search = seas.findViewById(R.id.autoCompleteTextView);
        ListView list = CountriesTest.list(seas);
        // An upper-case query still matches, so the filter ignores case. Filtering finishes
        // asynchronously, hence the wait for exactly one row instead of an immediate assert.
        search.setText("КОРА");
        App.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Коралловое море", App.text(CountriesTest.row(list, 0), R.id.item_sea));
        // The static seas_data list holds the filtered result too, not just the adapter.
        assertEquals("Коралловое море", FragmentListSeas.seas_data.get(0).sea);
    }

    @Test
    public void theSortMenuSortsByAreaAndDepthReversesAndIsKept() {
        SeasActivity seas = openList();
        Fragment fragment = seas.getSupportFragmentManager().findFragmentById(R.id.list_seas);
        ListView list = CountriesTest.list(seas);

        // Context item 2 sorts by area, and selecting it a second time reverses that order,
        // bringing a different sea to the top.
        fragment.onContextItemSelected(new RoboMenuItem(2));
        assertEquals("Море Росса", App.text(CountriesTest.row(list, 0), R.id.item_sea));
        fragment.onContextItemSelected(new RoboMenuItem(2));
        assertEquals("Коралловое море", App.text(CountriesTest.row(list, 0), R.id.item_sea));
        // Item 3 sorts by depth, and the choice is saved under sortseas as 4, which a freshly
        // opened list reads back below.
        fragment.onContextItemSelected(new RoboMenuItem(3));
        assertEquals("Баренцево море", App.text(CountriesTest.row(list, 0), R.id.item_sea));
        assertEquals(4, App.settings().getInt("sortseas", -1));

        // A new main activity and list show that the order outlives the screen.
        SeasActivity again = App.open(App.start(), SeasActivity.class, R.id.btnSeas);
        assertEquals("Баренцево море", App.text(CountriesTest.row(CountriesTest.list(again), 0), R.id.item_sea));
    }

    @Test
    public void theDetailsGiveSquareMilesAndFeetWithKoefTwo() {
        // Settings are written after a first start and read by a second start, so the list opens
        // with factor 2 in place.
        App.start();
        App.settings().edit().putInt("koef", 2).commit();
        SeasActivity seas = App.open(App.start(), SeasActivity.class, R.id.btnSeas);
        ListView list = CountriesTest.list(seas);
        // In the default order row 1 is the Barents Sea, so its 1424000 km2 and 600 m show as 549
        // 809 mi2 and 1 968 ft.
        list.performItemClick(CountriesTest.row(list, 1), 1, 1);
        View detail = App.open(seas, PositionActivitySeas.class).findViewById(R.id.position_sea).getRootView();
        assertEquals("Баренцево море", App.text(detail, R.id.position_sea));
        assertEquals("Area: 549 809 mi2", App.text(detail, R.id.position_area));
        assertEquals("Depth: 1 968 ft", App.text(detail, R.id.position_glub));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheDetailsShowBesideTheListWithoutRowFlags() {
        SeasActivity seas = openList();
        ListView list = CountriesTest.list(seas);
        // Landscape rows carry no flag images.
        assertEquals(0, flags(CountriesTest.row(list, 5)));
        list.performItemClick(CountriesTest.row(list, 5), 5, 5);
        // Lets the fragment transaction that shows the detail run before it is looked up.
        App.idle();
        FragmentDetailSeas detail = (FragmentDetailSeas) seas.getSupportFragmentManager().findFragmentById(R.id.fragment_detail_seas);
        assertEquals("Средиземное море", detail.getShownSea());
        // After sorting, row 5 holds another sea. Tapping it must show that row's sea, so the
        // detail follows the visible row rather than the old index.
        seas.getSupportFragmentManager().findFragmentById(R.id.list_seas).onContextItemSelected(new RoboMenuItem(2));
        list.performItemClick(CountriesTest.row(list, 5), 5, 5);
        App.idle();
        // The detail fragment is looked up again because a tap may replace it.
        detail = (FragmentDetailSeas) seas.getSupportFragmentManager().findFragmentById(R.id.fragment_detail_seas);
        assertEquals(App.text(CountriesTest.row(list, 5), R.id.item_sea), detail.getShownSea());
        // No activity was started, so the details stayed beside the list.
        assertEquals(null, shadowOf(seas).getNextStartedActivity());
    }

    @Test
    public void backFromTheDetailsScrollsTheListToThePage() {
        SeasActivity seas = openList();
        ListView list = CountriesTest.list(seas);
        list.performItemClick(CountriesTest.row(list, 4), 4, 4);
        // peek leaves the request queued for App.open below, while keeping it so the result can be
        // fed back later.
        Intent request = shadowOf(seas).peekNextStartedActivityForResult().intent;
        PositionActivitySeas position = App.open(seas, PositionActivitySeas.class);
        position.onBackPressed();

        // Robolectric does not deliver the result by itself, so the back result is handed to the
        // list activity by hand. The 200 ms idle lets a delayed scroll run before the selection is
        // checked.
        shadowOf(seas).receiveResult(request, shadowOf(position).getResultCode(), shadowOf(position).getResultIntent());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(4, list.getSelectedItemPosition());
    }
}
