package com.spotify.cosmos.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * A {@code CosmosRelation} object defines how this model relates to another Cosmos Object.
 *
 * @param <T> The type of model this relates to.
 */
public class CosmosRelation<T extends CosmosResource> {
    /**
     * Filled by Jackson from one entry of the "relations" object. Either "uri" or "uris" is
     * expected.
     */
    @JsonProperty("uri")
    private String mUri;

    @JsonProperty("uris")
    private List<String> mUris;

    @JsonProperty("type")
    private String mMimeType;

    /* package */ CosmosRelation() {
    }

    /**
     * Creates a relation with the type and uri provided.
     *
     * @param uri Uri for the model that is being related, can be a Cosmos Uri.
     * @param mimeType mime type of the resource being related
     * @see CosmosResource#getUri()
     */
    public CosmosRelation(String uri, String mimeType) {
        mUri = uri;
        mMimeType = mimeType;
    }

    /**
     * For metadata these relations in Cosmos contain multiple uris.
     *
     * @return true if this object has multiple uris.
     */
    public boolean hasMultipleUris() {
        // True whenever "uris" was present, even if that list holds one element or none.
        return mUris != null;
    }

    /**
     * Gets a singular Uri for the model represented by this relation.
     *
     * @return Uri for the currently represented model.
     */
    public String getUri() {
        // Throws IndexOutOfBoundsException if "uris" was an empty list.
        return getUris().get(0);
    }

    /**
     * Gets a list of Uris for the model represented by this relation.
     *
     * @return List of Uris for the currently represented model.
     */
    public List<String> getUris() {
        // Without "uris", wraps mUri in a one-element list. That list holds null when "uri" was
        // absent as well.
        return !hasMultipleUris() ? Collections.singletonList(mUri) : mUris;
    }

    /**
     * Get the MIME type of the related resource.
     *
     * @return the MIME type of the related resource
     * @see CosmosMimeTypes
     */
    public String getMimeType() {
        return mMimeType;
    }

    /**
     * Get the {@link CosmosType} of the related resource
     *
     * @return the {@link CosmosType} of the related resource
     */
    public CosmosType<?> getType() {
        // Null for MIME types not registered in CosmosMimeTypes, including versioned ones ending
        // in "-v1".
        return CosmosMimeTypes.getType(getMimeType());
    }
}
