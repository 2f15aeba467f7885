/*
 * Shows the app's user-facing toasts. Each show method picks a string resource and duration and
 * passes them to showToast, which formats optional arguments into the string, or to
 * showCustomToast, which inflates the custom toast layout with an icon above the text. A null
 * context makes both skip the toast after the assertion reports it. Custom toasts are remembered
 * per string resource so that a repeat cancels the earlier one; plain toasts are not tracked. Only
 * showWillDownload and showAddedToQueue are silenced by the suppressToasts feature toggle.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.MapMaker;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;

import java.util.concurrent.ConcurrentMap;

public final class ToastHelper
{
    /**
     * Keyed by string resource id. With weak values, a toast can be collected once nothing else
     * holds it; its entry then vanishes, and a later toast with the same text can no longer cancel
     * it.
     */
    private static ConcurrentMap<Integer, Toast> toastCache = new MapMaker().weakValues().makeMap();

    /**
     * The unavailable-content messages go through showToastResource and so use the short duration.
     */
    public static void showUnavailableArtist(Context context)
    {
        showToastResource(context, R.string.toast_unavailable_artist);
    }

    public static void showUnavailableAlbum(Context context)
    {
        showToastResource(context, R.string.toast_unavailable_album);
    }

    public static void showUnavailableTrack(Context context)
    {
        showToastResource(context, R.string.toast_unavailable_track);
    }

    public static void showUnavailableUser(Context context)
    {
        showToastResource(context, R.string.toast_unavailable_user);
    }

    public static void showUnavailableItem(Context context)
    {
        showToastResource(context, R.string.toast_unavailable_item);
    }

    public static void showPremiumOnlyTrack(Context context)
    {
        showToastResource(context, R.string.toast_premium_only_track);
    }

    /**
     * Long duration, unlike the content-unavailable messages around it.
     */
    public static void showMusicWillStartAfterAd(Context context)
    {
        showToast(context, R.string.toast_music_will_start_after_ad, Toast.LENGTH_LONG);
    }

    public static void showUnavailablePlaylist(Context context)
    {
        showToastResource(context, R.string.toast_unavailable_playlist);
    }

    /**
     * Shorthand for a short toast with no format arguments.
     */
    private static void showToastResource(Context context, int toastResource)
    {
        showToast(context, toastResource, Toast.LENGTH_SHORT);
    }

    /**
     * throwable must not be null, since its message is read here; the message becomes the single
     * format argument of the string.
     */
    public static void showFacebookError(Context context, Throwable throwable)
    {
        showToast(context, R.string.toast_facebook_error, Toast.LENGTH_LONG, throwable.getMessage());
    }

    public static void showGenericFacebookError(Context context)
    {
        showToast(context, R.string.toast_generic_facebook_error, Toast.LENGTH_LONG);
    }

    /**
     * The flag picks between two strings, so false shows toast_unsubscribed.
     */
    public static void showSubscriptionChanged(Context context, boolean subscribed)
    {
        showToast(context, subscribed ? R.string.toast_subscribed : R.string.toast_unsubscribed, Toast.LENGTH_SHORT);
    }

    public static void showAlbumAddedAsPlaylist(Context context)
    {
        showToast(context, R.string.toast_added_album_as_playlist, Toast.LENGTH_SHORT);
    }

    /**
     * Custom layout with a save icon; calling it again quickly replaces the previous toast instead
     * of queuing a second one.
     */
    public static void showAddedToCollection(Context context)
    {
        showCustomToast(context, R.drawable.icn_toast_save, R.string.toast_added_to_collection);
    }

    /**
     * Same replacement behaviour as showAddedToCollection, with a remove icon and its own cache
     * entry.
     */
    public static void showRemovedFromCollection(Context context)
    {
        showCustomToast(context, R.drawable.icn_toast_remove, R.string.toast_removed_from_collection);
    }

    public static void showCollaborativeChanged(Context context, boolean collaborative)
    {
        if (collaborative)
        {
            showToast(context, R.string.toast_now_collaborative, Toast.LENGTH_SHORT);
        }
        else
        {
            showToast(context, R.string.toast_now_uncollaborative, Toast.LENGTH_SHORT);
        }
    }

    public static void showPublishedChanged(Context context, boolean published)
    {
        if (published)
        {
            showToast(context, R.string.toast_published, Toast.LENGTH_SHORT);
        }
        else
        {
            showToast(context, R.string.toast_unpublished, Toast.LENGTH_SHORT);
        }
    }

    public static void showLoginError(Context context)
    {
        showToast(context, R.string.toast_login_error, Toast.LENGTH_LONG);
    }

    public static void showMergeError(Context context)
    {
        showToast(context, R.string.toast_merge_error, Toast.LENGTH_LONG);
    }

    public static void showMergeSocialError(Context context)
    {
        showToast(context, R.string.toast_merge_social_error, Toast.LENGTH_LONG);
    }

    public static void showUsernameNeeded(Context context)
    {
        showToast(context, R.string.toast_username_needed, Toast.LENGTH_LONG);
    }

    public static void showRadioStartError(Context context)
    {
        showToast(context, R.string.toast_unable_to_start_radio, Toast.LENGTH_LONG);
    }

    /**
     * Nothing is shown while the suppressToasts toggle is on. Album and collection album share one
     * string, artist and collection artist share another, and playlist, toplist and starred share
     * the playlist string; any other type falls back to the generic item string. A null linkType
     * that reaches the switch throws a NullPointerException.
     */
    public static void showWillDownload(Context context, SpotifyLink.LinkType linkType)
    {
        if (!FeatureToggles.suppressToasts.isEnabled())
        {
            final int res;
            switch (linkType)
            {
                case TRACK:
                    res = R.string.toast_will_download_track;
                    break;
                case ALBUM:
                case COLLECTION_ALBUM:
                    res = R.string.toast_will_download_album;
                    break;
                case ARTIST:
                case COLLECTION_ARTIST:
                    res = R.string.toast_will_download_artist;
                    break;
                case PLAYLIST:
                case TOPLIST:
                case STARRED:
                    res = R.string.toast_will_download_playlist;
                    break;
                default:
                    res = R.string.toast_will_download_item;
                    break;
            }
            showToast(context, res, Toast.LENGTH_SHORT);
        }
    }

    public static void showDownloadCancelled(Context context)
    {
        showToast(context, R.string.toast_download_cancelled, Toast.LENGTH_LONG);
    }

    /**
     * Same mapping as showWillDownload but with the undownload strings, and not gated by the
     * suppressToasts toggle.
     */
    public static void showUndownload(Context context, SpotifyLink.LinkType linkType)
    {
        final int resource;

        switch (linkType)
        {
            case TRACK:
                resource = R.string.toast_undownload_track;
                break;
            case ALBUM:
            case COLLECTION_ALBUM:
                resource = R.string.toast_undownload_album;
                break;
            case ARTIST:
            case COLLECTION_ARTIST:
                resource = R.string.toast_undownload_artist;
                break;
            case PLAYLIST:
            case TOPLIST:
            case STARRED:
                resource = R.string.toast_undownload_playlist;
                break;
            default:
                resource = R.string.toast_undownload_item;
                break;
        }

        showToast(context, resource, Toast.LENGTH_SHORT);
    }

    public static void showAddedToQueue(Context context)
    {
        // Gated by the suppressToasts toggle, like showWillDownload; showRemovedFromQueue is not.
        if (!FeatureToggles.suppressToasts.isEnabled())
        {
            showToast(context, R.string.toast_added_to_queue, Toast.LENGTH_LONG);
        }
    }

    public static void showRemovedFromQueue(Context context)
    {
        showToast(context, R.string.toast_removed_from_queue, Toast.LENGTH_LONG);
    }

    public static void showSharedToUser(Context context, String userName)
    {
        // userName is the single format argument of the shared-to-user string.
        showToast(context, R.string.toast_shared_to_spotify_user, Toast.LENGTH_LONG, userName);
    }

    public static void showRemovedFromInbox(Context context)
    {
        showToast(context, R.string.toast_removed_from_inbox, Toast.LENGTH_LONG);
    }

    public static void showTrackAdded(Context context)
    {
        showToast(context, R.string.toast_track_added, Toast.LENGTH_LONG);
    }

    public static void showTrackRemoved(Context context)
    {
        showToast(context, R.string.toast_track_removed, Toast.LENGTH_LONG);
    }

    public static void showPushSlowOpen(Context context)
    {
        showToast(context, R.string.toast_push_notification_slow_open, Toast.LENGTH_LONG);
    }

    public static void showPushSettingsFetchFailed(Context context)
    {
        showToast(context, R.string.toast_push_notification_settings_failed_fetch, Toast.LENGTH_LONG);
    }

    public static void showPushSettingsSaveFailed(Context context)
    {
        showToast(context, R.string.toast_push_notification_settings_failed_save, Toast.LENGTH_SHORT);
    }

    public static void showInternalError(Context context)
    {
        showToast(context, R.string.toast_internal_error_suggest_reinstallation, Toast.LENGTH_LONG);
    }

    /**
     * With at least one param, the text comes from Context.getString(int, Object...) with the
     * params formatted in. With none, the resource id goes straight to Toast.makeText, so any
     * format markers in that string are shown as written.
     */
    public static void showToast(Context context, int stringResource, int duration, Object... params)
    {
        if (!isContextNull(context))
        {
            Toast toast;
            if (params.length > 0)
            {
                toast = Toast.makeText(context, context.getString(stringResource, params), duration);
            }
            else
            {
                toast = Toast.makeText(context, stringResource, duration);
            }

            toast.show();
        }
    }

    /**
     * Static synchronized, so two calls cannot interleave between the cache lookup and the put and
     * leave an earlier toast uncancelled.
     */
    private static synchronized void showCustomToast(Context context, final int iconRes, final int stringRes)
    {
        if (!isContextNull(context))
        {
            Toast toast;

            // Cancels a toast with the same text that may still be showing, so that saving twice
            // in a row shows one toast rather than two in sequence.
            if ((toast = toastCache.get(stringRes)) != null)
            {
                toast.cancel();
            }

            View view = LayoutInflater.from(context).inflate(R.layout.toast, null, false);
            TextView title = (TextView) view.findViewById(R.id.title);

            title.setText(stringRes);
            // The icon is set as the top drawable, which places it above the text; 0 leaves the
            // other sides empty.
            title.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);

            toast = new Toast(context);
            toast.setView(view);
            // Centred on screen with no offset, and always the short duration.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

            // Stored after show so the next call with this string can cancel it.
            toastCache.put(stringRes, toast);
        }
    }

    /**
     * Returns true only for null; the assertion reports the null before the caller skips the
     * toast.
     */
    private static boolean isContextNull(Context context)
    {
        Assertion.assertNotNull(context, "context is null");
        return context == null;
    }
}
