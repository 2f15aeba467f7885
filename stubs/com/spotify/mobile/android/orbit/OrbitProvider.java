package com.spotify.mobile.android.orbit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stands in for the metadata store of the app's native core (reached over JNI in the app). It keeps
 * rows per core path, loaded from the JSON data file that the system property orbit.data names:
 * {"core path": [{"field": value, ...}, ...], ...}. The file's folder is the data folder, which
 * holds the images. true and false are kept as 1 and 0, and a row without an _id gets the next
 * free one of its path.
 *
 * A path with no rows of its own, such as "collection", answers with the rows of the paths under it,
 * each item (uri) once; an item removed by its uri from one of those paths leaves them all.
 *
 * A where clause is "key=value": limit=n keeps the first n rows, filter=text keeps the rows with a
 * text field that contains the text in any case, and any other key keeps the rows whose field
 * reads as the value. An orderBy entry is "key", "key ASC", "key DESC" or "key REVERSE"; a bare key
 * puts high numbers first (popularity, time_added) and text from A to Z, REVERSE the other way
 * round. Values that read as numbers compare as numbers.
 */
public class OrbitProvider {
    private static final String DATA_SETTING = "orbit.data";

    private final Map<String, List<Map<String, Object>>> paths = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, List<Map<String, Object>>> results = new HashMap<String, List<Map<String, Object>>>();
    private int lastResult;
    private File folder;
    private OrbitProviderObserver observer;

