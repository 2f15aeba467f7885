package com.spotify.cosmos.model;

/**
 * Utility class which implements {@link CosmosResource$TypedCallback} for {@link CosmosResource}.
 */
public abstract class CosmosResource$Callback implements CosmosResource$TypedCallback<CosmosResource> {
    /**
     * Fixes the type to CosmosResource.TYPE, so subclasses implement only onResolved.
     */
    @Override
    public CosmosType<CosmosResource> getType() {
        return CosmosResource.TYPE;
    }
}
