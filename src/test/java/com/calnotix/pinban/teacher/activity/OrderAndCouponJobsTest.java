/*
 * Robolectric tests that drive the teacher app's order list, order detail and coupon screens
 * against a local server loaded from a JSON stub file. The server's data is shared state:
 * bookRooms adds unpaid orders through the app's own HTTP client, so the row counts each test
 * expects depend on how many bookings it made first. openOrders and openCoupons log in and then
 * open the screen from the Mine tab, and they return only after the first data has arrived.
 * openDetail and the coupon reader both need such a loaded screen.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

import server.TeacherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderAndCouponJobsTest extends AppTestCase {

    /** Books room 12 at 10:00 on each of the next n days through the app's client (new unpaid orders). */
    private void bookRooms(int n) {
        // A one-element array lets the callback lambda increment the counter, since a captured
        // local must be effectively final. waitFor below returns only after all n callbacks have
        // fired.
        final int[] done = {0};
        for (int i = 1; i <= n; i++) {
            // i starts at 1, so every slot falls on a future day. For n = 3 the slots are 10:00
            // tomorrow, the day after and the third day, as epoch seconds in the device's zone.
            long slot = LocalDate.now().plusDays(i).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            // The slot goes out as a JSON array holding one quoted number, built by string
            // concatenation.
            HttpRequestManager.create().classroomBuy(app(), "12", "12", "[\"" + slot + "\"]", "",
                    new NetCallback(app(), false, false, r -> done[0]++));
        }
        waitFor(() -> done[0] == n);
    }

    /**
     * Login has to come before the Mine tab starts. Waiting for at least one row means callers get
     * a screen whose first page has loaded.
     */
    private MineClassroomOrderActivity openOrders() {
        login(CERTIFIED_PHONE);
        click(start(TabMineActivity.class), R.id.mine_order);
        MineClassroomOrderActivity orders = follow(MineClassroomOrderActivity.class);
        waitFor(() -> rows(list(orders)) > 0);
        return orders;
    }

    /** Taps row i of the order list and starts the detail screen it asks for. */
    private MineClassroomOrderDetailActivity openDetail(MineClassroomOrderActivity orders, int i) {
        // ListView positions count header views, so the header count is added to turn a data index
        // into a list position.
        list(orders).performItemClick(null, list(orders).getHeaderViewsCount() + i, 0);
        return follow(MineClassroomOrderDetailActivity.class);
    }

    @Test
    public void myClassroomOrdersPageAndShowDetail() {
        // The stub's two orders plus nine bookings make eleven. The first page shows ten of them,
        // and pulling up brings in the eleventh, which is the stub's paid order at index 10.
        bookRooms(9);
        MineClassroomOrderActivity orders = openOrders();
        assertEquals("我的订单", text(orders, R.id.title));
        assertEquals(10, rows(list(orders)));
        assertEquals("王府井声乐教室", rowText(list(orders), 0, R.id.title));
        drag(orders.findViewById(R.id.listview), true);
        waitFor(() -> rows(list(orders)) == 11);
        assertEquals("中关村钢琴教室", rowText(list(orders), 10, R.id.title));
        assertEquals(" 已支付", rowText(list(orders), 10, R.id.status));
        assertEquals("180", rowText(list(orders), 10, R.id.price));
        // Pulling down reloads only the first page (10 rows). Pulling up again reaching 11 shows
        // that the refresh also reset paging.
        drag(orders.findViewById(R.id.listview), false);
        waitFor(() -> rows(list(orders)) == 10);
        drag(orders.findViewById(R.id.listview), true);
        waitFor(() -> rows(list(orders)) == 11);

        // Index 10 is the paid order, so its detail hides the pay bar and shows no coupon text.
        MineClassroomOrderDetailActivity detail = openDetail(orders, 10);
        assertEquals("中关村钢琴教室", text(detail, R.id.title));
        assertEquals("1人", text(detail, R.id.max_num));
        assertEquals("2套", text(detail, R.id.tc_num));
        assertEquals("黑板 空调 饮水机 钢琴 木地板 灯光", text(detail, R.id.sheshi));
        assertEquals("立式钢琴两台，可练琴", text(detail, R.id.remark));
        assertEquals("钢琴教室", text(detail, R.id.room_type));
        assertEquals("￥60/60分钟", text(detail, R.id.room_price));
        assertEquals("400-000-0000", text(detail, R.id.service_phone));
        assertEquals("海淀区中关村大街27号3层", text(detail, R.id.room_address));
        // Only the suffix of the order code and time texts is fixed by the data, so only the
        // suffix is checked.
        assertTrue(text(detail, R.id.order_code).endsWith("\n订单号C20240001001"));
        assertEquals("180", text(detail, R.id.price));
        assertTrue(text(detail, R.id.start_time).endsWith("18:00"));
        assertTrue(text(detail, R.id.end_time).endsWith("21:00"));
        assertEquals("", text(detail, R.id.book_order_coupon));
        assertEquals(View.GONE, detail.findViewById(R.id.pay_view).getVisibility());

        // the service number is called after a question
        click(detail, R.id.service_phone);
        assertEquals("400-000-0000", shadowOf(latestDialog()).getMessage().toString());
        dialFromLatestDialog("400-000-0000");
    }

    @Test
    public void payUnpaidOrderFromItsDetail() {
        // With no extra bookings, row 0 is the stub's unpaid order, which carries a 5.0 coupon and
        // shows the pay bar.
        MineClassroomOrderActivity orders = openOrders();
        MineClassroomOrderDetailActivity detail = openDetail(orders, 0);
        assertEquals("望京学科教室", text(detail, R.id.title));
        assertEquals("已优惠￥5.0元", text(detail, R.id.book_order_coupon));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_view).getVisibility());
        // No result status has been set for PayTask, so the Alipay payment ends with the cancel
        // toast. The detail screen stays open and starts nothing.
        click(detail, R.id.cb_alipay);
        click(detail, R.id.pay);
        waitForToast("用户取消");
        assertNull(nextStarted());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void payingAnswersByPayTypeAndAPaidOrderReloadsTheList() {
        MineClassroomOrderActivity orders = openOrders();
        MineClassroomOrderDetailActivity detail = openDetail(orders, 0);
        // Choosing WeChat gets the not-installed toast and starts no activity.
        click(detail, R.id.cb_wechat);
        click(detail, R.id.pay);
        waitForToast("未安装微信");
        assertNull(nextStarted());

        // The test status is set through a static setter. The finally block puts null back even if
        // waitFor throws, so later tests don't inherit a successful payment.
        PayTask.setResultStatusForTest("9000");
        try {
            click(detail, R.id.cb_alipay);
            click(detail, R.id.pay);
            waitFor(detail::isFinishing);
        } finally {
            PayTask.setResultStatusForTest(null);
        }
        // A successful payment starts the success screen with the order code, sets RESULT_OK and
        // finishes the detail screen.
        Intent success = nextStarted();
        assertEquals(BookOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("C20240001002", success.getStringExtra("order_code"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // the list reloads on that result and shows what the server holds now
        bookRooms(1);
        shadowOf(orders).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> rows(list(orders)) == 3);
    }

    @Test
    public void anotherAppsPaymentBroadcastIsIgnored() throws Exception {
        // The broadcast carries the payment action but comes from another installed package's
        // context. The detail screen must neither start the success screen nor finish.
        MineClassroomOrderDetailActivity detail = openDetail(openOrders(), 0);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app().getPackageManager()).installPackage(other);
        app().createPackageContext("com.example.other", 0).sendBroadcast(new Intent("com.wxpay.action"));
        // Running the main looper lets any receiver run before the checks.
        idle();
        assertNull(nextStarted());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void failedPullUpPageIsAskedForAgain() throws Exception {
        bookRooms(9);
        MineClassroomOrderActivity orders = openOrders();
        // With the server stopped, the page request fails and the failure toast shows.
        server.stop();
        drag(orders.findViewById(R.id.listview), true);
        waitForToast("获取数据失败");
        // The server restarts on the same port from the stub file, so the nine bookings are made
        // again to get back to eleven orders. The second pull-up must then fetch the page that
        // failed.
        server = TeacherServer.start(server.getPort(), "stubs/server/data.json");
        bookRooms(9);
        drag(orders.findViewById(R.id.listview), true);
        waitFor(() -> rows(list(orders)) == 11);
    }

    @Test
    public void cancelPaidOrderDialsTheServiceNumber() {
        // Row 1 is the stub's paid order. Its pay button cancels by offering to dial the service
        // number.
        MineClassroomOrderActivity orders = openOrders();
        MineClassroomOrderDetailActivity detail = openDetail(orders, 1);
        assertEquals("取消订单", text(detail, R.id.pay));
        click(detail, R.id.pay);
        assertEquals("拨打电话", shadowOf(latestDialog()).getTitle().toString());
        assertEquals("400-000-0000", shadowOf(latestDialog()).getMessage().toString());
        dialFromLatestDialog("400-000-0000");
    }

    private CouponsActivity openCoupons() {
        login(CERTIFIED_PHONE);
        click(start(TabMineActivity.class), R.id.mine_coupon);
        CouponsActivity coupons = follow(CouponsActivity.class);
        // The adapter is set only after the coupon data arrives.
        waitFor(() -> coupons.recyclerView.getAdapter() != null);
        return coupons;
    }

    private static String coupon(CouponsActivity a, int i, int id) {
        RecyclerView rv = a.recyclerView;
        // A fresh view holder of the item's own view type is created and bound by hand, so a row's
        // content can be read without laying out the RecyclerView.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        rv.getAdapter().bindViewHolder(h, i);
        TextView v = (TextView) h.itemView.findViewById(id);
        // A view that is not VISIBLE reads as "", so hidden fields can be asserted as empty.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    @Test
    public void myCouponsShowEachKind() {
        CouponsActivity coupons = openCoupons();
        RecyclerView.Adapter<?> adapter = coupons.recyclerView.getAdapter();
        assertEquals(5, adapter.getItemCount());
        assertEquals(View.GONE, coupons.noList.getVisibility());
        // unused common, unused discount, unused common with a condition, used common, expired common
        int[] types = {1, 4, 1, 2, 3};
        for (int i = 0; i < 5; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        // Row 0 is the common coupon, whose explanation line is hidden.
        assertEquals("教室通用券", coupon(coupons, 0, R.id.coupons_title));
        assertEquals("10", coupon(coupons, 0, R.id.content));
        assertEquals("", coupon(coupons, 0, R.id.coupons_title_explain));
        assertEquals("教室折扣券", coupon(coupons, 1, R.id.coupons_title));
        // A ratio of 8.5 is split into "8" and ".5折".
        assertEquals("8", coupon(coupons, 1, R.id.discount));
        assertEquals(".5折", coupon(coupons, 1, R.id.discount_content));
        assertEquals("最高抵扣20元", coupon(coupons, 1, R.id.coupons_title_explain));
        assertEquals("满50可用", coupon(coupons, 2, R.id.coupons_title_explain));
        assertEquals("新人券", coupon(coupons, 3, R.id.coupons_title));
        assertEquals("限时券", coupon(coupons, 4, R.id.coupons_title));
        // The expected expiry is 30 days from today in ISO form, with the dashes swapped for dots.
        String expires = LocalDate.now().plusDays(30).toString().replace('-', '.');
        assertEquals(expires, coupon(coupons, 0, R.id.coupon_time));
    }

    @Test
    public void wholeDiscountRatioShowsWithoutDecimals() throws Exception {
        // Element 2 of the stub's coupon array is the discount coupon shown at position 1. A whole
        // ratio of "8" must show as "8" and "折", with no ".0".
        restartServer(d -> d.getAsJsonArray("coupons").get(2).getAsJsonObject().addProperty("ratio", "8"));
        CouponsActivity coupons = openCoupons();
        assertEquals("8", coupon(coupons, 1, R.id.discount));
        assertEquals("折", coupon(coupons, 1, R.id.discount_content));
    }

    /** Opens the exchange dialog, types the code and confirms; the dialog is returned. */
    private Dialog exchange(CouponsActivity coupons, String code) {
        // The dialog is returned so the caller can check whether a code closed it. idle() runs the
        // work posted by the click.
        click(coupons, R.id.exchange);
        Dialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.coupon_code)).setText(code);
        dialog.findViewById(R.id.view_sure).performClick();
        idle();
        return dialog;
    }

    @Test
    public void redeemExchangeCodeAddsItsCoupon() {
        CouponsActivity coupons = openCoupons();
        // A valid code closes the dialog, and the list grows from 5 to 6 with the new coupon
        // first.
        assertFalse(exchange(coupons, "ROOM88").isShowing());
        waitFor(() -> coupons.recyclerView.getAdapter().getItemCount() == 6);
        assertEquals("教室折扣券", coupon(coupons, 0, R.id.coupons_title));
        assertEquals(".8折", coupon(coupons, 0, R.id.discount_content));
        assertEquals("最高抵扣15元", coupon(coupons, 0, R.id.coupons_title_explain));
    }

    @Test
    public void exchangeCodeRules() {
        CouponsActivity coupons = openCoupons();
        // A code of only spaces counts as empty and leaves the dialog open.
        assertTrue(exchange(coupons, "  ").isShowing());
        waitForToast("兑换码不能为空");
        exchange(coupons, "NOSUCHCODE");
        waitForToast("兑换码无效");
        exchange(coupons, "GONE2015");
        waitForToast("兑换码已被领完");
        exchange(coupons, "WELCOME10");
        waitFor(() -> coupons.recyclerView.getAdapter().getItemCount() == 6);
        // The lowercase form of a code already redeemed is refused, so code matching ignores case,
        // and the count stays at 6.
        exchange(coupons, "welcome10");
        waitForToast("您已兑换过该兑换码");
        assertEquals(6, coupons.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void olderCouponListLoadsAndRefreshes() {
        login(CERTIFIED_PHONE);
        CouponActivity coupons = start(CouponActivity.class);
        assertEquals("我的优惠券", text(coupons, R.id.title));
        // The older coupon screen loads all six coupons in one list.
        waitFor(() -> rows(list(coupons)) == 6);
        assertEquals("中关村钢琴教室", rowText(list(coupons), 0, R.id.title));
        assertEquals("60", rowText(list(coupons), 0, R.id.price));
        PullToRefreshListView ptr = (PullToRefreshListView) coupons.findViewById(R.id.listview);
        // Neither pull-down nor pull-up changes the six rows. A refresh replaces the rows rather
        // than adding to them, and pull-up adds none.
        drag(ptr, true);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(6, rows(list(coupons)));
        drag(ptr, false);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(6, rows(list(coupons)));
        // The empty-list tip stays hidden while rows are present.
        assertEquals(View.GONE, coupons.findViewById(R.id.tip).getVisibility());
    }
}
