/*
 * Builds and shows a sortable, searchable list of seas from Seas records, refilling the static
 * seas_data list each time the hosting activity is created. One of six orders (by name, by area or
 * by the glubd value, each in either direction) is stored as an int under "sortseas" in the
 * "settings" preferences and applied after loading. The context menu flips or switches that order,
 * saves it and re-sorts in place, and each sort resets every item's number to its position plus
 * one. The activity's autocomplete box filters the adapter, and a tap shows details in a side pane
 * or in PositionActivitySeas, whose returned page scrolls the list back.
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

public class FragmentListSeas extends ListFragment {
    /**
     * Static, so one list backs every instance; it is cleared and refilled on each activity
     * creation and reordered in place by the sort handlers while the adapter holds it.
     */
    public static ArrayList<Seas> seas_data = new ArrayList<Seas>();
    AutoCompleteTextView mAutoCompleteTextView;
    /**
     * True when the layout has a visible sea detail container; this decides between side-pane
     * details and a separate activity.
     */
    boolean mDualPane;
    public static final String APP_PREFERENCES = "settings";
    /**
     * Context menu item ids; onCreateContextMenu adds items with the literals 1, 2 and 3, which
     * must stay equal to these for the switch in onContextItemSelected to match.
     */
    final int MENU_ABC = 1;
    
    final int MENU_AREA = 2;
    SeasAdapter adapter;
    final int MENU_GLUB = 3;
    private SharedPreferences mSettings;
    /**
     * List position of the shown sea, saved as "curChoice" across recreation.
     */
    int mCurCheckPosition = 0;
    /**
     * Sort code: 0/1 is name ascending/descending, 2/3 is area and 4/5 is glubd; it is re-read
     * from preferences before each use.
     */
    int sort = 0;
    
    public FragmentListSeas() {
    }
    
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared first so a recreated fragment does not add the records a second time.
        seas_data.clear();
        // Sea records are numbered starting from 330
        for (int i = 330; i < Seas.count + 330; i++) {
            // Covers ids from 330 up to 330 + Seas.count - 1; a count of 3, for example, requests
            // 330, 331 and 332.
            this.seas_data.add(new Seas(getActivity().getApplicationContext(), i, false));
            // A record with a null or empty name is removed at once; unlike the country list, no
            // number is assigned here during loading.
            if (this.seas_data.get(this.seas_data.size() - 1).sea == null || this.seas_data.get(this.seas_data.size() - 1).sea.equals(""))
                this.seas_data.remove(this.seas_data.size() - 1);
        }
        // This is the same "settings" file as FragmentList, so "font" is shared while the sort
        // keys differ.
        this.mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        this.sort = 0;
        // A missing key keeps 0, name ascending; a stored value outside 0 to 5 matches no case and
        // leaves the load order.
        if(mSettings.contains("sortseas"))
            this.sort = this.mSettings.getInt("sortseas", 0);
        switch (this.sort) {
            case 0:
                Collections.sort(this.seas_data, new Comparator<Seas>() {
                    public int compare(Seas sea1, Seas sea2) {
                        return sea1.sea.compareTo(sea2.sea);
                    }
                });
                break;

            case 1:
                Collections.sort(this.seas_data, new Comparator<Seas>() {
                    public int compare(Seas sea1, Seas sea2) {
                        return sea2.sea.compareTo(sea1.sea);
                    }
                });
                break;

            case 2:
                Collections.sort(this.seas_data, new Comparator<Seas>() {
                    public int compare(Seas sea1, Seas sea2) {
                        // aread and glubd compare as numbers, so 9 sorts before 10.
                        return sea1.aread.compareTo(sea2.aread);
                    }
                });
                break;

            case 3:
                Collections.sort(this.seas_data, new Comparator<Seas>() {
                    public int compare(Seas sea1, Seas sea2) {
                        return sea2.aread.compareTo(sea1.aread);
                    }
                });
                break;

            case 4:
                Collections.sort(this.seas_data, new Comparator<Seas>() {
                    public int compare(Seas sea1, Seas sea2) {
                        return sea1.glubd.compareTo(sea2.glubd);
                    }
                });
                break;

            case 5:
                Collections.sort(this.seas_data, new Comparator<Seas>() {
                    public int compare(Seas sea1, Seas sea2) {
                        return sea2.glubd.compareTo(sea1.glubd);
                    }
                });
                break;

        }
        ArrayList<String> mSeas = new ArrayList<String>();
        for (int i = 0; i < this.seas_data.size(); i++) {
            // realnumber copies whatever number the Seas object had before the loop, and number is
            // then overwritten with position plus one; showDetails passes both to the detail
            // fragment.
            this.seas_data.get(i).realnumber = this.seas_data.get(i).number;
            ((Seas) this.seas_data.get(i)).number = i + 1;
            // Only sea names go into the suggestions.
            mSeas.add(((Seas) this.seas_data.get(i)).sea);
        }
        this.mAutoCompleteTextView = (AutoCompleteTextView) getActivity().findViewById(R.id.autoCompleteTextView);
        ArrayAdapter<String> adapter_seas = new ArrayAdapter<String>(getActivity(), R.layout.list_item_auto,
                mSeas.toArray(new String[mSeas.size()]));
        this.mAutoCompleteTextView.setAdapter(adapter_seas);
        int font = 1;
        // The default is 1 (16 sp) when no font is saved; 1 to 4 map to 16, 20, 22 or 25 sp, and
        // other values keep the layout's size.
        if (this.mSettings.contains("font"))
            font = this.mSettings.getInt("font", 0);
        switch (font) {
            case 1:
                this.mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                break;

            case 2:
                this.mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                break;

            case 3:
                this.mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
                break;

            case 4:
                this.mAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0F);
                break;
        }
        // mDualPane is worked out before the adapter is built because SeasAdapter receives it as
        // an argument.
        View detailsFrame = getActivity().findViewById(R.id.fragment_detail_seas);
        this.mDualPane = (detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE);
        this.adapter = new SeasAdapter(getActivity().getApplicationContext(), R.layout.list_item_positions_seas, seas_data,
                this.mDualPane);
        setListAdapter(this.adapter);
        // Long-pressing a row opens the sort menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
        this.mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Each edit refilters the adapter with the full current text.
                FragmentListSeas.this.adapter.getFilter().filter(cs);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        // A restored position replaces the default 0.
        if (savedInstanceState != null)
            this.mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);
        // In dual pane, the restored or default position is shown immediately so the side pane is
        // filled.
        if (this.mDualPane) {
            getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            showDetails(this.mCurCheckPosition);
        }
    }
    
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Titles start with four spaces; the active item's title is replaced below by an arrow and
        // spaces, which keeps the titles aligned.
        menu.add(0, 1, 0, "    " + getString(R.string.menu_sort_abc));
        menu.add(0, 2, 0, "    " + getString(R.string.menu_sort_area));
        menu.add(0, 3, 0, "    " + getString(R.string.menu_sort_gl));

        this.sort = 0;
        if(mSettings.contains("sortseas"))	
            this.sort = mSettings.getInt("sortseas", 0);

        // Only the item matching the saved order gets an arrow: up for the ascending codes 0, 2
        // and 4, down for 1, 3 and 5.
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
            menu.getItem(2).setTitle("\u2191   " + getString(R.string.menu_sort_gl));
            break;
        case 5:
            menu.getItem(2).setTitle("\u2193   " + getString(R.string.menu_sort_gl));
            break;
        }
    }
    
    public boolean onContextItemSelected(MenuItem item) {

        // The saved code drives the toggle: choosing the active criterion flips its direction, and
        // choosing another starts it ascending. With 4 saved, a tap on the glubd item saves 5; a
        // second tap goes back to 4.
        SharedPreferences.Editor editor = mSettings.edit();
        sort = 0;
        if(mSettings.contains("sortseas"))	
            sort = mSettings.getInt("sortseas", 0);

        switch (item.getItemId()) {
        case MENU_ABC:
            if(sort == 0)
            {
                editor.putInt("sortseas", 1);
                // apply persists in the background, but the next read of the preferences already
                // sees the new code.
                editor.apply();
                item.setTitle("\u2193   " + getString(R.string.menu_sort_abc));

                Collections.sort(seas_data, new Comparator<Seas>(){
                    public int compare(Seas sea1, Seas sea2) {
                        String one = sea1.sea;
                        String another = sea2.sea;
                        return another.compareTo(one);
                    }});
                // Renumbering after the re-sort keeps number equal to position plus one, which
                // showDetails relies on.
                for(int i = 0; i < seas_data.size(); i++)								
                    seas_data.get(i).number = i+1;
            }
            else
            {
                editor.putInt("sortseas", 0);
                editor.apply();
                item.setTitle("\u2191   " + getString(R.string.menu_sort_abc));

                Collections.sort(seas_data, new Comparator<Seas>(){
                    public int compare(Seas sea1, Seas sea2) {
                        String one = sea1.sea;
                        String another = sea2.sea;
                        return one.compareTo(another);
                    }});
                for(int i = 0; i < seas_data.size(); i++)								
                    seas_data.get(i).number = i+1;
            }
            // Redraws the rows from the re-sorted list that the adapter shares.
            adapter.notifyDataSetChanged();
            break;

        case MENU_AREA:
            if(sort == 2)
            {
                editor.putInt("sortseas", 3);
                editor.apply();
                item.setTitle("\u2193   " + getString(R.string.menu_sort_area));

                Collections.sort(seas_data, new Comparator<Seas>(){
                    public int compare(Seas sea1, Seas sea2) {
                        Double one = sea1.aread;
                        Double another = sea2.aread;
                        return another.compareTo(one);
                    }});
                for(int i = 0; i < seas_data.size(); i++)								
                    seas_data.get(i).number = i+1;
            }
            else
            {
                editor.putInt("sortseas", 2);
                editor.apply();
                item.setTitle("\u2191   " + getString(R.string.menu_sort_area));

                Collections.sort(seas_data, new Comparator<Seas>(){
                    public int compare(Seas sea1, Seas sea2) {
                        Double one = sea1.aread;
                        Double another = sea2.aread;
                        return one.compareTo(another);
                    }});
                for(int i = 0; i < seas_data.size(); i++)								
                    seas_data.get(i).number = i+1;
            }
            adapter.notifyDataSetChanged();
            break;

        // Same toggle as the other criteria, ordering by the numeric glubd value.
        case MENU_GLUB:
            if(sort == 4)
            {
                editor.putInt("sortseas", 5);
                editor.apply();
                item.setTitle("\u2193   " + getString(R.string.menu_sort_gl));

                Collections.sort(seas_data, new Comparator<Seas>(){
                    public int compare(Seas sea1, Seas sea2) {
                        Double one = sea1.glubd;
                        Double another = sea2.glubd;
                        return another.compareTo(one);
                    }});
                for(int i = 0; i < seas_data.size(); i++)								
                    seas_data.get(i).number = i+1;
            }
            else
            {
                editor.putInt("sortseas", 4);
                editor.apply();
                item.setTitle("\u2191   " + getString(R.string.menu_sort_gl));

                Collections.sort(seas_data, new Comparator<Seas>(){
                    public int compare(Seas sea1, Seas sea2) {
                        Double one = sea1.glubd;
                        Double another = sea2.glubd;
                        return one.compareTo(another);
                    }});
                for(int i = 0; i < seas_data.size(); i++)								
                    seas_data.get(i).number = i+1;
            }
            adapter.notifyDataSetChanged();
            break;
        }

        // Handled items still return the superclass result.
        return super.onContextItemSelected(item);

    }
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated so the selection survives recreation.
        outState.putInt("curChoice", this.mCurCheckPosition);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root view is handed back for the fragment to attach.
        return inflater.inflate(R.layout.fragment_list_seas, null);
    }

    public void onListItemClick(ListView l, View v, int pos, long id) {
        showDetails(pos);
    }

    public void showDetails(int index) {
        // Because every sort sets number to position plus one, this stores index itself for an
        // unfiltered list.
        this.mCurCheckPosition = this.seas_data.get(index).number - 1;
        if (this.mDualPane) {
            // Highlights the row, using the single choice mode set in onActivityCreated.
            getListView().setItemChecked(index, true);
            FragmentDetailSeas fragment = (FragmentDetailSeas) getFragmentManager().findFragmentById(R.id.fragment_detail_seas);
            // Rebuilds the detail only when none exists, it shows another position, or a re-sort
            // has put another sea at its position.
            if (fragment == null || fragment.getShownIndex() != index || !fragment.getShownSea().equals(((Seas) this.seas_data.get(index)).sea)) {
                // Unlike the country detail, this one receives realnumber and the display number
                // rather than an image name.
                fragment = FragmentDetailSeas.newInstance(getActivity(), index, 
                        ((Seas) this.seas_data.get(index)).realnumber, 
                        ((Seas) this.seas_data.get(index)).number);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_detail_seas, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();
            }
        } else {
            // In single-pane mode the index goes to PositionActivitySeas under request code 1,
            // which onActivityResult does not check.
            Intent intent = new Intent();
            intent.setClass(getActivity(), PositionActivitySeas.class);
            intent.putExtra("index", index);
            startActivityForResult(intent, 1);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null Intent matters; requestCode and resultCode are ignored, and "page"
        // (default 0) is used as the list position to scroll to.
        if (data != null)
            postScroll(data.getIntExtra("page", 0));
    }

    private void postScroll(final int y) {
        // The selection runs on the UI thread 100 ms later rather than inside the result callback.
        getListView().postDelayed(new Runnable() {
            public void run() {
                FragmentListSeas.this.setSelection(y);
            }
        }, 100L);
    }
}
