/*
 * Parses the header block that the native router passes as bytes into an ordered map of header
 * names to values; the class is static-only and keeps no state.
 */
package com.spotify.cosmos.router;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns what the native router hands over into Java values.
 */
final class NativeHelpers {
    private NativeHelpers() {
    }

    /**
     * Header bytes are UTF-8 lines "Name: value", each ended by CRLF or LF, as in HTTP; a line
     * without a colon is passed over, and a repeated name keeps its last value. Null gives an
     * empty map.
     */
    static Map<String, String> byteArrayToMap(byte[] headerBytes) {
        // A LinkedHashMap keeps the headers in the order of their lines; a repeated name keeps the
        // place of its first line even though its value is replaced.
        Map<String, String> headers = new LinkedHashMap<String, String>();
        if (headerBytes == null) {
            return headers;
        }
        for (String line : new String(headerBytes, StandardCharsets.UTF_8).split("\r?\n")) {
            int colon = line.indexOf(':');
            // Requiring colon > 0 also drops a line that starts with a colon, which would give an
            // empty name; only the first colon splits, so "A: b:c" maps A to "b:c".
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }
}
