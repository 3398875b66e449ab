/*
 * Feeds an ExpandableListView with messages grouped by day: each MessageListOne is a group showing
 * its date text, and each entry of its getMassage list is a child showing the message title. Group
 * and child ids are plain positions, so hasStableIds returns false. Clicking a child passes its
 * group and child positions to the listener set through setOnItemDeleteClickListener.
 */
package com.privetec.walletapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.been.MessageList;
import com.privetec.walletapp.base.been.MessageListOne;

import java.util.List;

/**
 * 消息列表：按天分组，组内是当天的消息标题，点击消息回调所在的组和位置
 */
public class MessageAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's list is kept by reference, not copied, so changes to it show after
     * notifyDataSetChanged.
     */
    private List<MessageListOne> data;
    private Context context;
    private onItemDeleteListener mOnItemDeleteListener;

    public MessageAdapter(Context context, List<MessageListOne> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MessageList> massage = data.get(groupPosition).getMassage();
        // A group whose message list is null counts as having no children, so getChild and
        // getChildView are not asked for its entries.
        return massage == null ? 0 : massage.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getMassage().get(childPosition);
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
            // The layout root must be a TextView, because the view is cast to one directly below.
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_group_date, parent, false);
        }
        ((TextView) convertView).setText(data.get(groupPosition).getCreateTme());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This layout's root must also be a TextView for the cast that follows.
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_message_child, parent, false);
        }
        MessageList message = data.get(groupPosition).getMassage().get(childPosition);
        ((TextView) convertView).setText(message.getTitle());
        // The click listener is set again on every bind, so a recycled row reports its current
        // positions rather than the ones it was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setOnItemDeleteClickListener must be called before
                // any message can be clicked.
                mOnItemDeleteListener.onDeleteClick(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //点击消息的回调接口
    public interface onItemDeleteListener {
        void onDeleteClick(int groupPosition, int childPosition);
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }
}
