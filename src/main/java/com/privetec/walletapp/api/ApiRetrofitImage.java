/*
 * Builds a second shared Retrofit client for ApiServer, without the common signed fields that
 * ApiRetrofit adds. Its interceptor passes each request through unchanged and logs the request,
 * the full response body and the elapsed time. It uses 10-second timeouts, consults
 * NullOnEmptyConverterFactory ahead of Gson and Scalars, and delivers Call callbacks on the main
 * thread. getInstance creates one instance lazily with double-checked locking.
 */
package com.privetec.walletapp.api;

import android.os.Handler;
import android.os.Looper;

import com.privetec.walletapp.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求 拦截器
 */

public class ApiRetrofitImage {
    public static final String BASE_SERVER_URL = "https://api.merchant-host.example/";
    public static MediaType mediaType = MediaType.parse("application/json;charset=utf-8");

    private static volatile ApiRetrofitImage apiRetrofit;
    private String TAG = "ApiRetrofitImage";

    private ApiServer apiServer;

    private Retrofit retrofit;

    public ApiRetrofitImage() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long startTime = System.currentTimeMillis();
                // The timing covers only chain.proceed, which returns once the response headers
                // arrive. Reading the body below falls outside the logged duration.
                Response response = chain.proceed(request);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;

                // 响应体只能读取一次，读取后重新包装返回
                MediaType type = response.body().contentType();
                ResponseBody responseBody = response.body();
                // string() reads the entire body into memory, so every response is held in full
                // before being re-wrapped. The new body keeps the original content type.
                String data = responseBody.string();
                LogUtils.e(TAG, "----------Request Start----------------");
                LogUtils.e(TAG, "| " + request.toString() + request.headers().toString());
                LogUtils.e(TAG, "| Response:" + data);
                LogUtils.e(TAG, "----------Request End:" + duration + "毫秒----------");
                return response.newBuilder()
                        .body(ResponseBody.create(type, data))
                        .build();
            }
        };

        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("walletapp.server", BASE_SERVER_URL))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                // 回调在主线程执行（Retrofit 只在 Dalvik 上自动这样做）
                .callbackExecutor(new Executor() {
                    // A Handler bound to the main looper; execute posts each callback to it, so
                    // Call.enqueue callbacks run on the UI thread. Observables from the RxJava2
                    // adapter do not go through this executor.
                    private final Handler main = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build();

        apiServer = retrofit.create(ApiServer.class);
    }

    /**
     * Uses the same lazy double-checked creation as ApiRetrofit. The volatile field guarantees
     * that the published instance is seen fully built.
     */
    public static ApiRetrofitImage getInstance() {
        if (apiRetrofit == null) {
            synchronized (Object.class) {
                if (apiRetrofit == null) {
                    apiRetrofit = new ApiRetrofitImage();
                }
            }
        }

        return apiRetrofit;
    }

    public ApiServer getApiService() {
        return apiServer;
    }

}
