/*
 * Loads the country list from a bundled XML asset, sorts it, and records where each letter header
 * sits, serving both through a singleton. It also stores the user's last chosen country in
 * preferences. The eager static instance reads the asset when the class is first used. Any read or
 * parse failure leaves the empty list and map in place.
 */
package im.pgy.login;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.tools.StreamUtils;
import com.lanvevo.android.cache.tools.XmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryManager {
	List<Country> countries = new ArrayList<Country>();
	Map<String, Integer> positions = new HashMap<String, Integer>();
	private static CountryManager sInstance = new CountryManager();

	public static CountryManager getInstance() {
		if (sInstance == null) {
			sInstance = new CountryManager();
		}
		return sInstance;
	}

	public static void saveHotCountry(Country country) {
		if (country != null) {
			AppPreferences.setCustomPreference("SelectCountryActivity_Hot", country.toJsonString());
		}
	}

	public static Country loadHotCountry() {
		String json = AppPreferences.getCustomPreference("SelectCountryActivity_Hot");
		// With nothing saved, a built-in +86 entry of type 2 is returned; a saved value that fails
		// to parse gives null instead.
		return json == null ? new Country("+86", "中国", "热", 2) : Country.fromJsonString(json);
	}
	
	private void loadCountriesFromXml() {
		Map<String, Integer> markPositions = new HashMap<String, Integer>();
		try {
			InputStream is = ContextUtils.getSharedContext().getAssets().open("sortedChnames.xml");
			String countriesxml = new String(StreamUtils.readBytes(is), "utf-8");

			List<Country> countries = XmlParser.parse(
					new CountryXmlHandler(), countriesxml);

			// Sorting must come before indexing so that the recorded positions match the order the
			// picker displays.
			Collections.sort(countries, new Country());

			// remember where each letter header sits in the sorted list
			for (int i = 0; i < countries.size(); i++) {
				Country country = countries.get(i);
				if (country.type == 1) {
					markPositions.put(country.name, i);
				}
			}
			// Both fields are replaced only after every step succeeds, so a failure midway leaves
			// the earlier state untouched.
			this.countries = countries;
			positions = markPositions;

		} catch (Exception e) {
			// keep the empty lists if the asset can't be read
		}
	}
	
	public CountryManager() {
		loadCountriesFromXml();
	}

	public List<Country> getCountries() {
		return countries;
	}

	public Map<String, Integer> getPositions() {
		return positions;
	}
}
