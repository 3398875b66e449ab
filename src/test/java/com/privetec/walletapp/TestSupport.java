package com.privetec.walletapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetec.walletapp.activities.HomeActivity;
import com.privetec.walletapp.stub.MerchantServer;
import com.privetec.walletapp.utils.MD5Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The tests' shared helpers: the merchant server's stand-in (started once per Robolectric
 * sandbox, the app pointed at it through walletapp.server), accounts on it, logging in through the
 * real login screen, waiting for a reply, and reading the screen and its dialogs.
 */
public final class TestSupport {

    public static final String PASSWORD = "abc12345";
    private static MerchantServer server;
    private static int phones;

    private TestSupport() {
    }

    public static MerchantServer server() {
        if (server == null) {
            server = MerchantServer.start(0);
            System.setProperty("walletapp.server", server.baseUrl());
        }
        return server;
    }

    /** A phone number no test has used yet. */
    public static String newPhone() {
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), ++phones);
    }

    /** Registers a merchant on the stand-in as the register screen does (SMS code, MD5 password). */
    public static String registerAccount() {
        String phone = newPhone();
        post("api/merchant/sendShortMsgCheckCode.do", null, "phone", phone);
        post("api/merchant/register.do", null, "phone", phone, "password", MD5Utils.md5Password(PASSWORD),
                "verifyCode", server().smsCode(phone));
        return phone;
    }

    /** Submits the four certification steps for the logged-in merchant of the token, with their photos. */
    public static void certify(String token) {
        multipart("api/authenticate/enterpriseAuth.do", token, 1, "enterpriseName", "测试商贸有限公司",
                "abbreviation", "测试商贸", "registerAddr", "北京", "registerNo", "91110000", "businessProject", "零售",
                "businessAddr", "北京", "telephone", "13900000000");
        multipart("api/authenticate/legalPersonAuth.do", token, 1, "lpName", "张三", "idCard", "110101199001011234");
        multipart("api/authenticate/settlementAuth.do", token, 0, "name", "张三", "bankcard", "6222020000000000",
                "bankName", "工商银行", "branchBank", "北京分行", "openCity", "北京");
        multipart("api/authenticate/storeAuth.do", token, 3);
        post("api/authenticate/getAuthStatus.do", token);
    }

    /** A form POST to the stand-in; returns the reply's envelope. */
    public static JsonObject post(String path, String token, String... fields) {
        FormBody.Builder form = new FormBody.Builder().add("token", token == null ? "" : token);
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(path, form.build());
    }

    private static JsonObject multipart(String path, String token, int photos, String... fields) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token);
        for (int i = 0; i < fields.length; i += 2) {
            body.addFormDataPart(fields[i], fields[i + 1]);
        }
        for (int i = 0; i < photos; i++) {
            body.addFormDataPart("file", "photo" + i + ".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        return call(path, body.build());
    }

    private static JsonObject call(String path, RequestBody body) {
        Request request = new Request.Builder().url(server().baseUrl() + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** An HTTP GET of a page the stand-in handed out (the payer's part); returns the page. */
    public static String open(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    /** The launcher activity, as the system starts the app. */
    public static ActivityController<? extends Activity> launcher() {
        server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the real login screen and opens the HomeActivity it starts. */
    public static HomeActivity login(String phone) {
        Activity login = launcher().get();
        type(login, R.id.ledt_input_phone, phone);
        type(login, R.id.ledt_input_pas, PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return next(login, HomeActivity.class).get();
    }

    /** Registers, certifies when asked, and logs in a new merchant; returns the home screen. */
    public static HomeActivity loggedIn(boolean certified) {
        String phone = registerAccount();
        if (certified) {
            JsonObject login = post("api/merchant/login.do", null, "phone", phone,
                    "password", MD5Utils.md5Password(PASSWORD));
            certify(login.getAsJsonObject("data").get("token").getAsString());
        }
        return login(phone);
    }

    /** Waits for the activity that `from` starts, then creates it with that intent. */
    public static <T extends Activity> ActivityController<T> next(final Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Idles the main looper until the condition holds (replies arrive on other threads); fails after 15 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Waits until a dialog shows the text, and returns that dialog. */
    public static AlertDialog waitForDialog(final String text) {
        waitUntil("a dialog saying " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && text.equals(String.valueOf(shadowOf(dialog).getMessage()));
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits until the TextView shows the text. */
    public static void waitForText(final View root, final int id, final String text) {
        waitUntil("view text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull("view " + id, view);
        return view.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
