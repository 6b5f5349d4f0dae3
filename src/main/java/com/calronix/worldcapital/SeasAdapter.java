/*
 * Binds a list of Seas objects to rows showing the number, name, ocean and a line of flag images,
 * and filters that list by name. Two list references are kept: dataOriginal always points at the
 * list given to the constructor, while data is what getView and getCount read and is replaced by
 * each filter result. Each getView call reads the "font" setting to size the text. Unless the
 * adapter was built for dual-panel mode, it also turns the semicolon-separated countries field
 * into HTML img tags whose images come from the "flags" assets folder.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.XMLReader;

public class SeasAdapter extends ArrayAdapter<Seas> {
 
    Context context;
    int layoutResourceId;
    /**
     * The unfiltered list; filtering always searches this, so narrowing and then widening a query
     * brings back rows that were hidden.
     */
    ArrayList<Seas> dataOriginal;
    /**
     * The list currently shown; it starts as the same object as dataOriginal.
     */
    ArrayList<Seas> data ;
    SharedPreferences sp;
    LayoutInflater lInflater;
    /**
     * The constructor's orientation flag; when true, getView leaves the flag line empty.
     */
    boolean mDualPanel;
    public static final String APP_PREFERENCES = "settings";
    private SharedPreferences mSettings;

    public SeasAdapter(Context context, int layoutResourceId,
            ArrayList<Seas> data, boolean orientation) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        mDualPanel = orientation;
        this.data = data;
        this.dataOriginal = data;
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        
    }
    
    @Override
    public Filter getFilter() {
     
        return new Filter() {
         
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
             
                FilterResults results = new FilterResults();  
                 
                //If there's nothing to filter on, return the original data for your list
                if(constraint == null || constraint.length() == 0) {
                    // Hands back the very same list object, so after publishResults, data and
                    // dataOriginal are one list again.
                    results.values = dataOriginal;
                    results.count = dataOriginal.size();
                }
                else {
                    ArrayList<Seas> filterResultsData = new ArrayList<Seas>();
                     
                    // A new list is built, so dataOriginal is never changed by filtering, and
                    // matches keep their original order.
                    for(Seas _data : dataOriginal) {
                        // Case-insensitive match of the sea name
                        if(_data.sea.toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filterResultsData.add(_data);
                        }
                    }
                     
                    results.values = filterResultsData;
                    results.count = filterResultsData.size();
                }
                 
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the result list and publishes the same reference to
                // FragmentListSeas.seas_data, so that static list holds what the rows show;
                // notifyDataSetChanged then redraws through getCount, which reads data.
                data = (ArrayList<Seas>) results.values;
                FragmentListSeas.seas_data = data;
                notifyDataSetChanged();
                
            }
        };
    }
    Html.ImageGetter htmlImageGetter ;
	Html.TagHandler htmlTagHandler;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PositionsHolder holder = null;
        final Seas position_object = data.get(position);
        // Built anew on every getView call. Each img src is opened from the flags asset folder and
        // sized to 70% of the launcher icon's width and 50% of its height; a 48 by 48 icon gives
        // 33 by 24. If the file cannot be opened, the launcher icon is returned with zero bounds,
        // so it takes no space.
        htmlImageGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				Drawable ret = null;
				try {
        			InputStream ims = context.getAssets().open("flags/" + source);
        			ret = Drawable.createFromStream(ims, null);
        			final float scale = context.getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicWidth();
        			final float scale2 = context.getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicHeight();
        			ret.setBounds(0, 0, (int) (0.7 * scale), (int) (0.5 * scale2));
        			ims.close();
        		} catch (IOException e) {
        			 int resourceId = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
        			 ret = context.getResources().getDrawable(resourceId);
        			ret.setBounds(0, 0, 0, 0);
        		}
				
				return ret;
			}
		};
		
    	htmlTagHandler = new Html.TagHandler() {
    		public void handleTag(final boolean opening, final String tag,
    				Editable output, final XMLReader xmlReader) {
    			Object sSuperscript = null;

    			if (sSuperscript != null) {
    				processSpan(opening, output, sSuperscript);
    			}
    		}

    	};
        // A new row is inflated only when no recycled view is offered; the holder saves the four
        // findViewById lookups for every later reuse of the same row.
        if(row == null)
        {
            // If holder not exist then locate all view from UI file.
            row = lInflater.inflate(R.layout.list_item_positions_seas, parent, false);
            holder = new PositionsHolder();
            // init the item view's
            holder.item_position = (TextView)row.findViewById(R.id.item_position);
            holder.item_sea = (TextView)row.findViewById(R.id.item_sea);
            holder.item_ocean = (TextView)row.findViewById(R.id.item_ocean);
            holder.item_image = (TextView) row.findViewById(R.id.item_image);
           
            // store the holder with the view.
            row.setTag(holder);
        }
        else
        {
            // If holder exist then get the holder from existing view object
            holder = (PositionsHolder)row.getTag();
        }   
        
		mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		
		// Defaults to 1 (16 sp) when the key is absent. Values 1 to 4 give 16, 20, 22 and 25 sp.
		// Any other stored value skips the switch, so a recycled row keeps whatever size it had
		// before.
		int font = 1;
		if (mSettings.contains("font")) {
			font = mSettings.getInt("font", 0);
		}
		switch (font) {
		case 1:
			holder.item_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.item_sea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.item_ocean.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.item_image.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;
		case 2:
			holder.item_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.item_sea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.item_ocean.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.item_image.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			break;
		case 3:
			holder.item_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			holder.item_sea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			holder.item_ocean.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			holder.item_image.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			break;
		case 4:
			holder.item_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			holder.item_sea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			holder.item_ocean.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			holder.item_image.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			break;
		}
			
    		holder.item_position.setText(position_object.number + "");
    		holder.item_sea.setText(position_object.sea);
    		holder.item_ocean.setText(position_object.ocean);
    		
    		ArrayList<String> stat = new ArrayList<String>();
      
    		String ss = "";
    		// countries is a semicolon-separated list. "fr;es" yields fr.png and es.png, and ss
    		// becomes "<img src=fr.png>&nbsp<img src=es.png>&nbsp".
    		String s1 = position_object.countries;
    		// A null countries field is treated as empty, which gives no images.
    		if (s1==null) s1="";
    		String s2;
    		
    	      while (!s1.equals("")) {
    		    	
    		    	if (s1.indexOf(";") != -1) {
    		    		// Takes the entry up to and including the first semicolon; the last entry
    		    		// has none and is taken whole.
    		    		s2 = s1.substring(0, s1.indexOf(";")+1);
    		    	} else {
    		    		s2 = s1.substring(0, s1.length());
    		    	}
		    		// The entry is cut off the front together with its semicolon, so each pass
		    		// shortens s1.
		    		s1 = s1.substring(s2.length());
		    		// An empty entry, as in "fr;;es", still adds ".png" to the list.
		    		s2 = s2.replace(";", "");
		    		stat.add(s2 + ".png");
		    	}
    		
    		for (int i = 0; i < stat.size(); i++) {
                ss += "<img src=" + stat.get(i)
                    + ">&nbsp";
            }
    		// Cleared before the dual-panel check, so a recycled row never shows an earlier item's
    		// flags when images are not drawn.
    		holder.item_image.setText("");
    		
		// Html.fromHtml calls htmlImageGetter for each img tag; an IndexOutOfBoundsException from
		// it is swallowed and the cell stays empty.
		if (!mDualPanel) {
    		try {
    			holder.item_image.setText(
				Html.fromHtml(ss, this.htmlImageGetter, this.htmlTagHandler));
    				
    		} catch (IndexOutOfBoundsException exc){}

    	
		}
    		// Colours are set on every bind rather than only at inflation, so each row gets them
    		// whether it is new or recycled.
    		holder.item_position.setTextColor(Color.BLACK);
    		holder.item_sea.setTextColor(Color.BLACK);
    		holder.item_ocean.setTextColor(Color.DKGRAY);
    		holder.item_image.setTextColor(Color.BLACK);
        
        return row;
    }
    
    /**
     * Caches a row's four text views; it is stored as the row's tag at inflation and read back
     * when the row is recycled.
     */
    static class PositionsHolder
    {
        TextView item_position;
        TextView item_sea;
        TextView item_ocean;
        TextView item_image;
    }

	@Override
	public int getCount() {
		// Counts the shown list, so after filtering only the matching rows are drawn.
		return data.size();
	}
	 
	@Override
	public long getItemId(int position) {
		// The id is the position in the shown list, so it changes whenever the filter changes.
		return position;
	}

void processSpan(boolean opening, Editable output, Object what) {
	int len = output.length();
	int where = len;
	if (opening) {
		output.setSpan(what, len, len, Spanned.SPAN_MARK_MARK);
	} else {
		Object obj[] = output.getSpans(0, len, what.getClass());
		if (obj.length > 0) {
			for (int i = obj.length - 1; i >= 0; i--) {
				if (output.getSpanFlags(obj[i]) == Spanned.SPAN_MARK_MARK) {
					where = output.getSpanStart(obj[i]);
					output.removeSpan(obj[i]);
					break;
				}
			}
		}
		if (where != len)
			output.setSpan(what, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}

}
