/*
 * Stores each string array as one JSON array text in the private shared preferences file
 * "spotlets". getStrings decodes what putStrings encoded.
 */
package com.spotify.mobile.android.spotlets.common.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the spotlets' values in the app's settings file "spotlets", a list as a JSON array.
 */
public class PersistenceStoreImpl implements PersistenceStore {

    @Override
    public String[] getStrings(Context context, String key) {
        try {
            // A missing key reads as "[]", which gives an empty array.
            JSONArray array = new JSONArray(preferences(context).getString(key, "[]"));
            String[] values = new String[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getString(i);
            }
            return values;
        } catch (JSONException e) {
            // Text that does not parse as a JSON array also gives an empty array.
            return new String[0];
        }
    }

    @Override
    public void putStrings(Context context, String key, String[] values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        // apply writes to disk in the background, while the in-memory preferences change at once.
        preferences(context).edit().putString(key, array.toString()).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("spotlets", Context.MODE_PRIVATE);
    }
}
