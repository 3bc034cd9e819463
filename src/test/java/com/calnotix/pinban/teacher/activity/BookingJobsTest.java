/*
 * Robolectric tests for booking a classroom: picking slots on the detail screen, the order
 * screen's price with coupons, the coupon picker, paying through WeChat or Alipay, and the two
 * success screens. Slots are picked with `ClassroomJobsTest.tapSlots` after choosing a day tab,
 * and each order screen polls its price until the server's answer arrives. Within one test, unpaid
 * orders stay on the server and keep their slots and coupons, so later orders in the same test see
 * fewer coupons. The helpers at the end find a dialog item by its text, wait for a price or a
 * coupon count, find a coupon row by title and read the red-packet text.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.widget.PayView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingJobsTest extends AppTestCase {

    @Test
    public void bookSlotsWithCouponAndPay() {
        login(CERTIFIED_PHONE);
        ClassroomDetailActivity detail = openDetail("10");
        // tomorrow 09:00 and 10:00
        click(detail, R.id.rb2);
        ClassroomJobsTest.tapSlots(detail, 1, 2);
        click(detail, R.id.order);
        // The controller is kept so this order screen can be torn down before the next order is
        // placed.
        ActivityController<ClassroomOrderActivity> first = Robolectric.buildActivity(ClassroomOrderActivity.class, nextStarted()).setup();
        ClassroomOrderActivity order = first.get();
        assertEquals("望京学科教室", text(order, R.id.title));
        assertEquals("学科辅导·￥45/60分钟", text(order, R.id.title_value));
        // Two slots give two lines of time text.
        assertEquals(2, text(order, R.id.time).split("\n").length);
        assertTrue(text(order, R.id.time).endsWith(" 10:00-11:00"));
        // the best coupon and the price the server checked with it
        waitForPrice(order, "80");
        assertEquals("使用一张￥10元优惠券", text(order, R.id.useCoupon));
        assertEquals("(还有3张优惠券可用)", text(order, R.id.hasCoupon));
        assertEquals("￥90", text(order, R.id.normal_price));
        assertEquals("已减￥10", text(order, R.id.minus_price));

        // the coupon picker gets the order price and hands back the coupon picked
        click(order, R.id.coupon_layout);
        Intent pick = nextStarted();
        // The picker is given the price before any coupon, as a string.
        assertEquals("90", pick.getStringExtra("price"));
        CouponsActivity coupons = start(CouponsActivity.class, pick);
        RecyclerView list = waitForCoupons(coupons, 3);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.disable_coupon).getVisibility());
        couponRow(list, "教室折扣券").performClick();
        assertTrue(coupons.isFinishing());
        // The picker's result intent is handed to the order screen by hand, together with the same
        // request intent.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("使用一张8.5折优惠券", text(order, R.id.useCoupon));
        // The 8.5折 coupon on 90 gives 76.5, which is 13.5 off and below the 20 limit shown on the
        // coupon.
        waitForPrice(order, "76.5");
        assertEquals("已减￥13.5", text(order, R.id.minus_price));

        // WeChat is not installed here: the order stays unpaid
        click(order, R.id.pay);
        waitForToast("未安装微信");
        assertNull(nextStarted());
        // paying again is refused: the unpaid order holds the slots
        click(order, R.id.cb_alipay);
        click(order, R.id.pay);
        // The first order, still unpaid, holds the two slots, so a second payment for them is
        // refused.
        waitForToast("所选时间已被预订或不可用");
        // The first order screen is destroyed before the second order is placed.
        first.pause().stop().destroy();

        // other slots: Alipay answers unpaid
        click(detail, R.id.rb3);
        ClassroomJobsTest.tapSlots(detail, 1);
        click(detail, R.id.order);
        ActivityController<ClassroomOrderActivity> second = Robolectric.buildActivity(ClassroomOrderActivity.class, nextStarted()).setup();
        order = second.get();
        // One slot at 45, less the 10 coupon, gives 35.
        waitForPrice(order, "35");
        click(order, R.id.cb_alipay);
        click(order, R.id.pay);
        waitForToast("用户取消");
        assertNull(nextStarted());
        second.pause().stop().destroy();

        // paid (the stand-in answers paid only for this test): the success screen follows
        PayTask.setResultStatusForTest("9000");
        // The `finally` resets the status so later tests get the unpaid answer again.
        try {
            click(detail, R.id.rb4);
            ClassroomJobsTest.tapSlots(detail, 1, 2);
            click(detail, R.id.order);
            final ClassroomOrderActivity paid = follow(ClassroomOrderActivity.class);
            // the unpaid orders hold coupons 101 and 103: 102 (8 off from 50) is the best left
            waitForPrice(paid, "82");
            // the last choice is remembered
            assertTrue(((RadioButton) paid.findViewById(R.id.cb_alipay)).isChecked());
            click(paid, R.id.pay);
            // The order screen finishes only once payment has succeeded.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return paid.isFinishing();
                }
            });
        } finally {
            PayTask.setResultStatusForTest(null);
        }
        // A successful payment closes the detail screen too and opens the success screen with
        // jump_from_activity 1 and an order code beginning with "C".
        assertTrue(detail.isFinishing());
        Intent success = nextStarted();
        assertEquals(BookOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(1, success.getIntExtra("jump_from_activity", 0));
        assertTrue(success.getStringExtra("order_code").startsWith("C"));
        assertEquals("恭喜您获得 10元 大礼包", redPacket(start(BookOrderSuccessActivity.class, success)));
    }

    @Test
    public void successScreenShowsRedPacketAndShares() {
        login(CERTIFIED_PHONE);
        BookOrderSuccessActivity success = start(BookOrderSuccessActivity.class,
                new Intent().putExtra("order_code", "C20240001001").putExtra("jump_from_activity", 1));
        assertEquals("恭喜您获得 10元 大礼包", redPacket(success));
        for (String target : new String[]{"微信好友", "朋友圈"}) {
            // The toasts are reset each round, so the check reads the toast from this target only.
            ShadowToast.reset();
            click(success, R.id.share);
            clickItem(ShadowDialog.getLatestDialog(), target);
            assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        }
        success.onBackPressed();
        // Back is ignored here; only R.id.save leaves the screen.
        assertFalse(success.isFinishing());
        click(success, R.id.save);
        assertTrue(success.isFinishing());
        Intent list = nextStarted();
        assertEquals(MineClassroomOrderActivity.class.getName(), list.getComponent().getClassName());
        // Saving opens the order list with order_state 0.
        assertEquals(0, list.getIntExtra("order_state", -1));

        // inside the publish flow no order list is opened
        success = start(BookOrderSuccessActivity.class,
                new Intent().putExtra("order_code", "C20240001001").putExtra("jump_from_activity", 1001));
        redPacket(success);
        click(success, R.id.save);
        assertTrue(success.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void alternateSuccessScreenStaysUnderTheOrderList() {
        login(CERTIFIED_PHONE);
        BookOrder2SuccessActivity success = start(BookOrder2SuccessActivity.class,
                new Intent().putExtra("order_code", "C20240001002"));
        assertEquals("恭喜您获得 10元 大礼包", redPacket(success));
        click(success, R.id.share);
        clickItem(ShadowDialog.getLatestDialog(), "微信好友");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        click(success, R.id.save);
        assertEquals(MineClassroomOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // This success screen opens the order list but stays open itself.
        assertFalse(success.isFinishing());
    }

    @Test
    public void couponKindsTheirTextsAndPayData() {
        login(CERTIFIED_PHONE);
        ClassroomDetailActivity detail = openDetail("10");
        click(detail, R.id.rb2);
        ClassroomJobsTest.tapSlots(detail, 1, 2);
        click(detail, R.id.order);
        ClassroomOrderActivity order = follow(ClassroomOrderActivity.class);
        waitForPrice(order, "80");
        // PayView without an order
        ((PayView) order.findViewById(R.id.pay_view)).doPay();
        // The error toast is read at once, because the check needs no request.
        assertEquals("数据有误！", ShadowToast.getTextOfLatestToast());

        click(order, R.id.coupon_layout);
        Intent pick = nextStarted();
        CouponsActivity coupons = start(CouponsActivity.class, pick);
        RecyclerView list = waitForCoupons(coupons, 3);
        View common = couponRow(list, "教室通用券");
        assertEquals("10", text(common, R.id.content));
        // The common coupon hides its explanation line.
        assertEquals(View.INVISIBLE, common.findViewById(R.id.coupons_title_explain).getVisibility());
        assertEquals("满50可用", text(couponRow(list, "满50减8"), R.id.coupons_title_explain));
        View discount = couponRow(list, "教室折扣券");
        assertEquals("8", text(discount, R.id.discount));
        // The discount is split across two views, "8" and ".5折".
        assertEquals(".5折", text(discount, R.id.discount_content));
        assertEquals("最高抵扣20元", text(discount, R.id.coupons_title_explain));
        // no coupon: the full price
        click(coupons, R.id.disable_coupon);
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("暂不使用优惠券", text(order, R.id.useCoupon));
        // With no coupon the full price shows with a decimal, "90.0", and no saving is shown.
        assertEquals("90.0", text(order, R.id.now_price));
        assertEquals("", text(order, R.id.minus_price));

        // one slot (45): the coupon that needs 50 is not offered
        click(detail, R.id.rb3);
        ClassroomJobsTest.tapSlots(detail, 1);
        click(detail, R.id.order);
        order = follow(ClassroomOrderActivity.class);
        waitForPrice(order, "35");
        click(order, R.id.coupon_layout);
        pick = nextStarted();
        // One slot costs 45, which is under the 50 needed by the "满50减8" coupon, so only two
        // coupons are listed.
        assertEquals("45", pick.getStringExtra("price"));
        list = waitForCoupons(start(CouponsActivity.class, pick), 2);
        couponRow(list, "教室通用券");
        couponRow(list, "教室折扣券");

        // a teacher without coupons
        login(UNCERTIFIED_PHONE);
        detail = openDetail("10");
        click(detail, R.id.rb2);
        ClassroomJobsTest.tapSlots(detail, 1);
        click(detail, R.id.order);
        order = follow(ClassroomOrderActivity.class);
        // This teacher has no coupons, so the full price "45.0" is shown.
        waitForPrice(order, "45.0");
        assertEquals("暂无可用优惠券", text(order, R.id.useCoupon));
        assertEquals(View.INVISIBLE, order.findViewById(R.id.hasCoupon).getVisibility());
        click(order, R.id.coupon_layout);
        // With no coupon available, tapping the coupon row starts nothing.
        assertNull(nextStarted());
    }

    /** Taps the item of a dialog's list or grid that shows the text. */
    private void clickItem(Dialog dialog, String text) {
        // The matching TextView can sit deep inside an item, so the loop climbs until the parent
        // is the AdapterView; that child is the item, and its position gives the id for the click.
        View item = find(dialog.getWindow().getDecorView(), text);
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals `text`, or null
     * when the subtree has none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void waitForPrice(final Activity order, final String price) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The text must match exactly, so "45.0" and "45" count as different prices.
                return price.equals(text(order, R.id.now_price));
            }
        });
    }

    private RecyclerView waitForCoupons(Activity coupons, final int count) {
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only once the coupons have arrived, so it is checked for null
                // before its count.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        // The list is laid out so its rows exist as children for `couponRow`.
        ClassroomJobsTest.layout(list);
        return list;
    }

    private static View couponRow(RecyclerView list, String title) {
        // Only rows that are laid out are searched; a title that is missing throws AssertionError
        // and names the title.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.coupons_title))) {
                return row.findViewById(R.id.coupon_layout);
            }
        }
        throw new AssertionError("no coupon " + title);
    }

    private String redPacket(final Activity success) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The share button becomes visible once the red packet has loaded, and only then
                // is its text read.
                return success.findViewById(R.id.share).getVisibility() == View.VISIBLE;
            }
        });
        return text(success, R.id.coupon_content);
    }
}
