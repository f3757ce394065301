// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): loading in the background, callbacks on the main thread, and the HTTP reads the loaders share.
package com.esri.arcgisruntime.loadable;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public abstract class AbstractLoadable {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "arcgis-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;
    private ArcGISRuntimeException loadError;
    private final List<Runnable> doneLoadingListeners = new ArrayList<>();
    private final List<LoadStatusChangedListener> statusListeners = new CopyOnWriteArrayList<>();

    /** Does the loading work on the calling (background) thread; throws when the load fails. */
    protected void onLoad() throws Exception {
    }

    /** Runs on the main thread later, or at once where there is no main looper (plain JVM). */
    public static void postToMain(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    public synchronized LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public synchronized ArcGISRuntimeException getLoadError() {
        return loadError;
    }

    public void loadAsync() {
        if (begin()) {
            EXECUTOR.execute(this::runLoad);
        }
    }

    public void retryLoadAsync() {
        synchronized (this) {
            if (loadStatus == LoadStatus.FAILED_TO_LOAD) {
                loadStatus = LoadStatus.NOT_LOADED;
            }
        }
        loadAsync();
    }

    /** Loads on the calling thread, or waits for a load already running. */
    public void loadSync() {
        if (begin()) {
            runLoad();
            return;
        }
        synchronized (this) {
            while (loadStatus == LoadStatus.LOADING) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private boolean begin() {
        synchronized (this) {
            if (loadStatus != LoadStatus.NOT_LOADED) {
                return false;
            }
            loadStatus = LoadStatus.LOADING;
        }
        fireStatus(LoadStatus.LOADING);
        return true;
    }

    private void runLoad() {
        ArcGISRuntimeException error = null;
        try {
            onLoad();
        } catch (Throwable e) {
            error = e instanceof ArcGISRuntimeException ? (ArcGISRuntimeException) e : new ArcGISRuntimeException(String.valueOf(e.getMessage()), e);
        }
        LoadStatus status = error == null ? LoadStatus.LOADED : LoadStatus.FAILED_TO_LOAD;
        synchronized (this) {
            loadError = error;
            loadStatus = status;
            // queued before the status shows to another thread: whoever reads it finds its events already on the main thread's queue
            fireStatus(status);
            List<Runnable> listeners = new ArrayList<>(doneLoadingListeners);
            postToMain(() -> {
                for (Runnable listener : listeners) {
                    listener.run();
                }
            });
            notifyAll();
        }
    }

    private void fireStatus(LoadStatus status) {
        postToMain(() -> {
            for (LoadStatusChangedListener listener : statusListeners) {
                listener.loadStatusChanged(new LoadStatusChangedEvent(this, status));
            }
        });
    }

    public void addDoneLoadingListener(Runnable listener) {
        synchronized (this) {
            if (loadStatus != LoadStatus.LOADED && loadStatus != LoadStatus.FAILED_TO_LOAD) {
                doneLoadingListeners.add(listener);
                return;
            }
        }
        postToMain(listener);
    }

    public synchronized boolean removeDoneLoadingListener(Runnable listener) {
        return doneLoadingListeners.remove(listener);
    }

    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return statusListeners.remove(listener);
    }

    /** GET of a URL, with basic authentication for a user credential. */
    public static byte[] httpGet(String url, Credential credential) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (connection instanceof HttpsURLConnection && AuthenticationManager.isTrustAllSigners()) {
            trustAll((HttpsURLConnection) connection);
        }
        // In this stub a user credential is always sent as HTTP basic authentication, whereas the
        // real SDK can exchange a username and password for an ArcGIS token.
        if (credential instanceof UserCredential) {
            UserCredential user = (UserCredential) credential;
            String token = user.getUsername() + ":" + user.getPassword();
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** GET of an ArcGIS REST resource as JSON; an "error" answer becomes an exception. */
    public static JSONObject getJson(String url, Credential credential) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(httpGet(url, credential), StandardCharsets.UTF_8));
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            throw new IOException(error.optString("message", "service error") + " (" + url + ")");
        }
        return json;
    }

    private static void trustAll(HttpsURLConnection connection) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            connection.setSSLSocketFactory(context.getSocketFactory());
            connection.setHostnameVerifier((host, session) -> true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
