/*
 * Wallet tests for a certified teacher and an organization: the balance, month and total income
 * and the transaction list; withdrawing the whole balance and seeing the wallet reload on the
 * result; a double tap that must send one request; and the deposit screen's checks. openWallet
 * reaches the wallet through the Mine tab's money button and waits for its list to fill.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.content.Intent;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletJobsTest extends AppTestCase {

    private MineWalletActivity openWallet() {
        login(CERTIFIED_PHONE);
        click(start(TabMineActivity.class), R.id.money);
        MineWalletActivity wallet = follow(MineWalletActivity.class);
        waitFor(() -> rows(list(wallet)) > 0);
        return wallet;
    }

    @Test
    public void walletShowsBalanceIncomeAndTransactions() {
        MineWalletActivity wallet = openWallet();
        // The balance is the 380 earned less the 59.5 already withdrawn: 380 − 59.5 = 320.5.
        assertEquals("320.5", text(wallet, R.id.today_money));
        assertEquals("1", text(wallet, R.id.cur_sort_num));
        // this month's income: the 180 earned yesterday, unless today is the 1st
        assertEquals(LocalDate.now().getDayOfMonth() > 1 ? "180.0" : "0.0", text(wallet, R.id.cur_month_money));
        // The total counts only income: 180 + 200 = 380.0. The withdrawal is not subtracted.
        assertEquals("380.0", text(wallet, R.id.total_money));
        assertEquals(3, rows(list(wallet)));
        assertEquals("授课收入", rowText(list(wallet), 0, R.id.type));
        // Income rows carry "+", withdrawals "-", and both end in 元.
        assertEquals("+180元", rowText(list(wallet), 0, R.id.money));
        assertEquals("交易成功", rowText(list(wallet), 0, R.id.status));
        assertEquals("提现", rowText(list(wallet), 1, R.id.type));
        assertEquals("-59.5元", rowText(list(wallet), 1, R.id.money));
        assertEquals("+200元", rowText(list(wallet), 2, R.id.money));
    }

    @Test
    public void withdrawBalanceToBankCard() {
        MineWalletActivity wallet = openWallet();
        click(wallet, R.id.tixian);
        MineWithdrawDepositActivity deposit = follow(MineWithdrawDepositActivity.class);
        assertEquals("提现", text(deposit, R.id.title));
        type(deposit, R.id.name, "张三");
        type(deposit, R.id.card_num, "6222021234567890");
        pause(1000); // a tap within a second of the app's last counted tap is dropped
        // The balance 320.5 passed from the wallet is sent whole.
        click(deposit, R.id.tixian);
        waitFor(deposit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(deposit).getResultCode());
        MineWithdrawSuccessActivity success = follow(MineWithdrawSuccessActivity.class);
        assertEquals("提现详情", text(success, R.id.title));
        // The card shows only its last four digits, 7890 of 6222021234567890.
        assertEquals("尾号    7890", text(success, R.id.card));
        assertEquals("￥320.5", text(success, R.id.money));
        // Finishing the success screen starts the wallet with FLAG_ACTIVITY_CLEAR_TOP, which
        // returns to the wallet already open rather than stacking a new one.
        click(success, R.id.finish);
        Intent back = nextStarted();
        assertEquals(MineWalletActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the wallet reloads on the deposit screen's result
        shadowOf(wallet).receiveResult(deposit.getIntent(), Activity.RESULT_OK, null);
        // The reload shows a 0.0 balance and a fourth row on top: the −320.5 withdrawal, still in
        // progress.
        waitFor(() -> "0.0".equals(text(wallet, R.id.today_money)));
        assertEquals(4, rows(list(wallet)));
        assertEquals("提现", rowText(list(wallet), 0, R.id.type));
        assertEquals("-320.5元", rowText(list(wallet), 0, R.id.money));
        assertEquals("交易进行中", rowText(list(wallet), 0, R.id.status));
        // nothing left to withdraw
        click(wallet, R.id.tixian);
        waitForToast("余额为零，无法提现");
        // At a zero balance the wallet only shows the toast and starts no screen.
        assertNull(nextStarted());
    }

    @Test
    public void doubleTapOnWithdrawSendsOneRequest() {
        login(CERTIFIED_PHONE);
        MineWithdrawDepositActivity deposit = start(MineWithdrawDepositActivity.class,
                new Intent().putExtra("balance", "100"));
        type(deposit, R.id.name, "张三");
        type(deposit, R.id.card_num, "6222021234567890");
        click(deposit, R.id.tixian);
        pause(20);
        // Two taps 20 ms apart. One request leaves 320.5 − 100 = 220.5 and four rows, while two
        // would leave 120.5 and five.
        click(deposit, R.id.tixian);
        waitFor(deposit::isFinishing);
        MineWalletActivity wallet = start(MineWalletActivity.class);
        waitFor(() -> rows(list(wallet)) > 0);
        assertEquals("220.5", text(wallet, R.id.today_money));
        assertEquals(4, rows(list(wallet)));
    }

    @Test
    public void withdrawChecksAndRefusals() {
        login(CERTIFIED_PHONE);
        MineWithdrawDepositActivity deposit = start(MineWithdrawDepositActivity.class,
                new Intent().putExtra("balance", "9999"));
        // The checks come in order: holder name, then card number, then balance. Each refusal
        // shows its toast and keeps the screen open.
        click(deposit, R.id.tixian);
        waitForToast("请输入持卡人姓名");
        type(deposit, R.id.name, "张三");
        click(deposit, R.id.tixian);
        waitForToast("请输入银行卡号");
        type(deposit, R.id.card_num, "6222021234567890");
        click(deposit, R.id.tixian);
        // With a balance of 9999 passed in, the request is refused as more than the account holds,
        // and nothing is started.
        waitForToast("余额不足");
        assertFalse(deposit.isFinishing());
        assertNull(nextStarted());

        // an organization's name and account are filled in and locked
        login(ORGANIZATION_PHONE);
        // For an organization the name and card number arrive already filled and their fields are
        // disabled.
        deposit = start(MineWithdrawDepositActivity.class, new Intent().putExtra("balance", "1500"));
        assertEquals("北京启明教育科技有限公司", text(deposit, R.id.name));
        assertEquals("6222020200000000001", text(deposit, R.id.card_num));
        assertFalse(deposit.findViewById(R.id.name).isEnabled());
        assertFalse(deposit.findViewById(R.id.card_num).isEnabled());
    }
}
