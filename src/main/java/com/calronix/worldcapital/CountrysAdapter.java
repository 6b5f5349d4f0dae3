/*
 * Turns a list of Country records into list rows that show the number, name, full name, capital
 * and a flag image read from the app's assets. The filter matches typed text against country and
 * capital in dataOriginal. It then puts the result into both data and FragmentList.countries_data
 * and redraws the list. getCount and getView both read data, so the visible rows are always the
 * last published filter result. Each row's text size comes from the "font" setting, read again
 * every time a row is drawn.
 */
package com.calronix.worldcapital;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CountrysAdapter extends ArrayAdapter<Country> {
	
	int layoutResourceId;
	Context context;
	ArrayList<Country> data;
	ArrayList<Country> dataOriginal;
	SharedPreferences sp;
	LayoutInflater lInflater;

	public static final String APP_PREFERENCES = "settings";
	private SharedPreferences mSettings;

	public CountrysAdapter(Context context, int layoutResourceId, ArrayList<Country> data) {
		super(context, layoutResourceId, data);
		
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		// Both fields point at the list passed in. Filtering never changes that list; it only
		// builds new ones and reassigns data, so an empty constraint brings the full list back.
		this.dataOriginal = data;
		lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Sharing the published list with FragmentList.countries_data keeps any code there
				// that indexes rows in step with what getView shows.
				data = (ArrayList<Country>) results.values;
				FragmentList.countries_data = data;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty constraint skips matching and returns the whole original list.
				if (constraint != null && constraint.length() != 0){

					ArrayList<Country> filtredData = new ArrayList<Country>();

					for (Country _data : dataOriginal) {
						// Both sides are upper-cased before contains, so "par" matches the country
						// "Paraguay" and the capital "Paris" alike.
						if (_data.country.toUpperCase().contains(constraint.toString().toUpperCase()) || _data.capital.toUpperCase().contains(constraint.toString().toUpperCase()))
							filtredData.add(_data);
					}
					results.values = filtredData;
	                results.count = filtredData.size();
				}else{
					results.values = dataOriginal;
	                results.count = dataOriginal.size();
				}
				return results;
			}
		};
		return filter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PositionsHolder holder = null;
		View row = convertView;
		// position indexes the current filtered list, which is the same list getCount reports the
		// size of.
		Country country = data.get(position);

		// A freshly inflated row gets a holder with its view lookups cached in its tag; a recycled
		// row reuses that holder.
		if (row == null) {
			row = lInflater.inflate(R.layout.list_item_positions, parent,
					false);
			holder = new PositionsHolder();
			
			holder.item_position = (TextView) row.findViewById(R.id.item_position);
			holder.item_country = (TextView) row.findViewById(R.id.item_sea);
			holder.item_full_country = (TextView) row.findViewById(R.id.item_full_country);
			holder.item_capital = (TextView) row.findViewById(R.id.item_ocean);
			holder.image_position = (ImageView) row.findViewById(R.id.image_position);

			row.setTag(holder);

		} else {
			holder = (PositionsHolder) row.getTag();
		}

		// size_font stays 1 when the key is missing. If the stored value is outside 1 to 4, no
		// case matches and the views keep their earlier size, which may come from a recycled row.
		mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		int size_font = 1;
		if(mSettings.contains("font")) {
			size_font = mSettings.getInt("font", 0);
		}
		switch (size_font){
		case 1:
			holder.item_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.item_country.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.item_full_country.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.item_capital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;
		case 2:
			holder.item_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.item_country.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.item_full_country.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.item_capital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			break;
		case 3:
			holder.item_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			holder.item_country.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			holder.item_full_country.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			holder.item_capital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			break;
		case 4:
			holder.item_position.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			holder.item_country.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			holder.item_full_country.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			holder.item_capital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			break;
		}
		
		Bitmap bmp_flag = null;
		try {
			// The asset path is built from flag_name, for example "fr" gives "flags/fr.png". If
			// opening fails, the launcher icon is shown instead.
			InputStream ims = context.getAssets().open("flags/"+country.flag_name+".png");
			bmp_flag = ImageProcessor.getRoundedCornersImage(BitmapFactory.decodeStream(ims), 5);
			ims.close();
		} catch(IOException e) {
	         bmp_flag = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		}
		holder.image_position.setImageBitmap(bmp_flag);
		
		// Appending "" turns the number into a string, since setText with a bare int would treat
		// it as a string resource id.
		holder.item_position.setText(country.number+"");
		holder.item_country.setText(country.country);
		// The full name is shown only when it differs from the short name. Otherwise the text is
		// set to empty so a recycled row does not keep an old value.
		if(!country.full_country.equals(country.country))
			holder.item_full_country.setText(country.full_country);
		else
			holder.item_full_country.setText("");

		holder.item_capital.setText(country.capital);
		holder.item_position.setTextColor(Color.BLACK);
		holder.item_country.setTextColor(Color.BLACK);
		holder.item_full_country.setTextColor(Color.BLACK);
		holder.item_capital.setTextColor(Color.BLACK);

		return row;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the index in the current filtered list, so it changes whenever the filter
		// changes.
		return position;
	}

	static class PositionsHolder {
		TextView item_position;
		TextView item_country;
		TextView item_full_country;
		TextView item_capital;
		ImageView image_position;
	}

}
