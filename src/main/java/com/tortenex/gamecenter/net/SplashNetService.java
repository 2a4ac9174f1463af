/*
 * Builds a separate singleton Retrofit client only for fetching splash resources, using its own
 * OkHttp client instead of the shared RemoteService one. Timeouts are short and responses are
 * cached on disk in the app cache directory.
 */
package com.tortenex.gamecenter.net;

import android.content.Context;

import com.tortenex.gamecenter.bean.SplashBean;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashNetService {

    private final Retrofit retrofit;
    private final IGameService splashService;
    private static SplashNetService instance;

    private SplashNetService(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write timeouts are three seconds each. The disk cache in cacheDir/net
        // is capped at 10 * 1024 * 1024 = 10485760 bytes.
        OkHttpClient client = builder
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .cache(new Cache(new File(context.getCacheDir(), "net"), 10 * 1024 * 1024))
                .build();
        // validateEagerly makes create() check every IGameService method right away. A bad
        // declaration then fails at construction, not on the first request.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://sdk.gamecenter.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .validateEagerly(true)
                .build();
        splashService = retrofit.create(IGameService.class);
    }

    /**
     * Locks on NetService.class, the same monitor that NetService.getInstance uses. The first
     * caller's application context is kept.
     */
    public static SplashNetService getInstance(Context context) {
        if (instance == null) {
            synchronized (NetService.class) {
                if (instance == null) {
                    instance = new SplashNetService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Enqueues getSplashRes with no parameters, and the reply reaches callBack through
     * ResponseCallBack's success or failure path.
     */
    public void getSplash(ResponseCallBack<SplashBean> callBack) {
        splashService.getSplashRes().enqueue(callBack);
    }
}
