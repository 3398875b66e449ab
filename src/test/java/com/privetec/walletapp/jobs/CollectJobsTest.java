package com.privetec.walletapp.jobs;

import static com.privetec.walletapp.TestSupport.answerPermissions;
import static com.privetec.walletapp.TestSupport.collectUrl;
import static com.privetec.walletapp.TestSupport.find;
import static com.privetec.walletapp.TestSupport.grant;
import static com.privetec.walletapp.TestSupport.idle;
import static com.privetec.walletapp.TestSupport.later;
import static com.privetec.walletapp.TestSupport.loggedIn;
import static com.privetec.walletapp.TestSupport.next;
import static com.privetec.walletapp.TestSupport.open;
import static com.privetec.walletapp.TestSupport.server;
import static com.privetec.walletapp.TestSupport.text;
import static com.privetec.walletapp.TestSupport.type;
import static com.privetec.walletapp.TestSupport.waitForText;
import static com.privetec.walletapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privetec.walletapp.R;
import com.privetec.walletapp.activities.AggregatePaymentActivity;
import com.privetec.walletapp.activities.BillActivity;
import com.privetec.walletapp.activities.HomeActivity;
import com.privetec.walletapp.activities.MerchantSweepActivity;
import com.privetec.walletapp.activities.QRcodeActivity;
import com.privetec.walletapp.activities.QReceivablesActivity;
import com.privetec.walletapp.activities.ScanningFrameActivity;
import com.privetec.walletapp.activities.SuccessfulPaymentActivity;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.zxing.activity.CaptureActivity;
import com.privetec.walletapp.zxing.encoding.EncodingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Collecting by QR code, by scanning the payer's code, the aggregate code and the QR tool: the
 * scanner decodes a camera frame, the paid status shows, one status poll is pending at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    private static final String CAMERA_REFUSED = "请至权限中心打开本应用的相机访问权限";

    /** Amount -> Alipay -> a QR code of the payment page; the payer pays there -> a bill. */
    @Test
    public void qrCodeCollectionShowsThePayPageAndPayingItMakesABill() {
        HomeActivity home = certifiedHome();
        home.findViewById(R.id.linear_payment_to_payment).performClick();
        MerchantSweepActivity sweep = next(home, MerchantSweepActivity.class).get();
        assertFalse("no amount, no confirm", sweep.findViewById(R.id.merchan_button).isEnabled());
        type(sweep, R.id.merchan_moneyedit, "12.50");
        sweep.findViewById(R.id.merchan_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linaer_zfb).performClick();

        QReceivablesActivity qr = next(sweep, QReceivablesActivity.class).get();
        assertEquals("￥12.50", text(qr, R.id.text_money));
        String url = decode((ImageView) qr.findViewById(R.id.image_creter));
        assertTrue(url, url.startsWith(server().baseUrl()));
        assertTrue(open(url).contains("支付成功"));

        home.findViewById(R.id.linear_bill).performClick();
        BillActivity bills = next(home, BillActivity.class).get();
        View root = bills.getWindow().getDecorView();
        waitUntil("the paid bill", () -> find(root, "支付宝用户") != null && find(root, "12.50") != null);
    }

    /**
     * A refused
     * camera is told; then amount -> WeChat -> the scanner reads the payer's code from a preview
     * frame -> the order is paid -> "支付成功".
     */
    @Test
    public void scanToCollectReadsThePayersCodeAndShowsPaid() {
        HomeActivity home = certifiedHome();
        home.findViewById(R.id.home_scan_linear).performClick();
        MerchantSweepActivity sweep = next(home, MerchantSweepActivity.class).get();
        type(sweep, R.id.merchan_moneyedit, "8.8");
        sweep.findViewById(R.id.merchan_button).performClick();
        assertEquals(Manifest.permission.CAMERA, answerPermissions(sweep, false)[0]);
        assertEquals(CAMERA_REFUSED, ShadowToast.getTextOfLatestToast());

        grant(Manifest.permission.CAMERA);
        sweep.findViewById(R.id.merchan_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_wx).performClick();
        CaptureActivity capture = next(sweep, CaptureActivity.class).get();
        assertEquals("1", capture.getIntent().getStringExtra("type"));
        frame(capture, "134567890123456789");

        SuccessfulPaymentActivity paid = next(capture, SuccessfulPaymentActivity.class).get();
        assertEquals("￥ 8.8", text(paid, R.id.money_text));
        waitForText(paid.getWindow().getDecorView(), R.id.pay_status, "支付成功");
    }

    /** The Me tab's 聚合收款码 shows the collection URL the stand-in gives as a QR code. */
    @Test
    public void aggregateCodeShowsTheMerchantsCollectionUrl() {
        HomeActivity home = loggedIn(false);
        home.findViewById(R.id.TabBtnMe).performClick();
        idle();
        home.findViewById(R.id.linear_me_equipment).performClick();
        AggregatePaymentActivity aggregate = next(home, AggregatePaymentActivity.class).get();
        assertEquals("聚合收款码", text(aggregate, R.id.fatory_center_title));
        assertEquals(collectUrl(SPUtils.getInstance().getString("token")),
                decode((ImageView) aggregate.findViewById(R.id.aggregate_code_image)));
    }

    /**
     * No code from empty text; the typed text as a QR code; a scan without
     * "type" skips a frame without a code, returns the text of the next to QRcodeActivity and
     * releases the camera.
     */
    @Test
    public void qrToolDrawsTypedTextAndAScanReturnsItsText() {
        server();
        QRcodeActivity tool = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        tool.findViewById(R.id.cred_qr).performClick();
        assertNull("no code for empty text", ((BitmapDrawable) ((ImageView) tool.findViewById(R.id.qr_image)).getDrawable()).getBitmap());
        type(tool, R.id.qr_edittext, "钱包 QR-25");
        tool.findViewById(R.id.cred_qr).performClick();
        assertEquals("钱包 QR-25", decode((ImageView) tool.findViewById(R.id.qr_image)));

        grant(Manifest.permission.CAMERA);
        tool.findViewById(R.id.qr_btn).performClick();
        ActivityController<CaptureActivity> scanner = next(tool, CaptureActivity.class);
        CaptureActivity capture = scanner.get();
        Camera camera = camera(capture);
        frame(capture, null);
        assertFalse("a frame without a code keeps scanning", capture.isFinishing());
        frame(capture, "https://example.org/q?id=25");
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("https://example.org/q?id=25", result.getStringExtra("qr_scan_result"));
        scanner.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());

        shadowOf(tool).receiveResult(scanner.getIntent(), Activity.RESULT_OK, result);
        assertTrue(ShadowLog.getLogsForTag("ssss").stream().anyMatch(l -> l.msg.equals("qr+https://example.org/q?id=25")));
    }

    /** ScanningFrameActivity asks for the camera and, once granted, opens the scanner for a result. */
    @Test
    public void scanningFrameOpensTheScannerOnceTheCameraIsGranted() {
        server();
        ScanningFrameActivity frame = Robolectric.buildActivity(ScanningFrameActivity.class).setup().get();
        assertEquals("扫描付款", text(frame, R.id.fatory_center_title));
        assertEquals(Manifest.permission.CAMERA, answerPermissions(frame, true)[0]);
        ShadowActivity.IntentForResult scan = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(11002, scan.requestCode);
    }

    /**
     * While the stand-in has no status for the order yet (empty replies), each
     * reply leaves exactly one poll pending instead of adding one.
     */
    @Test
    public void unansweredOrderKeepsOnePollPending() {
        loggedIn(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuccessfulPaymentActivity.class)
                .putExtra("money", "5.00").putExtra("orderId", System.currentTimeMillis() + "1456");
        ActivityController<SuccessfulPaymentActivity> controller = Robolectric.buildActivity(SuccessfulPaymentActivity.class, intent).setup();
        SuccessfulPaymentActivity screen = controller.get();
        for (int i = 0; i < 3; i++) {
            // a running poll re-posts itself 2 s ahead; an empty reply schedules the next 5 s ahead
            waitUntil("an empty reply", () -> pendingPolls().stream().anyMatch(delay -> delay > 3000));
            List<Long> polls = pendingPolls();
            assertEquals("polls pending after reply " + (i + 1) + ": " + polls, 1, polls.size());
            later(5000);
        }
        assertEquals("正在查询支付结果", text(screen, R.id.pay_status));

        // leaving the screen stops the polling
        screen.findViewById(R.id.sing_button).performClick();
        controller.pause().stop().destroy();
        assertEquals("[]", pendingPolls().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** A certified merchant's home screen, once it has fetched the keys that collecting needs. */
    private static HomeActivity certifiedHome() {
        HomeActivity home = loggedIn(true);
        waitUntil("the merchant's keys", () -> !SPUtils.getInstance().getString("private_rsakey").isEmpty());
        return home;
    }

    /** Waits for the ImageView's bitmap and returns the text of the QR code in it. */
    private static String decode(ImageView view) {
        waitUntil("a QR code image", () -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // a code drawn alone: without PURE_BARCODE the reader misses a few in a hundred
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            throw new AssertionError("no QR code in the image", e);
        }
    }

    /** The camera the scanner opened (its preview callback is registered on it). */
    private static Camera camera(CaptureActivity capture) {
        return ReflectionHelpers.getField(capture, "mCamera");
    }

    /**
     * Hands the scanner's camera one NV21 preview frame at its preview size, whose Y plane shows
     * the QR code of text (made by EncodingHandler), or a blank frame for null; then idles.
     */
    private static void frame(CaptureActivity capture, String text) {
        Camera camera = camera(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 0x80);
        if (text != null) {
            int side = Math.min(size.width, size.height);
            Bitmap code = EncodingHandler.createQRCode(text, side, side, null);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    nv21[(top + y) * size.width + left + x] = (byte) Color.red(code.getPixel(x, y));
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        idle();
    }

    /** The status polls of SuccessfulPaymentActivity waiting in the main queue: in how many ms each is due. */
    private static List<Long> pendingPolls() {
        List<Long> delays = new ArrayList<>();
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(SuccessfulPaymentActivity.class.getName() + "$")) {
                    delays.add(m.getWhen() - SystemClock.uptimeMillis());
                }
            }
        }
        return delays;
    }
}
