// Stand-in for the Facebook SDK 3.x Open Graph object (com.facebook.model).
package com.facebook.model;

public class OpenGraphObject extends GraphObject {

	public static final class Factory {
		/** An object of the given type, to be created when the action is posted. */
		public static OpenGraphObject createForPost(String type) {
			// Only "type" is set here, while the SDK also marks the object for creation.
			OpenGraphObject object = GraphObject.Factory.create(OpenGraphObject.class);
			object.setProperty("type", type);
			return object;
		}
	}
}
