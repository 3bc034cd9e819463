/*
 * Tests of the reservation tab. They cover the three open requests the server lists for a teacher,
 * reloading and paging by pull, and grabbing a request by quoting a price in a dialog. They also
 * check that price and that an uncertified teacher is refused. tab() logs in and waits for the
 * three rows, and enter() fills the dialog's price and confirms it.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The open reservation requests of the 抢单 tab and grabbing one with a price. */
public class ReservationJobsTest extends AppTestCase {

    private TabReservationActivity tab(String phone) {
        login(phone);
        TabReservationActivity tab = start(TabReservationActivity.class);
        // Every caller starts from the three requests loaded.
        waitFor(() -> rows(list(tab)) == 3);
        return tab;
    }

    private void enter(Dialog dialog, String price) {
        ((TextView) dialog.findViewById(R.id.content)).setText(price);
        dialog.findViewById(R.id.right_btn).performClick();
        // idle() lets the confirm's request and its reply run before the caller checks toasts.
        idle();
    }

    @Test
    public void openReservationsAreListedWithPaging() {
        TabReservationActivity tab = tab(CERTIFIED_PHONE);
        ListView l = list(tab);
        assertEquals("数学 三年级", rowText(l, 0, R.id.title));
        assertEquals("100", rowText(l, 0, R.id.price));
        assertEquals("1/3人", rowText(l, 0, R.id.num));
        assertEquals("每周两次，希望提高计算能力", rowText(l, 0, R.id.content));
        // Row 2 is already grabbed, so its button reads as grabbed and is disabled.
        assertEquals("已抢单", rowText(l, 2, R.id.grab));
        assertFalse(row(l, 2).findViewById(R.id.grab).isEnabled());
        // the next page holds nothing more: the list stays as it is
        PullToRefreshListView ptr = tab.findViewById(R.id.listview);
        // Pulling the other way asks for the next page, and with nothing more there the list still
        // has three rows.
        drag(ptr, true);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(3, rows(l));
    }

    @Test
    public void grabReservationByQuotingAPrice() {
        TabReservationActivity tab = tab(CERTIFIED_PHONE);
        ListView l = list(tab);
        tapIn(l, 0, R.id.grab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入单人每节课所需费用，请注意他们的预算价格哦。", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        enter(dialog, "90");
        waitForToast("已抢单，请耐心等待");
        assertFalse(dialog.isShowing());
        assertEquals("已抢单", rowText(l, 0, R.id.grab));
        // the server keeps the grab: a reload shows it
        PullToRefreshListView ptr = tab.findViewById(R.id.listview);
        // A reload keeps row 0 as grabbed and disabled, so the grab was stored on the server.
        drag(ptr, false);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals("已抢单", rowText(l, 0, R.id.grab));
        assertFalse(row(l, 0).findViewById(R.id.grab).isEnabled());
    }

    @Test
    public void grabChecksThePriceAndRefusesUncertifiedTeachers() {
        ListView l = list(tab(CERTIFIED_PHONE));
        tapIn(l, 1, R.id.grab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the price is read as a whole number, so the field takes digits only
        TextView price = dialog.findViewById(R.id.content);
        // The text is committed through an input connection, as a keyboard would send it, and the
        // field drops the dot.
        price.onCreateInputConnection(new EditorInfo()).commitText("85.5", 1);
        assertEquals("855", price.getText().toString());
        enter(dialog, "");
        assertEquals("请填写课程价格", ShadowToast.getTextOfLatestToast());
        // Zero is refused with its own toast. The dialog stays open and row 1 is not marked as
        // grabbed.
        enter(dialog, "0");
        assertEquals("价格必须大于0，请重新填写", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("抢单", rowText(l, 1, R.id.grab));
        // ten digits, past the int range, are read without a crash
        enter(dialog, "3000000000");
        waitForToast("已抢单，请耐心等待");

        // An uncertified teacher gets the certification toast on tapping grab. The latest dialog
        // is still the one opened above, so no price dialog appears.
        ListView other = list(tab(UNCERTIFIED_PHONE));
        tapIn(other, 0, R.id.grab);
        assertEquals("您还没有通过教师认证，请到个人中心完善资料并提交认证信息", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
