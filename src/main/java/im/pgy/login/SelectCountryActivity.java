/*
 * Shows the country picker as a sectioned list of CountryManager's sorted rows. Letter headers
 * (type 1) and country entries (type 2) use different layouts. An alphabet bar jumps to a header
 * through CountryLetterLocator. A check mark appears on the entry whose code matches the saved hot
 * country. The adapter and locator read this activity's countries, countryPositions and hotCountry
 * fields, which checkPushMessage fills after the adapter is attached.
 */
package im.pgy.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCountryActivity extends BaseActivityWithBack{
	AlphabetListView countryListView;
	List<Country> countries = new ArrayList<Country>();
	Country hotCountry;
	Map<String, Integer> countryPositions = new HashMap<String, Integer>();
	
	private void checkPushMessage(){
		countryPositions = CountryManager.getInstance().getPositions();
		if (countryPositions == null) {
			countryPositions = new HashMap<String, Integer>();
		}
		// Copies into a new list, so later changes to countries here leave the manager's list
		// unchanged.
		List<Country> all = new ArrayList<Country>();
		hotCountry = CountryManager.loadHotCountry();
		all.addAll(CountryManager.getInstance().getCountries());
		countries = all;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText("\u9009\u62e9\u56fd\u5bb6\u6216\u5730\u533a");
		setContentView(R.layout.activity_selectcountry);
		
		countryListView = (AlphabetListView) findViewById(R.id.lvDistrict);
		countryListView.getListView()
				.setSelector(R.drawable.selector_bg_groupcategory_gridview);
		countryListView.setAdapter(new CountryAdapter(), new CountryLetterLocator(this));
		countryListView.getListView().setOnItemClickListener(new CountryClickListener(this));
		
		// Fills the fields that the adapter and locator read; both look these fields up on every
		// call rather than holding copies.
		checkPushMessage();
	}
	
	class CountryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return countries.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getViewTypeCount() {
			// Three view types make the returned type values 1 and 2 valid, since a view type must
			// be below this count.
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			return countries.get(position).type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				switch (getItemViewType(position)) {
				// letter header
				case 1:
					convertView = inflater.inflate(R.layout.item_alphabet,
							null);
					break;
				// country entry
				case 2:
					convertView = inflater.inflate(R.layout.item_country,
							null);
					break;
				default:
					break;
				}
				
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tvName);
				// Header layouts may lack the check and code views, so these can be null; getView
				// checks checkView before touching either one.
				holder.checkView = (ImageView) convertView.findViewById(R.id.ivCheck);
				holder.codeView = (TextView) convertView.findViewById(R.id.tvCode);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Country country = countries.get(position);
			holder.nameView.setText(country.getName());
			if (getItemViewType(position) == 2 && holder.checkView != null) {
				holder.codeView.setText(country.getCode());
				if (country.code != null && country.code.equals(hotCountry.code)) {
					holder.checkView.setVisibility(View.VISIBLE);
				} else {
					holder.checkView.setVisibility(View.GONE);
				}
			}
			
			return convertView;
		}

	}
	
	class ViewHolder {
		TextView nameView;
		ImageView checkView;
		TextView codeView;
	}
}
