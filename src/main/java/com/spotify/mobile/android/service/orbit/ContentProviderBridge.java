/*
 * Adapts a provider to the MetadataStub interface: acquiring and releasing paths, row counts,
 * queries, update, insert and remove are forwarded unchanged, and images are served through a
 * pipe. In the other direction, an observer registered at construction turns provider path updates
 * into ContentResolver change notifications under SpotifyProvider.CONTENT_URI. shutdown sets
 * closed, which stops those notifications, and then calls each registered shutdown receiver in the
 * order they were added.
 */
package com.spotify.mobile.android.service.orbit;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.spotify.mobile.android.orbit.OrbitProvider;
import com.spotify.mobile.android.orbit.OrbitProviderObserver;
import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.service.MetadataStub;
import com.spotify.mobile.android.service.ServiceShutdownReceiver;
import com.spotify.mobile.android.util.Logger;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public final class ContentProviderBridge extends MetadataStub {

    ContentResolver resolver;
    private OrbitProvider provider;

    /**
     * Written by shutdown and read by the observer; once true it stays true, since nothing resets
     * it.
     */
    boolean closed;
    private List<ServiceShutdownReceiver> shutdownReceivers = new LinkedList<ServiceShutdownReceiver>();

    /**
     * Field initializers run before the constructor body, so observer already exists when the
     * constructor passes it to setObserver.
     */
    OrbitProviderObserver observer = new OrbitProviderObserver() {
        @Override
        public final void onPathUpdated(String path) {
            if (closed) {
                return;
            }
            Logger.debug("Notifying change on %s", path);
            // The path is appended to the content URI, so an update on "a/b" notifies CONTENT_URI
            // followed by "/a/b"; passing null means no content observer is excluded from the
            // notification.
            resolver.notifyChange(Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, path), null);
        }
    };

    public ContentProviderBridge(OrbitProvider provider, ContentResolver resolver) {
        this.resolver = resolver;
        this.provider = provider;
        this.provider.setObserver(observer);
    }

    @Override
    public final String acquirePath(String path, String whereClause[], String orderBy[]) {
        return provider.acquirePath(path, whereClause, orderBy);
    }

    @Override
    public final void releasePath(String path, String resultId) {
        provider.releasePath(path, resultId);
    }

    @Override
    public final int numberOfRows(String resultId) {
        return provider.numberOfRows(resultId);
    }

    @Override
    public final String query(String resultId, String rowAttributes[], int offset, int numRows) {
        return provider.query(resultId, rowAttributes, offset, numRows);
    }

    @Override
    public final void update(String path, String whereClause[], String bindArgs[], String header[], String value[]) {
        provider.update(path, whereClause, bindArgs, header, value);
    }

    @Override
    public final void insert(String path, String header[], String value[]) {
        provider.insert(path, header, value);
    }

    @Override
    public final void remove(String path) {
        provider.remove(path);
    }

    /*
     * Creates a pipe and asks the provider to write the image for the given
     * path into its write end. The write end is closed afterwards; the read
     * end is returned, or null if the pipe could not be created or the
     * provider failed to write the image.
     */
    @Override
    public final ParcelFileDescriptor openImagePipe(String imagePath) {
        ParcelFileDescriptor pipe[];
        try {
            pipe = ParcelFileDescriptor.createPipe();
        } catch (IOException e) {
            return null;
        }

        // createPipe returns the read end at index 0 and the write end at index 1.
        ParcelFileDescriptor reader = pipe[0];
        ParcelFileDescriptor writer = pipe[1];

        if (!provider.writeImageToPipe(imagePath, writer.getFileDescriptor())) {
            try {
                // On failure the read end is closed here because the caller receives null and has
                // no handle to close it.
                reader.close();
            } catch (IOException e) {
                // Ignore close error
            }
            reader = null;
        }

        try {
            // The write end is closed on both paths; once every copy of it is closed, a reader of
            // the returned end reaches end of stream.
            writer.close();
        } catch (IOException e) {
            // Ignore close error
        }

        return reader;
    }

    @Override
    public final void addShutdownReceiver(ServiceShutdownReceiver shutdownReceiver) {
        shutdownReceivers.add(shutdownReceiver);
    }

    public final void shutdown() {
        closed = true;
        // Receivers are never removed, so calling shutdown again notifies each one again.
        for (ServiceShutdownReceiver r : shutdownReceivers) {
            r.onShutdown();
        }
    }
}
