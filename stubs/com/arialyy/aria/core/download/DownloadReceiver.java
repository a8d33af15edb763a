// Stand-in for Aria's download receiver (older API, not served here): register() finds the listener's
// committed proxy by name (listener class + "$$DownloadListenerProxy") and keeps it until unRegister();
// load(url).setFilePath(path).start() fetches the URL with OkHttp into the file and delivers start, running, fail
// and complete through every registered proxy on the main thread.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.scheduler.NormalTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadReceiver {

    private static final long RUNNING_INTERVAL_NS = 500_000_000L;
    /** Listener → its proxy; touched on the main thread only. Weak, so a destroyed service is not kept. */
    private static final Map<Object, NormalTaskListener<DownloadTask>> PROXIES = new WeakHashMap<>();
    private static OkHttpClient client;
    private static Handler main;

    private final Object listener;
    private String url;
    private String filePath;

    public DownloadReceiver(Object listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        String name = listener.getClass().getName() + "$$DownloadListenerProxy";
        try {
            NormalTaskListener<DownloadTask> proxy = (NormalTaskListener<DownloadTask>)
                    Class.forName(name).getDeclaredConstructor().newInstance();
            proxy.setListener(listener);
            PROXIES.put(listener, proxy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no download listener proxy " + name, e);
        }
    }

    public void unRegister() {
        PROXIES.remove(listener);
    }

    public DownloadReceiver load(String url) {
        this.url = url;
        return this;
    }

    public DownloadReceiver setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Unlike Aria, which can resume a partial download, this stub always fetches the whole URL
     * with one plain GET and writes the file from the start.
     */
    public void start() {
        synchronized (DownloadReceiver.class) {
            if (client == null) {
                client = new OkHttpClient();
                main = new Handler(Looper.getMainLooper());
            }
        }
        DownloadTask task = new DownloadTask(url, filePath);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(task, 'F', e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " for " + url);
                    task.fileSize = r.body().contentLength();
                    deliver(task, 'S', null);
                    File file = new File(filePath);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    long last = System.nanoTime();
                    byte[] buf = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            task.currentProgress += n;
                            if (System.nanoTime() - last >= RUNNING_INTERVAL_NS) {
                                last = System.nanoTime();
                                deliver(task, 'R', null);
                            }
                        }
                    }
                    task.fileSize = task.currentProgress;
                    deliver(task, 'C', null);
                } catch (IOException e) {
                    deliver(task, 'F', e);
                }
            }
        });
    }

    /** Posts one callback (S start, R running, F fail, C complete) to every registered proxy. */
    private static void deliver(DownloadTask task, char what, Exception e) {
        main.post(() -> {
            for (NormalTaskListener<DownloadTask> p : new ArrayList<>(PROXIES.values())) {
                switch (what) {
                    case 'S': p.onTaskStart(task); break;
                    case 'R': p.onTaskRunning(task); break;
                    case 'F': p.onTaskFail(task, e); break;
                    default: p.onTaskComplete(task);
                }
            }
        });
    }
}
