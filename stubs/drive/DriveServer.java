package drive;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Drive v3 service, as far as the app's app-data storage uses it: a small local
 * HTTP server that keeps the files and folders it is sent, so another device restores them. It
 * answers a list by name, kind and parent, the creation of a folder, the resumable upload that
 * creates or updates a file, a read with alt=media and a delete. Point the app at it with
 * {@code DriveAppDataStorage.rootUrl = server.url() + "/"}.
 */
public final class DriveServer extends LocalServer {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Pattern NAME = Pattern.compile("name = '((?:\\\\.|[^'\\\\])*)'");
    private static final Pattern PARENT = Pattern.compile("'([^']*)' in parents");

    private final Map<String, JSONObject> files = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    private final Map<String, JSONObject> uploads = new HashMap<>();
    private int nextId;

    public DriveServer() throws IOException {
        serve("/drive/v3/files", this::files);
        serve("/download/drive/v3/files", this::files);
        serve("/upload/drive/v3/files", this::startUpload);
        serve("/upload/sessions/", this::finishUpload);
    }

    /** The content of the file with this name, or null when the server holds none. */
    public synchronized String content(String name) {
        for (JSONObject file : files.values()) {
            if (name.equals(file.optString("name")) && contents.containsKey(file.optString("id"))) {
                return new String(contents.get(file.optString("id")), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private synchronized void files(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.indexOf("/files") + "/files".length()).replace("/", "");
        try {
            if (exchange.getRequestMethod().equals("DELETE")) {
                files.remove(id);
                contents.remove(id);
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            } else if (!id.isEmpty()) {
                // Any GET with an id returns the content here, with or without alt=media; Drive
                // returns the metadata unless alt=media is asked for.
                byte[] content = contents.get(id);
                send(exchange, content == null ? 404 : 200, "application/octet-stream", content == null ? new byte[0] : content);
            } else if (exchange.getRequestMethod().equals("POST")) {
                // Ids here run f0, f1 and on, from one counter shared with uploads; Drive gives
                // opaque ids.
                JSONObject file = new JSONObject(body(exchange)).put("id", "f" + nextId++);
                files.put(file.getString("id"), file);
                sendJson(exchange, file);
            } else {
                // Only q is read; fields and paging are ignored, so every stored key comes back in
                // one page without nextPageToken.
                sendJson(exchange, new JSONObject().put("files", list(query(exchange).get("q"))));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The files whose name, kind (folder or not) and, when the query names one, parent match. */
    private JSONArray list(String q) {
        Matcher name = NAME.matcher(q);
        Matcher parent = PARENT.matcher(q);
        // A query naming no file matches nothing here, while Drive would return every match of its
        // other terms.
        String wanted = name.find() ? name.group(1).replaceAll("\\\\(.)", "$1") : null;
        String parentId = parent.find() ? '"' + parent.group(1) + '"' : null;
        boolean folder = q.contains("mimeType = '" + FOLDER + "'");
        JSONArray found = new JSONArray();
        for (JSONObject file : files.values()) {
            JSONArray parents = file.optJSONArray("parents");
            boolean inParent = parentId == null || (parents != null && parents.toString().contains(parentId));
            if (file.optString("name").equals(wanted) && FOLDER.equals(file.optString("mimeType")) == folder && inParent) {
                found.put(file);
            }
        }
        return found;
    }

    /** The first request of a resumable upload: the metadata of a new file, or of the file named in the path. */
    private synchronized void startUpload(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/upload/drive/v3/files".length()).replace("/", "");
        try {
            JSONObject metadata = new JSONObject(body(exchange));
            JSONObject file = files.containsKey(id) ? files.get(id) : new JSONObject().put("id", "f" + nextId++);
            for (String key : new String[] {"name", "parents", "mimeType"}) {
                if (metadata.has(key)) {
                    file.put(key, metadata.get(key));
                }
            }
            String session = String.valueOf(uploads.size());
            uploads.put(session, file);
            exchange.getResponseHeaders().set("Location", url() + "/upload/sessions/" + session);
            send(exchange, 200, "application/json", new byte[0]);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The content of a resumable upload, sent whole: the file is stored with it. */
    private synchronized void finishUpload(HttpExchange exchange) throws IOException {
        JSONObject file = uploads.get(exchange.getRequestURI().getPath().substring("/upload/sessions/".length()));
        byte[] content = read(exchange);
        files.put(file.optString("id"), file);
        contents.put(file.optString("id"), content);
        sendJson(exchange, file);
    }

    /** The request body, unzipped when the client sent it gzipped. */
    private static byte[] read(HttpExchange exchange) throws IOException {
        InputStream body = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(body);
        }
        return body.readAllBytes();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(read(exchange), StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
