/*
 * Checks that when CellQueryHandler gets back no cursor for a track cell's menu request, it binds
 * nothing, so the cell keeps no selected id.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import static org.junit.Assert.assertNull;

import android.content.Context;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The answer to an artist row's query for its item's own row, which its menu waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class CellQueryHandlerTest {
    @Test
    public void aQueryThatFailedInTheProviderBindsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        MobileArtistTrackCell cell = new MobileArtistTrackCell(context);
        // The bound track supplies the item id that the request below carries.
        cell.bindTrack(new ArtistModel.Track(1, "spotify:track:quiet", "Quiet Hours", 2000));
        // A query that fails in the provider comes back without a cursor.
        new CellQueryHandler(cell, context.getContentResolver()).onQueryComplete(0,
                new ActionRequest(cell.getItemId(), CellWithPopdown$Action.OPEN_CONTEXT_MENU, (byte) 0), null);
        assertNull(cell.getSelectedId());
    }
}
