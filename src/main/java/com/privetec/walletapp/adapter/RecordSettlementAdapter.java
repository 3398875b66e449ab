/*
 * Feeds an ExpandableListView with settlement records: each SettlementRecordGruop is a group
 * titled by its settlement time, with at most one child showing the total settled amount. A group
 * whose content is null has no child, so expanding it shows nothing.
 */
package com.privetec.walletapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.been.SettlementRecordGruop;

import java.util.List;

/**
 * 结算记录：组为结算时间，组内一行为结算总金额（content 为空时没有）
 */
public class RecordSettlementAdapter extends BaseExpandableListAdapter {

    private List<SettlementRecordGruop> data;
    private Context context;

    public RecordSettlementAdapter(Context context, List<SettlementRecordGruop> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is either zero or one, depending only on whether content is null, and getChild
        // and getChildView rely on that.
        return data.get(groupPosition).getContent() == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because a group holds at most one child, which is its content
        // object.
        return data.get(groupPosition).getContent();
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The group layout root must be a TextView, because it is cast to one directly.
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_group_date, parent, false);
        }
        ((TextView) convertView).setText(data.get(groupPosition).getSettlementTime());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The child layout must contain a view with id widget_settlement_money, which is
            // looked up on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_settlement_child, parent, false);
        }
        TextView money = convertView.findViewById(R.id.widget_settlement_money);
        // String concatenation uses the value's own text form after the yuan sign; no rounding or
        // formatting happens here.
        money.setText("￥" + data.get(groupPosition).getContent().getSettlementTotalMoney());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
