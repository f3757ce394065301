package com.jalleto.android.frame.phone;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Starts the back end's replacement (stubs/server) as its own process on the port the asset server config names. */
public final class TestServer {
    /**
     * The same value goes to the launched process as --port and into every URL and socket check
     * here.
     */
    public static final int PORT = 18080;
    /**
     * Stays null when the port was already answering before start ran, so no process is launched
     * or destroyed by this JVM.
     */
    private static Process process;

    /** Made before the handler below is set, so a URL made against it keeps the JDK's own handler. */
    private static final URL JDK;
    /**
     * Set true before the install attempt, so a refused install is not tried again on a later
     * start.
     */
    private static boolean phoneHttp;

    static {
        try {
            // Built in the static initializer, which runs before start can install the factory, so
            // this URL keeps the default http handler.
            JDK = new URL("http://127.0.0.1/");
        } catch (MalformedURLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static synchronized void start() throws Exception {
        if (!phoneHttp) {
            phoneHttp = true;
            try {
                // Returning null for any protocol other than http leaves the JDK's default
                // handlers in place. URL.setURLStreamHandlerFactory may be called only once per
                // JVM and throws an Error on a second call.
                URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) {
                        return new PhoneHttp(u);
                    }
                } : null);
            } catch (Error setBefore) {
                // by an earlier sandbox of this JVM
            }
        }
        // The launch is skipped when this JVM already started the server or anything is listening
        // on the port, such as a server left running by an earlier run.
        if (process != null || isUp()) return;
        // The temp directory holds the server's data and its server.log.
        File data = Files.createTempDirectory("backend").toFile();
        // The child uses this JVM's java binary and class path, so Backend is found on the test
        // class path. Its stderr is merged into the log file.
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "Backend", "--port", String.valueOf(PORT),
                "--data", data.getPath(), "--seed", "stubs/server/seed.sql").redirectErrorStream(true)
                .redirectOutput(new File(data, "server.log")).start();
        // The hook destroys the child when this JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls at most 200 times, 100 ms apart, which is about 20 s, and stops at the first
        // successful connect.
        for (int i = 0; i < 200 && !isUp(); i++) Thread.sleep(100);
        if (!isUp()) throw new IllegalStateException("back-end replacement did not start");
        // the seed's network data package would be offered at every home start: the tests that download it name their own
        execute("DELETE FROM T_VERSION_MANAGE");
    }

    /** Runs SQL on the server's database through its generic path, so a test states its own records. */
    public static String execute(String sql, Object... params) throws Exception {
        // Parameters are added in the order given, so they bind to the SQL's ? marks from left to
        // right.
        JSONArray args = new JSONArray();
        for (Object o : params) args.put(o);
        JSONArray builders = new JSONArray().put(new JSONObject().put("type", "execute").put("sql", sql).put("params", args));
        // Once start has run, this URL is served by PhoneHttp.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/mobile/executeBuild").openConnection();
        c.setDoOutput(true);
        // The body is param= followed by the URL-encoded builder JSON, encoded as UTF-8.
        c.getOutputStream().write(("param=" + URLEncoder.encode(builders.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A missing or false success flag throws with the whole response body, so a failed
        // statement fails the test.
        if (!new JSONObject(body).optBoolean("success")) throw new IllegalStateException(body);
        return body;
    }

    /** Rows of a query on the server's database (column names as the server gives them). */
    public static JSONArray query(String sql, Object... params) throws Exception {
        JSONArray args = new JSONArray();
        for (Object o : params) args.put(o);
        // The key r names the result set that the response's result object carries.
        JSONArray builders = new JSONArray().put(new JSONObject().put("type", "query").put("key", "r").put("sql", sql).put("params", args));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/mobile/queryBuild").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("param=" + URLEncoder.encode(builders.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // The result may arrive as a JSON object or as a string holding JSON. The next line
        // handles both and takes the rows under r.
        Object r = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).opt("result");
        return (r instanceof String ? new JSONObject((String) r) : (JSONObject) r).getJSONArray("r");
    }

    private static boolean isUp() {
        // The socket is only opened and closed. A refused connection or any other exception means
        // the server is not up.
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The phone's HttpURLConnection (the host's stand-in here) sends a request that writes no body as it is, whatever
     * streaming mode was set; the JDK's refuses to read the answer of a streaming request without a body.
     */
    private static final class PhoneHttp extends HttpURLConnection {
        /**
         * Headers are stored here because the real connection does not yet exist. Headers set
         * after real() has run reach only this map.
         */
        private final Map<String, List<String>> headers = new LinkedHashMap<>();
        /**
         * Created on first need by real() and reused for every later call.
         */
        private HttpURLConnection real;

        PhoneHttp(URL u) {
            super(u);
        }

        private HttpURLConnection real() throws IOException {
            if (real != null) return real;
            // A URL built with a context of the same protocol takes the context's handler, so this
            // yields a JDK connection rather than another PhoneHttp.
            real = (HttpURLConnection) new URL(JDK, url.toExternalForm()).openConnection();
            real.setRequestMethod(method);
            real.setDoInput(doInput);
            real.setDoOutput(doOutput);
            real.setUseCaches(useCaches);
            real.setConnectTimeout(getConnectTimeout());
            real.setReadTimeout(getReadTimeout());
            real.setInstanceFollowRedirects(instanceFollowRedirects);
            real.setIfModifiedSince(ifModifiedSince);
            // Streaming modes are copied only when doOutput is set. A request without output
            // therefore reaches the JDK connection with no streaming mode.
            if (doOutput && chunkLength > 0) real.setChunkedStreamingMode(chunkLength);
            if (doOutput && fixedContentLength >= 0) real.setFixedLengthStreamingMode(fixedContentLength);
            if (doOutput && fixedContentLengthLong >= 0) real.setFixedLengthStreamingMode(fixedContentLengthLong);
            // Replays each stored value with addRequestProperty, so keys with several values keep
            // all of them.
            headers.forEach((k, vs) -> vs.forEach(v -> real.addRequestProperty(k, v)));
            return real;
        }

        /**
         * The header getters cannot throw IOException, so a failure to open the real connection is
         * turned into null here.
         */
        private HttpURLConnection answered() {
            try {
                return real();
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Replaces any earlier values with a mutable one-element list, so a later
         * addRequestProperty can still append.
         */
        @Override public void setRequestProperty(String k, String v) { headers.put(k, new ArrayList<>(Collections.singletonList(v))); }
        @Override public void addRequestProperty(String k, String v) { headers.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
        @Override public String getRequestProperty(String k) { return headers.containsKey(k) ? headers.get(k).get(0) : null; }
        @Override public Map<String, List<String>> getRequestProperties() { return headers; }
        /**
         * Marks this wrapper as connected too, since the superclass fields are separate from the
         * real connection's.
         */
        @Override public void connect() throws IOException { real().connect(); connected = true; }
        @Override public void disconnect() { if (real != null) real.disconnect(); }
        @Override public boolean usingProxy() { return real != null && real.usingProxy(); }
        @Override public OutputStream getOutputStream() throws IOException { return real().getOutputStream(); }
        @Override public InputStream getInputStream() throws IOException { return real().getInputStream(); }
        /**
         * Gives null before any real connection exists instead of creating one.
         */
        @Override public InputStream getErrorStream() { return real == null ? null : real.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return real().getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return real().getResponseMessage(); }
        /**
         * answered() sets real as a side effect, so the header getters read it directly after the
         * null check.
         */
        @Override public String getHeaderField(String k) { return answered() == null ? null : real.getHeaderField(k); }
        @Override public String getHeaderField(int n) { return answered() == null ? null : real.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return answered() == null ? null : real.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return answered() == null ? Collections.emptyMap() : real.getHeaderFields(); }
    }
}
