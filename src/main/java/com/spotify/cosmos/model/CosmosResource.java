package com.spotify.cosmos.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The definition of the basic resource type used in COSMOS.
 */
public class CosmosResource {
    public static CosmosType<CosmosResource> TYPE = new CosmosType<CosmosResource>() {
        @Override
        public String getMimeType(boolean shouldIncludeVersion) {
            return "application/vnd.spotify.resource" + (shouldIncludeVersion ? "-v1" : "");
        }

        @Override
        public CosmosResource createFromJson(String uri, String json) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                JsonNode jsonRoot = objectMapper.readTree(json);
                return new CosmosResource(uri, objectMapper, jsonRoot);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    };

    private JsonNode mJsonRoot;
    private String mUri;
    private Map<String, CosmosRelation<CosmosResource>> mRelations;

    /**
     * The JSON must contain "relations": without it, get returns null and construction throws.
     * Each field of that object becomes a CosmosRelation stored under the field's name.
     */
    protected CosmosResource(String uri, ObjectMapper objectMapper, JsonNode jsonRoot) {
        mUri = uri;
        mJsonRoot = jsonRoot;

        mRelations = new HashMap<>();

        // Generate Relations in the Model for easy access.
        Iterator<Map.Entry<String, JsonNode>> iterator = jsonRoot.get("relations").fields();
        // If "relations" is not a JSON object, fields() yields nothing and no relations are
        // stored.
        while (iterator.hasNext()) {
            Map.Entry<String, JsonNode> entry = iterator.next();
            TypeReference<CosmosRelation<CosmosResource>> typeReference =
                    new TypeReference<CosmosRelation<CosmosResource>>() {};
            CosmosRelation<CosmosResource> relation = objectMapper.convertValue(entry.getValue(), typeReference);
            mRelations.put(entry.getKey(), relation);
        }
    }

    /**
     * Retrieves relation defined as part of the Model.
     *
     * @param key Key of the relation in the relations hash define in the Model.
     * @return The relation, or null if not found.
     */
    public CosmosRelation<CosmosResource> getRelation(String key) {
        return mRelations.get(key);
    }

    /**
     * Returns the URI of this resource.
     */
    public String getUri() {
        return mUri;
    }

    /**
     * Retrieves String value defined in the Model.
     *
     * @param key Name of the field to retrieve in the Model.
     * @return String with the value.
     */
    public String getString(String key) {
        // A missing key throws here, since get returns null for it.
        return mJsonRoot.get(key).asText();
    }

    /**
     * Retrieves Integer value defined in the Model.
     *
     * @param key Name of the field to retrieve in the Model.
     * @return Integer with the value.
     */
    public int getInt(String key) {
        // Values that cannot convert read as 0. Missing keys throw, as in getString.
        return mJsonRoot.get(key).asInt();
    }

    /**
     * Retrieves Boolean value defined in the Model.
     *
     * @param key Name of the field to retrieve in the Model.
     * @return Boolean with the value.
     */
    public boolean getBoolean(String key) {
        // Values that cannot convert read as false. Missing keys throw.
        return mJsonRoot.get(key).asBoolean();
    }

    /**
     * Returns the MIME type of the resource.
     *
     * @return MIME type of resource.
     */
    public String getMimeType() {
        // Reads the resource's own "type" field, not the TYPE constant.
        return mJsonRoot.get("type").asText();
    }

    /* package */ void setRelation(String key, Object value) {
        try {
            // Only fields declared by the runtime class itself are found, not inherited ones; for
            // example, "page" on a CosmosListResource. Any lookup or assignment failure, including
            // a value of the wrong type, is rethrown unchecked with the key as its message.
            Field field = this.getClass().getDeclaredField(key);
            field.set(this, value);
        } catch (Exception e) {
            throw new RuntimeException(key, e);
        }
    }
}
