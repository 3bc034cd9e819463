/*
 * Model used for both the wallet summary (balance and income fields) and single transactions
 * (type, amount and status fields). Its list holds transactions as further WalletDetail objects.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

/**
 * @Description: 我的钱包
 */
public class WalletDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String balance;// 余额
    public String april_income;
    public String april_ranking;
    public String income_sum;

    public String type;// 交易类型 1 买课  2转账
    public String type_name;
    public String create_time;
    public String amount;
    public String m_status;
    public String status_name;

    public List<WalletDetail> list;
}
