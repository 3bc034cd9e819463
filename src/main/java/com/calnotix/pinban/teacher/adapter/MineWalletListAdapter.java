/*
 * Binds a list of wallet records to rows that show the time, a signed amount, the transaction kind
 * and a status text. Callers replace the list with setData or append pages with addData, and each
 * change refreshes the list view. getView reuses inflated rows through a ViewHolder stored as the
 * row tag, then picks the label text from the record's type and m_status codes.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.WalletDetail;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.List;

public class MineWalletListAdapter extends BasicAdapter {

    /**
     * Kept by reference, not copied, so addData appends into the same list object that setData was
     * given.
     */
    private List<WalletDetail> list;

    /**
     * Holds the holder of the row bound most recently; getView sets it again on every call before
     * using it.
     */
    ViewHolder mHolder;

    public MineWalletListAdapter(Context context) {
        super(context);
    }

    public void setData(List<WalletDetail> l) {
        this.list = l;
        notifyDataSetChanged();
    }

    /**
     * A null argument changes nothing and skips the refresh. If no list is set yet, the first
     * non-null list is adopted as it is.
     */
    public void addData(List<WalletDetail> l) {
        if (l != null) {
            if (this.list == null) {
                this.list = l;
            } else {
                this.list.addAll(l);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public WalletDetail getItem(int position) {
        // Only called for positions below getCount, which is zero while no list is set.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated once and its four text views are cached in the tag, so later binds
        // skip findViewById.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.wallet_item_layout, null);
            mHolder.orderTime = (TextView) convertView.findViewById(R.id.time);
            mHolder.money = (TextView) convertView.findViewById(R.id.money);
            mHolder.type = (TextView) convertView.findViewById(R.id.type);
            mHolder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        WalletDetail item = getItem(position);
        if (item != null) {
            mHolder.orderTime.setText(Utils.getDateYMDHM(item.create_time));

            // The sign comes from the type code. With amount 50, type "2" shows -50元 and type "3"
            // shows +50元.
            if ("2".equals(item.type)) {
                mHolder.type.setText("提现");
                mHolder.money.setText("-" + item.amount + "元");
            } else if ("3".equals(item.type)) {
                mHolder.money.setText("+" + item.amount + "元");
                mHolder.type.setText("授课收入");
            }

            if ("0".equals(item.m_status)) {
                mHolder.status.setText("交易进行中");
            } else if ("1".equals(item.m_status)) {
                mHolder.status.setText("交易成功");
            } else if ("2".equals(item.m_status)) {
                mHolder.status.setText("交易失败");
            }
        }
        return convertView;
    }

    class ViewHolder {

        TextView orderTime;

        TextView money;

        TextView type;

        TextView status;
    }
}
