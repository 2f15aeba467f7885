package com.spotify.cosmos.model;

/**
 * Utility class which implements {@link CosmosResource$TypedCallback} for {@link CosmosPageResource}.
 */
public abstract class CosmosPageResource$Callback implements CosmosResource$TypedCallback<CosmosPageResource> {
    /**
     * Fixes the type to CosmosPageResource.TYPE, so subclasses only implement onResolved.
     */
    @Override
    public CosmosType<CosmosPageResource> getType() {
        return CosmosPageResource.TYPE;
    }
}
