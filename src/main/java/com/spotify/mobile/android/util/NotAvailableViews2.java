/*
 * Fills the not-available block inside a root view with the offline browse icon, title and body
 * text, and returns that block.
 */
package com.spotify.mobile.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public final class NotAvailableViews2
{
    public static View bindNotAvailable(View root)
    {
        // The root must contain a view with id not_available holding icon, title_not_available and
        // body, or the lookups below come back null.
        View notAvailableView = root.findViewById(R.id.not_available);
        ((ImageView) notAvailableView.findViewById(R.id.icon)).setImageResource(R.drawable.icn_browse_offline);
        ((TextView) notAvailableView.findViewById(R.id.title_not_available)).setText(R.string.browse_not_available_title);
        ((TextView) notAvailableView.findViewById(R.id.body)).setText(R.string.browse_not_available_body);
        return notAvailableView;
    }
}
