/*
 * Builds the artist header that shows either a swipeable pager of portraits or a placeholder, plus
 * the artist name and a page indicator. The enclosing list reports scroll changes through onSnap,
 * which records how far the first row has scrolled and moves the parallax container by half that
 * distance. It also fades the page indicator in or out and repositions each portrait. The pager's
 * layout callback and receive run the same portrait adjustment, which reads the scrollY stored by
 * onSnap. Taps on the pager are forwarded to the header listener.
 */
package com.spotify.mobile.android.spotlets.artist.view.headers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.spotify.mobile.android.spotlets.artist.adapters.PortraitPagerAdapter;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.view.GalleryViewPager;
import com.spotify.mobile.android.spotlets.artist.view.ImageViewWithFaceDetection;
import com.spotify.mobile.android.spotlets.artist.view.PageIndicator;
import com.spotify.mobile.android.spotlets.artist.view.RefreshListener;
import com.spotify.mobile.android.spotlets.artist.view.ResetListener;
import com.spotify.mobile.android.spotlets.artist.view.Selectable;
import com.spotify.mobile.android.spotlets.artist.view.SelectableReceiver;
import com.spotify.mobile.android.spotlets.artist.view.SnapListener;
import com.spotify.mobile.android.spotlets.artist.view.SnappingListView;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.DeviceUtil;
import com.spotify.mobile.android.util.NotAvailableViews;
import com.spotify.mobile.android.util.Preconditions;
import com.spotify.mobile.android.util.SdkVersions;

public class HeaderViewGallery extends FrameLayout implements ArtistHeader, SelectableReceiver, SnapListener {

    private GalleryViewPager viewPager;
    private ImageView placeholder;
    private PageIndicator pageIndicator;
    private TextView artistName;
    private ViewGroup parallaxContainer;
    HeaderClickListener headerListener;
    /**
     * Offset last applied to the parallax container by onSnap; onLayout applies it again because a
     * new layout puts the container back at its laid-out position.
     */
    private int parallaxOffset = 0;
    /**
     * Pixels the first list row has scrolled up, as set in onSnap; adjustFace uses it to work out
     * the visible part of each portrait.
     */
    private int scrollY = 0;
    private boolean atTop;
    /**
     * Stays true until the first onSnap away from the top, so the indicator does not fade in on a
     * snap before any scrolling.
     */
    private boolean neverScrolled = true;
    private boolean faceDetectionEnabled = true;

    public HeaderViewGallery(Context context) {
        super(context);
        initViews();
    }

