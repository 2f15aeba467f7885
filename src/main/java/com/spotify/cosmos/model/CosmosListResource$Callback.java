package com.spotify.cosmos.model;

/**
 * Utility class which implements {@link CosmosResource$TypedCallback} for {@link CosmosListResource}.
 */
public abstract class CosmosListResource$Callback implements CosmosResource$TypedCallback<CosmosListResource> {
    /**
     * Fixes the type to CosmosListResource.TYPE, so subclasses only implement onResolved.
     */
    @Override
    public CosmosType<CosmosListResource> getType() {
        return CosmosListResource.TYPE;
    }
}
