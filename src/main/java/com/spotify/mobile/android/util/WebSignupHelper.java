/*
 * Collects the signup form in one map keyed by the service's field names, each setter writing one
 * key, and send posts the whole map. The JSON answer is split by its status: 1 goes to
 * onServiceResponse, and anything else goes to onDataReceived with the field errors. A missing or
 * unreadable status, like a failed request, goes to the listener when one is set, or else to
 * onDataReceived with a fixed status. The setters may be called in any order before send, since
 * send posts what the map holds then.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.service.PlaybackOptions;
import com.spotify.mobile.android.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends one account signup to the web signup service. A created account comes back through
 * ServiceCallback.onServiceResponse with its username; a refused one through onDataReceived with
 * the service's status and its field errors. When the service could not be reached or its answer
 * could not be read, a listener that is set hears it (onNetworkError, onParseError); without one,
 * onDataReceived gets -1 or 5.
 */
public final class WebSignupHelper {
    public enum Gender {
        FEMALE, MALE
    }

    /**
     * Success; any other status from the service is passed through unchanged.
     */
    static final int STATUS_OK = 1;
    /**
     * Reported when the answer can't be read and no listener is set.
     */
    static final int STATUS_UNKNOWN = 5;
    /**
     * Reported when the request fails and no listener is set.
     */
    static final int STATUS_CONNECTION = -1;

    private final HttpClient api;
    private final ServiceCallback callback;
    /**
     * Each setter overwrites its key, so a later call wins; setVersion and prepare share
     * "version".
     */
    private final Map<String, String> params = new HashMap<String, String>();
    /**
     * Optional; while it is null, network and parse failures go to the callback as statuses.
     */
    private SignupListener listener;

    public WebSignupHelper(Context context, ServiceCallback callback) {
        this.api = ApiClient.create(context, R.string.web_signup_url);
        this.callback = callback;
    }

    public void setEmail(String email) {
        params.put("email", email);
    }

    public void setPassword(String password) {
        params.put("password", password);
    }

    public void setUsername(String username) {
        params.put("username", username);
    }

    public void setTermsAccepted(String accepted) {
        params.put("iagree", accepted);
    }

    public void setVersion(String version) {
        params.put("version", version);
    }

    public void setReferrer(String referrer) {
        params.put("referrer", referrer);
    }

    public void setListener(SignupListener listener) {
        this.listener = listener;
    }

    public void setGender(Gender gender) {
        // Example: MALE is sent as "male".
        params.put("gender", gender.name().toLowerCase());
    }

    public void setBirthDay(String day) {
        params.put("birth_day", day);
    }

    public void setBirthMonth(String month) {
        params.put("birth_month", month);
    }

    public void setBirthYear(String year) {
        params.put("birth_year", year);
    }

    /**
     * Adds what every signup sends besides the form: the version of the signup form.
     */
    public void prepare() {
        // Overwrites a value given by setVersion, and is itself overwritten by a later setVersion.
        params.put("version", "1");
    }

    public void setCreationPoint(String creationPoint) {
        params.put("creation_point", creationPoint);
    }

    public void setCreationFlow(String creationFlow) {
        params.put("creation_flow", creationFlow);
    }

    public void send() {
        api.post("", params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // A missing or non-numeric status throws and takes the parse-error path.
                    int status = json.getInt("status");
                    if (status == STATUS_OK) {
                        // The username comes from the answer, or, when the answer has none, from
                        // what was sent.
                        callback.onServiceResponse(json.optString("username", params.get("username")), new PlaybackOptions());
                        return;
                    }
                    Map<String, String> errors = new HashMap<String, String>();
                    // The errors object is optional, and without it the map is empty. Example:
                    // {"status": 7, "errors": {"email": "taken"}} gives onDataReceived(7,
                    // {email=taken}).
                    JSONObject fields = json.optJSONObject("errors");
                    if (fields != null) {
                        Iterator<?> keys = fields.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            errors.put(key, fields.getString(key));
                        }
                    }
                    callback.onDataReceived(status, errors);
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onParseError();
                    } else {
                        callback.onDataReceived(STATUS_UNKNOWN, new HashMap<String, String>());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (listener != null) {
                    listener.onNetworkError();
                } else {
                    callback.onDataReceived(STATUS_CONNECTION, new HashMap<String, String>());
                }
            }
        });
    }
}
