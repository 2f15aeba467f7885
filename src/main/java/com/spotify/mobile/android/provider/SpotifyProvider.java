/*
 * Serves the core's rows to content resolvers by turning each provider call into IMetadata calls
 * on the service's binder. The URI path becomes the core path, and the query parameters and
 * selection become where clauses. A query's JSON rows come back as a MatrixCursor. The binder is
 * bound on the first call and waited for under the provider's lock. It is dropped when the service
 * reports shutdown, so the next call binds again.
 */
package com.spotify.mobile.android.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.spotify.mobile.android.service.IMetadata;
import com.spotify.mobile.android.service.MetadataStub;
import com.spotify.mobile.android.service.ServiceShutdownReceiver;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The content provider that the screens' loaders read: it serves the native core's metadata over
 * the service's IMetadata binder. The path of a content URI after CONTENT_URI is the core path,
 * the same path that the service appends to CONTENT_URI when it notifies a change.
 *
 * Where clauses: each query parameter of the URI gives one, "name=value"; the selection is split
 * at AND into more, each ? taking the next selection argument. The core reads limit=n (any case)
 * as the most rows to give, filter=text as a text filter and key=value as a field that must read
 * as the value. The sort order is split at commas into "key", "key ASC", "key DESC" or
 * "key REVERSE" entries.
 *
 * insert, update and delete are one-way calls that bring nothing back, so insert returns the URI
 * it was given, and update and delete return 0.
 */
public class SpotifyProvider extends ContentProvider {
    public static final String BASE_URI = "content://com.spotify.mobile.android.provider";
    /**
     * The parsed base URI; the contract classes append their core paths to it.
     */
    public static final Uri CONTENT_URI = Uri.parse(BASE_URI);
    /**
     * How long a call waits for the service's binder, in ms.
     */
    private static final long BIND_TIMEOUT = 10000;

    /**
     * The binder, or null while unbound, disconnected or after shutdown; it is read and written
     * only under the provider's lock.
     */
    private IMetadata metadata;
    /**
     * Whether bindService succeeded. It stays true across a disconnect, so later calls wait for
     * the existing binding to reconnect rather than binding again.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected(MetadataStub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the binder so that later calls wait for the service to come back.
            connected(null);
        }
    };

    /**
     * When the service shuts down, its binder is dropped, and the next call binds anew.
     */
    private final ServiceShutdownReceiver shutdownReceiver = new ServiceShutdownReceiver(null) {
        @Override
        protected void handleShutdown() {
            // Takes the same lock as metadata(), so a call cannot pick up the binder while it is
            // being dropped.
            synchronized (SpotifyProvider.this) {
                metadata = null;
                if (bound) {
                    getContext().unbindService(connection);
                    bound = false;
                }
            }
        }
    };

    @Override
    public boolean onCreate() {
        // Nothing is bound here; the first call that needs the binder binds the service.
        return true;
    }

    /**
     * The provider's own URI, with no path, is the empty core path.
     */
    public static String getPath(Uri uri) {
        String path = uri.getEncodedPath();
        // Drops the leading slash: ".../track/abc" has the encoded path "/track/abc" and gives
        // "track/abc". Percent escapes are kept as they are.
        return path == null || path.length() == 0 ? "" : path.substring(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = getPath(uri);
        try {
            // A null or empty sort order passes null; "name DESC,year" splits into the entries
            // "name DESC" and "year".
            Cursor cursor = query(metadata(), path, projection, whereClauses(uri, selection, selectionArgs),
                    TextUtils.isEmpty(sortOrder) ? null : sortOrder.split(","));
            // The path that the service notifies when the rows change.
            cursor.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(CONTENT_URI, path));
            return cursor;
        } catch (RemoteException | JSONException e) {
            Logger.error(e, "Query of %s failed", uri);
            return null;
        }
    }

