package com.privetec.walletapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetec.walletapp.activities.HomeActivity;
import com.privetec.walletapp.stub.MerchantServer;
import com.privetec.walletapp.utils.MD5Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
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
 * real login screen, waiting for a reply, reading the screen and its dialogs, and the user's and
 * the system's part (gestures, permissions, photos).
 */
public final class TestSupport {

    public static final String PASSWORD = "abc12345";
    /** The certification steps, in their order. */
    public static final String ENTERPRISE = "api/authenticate/enterpriseAuth.do";
    public static final String LEGAL = "api/authenticate/legalPersonAuth.do";
    public static final String SETTLEMENT = "api/authenticate/settlementAuth.do";
    public static final String STORE = "api/authenticate/storeAuth.do";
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

    /** The login reply's data for the phone (token, merchantNo...), as the app would get it. */
    public static JsonObject session(String phone) {
        return post("api/merchant/login.do", null, "phone", phone, "password", MD5Utils.md5Password(PASSWORD))
                .getAsJsonObject("data");
    }

    /** Submits the four certification steps for the merchant of the token; its status read then reviews them. */
    public static void certify(String token) {
        submit(token, ENTERPRISE, LEGAL, SETTLEMENT, STORE);
        post("api/authenticate/getAuthStatus.do", token);
    }

    /** Submits the certification steps complete: their fields and the photos each needs. */
    public static void submit(String token, String... steps) {
        for (String step : steps) {
            upload(token, step, step.equals(STORE) ? 3 : step.equals(SETTLEMENT) ? 0 : 1);
        }
    }

    /** One certification step as its form uploads it: multipart text fields and `photos` files; returns the reply. */
    public static JsonObject upload(String token, String step, int photos) {
        String[] fields = step.equals(ENTERPRISE) ? new String[]{"enterpriseName", "测试商贸有限公司", "abbreviation", "测试商贸",
                "registerAddr", "北京", "registerNo", "91110000", "businessProject", "零售", "businessAddr", "北京",
                "telephone", "13900000000"}
                : step.equals(LEGAL) ? new String[]{"lpName", "张三", "idCard", "110101199001011234"}
                : step.equals(SETTLEMENT) ? new String[]{"type", "1", "name", "张三", "bankcard", "6222020000000000",
                "bankName", "工商银行", "branchBank", "北京分行", "openCity", "北京"} : new String[0];
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token);
        for (int i = 0; i < fields.length; i += 2) {
            body.addFormDataPart(fields[i], fields[i + 1]);
        }
        for (int i = 0; i < photos; i++) {
            body.addFormDataPart("file", "photo" + i + ".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        return call(step, body.build());
    }

    /** The merchant's collection page; the payer pays on it with ?amount=..&channel=.. */
    public static String collectUrl(String token) {
        return post("api/app/pay/createUrl.do", token).getAsJsonObject("data").get("url").getAsString();
    }

    /** A form POST to the stand-in; returns the reply's envelope. */
    public static JsonObject post(String path, String token, String... fields) {
        FormBody.Builder form = new FormBody.Builder().add("token", token == null ? "" : token);
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(path, form.build());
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
        return signIn(launcher().get(), phone, PASSWORD).get();
    }

    /** Signs in on the given login screen and opens the HomeActivity it starts. */
    public static ActivityController<HomeActivity> signIn(Activity login, String phone, String password) {
        type(login, R.id.ledt_input_phone, phone);
        type(login, R.id.ledt_input_pas, password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return next(login, HomeActivity.class);
    }

    /** Registers, certifies when asked, and logs in a new merchant; returns the home screen. */
    public static HomeActivity loggedIn(boolean certified) {
        String phone = registerAccount();
        if (certified) {
            certify(session(phone).get("token").getAsString());
        }
        return login(phone);
    }

    /**
     * Waits for the activity that `from` starts, then creates it with that intent. Intents without a
     * component (the system's, like a permission request's) are passed over.
     */
    public static <T extends Activity> ActivityController<T> next(final Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                do {
                    started[0] = shadowOf(from).getNextStartedActivity();
                } while (started[0] != null && started[0].getComponent() == null);
                return started[0] != null;
            }
        });
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Idles the main looper until the condition holds (replies arrive on other threads); fails after 30 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                idle();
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

    /** Waits until a shown dialog says the text, and returns it (a later dialog of another screen may lie above it). */
    public static AlertDialog waitForDialog(final String text) {
        final AlertDialog[] found = new AlertDialog[1];
        waitUntil("a dialog saying " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && dialog.isShowing()
                            && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                        found[0] = (AlertDialog) dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits until a shown dialog holds the view, and returns it. */
    public static Dialog dialogWith(final int id) {
        final Dialog[] found = new Dialog[1];
        waitUntil("a dialog with view " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.findViewById(id) != null && dialog.findViewById(id).isShown()) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Clicks the dialog's OK (positive) button. */
    public static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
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

    /** The shown TextView under root with exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        View found = null;
        for (int i = 0; root instanceof ViewGroup && found == null && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** The load-more footer's text while it shows, else "". */
    public static String footer(View list) {
        TextView text = list.findViewById(R.id.widget_state_text);
        return text != null && text.isShown() ? text.getText().toString() : "";
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A finger dragging the view by dy (down if positive) in four moves, then idles. Robolectric draws
     * nothing, so a SwipeRefreshLayout's spinner animation, whose end calls its listener, never ends:
     * there the listener is called in its place, and the 2 s the screens' listeners wait pass.
     */
    public static void pull(View view, int dy) {
        idle();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, x, y + dy * Math.min(i, 4) / 4f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        if (view instanceof SwipeRefreshLayout) {
            assertTrue("the pull starts a refresh", ((SwipeRefreshLayout) view).isRefreshing());
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(view, "mListener").onRefresh();
            later(2000);
        }
        idle();
    }

    /** Scrolls up a little, then down to the last row, as a finger would. */
    public static void scrollToEnd(AbsListView list) {
        for (int i = -3; i < 20; i++) {
            list.scrollListBy(i < 0 ? -200 : 400);
            idle();
        }
    }

    /** The user allows these permissions beforehand. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Answers the screen's pending permission request as the system's permission screen does after
     * the user's choice; returns the permissions asked for.
     */
    public static String[] answerPermissions(Activity screen, boolean allow) {
        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.intent.getAction());
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            grant(names);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        idle();
        return names;
    }

    /** A photo (JPEG) written where the camera or the gallery would keep it. */
    public static File photo(File file) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(file.toString(), e);
        }
        return file;
    }

    /** FileProvider keeps the storage roots it saw first, and each test has storage of its own: forget them. */
    public static void resetFileProvider() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
