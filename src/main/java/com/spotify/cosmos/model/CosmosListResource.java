/*
 * Defines the list resource type. TYPE parses JSON text with Jackson into a tree and builds a list
 * resource whose length comes from the root's "length" field, on top of the base resource's
 * relation parsing.
 */
package com.spotify.cosmos.model;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * The definition of the list resource type used in COSMOS.
 */
public class CosmosListResource extends CosmosResource {
    public static CosmosType<CosmosListResource> TYPE = new CosmosType<CosmosListResource>() {
        @Override
        public String getMimeType(boolean shouldIncludeVersion) {
            // With shouldIncludeVersion true this yields application/vnd.spotify.list-v1, while
            // CosmosMimeTypes registers the unversioned string.
            return "application/vnd.spotify.list" + (shouldIncludeVersion ? "-v1" : "");
        }

        @Override
        public CosmosListResource createFromJson(String uri, String json) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                JsonNode jsonRoot = objectMapper.readTree(json);
                return new CosmosListResource(uri, objectMapper, jsonRoot);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    };

    /**
     * The length of this COSMOS list.
     */
    public final int length;

    /**
     * The related page for this list.
     */
    public CosmosPageResource page;

    CosmosListResource(String uri, ObjectMapper objectMapper, JsonNode jsonRoot) {
        super(uri, objectMapper, jsonRoot);
        // This runs after super, so the JSON also needs "relations"; a missing "length" makes get
        // return null and construction throws.
        length = jsonRoot.get("length").asInt();
    }
}
