package com.bririnex.outfitideas;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps lists of strings in the default shared preferences, each stored as a JSON array so that
 * order and duplicates survive.
 */
public class PrefUtil {

    private SharedPreferences prefs;

    public PrefUtil(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveArrayList(ArrayList<String> list, String key) {
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /**
     * Returns null while nothing is saved under the key.
     */
    public ArrayList<String> getArrayList(String key) {
        String json = prefs.getString(key, null);
        if (json == null)
            return null;
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
