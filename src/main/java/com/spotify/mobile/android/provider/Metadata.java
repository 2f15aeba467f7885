/*
 * Groups constants and tests for metadata columns: OfflineSync reads an item's offline_state and
 * offline_progress, and PlaylistFilter picks the playlists that PlaylistUris asks for.
 */
package com.spotify.mobile.android.provider;

/**
 * Values of the metadata columns that more than one screen reads.
 */
public final class Metadata {
    private Metadata() {
    }

    /**
     * The offline state of an item (its offline_state column) and, beside it, how much of it is on
     * the device in percent (offline_progress).
     */
    public static final class OfflineSync {
        /** Not marked for download. */
        public static final int NONE = 0;
        /** Marked for download and waiting its turn. */
        public static final int WAITING = 1;
        /**
         * Marked for download and being downloaded now.
         */
        public static final int DOWNLOADING = 2;
        /** Marked for download, waiting because syncing is not allowed now (e.g. not on Wi-Fi). */
        public static final int SYNC_NOT_ALLOWED = 3;
        /**
         * Marked for download and waiting because of offline mode.
         */
        public static final int IN_OFFLINE_MODE = 4;
        /**
         * Marked for download and waiting for a connection.
         */
        public static final int NO_INTERNET = 5;
        /**
         * Marked for download and fully on the device.
         */
        public static final int DOWNLOADED = 6;

        /**
         * One value for each waiting state; getWaitReason maps the int states to it.
         */
        public enum WaitReason {
            WAITING, SYNC_NOT_ALLOWED, IN_OFFLINE_MODE, NO_INTERNET
        }

        private OfflineSync() {
        }

        /**
         * True only for NONE, the one state not marked for download.
         */
        public static boolean canSync(int state) {
            return state == NONE;
        }

        public static boolean isPending(int state) {
            return state == WAITING;
        }

        public static boolean isDownloading(int state) {
            return state == DOWNLOADING;
        }

        public static boolean isSynced(int state, int progress) {
            // DOWNLOADED, or any marked state at progress 100 or more, counts as synced; e.g.
            // state 2 at 100 is synced, while state 0 at 100 is not.
            return state == DOWNLOADED || (state != NONE && progress >= 100);
        }

        public static boolean isDownloaded(int state, int progress) {
            // The same test as isSynced under a second name.
            return isSynced(state, progress);
        }

        public static boolean isWaiting(int state, int progress) {
            // Only states 1, 3, 4 and 5 wait, and only below 100; e.g. state 3 at 40 is waiting,
            // while at 100 it is synced instead.
            return getWaitReason(state) != null && progress < 100;
        }

        public static boolean isSyncing(int state, int progress) {
            // DOWNLOADING counts at any progress, so state 2 at progress 100 is both syncing and
            // synced.
            return isDownloading(state) || isWaiting(state, progress);
        }

        /**
         * Null for a state that is not waiting.
         */
        public static WaitReason getWaitReason(int state) {
            switch (state) {
                case WAITING:
                    return WaitReason.WAITING;
                case SYNC_NOT_ALLOWED:
                    return WaitReason.SYNC_NOT_ALLOWED;
                case IN_OFFLINE_MODE:
                    return WaitReason.IN_OFFLINE_MODE;
                case NO_INTERNET:
                    return WaitReason.NO_INTERNET;
                default:
                    // NONE, DOWNLOADING, DOWNLOADED and any unknown value.
                    return null;
            }
        }
    }

    /**
     * Which of the user's playlists a list shows.
     */
    public enum PlaylistFilter {
        /**
         * PlaylistUris.forFilter turns OFFLINE_ONLY into offline=1, NOT_OFFLINE_ONLY into
         * offline=0 and ALL into no parameter.
         */
        ALL, OFFLINE_ONLY, NOT_OFFLINE_ONLY
    }
}
