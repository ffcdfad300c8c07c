/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here and whose ad service
 * can not be reached. It has only the members this app calls, and every load succeeds.
 */
package com.facebook.ads;

public interface Ad {
}
