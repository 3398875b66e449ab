/*
 * Backs an expandable list of bills grouped by date. Each BillGroup becomes a header showing its
 * date and count, and each Billchild in its getContent() list becomes a child row. A child row
 * shows a payment-channel icon and label, a time and an amount. Group and child views are both
 * recycled through holder objects kept in view tags, and list positions serve as ids.
 */
package com.privetec.walletapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.privetec.walletapp.R;
import com.privetec.walletapp.base.been.BillGroup;
import com.privetec.walletapp.base.been.Billchild;
import com.privetec.walletapp.utils.MoneyFormatUtil;

import java.util.List;

public class BillGroupAdapter extends BaseExpandableListAdapter {

    private List<BillGroup> data;
    private Context context;
    private onItemDeleteListener mOnItemDeleteListener;

    /**
     * Keeps the caller's list by reference. Each group's getContent() must be non-null, because
     * getChildrenCount and getChildView read it directly.
     */
    public BillGroupAdapter(Context context, List<BillGroup> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //Group组里的child个数
        return data.get(groupPosition).getContent().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getContent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group object is looked up by position on every call. A reused header therefore
        // always shows the group at its current position.
        BillGroup billGroup = data.get(groupPosition);
        GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_title, parent, false);
            viewHolder.groupTitle = convertView.findViewById(R.id.tv_grounp_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The header shows the date followed by the count in "(共N笔)". For example, date D with
        // count 3 gives "D(共3笔)".
        viewHolder.groupTitle.setText(billGroup.getDate() + "(共" + billGroup.getCount() + "笔)");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children are addressed through the group's content list, so childPosition must lie
        // within that group's size.
        final Billchild billchild = data.get(groupPosition).getContent().get(childPosition);
        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_child, parent, false);
            viewHolder.mImageView = convertView.findViewById(R.id.pic_item);
            viewHolder.mTextViewNmae = convertView.findViewById(R.id.user_name);
            viewHolder.mTextViewTime = convertView.findViewById(R.id.time_data);
            viewHolder.mTextViewMoney = convertView.findViewById(R.id.money_text);
            viewHolder.mLingBttron = convertView.findViewById(R.id.ling_bill);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The channel type is compared with String.equals on the value itself, so a null type
        // throws NullPointerException.
        String type = billchild.getType();
        //复用的行先清掉上一笔账单的图标，没有图标的渠道不显示
        Picasso.with(context).cancelRequest(viewHolder.mImageView);
        viewHolder.mImageView.setImageDrawable(null);
        // Types "1" and "2" load bundled drawables through Picasso. Types "3" and "4" set only a
        // label and leave the image cleared above. Any other value blanks the label as well.
        if (type.equals("1")) {
            Picasso.with(context).load(R.drawable.pic_wx).into(viewHolder.mImageView);
            viewHolder.mTextViewNmae.setText("微信用户");
        } else if (type.equals("2")) {
            Picasso.with(context).load(R.drawable.pic_zfb).into(viewHolder.mImageView);
            viewHolder.mTextViewNmae.setText("支付宝用户");
        } else if (type.equals("3")) {
            viewHolder.mTextViewNmae.setText("QQ用户");
        } else if (type.equals("4")) {
            viewHolder.mTextViewNmae.setText("银联用户");
        } else {
            viewHolder.mTextViewNmae.setText("");
        }

        viewHolder.mTextViewTime.setText(billchild.getTime());
        // Uses MoneyFormatUtil.format2, not the format call used by BalancePaymentAdapter. The
        // amount string goes through Double.valueOf, so non-numeric text throws.
        viewHolder.mTextViewMoney.setText(MoneyFormatUtil.format2(Double.valueOf(billchild.getAmount())));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the header's title view, attached to the group row through setTag.
     */
    class GroupViewHolder {
        TextView groupTitle;
    }

    /**
     * Holds the child row's views. It is created once per inflated row and fetched back with
     * getTag on reuse.
     */
    class ChildViewHolder {
        ImageView mImageView;
        TextView mTextViewNmae;
        TextView mTextViewTime;
        TextView mTextViewMoney;
        LinearLayout mLingBttron;
    }

    /**
     * Callback taking an int index. The setter below only stores it in mOnItemDeleteListener.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(int i);
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

}
