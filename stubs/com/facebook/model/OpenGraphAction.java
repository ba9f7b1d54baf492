// Stand-in for the Facebook SDK 3.x Open Graph action (com.facebook.model).
package com.facebook.model;

public class OpenGraphAction extends GraphObject {
}