    /**
     * The rows of a core path as the core gives them over IMetadata, with the columns asked for;
     * the service reads its own core this way.
     */
    public static Cursor query(IMetadata metadata, String path, String[] projection, String[] whereClause, String[] orderBy)
            throws RemoteException, JSONException {
        // Each acquire is paired with the releasePath in finally, so the result is released even
        // when counting, fetching or parsing fails.
        String resultId = metadata.acquirePath(path, whereClause, orderBy);
        try {
            // Fetches every row in one call, from offset 0 up to the count the core reports.
            JSONArray rows = new JSONArray(metadata.query(resultId, projection, 0, metadata.numberOfRows(resultId)));
            MatrixCursor cursor = new MatrixCursor(projection, rows.length());
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.getJSONArray(i);
                Object[] values = new Object[projection.length];
                for (int j = 0; j < values.length; j++) {
                    // Values are taken by position, so each JSON row must list its fields in
                    // projection order; a JSON null becomes a null cell.
                    values[j] = row.isNull(j) ? null : row.get(j);
                }
                cursor.addRow(values);
            }
            return cursor;
        } finally {
            metadata.releasePath(path, resultId);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Takes the column names in the ContentValues' key order; valuesOf pairs each name with
        // its value at the same index.
        String[] header = values.keySet().toArray(new String[0]);
        try {
            metadata().insert(getPath(uri), header, valuesOf(values, header));
        } catch (RemoteException e) {
            Logger.error(e, "Insert into %s failed", uri);
        }
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] header = values.keySet().toArray(new String[0]);
        try {
            // The arguments are bound into the clauses here, as for a query.
            metadata().update(getPath(uri), whereClauses(uri, selection, selectionArgs), null, header, valuesOf(values, header));
        } catch (RemoteException e) {
            Logger.error(e, "Update of %s failed", uri);
        }
        return 0;
    }

    /**
     * The core removes by path alone: the rows of the URI's path, or the one row of
     * "list path/_id".
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // The selection and its arguments are ignored; only the path picks what is removed.
            metadata().remove(getPath(uri));
        } catch (RemoteException e) {
            Logger.error(e, "Delete of %s failed", uri);
        }
        return 0;
    }

    /**
     * An image: the core writes it into a pipe, whose read end comes back.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ParcelFileDescriptor image = null;
        try {
            // A failed call and a null pipe both end in FileNotFoundException, which is how a
            // resolver learns there is no image.
            image = metadata().openImagePipe(getPath(uri));
        } catch (RemoteException e) {
            Logger.error(e, "Image %s failed", uri);
        }
        if (image == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return image;
    }

    synchronized void connected(IMetadata metadata) {
        // notifyAll runs even for null. Every call waiting in metadata() wakes, and on a
        // disconnect those calls fail at once instead of waiting out the timeout.
        this.metadata = metadata;
        notifyAll();
        if (metadata != null) {
            try {
                // Registers the provider's receiver so that a service shutdown clears the binder
                // and unbinds.
                metadata.addShutdownReceiver(shutdownReceiver);
            } catch (RemoteException e) {
                Logger.error(e, "The service went away at once");
            }
        }
    }

    /**
     * Binds the service on the first call, and waits for its binder. The connection comes on the
     * main thread, so a call on the main thread gets it only once it has come.
     */
    private synchronized IMetadata metadata() throws RemoteException {
        if (!bound) {
            // The action makes SpotifyService.onBind answer with the IMetadata bridge.
            Intent intent = SpotifyService.createIntent(getContext(), SpotifyService.ACTION_METADATA);
            bound = getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        if (metadata == null) {
            try {
                // wait releases the lock, so connected() can take it and hand in the binder. There
                // is one wait of at most 10 s, and a notifyAll or an interrupt ends it early.
                wait(BIND_TIMEOUT);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the missing binder then throws
                // below.
                Thread.currentThread().interrupt();
            }
        }
        if (metadata == null) {
            throw new RemoteException("The service is not bound");
        }
        return metadata;
    }

    private static String[] whereClauses(Uri uri, String selection, String[] selectionArgs) {
        // Query parameters come first, as one "name=value" clause each; for a name repeated in the
        // URI, only its first value is used.
        List<String> where = new ArrayList<String>();
        for (String name : uri.getQueryParameterNames()) {
            where.add(name + "=" + uri.getQueryParameter(name));
        }
        if (!TextUtils.isEmpty(selection)) {
            int next = 0;
            // Splits at " AND " in any letter case and binds ? marks left to right across all the
            // clauses. For "a = ? and b = ?" with the arguments ["1","2"], the clauses are "a = 1"
            // and "b = 2". A ? past the last argument stays as it is.
            for (String clause : selection.split("(?i) AND ")) {
                StringBuilder bound = new StringBuilder();
                for (char c : clause.trim().toCharArray()) {
                    if (c == '?' && selectionArgs != null && next < selectionArgs.length) {
                        bound.append(selectionArgs[next++]);
                    } else {
                        bound.append(c);
                    }
                }
                where.add(bound.toString());
            }
        }
        return where.toArray(new String[where.size()]);
    }

    private static String[] valuesOf(ContentValues values, String[] header) {
        // Each value is the ContentValues entry as a string, or null where the entry is null.
        String[] value = new String[header.length];
        for (int i = 0; i < header.length; i++) {
            value[i] = values.getAsString(header[i]);
        }
        return value;
    }
}
