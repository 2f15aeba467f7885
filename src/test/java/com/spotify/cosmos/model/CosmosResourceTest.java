/*
 * Feeds JSON strings to the TYPE factories of the resource classes and checks the parsed fields,
 * the relations, and the types their mime types map to. Each test builds its own resource. The
 * failing cases show how bad input is reported: by a NullPointerException, or by a
 * RuntimeException with an IOException cause.
 */
package com.spotify.cosmos.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

/**
 * Resources parsed from the JSON that Cosmos answers with.
 */
public class CosmosResourceTest {
    @Test
    public void resourceWithTwoRelationsGivesTheirUris() {
        // One relation has a single "uri" and the other a "uris" array, so both shapes are read.
        CosmosResource resource = CosmosResource.TYPE.createFromJson("cosmos:album:1", "{"
                + "\"type\": \"application/vnd.spotify.resource\", \"name\": \"Dawn\", \"tracks_count\": 12,"
                + "\"relations\": {"
                + " \"artist\": {\"uri\": \"cosmos:artist:7\", \"type\": \"application/vnd.spotify.resource\"},"
                + " \"tracks\": {\"uris\": [\"cosmos:track:1\", \"cosmos:track:2\"], \"type\": \"application/vnd.spotify.page\"}}}");

        assertEquals("cosmos:album:1", resource.getUri());
        assertEquals("Dawn", resource.getString("name"));
        assertEquals(12, resource.getInt("tracks_count"));
        CosmosRelation<CosmosResource> artist = resource.getRelation("artist");
        assertFalse(artist.hasMultipleUris());
        assertEquals("cosmos:artist:7", artist.getUri());
        // assertSame shows that a known mime type maps to the one shared type object.
        assertSame(CosmosResource.TYPE, artist.getType());
        CosmosRelation<CosmosResource> tracks = resource.getRelation("tracks");
        assertTrue(tracks.hasMultipleUris());
        assertEquals(Arrays.asList("cosmos:track:1", "cosmos:track:2"), tracks.getUris());
        assertSame(CosmosPageResource.TYPE, tracks.getType());
    }

    @Test
    public void listHasItsLengthAndAVersionedTypeIsNoKnownType() {
        CosmosListResource list = CosmosListResource.TYPE.createFromJson("cosmos:list:1", "{"
                + "\"length\": 40, \"relations\": {\"page\": {\"uri\": \"cosmos:list:1:page:0\", \"type\": \"application/vnd.spotify.page-v1\"}}}");

        assertEquals(40, list.length);
        // The page relation's "page-v1" mime type belongs to no known type, so its type is null.
        assertEquals(null, list.getRelation("page").getType());
        // The list type's mime type, taken with the false argument, maps back to the same type.
        assertSame(CosmosListResource.TYPE, CosmosMimeTypes.getType(CosmosListResource.TYPE.getMimeType(false)));
    }

    @Test(expected = NullPointerException.class)
    public void resourceWithoutRelationsIsRefused() {
        // A resource without "relations" fails with a NullPointerException rather than yielding an
        // empty relation map.
        CosmosPageResource.TYPE.createFromJson("cosmos:page:1", "{\"type\": \"application/vnd.spotify.page\"}");
    }

    @Test
    public void malformedJsonIsRefusedWithTheParseError() {
        try {
            CosmosResource.TYPE.createFromJson("cosmos:album:1", "{\"relations\": ");
            fail("malformed JSON parsed");
        } catch (RuntimeException e) {
            // The parse error comes as the cause of the runtime exception.
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
