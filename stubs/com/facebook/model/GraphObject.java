// Stand-in for the Facebook SDK 3.x graph object (com.facebook.model): a JSON object with
// properties. The SDK's are interfaces made by proxies; here they are plain classes.
package com.facebook.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphObject {
	private JSONObject json = new JSONObject();

	public JSONObject getInnerJSONObject() {
		return json;
	}

	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}

	/** A graph object value is stored as its JSON. */
	public void setProperty(String propertyName, Object propertyValue) {
		try {
			json.put(propertyName, propertyValue instanceof GraphObject
					? ((GraphObject) propertyValue).json : propertyValue);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static final class Factory {
		public static GraphObject create(JSONObject json) {
			return create(json, GraphObject.class);
		}

		public static <T extends GraphObject> T create(Class<T> graphObjectClass) {
			return create(new JSONObject(), graphObjectClass);
		}

		public static <T extends GraphObject> T create(JSONObject json, Class<T> graphObjectClass) {
			try {
				// This needs a class with an accessible no-argument constructor, while the SDK
				// builds a proxy for an interface.
				T object = graphObjectClass.getDeclaredConstructor().newInstance();
				((GraphObject) object).json = json;
				return object;
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
