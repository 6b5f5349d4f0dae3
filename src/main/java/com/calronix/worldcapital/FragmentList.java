/*
 * Builds and shows a sortable, searchable list of countries from Country records, refilling the
 * static countries_data list each time the hosting activity is created. One of six orders is kept
 * as an int under "sort" in the "settings" preferences and applied after loading. The context menu
 * flips or switches that order, saves it and re-sorts the list in place. After every sort, each
 * Country's number is reset to its list position plus one, and showDetails relies on that. Typing
 * in the activity's autocomplete box filters the list adapter, and a tap shows details either in a
 * side pane or in PositionActivity, whose returned page scrolls the list back.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentList extends ListFragment {
	/**
	 * Static, so one list backs every instance; onActivityCreated clears and refills it, and the
	 * sort handlers reorder it in place while the adapter holds the same list.
	 */
	public static ArrayList<Country> countries_data = new ArrayList<Country>();

	AutoCompleteTextView mAutoCompleteTextView;
	CountrysAdapter adapter;

	/**
	 * True when the activity layout has a visible detail container; this picks side-pane details
	 * over starting a separate activity.
	 */
	boolean mDualPane;
	/**
	 * List position of the shown country, saved as "curChoice" and restored when the fragment is
	 * recreated.
	 */
	int mCurCheckPosition = 0;
	/**
	 * Sort code: 0/1 is name ascending/descending, 2/3 is area and 4/5 is population; it is
	 * re-read from preferences before each use.
	 */
	int sort = 0;

	private SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "settings";
	/**
	 * Context menu item ids that onContextItemSelected switches on.
	 */
	final int MENU_ABC = 1;
	final int MENU_AREA = 2;
	final int MENU_POP = 3;

	public FragmentList() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Cleared first so a recreated fragment does not append a second copy of the records to
		// the static list.
		countries_data.clear();

		// j counts only kept records, so number has no gaps: if record 2 has an empty name,
		// records 1 and 3 get numbers 1 and 2.
		int j = 1;
		for (int i = 0; i < Country.count; i++) {
			// Records are requested by ids 1 through Country.count.
			countries_data.add(new Country(getActivity().getApplicationContext(), i + 1, false));
			// A record with a null or empty name is dropped at once; the last element is always
			// the one just added.
			if(countries_data.get(countries_data.size() - 1).country == null || countries_data.get(countries_data.size() - 1).country.equals(""))
				countries_data.remove(countries_data.size() - 1);
			else
				countries_data.get(countries_data.size() - 1).number = j++;
		}
		mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		sort = 0;
		// A missing key keeps 0, the name-ascending order; a stored value outside 0 to 5 matches
		// no case and leaves the load order.
		if(mSettings.contains("sort"))	sort = mSettings.getInt("sort", 0);
		switch(sort)
		{
		case 0:
			Collections.sort(countries_data, new Comparator<Country>(){
				public int compare(Country country1, Country country2) {
					String one = country1.country;
					String another = country2.country;
					return one.compareTo(another);
				}});
			break;
		case 1:
			Collections.sort(countries_data, new Comparator<Country>(){
				public int compare(Country country1, Country country2) {
					String one = country1.country;
					String another = country2.country;
					return another.compareTo(one);
				}});

			break;
		case 2:
			Collections.sort(countries_data, new Comparator<Country>(){
				public int compare(Country country1, Country country2) {
					// aread and populationd are compared as numbers, so 9 sorts before 10.
					Double one = country1.aread;
					Double another = country2.aread;
					return one.compareTo(another);
				}});
			break;
		case 3:
			Collections.sort(countries_data, new Comparator<Country>(){
				public int compare(Country country1, Country country2) {
					Double one = country1.aread;
					Double another = country2.aread;
					return another.compareTo(one);
				}});
			break;
		case 4:
			Collections.sort(countries_data, new Comparator<Country>(){
				public int compare(Country country1, Country country2) {
					Double one = country1.populationd;
					Double another = country2.populationd;
					return one.compareTo(another);
				}});
			break;
		case 5:
			Collections.sort(countries_data, new Comparator<Country>(){
				public int compare(Country country1, Country country2) {
					Double one = country1.populationd;
					Double another = country2.populationd;
					return another.compareTo(one);
				}});
			break;
		}


		ArrayList<String> mCountry = new ArrayList<String>();
		for(int i = 0; i < countries_data.size(); i++)
		{
			// realnumber keeps the gap-free load number before number is overwritten with the
			// sorted position, so the third country after sorting gets number 3 whatever its
			// realnumber.
			countries_data.get(i).realnumber = countries_data.get(i).number;
			countries_data.get(i).number = i+1;
			// Both the country and its capital go into the suggestions, so the box offers either
			// kind of name.
			mCountry.add(countries_data.get(i).country);
			mCountry.add(countries_data.get(i).capital);		
		}
		mAutoCompleteTextView = (AutoCompleteTextView) getActivity().findViewById(R.id.autoCompleteTextView);
		ArrayAdapter<String> adapter_count = new ArrayAdapter<String>(getActivity(), R.layout.list_item_auto, 
				(String[]) mCountry.toArray(new String[mCountry.size()]));
		mAutoCompleteTextView.setAdapter(adapter_count);
		int font = 1;
		// The default is 1 (16 sp) when no font is saved; values 1 to 4 give 16, 20, 22 or 25 sp,
		// and any other value keeps the layout's size.
		if(mSettings.contains("font"))	font = mSettings.getInt("font", 0);
		switch(font)
		{
		case 1:
			mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;
		case 2:
			mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			break;
		case 3:
			mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			break;
		case 4:
			mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			break;
		}
		// Suggestions appear after one typed character.
		mAutoCompleteTextView.setThreshold(1);


		adapter = new CountrysAdapter(getActivity().getApplicationContext(), R.layout.list_item_positions, countries_data);
		setListAdapter(adapter);

		// Long-pressing a row opens the sort menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

		mAutoCompleteTextView.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {    
				// Each edit refilters the list adapter with the whole current text.
				adapter.getFilter().filter(cs);   
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable c) {
			}
		});

		View detailsFrame = getActivity().findViewById(R.id.fragment_detail);
		// A missing or hidden detail container means single-pane mode.
		mDualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

		if (savedInstanceState != null) {
			mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);
		}
		// In dual pane, the saved or default position is shown at once so the side pane starts
		// filled.
		if (mDualPane) {
			getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			showDetails(mCurCheckPosition);
		}
	}

	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo  menuInfo) {
		// Each item gets four spaces where the active item gets an arrow and spaces, which keeps
		// the titles aligned.
		menu.add(Menu.NONE, MENU_ABC, 0, "    " + getString(R.string.menu_sort_abc));
		menu.add(Menu.NONE, MENU_AREA, 0, "    " + getString(R.string.menu_sort_area));
		menu.add(Menu.NONE, MENU_POP, 0, "    " + getString(R.string.menu_sort_pop));

		sort = 0;
		if(mSettings.contains("sort"))	sort = mSettings.getInt("sort", 0);

		// Only the item for the saved order gets an arrow: up for the ascending codes 0, 2 and 4,
		// down for 1, 3 and 5.
		switch(sort)
		{
		case 0:
			menu.getItem(0).setTitle("\u2191   " + getString(R.string.menu_sort_abc));
			break;
		case 1:
			menu.getItem(0).setTitle("\u2193   " + getString(R.string.menu_sort_abc));
			break;
		case 2:
			menu.getItem(1).setTitle("\u2191   " + getString(R.string.menu_sort_area));
			break;
		case 3:
			menu.getItem(1).setTitle("\u2193   " + getString(R.string.menu_sort_area));
			break;
		case 4:
			menu.getItem(2).setTitle("\u2191   " + getString(R.string.menu_sort_pop));
			break;
		case 5:
			menu.getItem(2).setTitle("\u2193   " + getString(R.string.menu_sort_pop));
			break;
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item){

		// The saved code drives the toggle: choosing the active criterion flips its direction,
		// while choosing another starts it ascending. For example, with 2 saved, a tap on the name
		// item goes to the else branch and saves 0.
		SharedPreferences.Editor editor = mSettings.edit();
		sort = 0;
		if(mSettings.contains("sort"))	sort = mSettings.getInt("sort", 0);

		switch (item.getItemId()) {
		case MENU_ABC:
			if(sort == 0)
			{
				editor.putInt("sort", 1);
				// apply writes to disk in the background, but the in-memory preferences already
				// return the new code to the next read.
				editor.apply();
				item.setTitle("\u2193   " + getString(R.string.menu_sort_abc));

				Collections.sort(countries_data, new Comparator<Country>(){
					public int compare(Country country1, Country country2) {
						String one = country1.country;
						String another = country2.country;
						return another.compareTo(one);
					}});
				// Renumbering after the re-sort keeps number equal to position plus one, which
				// showDetails depends on.
				for(int i = 0; i < countries_data.size(); i++)								
					countries_data.get(i).number = i+1;
			}
			else
			{
				editor.putInt("sort", 0);
				editor.apply();
				item.setTitle("\u2191   " + getString(R.string.menu_sort_abc));

				Collections.sort(countries_data, new Comparator<Country>(){
					public int compare(Country country1, Country country2) {
						String one = country1.country;
						String another = country2.country;
						return one.compareTo(another);
					}});
				for(int i = 0; i < countries_data.size(); i++)								
					countries_data.get(i).number = i+1;
			}
			// Redraws the rows from the re-sorted list that the adapter shares.
			adapter.notifyDataSetChanged();
			break;

		case MENU_AREA:
			if(sort == 2)
			{
				editor.putInt("sort", 3);
				editor.apply();
				item.setTitle("\u2193   " + getString(R.string.menu_sort_area));

				Collections.sort(countries_data, new Comparator<Country>(){
					public int compare(Country country1, Country country2) {
						Double one = country1.aread;
						Double another = country2.aread;
						return another.compareTo(one);
					}});
				for(int i = 0; i < countries_data.size(); i++)								
					countries_data.get(i).number = i+1;
			}
			else
			{
				editor.putInt("sort", 2);
				editor.apply();
				item.setTitle("\u2191   " + getString(R.string.menu_sort_area));

				Collections.sort(countries_data, new Comparator<Country>(){
					public int compare(Country country1, Country country2) {
						Double one = country1.aread;
						Double another = country2.aread;
						return one.compareTo(another);
					}});
				for(int i = 0; i < countries_data.size(); i++)								
					countries_data.get(i).number = i+1;
			}
			adapter.notifyDataSetChanged();
			break;

		case MENU_POP:
			if(sort == 4)
			{
				editor.putInt("sort", 5);
				editor.apply();
				item.setTitle("\u2193   " + getString(R.string.menu_sort_pop));

				Collections.sort(countries_data, new Comparator<Country>(){
					public int compare(Country country1, Country country2) {
						Double one = country1.populationd;
						Double another = country2.populationd;
						return another.compareTo(one);
					}});
				for(int i = 0; i < countries_data.size(); i++)								
					countries_data.get(i).number = i+1;
			}
			else
			{
				editor.putInt("sort", 4);
				editor.apply();
				item.setTitle("\u2191   " + getString(R.string.menu_sort_pop));

				Collections.sort(countries_data, new Comparator<Country>(){
					public int compare(Country country1, Country country2) {
						Double one = country1.populationd;
						Double another = country2.populationd;
						return one.compareTo(another);
					}});
				for(int i = 0; i < countries_data.size(); i++)								
					countries_data.get(i).number = i+1;
			}
			adapter.notifyDataSetChanged();
			break;
		}

		return super.onContextItemSelected(item);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onActivityCreated so the selection survives recreation.
		outState.putInt("curChoice", mCurCheckPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the root view is returned for the fragment to attach.
		View view = inflater.inflate(R.layout.fragment_list, null);
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		showDetails(pos);
	}

	/**
	 * index is a row position in the list view.
	 */
	public void showDetails(int index) {
		// Because every sort sets number to position plus one, this stores index itself for an
		// unfiltered list.
		mCurCheckPosition = countries_data.get(index).number - 1;

		if (mDualPane) {
			// Highlights the row, relying on the single choice mode set in onActivityCreated.
			getListView().setItemChecked(index, true);

			FragmentDetail fragment = (FragmentDetail) getFragmentManager().findFragmentById(R.id.fragment_detail);
			// A new detail fragment is built only when none exists, it shows another position, or
			// a re-sort has put another country at its position.
			if (fragment == null || fragment.getShownIndex() != index || !fragment.getShownSVG().equals(countries_data.get(index).svg_name)) {
				// The detail receives the position, the country's svg_name and its display number.
				fragment = FragmentDetail.newInstance(getActivity(), index, 
						countries_data.get(index).svg_name,
						countries_data.get(index).number);

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_detail, fragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
		} else {
			// In single-pane mode the index goes to PositionActivity under request code 1, which
			// onActivityResult does not check.
			Intent intent = new Intent();
			intent.setClass(getActivity(), PositionActivity.class);
			intent.putExtra("index", index);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Only the presence of a returned Intent matters; requestCode and resultCode are
			// ignored, and "page" (default 0) is used as the list position to scroll to.
			int page = data.getIntExtra("page", 0);
			postScroll(page);
		}
	}

	private void postScroll(final int y) {
		// The selection runs on the UI thread 100 ms later rather than inside the result callback.
		getListView().postDelayed(new Runnable() {
			public void run() {
				setSelection(y);				
			}}, 100);
	}

}
