/*
 * Builds one Retrofit ApiService lazily and hands it out through getService. The private
 * constructor does the building and stores the result in the static service field. getService only
 * tests that field and creates an instance while it is still null.
 */
package com.dorratro.paintbynumber.coloringbook.download;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static ApiService service = null;

    /**
     * Read only by the constructor, so changing it after the first getService call has no effect
     * on the service already built.
     */
    public static String baseUrl = "http://config.app.example/services/coloring-android/";
    /**
     * Applied in seconds to the connect, write and read timeouts alike.
     */
    private int timeoutSeconds = 30;

    // Builds the shared service and stores it in the static field.
    private RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build();

        service = retrofit.create(ApiService.class);
    }

    public static ApiService getService() {
        // Checked once outside the lock and again inside it, so threads racing on the first call
        // find the stored service and do not build a second client.
        if (service == null) {
            synchronized (RetrofitClient.class) {
                if (service == null) {
                    new RetrofitClient();
                }
            }
        }
        return service;
    }
}
