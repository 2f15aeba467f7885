/*
 * Immutable value holding one flag, isCollectionEnabled, compared by value so that two instances
 * built with the same flag are equal and hash alike.
 */
package com.spotify.mobile.android.service.notification;

import com.google.common.base.Objects;

public final class Features {

    public final boolean isCollectionEnabled;

    public Features(boolean isCollectionEnabled) {
        this.isCollectionEnabled = isCollectionEnabled;
    }

    @Override
    public final boolean equals(Object other) {
        // Null and other classes are rejected first, so the cast below cannot fail.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        if (this == other) {
            return true;
        }

        Features that = (Features) other;

        return Objects.equal(Boolean.valueOf(isCollectionEnabled), Boolean.valueOf(that.isCollectionEnabled));
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: true hashes to 1 and false to 0.
        return isCollectionEnabled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "Features{isCollectionEnabled=" + isCollectionEnabled + '}';
    }
}
