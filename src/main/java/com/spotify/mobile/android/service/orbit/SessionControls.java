/*
 * Exposes an OrbitSession through the SessionStub type: the three login methods override
 * SessionStub, and the remaining methods are extra calls that all forward to the same session.
 * Nearly every call passes its arguments through unchanged; logout fixes its flag to true, and
 * logEvent first splits its map into parallel key and value arrays.
 */
package com.spotify.mobile.android.service.orbit;

import com.spotify.mobile.android.orbit.OrbitSession;
import com.spotify.mobile.android.service.SessionStub;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public final class SessionControls extends SessionStub {
    private OrbitSession session;

    public SessionControls(OrbitSession session) {
        this.session = session;
    }

    @Override
    public final void login(String userName, String password) {
        session.login(userName, password);
    }

    public final void logout() {
        // The argument is always true here, and callers of this class have no way to pass false.
        session.logout(true);
    }

    public final void eraseOfflineUser() {
        session.eraseOfflineUser();
    }

    @Override
    public final void loginWithFacebookToken(String userId, String token) {
        session.loginWithFacebookToken(userId, token);
    }

    @Override
    public final void loginWithStoredCredentials() {
        session.loginWithStoredCredentials();
    }

    public final void sendToInbox(String html, String imageUrl, String title) {
        session.sendToInbox(html, imageUrl, title);
    }

    public final void logEvent(String adAdUnit, String adSlotId, String rendererName, String adPayloadType, String adType, HashMap<String, String> hashMap) {
        // keySet and values of an unmodified HashMap iterate in the same order, so index i in the
        // key array pairs with index i in the value array; for {"k":"v"} both arrays have length
        // one, holding "k" and "v", and an empty map gives two empty arrays.
        Set<String> keySet = hashMap.keySet();
        String[] intInfoKeys = keySet.toArray(new String[keySet.size()]);
        Collection<String> intInfoValues = hashMap.values();
        String[] intInfoValuesArray = intInfoValues.toArray(new String[intInfoValues.size()]);
        session.logEvent(adAdUnit, adSlotId, rendererName, adPayloadType, adType, intInfoKeys, intInfoValuesArray);
    }

    public final void logView(String adSlotId, long timestamp) {
        session.logView(adSlotId, timestamp);
    }

    public final void logDevicePowerStatus(String status, String source, long timestamp) {
        session.logDevicePowerStatus(status, source, timestamp);
    }

    public final void logDeviceIdentifier(String advertisingId, String facebookId) {
        session.logDeviceIdentifier(advertisingId, facebookId);
    }

    public final void reportAdUrlClicked() {
        session.reportAdUrlClicked();
    }

    public final void setLanguage(String language) {
        session.setLanguage(language);
    }
}
