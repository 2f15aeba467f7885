/*
 * Parses a signup response into suggestions and a status, then reports success or errors to the
 * request, or failures to the listener.
 */
package com.spotify.mobile.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SignupResponseHandler implements JsonCallback
{
    private final SignupListener listener;
    private SignupRequest request;

    public SignupResponseHandler(SignupRequest request, SignupListener listener)
    {
        this.request = request;
        this.listener = listener;
    }

    public final void onResponse(JSONObject json)
    {
        try {
            // A missing suggestions array, status or, on an error status, errors object throws
            // JSONException and ends in onParseError, with no call to the request.
            JSONArray suggestions = json.getJSONArray("suggestions");
            ArrayList<String> suggestionList = new ArrayList<String>();
            for (int i = 0; i < suggestions.length(); i++) {
                suggestionList.add(suggestions.getString(i));
            }
            int status = json.getInt("status");
            // Only status 1 counts as success; any other status goes to onError along with the
            // suggestions and every error message keyed by name.
            if (status == 1) {
                this.request.onSuggestions(suggestionList);
            } else {
                Map<String, String> errors = new HashMap<String, String>();
                JSONObject errorsJson = json.getJSONObject("errors");
                Iterator<?> keyIterator = errorsJson.keys();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    errors.put(key, json.getJSONObject("errors").getString(key));
                }
                this.request.onError(status, suggestionList, errors);
            }
        } catch (JSONException ex) {
            this.listener.onParseError();
        }
    }

    public final void onFailure(Throwable exception, String message)
    {
        // Both arguments are dropped; every HTTP failure is reported the same way.
        this.listener.onNetworkError();
    }
}
