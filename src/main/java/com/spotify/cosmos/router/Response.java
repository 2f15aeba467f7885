package com.spotify.cosmos.router;

import com.spotify.cosmos.annotations.CalledFromTestCases;
import com.spotify.cosmos.annotations.UsedFromNativeCode;

import java.util.Map;

/**
 * Encapsulates a response from the Cosmos API.
 */
public class Response {
    private int mStatus;
    private String mUri;
    private Map<String, String> mHeaders;
    private byte[] mBody;

    /**
     * Called from native code, which supplies the headers as raw bytes that are converted to a map
     * here.
     */
    @UsedFromNativeCode
    private Response(int status, String uri, byte[] headerBytes, byte[] body) {
        mStatus = status;
        mUri = uri;
        mHeaders = NativeHelpers.byteArrayToMap(headerBytes);
        mBody = body;
    }

    /**
     * Creates a new response, used for testing.
     *
     * @param status response code from Cosmos API.
     * @param uri request Uri of the request.
     * @param headers headers returned from the response from the Cosmos API.
     * @param body bytes of the response from Cosmos.
     */
    @CalledFromTestCases
    public Response(int status, String uri, Map<String, String> headers, byte[] body) {
        mStatus = status;
        mUri = uri;
        // Stores the given map itself, so later changes to it show through getHeaders.
        mHeaders = headers;
        mBody = body;
    }

    /**
     * Returns the status code of the response.
     *
     * @return status code number.
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * Returns the URI of the response requested.
     *
     * @return {@link String} with the URI.
     */
    public String getUri() {
        return mUri;
    }

    /**
     * Used to get the header of a Response.
     *
     * @return a map representing the headers of the response
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Returns the body contents.
     *
     * @return returns the body contents.
     */
    public byte[] getBody() {
        // Returns the stored array itself, so writes to it change this response's body.
        return mBody;
    }
}
