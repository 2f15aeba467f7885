/*
 * Builds the entries of Android context menus for tracks, albums, artists, playlists, folders,
 * queue entries and inbox items. Each add method appends at most one MenuItem, always with group 0
 * and order 0, to a ContextMenu the caller owns, and attaches a click listener. Every listener
 * first logs a ClientEvent with sub-event CONTEXT_MENU through the shared actions logger. It then
 * acts through a service from ServiceLocator, an activity launch or a ContentResolver delete, and
 * returns true. State flags such as isSubscribed or isPublished are captured when the menu is
 * built, so a click sets the opposite of that snapshot. The shorter overloads only fill in
 * ViewUri.SubView.NONE and call the full version.
 */
package com.spotify.mobile.android.ui.menus;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.spotify.mobile.android.di.LocatableService;
import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.InboxContract;
import com.spotify.mobile.android.provider.Metadata;
import com.spotify.mobile.android.provider.StationUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.LibraryActions;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.AddToPlaylistActivity;
import com.spotify.mobile.android.ui.activity.ConfirmDeletionActivity;
import com.spotify.mobile.android.ui.activity.CreateRenamePlaylistActivity;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.activity.RemoveFromCollectionActivity;
import com.spotify.mobile.android.ui.cell.CellItem;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewLifecycleController;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Holds no per-menu state. Everything a listener needs is captured from final parameters when the
 * item is built, so one instance can build items for any number of menus.
 */
public class ContextMenuHelper implements LocatableService {
    /**
     * Looked up once, when the instance is created. Every listener below logs its event through
     * this field before it does anything else.
     */
    ActionLogger actions = ServiceLocator.get(ActionLogger.class);