    public OrbitProvider() {
        String data = System.getProperty(DATA_SETTING);
        if (data == null) {
            return;
        }
        File file = new File(data).getAbsoluteFile();
        folder = file.getParentFile();
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> names = json.keys(); names.hasNext();) {
                String path = names.next();
                JSONArray rows = json.getJSONArray(path);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject fields = rows.getJSONObject(i);
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
                        String key = keys.next();
                        Object value = fields.get(key);
                        row.put(key, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value == JSONObject.NULL ? null : value);
                    }
                    add(path, row);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load the data file " + file, e);
        }
    }

    public synchronized void setObserver(OrbitProviderObserver observer) {
        this.observer = observer;
    }

    public synchronized String acquirePath(String path, String[] whereClause, String[] orderBy) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : answer(path)) {
            if (matches(row, whereClause)) {
                result.add(row);
            }
        }
        if (orderBy != null) {
            Collections.sort(result, new RowOrder(orderBy));
        }
        int limit = result.size();
        for (int i = 0; whereClause != null && i < whereClause.length; i++) {
            if (key(whereClause[i]).equalsIgnoreCase("limit")) {
                limit = Math.min(limit, Integer.parseInt(value(whereClause[i])));
            }
        }
        String resultId = path + "#" + ++lastResult;
        results.put(resultId, result.subList(0, limit));
        return resultId;
    }

    public synchronized void releasePath(String path, String resultId) {
        results.remove(resultId);
    }

    public synchronized int numberOfRows(String resultId) {
        return results.get(resultId).size();
    }

    /**
     * A JSON array of the rows from offset on, at most numRows, each an array of the values of
     * rowAttributes in their order; a field that the row lacks is null.
     */
    public synchronized String query(String resultId, String[] rowAttributes, int offset, int numRows) {
        List<Map<String, Object>> result = results.get(resultId);
        JSONArray rows = new JSONArray();
        for (int i = offset; i < result.size() && i - offset < numRows; i++) {
            JSONArray row = new JSONArray();
            for (String attribute : rowAttributes) {
                row.put(result.get(i).get(attribute));
            }
            rows.put(row);
        }
        return rows.toString();
    }

    /**
     * The app's provider binds the selection arguments into the clauses itself, so bindArgs is not
     * read here.
     */
    public void update(String path, String[] whereClause, String[] bindArgs, String[] header, String[] value) {
        List<String> changed = new ArrayList<String>();
        synchronized (this) {
            // The empty path is the whole store: an item's rows change wherever they are.
            for (String each : path.length() == 0 ? new ArrayList<String>(paths.keySet()) : Collections.singletonList(path)) {
                for (Map<String, Object> row : rows(each)) {
                    if (matches(row, whereClause)) {
                        for (int i = 0; i < header.length; i++) {
                            row.put(header[i], value[i]);
                        }
                        if (!changed.contains(each)) {
                            changed.add(each);
                        }
                    }
                }
            }
        }
        for (String each : changed) {
            changed(each);
        }
    }

    public void insert(String path, String[] header, String[] value) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < header.length; i++) {
            row.put(header[i], value[i]);
        }
        synchronized (this) {
            // The core knows an item by its uri: what the row does not give comes from the item's
            // other rows.
            for (List<Map<String, Object>> rows : paths.values()) {
                for (Map<String, Object> known : rows) {
                    if (row.get("uri") != null && row.get("uri").equals(known.get("uri"))) {
                        for (Map.Entry<String, Object> field : known.entrySet()) {
                            if (!row.containsKey(field.getKey()) && !"_id".equals(field.getKey())) {
                                row.put(field.getKey(), field.getValue());
                            }
                        }
                    }
                }
            }
            add(path, row);
        }
        changed(path);
    }

    /**
     * Removes all rows of the path; a path "list path/_id" or "list path/uri" of no rows of its own
     * removes that row from the list, and an item's uri from a list under a path of no rows of its
     * own (the collection's lists) removes the item from each of those lists.
     */
    public void remove(String path) {
        List<String> changed = new ArrayList<String>();
        synchronized (this) {
            int slash = path.lastIndexOf('/');
            if (paths.remove(path) != null || slash <= 0) {
                changed.add(path);
            } else {
                String list = path.substring(0, slash);
                String id = path.substring(slash + 1);
                String parent = list.substring(0, Math.max(0, list.lastIndexOf('/')));
                boolean itemWide = parent.length() > 0 && !paths.containsKey(parent) && number(id) == null;
                for (String each : itemWide ? new ArrayList<String>(paths.keySet()) : Collections.singletonList(list)) {
                    if (itemWide && !each.startsWith(parent + "/")) {
                        continue;
                    }
                    boolean removed = false;
                    for (Iterator<Map<String, Object>> rows = rows(each).iterator(); rows.hasNext();) {
                        Map<String, Object> row = rows.next();
                        if (id.equals(String.valueOf(row.get("_id"))) || id.equals(row.get("uri"))) {
                            rows.remove();
                            removed = true;
                        }
                    }
                    if (removed || each.equals(list)) {
                        changed.add(each);
                    }
                }
            }
        }
        for (String each : changed) {
            changed(each);
        }
    }

    /**
     * Writes the image file at imagePath in the data folder into the pipe. The caller reads the
     * pipe only after this returns, so on a real pipe the core writes on a thread of its own, or
     * an image larger than the pipe's buffer blocks. Robolectric, the host here, backs a pipe with
     * a file, which never fills: the image is written before this returns, and the reader finds
     * it whole.
     */
    public boolean writeImageToPipe(String imagePath, FileDescriptor fd) {
        File image = new File(folder, imagePath);
        if (folder == null || !image.isFile()) {
            return false;
        }
        try {
            // Not closed here: the caller closes its descriptor.
            Files.copy(image.toPath(), new FileOutputStream(fd));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Replaces the rows of the path with the one row: how the session and the player publish their
     * state.
     */
    void publish(String path, Map<String, Object> row) {
        synchronized (this) {
            paths.remove(path);
            add(path, row);
        }
        changed(path);
    }

    synchronized List<Map<String, Object>> rowsOf(String path) {
        return new ArrayList<Map<String, Object>>(answer(path));
    }

    /**
     * The rows that a read of the path gets: its own, or with none of its own, those of the paths
     * under it, each item once.
     */
    private List<Map<String, Object>> answer(String path) {
        if (paths.containsKey(path)) {
            return rows(path);
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Set<Object> items = new HashSet<Object>();
        for (String each : new TreeSet<String>(paths.keySet())) {
            if (!each.startsWith(path + "/")) {
                continue;
            }
            for (Map<String, Object> row : paths.get(each)) {
                if (row.get("uri") == null || items.add(row.get("uri"))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private List<Map<String, Object>> rows(String path) {
        List<Map<String, Object>> rows = paths.get(path);
        return rows == null ? Collections.<Map<String, Object>>emptyList() : rows;
    }

    private void add(String path, Map<String, Object> row) {
        List<Map<String, Object>> rows = paths.get(path);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            paths.put(path, rows);
        }
        if (!row.containsKey("_id")) {
            long id = 0;
            for (Map<String, Object> other : rows) {
                id = Math.max(id, number(other.get("_id")).longValue());
            }
            row.put("_id", id + 1);
        }
        rows.add(row);
    }

    private void changed(String path) {
        OrbitProviderObserver observer;
        synchronized (this) {
            observer = this.observer;
        }
        // Called outside the lock: the observer may come back with a query.
        if (observer != null) {
            observer.onPathUpdated(path);
        }
    }

    private static boolean matches(Map<String, Object> row, String[] whereClause) {
        for (int i = 0; whereClause != null && i < whereClause.length; i++) {
            String key = key(whereClause[i]);
            String value = value(whereClause[i]);
            if (key.equalsIgnoreCase("limit")) {
                continue;
            }
            if (key.equals("filter") ? !containsText(row, value) : !value.equals(String.valueOf(row.get(key)))) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsText(Map<String, Object> row, String text) {
        for (Object value : row.values()) {
            if (value instanceof String && ((String) value).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static String key(String clause) {
        return clause.substring(0, clause.indexOf('=')).trim();
    }

    private static String value(String clause) {
        return clause.substring(clause.indexOf('=') + 1).trim();
    }

    static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class RowOrder implements Comparator<Map<String, Object>> {
        private final String[] orderBy;

        RowOrder(String[] orderBy) {
            this.orderBy = orderBy;
        }

        @Override
        public int compare(Map<String, Object> a, Map<String, Object> b) {
            for (String order : orderBy) {
                String[] words = order.trim().split("\\s+");
                Double x = number(a.get(words[0]));
                Double y = number(b.get(words[0]));
                boolean numbers = x != null && y != null;
                int ascending = numbers ? x.compareTo(y)
                        : String.valueOf(a.get(words[0])).compareToIgnoreCase(String.valueOf(b.get(words[0])));
                // REVERSE turns a bare key's order round.
                boolean descending = words.length == 1 ? numbers
                        : words[1].equalsIgnoreCase("REVERSE") ? !numbers : words[1].equalsIgnoreCase("DESC");
                if (ascending != 0) {
                    return descending ? -ascending : ascending;
                }
            }
            return 0;
        }
    }
}
