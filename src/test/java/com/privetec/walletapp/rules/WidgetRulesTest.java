/*
 * Drives the app's custom widgets through the calls and gestures a user would make, using
 * TestSupport helpers for pulls, scrolls, idling and the passing of time. PullToRefreshLayout is
 * judged by its head and foot state texts and the content's top offset. RecyclerviewAdapter is
 * judged by the texts its rows and footer show. SExpandableListView is judged by counting
 * onLoadMore calls, and TextViewCountDownView by its label and enabled state second by second.
 * Each test builds its own activity, so no widget state carries from one test to the next.
 */
package com.privetec.walletapp.rules;

import static com.privetec.walletapp.TestSupport.find;
import static com.privetec.walletapp.TestSupport.footer;
import static com.privetec.walletapp.TestSupport.idle;
import static com.privetec.walletapp.TestSupport.later;
import static com.privetec.walletapp.TestSupport.pull;
import static com.privetec.walletapp.TestSupport.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.TestSupport;
import com.privetec.walletapp.activities.RegisterActivity;
import com.privetec.walletapp.recyclerviews.RecyclerviewAdapter;
import com.privetec.walletapp.utils.expandablelist.SExpandableListView;
import com.privetec.walletapp.utils.pullRefresh.PullToRefreshLayout;
import com.privetec.walletapp.utils.pullRefresh.PullableListView;
import com.privetec.walletapp.widget.TextViewCountDownView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Pull-to-refresh, the expandable list's load-more and the SMS countdown button, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /** In the layout of the income and expense lines (an empty list: both edges reached). */
    @Test
    public void pullToRefreshAndLoadMoreEndInTheirFinishStates() {
        // A plain Activity hosts the layout, so the widget runs without any screen's presenter or
        // network client.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_balance_payments);
        PullToRefreshLayout layout = activity.findViewById(R.id.pullTo_refreshLayout);
        View content = activity.findViewById(R.id.pullable_listView);
        final List<String> calls = new ArrayList<>();
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("load");
            }
        });
        idle();
        // The head and foot are found by child index, so reordering the layout's children would
        // break these lookups.
        View head = layout.getChildAt(1);
        View foot = layout.getChildAt(2);

        pull(layout, 40); // short of the head's height: nothing starts
        assertEquals(0, content.getTop());
        pull(layout, 300);
        assertEquals("[refresh]", calls.toString());
        assertEquals("正在刷新...", state(head));
        // While refreshing, the content sits exactly one head height down, which keeps the head in
        // view.
        assertEquals(head.getHeight(), content.getTop());
        pull(layout, -300); // no load-more while refreshing
        assertEquals("[refresh]", calls.toString());
        layout.refreshFinish(0);
        assertEquals("刷新成功", state(head));
        // 800 ms of clock lets the result message show and the layout spring back; after that the
        // head returns to its idle text and the content to top 0.
        later(800);
        assertEquals("下拉刷新", state(head));
        assertEquals(0, content.getTop());

        pull(layout, -300);
        assertEquals("[refresh, load]", calls.toString());
        assertEquals("正在加载...", state(foot));
        // The finish code picks the message: 0 gave 刷新成功, 1 gives 刷新失败 and 2 gives the foot's
        // 没有更多了.
        layout.refreshFinish(2);
        assertEquals("没有更多了", state(foot));
        later(800);
        assertEquals(0, content.getTop());

        pull(layout, 300);
        layout.refreshFinish(1);
        assertEquals("刷新失败", state(head));
        later(800);
        layout.refreshFinish(0); // nothing running: no change
        assertEquals("下拉刷新", state(head));
        assertEquals("[refresh, load, refresh]", calls.toString());

        ((PullableListView) content).showNoData(activity); // the placeholder row draws
        idle();
        assertNotNull(content.findViewById(R.id.ll_noData));
    }

    /** Title and content rows show their text, the footer its state after no-data too. */
    @Test
    public void recyclerAdapterShowsItsRowsAndTheFooterState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Each row is a map keyed 1 and 2, with key 1 holding "true" or "false" and key 2 the text
        // the row shows; the last argument leads to the 正在加载... footer checked below.
        RecyclerviewAdapter adapter = new RecyclerviewAdapter(activity,
                Arrays.asList(Map.of(1, "true", 2, "2024-01-05"), Map.of(1, "false", 2, "收款 ￥1.00")), 1);
        list.setAdapter(adapter);
        idle();
        assertNotNull(find(list, "2024-01-05"));
        assertNotNull(find(list, "收款 ￥1.00"));
        assertNotNull(find(list, "正在加载..."));
        adapter.changeState(3); // no data: the footer's text hides
        idle();
        assertNull(find(list, "正在加载..."));
        adapter.changeState(2); // no more
        idle();
        assertNotNull(find(list, "我是有底线的"));
    }

    /** onLoadMore once on reaching the last row, again only after loadMoreComp/loadMoreCompCompter, never after setNoMore(true). */
    @Test
    public void expandableListLoadsMoreOnceAtTheEndUntilNoMore() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone used by touch: no selection
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_record_settlement);
        final SExpandableListView list = activity.findViewById(R.id.record_settlement_list);
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        // Forty groups with empty children make the list taller than the screen, so the last row
        // is reached only by scrolling, and idling alone must start no load.
        for (int i = 0; i < 40; i++) {
            groups.add(Collections.singletonMap("day", "2024-01-" + i));
            children.add(Collections.<Map<String, String>>emptyList());
        }
        list.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1,
                new String[]{"day"}, new int[]{android.R.id.text1}, children, android.R.layout.simple_list_item_1,
                new String[]{"day"}, new int[]{android.R.id.text1}));
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(true);
        // One-element arrays let the anonymous listener change counters that the test then reads,
        // because captured locals must stay effectively final.
        final int[] loads = {0};
        final boolean[] answerAtOnce = {false};
        list.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
                if (answerAtOnce[0]) {
                    list.loadMoreCompCompter(); // as MessageFragment does with a short page
                }
            }
        });
        idle();
        assertEquals(0, loads[0]);

        scrollToEnd(list);
        assertEquals(1, loads[0]);
        assertEquals("正在加载...", footer(list));
        scrollToEnd(list); // still loading
        assertEquals(1, loads[0]);

        // loadMoreComp ends the running load and clears the footer text, so the next arrival at
        // the end loads again.
        list.loadMoreComp();
        assertEquals("", footer(list));
        scrollToEnd(list);
        assertEquals(2, loads[0]);

        // From here on, onLoadMore finishes its own load inside the callback, as a short last page
        // would.
        answerAtOnce[0] = true;
        // This ends the second load, which is still open, before the third arrival.
        list.loadMoreCompCompter();
        scrollToEnd(list);
        assertEquals(3, loads[0]); // once, no loop

        list.setNoMore(true);
        assertEquals("没有更多了", footer(list));
        scrollToEnd(list);
        assertEquals(3, loads[0]);
    }

    /** The register screen's SMS button after the stand-in sent a code, on the main looper's clock. */
    @Test
    public void smsButtonCountsDownDisabledAndRestores() {
        // The server is started before the screen is built, because the screen's presenter makes
        // the API client that the SMS request goes through.
        TestSupport.server();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextViewCountDownView sms = register.findViewById(R.id.tcdv_sms);
        View root = register.getWindow().getDecorView();
        TestSupport.type(register, R.id.ledt_input_phone, TestSupport.newPhone());
        sms.performClick();
        // The countdown starts only once the reply has come back, so the test waits for 60s
        // instead of checking right after the click.
        TestSupport.waitForText(root, R.id.tcdv_sms, "60s");
        assertFalse(sms.isEnabled());
        // Each 1000 ms of clock takes one second off the label, so 60s becomes 59s.
        later(1000);
        assertEquals("59s", sms.getText().toString());
        // A further 58.5 s brings the total to 59.5 s from 60s: 59 whole ticks, so the label reads
        // 1s and the button is still disabled until the next second ends it.
        later(58500);
        assertEquals("1s", sms.getText().toString());
        assertFalse(sms.isEnabled());
        later(1000);
        assertEquals("获取验证码", sms.getText().toString());
        assertTrue(sms.isEnabled());

        sms.performClick();
        TestSupport.waitForText(root, R.id.tcdv_sms, "60s");
        later(5000);
        // cancelCountDown restores the label and enables the button at once, and the later 60 s of
        // clock shows that no leftover tick rewrites the label.
        sms.cancelCountDown();
        assertEquals("获取验证码", sms.getText().toString());
        assertTrue(sms.isEnabled());
        later(60000);
        assertEquals("获取验证码", sms.getText().toString());
    }

    /**
     * Reads the state label that a head or foot view holds under the shared widget_state_text id.
     */
    private static String state(View stateView) {
        return ((TextView) stateView.findViewById(R.id.widget_state_text)).getText().toString();
    }
}
