/*
 * Handles a tap in the country list, acting only on type 2 entries, not letter headers. The chosen
 * entry is saved as the hot country and returned as JSON under INTENT_KEY_STRING with RESULT_OK,
 * and then the picker closes.
 */
package im.pgy.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CountryClickListener implements AdapterView.OnItemClickListener {
	final SelectCountryActivity activity;
	
	CountryClickListener(SelectCountryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Country country = activity.countries.get(position);
		if (country.type == 2 && country != null) {
			CountryManager.saveHotCountry(country);
			
			Intent intent = new Intent();
			intent.putExtra("INTENT_KEY_STRING", country.toJsonString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.onBackPressed();
		}
	}
}
