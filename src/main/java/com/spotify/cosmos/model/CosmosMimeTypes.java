package com.spotify.cosmos.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves MIME types to the correct {@link CosmosType}. 
 */
public final class CosmosMimeTypes {

    /**
     * Keyed by the unversioned MIME type, so a lookup with "-v1" appended returns null.
     */
    private static Map<String, CosmosType<? extends CosmosResource>> sTypes = new HashMap<>();

    static {
        addType(CosmosResource.TYPE);
        addType(CosmosPageResource.TYPE);
        addType(CosmosListResource.TYPE);
    }

    private static void addType(CosmosType<? extends CosmosResource> type) {
        // A type whose MIME type is already registered replaces the earlier entry.
        sTypes.put(type.getMimeType(false), type);
    }

    private CosmosMimeTypes() {
    }

    /**
     * Look up the {@link CosmosType} represented by a MIME type.
     *
     * @param mimeType MIME type for a COSMOS resource
     * @return A CosmosType if it exists for the MIME Type, otherwise null.
     */
    public static CosmosType<? extends CosmosResource> getType(String mimeType) {
        return sTypes.get(mimeType);
    }
}
