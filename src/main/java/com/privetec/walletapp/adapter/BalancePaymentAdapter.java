/*
 * Renders TransacTion records as list rows, one row per entry in the list it was given. getView
 * inflates list_item_balance_pay only when no row is being reused and keeps the row's three
 * TextViews in a ViewHolder stored as the view's tag. Each row is then filled with a fixed type
 * label, the creation time, and an amount whose sign and colour depend on getOrderType.
 */
package com.privetec.walletapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.been.TransacTion;
import com.privetec.walletapp.utils.MoneyFormatUtil;

import java.util.List;

public class BalancePaymentAdapter extends BaseAdapter {
    private List<TransacTion> mList;

    private Context mContext;

    /**
     * Keeps the caller's list by reference, so getCount and getView read it directly. A null list
     * throws at the first getCount.
     */
    public BalancePaymentAdapter(Context context, List<TransacTion> dataList) {
        mList = dataList;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TransacTion transacTion = mList.get(position);

        ViewHolder holder;

        // A null convertView means there is no recycled row. The new row's holder is stored as its
        // tag so that later calls can skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_balance_pay, parent, false);

            holder.mTextType = convertView.findViewById(R.id.text_type);

            holder.mTime = convertView.findViewById(R.id.text_time);

            holder.mMoney = convertView.findViewById(R.id.text_money);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Every row gets the same fixed label, whatever its order type.
        holder.mTextType.setText("用户消费");

        holder.mTime.setText(transacTion.getCreateTime());


        // Order type 1 shows the amount with a '+' prefix in orange (#FF9C00), and type 2 shows it
        // with '-' in black. For example, amount "12.5" with type 2 becomes "-" plus
        // MoneyFormatUtil.format(12.5). Double.valueOf throws NumberFormatException on a
        // non-numeric amount.
        switch (transacTion.getOrderType()) {
            case 1:
                holder.mMoney.setText("+" + MoneyFormatUtil.format(Double.valueOf(transacTion.getAmount())));

                holder.mMoney.setTextColor(Color.parseColor("#FF9C00"));
                break;

            case 2:
                holder.mMoney.setText("-" + MoneyFormatUtil.format(Double.valueOf(transacTion.getAmount())));

                holder.mMoney.setTextColor(Color.parseColor("#000000"));

                break;
        }




        return convertView;
    }

    /**
     * Per-row cache of the three TextViews, attached to the row view through setTag.
     */
    class ViewHolder {
        //订单类型
        private TextView mTextType;

        //时间
        private TextView mTime;

        private TextView mMoney;
    }

}
