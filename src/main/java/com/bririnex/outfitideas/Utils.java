/*
 * Holds static shared state: a JSON response and a favorites preference key.
 */
package com.bririnex.outfitideas;

import org.json.JSONObject;

public class Utils {

    public static JSONObject jsonResponse;
    public static String PREF_FAVORITE_LIST = "pref_favorite_list";

}
