/*
 * Holds one row of the country picker, which is either a letter header or a dialing-code entry,
 * told apart by type. It converts to and from a JSON map of code, name, category and type. It also
 * acts as its own Comparator, so a throwaway instance can sort a list by the first character of
 * category and then by type.
 */
package im.pgy.login;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import com.d.a.b.a.util.Logger;
import com.lanvevo.android.cache.util.JsonUtils;
import com.d.a.b.a.util.StringUtils;

public class Country implements Comparator {
	public String code;		//电话号码前缀，eg: +86
	public String name;
	public String category;
	public int type;
    
    public Country() {
	}
    
    public Country(String code, String name, String category, int type) {
		this.code = code;
		this.name = name;
		this.category = category;
		this.type = type;
	}
    
    /**
     * Returns null when the input is null or cannot be parsed; parse failures are logged, not
     * thrown.
     */
    public static Country fromJsonString(String jsonString) {
		Map<Object, Object> map = null;
		Country country = null;
		if (jsonString != null) {
			try {
				map = JsonUtils.fromJson(jsonString);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		if (map != null) {
			country = new Country();
			country.code = (String) map.get("code");
			country.name = (String) map.get("name");
			country.category = (String) map.get("category");
			country.type = StringUtils.parseInt((String) map.get("type"));
		}
		return country;
	}
    
    @Override
    public int compare(Object object1, Object object2) {
    	return compareByCategory((Country) object1, (Country) object2);
    }
    
	public int compareByCategory(Country country1, Country country2) {
		// An empty category on either side makes the pair compare equal.
		if (StringUtils.isEmpty(country1.category) || StringUtils.isEmpty(country2.category)) {
			return 0;
		}
		
		char char1 = country1.category.charAt(0);
		char char2 = country2.category.charAt(0);
		if (char1 < char2) {
			return -1;
		} else if (char1 > char2) {
			return 1;
		} else {
			// With the same first character, the lower type sorts first, so a type 1 header comes
			// before type 2 entries of that letter. Other ties keep their input order because
			// Collections.sort is stable.
			if (country1.type < country2.type) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Null-safe accessors for display; a missing value becomes an empty string.
	 */
	public String getName() {
		return StringUtils.nullToEmpty(name);
	}
	
	public String getCode() {
		return StringUtils.nullToEmpty(code);
	}
    
	/**
	 * Returns null, after logging, if serialization fails.
	 */
	public String toJsonString() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("code", code);
		map.put("name", name);
		map.put("category", category);
		map.put("type", type);
		
		String jsonString = null;
		try {
			jsonString = JsonUtils.toJson(map);
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		return jsonString;
	}
}
