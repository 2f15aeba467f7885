package com.spotify.mobile.android.orbit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the player of the app's native core (reached over JNI in the app). It plays no
 * sound: it keeps what would play. A context is a core path, its tracks are the uri fields of that
 * path's rows, and queued tracks play before the context goes on. The state is published as the
 * one row of the core path "player_state": context_uri (the context's core path), track_uri, index
 * (in the context), paused (1 or 0), shuffle (1 or 0), position (ms), preview_uri, and the
 * track's track_name, track_artist and track_album (its row's name, artist and album). The queue is
 * kept as the rows of "player_state/queue", so the app removes queued tracks through the provider.
 * A station's tracks are the rows of "station/<station uri>"; while one plays, is_radio is 1 and
 * context_uri is the uri of the item that the station is seeded from ("scheme:station:rest" is
 * seeded from "scheme:rest"). The station's state is then in skips_left (the skips that the data
 * file's player_state row allows, less those taken; with none left, next keeps the track) and in
 * radio_state and radio_text, which the playing track's row of the station gives.
 */
public class OrbitPlayer {
    public static final String PATH = "player_state";
    static final String QUEUE = PATH + "/queue";
    private static final String STATION = "station/";

    private final OrbitProvider provider;
    private final Random random = new Random();
    private final List<Map<String, Object>> tracks = new ArrayList<Map<String, Object>>();
    private String context;
    private String track;
    private Map<String, Object> trackRow;
    private int index = -1;
    private boolean paused = true;
    private boolean shuffle;
    private int position;
    private String preview;
    private Integer skipsLeft;

    public OrbitPlayer(OrbitProvider provider) {
        this.provider = provider;
        List<Map<String, Object>> start = provider.rowsOf(PATH);
        Object skips = start.isEmpty() ? null : start.get(0).get("skips_left");
        skipsLeft = skips instanceof Number ? Integer.valueOf(((Number) skips).intValue()) : null;
        publish();
    }

    /**
     * A negative index starts anywhere with shuffle, and at the top without. The referrer values
     * are for the core's reports, which the stand-in has none of.
     */
    public synchronized void playPath(String path, int index, boolean shuffle, String referrer, String referrerVersion, String trackPosition) {
        context = path;
        this.shuffle = shuffle;
        tracks.clear();
        tracks.addAll(provider.rowsOf(path));
        play(index < 0 && shuffle && !tracks.isEmpty() ? random.nextInt(tracks.size()) : Math.max(index, 0));
        publish();
    }

    public synchronized void queueTrack(String path) {
        provider.insert(QUEUE, new String[] {"uri"}, new String[] {path});
    }

    public synchronized void clearQueue() {
        provider.remove(QUEUE);
    }

    public synchronized void togglePaused() {
        paused = !paused;
        publish();
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        publish();
    }

    public synchronized void seekToPosition(int position) {
        this.position = position;
        publish();
    }

    public synchronized void playPrevious(boolean hasArtistSeedSet) {
        previous();
        publish();
    }

    public synchronized void playNext() {
        if (isRadio() && skipsLeft != null) {
            if (skipsLeft.intValue() == 0) {
                return;
            }
            skipsLeft = Integer.valueOf(skipsLeft.intValue() - 1);
        }
        next();
        publish();
    }

    public synchronized void skipNTracksBackwards(int n) {
        for (int i = 0; i < n; i++) {
            previous();
        }
        publish();
    }

    public synchronized void skipNTracksForwards(int n) {
        for (int i = 0; i < n; i++) {
            next();
        }
        publish();
    }

    public synchronized void playPreview(String[] previewUrls) {
        preview = previewUrls.length > 0 ? previewUrls[0] : null;
        publish();
    }

    public synchronized void stopPreview() {
        preview = null;
        publish();
    }

    private void play(int index) {
        this.index = index;
        trackRow = index < tracks.size() ? tracks.get(index) : null;
        track = trackRow == null ? null : (String) trackRow.get("uri");
        position = 0;
        paused = track == null;
    }

    /**
     * Queued tracks first; at the end of the context the player stops on the last track.
     */
    private void next() {
        List<Map<String, Object>> queue = provider.rowsOf(QUEUE);
        if (!queue.isEmpty()) {
            trackRow = queue.get(0);
            track = (String) trackRow.get("uri");
            provider.remove(QUEUE + "/" + queue.get(0).get("_id"));
            position = 0;
            paused = false;
        } else if (shuffle && !tracks.isEmpty()) {
            play(random.nextInt(tracks.size()));
        } else if (index + 1 < tracks.size()) {
            play(index + 1);
        } else {
            paused = true;
        }
    }

    /**
     * Before the first track of the context, the track starts again.
     */
    private void previous() {
        if (index > 0) {
            play(index - 1);
        } else {
            position = 0;
        }
    }

    private boolean isRadio() {
        return context != null && context.startsWith(STATION);
    }

    private void publish() {
        Map<String, Object> row = new HashMap<String, Object>();
        boolean radio = isRadio();
        row.put("context_uri", radio ? context.substring(STATION.length()).replaceFirst(":station:", ":") : context);
        row.put("is_radio", radio ? 1 : 0);
        row.put("track_uri", track);
        row.put("index", index);
        row.put("paused", paused ? 1 : 0);
        row.put("shuffle", shuffle ? 1 : 0);
        row.put("position", position);
        row.put("preview_uri", preview);
        row.put("track_name", trackRow == null ? null : trackRow.get("name"));
        row.put("track_artist", trackRow == null ? null : trackRow.get("artist"));
        row.put("track_album", trackRow == null ? null : trackRow.get("album"));
        row.put("skips_left", radio ? skipsLeft : null);
        row.put("radio_state", radio && trackRow != null ? trackRow.get("radio_state") : null);
        row.put("radio_text", radio && trackRow != null ? trackRow.get("radio_text") : null);
        provider.publish(PATH, row);
    }
}
