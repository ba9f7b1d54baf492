// Stand-in for the Facebook SDK 3.x HTTP method of a Graph request (com.facebook).
package com.facebook;

/**
 * There is no DELETE here, unlike the SDK's HttpMethod.
 */
public enum HttpMethod {
	GET, POST
}
