package com.spotify.mobile.android.orbit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the sign-in part of the app's native core (reached over JNI in the app). There is
 * no account server behind it: any name with a password signs in, and its credentials are then
 * kept for loginWithStoredCredentials; a login without a name or a password is refused. The state
 * is published as the one row of the core path "session": logged_in (1 or 0), username (the
 * signed-in user, or the one whose credentials are kept, or null), stored_credentials (1 or 0) and
 * login_error (1 once a login was refused, until a sign-in). A "session" row in the data file is
 * the state at start.
 * Ad, analytics and inbox reports go to servers that the stand-in has none of, and are dropped.
 */
public class OrbitSession {
    public static final String PATH = "session";

    private final OrbitProvider provider;
    private String username;
    private boolean loggedIn;
    private boolean storedCredentials;
    private boolean loginRefused;

    public OrbitSession(OrbitProvider provider) {
        this.provider = provider;
        List<Map<String, Object>> rows = provider.rowsOf(PATH);
        if (!rows.isEmpty()) {
            Map<String, Object> row = rows.get(0);
            username = (String) row.get("username");
            loggedIn = "1".equals(String.valueOf(row.get("logged_in")));
            storedCredentials = "1".equals(String.valueOf(row.get("stored_credentials")));
        }
        publish();
    }

    public synchronized void login(String userName, String password) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            loginRefused = true;
            publish();
            return;
        }
        signIn(userName);
    }

    public synchronized void loginWithFacebookToken(String userId, String token) {
        signIn(userId);
    }

    public synchronized void loginWithStoredCredentials() {
        loggedIn = storedCredentials;
        publish();
    }

    /**
     * forgetCredentials drops the kept credentials too: a user's own logout passes true, a restart
     * false.
     */
    public synchronized void logout(boolean forgetCredentials) {
        loggedIn = false;
        if (forgetCredentials) {
            storedCredentials = false;
            username = null;
        }
        publish();
    }

    public void eraseOfflineUser() {
        // the stand-in keeps no offline data
    }

    public void sendToInbox(String html, String imageUrl, String title) {
    }

    public void logEvent(String adAdUnit, String adSlotId, String rendererName, String adPayloadType, String adType, String[] keys, String[] values) {
    }

    public void logView(String adSlotId, long timestamp) {
    }

    public void logDevicePowerStatus(String status, String source, long timestamp) {
    }

    public void logDeviceIdentifier(String advertisingId, String facebookId) {
    }

    public void reportAdUrlClicked() {
    }

    public void setLanguage(String language) {
    }

    private void signIn(String name) {
        username = name;
        loggedIn = true;
        storedCredentials = true;
        loginRefused = false;
        publish();
    }

    private void publish() {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("logged_in", loggedIn ? 1 : 0);
        row.put("username", username);
        row.put("stored_credentials", storedCredentials ? 1 : 0);
        row.put("login_error", loginRefused ? 1 : 0);
        provider.publish(PATH, row);
    }
}
