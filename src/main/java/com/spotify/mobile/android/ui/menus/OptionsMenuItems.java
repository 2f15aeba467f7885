/*
 * Builds the entries of an Android options menu, one static factory per action, each adding a
 * single item with group 0 and order 0 and attaching a click listener. Most factories pick the
 * item's title and the direction of its action from state the caller passes in, such as an offline
 * state or a subscribed flag; the listener captures those final values, so the menu must be
 * rebuilt after that state changes. Every listener first logs a ClientEvent tagged OPTIONS_MENU
 * through the ActionLogger fetched from ServiceLocator, then performs the action and returns true
 * to consume the click.
 */
package com.spotify.mobile.android.ui.menus;

import android.content.Context;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.Metadata;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.LibraryActions;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.CreateRenamePlaylistActivity;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Holds only static factories. Because all items use order 0, Android shows them in the order the
 * factories are called, and all labels of one action share a single resource id, so a later
 * findItem by that id finds whichever label was added.
 */
public final class OptionsMenuItems {

    /**
     * Chooses one of three items from the offline state, testing in a fixed order so the first
     * match wins: synced gives undownload, pending or syncing gives cancel, and a state that can
     * sync gives download. If none of these holds, nothing is added and null is returned, so
     * callers must check the result. The Uri goes to LibraryActions.setDownloaded, while linkType
     * only picks the wording of the undownload and download toasts.
     */
    public static MenuItem createDownloadItem(final Context context, Menu menu, final ViewUri.Verified verified, final Uri uri, final SpotifyLink.LinkType linkType, final int offlineState, final int offlineProgress) {

        if (Metadata.OfflineSync.isSynced(offlineState, offlineProgress)) {
            return menu.add(0, R.id.options_menu_download, 0, R.string.options_menu_undownload).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // The event is logged before setDownloaded runs, so it is recorded even if the
                    // library action throws afterwards.
                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                             verified,
                                                                             new ClientEvent(ClientEvent.Event.UNDOWNLOAD,
                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));

                    // Takes an android.net.Uri here, whereas the other factories pass their uri as
                    // a String.
                    ServiceLocator.get(LibraryActions.class).setDownloaded(context, uri, false);
                    // Undownload and cancel both call setDownloaded with false. They differ only in
                    // the logged event and the toast shown.
                    ToastHelper.showUndownload(context, linkType);
                    // Returning true tells the menu the click is handled, so no other callback
                    // such as onOptionsItemSelected receives it.
                    return true;
                }
            });
        } else if (Metadata.OfflineSync.isPending(offlineState) || Metadata.OfflineSync.isSyncing(offlineState, offlineProgress)) {
            return menu.add(0, R.id.options_menu_download, 0, R.string.options_menu_cancel_download).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                             verified,
                                                                             new ClientEvent(ClientEvent.Event.CANCEL_DOWNLOAD,
                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));

                    ServiceLocator.get(LibraryActions.class).setDownloaded(context, uri, false);
                    // Unlike the other two branches, this toast takes no link type, so its text is
                    // the same for every link type.
                    ToastHelper.showDownloadCancelled(context);
                    return true;
                }
            });
        } else if (Metadata.OfflineSync.canSync(offlineState)) {
            return menu.add(0, R.id.options_menu_download, 0, R.string.options_menu_download).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                             verified,
                                                                             new ClientEvent(ClientEvent.Event.DOWNLOAD,
                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));

                    // true is passed only in this branch, so it is the one path that starts a
                    // download; the other two branches both pass false.
                    ServiceLocator.get(LibraryActions.class).setDownloaded(context, uri, true);
                    ToastHelper.showWillDownload(context, linkType);
                    return true;
                }
            });
        } else {
            return null;
        }
    }

    /**
     * Always adds the item, whether or not the queue currently holds anything; clicking it on an
     * empty queue still logs CLEAR_QUEUE and issues the delete.
     */
    public static MenuItem createClearQueueItem(final Context context, Menu menu, final ViewUri.Verified verified) {
        return menu.add(0, R.id.options_menu_clear, 0, R.string.options_menu_clear_explicitly_queued).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                         verified,
                                                                         new ClientEvent(ClientEvent.Event.CLEAR_QUEUE,
                                                                                         ClientEvent.SubEvent.OPTIONS_MENU));
                // The null selection and null arguments pass no filter, so every queued track goes.
                context.getContentResolver().delete(PlayerStateContract.QUEUE_URI, null, null);
                return true;
            }
        });
    }

    /**
     * The subscribed flag decides both the label and what the click does: when true the item
     * unsubscribes and logs REMOVE, otherwise it subscribes and logs SUBSCRIBE. Because the flag
     * is captured when the item is created, clicking a stale menu repeats the old action instead
     * of toggling again.
     */
    public static MenuItem createSubscribeItem(final Context context, Menu menu, final ViewUri.Verified verified, final String uri, final boolean subscribed) {
        if (subscribed) {
            return menu.add(0,
                            R.id.options_menu_subscribe,
                            0,
                            R.string.options_menu_unsubscribe).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                                             verified,
                                                                                             new ClientEvent(ClientEvent.Event.REMOVE,
                                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));
                                    ServiceLocator.get(LibraryActions.class).setSubscribed(context, uri, false);
                                    // The toast gets the same boolean as setSubscribed, so its
                                    // message matches the new state, not the old one.
                                    ToastHelper.showSubscriptionChanged(context, false);
                                    return true;
                                }
                            });
        } else {
            return menu.add(0, R.id.options_menu_subscribe, 0, R.string.options_menu_subscribe).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                             verified,
                                                                             new ClientEvent(ClientEvent.Event.SUBSCRIBE,
                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));
                    ServiceLocator.get(LibraryActions.class).setSubscribed(context, uri, true);
                    ToastHelper.showSubscriptionChanged(context, true);
                    return true;
                }
            });
        }
    }

    /**
     * Always adds the item; the click hands the uri string to LibraryActions.addAsPlaylist and
     * shows the confirmation toast as soon as that call returns.
     */
    public static MenuItem createAddAsPlaylistItem(final Context context, Menu menu, final ViewUri.Verified verified, final String uri) {
        return menu.add(0, R.id.options_menu_add_as_playlist, 0, R.string.options_menu_add_album_as_playlist).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                         verified,
                                                                         new ClientEvent(ClientEvent.Event.ADD_AS_PLAYLIST,
                                                                                         ClientEvent.SubEvent.OPTIONS_MENU));
                ServiceLocator.get(LibraryActions.class).addAsPlaylist(context, uri);
                ToastHelper.showAlbumAddedAsPlaylist(context);
                return true;
            }
        });
    }

    /**
     * Unlike the other factories, the click changes no data here: it only logs RENAME and opens
     * CreateRenamePlaylistActivity with an intent built for playlistUri, where the rename itself
     * takes place. The context given must be able to start that activity.
     */
    public static MenuItem createRenamePlaylistItem(final Context context, Menu menu, final ViewUri.Verified verified, final String playlistUri) {
        return menu.add(0, R.id.options_menu_rename_playlist, 0, R.string.options_menu_rename_playlist).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                         verified,
                                                                         new ClientEvent(ClientEvent.Event.RENAME,
                                                                                         ClientEvent.SubEvent.OPTIONS_MENU));
                context.startActivity(CreateRenamePlaylistActivity.createRenameIntent(context, playlistUri));
                return true;
            }
        });
    }

    /**
     * Sends the uri to PlaybackActions rather than LibraryActions and shows no toast after logging
     * ADD_TO_QUEUE.
     */
    public static MenuItem createQueueItem(final Context context, Menu menu, final ViewUri.Verified verified, final String uri) {
        return menu.add(0, R.id.options_menu_queue_item, 0, R.string.options_menu_queue_item).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                         verified,
                                                                         new ClientEvent(ClientEvent.Event.ADD_TO_QUEUE,
                                                                                         ClientEvent.SubEvent.OPTIONS_MENU));
                ServiceLocator.get(PlaybackActions.class).addToQueue(context, uri);
                return true;
            }
        });
    }

    /**
     * Follows the same toggle pattern as the subscribe item: collaborative true yields the
     * uncollaborative label and sets the flag to false, false yields the opposite, and the logged
     * event is UNSET_COLLABORATIVE or SET_COLLABORATIVE to match.
     */
    public static MenuItem createCollaborativeItem(final Context context, Menu menu, final ViewUri.Verified verified, final String playlistUri, final boolean collaborative) {
        if (collaborative) {
            return menu.add(0, R.id.options_menu_collaborative, 0, R.string.options_menu_uncollaborative).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                             verified,
                                                                             new ClientEvent(ClientEvent.Event.UNSET_COLLABORATIVE,
                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));
                    // The new value is the negation of the captured flag, and the toast below
                    // receives that same new value.
                    ServiceLocator.get(LibraryActions.class).setCollaborative(context, playlistUri, false);
                    ToastHelper.showCollaborativeChanged(context, false);
                    return true;
                }
            });
        } else {
            return menu.add(0, R.id.options_menu_collaborative, 0, R.string.options_menu_collaborative).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                             verified,
                                                                             new ClientEvent(ClientEvent.Event.SET_COLLABORATIVE,
                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));
                    ServiceLocator.get(LibraryActions.class).setCollaborative(context, playlistUri, true);
                    ToastHelper.showCollaborativeChanged(context, true);
                    return true;
                }
            });
        }
    }

    /**
     * Same toggle shape for publishing: published true offers unpublish and calls setPublished
     * with false, otherwise it offers publish with true; as with the other toggles, the menu must
     * be rebuilt for the label to follow the new state.
     */
    public static MenuItem createPublishItem(final Context context, Menu menu, final ViewUri.Verified verified, final String playlistUri, final boolean published) {
        if (published) {
            return menu.add(0, R.id.options_menu_published, 0, R.string.options_menu_unpublish).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                             verified,
                                                                             new ClientEvent(ClientEvent.Event.UNSET_PUBLISHED,
                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));
                    ServiceLocator.get(LibraryActions.class).setPublished(context, playlistUri, false);
                    ToastHelper.showPublishedChanged(context, false);
                    return true;
                }
            });
        } else {
            return menu.add(0, R.id.options_menu_published, 0, R.string.options_menu_publish).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                             verified,
                                                                             new ClientEvent(ClientEvent.Event.SET_PUBLISHED,
                                                                                             ClientEvent.SubEvent.OPTIONS_MENU));
                    ServiceLocator.get(LibraryActions.class).setPublished(context, playlistUri, true);
                    ToastHelper.showPublishedChanged(context, true);
                    return true;
                }
            });
        }
    }

    /**
     * Unlike the others this returns nothing and may add nothing: when the collection feature
     * toggle is off the menu is left unchanged. When on, a single listener handles both
     * directions, choosing the label and, at click time, the action from the captured inCollection
     * flag. It is also the only factory that passes verified on to LibraryActions as well as to
     * the logger.
     */
    public static void addCollectionItem(final Context context, Menu menu, final ViewUri.Verified verified, final boolean inCollection, final String uri) {
        if (FeatureToggles.INSTANCE.isCollectionEnabled()) {
            // The ternary picks the remove label for an item already in the collection and the add
            // label otherwise, matching the branch taken on click.
            menu.add(0, R.id.options_menu_toggle_in_collection, 0, inCollection ? R.string.options_menu_remove_from_collection : R.string.options_menu_add_to_collection
                                ).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // inCollection is the value captured at creation, not the current
                            // collection state, so label and action always agree with each other.
                            if (inCollection) {
                                ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                                         verified,
                                                                                         new ClientEvent(ClientEvent.Event.REMOVE_FROM_COLLECTION,
                                                                                                         ClientEvent.SubEvent.OPTIONS_MENU));
                                ServiceLocator.get(LibraryActions.class).removeFromCollection(context, verified, uri);
                                ToastHelper.showRemovedFromCollection(context);
                            } else {
                                ServiceLocator.get(ActionLogger.class).logEvent(context,
                                                                                         verified,
                                                                                         new ClientEvent(ClientEvent.Event.ADD_TO_COLLECTION,
                                                                                                         ClientEvent.SubEvent.OPTIONS_MENU));
                                ServiceLocator.get(LibraryActions.class).addToCollection(context, verified, uri);
                                ToastHelper.showAddedToCollection(context);
                            }
                            // Both branches reach this return, so the click is consumed whichever
                            // action ran.
                            return true;
                        }
                    });
        }
    }
}
