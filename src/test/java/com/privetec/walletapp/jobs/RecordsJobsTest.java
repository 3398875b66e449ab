/*
 * Drives the merchant app's records screens under Robolectric against the server reached through
 * TestSupport.post. Each test logs in, creates paid orders with pay, then opens a bills, income,
 * balance, settlement or statistics activity and polls until the expected text appears. Payments
 * usually go out before a screen opens, so its first load already sees them; where a test pays
 * afterwards, it pulls to refresh to prove the reload. Text is checked through shown, which
 * flattens the visible TextViews of a view tree, and rowShowing, which finds a list row by that
 * text. pay needs the token that loggedIn leaves in SPUtils, so it must run after login.
 */
package com.privetec.walletapp.jobs;

import static com.privetec.walletapp.TestSupport.footer;
import static com.privetec.walletapp.TestSupport.idle;
import static com.privetec.walletapp.TestSupport.later;
import static com.privetec.walletapp.TestSupport.next;
import static com.privetec.walletapp.TestSupport.pull;
import static com.privetec.walletapp.TestSupport.scrollToEnd;
import static com.privetec.walletapp.TestSupport.text;
import static com.privetec.walletapp.TestSupport.waitForDialog;
import static com.privetec.walletapp.TestSupport.waitForText;
import static com.privetec.walletapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetec.walletapp.R;
import com.privetec.walletapp.TestSupport;
import com.privetec.walletapp.activities.AccountBalanceActivity;
import com.privetec.walletapp.activities.BalancePaymentsActivity;
import com.privetec.walletapp.activities.BillActivity;
import com.privetec.walletapp.activities.BillDetailActivity;
import com.privetec.walletapp.activities.BillTowActivity;
import com.privetec.walletapp.activities.DataStatisticsActivity;
import com.privetec.walletapp.activities.HomeActivity;
import com.privetec.walletapp.activities.RecordItmeDetailActivity;
import com.privetec.walletapp.activities.RecordSettlementActivity;
import com.privetec.walletapp.utils.RSAUtils;
import com.privetec.walletapp.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Bills, income and expense lines, balance, settlements and statistics. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {

    /**
     * Counter appended to each orderId after the current millis, so two orders made in the same
     * millisecond still get distinct ids; it is pre-incremented, so the first suffix is 1, and it
     * keeps growing across tests in the same JVM.
     */
    private static int orders;

    /**
     * Builds a new SimpleDateFormat on each call, in the default locale and time zone, to produce
     * the expected day, month and year strings.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Three payments on three channels fall on the same day, so they form one group whose header
     * carries a count of three; the 12.50 one is then opened and its detail checked against the
     * orderIdPt that pay returned.
     */
    @Test
    public void billsAreGroupedByDayAndOpenTheirDetail() throws Exception {
        HomeActivity home = TestSupport.loggedIn(true);
        String union = pay("12.50", "tz.unionpay.sca");
        pay("3.00", "tz.ali.sca");
        pay("1.00", "tz.wx.sca");
        home.findViewById(R.id.linear_bill).performClick();
        BillActivity bills = next(home, BillActivity.class).get();
        final ListView list = bills.findViewById(R.id.elv_coupon);
        waitForShown(list, today("yyyy-MM-dd") + "(共3笔)");
        String shown = shown(list);
        assertTrue(shown, shown.contains("银联用户") && shown.contains("12.50") && shown.contains("支付宝用户")
                && shown.contains("3.00") && shown.contains("微信用户"));

        View row = rowShowing(list, "12.50");
        // In an expandable list the flat position counts group headers too, so it is taken from
        // the row itself rather than guessed.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        BillDetailActivity detail = next(bills, BillDetailActivity.class).get();
        waitForText(detail.getWindow().getDecorView(), R.id.bill_detail_number, union);
        assertEquals("￥12.50", text(detail, R.id.bill_detail_money));
        // The asserted figures mean a 12.50 payment carries a fee of 0.08, the same gap as the
        // 12.42 net total in settlementRefreshShowsTheNewTotal.
        assertEquals("￥0.08", text(detail, R.id.bill_detail_make_money));
        assertEquals("银联", text(detail, R.id.bill_detail_type));
        assertEquals("收款码", text(detail, R.id.bill_detail_type_type));
        assertEquals("测试商贸", text(detail, R.id.bill_detatil_name));
    }

    /**
     * A pull-to-refresh asks for page 1 again; load more reaches the end ("当前页码超过总页码").
     * After the end, a refresh can load more again; a reused row shows its own bill.
     */
    @Test
    public void billsRefreshShowsANewPaymentAndLoadMoreEnds() throws Exception {
        TestSupport.loggedIn(true);
        // Eight payments of 1.00 to 8.00 fill the first load; the header must count exactly 8
        // before any refresh.
        for (int i = 1; i <= 8; i++) {
            pay(i + ".00", "tz.wx.sca");
        }
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        final ListView list = bills.findViewById(R.id.elv_coupon);
        waitForShown(list, "(共8笔)");
        pay("66.00", "tz.unionpay.sca");
        // First pass: the 66.00 payment made after the first load makes 9 once refreshed; the 9.90
        // paid at the end of that pass makes 10 on the second refresh, and the 9.90 paid at the
        // end of the second pass is never loaded.
        for (int count = 9; count <= 10; count++) {
            pull(bills.findViewById(R.id.swipeRefresh), 600);
            waitForShown(list, "(共" + count + "笔)");
            scrollToEnd(list);
            // Right after scrolling to the end the footer shows the loading state; only after
            // later is the loop asked to see the end-of-list footer, scrolling again on each
            // check.
            assertEquals("正在加载...", footer(list));
            later(2000);
            waitUntil("the end of the bills", () -> {
                scrollToEnd(list);
                return footer(list).equals("没有更多了");
            });
            // Back to the top before the next payment and pull, so the refresh starts from the
            // first row.
            list.setSelection(0);
            idle();
            pay("9.90", "tz.wx.sca");
        }
        // the top WeChat row's view, reused for the 银联 bill below it, shows that bill's name and no icon
        View row = rowShowing(list, "9.90");
        // Waits until the shown row's icon has a drawable, so the null drawable asserted later
        // comes from the rebinding below.
        ImageView icon = row.findViewById(R.id.pic_item);
        waitUntil("the WeChat icon", () -> {
            later(200);
            return icon.getDrawable() != null;
        });
        // Group 0, child 1 is bound into this same row object, so the assertions read the reused
        // view.
        View reused = ((ExpandableListView) list).getExpandableListAdapter().getChildView(0, 1, false, row, list);
        assertEquals("银联用户", text(reused, R.id.user_name));
        assertNull(icon.getDrawable());
    }

    /** Income lines page by 15 through the PullToRefreshLayout to the end; a pull down shows page 1 again. */
    @Test
    public void incomeLinesLoadTheNextPageAndRefresh() throws Exception {
        TestSupport.loggedIn(true);
        // Sixteen payments against pages of 15 rows: the first load holds 15, one load-more adds
        // the sixteenth, and a second load-more finds nothing.
        for (int i = 1; i <= 16; i++) {
            pay(i + ".00", "tz.wx.sca");
        }
        BalancePaymentsActivity lines = Robolectric.buildActivity(BalancePaymentsActivity.class).setup().get();
        final ListView list = lines.findViewById(R.id.pullable_listView);
        waitUntil("15 lines", () -> list.getCount() == 15);
        assertEquals("收支明细", text(lines, R.id.fatory_center_title));
        View layout = lines.findViewById(R.id.pullTo_refreshLayout);
        // The sign of the pull pairs with the list position: from the last row a negative distance
        // loads more, from the first row a positive one refreshes.
        list.setSelection(list.getCount() - 1);
        pull(layout, -400);
        waitUntil("the second page", () -> list.getCount() == 16);
        waitForShown(layout, "加载成功");
        // Every row must be exactly three lines: the consumption label, a date and time written as
        // ten digit-or-hyphen characters, a space and eight digit-or-colon characters, and a plus
        // sign with a two-decimal amount. Any other visible text under the list breaks the match.
        assertTrue(shown(list), shown(list).matches("(用户消费\n[-0-9]{10} [:0-9]{8}\n\\+\\d+\\.\\d\\d\n)+"));

        later(1000);
        list.setSelection(list.getCount() - 1);
        pull(layout, -400);
        waitForShown(layout, "没有更多了");

        later(1000);
        list.setSelection(0);
        pull(layout, 400);
        // The count drops back from 16 to 15, showing page 1 is fetched afresh instead of appended
        // to.
        waitUntil("page 1 again", () -> list.getCount() == 15);
        waitForShown(layout, "刷新成功");
    }

    /** The balance is the unsettled takings, with the settlement card masked. */
    @Test
    public void accountBalanceShowsTakingsAndTheCard() throws Exception {
        HomeActivity home = TestSupport.loggedIn(true);
        pay("12.50", "tz.wx.sca");
        pay("3.00", "tz.ali.sca");
        home.findViewById(R.id.linear_account_balance).performClick();
        AccountBalanceActivity balance = next(home, AccountBalanceActivity.class).get();
        // 12.50 and 3.00 make 15.50 of takings; the expected 15.40 is that less 0.10 in fees, the
        // same figures the statistics and settlement tests assert.
        waitForText(balance.getWindow().getDecorView(), R.id.totle_money, "￥15.40");
        assertEquals("工商银行", text(balance, R.id.bank_name));
        assertEquals("张三", text(balance, R.id.user_name));
        // The card number shows only its last four digits, after twelve asterisks.
        assertEquals("************0000", text(balance, R.id.bank_num));
    }

    /** Today's takings make a record being settled; its detail opens by the clearTime extra. */
    @Test
    public void settlementRecordOpensItsDetail() throws Exception {
        HomeActivity home = TestSupport.loggedIn(true);
        pay("12.50", "tz.wx.sca");
        pay("3.00", "tz.ali.sca");
        home.findViewById(R.id.linear_settlement).performClick();
        RecordSettlementActivity records = next(home, RecordSettlementActivity.class).get();
        ListView list = records.findViewById(R.id.record_settlement_list);
        waitForShown(list, "￥15.40");
        assertTrue(shown(list).contains(today("yyyy-MM-dd")));

        // The row at position 1 is the one clicked; the detail it opens must show the same 15.40
        // total.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        RecordItmeDetailActivity detail = next(records, RecordItmeDetailActivity.class).get();
        waitForText(detail.getWindow().getDecorView(), R.id.money_title, "￥15.40");
        assertEquals("结算中", text(detail, R.id.record_status));
        assertEquals("￥0.10", text(detail, R.id.record_fee));
        assertEquals(today("yyyy-MM-dd"), text(detail, R.id.record_time));
        // The settlement number is JS, then today's date as eight digits, then the stored
        // merchant_id.
        assertEquals("JS" + today("yyyyMMdd") + SPUtils.getInstance().getString("merchant_id"),
                text(detail, R.id.record_bank_number));

        // A clearTime for a day with no settlement makes the detail screen show an error dialog
        // instead of a record.
        Intent unknownDay = new Intent(records, RecordItmeDetailActivity.class).putExtra("clearTime", "2000-01-01");
        Robolectric.buildActivity(RecordItmeDetailActivity.class, unknownDay).setup();
        waitForDialog("结算记录不存在");
    }

    /** A pull-to-refresh on the settlement records asks for page 1 again. */
    @Test
    public void settlementRefreshShowsTheNewTotal() throws Exception {
        TestSupport.loggedIn(true);
        pay("12.50", "tz.wx.sca");
        RecordSettlementActivity records = Robolectric.buildActivity(RecordSettlementActivity.class).setup().get();
        ListView list = records.findViewById(R.id.record_settlement_list);
        // With only the 12.50 payment the net total is 12.42; after the 3.00 payment the refresh
        // must show 15.40, so the list is read again rather than kept.
        waitForShown(list, "￥12.42");
        pay("3.00", "tz.ali.sca");
        pull(records.findViewById(R.id.swipeRefresh), 600);
        waitForShown(list, "￥15.40");
    }

    /** Bills, lines, balance and settlements before any payment or settlement account: the lists say so and the balance is masked. */
    @Test
    public void withoutPaymentsListsShowNoDataAndBalanceIsMasked() {
        // No payment is made here, and the masked card is expected to be all sixteen asterisks.
        TestSupport.loggedIn(false);
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecordSettlementActivity records = Robolectric.buildActivity(RecordSettlementActivity.class).setup().get();
        AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        // The balance is checked first; both lists are then polled until their empty-state view
        // becomes visible.
        waitForText(balance.getWindow().getDecorView(), R.id.totle_money, "0.00");
        assertEquals("****************", text(balance, R.id.bank_num));
        waitUntil("no bills", () -> bills.findViewById(R.id.nodata_text).getVisibility() == View.VISIBLE);
        waitUntil("no records", () -> records.findViewById(R.id.nodata_text).getVisibility() == View.VISIBLE);
    }

    /** Statistics: month by default, the picker's day and year, and the previous/next period up to now. */
    @Test
    public void statisticsByMonthDayAndYear() throws Exception {
        HomeActivity home = TestSupport.loggedIn(true);
        pay("12.50", "tz.wx.sca");
        pay("3.00", "tz.ali.sca");
        home.findViewById(R.id.linear_data_statistics).performClick();
        DataStatisticsActivity stats = next(home, DataStatisticsActivity.class).get();
        View root = stats.getWindow().getDecorView();
        // Month view: payments of 12.50 and 3.00 give 15.50 traded, 2 trades, 0.10 in fees and
        // 15.40 received.
        waitForText(root, R.id.jy_money, "15.50");
        assertEquals("2", text(stats, R.id.jy_number));
        assertEquals("0.10", text(stats, R.id.fei_money));
        assertEquals("15.40", text(stats, R.id.ss_money));
        assertEquals(today("yyyy-M"), text(stats, R.id.time_year_data));
        assertEquals("测试商贸", text(stats, R.id.store_name));
        // Left moves to the previous month, which has no trades; right comes back to the current
        // one.
        stats.findViewById(R.id.image_left).performClick();
        waitForText(root, R.id.jy_number, "0");
        stats.findViewById(R.id.image_right).performClick();
        waitForText(root, R.id.jy_number, "2");

        pick(stats, "日账单");
        assertEquals(today("yyyy-M-d"), text(stats, R.id.time_year_data));
        waitForText(root, R.id.jy_number, "2");
        stats.findViewById(R.id.image_left).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The day label is unpadded right after picking, but after a step it is written with
        // zero-padded month and day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), text(stats, R.id.time_year_data));
        waitForText(root, R.id.jy_number, "0");
        stats.findViewById(R.id.image_right).performClick();
        waitForText(root, R.id.jy_number, "2");
        // A second step right does not pass today: the label stays on today's date.
        stats.findViewById(R.id.image_right).performClick();
        assertEquals(today("yyyy-MM-dd"), text(stats, R.id.time_year_data));

        pick(stats, "年账单");
        assertEquals(today("yyyy"), text(stats, R.id.time_year_data));
        assertEquals("年账单", text(stats, R.id.yers_month_day));
        stats.findViewById(R.id.image_left).performClick();
        waitForText(root, R.id.jy_number, "0");
        stats.findViewById(R.id.image_right).performClick();
        // From the previous year the right arrow returns to this year, whose total is again 15.50.
        waitForText(root, R.id.jy_money, "15.50");
    }

    /**
     * BillTowActivity (opened from its own Intent) shows the day's header and its bills, and
     * a tap on a bill is handled (the refused setOnClickListener used to skip the listeners, so it threw).
     */
    @Test
    public void billTowShowsTheBills() throws Exception {
        TestSupport.loggedIn(true);
        pay("12.50", "tz.wx.sca");
        pay("3.00", "tz.ali.sca");
        BillTowActivity bills = Robolectric.buildActivity(BillTowActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.list_view);
        waitForShown(list, today("yyyy-MM-dd"));
        String shown = shown(list);
        assertTrue(shown, shown.contains("12.50") && shown.contains("3.00"));
        // Three entries: one day header and the two bills.
        assertEquals(3, list.getCount());
        // Passing needs only that the tap and the idle loop after it throw nothing.
        rowShowing(list, "12.50").performClick();
        idle();
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A paid order for the logged-in merchant: the keys from getKeyInfo.do, the order built, encrypted and
     * signed as QReceivablesActivity does, add.do, then the payer opens the payment page. Returns its orderIdPt.
     */
    private static String pay(String amount, String channel) throws Exception {
        // The token saved at login authorizes both the key request and the order creation.
        String token = SPUtils.getInstance().getString("token");
        JsonObject keys = TestSupport.post("api/merchant/getKeyInfo.do", token).getAsJsonObject("data");
        // The reply carries both halves of the RSA pair: the order JSON is encrypted with the
        // public key and signed with the private key, and the private key also decrypts the
        // created order.
        String publicKey = keys.get("publicRsaKey").getAsString();
        String privateKey = keys.get("privateRsaKey").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("version", "v1");
        // The merchant name is taken from the payaddress field of the key reply.
        order.addProperty("merchantName", keys.get("payaddress").getAsString());
        order.addProperty("asynchUrl", "androidurl");
        order.addProperty("amount", amount);
        order.addProperty("type", channel);
        order.addProperty("gatheringType", 1);
        order.addProperty("orderType", 1);
        order.addProperty("coinType", "rmb");
        // Millis plus the counter, for example 1000-1 then 1000-2 within the same millisecond,
        // keeps each orderId distinct.
        order.addProperty("orderId", System.currentTimeMillis() + "-" + ++orders);
        String text = order.toString();
        JsonObject reply = TestSupport.post("api/transaction/merchant/add.do", token,
                "data", RSAUtils.encrypt(text, publicKey), "signature", RSAUtils.sign(text, privateKey));
        // The raw reply is the failure message, so a rejected order reports the server's answer.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        JsonObject created = JsonParser.parseString(RSAUtils.decrypt(
                reply.getAsJsonObject("data").get("result").getAsString(), privateKey)).getAsJsonObject();
        // Opening the payer url completes the payment; the page must report success.
        assertTrue(TestSupport.open(created.get("url").getAsString()).contains("支付成功"));
        return created.get("orderIdPt").getAsString();
    }

    /** The texts of the shown TextViews under root, one a line. */
    private static String shown(View root) {
        // Only the view's own visibility is checked; an invisible or gone view contributes
        // nothing, and neither do its children.
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, a Button included, yields its text and a newline; views that are neither
        // TextView nor ViewGroup, such as images, yield an empty string.
        if (root instanceof TextView) {
            return ((TextView) root).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (root instanceof ViewGroup) {
            // Children are read in index order; for a ListView these are only the rows laid out
            // now, not every item of the adapter.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void waitForShown(final View root, final String text) {
        // Containment, not equality: a fragment such as a header count matches anywhere in the
        // flattened text.
        waitUntil("a view showing " + text, () -> shown(root).contains(text));
    }

    private static View rowShowing(ListView list, String text) {
        // Returns the first laid-out row whose text contains the target; rows scrolled out of view
        // are not searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists everything visible, so a miss shows what the list did hold.
        throw new AssertionError("no row shows " + text + " in " + shown(list));
    }

    /** Opens the statistics picker (TopMiddlePopup), taps the item and waits for its figures' reply. */
    private static void pick(DataStatisticsActivity stats, String item) {
        stats.findViewById(R.id.linear_pop).performClick();
        // The popup's content view must be a ListView; the latest popup window is the one opened
        // by the click just above.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched with equals, so the adapter must hold the item labels themselves.
            if (item.equals(items.getAdapter().getItem(i))) {
                // The click passes a null view and uses the index as the id.
                items.performItemClick(null, i, i);
                idle();
                assertEquals(item, text(stats, R.id.yers_month_day));
                waitUntil("its figures", () -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog closes
                return;
            }
        }
        // Reached only when no item label matches.
        throw new AssertionError("no item " + item);
    }
}
