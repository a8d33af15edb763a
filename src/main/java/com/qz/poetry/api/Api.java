package com.qz.poetry.api;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 入口：每个接口都返回原始 String，由调用方用 Gson 解析。
 */
public class Api {

    /**
     * The setting that points the app at another server: when the system property
     * {@code poetry.server} names one (e.g. http://127.0.0.1:8080), every request goes there,
     * path and query kept. The app's HTTP clients (OkHttpUtils, UploadUtils, ...) all add it.
     */
    public static final Interceptor SERVER = chain -> {
        Request request = chain.request();
        String server = System.getProperty("poetry.server");
        // With no property, or an empty one, the request goes out unchanged.
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws for a value that is not an http or https URL. Only scheme, host and
        // port are taken from it; the request keeps its own path and query.
        HttpUrl to = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    };

    private static OkHttpClient client;
    private static Retrofit retrofit;

    /**
     * One shared client, built on first use; synchronized so concurrent first calls build it only
     * once.
     */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(SERVER)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Built once; every service shares the base URL and client. With only the scalars converter,
     * service bodies must be String or primitives, and the RxJava2 adapter lets methods return
     * Observable.
     */
    public static synchronized <T> T with(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .client(client())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
