package com.lanvevo.android.cache.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text to and from plain maps and lists. Reading turns every scalar into its text, so "1"
 * and 1 both read as "1"; objects read as maps and arrays as lists (parse, fromJson), or as their
 * JSON text where the result holds only strings (parseMap, parseJsonMap, parseList).
 */
public final class JsonUtils {

	private JsonUtils() {
	}

	/**
	 * A key and its text value, for buildJsonObject.
	 */
	public static class JsonPair {
		private final String key;
		private final String value;

		public JsonPair(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	public static String toJson(Map<?, ?> map) throws JSONException {
		return toJsonObject(map).toString();
	}

	public static String toJson(List<?> list) throws JSONException {
		return toJsonArray(list).toString();
	}

	private static JSONObject toJsonObject(Map<?, ?> map) throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			json.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
		}
		return json;
	}

	private static JSONArray toJsonArray(List<?> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (Object item : list) {
			array.put(toJsonValue(item));
		}
		return array;
	}

	private static Object toJsonValue(Object value) throws JSONException {
		if (value instanceof Map) {
			return toJsonObject((Map<?, ?>) value);
		}
		if (value instanceof List) {
			return toJsonArray((List<?>) value);
		}
		return value == null ? JSONObject.NULL : value;
	}

	/**
	 * An object read into nested maps and lists of strings.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> parse(String json) throws JSONException {
		return (Map<K, V>) fromJsonObject(new JSONObject(json));
	}

	public static <K, V> Map<K, V> fromJson(String json) throws JSONException {
		return parse(json);
	}

	private static Map<String, Object> fromJsonObject(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, fromJsonValue(json.get(key)));
		}
		return map;
	}

	private static Object fromJsonValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return fromJsonObject((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJsonValue(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : String.valueOf(value);
	}

	/**
	 * An object read into a map of texts; a nested object or array stays JSON text.
	 */
	public static Map<String, String> parseMap(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.get(key);
			map.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
		}
		return map;
	}

	public static Map<String, String> parseJsonMap(String json) throws JSONException {
		return parseMap(json);
	}

	/**
	 * An array read into a list of texts; a nested object or array stays JSON text.
	 */
	public static List<String> parseList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			list.add(value == JSONObject.NULL ? null : String.valueOf(value));
		}
		return list;
	}

	public static List<String> parseJsonArray(String json) throws JSONException {
		return parseList(json);
	}

	public static String buildJsonArray(List<?> list) throws JSONException {
		return toJson(list);
	}

	/**
	 * An object of the pairs' texts; a null value is left out.
	 */
	public static String buildJsonObject(JsonPair... pairs) {
		JSONObject json = new JSONObject();
		for (JsonPair pair : pairs) {
			try {
				json.put(pair.getKey(), pair.getValue());
			} catch (JSONException e) {
				// only a null key fails, and such a pair is left out
			}
		}
		return json.toString();
	}
}
