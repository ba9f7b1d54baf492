// Stand-in for the Facebook SDK 3.x Graph request (com.facebook), a sign-in stand-in: Facebook's
// servers can't be reached here. Reads (GET) answer from graph.json beside this file (a few
// made-up users: me, me/friends, me/invitable_friends, me/ids_for_business) or from what was
// posted; posts answer a new id. Callbacks run on the main thread.
package com.facebook;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

public class Request {
	private static JSONObject graph;
	// posted objects by id
	private static final Map<String, JSONObject> posted = new HashMap<String, JSONObject>();
	private static int lastId = 900000;

	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/**
	 * The session is ignored, so no access token goes with the request, unlike the SDK.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/**
	 * The image is ignored and only a new id comes back, whereas the SDK uploads the bitmap.
	 */
	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		return new Request(session, "me/photos", null, HttpMethod.POST, callback);
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	/**
	 * Reads the user: id, name, first_name and last_name.
	 */
	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphUser user = null;
				if (response.getGraphObject() != null) {
					user = GraphObject.Factory.create(response.getGraphObject().getInnerJSONObject(),
							GraphUser.class);
				}
				callback.onCompleted(user, response);
			}
		});
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onCompleted(answer());
			}
		});
	}

	/**
	 * Each request is answered on its own instead of being sent together as one batch as the SDK
	 * does.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	private Response answer() {
		try {
			if (httpMethod == HttpMethod.POST) {
				String id = String.valueOf(++lastId);
				JSONObject object = new JSONObject().put("id", id);
				if (parameters != null) {
					for (String key : parameters.keySet()) {
						object.put(key, parameters.get(key));
					}
				}
				posted.put(id, object);
				return new Response(GraphObject.Factory.create(new JSONObject().put("id", id)), null);
			}
			JSONObject found = posted.containsKey(graphPath) ? posted.get(graphPath)
					: graph().optJSONObject(graphPath);
			if (found == null) {
				return new Response(null, new FacebookRequestError(803, "Unknown path " + graphPath));
			}
			return new Response(GraphObject.Factory.create(new JSONObject(found.toString())), null);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static JSONObject graph() throws JSONException {
		if (graph == null) {
			InputStream in = Request.class.getResourceAsStream("graph.json");
			graph = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
		return graph;
	}
}
