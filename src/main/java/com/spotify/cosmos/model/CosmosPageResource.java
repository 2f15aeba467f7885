/*
 * Defines the page resource type. TYPE parses JSON text into a Jackson tree and wraps it in a page
 * resource, which adds nothing beyond the base resource's fields and relation parsing.
 */
package com.spotify.cosmos.model;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * The definition of the page resource type used in COSMOS.
 */
public class CosmosPageResource extends CosmosResource {
    public static CosmosType<CosmosPageResource> TYPE = new CosmosType<CosmosPageResource>() {
        @Override
        public String getMimeType(boolean shouldIncludeVersion) {
            // For example, passing false gives application/vnd.spotify.page, the key
            // CosmosMimeTypes maps to this type.
            return "application/vnd.spotify.page" + (shouldIncludeVersion ? "-v1" : "");
        }

        @Override
        public CosmosPageResource createFromJson(String uri, String json) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                JsonNode jsonRoot = objectMapper.readTree(json);
                return new CosmosPageResource(uri, objectMapper, jsonRoot);
            } catch (IOException e) {
                // Malformed JSON surfaces from readTree as IOException and is rethrown unchecked,
                // so callers see a RuntimeException.
                throw new RuntimeException(e);
            }
        }
    };

    CosmosPageResource(String uri, ObjectMapper objectMapper, JsonNode jsonRoot) {
        super(uri, objectMapper, jsonRoot);
    }
}
