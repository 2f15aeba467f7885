package com.spotify.cosmos.model;

/**
 * A {@link CosmosResource$TypedCallback} is used to retrieve a resource from Cosmos, without the consumer
 * of the callback needing to know the resource type.
 *
 * @param <T> type of the resource to be retrieved from Cosmos.
 */
public interface CosmosResource$TypedCallback<T extends CosmosResource> {

    /**
     * Returns the type of the resource this callback will be called with.
     *
     * @return the type of the resource this callback will be called with
     */
    CosmosType<T> getType();

    /**
     * Called with the resolved resource of type {@code <T>}
     *
     * @param resource resolved resource from the Cosmos API of type {@code <T>}
     */
    void onResolved(T resource);
}
