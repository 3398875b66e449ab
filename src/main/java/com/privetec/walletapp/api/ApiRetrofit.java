/*
 * Builds one shared Retrofit client that turns ApiServer into a proxy. Every call goes through an
 * interceptor that appends common signed form fields. The interceptor reads the login token from
 * SPUtils, stamps the current time, and signs that time with MD5Utils. It joins these fields onto
 * any existing body, re-sends the request as a URL-encoded POST, and logs the elapsed time.
 * getInstance creates the single instance lazily, and getApiService returns the proxy built in the
 * constructor.
 */
package com.privetec.walletapp.api;

import com.privetec.walletapp.activities.App;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SystemUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求 拦截器
 */

public class ApiRetrofit {
    public static final String BASE_SERVER_URL = "https://api.merchant-host.example/";
    public static MediaType mediaType = MediaType.parse("application/json;charset=utf-8");

    /**
     * The field is volatile, so a thread that reads a non-null value also sees the instance fully
     * constructed.
     */
    private static volatile ApiRetrofit apiRetrofit;
    private String TAG = "ApiRetrofit";

    private ApiServer apiServer;

    private Retrofit retrofit;

    public ApiRetrofit() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // One millisecond value feeds both the timestamp field and the sign. The two
                // therefore always describe the same instant within one request.
                long startTime = System.currentTimeMillis();
                String system = SystemUtil.getSystemVersion();
                String sign = MD5Utils.md5Password(String.valueOf(startTime));
                String token = SPUtils.getInstance().getString(ConstantFactory.LOGIN_TOKEN);
                Request.Builder requestBuilder = request.newBuilder();
                FormBody.Builder newFormBody = new FormBody.Builder();
                        newFormBody.add("token", token)
                        .add("clientType","Android" + system)
                        .add("varsion" , App.versionName)
                        .add("timestamp", String.valueOf(startTime))
                        .add("releaseChannel", "002")
                        .add("appChannel", "001")
                        .add("mac", "")
                        .add("sign", sign);
                FormBody formBody = newFormBody.build();
                String oldParams = bodyToString(request.body());
                String commonParams = bodyToString(formBody);

                // 原有表单参数与公共参数拼接后重新以表单方式提交
                String params = oldParams + (oldParams.length() > 0 ? "&" : "") + commonParams;
                // Every request is switched to POST, and its body is replaced by form text. For
                // example, an old body "page=2" becomes
                // "page=2&token=…&clientType=Android…&sign=…". A call with no body sends only the
                // common fields, with no leading '&'.
                requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), params));
                LogUtils.e(TAG, "----------Request Start----------------");
                // Logs the request as it arrived, not the rebuilt one, so the appended fields do
                // not appear in this line.
                LogUtils.e(TAG, "| " + request.toString() + request.headers().toString());
                LogUtils.e(TAG, "| Response:");
                // The logged duration runs from before signing until chain.proceed returns.
                Response response = chain.proceed(requestBuilder.build());
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                LogUtils.e(TAG, "----------Request End:" + duration + "毫秒----------");

                return response;
            }
        };

        // The client uses 20-second connect and read timeouts, and the signing interceptor is its
        // only interceptor.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("walletapp.server", BASE_SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        apiServer = retrofit.create(ApiServer.class);
    }

    /**
     * Serializes a body into a UTF-8 string through an okio Buffer. A null body yields an empty
     * string, which is why no '&' is prepended in that case.
     */
    private String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } else{
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * The first caller builds the instance inside the lock. The second null check stops a thread
     * that waited on the lock from building another one.
     */
    public static ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            synchronized (Object.class) {
                if (apiRetrofit == null) {
                    apiRetrofit = new ApiRetrofit();
                }
            }
        }

        return apiRetrofit;
    }

    public ApiServer getApiService() {
        return apiServer;
    }

}