    public HeaderViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.mobile_artist_header, this);

        parallaxContainer = (ViewGroup) findViewById(R.id.parallax_container);
        viewPager = (GalleryViewPager) findViewById(R.id.pager);
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        artistName = (TextView) findViewById(R.id.artist);
        placeholder = (ImageView) findViewById(R.id.placeholder);

        pageIndicator.setViewPager(viewPager);
        viewPager.setTapListener(new RefreshListener() {
            @Override
            public final void refresh() {
                Preconditions.assertMainThread();
                if (headerListener != null) {
                    headerListener.onHeaderClicked();
                }
            }
        });
        viewPager.setLayoutListener(new ResetListener() {
            @Override
            public final void reset() {
                updateFaces();
            }
        });

        // Only tablets show the indicator from the start; on other devices onSnap shows it after
        // the list scrolls and returns to the top.
        if (DeviceUtil.isTablet(getContext())) {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    public final void setHeaderListener(HeaderClickListener listener) {
        Preconditions.assertMainThread();
        headerListener = listener;
    }

    final void updateFaces() {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View v = viewPager.getChildAt(i);
            if (v instanceof ImageViewWithFaceDetection) {
                adjustFace((ImageViewWithFaceDetection) v);
            }
        }
    }

    public final void setArtistInfo(ArtistModel.ArtistInfo artistInfo) {

        // With no portraits the pager is hidden and keeps whatever adapter it had before.
        if (artistInfo.portraits.isEmpty()) {
            viewPager.setVisibility(GONE);
            placeholder.setVisibility(VISIBLE);
        } else {
            viewPager.setVisibility(VISIBLE);
            placeholder.setVisibility(GONE);
            // The header is passed as the adapter's third argument; receive expects each item it
            // is given to be an ImageViewWithFaceDetection.
            viewPager.setAdapter(new PortraitPagerAdapter(getContext(), artistInfo.portraits, this));
            // The indicator counts the new adapter's pages.
            pageIndicator.setViewPager(viewPager);
        }

        artistName.setText(artistInfo.name);
    }

    public static HeaderViewGallery create(Context context, ArtistModel.ArtistInfo artistInfo) {
        final HeaderViewGallery header = new HeaderViewGallery(context);
        header.setArtistInfo(artistInfo);
        return header;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tablets measure normally; on other devices the header takes exactly the full width and
        // the grandparent's measured height.
        if (DeviceUtil.isTablet(getContext())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = ((View) getParent().getParent()).getMeasuredHeight();

            // The grandparent reports 0 before it has been measured, so the height from the spec
            // is used instead.
            if (height == 0) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            }

            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Applied after super.onLayout, because layout would otherwise undo the shift made in
        // onSnap.
        parallaxContainer.offsetTopAndBottom(parallaxOffset);
    }

    @Override
    public final int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    @Override
    public final void setCurrentPage(int itemIndex) {
        viewPager.setCurrentItem(itemIndex);
    }

    public final void disableFaceDetection() {
        faceDetectionEnabled = false;
    }

    @Override
    public final void onSnap(SnappingListView listView) {
        if (listView == null || listView.getChildAt(0) == null) {
            return; // No list or no visible rows
        }

        // The list counts as at the top only when row 0 is first and its top edge is exactly 0.
        if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0) {

            // The indicator fades in only if the list was scrolled before and the pager is showing
            // portraits.
            boolean showAnimation = !neverScrolled && viewPager.getVisibility() == VISIBLE;
            if (showAnimation) {
                View v = pageIndicator;
                v.clearAnimation();
                v.setVisibility(VISIBLE);
                v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.button_transition_in));
            }

            atTop = true;
        } else {
            neverScrolled = false;
            atTop = false;

            boolean hideAnimation = pageIndicator.getVisibility() == VISIBLE;
            if (hideAnimation) {
                NotAvailableViews.hideWithAnimation(pageIndicator);
            }
        }

        // Example: first row top at -200 gives scrollY 200 and a parallax offset of 100, so the
        // header moves half as fast as the list.
        scrollY = -listView.getChildAt(0).getTop();
        int actualParallaxOffset = -listView.getChildAt(0).getTop() / 2;
        int parallaxDiff = actualParallaxOffset - parallaxOffset;

        // The shift is relative to the container's current top, so after this call its top equals
        // actualParallaxOffset whatever offset it had before.
        parallaxContainer.offsetTopAndBottom(actualParallaxOffset - parallaxContainer.getTop());
        if (SdkVersions.isPreHoneycomb) {
            parallaxContainer.invalidate();
        }

        // parallaxOffset now equals actualParallaxOffset, ready for onLayout.
        parallaxOffset += parallaxDiff;

        updateFaces();
    }

    private void adjustFace(ImageViewWithFaceDetection image) {
        if (faceDetectionEnabled) {
            float mhImg = image.getMeasuredHeight();
            float mtImg = image.getTop();
            // hImg is the height still visible below the scrolled-away part, and topVisible works
            // out to scrollY / 2. Example: height 800 and scrollY 200 give hImg 600 and topVisible
            // 100.
            float hImg = image.getMeasuredHeight() - scrollY;
            float topVisible = scrollY - (mhImg - hImg) / 2f;

            float wantedPos = topVisible;
            // For drawables that are not bitmaps, the image is placed at topVisible with no clamp
            // or face centring.
            if (image.getDrawable() instanceof BitmapDrawable) {
                float intrinsicImageWidth = image.getDrawable().getIntrinsicWidth();
                float intrinsicImageHeight = image.getDrawable().getIntrinsicHeight();
                // Height of the bitmap when scaled to the view's width; for example, 400x500 shown
                // 800 wide gives 1000.
                float displayedHeight = (float) image.getMeasuredWidth() / intrinsicImageWidth * intrinsicImageHeight;
                // When the scaled image is shorter than the visible area, it sits at topVisible
                // but never above 0.
                if (displayedHeight < hImg) {
                    if (wantedPos < 0) {
                        wantedPos = 0;
                    }
                } else {
                    // Otherwise the face is centred, clamped to half the overflow either way.
                    // Example: displayedHeight 1000 and hImg 600 allow -200 to 200; a face offset
                    // of 300 gives 200, so wantedPos is 200 + topVisible.
                    float wantedFaceY = (displayedHeight / 2f - image.getFaceTopOffset());
                    float sizeDiff = displayedHeight - hImg;
                    float maxSize = sizeDiff / 2f;
                    float minSize = -sizeDiff / 2f;
                    wantedPos = Math.max(Math.min(wantedFaceY, maxSize), minSize) + topVisible;
                }
            }

            // The view moves by the difference from its current top, so its top ends at wantedPos,
            // truncated to int.
            image.offsetTopAndBottom((int) (wantedPos - mtImg));
        }
    }

    @Override
    public final <T extends View & Selectable> void receive(T item) {
        // The cast throws ClassCastException if the adapter delivers any other kind of view.
        adjustFace((ImageViewWithFaceDetection) item);
    }

    /**
     * Reflects the last onSnap; false until the first snap.
     */
    public final boolean isAtTop() {
        return atTop;
    }
}
