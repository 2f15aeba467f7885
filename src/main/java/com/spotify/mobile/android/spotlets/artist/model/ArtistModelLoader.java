/*
 * Builds one ArtistModel off the main thread with six content-provider queries run one after
 * another: the artist row, portraits, top tracks, releases, related artists and concerts. Each
 * query names its own columns, so the cursor indexes below follow that projection's order.
 * deliverResult keeps the finished model, and a later start of loading hands back the kept model
 * without querying again.
 */
package com.spotify.mobile.android.spotlets.artist.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import com.spotify.mobile.android.provider.ArtistContentUris;
import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.provider.ProviderUris;

/**
 * Reads an artist's model from the content provider: the artist's row (name, biography), its
 * portraits (image), top tracks (_id, uri, name, playcount), releases (uri, name, image,
 * track_count, year, album_type), related artists (uri, name) and concerts (localtime, title,
 * venue, city).
 */
public class ArtistModelLoader extends AsyncTaskLoader<ArtistModel> {
    /** How many top tracks the page shows. */
    private static final String TOP_TRACKS_LIMIT = "limit=5";

    private final String artistUri;
    private ArtistModel model;

    public ArtistModelLoader(Context context, String artistUri) {
        super(context);
        this.artistUri = artistUri;
    }

    @Override
    public ArtistModel loadInBackground() {
        Cursor cursor = query(ArtistContentUris.getArtistUri(artistUri), null, "name", "biography");
        // If the artist row is missing, the model is still built with a null name and biography,
        // and the other queries run anyway.
        boolean found = cursor.moveToFirst();
        ArtistModel model = new ArtistModel(new ArtistModel.ArtistInfo(artistUri, found ? cursor.getString(0) : null),
                found ? cursor.getString(1) : null);
        cursor.close();

        cursor = query(ProviderUris.getPortraitsUri(artistUri), null, "image");
        while (cursor.moveToNext()) {
            // A portrait whose path gives no URI is added as a null entry, so the list length
            // always equals the row count.
            model.info.portraits.add(image(cursor.getString(0)));
        }
        cursor.close();

        // The limit string goes in the selection slot; it is the only query here with a selection.
        cursor = query(ProviderUris.getTopTracksUri(artistUri), TOP_TRACKS_LIMIT, "_id", "uri", "name", "playcount");
        while (cursor.moveToNext()) {
            model.topTracks.add(new ArtistModel.Track(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
        }
        cursor.close();

        cursor = query(ProviderUris.getAlbumsUri(artistUri), null, "uri", "name", "image", "track_count", "year", "album_type");
        while (cursor.moveToNext()) {
            // Column 5, album_type, picks the list. For example, album_type 2 goes to SINGLES and
            // 1 goes to ALBUMS. Within each type, rows keep cursor order.
            model.releases.get(releaseType(cursor.getInt(5))).add(new ArtistModel$Release(cursor.getString(0),
                    cursor.getString(1), image(cursor.getString(2)), cursor.getInt(3), cursor.getInt(4)));
        }
        cursor.close();

        cursor = query(ProviderUris.getRelatedArtistsUri(artistUri), null, "uri", "name");
        while (cursor.moveToNext()) {
            model.related.add(new ArtistModel.ArtistInfo(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();

        cursor = query(ProviderUris.getConcertsUri(artistUri), null, "localtime", "title", "venue", "city");
        while (cursor.moveToNext()) {
            model.concerts.add(new ArtistModel$Concert(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return model;
    }

    /**
     * The album_type codes: 0 an album the artist appears on, 2 a single, 3 a compilation, any
     * other an album of the artist's own.
     */
    public static ArtistModel.ReleaseType releaseType(int albumType) {
        // Codes 1, 4 and any other unlisted value, negatives included, fall through to ALBUMS.
        switch (albumType) {
            case 0:
                return ArtistModel.ReleaseType.APPEARS_ON;
            case 2:
                return ArtistModel.ReleaseType.SINGLES;
            case 3:
                return ArtistModel.ReleaseType.COMPILATIONS;
            default:
                return ArtistModel.ReleaseType.ALBUMS;
        }
    }

    /**
     * The image at a path of the core's data, or null for none.
     */
    private static ArtistModel.Image image(String path) {
        Uri uri = ImageUris.fromUrl(path);
        // A null result from fromUrl gives a null Image, never one with an empty uri.
        return uri == null ? null : new ArtistModel.Image(uri.toString());
    }

    private Cursor query(Uri uri, String selection, String... columns) {
        // The columns become the projection. There are no selection args and no sort order, so
        // rows arrive in the provider's order.
        return getContext().getContentResolver().query(uri, columns, selection, null, null);
    }

    @Override
    public void deliverResult(ArtistModel model) {
        // Kept so onStartLoading can hand the same model back when loading starts again, instead
        // of re-querying.
        this.model = model;
        super.deliverResult(model);
    }

    @Override
    protected void onStartLoading() {
        // With a model already kept, this delivers it at once; only the first start runs
        // loadInBackground.
        if (model != null) {
            deliverResult(model);
        } else {
            forceLoad();
        }
    }
}
