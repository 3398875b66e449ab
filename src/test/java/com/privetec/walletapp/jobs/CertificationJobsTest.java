/*
 * Exercises merchant certification under Robolectric. MerchantCAActivity lists four steps
 * (enterprise, legal person, settlement and store), each gated on the ones before it, and each row
 * opens a form that takes text through fill and photos through a picker sheet. Tests seed an
 * account with some steps already submitted, log in, open the status screen and wait until its
 * four labels appear. A form's submit is first made to fail by swapping the stored token and then
 * succeeds; the status screen is reopened once the server reports that step certified. Photo
 * helpers click a slot, pick gallery or camera on the latest dialog, write a picture file, deliver
 * the result and check that the slot's drawable changed.
 */
package com.privetec.walletapp.jobs;

import static com.privetec.walletapp.TestSupport.ENTERPRISE;
import static com.privetec.walletapp.TestSupport.LEGAL;
import static com.privetec.walletapp.TestSupport.SETTLEMENT;
import static com.privetec.walletapp.TestSupport.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.TestSupport;
import com.privetec.walletapp.activities.EnterpriseCertificationActivity;
import com.privetec.walletapp.activities.HomeActivity;
import com.privetec.walletapp.activities.LegalPersonActivity;
import com.privetec.walletapp.activities.MerchantCAActivity;
import com.privetec.walletapp.activities.SettlementActivity;
import com.privetec.walletapp.activities.StoreInfomationActivity;
import com.privetec.walletapp.activities.SubmitSuccessActivity;
import com.privetec.walletapp.api.ApiRetrofitImage;
import com.privetec.walletapp.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The certification status screen and its four forms, with photos from the gallery and the camera. */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {

    /**
     * Indexed by tap and openRow: 0 is enterprise, 1 legal person, 2 settlement (clearing) and 3
     * store. The order must match the steps' gating order.
     */
    private static final int[] ROWS = {R.id.layout_enterprise_certification, R.id.layout_legal_person_certification,
            R.id.layout_clearing_information, R.id.layout_store_information};
    /**
     * Numbers each gallery file so every pick writes a distinct file. JUnit builds a new instance
     * for each test, so the count restarts at zero.
     */
    private int photos;

    @Before
    public void grantStorageAndCamera() {
        TestSupport.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        TestSupport.resetFileProvider();
    }

    @Test
    public void newMerchantSeesFourUncertifiedStepsGatedInOrder() {
        MerchantCAActivity status = statusScreen(registerAccountWith());
        assertEquals("认证", TestSupport.text(status, R.id.fatory_center_title));
        // The labels read in row order, all uncertified, and the uncertified enterprise label is
        // red (#ff2424).
        assertEquals("未认证 未认证 未认证 未认证", statuses(status));
        assertEquals(Color.parseColor("#ff2424"), ((TextView) status.findViewById(R.id.text_enterprise)).getCurrentTextColor());
        // Each locked row names every unfinished earlier step, comma-separated. Row 1 names one
        // step, and row 3 names all three.
        tap(status, 1);
        TestSupport.waitForDialog("请先完成企业认证");
        tap(status, 2);
        TestSupport.waitForDialog("请先完成企业认证,法人认证");
        tap(status, 3);
        TestSupport.waitForDialog("请先完成企业认证,法人认证,结算信息");
        assertFalse(status.isFinishing());
        openRow(status, 0, EnterpriseCertificationActivity.class);
        // Opening a form finishes the status screen, whereas the gating dialogs left it open.
        assertTrue(status.isFinishing());
    }

    @Test
    public void enterpriseFormSubmitsFieldsAndPhotosThenStatusShowsCertified() {
        Activity form = openRow(statusScreen(registerAccountWith()), 0, EnterpriseCertificationActivity.class);
        assertEquals("企业认证", TestSupport.text(form, R.id.fatory_center_title));
        fillEnterprise(form);
        // Valid fields but no photos: the submit only prompts for pictures.
        click(form, R.id.enterprise_certification_button);
        TestSupport.clickOk(TestSupport.waitForDialog("请拍需要上传的图片"));
        pickFromGallery(form, R.id.photo_business_license);
        click(form, R.id.enterprise_certification_button);
        TestSupport.waitForDialog("请拍需要上传的图片"); // the opening permit is missing
        pickFromGallery(form, R.id.photo_opening_permit);
        // A first submit refused with a revoked token, then the real one, which leads on to the
        // legal-person form.
        rejected(form, R.id.enterprise_certification_button);
        click(form, R.id.enterprise_certification_button);
        submitted(form, LegalPersonActivity.class);
        assertEquals("已认证 未认证 未认证 未认证", statusesOnceReviewed(form, "enterpriseStatus"));
    }

    @Test
    public void legalPersonFormChecksTheIdNumberThenSubmitsWithPhotos() {
        MerchantCAActivity status = statusScreen(registerAccountWith(ENTERPRISE));
        tap(status, 2);
        TestSupport.waitForDialog("请先完成企业认证,法人认证");
        Activity form = openRow(status, 1, LegalPersonActivity.class);
        // The button stays disabled until the form's fields are filled.
        assertFalse(form.findViewById(R.id.legal_person_button).isEnabled());
        fill(form, R.id.legal_name, "张三");
        // A 17-character ID is refused; the 18-character one ending in X is accepted below.
        fill(form, R.id.legal_id_cade, "11010119900101123");
        click(form, R.id.legal_person_button);
        TestSupport.waitForDialog("法人身份证格式不对");
        fill(form, R.id.legal_id_cade, "11010119900101123X");
        pickFromGallery(form, R.id.legal_person_image_one);
        click(form, R.id.legal_person_button);
        TestSupport.waitForDialog("请完成拍照"); // two photos missing
        pickFromGallery(form, R.id.legal_person_image_tow);
        pickFromGallery(form, R.id.legal_person_image_and);
        rejected(form, R.id.legal_person_button);
        click(form, R.id.legal_person_button);
        submitted(form, SettlementActivity.class);
        assertEquals("已认证 已认证 未认证 未认证", statusesOnceReviewed(form, "legalPersonStatus"));
    }

    @Test
    public void privateSettlementSubmitsTheAccountWithItsCardPhoto() {
        MerchantCAActivity status = statusScreen(registerAccountWith(ENTERPRISE, LEGAL));
        tap(status, 3);
        TestSupport.waitForDialog("请先完成企业认证,法人认证,结算信息");
        // a reply arriving after the screen was left touches nothing
        ActivityController<SettlementActivity> left = Robolectric.buildActivity(SettlementActivity.class).setup();
        // Submits from a settlement screen and then destroys it while the request may still be in
        // flight.
        left.get().findViewById(R.id.private_settletment_button).performClick();
        left.pause().stop().destroy();
        // Reaches the OkHttp client behind ApiRetrofitImage's Retrofit through its private
        // "retrofit" field. Its dispatcher then shows when no call is still running.
        OkHttpClient client = (OkHttpClient) ReflectionHelpers.<Retrofit>getField(ApiRetrofitImage.getInstance(), "retrofit").callFactory();
        TestSupport.waitUntil("the reply", () -> client.dispatcher().runningCallsCount() == 0);
        // idle() runs the callbacks the finished reply posted, which now land on a destroyed
        // screen.
        TestSupport.idle();

        Activity settlement = openRow(status, 2, SettlementActivity.class);
        assertEquals("结算信息", TestSupport.text(settlement, R.id.fatory_center_title));
        fill(settlement, R.id.sett_name, "张三");
        fill(settlement, R.id.private_id_card, "6222020000000000");
        fill(settlement, R.id.private_bank, "工商银行");
        fill(settlement, R.id.private_city, "北京");
        // The button stays disabled until the last field, the branch, is filled.
        assertFalse(settlement.findViewById(R.id.private_settletment_button).isEnabled());
        fill(settlement, R.id.private_bank_branch, "北京分行");
        pickFromGallery(settlement, R.id.bank_image);
        pickFromGallery(settlement, R.id.bank_image); // the card photo picked again replaces the first
        // a submission the server rejects (the token revoked) is not shown as a success
        TestSupport.post("api/merchant/logout.do", SPUtils.getInstance().getString("token"));
        click(settlement, R.id.private_settletment_button);
        TestSupport.waitForDialog("token已过期，请重新登录");
        assertFalse(settlement.isFinishing());
        // Takes a fresh session token for the stored login phone and stores it, so that the
        // resubmit is accepted.
        String token = TestSupport.session(SPUtils.getInstance().getString("login_phone")).get("token").getAsString();
        SPUtils.getInstance().put("token", token);
        click(settlement, R.id.private_settletment_button);
        submitted(settlement, StoreInfomationActivity.class);
        // Reads the server's record for this token and takes entry 2 of its steps array (the
        // settlement step) to count the files it received.
        Object step = ReflectionHelpers.<Object[]>getField(ReflectionHelpers.<Map<String, ?>>getField(TestSupport.server(), "tokens").get(token), "steps")[2];
        assertEquals("one card photo uploaded", 1, (int) ReflectionHelpers.<Integer>getField(step, "files"));
        assertEquals("已认证 已认证 已认证 未认证", statusesOnceReviewed(settlement, "settlementStatus"));
    }

    @Test
    public void publicSettlementIsReachedThroughItsRadioButtonAndSubmits() {
        MerchantCAActivity steps = statusScreen(registerAccountWith(ENTERPRISE, LEGAL));
        tap(steps, 2);
        ActivityController<SettlementActivity> opened = TestSupport.next(steps, SettlementActivity.class);
        // The public form is chosen, and then the activity is recreated with its saved state.
        click(opened.get(), R.id.radiobutton_settlement_tow);
        // recreated (as after a process restore), it keeps its two forms, the public one showing
        SettlementActivity settlement = opened.recreate().get();
        assertEquals(2, settlement.getSupportFragmentManager().getFragments().size());
        // The public form is awaited after recreation, since it may not show on the first frame.
        TestSupport.waitUntil("the public form", () -> settlement.findViewById(R.id.public_settlement_button).isShown());
        assertFalse(settlement.findViewById(R.id.private_settletment_button).isShown());
        fill(settlement, R.id.public_name, "测试商贸有限公司");
        fill(settlement, R.id.public_id_card, "110000000000000001");
        fill(settlement, R.id.public_bank, "建设银行");
        fill(settlement, R.id.public_city, "上海");
        fill(settlement, R.id.public_bank_branch, "上海分行");
        click(settlement, R.id.public_settlement_button);
        Activity store = submitted(settlement, StoreInfomationActivity.class);
        assertEquals("店铺资料", TestSupport.text(store, R.id.fatory_center_title));
        // Going back from the store screen reopens the status screen. Its labels load
        // asynchronously, hence the wait.
        click(store, R.id.factory_back);
        MerchantCAActivity status = TestSupport.next(store, MerchantCAActivity.class).get();
        waitForStatuses(status);
        assertEquals("已认证 已认证 已认证 未认证", statuses(status));
    }

    @Test
    public void storeNeedsThreePhotosThenSubmitsAndCertifiesTheMerchant() {
        MerchantCAActivity status = statusScreen(registerAccountWith(ENTERPRISE, LEGAL, SETTLEMENT));
        tap(status, 3);
        ActivityController<StoreInfomationActivity> screen = TestSupport.next(status, StoreInfomationActivity.class);
        // The camera helper recreates the screen, so the activity is fetched only afterwards;
        // using an instance from before would send the picks to the destroyed one.
        takeWithCamera(screen, R.id.image_tow);
        Activity store = screen.get();
        pickFromGallery(store, R.id.image_one);
        click(store, R.id.store_button);
        TestSupport.waitForDialog("请完成拍照");
        pickFromGallery(store, R.id.image_one); // a slot taken again keeps one path
        pickFromGallery(store, R.id.image_three);
        rejected(store, R.id.store_button);
        click(store, R.id.store_button);
        Activity done = submitted(store, SubmitSuccessActivity.class);
        // The store screen finished on success; the success screen's button leads Home, and the
        // statuses are then reopened from the store screen.
        assertTrue(store.isFinishing());
        click(done, R.id.sucomit_buttons);
        TestSupport.next(done, HomeActivity.class);
        status = openStatus(store, "storeStatus");
        assertEquals("已认证 已认证 已认证 已认证", statuses(status));
        tap(status, 3);
        // Tapping a certified row only says it is already certified.
        TestSupport.waitForDialog("已认证,请勿点击！");
    }

    /** A failed review (3) shows red, still opens the later steps, and reopens its form for a resubmission. */
    @Test
    public void failedEnterpriseReviewReopensItsFormForResubmission() {
        String phone = TestSupport.registerAccount();
        String token = TestSupport.session(phone).get("token").getAsString();
        // The enterprise step is uploaded in a state that reviews as failed, while the other three
        // are submitted complete.
        TestSupport.upload(token, ENTERPRISE, 0);
        TestSupport.submit(token, LEGAL, SETTLEMENT, STORE);
        MerchantCAActivity status = statusScreen(phone);
        assertEquals("审核失败 已认证 已认证 已认证", statuses(status));
        assertEquals(Color.parseColor("#ff2424"), ((TextView) status.findViewById(R.id.text_enterprise)).getCurrentTextColor());
        // Failed is shown red (#ff2424) and certified green (#22B600). A failed earlier step does
        // not lock the later rows, which answer as certified.
        assertEquals(Color.parseColor("#22B600"), ((TextView) status.findViewById(R.id.text_store)).getCurrentTextColor());
        tap(status, 1);
        TestSupport.waitForDialog("已认证,请勿点击！");
        Activity form = openRow(status, 0, EnterpriseCertificationActivity.class);
        fillEnterprise(form);
        pickFromGallery(form, R.id.photo_business_license);
        pickFromGallery(form, R.id.photo_opening_permit);
        click(form, R.id.enterprise_certification_button);
        // With the later steps already certified, a successful submit opens the success screen
        // rather than the next form, and no spinner is left showing.
        submitted(form, SubmitSuccessActivity.class);
        assertFalse(loading());
        assertEquals("已认证 已认证 已认证 已认证", statusesOnceReviewed(form, "enterpriseStatus"));
    }

    /** Below Android 7 the forms' camera writes to a file Uri, and may answer with an intent without data. */
    @Test
    public void olderCameraAnsweringWithoutDataShowsItsPhoto() {
        TestSupport.server(); // before any screen's presenter makes the API client
        takeWithOlderCamera(EnterpriseCertificationActivity.class, R.id.photo_business_license);
        takeWithOlderCamera(LegalPersonActivity.class, R.id.legal_person_image_one);
        takeWithOlderCamera(StoreInfomationActivity.class, R.id.image_one);
        takeWithOlderCamera(SettlementActivity.class, R.id.bank_image);
    }

    // ---------------------------------------------------------------- helpers

    /** A new merchant whose listed steps are already submitted complete (fields and files). */
    private static String registerAccountWith(String... steps) {
        String phone = TestSupport.registerAccount();
        TestSupport.submit(TestSupport.session(phone).get("token").getAsString(), steps);
        return phone;
    }

    /** Logs in through the app and opens the status screen as Home and Me do (no extras); waits for the statuses. */
    private static MerchantCAActivity statusScreen(String phone) {
        HomeActivity home = TestSupport.login(phone);
        // Built with a plain Intent and no extras, as Home and Me start it.
        MerchantCAActivity status = Robolectric.buildActivity(MerchantCAActivity.class,
                new Intent(home, MerchantCAActivity.class)).setup().get();
        waitForStatuses(status);
        return status;
    }

    private static void waitForStatuses(final Activity status) {
        // Waits until the store label, the last row, has text; that is taken to mean the statuses
        // have arrived.
        TestSupport.waitUntil("the four statuses", () -> !TestSupport.text(status, R.id.text_store).isEmpty());
    }

    private static String statuses(Activity status) {
        // Joins the four labels in row order with single spaces, for example "已认证 未认证 未认证 未认证".
        return TestSupport.text(status, R.id.text_enterprise) + " " + TestSupport.text(status, R.id.text_legal_person) + " "
                + TestSupport.text(status, R.id.text_clearing) + " " + TestSupport.text(status, R.id.text_store);
    }

    /**
     * Waits until the stand-in has the upload (its status read reviews it as certified), then opens the
     * status screen again as Home and Me do.
     */
    private static MerchantCAActivity openStatus(Activity from, String step) {
        // Polls getAuthStatus with the current token until data[step] reads 1, then builds a fresh
        // status screen.
        String token = SPUtils.getInstance().getString("token");
        TestSupport.waitUntil("the stand-in certifying " + step, () -> TestSupport.post("api/authenticate/getAuthStatus.do",
                token).getAsJsonObject("data").get(step).getAsInt() == 1);
        MerchantCAActivity status = Robolectric.buildActivity(MerchantCAActivity.class,
                new Intent(from, MerchantCAActivity.class)).setup().get();
        waitForStatuses(status);
        return status;
    }

    /** The upload's reply: the toast, and the next screen the form opens by the cached statuses. */
    private static <T extends Activity> T submitted(Activity form, Class<T> next) {
        // Waits for the next screen first, then reads the latest toast, which the success reply
        // shows.
        T opened = TestSupport.next(form, next).get();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        return opened;
    }

    /** The stand-in refuses the upload (it no longer knows the token): the form says so, stays, and its spinner goes. */
    private static void rejected(Activity form, int submit) {
        // Swaps the stored token for "revoked" for a single click and confirms the expiry dialog.
        // The real token is then restored so the next submit goes through.
        String token = SPUtils.getInstance().getString("token");
        SPUtils.getInstance().put("token", "revoked");
        click(form, submit);
        TestSupport.clickOk(TestSupport.waitForDialog("token已过期，请重新登录"));
        SPUtils.getInstance().put("token", token);
        assertFalse(form.isFinishing());
        // A refused upload starts no activity, leaves the form open and dismisses its progress
        // dialog.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(loading());
    }

    private static boolean loading() {
        // True if any ProgressDialog created in the test is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    private static String statusesOnceReviewed(Activity form, String step) {
        return statuses(openStatus(form, step));
    }

    private static void tap(Activity status, int row) {
        // Maps a row index to its view id through ROWS; indexes outside 0–3 throw.
        click(status, ROWS[row]);
    }

    /** Taps a step's row and opens the form it starts. */
    private static <T extends Activity> T openRow(Activity status, int row, Class<T> form) {
        tap(status, row);
        return TestSupport.next(status, form).get();
    }

    private static void fillEnterprise(Activity form) {
        fill(form, R.id.enterprise_name, "测试商贸有限公司");
        fill(form, R.id.enterprise_name_tow, "测试商贸");
        fill(form, R.id.registered_address, "北京市朝阳区");
        fill(form, R.id.registered_id, "91110000600000000X");
        fill(form, R.id.business_project, "零售");
        fill(form, R.id.business_address, "北京市朝阳区");
        // Every field but the contact number is filled and the button is still off; filling the
        // contact number enables it.
        assertFalse(form.findViewById(R.id.enterprise_certification_button).isEnabled());
        fill(form, R.id.contact_number, "13900000000");
        assertTrue(form.findViewById(R.id.enterprise_certification_button).isEnabled());
    }

    /** Types into the edit box of a form row (BandBankEdit). */
    private static void fill(Activity activity, int row, String text) {
        ((TextView) activity.findViewById(row).findViewById(R.id.edt_right)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs the work the click posted before the test reads the result.
        TestSupport.idle();
    }

    /** The photo sheet's choice, then the request the screen started for a result. */
    private static Intent choose(Activity activity, int slot, int choice) {
        click(activity, slot);
        // The photo sheet is the latest dialog shown, and the choice is one of its buttons.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        TestSupport.idle();
        // Fails unless the choice started an activity for a result. It returns the started intent
        // for delivering the result back.
        assertNotNull("a picker was started for a result", shadowOf(activity).getNextStartedActivityForResult());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The gallery hands back a file:// Uri of a picture, as a file manager does. */
    private void pickFromGallery(Activity activity, int slot) {
        Intent started = choose(activity, slot, R.id.bt_set_head_popmenu_electPhoto);
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        File photo = TestSupport.photo(new File(activity.getCacheDir(), "gallery" + (++photos) + ".jpg"));
        deliver(activity, slot, started, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * The camera writes its picture to the EXTRA_OUTPUT Uri and returns no data. The Uri is the app's
     * FileProvider "external" root (res/xml/file_paths.xml), i.e. external storage. The screen is
     * recreated meanwhile, as when the system ends the app while the camera shows.
     */
    private void takeWithCamera(ActivityController<? extends Activity> screen, int slot) {
        Intent started = choose(screen.get(), slot, R.id.bt_set_head_popmenu_photograph);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        // The output must be a FileProvider Uri under the "external" root. For example,
        // .../external/x.jpg has the path /external/x.jpg, so the picture is written to x.jpg
        // under external storage.
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.privetec.walletapp.fileprovider", output.getAuthority());
        assertEquals("external", output.getPathSegments().get(0));
        TestSupport.photo(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
        // The result, with no data, goes to the recreated activity, so the slot must recover the
        // photo from saved state.
        deliver(screen.recreate().get(), slot, started, null);
    }

    /** The form started on Android 6; its camera writes to the file Uri given and answers with an empty intent. */
    private void takeWithOlderCamera(Class<? extends Activity> form, int slot) {
        Activity activity = Robolectric.buildActivity(form).setup().get();
        // SDK_INT is set to 23 only while the form builds its camera request, and is restored in
        // finally even if choose fails.
        int sdk = Build.VERSION.SDK_INT;
        Intent started;
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            started = choose(activity, slot, R.id.bt_set_head_popmenu_photograph);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk); // Robolectric hands results back by it
        }
        // The request's output is a file Uri here, so its path serves directly as the file to
        // write.
        TestSupport.photo(new File(started.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        deliver(activity, slot, started, new Intent());
    }

    /** Hands the picker's result back; the slot then shows the photo in place of its placeholder. */
    private static void deliver(Activity activity, int slot, Intent started, Intent data) {
        // The drawable is captured before the result is delivered, so a changed drawable proves
        // the slot now shows a photo.
        Drawable placeholder = ((ImageView) activity.findViewById(slot)).getDrawable();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        TestSupport.idle();
        assertNotSame("the photo shows", placeholder, ((ImageView) activity.findViewById(slot)).getDrawable());
    }
}
