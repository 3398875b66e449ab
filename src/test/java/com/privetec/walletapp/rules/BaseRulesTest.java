package com.privetec.walletapp.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.privetec.walletapp.R;
import com.privetec.walletapp.TestSupport;
import com.privetec.walletapp.activities.SettlementActivity;
import com.privetec.walletapp.activities.StoreInfomationActivity;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.fragments.PrivateSettlementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The base MVP rules every screen rests on: reply routing, lifecycle order, permission hand-on. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    /** A failing code reaches showError once with the server's text (LoginPresenter also passes onError on). */
    @Test
    public void failingCodeGivesOnePromptWithTheServersText() {
        String phone = TestSupport.registerAccount();
        Activity login = TestSupport.launcher().get();
        TestSupport.type(login, R.id.ledt_input_phone, phone);
        TestSupport.type(login, R.id.ledt_input_pas, "wrong999");
        login.findViewById(R.id.email_sign_in_button).performClick();
        TestSupport.waitForDialog("密码错误");
        TestSupport.idle();
        assertEquals("[密码错误]", prompts().toString());
        assertFalse(loadingShows());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Success (data "" too) reaches onSuccess; network, HTTP and parse failures reach onError(String) readably, without a prompt. */
    @Test
    public void observerRoutesSuccessAndFailures() {
        Activity screen = TestSupport.launcher().get();
        BaseView view = (BaseView) screen;
        BaseModel empty = new Gson().fromJson("{\"code\":200,\"msg\":\"成功\",\"data\":\"\"}", BaseModel.class);
        assertEquals("success ", route(view, Observable.just(empty)));
        assertEquals("error 网络连接失败，请检查网络",
                route(view, Observable.<BaseModel>error(new ConnectException("Failed to connect to /127.0.0.1"))));
        assertEquals("error 服务器异常（502）", route(view,
                Observable.<BaseModel>error(new HttpException(Response.error(502, ResponseBody.create(null, ""))))));
        assertEquals("error 数据解析错误",
                route(view, Observable.<BaseModel>error(new JsonSyntaxException("Expected BEGIN_OBJECT"))));
        assertEquals("[]", prompts().toString());
    }

    /** initView, setListener, then initData: the login screen's remembered credentials leave its button enabled. */
    @Test
    public void lifecycleOrderKeepsRememberedLoginEnabled() {
        RuntimeEnvironment.getApplication().getSharedPreferences("status_info", Context.MODE_PRIVATE).edit()
                .putString("keyyes", "yes").putString("userNameText", "13900000001")
                .putString("passwordText", TestSupport.PASSWORD).commit();
        Activity login = TestSupport.launcher().get();
        assertEquals("13900000001", TestSupport.text(login, R.id.ledt_input_phone));
        assertTrue(login.findViewById(R.id.email_sign_in_button).isEnabled());
    }

    /**
     * BaseActivity hands results to PermissionsManager (a denial runs nothing and drops the action, a grant
     * runs the pending one once) and to EasyPermissions (the @AfterPermissionGranted method runs again).
     */
    @Test
    public void activityHandsPermissionResultsToBothCallbacks() {
        TestSupport.server(); // before any screen's presenter makes the API client
        StoreInfomationActivity screen = Robolectric.buildActivity(StoreInfomationActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        chooseAlbum(screen, R.id.image_one);
        TestSupport.answerPermissions(screen, false);
        assertNull(shadow.getNextStartedActivityForResult());
        chooseAlbum(screen, R.id.image_one);
        TestSupport.answerPermissions(screen, true);
        IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        assertEquals(StoreInfomationActivity.PHOTO_REQUEST_ONE, album.requestCode);
        assertNull(shadow.getNextStartedActivityForResult());

        screen.cameraPhoto(); // the camera button's path before Android 7
        assertEquals(StoreInfomationActivity.INTENT_CAMERA, shadow.getLastRequestedPermission().requestCode);
        TestSupport.answerPermissions(screen, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    /** PrivateSettlementFragment asks on itself: the results reach its own PermissionsResultAction and @AfterPermissionGranted method. */
    @Test
    public void fragmentHandsPermissionResultsToItsOwnCallbacks() {
        TestSupport.server(); // before any screen's presenter makes the API client
        SettlementActivity host = Robolectric.buildActivity(SettlementActivity.class).setup().get();
        PrivateSettlementFragment form = (PrivateSettlementFragment)
                host.getSupportFragmentManager().findFragmentById(R.id.frame_radio_button);
        chooseAlbum(host, R.id.bank_image);
        TestSupport.answerPermissions(host, true);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivityForResult().intent.getAction());

        form.cameraPhoto();
        TestSupport.answerPermissions(host, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
    }

    /** Taps the photo view, then "from album" in the sheet that slides up. */
    private static void chooseAlbum(Activity screen, int photo) {
        screen.findViewById(photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_set_head_popmenu_electPhoto).performClick();
        TestSupport.idle();
    }

    /** Runs the observable through the presenter as a screen's call does; returns what the observer got. */
    private static String route(BaseView view, Observable<BaseModel> reply) {
        final List<String> got = new ArrayList<>();
        new BasePresenter<>(view).addDisposable(reply, new BaseObserver<BaseModel>(view) {
            @Override
            public void onSuccess(BaseModel model) {
                got.add("success " + model.getData());
            }

            @Override
            public void onError(String msg) {
                got.add("error " + msg);
            }
        });
        TestSupport.waitUntil("the observer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty() && !loadingShows();
            }
        });
        assertEquals(1, got.size());
        return got.get(0);
    }

    /** The messages of the prompts shown so far (the loading dialog aside). */
    private static List<String> prompts() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    private static boolean loadingShows() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof ProgressDialog && latest.isShowing();
    }
}
