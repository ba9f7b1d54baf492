// Stand-in for the Facebook SDK 3.x exception (com.facebook); the stand-in raises none.
package com.facebook;

public class FacebookException extends RuntimeException {
}