    /**
     * Adds one of three download items, or none, depending on offlineState and offlineProgress.
     * All three share the id context_menu_download, so code keyed on that id sees a single item
     * whichever label it carries. The checks run in order: synced gives undownload, then pending
     * or syncing gives cancel, then syncable gives download. A state that matches none of them
     * adds nothing.
     */
    public final void addDownloadMenuItem(final Context context, ContextMenu contextMenu,
                                          final ViewUri.Verified verified, final ViewUri.SubView subView,
                                          final Uri uri, final SpotifyLink.LinkType type,
                                          int offlineState, int offlineProgress) {
        // Checked first, so an item reported as synced gets "undownload" even if a later check
        // would also match. isSynced needs the progress as well as the state.
        if (Metadata.OfflineSync.isSynced(offlineState, offlineProgress)) {
            contextMenu.add(0, R.id.context_menu_download, 0, R.string.context_menu_undownload).setIcon(R.drawable.icn_quickact_undownload).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public final boolean onMenuItemClick(MenuItem item) {
                    ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.UNDOWNLOAD, ClientEvent.SubEvent.CONTEXT_MENU));
                    ServiceLocator.get(LibraryActions.class).setDownloaded(context, uri, false);
                    ToastHelper.showUndownload(context, type);
                    return true;
                }
            });
        } else if (Metadata.OfflineSync.isPending(offlineState) || Metadata.OfflineSync.isSyncing(offlineState, offlineProgress)) {
            // Cancelling calls the same setDownloaded(false) as undownloading. Only the logged
            // event (CANCEL_DOWNLOAD) and the toast differ, and the toast takes no link type here.
            contextMenu.add(0, R.id.context_menu_download, 0, R.string.context_menu_cancel_download).setIcon(R.drawable.icn_quickact_undownload).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public final boolean onMenuItemClick(MenuItem item) {
                    ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.CANCEL_DOWNLOAD, ClientEvent.SubEvent.CONTEXT_MENU));
                    ServiceLocator.get(LibraryActions.class).setDownloaded(context, uri, false);
                    ToastHelper.showDownloadCancelled(context);
                    return true;
                }
            });
        } else if (Metadata.OfflineSync.canSync(offlineState)) {
            // Reached only when the item is neither synced nor in progress and canSync allows it.
            // The click asks LibraryActions to mark the uri as downloaded and shows a toast that
            // depends on the link type.
            contextMenu.add(0, R.id.context_menu_download, 0, R.string.context_menu_download).setIcon(R.drawable.icn_quickact_download).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public final boolean onMenuItemClick(MenuItem item) {
                    ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.DOWNLOAD, ClientEvent.SubEvent.CONTEXT_MENU));
                    ServiceLocator.get(LibraryActions.class).setDownloaded(context, uri, true);
                    ToastHelper.showWillDownload(context, type);
                    return true;
                }
            });
        }
    }

    /**
     * isSubscribed picks the label, the icon and the logged event, and the click requests the
     * opposite state. Unsubscribing is logged as REMOVE, not as a separate unsubscribe event.
     */
    public final void addSubscribeMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String uri, final boolean isSubscribed) {
        contextMenu.add(0, R.id.context_menu_subscribe, 0, isSubscribed ? R.string.context_menu_unsubscribe : R.string.context_menu_subscribe).setIcon(isSubscribed ? R.drawable.icn_quickact_delete : R.drawable.icn_quickact_add).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(isSubscribed ? ClientEvent.Event.REMOVE : ClientEvent.Event.SUBSCRIBE, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(LibraryActions.class).setSubscribed(context, uri, !isSubscribed);
                ToastHelper.showSubscriptionChanged(context, !isSubscribed);
                return true;
            }
        });
    }

    public final void addBrowseAlbumMenuItem(Context context, ContextMenu contextMenu, ViewUri.Verified verified, String album, String name) {
        addBrowseAlbumMenuItem(context, contextMenu, verified, ViewUri.SubView.NONE, album, name);
    }

    /**
     * The album uri and display name go straight into MainActivity.createIntent. The artist and
     * user items use the same factory, so the destination screen is chosen only by the uri passed
     * in.
     */
    public final void addBrowseAlbumMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String album, final String name) {
        contextMenu.add(0, R.id.context_menu_browse_album, 0, R.string.context_menu_browse_album).setIcon(R.drawable.icn_quickact_album).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.BROWSE_ALBUM, ClientEvent.SubEvent.CONTEXT_MENU));
                context.startActivity(MainActivity.createIntent(context, album, name));
                return true;
            }
        });
    }

    public final void addBrowseArtistMenuItem(Context context, ContextMenu contextMenu, ViewUri.Verified verified, String artist, String name) {
        addBrowseArtistMenuItem(context, contextMenu, verified, ViewUri.SubView.NONE, artist, name);
    }

    public final void addBrowseArtistMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String artist, final String name) {
        contextMenu.add(0, R.id.context_menu_browse_artist, 0, R.string.context_menu_browse_artist).setIcon(R.drawable.icn_quickact_artist).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.BROWSE_ARTIST, ClientEvent.SubEvent.CONTEXT_MENU));
                context.startActivity(MainActivity.createIntent(context, artist, name));
                return true;
            }
        });
    }

    public final void addAddAsPlaylistMenuItem(Context context, ContextMenu contextMenu, ViewUri.Verified verified, String uri) {
        addAddAsPlaylistMenuItem(context, contextMenu, verified, ViewUri.SubView.NONE, uri);
    }

    /**
     * Asks LibraryActions to copy the item at uri into a new playlist and shows a toast at once.
     * The toast does not wait for the result.
     */
    public final void addAddAsPlaylistMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String uri) {
        contextMenu.add(0, R.id.context_menu_add_as_playlist, 0, R.string.context_menu_add_album_as_playlist).setIcon(R.drawable.icn_quickact_add).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.ADD_AS_PLAYLIST, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(LibraryActions.class).addAsPlaylist(context, uri);
                ToastHelper.showAlbumAddedAsPlaylist(context);
                return true;
            }
        });
    }

    /**
     * Only opens CreateRenamePlaylistActivity in rename mode for uri. No toast is shown, since the
     * rename itself happens in that activity.
     */
    public final void addRenamePlaylistMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String uri) {
        contextMenu.add(0, R.id.context_menu_rename_playlist, 0, R.string.context_menu_rename_playlist).setIcon(R.drawable.icn_quickact_rename).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.RENAME, ClientEvent.SubEvent.CONTEXT_MENU));
                context.startActivity(CreateRenamePlaylistActivity.createRenameIntent(context, uri));
                return true;
            }
        });
    }

    /**
     * Adds a delete item whose label depends on the link type of itemUri. For example, a FOLDER
     * link gets "delete folder" and a TOPLIST link gets "delete playlist". Any other type reports
     * through Assertion and adds no item.
     */
    public final void addDeletePlaylistMenuItem(final Context context, final ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String uri, final Uri listUri, final long id, final String itemUri) {
        int titleRes;
        SpotifyLink spotifyLink = new SpotifyLink(itemUri);
        // The label comes from the link type of itemUri, not of uri. Playlists and toplists share the
        // "delete playlist" text, and folders get their own.
        switch (spotifyLink.getLinkType()) {
            case PLAYLIST:
            case TOPLIST:
                titleRes = R.string.context_menu_delete_playlist;
                break;
            case FOLDER:
                titleRes = R.string.context_menu_delete_folder;
                break;
            default:
                Assertion.fail("Trying to add 'Remove Playlist or Folder' for other link type: " + spotifyLink.getLinkType());
                // -1 marks an unsupported link type, so the check below reports it and no item is
                // added. Real string resource ids are non-negative.
                titleRes = -1;
                break;
        }
        // Whether or not Assertion stops execution, the guard below keeps -1 from ever reaching
        // contextMenu.add.
        Assertion.check(titleRes >= 0, "Unsupported uri type.");
        if (titleRes < 0) {
            return;
        }
        contextMenu.add(0, R.id.context_menu_delete_playlist, 0, titleRes).setIcon(R.drawable.icn_quickact_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.REMOVE, ClientEvent.SubEvent.CONTEXT_MENU));
                // Nothing is deleted here. The confirmation activity receives uri, listUri, id
                // and itemUri and carries out the removal.
                context.startActivity(ConfirmDeletionActivity.createIntent(context, uri, listUri, id, itemUri));
                return true;
            }
        });
    }

    /**
     * idx is forwarded unchanged to removeTrack together with the list uri. The track is removed
     * without confirmation, and the toast is shown right away.
     */
    public final void addRemoveTrackMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String uri, final long idx) {
        contextMenu.add(0, R.id.context_menu_remove_track, 0, R.string.context_menu_remove_track).setIcon(R.drawable.icn_quickact_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.REMOVE, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(LibraryActions.class).removeTrack(context, uri, idx);
                ToastHelper.showTrackRemoved(context);
                return true;
            }
        });
    }

    public final void addQueueMenuItem(Context context, ContextMenu contextMenu, ViewUri.Verified verified, String uri) {
        addQueueMenuItem(context, contextMenu, verified, ViewUri.SubView.NONE, uri);
    }

    /**
     * One handler serves both tracks and albums, as its id says. Queueing goes through
     * PlaybackActions, not LibraryActions.
     */
    public final void addQueueMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String uri) {
        contextMenu.add(0, R.id.context_menu_queue_track_or_album, 0, R.string.context_menu_queue_item).setIcon(R.drawable.icn_quickact_queue).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.ADD_TO_QUEUE, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(PlaybackActions.class).addToQueue(context, uri);
                ToastHelper.showAddedToQueue(context);
                return true;
            }
        });
    }

    /**
     * The queue entry is identified only by queueItemId. No uri is needed, and the removal goes
     * through LibraryActions.removeFromQueue.
     */
    public final void addDequeueMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final long queueItemId) {
        contextMenu.add(0, R.id.context_menu_dequeue, 0, R.string.context_menu_dequeue_track).setIcon(R.drawable.icn_quickact_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem menuItem) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.REMOVE_FROM_QUEUE, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(LibraryActions.class).removeFromQueue(context, queueItemId);
                ToastHelper.showRemovedFromQueue(context);
                return true;
            }
        });
    }

    public final void addToPlaylistMenuItem(Context context, ContextMenu contextMenu, ViewUri.Verified verified, String uri) {
        addToPlaylistMenuItem(context, contextMenu, verified, ViewUri.SubView.NONE, uri);
    }

    /**
     * The item uri is passed as the Intent's data Uri, not as an extra. Uri.parse runs at click
     * time, not when the menu is built.
     */
    public final void addToPlaylistMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String uri) {
        contextMenu.add(0, R.id.context_menu_add_to_playlist, 0, R.string.context_menu_add_to_playlist).setIcon(R.drawable.icn_add_to_playlist).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.ADD_TO_PLAYLIST, ClientEvent.SubEvent.CONTEXT_MENU));
                context.startActivity(new Intent(context, AddToPlaylistActivity.class).setData(Uri.parse(uri)));
                return true;
            }
        });
    }

    public final void addShareMenuItem(Context context, ContextMenu contextMenu, ViewUri.Verified verified, String title, String description, String uri) {
        addShareMenuItem(context, contextMenu, verified, ViewUri.SubView.NONE, title, description, uri);
    }

    /**
     * Sharing is handed to ActionLogger.share, fetched again from ServiceLocator rather than
     * through the actions field. No toast follows.
     */
    public final void addShareMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String title, final String description, final String uri) {
        contextMenu.add(0, R.id.context_menu_share, 0, R.string.context_menu_share).setIcon(R.drawable.icn_quickact_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.SHARE, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(ActionLogger.class).share(context, uri, title, description);
                return true;
            }
        });
    }

    /**
     * Sets no icon. There is no subView parameter, so the event is always logged with
     * SubView.NONE. The click requests the opposite of isSeen for the inbox row inboxItemId.
     */
    public final void addToggleSeenMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final long inboxItemId, final boolean isSeen) {
        contextMenu.add(0, R.id.context_menu_toggle_seen, 0, isSeen ? R.string.context_menu_mark_as_unseen : R.string.context_menu_mark_as_seen).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, ViewUri.SubView.NONE, new ClientEvent(isSeen ? ClientEvent.Event.SET_UNSEEN : ClientEvent.Event.SET_SEEN, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(LibraryActions.class).setSeen(context, inboxItemId, !isSeen);
                return true;
            }
        });
    }

    /**
     * Sets no icon and always logs with SubView.NONE. The user uri and name go to
     * MainActivity.createIntent, like the album and artist browse items.
     */
    public final void addBrowseUserMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final String uri, final String name) {
        contextMenu.add(0, R.id.context_menu_browse_user, 0, R.string.context_menu_browse_user).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, ViewUri.SubView.NONE, new ClientEvent(ClientEvent.Event.BROWSE_USER, ClientEvent.SubEvent.CONTEXT_MENU));
                context.startActivity(MainActivity.createIntent(context, uri, name));
                return true;
            }
        });
    }

    public final void addRadioMenuItem(Context context, ContextMenu contextMenu, ViewUri.Verified verified, String uri) {
        addRadioMenuItem(context, contextMenu, verified, ViewUri.SubView.NONE, uri);
    }

    /**
     * The click converts the item uri to a station uri with StationUris.fromUri. It then starts
     * the station, passing verified and subView on to PlaybackActions together with the flag true.
     */
    public final void addRadioMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String uri) {
        contextMenu.add(0, R.id.context_menu_star_radio, 0, R.string.context_menu_radio).setIcon(R.drawable.icn_quickact_radio).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.START_RADIO, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(PlaybackActions.class).startStation(context, verified, subView, StationUris.fromUri(uri), true);
                return true;
            }
        });
    }

    /**
     * Unlike the other toggles, this one reads cellItem.isStarred() live: once for the label and
     * icon when the menu is built, and again at click time. Example: if the item is unstarred when
     * clicked, it logs STAR, calls setStarred(uri, true), flips the cell to starred, then notifies
     * ViewLifecycleController.
     */
    public final void addToggleStarMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final CellItem cellItem) {
        // Starring is only offered when the collection feature is off
        if (!FeatureToggles.INSTANCE.isCollectionEnabled()) {
            contextMenu.add(0, R.id.context_menu_toggle_star, 0, cellItem.isStarred() ? R.string.context_menu_unstar : R.string.context_menu_star).setIcon(cellItem.isStarred() ? R.drawable.icn_quickact_unstar : R.drawable.icn_quickact_star).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public final boolean onMenuItemClick(MenuItem item) {
                    ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(cellItem.isStarred() ? ClientEvent.Event.UNSTAR : ClientEvent.Event.STAR, ClientEvent.SubEvent.CONTEXT_MENU));
                    ServiceLocator.get(LibraryActions.class).setStarred(context, cellItem.getUri(), !cellItem.isStarred());
                    // Must come after setStarred. That call reads !isStarred() as the new value,
                    // so flipping first would send the old state back. Updating the CellItem lets
                    // the cell show the change without reloading.
                    cellItem.setStarred(!cellItem.isStarred());
                    ServiceLocator.get(ViewLifecycleController.class).onStarChanged();
                    return true;
                }
            });
        }
    }

    public final void addToggleCollectionMenuItem(Context context, ContextMenu contextMenu, ViewUri.Verified verified, boolean isAdded, String uri) {
        addToggleCollectionMenuItem(context, contextMenu, verified, ViewUri.SubView.NONE, isAdded, uri);
    }

    /**
     * Offered only when the collection feature is on, the opposite condition of the star item, so
     * a menu shows at most one of the two. isAdded picks remove or add for the label, icon, event
     * and action.
     */
    public final void addToggleCollectionMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final boolean isAdded, final String uri) {
        int titleRes;
        int iconRes;
        if (FeatureToggles.INSTANCE.isCollectionEnabled()) {
            titleRes = isAdded ? R.string.context_menu_remove_from_collection : R.string.context_menu_add_to_collection;
            if (isAdded) {
                iconRes = R.drawable.icn_remove_from_collection;
            } else {
                iconRes = R.drawable.icn_add_to_collection;
            }
            contextMenu.add(0, R.id.context_menu_toggle_in_collection, 0, titleRes).setIcon(iconRes).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public final boolean onMenuItemClick(MenuItem item) {
                    if (isAdded) {
                        ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.REMOVE_FROM_COLLECTION, ClientEvent.SubEvent.CONTEXT_MENU));
                        // In the collection's own screens, where the item leaves the list, the
                        // removal is confirmed first.
                        if (verified.toString().startsWith(ViewUri.COLLECTION.toString())) {
                            context.startActivity(RemoveFromCollectionActivity.createIntent(context, uri));
                            return true;
                        }
                        // Outside the collection screens, the item is removed at once through
                        // LibraryActions with the current view passed in, and a toast follows.
                        ServiceLocator.get(LibraryActions.class).removeFromCollection(context, verified, uri);
                        ToastHelper.showRemovedFromCollection(context);
                    } else {
                        ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(ClientEvent.Event.ADD_TO_COLLECTION, ClientEvent.SubEvent.CONTEXT_MENU));
                        ServiceLocator.get(LibraryActions.class).addToCollection(context, verified, uri);
                        ToastHelper.showAddedToCollection(context);
                    }
                    // Runs after a direct removal or an add, but not on the confirmation path,
                    // which returned earlier.
                    ServiceLocator.get(ViewLifecycleController.class).onCollectionChanged();
                    return true;
                }
            });
        }
    }

    /**
     * isCollaborative picks the label, the icon and whether SET_ or UNSET_COLLABORATIVE is logged.
     * The click requests the opposite flag for playlistUri and shows a toast for the new state.
     */
    public final void addToggleCollaborativeMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String playlistUri, final boolean isCollaborative) {
        contextMenu.add(0, R.id.context_menu_toggle_collaborative, 0, isCollaborative ? R.string.context_menu_uncollaborative : R.string.context_menu_collaborative).setIcon(isCollaborative ? R.drawable.icn_quickact_make_uncollaborative : R.drawable.icn_quickact_make_collaborative).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(isCollaborative ? ClientEvent.Event.UNSET_COLLABORATIVE : ClientEvent.Event.SET_COLLABORATIVE, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(LibraryActions.class).setCollaborative(context, playlistUri, !isCollaborative);
                ToastHelper.showCollaborativeChanged(context, !isCollaborative);
                return true;
            }
        });
    }

    /**
     * Takes no Verified view, so the event is always logged against ViewUri.INBOX. The row is
     * deleted directly through the ContentResolver, with no confirmation and no LibraryActions
     * call.
     */
    public final void addRemoveInboxItemMenuItem(final Context context, ContextMenu contextMenu, final long inboxItemId) {
        contextMenu.add(0, R.id.context_menu_remove_inbox_item, 0, R.string.context_menu_remove_inbox_item).setIcon(R.drawable.icn_quickact_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, ViewUri.INBOX, ViewUri.SubView.NONE, new ClientEvent(ClientEvent.Event.REMOVE, ClientEvent.SubEvent.CONTEXT_MENU));
                // The row uri is InboxContract.CONTENT_URI with inboxItemId appended as a path
                // segment, so id 42 gives CONTENT_URI/42. The null selection and arguments mean
                // the row uri alone picks the row.
                context.getContentResolver().delete(ContentUris.withAppendedId(InboxContract.CONTENT_URI, inboxItemId), null, null);
                ToastHelper.showRemovedFromInbox(context);
                return true;
            }
        });
    }

    /**
     * isPublished picks the label, the icon and whether SET_ or UNSET_PUBLISHED is logged. The
     * click requests the opposite flag for itemUri and shows a toast for the new state.
     */
    public final void addTogglePublishedMenuItem(final Context context, ContextMenu contextMenu, final ViewUri.Verified verified, final ViewUri.SubView subView, final String itemUri, final boolean isPublished) {
        contextMenu.add(0, R.id.context_menu_toggle_published, 0, isPublished ? R.string.context_menu_unpublish : R.string.context_menu_publish).setIcon(isPublished ? R.drawable.icn_quickact_unpublish : R.drawable.icn_quickact_publish).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                ContextMenuHelper.this.actions.logEvent(context, verified, subView, new ClientEvent(isPublished ? ClientEvent.Event.UNSET_PUBLISHED : ClientEvent.Event.SET_PUBLISHED, ClientEvent.SubEvent.CONTEXT_MENU));
                ServiceLocator.get(LibraryActions.class).setPublished(context, itemUri, !isPublished);
                ToastHelper.showPublishedChanged(context, !isPublished);
                return true;
            }
        });
    }
}
