/*
 * Options for related artist cells in the grid: subtitles are hidden.
 */
package com.spotify.mobile.android.spotlets.artist;

import com.spotify.mobile.android.ui.cell.ArtistCellOptions;

final class RelatedCellOptions implements ArtistCellOptions {
	@Override
	public final boolean showSubtitle() {
		return false;
	}
}
