package com.jalleto.android.frame.phone;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.net.Socket;
import java.nio.file.Files;

/** Starts the back end's replacement (stubs/server) as its own process on the port the asset server config names. */
public final class TestServer {
    public static final int PORT = 18080;
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null || isUp()) return;
        File data = Files.createTempDirectory("backend").toFile();
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "Backend", "--port", String.valueOf(PORT),
                "--data", data.getPath(), "--seed", "stubs/server/seed.sql").redirectErrorStream(true)
                .redirectOutput(new File(data, "server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !isUp(); i++) Thread.sleep(100);
        if (!isUp()) throw new IllegalStateException("back-end replacement did not start");
    }

    /** Runs SQL on the server's database through its generic path, so a test states its own records. */
    public static String execute(String sql, Object... params) throws Exception {
        JSONArray args = new JSONArray();
        for (Object o : params) args.put(o);
        JSONArray builders = new JSONArray().put(new JSONObject().put("type", "execute").put("sql", sql).put("params", args));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/mobile/executeBuild").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("param=" + URLEncoder.encode(builders.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!new JSONObject(body).optBoolean("success")) throw new IllegalStateException(body);
        return body;
    }

    /** Rows of a query on the server's database (column names as the server gives them). */
    public static JSONArray query(String sql, Object... params) throws Exception {
        JSONArray args = new JSONArray();
        for (Object o : params) args.put(o);
        JSONArray builders = new JSONArray().put(new JSONObject().put("type", "query").put("key", "r").put("sql", sql).put("params", args));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/mobile/queryBuild").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("param=" + URLEncoder.encode(builders.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        Object r = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).opt("result");
        return (r instanceof String ? new JSONObject((String) r) : (JSONObject) r).getJSONArray("r");
    }

    private static boolean isUp() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
