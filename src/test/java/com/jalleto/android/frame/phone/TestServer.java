package com.jalleto.android.frame.phone;

import java.io.File;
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
                "--data", data.getPath(), "--seed", "stubs/server/seed.sql").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !isUp(); i++) Thread.sleep(100);
        if (!isUp()) throw new IllegalStateException("back-end replacement did not start");
    }

    private static boolean isUp() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
