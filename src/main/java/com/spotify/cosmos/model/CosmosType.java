package com.spotify.cosmos.model;

/**
 * Defines a type of model.
 *
 * @param <T> model type.
 */
public abstract class CosmosType<T extends CosmosResource> {
    /**
     * Returns the mime type for the represented object type.
     *
     * @param shouldIncludeVersion whether or not to include the version of the mimetype.
     * @return the mime type for the object this type represents.
     */
    public abstract String getMimeType(boolean shouldIncludeVersion);

    /**
     * A Type must define how to create itself from a JSON string from Cosmos.
     *
     * @param uri associated with this JSON String
     * @param json serialized JSON string from Cosmos
     * @return a model represented by the JSON.
     */
    public abstract T createFromJson(String uri, String json);

    /**
     * Returns true if the input representation type equals this {@link CosmosType}, false otherwise.
     *
     * @return true if the input representation type equals this {@link CosmosType}, false otherwise
     */
    public boolean equals(CosmosType<T> otherCosmosType, boolean shouldIncludeVersion) {
        // Overloads rather than overrides Object.equals. It compares MIME type strings only and
        // returns false for null. With false, the list and page types compare
        // "application/vnd.spotify.list" with "application/vnd.spotify.page" and differ.
        return otherCosmosType != null && this.getMimeType(shouldIncludeVersion)
                .equals(otherCosmosType.getMimeType(shouldIncludeVersion));
    }
}
