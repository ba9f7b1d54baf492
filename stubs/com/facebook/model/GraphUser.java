// Stand-in for the Facebook SDK 3.x user (com.facebook.model), as read by Request.newMeRequest.
package com.facebook.model;

public class GraphUser extends GraphObject {

	public String getId() {
		// A missing field gives "" here, but null in the SDK.
		return getInnerJSONObject().optString("id");
	}

	public String getName() {
		return getInnerJSONObject().optString("name");
	}

	public String getFirstName() {
		return getInnerJSONObject().optString("first_name");
	}

	public String getLastName() {
		return getInnerJSONObject().optString("last_name");
	}
}
