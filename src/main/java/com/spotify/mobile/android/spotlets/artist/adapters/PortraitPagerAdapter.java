/*
 * Gives a ViewPager one ImageViewWithFaceDetection per portrait, in list order. instantiateItem
 * builds the page, gives it the URL and the receiver, attaches it to the container and starts
 * loading the image into it. destroyItem clears the listener before it removes the page, so a page
 * that has been let go stops calling the receiver. The page view is its own key object, which is
 * why isViewFromObject only checks identity.
 */
package com.spotify.mobile.android.spotlets.artist.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.view.ImageViewWithFaceDetection;
import com.spotify.mobile.android.spotlets.artist.view.SelectableReceiver;
import com.spotify.mobile.android.util.ImageLoader;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * The artist's portraits, a page each. A page finds the faces in its image and tells the receiver
 * once it shows it.
 */
public class PortraitPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<ArtistModel.Image> portraits;
    private final SelectableReceiver receiver;

    public PortraitPagerAdapter(Context context, List<ArtistModel.Image> portraits, SelectableReceiver receiver) {
        this.context = context;
        this.portraits = portraits;
        this.receiver = receiver;
    }

    @Override
    public int getCount() {
        return portraits.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageViewWithFaceDetection page = new ImageViewWithFaceDetection(context);
        String uri = portraits.get(position).uri;
        page.setImageUrl(uri);
        page.setListener(receiver);
        // Attached before the load starts, so the page is already in the pager when the image
        // arrives.
        container.addView(page);
        // The page is the load's target: it finds the faces before it shows the image.
        ImageLoader.get(context).load(uri).into((Target) page);
        // Returned as the key, which destroyItem casts back to the page.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageViewWithFaceDetection page = (ImageViewWithFaceDetection) object;
        page.clearListener();
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
