/*
 * Robolectric tests that drive the wallet app's Home, Messages and Me tabs and the screens reached
 * from them, against the local HTTP server that TestSupport.server() runs. Each test logs in or
 * builds an activity, clicks views, waits for asynchronous replies with waitUntil, waitForText or
 * waitForDialog, and then checks texts, started intents, dialogs and the requests the server got.
 * setUp starts that server before any activity exists. record() hangs extra contexts on the
 * server's HttpServer; they copy each request body and then pass the exchange on to the server's
 * own handle method. tearDown removes those contexts through the per-test contexts list.
 * KeptCamera is a camera shadow that a single test switches on with @Config, so it can check that
 * a camera it opened was released.
 */
package com.privetec.walletapp.jobs;

import static com.privetec.walletapp.TestSupport.certify;
import static com.privetec.walletapp.TestSupport.clickOk;
import static com.privetec.walletapp.TestSupport.collectUrl;
import static com.privetec.walletapp.TestSupport.dialogWith;
import static com.privetec.walletapp.TestSupport.find;
import static com.privetec.walletapp.TestSupport.footer;
import static com.privetec.walletapp.TestSupport.grant;
import static com.privetec.walletapp.TestSupport.idle;
import static com.privetec.walletapp.TestSupport.later;
import static com.privetec.walletapp.TestSupport.loggedIn;
import static com.privetec.walletapp.TestSupport.login;
import static com.privetec.walletapp.TestSupport.next;
import static com.privetec.walletapp.TestSupport.open;
import static com.privetec.walletapp.TestSupport.photo;
import static com.privetec.walletapp.TestSupport.pull;
import static com.privetec.walletapp.TestSupport.registerAccount;
import static com.privetec.walletapp.TestSupport.resetFileProvider;
import static com.privetec.walletapp.TestSupport.scrollToEnd;
import static com.privetec.walletapp.TestSupport.server;
import static com.privetec.walletapp.TestSupport.session;
import static com.privetec.walletapp.TestSupport.text;
import static com.privetec.walletapp.TestSupport.type;
import static com.privetec.walletapp.TestSupport.waitForDialog;
import static com.privetec.walletapp.TestSupport.waitForText;
import static com.privetec.walletapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.privetec.walletapp.R;
import com.privetec.walletapp.TestSupport;
import com.privetec.walletapp.activities.*;
import com.privetec.walletapp.fragments.*;
import com.privetec.walletapp.utils.SPUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Home, Messages and Me tabs, About, the help centre and feedback, the web screens, and the
 * screens nothing opens (FragmentFactory).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The dialog text an uncertified merchant gets, once after login and again on each payment
     * tile; the uncertified test waits for it several times.
     */
    private static final String NOT_CERTIFIED = "尚未通过商户认证，请认证成功之后再试";
    /**
     * Paths that record() registered during this test. JUnit makes a new instance for each test,
     * so the list starts empty, and tearDown uses it to undo exactly this test's contexts.
     */
    private final List<String> contexts = new ArrayList<>();

    @Before
    public void setUp() {
        server(); // before any presenter: ApiRetrofit reads walletapp.server once
        resetFileProvider();
    }

    @After
    public void tearDown() {
        // The HttpServer outlives the test, so every recorded path is removed here. Otherwise a
        // later test's requests would still pass through this test's recorder, and createContext
        // for the same path would throw, since HttpServer rejects duplicate paths.
        contexts.forEach(http()::removeContext);
    }

    /**
     * One collection of 12.34 is made before login and one of 0.66 before a pull-to-refresh, so
     * the counter goes from 1 to 2 and the total from 12.34 to 12.34 + 0.66 = 13.00.
     */
    @Test
    public void homeTabShowsTodaysTakingsBannersNoticeFetchesKeysAndRefreshes() {
        String phone = registerAccount();
        String token = session(phone).get("token").getAsString();
        certify(token);
        String collect = collectUrl(token);
        // Paying through the merchant's collect URL before login means the home tab's first fetch
        // already sees one payment.
        open(collect + "?amount=12.34&channel=1");
        // Recording starts before login, so asked.get(0) is the first data-analysis request that
        // the home tab sends.
        List<String> asked = record("api/app/getDataAnalyse.do");
        HomeActivity home = login(phone);
        View root = home.getWindow().getDecorView();

        waitForText(root, R.id.number_text, "1");
        assertEquals("12.34", text(root, R.id.jy_money));
        LocalDate today = LocalDate.now();
        // today's figures are asked for the day (1), not the month (2)
        assertTrue(asked.get(0), asked.get(0).contains("timeStatus=1&billTime="
                + today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + "&"));
        // The phone is shown masked: the first three digits, four stars, then everything from
        // index 7, so an 11-digit 13800001111 shows as 138****1111.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(root, R.id.home_text_phone));
        // The keys come from a request made after login, so the test waits for them instead of
        // reading them at once.
        waitUntil("the keys", () -> !SPUtils.getInstance().getString("private_rsakey").isEmpty());
        assertFalse(SPUtils.getInstance().getString("public_rsakey").isEmpty());
        // The stored pay_address must be the last path segment of the collect URL that the server
        // gave before login.
        assertTrue(collect.endsWith("/" + SPUtils.getInstance().getString("pay_address")));

        // The banner view's first child is its ViewPager; its adapter holds three pages, and
        // clicking child 1 opens the page banner/2.html.
        ViewPager banner = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner_normal)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(1).performClick();
        assertPage(next(home, AppH5Activity.class).get(), "banner/2.html", "T+1 结算，次日到账");
        // Picasso hands its loads over in batches 200 ms apart, by the clock that Robolectric moves
        waitUntil("the notice image", () -> {
            later(200);
            return ((ImageView) root.findViewById(R.id.image_rm)).getDrawable() != null;
        });
        root.findViewById(R.id.image_rm).performClick();
        assertPage(next(home, AppH5Activity.class).get(), "banner/4.html", "人民银行");

        // A second payment on channel 2, made while the screen is open, shows up only after the
        // pull-to-refresh below.
        open(collect + "?amount=0.66&channel=2");
        pull(root.findViewById(R.id.pullTo_refreshLayout), 600);
        waitForText(root, R.id.number_text, "2");
        assertEquals("13.00", text(root, R.id.jy_money));

        // a refresh with a revoked token returns to login and closes the home screen
        TestSupport.post("api/merchant/logout.do", SPUtils.getInstance().getString("token"));
        later(1000); // the last refresh's head goes back
        pull(root.findViewById(R.id.pullTo_refreshLayout), 600);
        // Confirming the expired-token dialog leads to LoginActivity; next() checks that it
        // started.
        clickOk(waitForDialog("token已过期，请重新登录"));
        next(home, LoginActivity.class);
        assertTrue("the home screen closes", home.isFinishing());
    }

    @Test
    public void uncertifiedMerchantIsSentToCertificationAndCannotOpenThePaymentTiles() {
        HomeActivity home = loggedIn(false);
        // The dialog shown on login is dismissed with its negative button, so the tile clicks
        // below start from a screen with no dialog open.
        waitForDialog(NOT_CERTIFIED).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        for (int tile : new int[]{R.id.home_scan_linear, R.id.linear_payment_to_payment}) {
            home.findViewById(tile).performClick();
            waitForDialog(NOT_CERTIFIED).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // With the negative button no activity starts; getNextStartedActivity returns null
            // when nothing was started.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        home.findViewById(R.id.home_scan_linear).performClick();
        clickOk(waitForDialog(NOT_CERTIFIED));
        // Only the positive button of the same dialog leads to certification.
        assertStarted(home, MerchantCAActivity.class);
        // An uncertified merchant never gets the keys, unlike certifiedHome in the collecting
        // tests, so the stored private key stays empty.
        assertEquals("", SPUtils.getInstance().getString("private_rsakey"));

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh shows the offline dialog, which the next lines wait
        // for.
        shadowOf(network).setActiveNetworkInfo(null);
        pull(home.findViewById(R.id.pullTo_refreshLayout), 600);
        waitForDialog("当前网络不可用\n请检查你的网络设置");
    }

    @Test
    public void messagesTabListsTheDayOpensTheTappedMessageAndRefreshes() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone used by touch: no selection
        HomeActivity home = loggedIn(true); // registration and four review results: five messages today
        View tab = tab(home, R.id.TabBtnTow, MessageFragment.class);
        ExpandableListView list = tab.findViewById(R.id.message_list);
        // The adapter is set asynchronously, so the wait checks both that it exists and that group
        // 0 holds all five messages.
        waitUntil("the messages", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(0) == 5);
        // All five messages fall on the same day, so they form one group whose header is today's
        // date.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertNotNull(find(list, LocalDate.now().toString()));
        assertNotNull(find(list, "注册成功"));

        // the second message of the day group opens that message, not group 1's
        find(list, "结算信息审核通过").performClick();
        AppH5Activity page = next(home, AppH5Activity.class).get();
        // assertPage returns the loaded URL, and open() fetches it from the server to check the
        // message body itself.
        String url = assertPage(page, "message/", "结算信息审核通过");
        assertTrue(open(url).contains("您提交的结算信息资料已审核通过。"));

        // Collecting 1.00 makes the server add a sixth message to today's group, which only a
        // refresh brings in.
        open(collectUrl(SPUtils.getInstance().getString("token")) + "?amount=1.00&channel=1");
        pull(tab.findViewById(R.id.swipeRefresh), 600);
        waitUntil("the new message", () -> find(list, "收款到账 ￥1.00") != null);
        assertEquals(6, list.getExpandableListAdapter().getChildrenCount(0));
        // The refresh indicator must be cleared once the reply has arrived.
        assertFalse(((SwipeRefreshLayout) tab.findViewById(R.id.swipeRefresh)).isRefreshing());

        // load more with fewer than 15 day groups: marked complete at once, no page 2 asked for
        List<String> asked = record("api/massage/getAll.do");
        scrollToEnd(list);
        // This confirms the list really scrolled to its last row; without that, load-more would
        // not fire, and the empty request list below would prove nothing.
        assertTrue("at the end", list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() == list.getCount() - 1);
        // Two seconds of clock time let any load-more request run before the footer and recorder
        // are checked.
        later(2000);
        assertEquals("", footer(list));
        assertEquals("[]", asked.toString());
    }

    @Test
    public void meTabShowsTheMerchantAndOpensEachEntry() {
        String phone = registerAccount();
        JsonObject session = session(phone);
        certify(session.get("token").getAsString());
        HomeActivity home = login(phone);
        // The Me tab's 已认证 label depends on this stored status, which arrives after login.
        waitUntil("the status", () -> SPUtils.getInstance().getInt("is_examine_home") == 1);
        View me = tab(home, R.id.TabBtnMe, MeFragment.class);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(me, R.id.me_phone));
        assertEquals("测试商贸", text(me, R.id.store_name));
        assertEquals("已认证", text(me, R.id.add_text_auth));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so their
        // order must match.
        int[] rows = {R.id.linear_account_balance, R.id.layout_authentication, R.id.linear_contract_info,
                R.id.linear_me_equipment, R.id.linear_customer_service, R.id.linear_about_us, R.id.layout_setting};
        Class<?>[] screens = {AccountBalanceActivity.class, MerchantCAActivity.class, BalancePaymentsActivity.class,
                AggregatePaymentActivity.class, HelpCenterActivity.class, AboutAsActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            // assertStarted consumes the next started intent, so each click is checked on its own
            // and a missing start fails at that row.
            assertStarted(home, screens[i]);
        }
        me.findViewById(R.id.me_preson_image).performClick();
        Activity info = next(home, HeadAmendActivity.class).get();
        assertEquals("测试商贸", text(info, R.id.head_name_text));
        // The info screen shows the store name and the merchantNo from the login session.
        assertEquals(session.get("merchantNo").getAsString(), text(info, R.id.head_name_card_text));

        // recreated (as after a process restore), it keeps one fragment per tab, the home tab showing
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
        tab(again.get(), R.id.TabBtnMe, MeFragment.class);
        // After recreation the fragment manager holds exactly the two tabs that were shown, home
        // and Me: home first and visible, Me hidden.
        List<Fragment> tabs = again.recreate().get().getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        assertTrue(tabs.get(0) instanceof HomeFragment && !tabs.get(0).isHidden() && tabs.get(1).isHidden());
    }

    @Test
    public void aboutChecksTheVersionHandsTheUpdateToDownloadManagerAndOpensItsPages() {
        HomeActivity home = loggedIn(false);
        tab(home, R.id.TabBtnMe, MeFragment.class).findViewById(R.id.linear_about_us).performClick();
        AboutAsActivity about = next(home, AboutAsActivity.class).get();
        // The installed version shows as V1.0, and the server offers V1.1 in the prompt below.
        assertEquals("V1.0", text(about, R.id.android_version));
        about.findViewById(R.id.abuout_us_name).performClick();
        assertPage(next(about, AppH5Activity.class).get(), "appProducts.html", "TZpay产品介绍");
        about.findViewById(R.id.abuout_us_prviter).performClick();
        assertPage(next(about, AppH5Activity.class).get(), "privacyPolicy.html", "用户隐私政策");

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        about.findViewById(R.id.abuout_us_version).performClick();
        // dialogWith finds the open dialog that contains the given view, here the update prompt's
        // text.
        Dialog prompt = dialogWith(R.id.tvm_context);
        assertEquals("发现新版本 V1.1，是否立即更新？", text(prompt.getWindow().getDecorView(), R.id.tvm_context));
        prompt.findViewById(R.id.bt_yesSend).performClick();
        idle();
        assertFalse(prompt.isShowing());
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming hands exactly one request to DownloadManager, for the 1.1 apk under the
        // server's base URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server().baseUrl() + "download/walletapp-1.1.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void helpCentreOpensItsPagesAndFeedbackWithTextPhoneAndPhotoIsSubmitted() {
        HomeActivity home = loggedIn(false);
        home.findViewById(R.id.linear_customer_service).performClick();
        HelpCenterActivity help = next(home, HelpCenterActivity.class).get();
        assertEquals("帮助中心", text(help, R.id.fatory_center_title));
        // links and pages are parallel arrays, and each page opens under the help centre's title.
        int[] links = {R.id.scan_qr, R.id.shou_kuan, R.id.forget_password};
        String[] pages = {"richScan.html", "exclusiveQRC.html", "forgetPwd.html"};
        for (int i = 0; i < links.length; i++) {
            help.findViewById(links[i]).performClick();
            assertPage(next(help, AppH5Activity.class).get(), pages[i], "帮助中心");
        }

        help.findViewById(R.id.Opinion_image).performClick();
        OpinionActivity opinion = next(help, OpinionActivity.class).get();
        // Submitting with no text shows the empty-content dialog instead of sending anything.
        opinion.findViewById(R.id.opinion_button).performClick();
        clickOk(waitForDialog("不能提交内容为空"));

        type(opinion, R.id.et_opinion, "收款到账太慢");
        type(opinion, R.id.edt_right, "13800001111");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String name : new String[]{"first.png", "photo.png"}) { // the photo picked again replaces the first
            opinion.findViewById(R.id.camera_images).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_set_head_popmenu_electPhoto).performClick();
            Intent pick = shadowOf(opinion).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            File photo = photo(new File(opinion.getExternalFilesDir(null), name));
            // The picker's result carries a file Uri to a test photo; the image view must then
            // show it.
            shadowOf(opinion).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            assertNotNull(((ImageView) opinion.findViewById(R.id.camera_images)).getDrawable());
        }

        // Recording starts just before the submit, so sent.get(0) is that submission's body.
        List<String> sent = record("api/app/addOpinion.do");
        opinion.findViewById(R.id.opinion_button).performClick();
        next(opinion, HomeActivity.class);
        assertEquals("提交成功,我们会采取你的宝贵建议", ShadowToast.getTextOfLatestToast());
        String body = sent.get(0);
        assertTrue(body.contains("收款到账太慢") && body.contains("13800001111"));
        // split with limit -1 keeps trailing empty parts, so the number of parts minus one counts
        // every "filename=": one part in the body gives 2 - 1 = 1. This shows the replaced first
        // photo is not sent as well.
        assertEquals("one photo", 1, body.split("filename=", -1).length - 1);

        // a refused submission (a revoked token) says why and stays
        OpinionActivity refused = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        type(refused, R.id.et_opinion, "收款到账太慢");
        TestSupport.post("api/merchant/logout.do", SPUtils.getInstance().getString("token"));
        refused.findViewById(R.id.opinion_button).performClick();
        waitForDialog("token已过期，请重新登录");
        assertFalse(refused.isFinishing());
    }

    @Test
    @Config(shadows = KeptCamera.class)
    public void feedbackPhotoSheetReleasesTheProbedCameraAndItsCancelCloses() {
        // opened is static and shared by every test that uses KeptCamera, so it is cleared before
        // this test counts cameras.
        KeptCamera.opened.clear();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        opinion.findViewById(R.id.camera_images).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bt_set_head_popmenu_photograph).performClick();
        // Taking a photo starts an image-capture activity for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(opinion).getNextStartedActivityForResult().intent.getAction());
        assertEquals(1, KeptCamera.opened.size());
        // The one camera the screen opened must have been released by then.
        assertTrue("the camera app can't have the camera", shadowOf(KeptCamera.opened.get(0)).isReleased());
        assertFalse(sheet.isShowing());

        // before Android 7, a camera result without a data Uri keeps the preset output
        Drawable placeholder = ((ImageView) opinion.findViewById(R.id.camera_images)).getDrawable();
        // cameraPhoto() is called directly to start a second capture. Its EXTRA_OUTPUT Uri is the
        // file that photo() writes, and the result carries an empty Intent.
        opinion.cameraPhoto();
        Intent shot = shadowOf(opinion).getNextStartedActivityForResult().intent;
        photo(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(opinion).receiveResult(shot, Activity.RESULT_OK, new Intent());
        // The image view's drawable must change from the placeholder to the captured file.
        assertNotSame(placeholder, ((ImageView) opinion.findViewById(R.id.camera_images)).getDrawable());

        opinion.findViewById(R.id.camera_images).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // Clicking the image reopens the sheet, so the cancel check runs on a sheet that is
        // showing.
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.bt_set_head_popmenu_exit).performClick();
        assertFalse("cancel closes the sheet", sheet.isShowing());
    }

    @Test
    public void webScreensLoadTheGivenUrlUnderTheGivenTitle() {
        String url = server().baseUrl() + "banner/3.html";
        // Both web screens take the same url and title extras and must show them the same way.
        for (Class<? extends Activity> type : new Class[]{AppH5Activity.class, H5Activity.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("url", url).putExtra("title", "聚合收款码上线");
            assertPage(Robolectric.buildActivity(type, intent).setup().get(), url, "聚合收款码上线");
        }
    }

    @Test
    public void unopenedScreensOpenFromTheirIntentAndTheFactoryGivesEachTab() throws Exception {
        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        assertEquals("实名认证", text(auth, R.id.fatory_center_title));
        auth.findViewById(R.id.factory_back).performClick();
        // The back control of the title bar finishes the screen.
        assertTrue(auth.isFinishing());
        Activity realName = Robolectric.buildActivity(RealnameAuthenActivity.class).setup().get();
        assertNotNull(find(realName.getWindow().getDecorView(), "实名认证"));

        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loggedIn(false); // its upload needs the session's token
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        // Recording starts before the first photo, so sent.get(0) is the first upload and
        // sent.get(1) the second.
        List<String> sent = record("api/v1/files/uploadFile.do");
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs(); // the camera's folder
        upload.findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result points at this file in the camera's folder, written by photo(); the name
        // ".png" is used as it stands.
        File shot = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/.png");
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(shot))));
        assertNotNull(((ImageView) upload.findViewById(R.id.image_take_photo)).getDrawable());
        // The upload runs asynchronously, so the test waits until the recorder has a body.
        waitUntil("the upload", () -> !sent.isEmpty());
        assertTrue(sent.get(0).contains("filename="));
        // a result without a data Uri keeps the prepared one, the upload sends that
        // photo alone, and a refused upload (a revoked token) says why
        TestSupport.post("api/merchant/logout.do", SPUtils.getInstance().getString("token"));
        // The second capture starts after the token is revoked, so its upload gets the
        // expired-token reply.
        upload.findViewById(R.id.take_photo).performClick();
        camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        byte[] jpeg = Files.readAllBytes(photo(shot).toPath());
        // the camera's file is read through the FileProvider Uri: from memory, as Robolectric on Java 17 can't close it
        shadowOf(upload.getContentResolver()).registerInputStreamSupplier(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                () -> new ByteArrayInputStream(jpeg));
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitForDialog("token已过期，请重新登录");
        // The refused upload still sent exactly one file part.
        assertEquals(1, sent.get(1).split("filename=", -1).length - 1);

        String[] tags = {"tab_home", "tab_activity", "tab_tow", "tab_me", "tab_none"};
        // tabs lines up with tags; an unknown tag such as tab_none must give null, and every other
        // tag must give a fragment of its class.
        Class<?>[] tabs = {HomeFragment.class, ActivityFragment.class, MessageFragment.class, MeFragment.class, null};
        for (int i = 0; i < tags.length; i++) {
            Fragment fragment = FragmentFactory.getFragmentByTag(tags[i]);
            assertEquals(tags[i], tabs[i], fragment == null ? null : fragment.getClass());
        }
    }

    // helpers

    /** Clicks a tab of the home screen and returns the view of the fragment it shows. */
    private static View tab(HomeActivity home, int tab, Class<? extends Fragment> type) {
        // The tab click commits its fragment change later, so idle() runs it before the fragments
        // are searched. The first fragment of the given type is returned, and the helper fails if
        // there is none.
        home.findViewById(tab).performClick();
        idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void assertStarted(Activity from, Class<?> type) {
        // Any pending start is run first. A null intent compares as null, so the failure shows the
        // expected class instead of a NullPointerException.
        idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started == null ? null : started.getComponent().getClassName());
    }

    /** Checks a web screen's title and that its WebView loaded its "url" (containing urlPart). */
    private static String assertPage(Activity page, String urlPart, String title) {
        assertEquals(title, text(page, R.id.fatory_center_title));
        // The WebView must have loaded exactly the URL passed in the "url" extra, and that URL
        // must contain urlPart.
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(page.getIntent().getStringExtra("url"), url);
        assertTrue(url, url.contains(urlPart));
        return url;
    }

    private static HttpServer http() {
        // Reflection reads the server object's private HttpServer, so contexts can be added to it
        // and removed again.
        return ReflectionHelpers.getField(server(), "http");
    }

    /** The bodies the stand-in receives on the path from now on (a context on its HttpServer hands them on). */
    private List<String> record(String path) {
        // HttpServer runs the handler on its own thread while the test reads on the main thread,
        // so the list must be safe to share between threads.
        List<String> bodies = new CopyOnWriteArrayList<>();
        http().createContext("/" + path, exchange -> {
            // The body is read in full to record it. setStreams then swaps in a new stream over
            // the same bytes, so the server's handle reads a body that has not been consumed. The
            // null output stream leaves the reply stream unchanged.
            byte[] body = exchange.getRequestBody().readAllBytes();
            bodies.add(new String(body, StandardCharsets.UTF_8));
            exchange.setStreams(new ByteArrayInputStream(body), null);
            ReflectionHelpers.callInstanceMethod(server(), "handle", ClassParameter.from(HttpExchange.class, exchange));
        });
        // The path is kept so that tearDown can remove this context.
        contexts.add("/" + path);
        return bodies;
    }

    /** Robolectric's camera, keeping the cameras opened so a test can see whether they were released. */
    @Implements(Camera.class)
    public static class KeptCamera extends ShadowCamera {
        /**
         * Filled by open() below across the whole run; the test that uses this shadow clears it
         * first.
         */
        static final List<Camera> opened = new ArrayList<>();

        @Implementation
        protected static Camera open(int cameraId) {
            // Opening goes through ShadowCamera, so the camera behaves as under Robolectric's
            // default shadow; it is only also kept in the list.
            Camera camera = ShadowCamera.open(cameraId);
            opened.add(camera);
            return camera;
        }
    }
}
