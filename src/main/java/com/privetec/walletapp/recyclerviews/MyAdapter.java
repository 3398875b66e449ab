/*
 * Feeds an AdapterView from a list of string maps. Rows that also appear in a second list are
 * drawn as section headers, and every other row is drawn as a clickable order entry. isEnabled and
 * getView use the same containment test, so header rows can be neither selected nor clicked. A tap
 * on an entry row goes to the registered listener with that row's position in the full list.
 */
package com.privetec.walletapp.recyclerviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetec.walletapp.R;

import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String, String>> listData;
    /**
     * These are the header rows. contains() compares maps by content, so an entry row with the
     * same keys and values also counts as a header.
     */
    private List<Map<String, String>> splitData;

    public MyAdapter(Context context, List<Map<String, String>> listData, List<Map<String, String>> splitData){
         mInflater = LayoutInflater.from(context);
        this.listData=listData;
        this.splitData=splitData;
    }
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {

        if (this.splitData.contains(this.listData.get(position))) {
            return false;
        }
        return super.isEnabled(position);
    }


   //点击回调接口对象
   private onItemDeleteListener mOnItemDeleteListener;

    //定义一个点击响应接口
    public interface onItemDeleteListener{
        void onDeleteClick(int i);
    }

    //这是由主函数调用,将创建的Delete接口对象传过来，并把它赋值给成员变量，
    //这样类内的其他函数才能调用到创建好的那个接口对象
    public void setOnItemDeleteClickListener(onItemDeleteListener onItemDeleteListener) {
        // The listener must be set before any entry row is tapped, because the click handler calls
        // it without a null check.
        this.mOnItemDeleteListener = onItemDeleteListener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Headers read itemTitle and itmetitletotle, while entries read ordertime and orderAmount.
        // For example, with listData [H, A, B] and splitData [H], position 0 is a disabled header,
        // and a tap on B reports 2.
        if (splitData.contains(listData.get(position))) {
            convertView = mInflater.inflate(R.layout.list_items_tag,null);
            TextView itemTitle = convertView.findViewById(R.id.itemTitle);
            itemTitle.setText(listData.get(position).get("itemTitle"));
            TextView text_content= convertView.findViewById(R.id.text_content);
            text_content.setText(listData.get(position).get("itmetitletotle"));
            return convertView;
        } else {
            convertView = mInflater.inflate(R.layout.list_items, null);
            TextView itemTitle = convertView.findViewById(R.id.itemTitle);
            itemTitle.setText(listData.get(position).get("ordertime"));
            TextView itemTitle_tow = convertView.findViewById(R.id.itemTitle_tow);
            itemTitle_tow.setText(listData.get(position).get("orderAmount"));
            LinearLayout listItem =  convertView.findViewById(R.id.myListItem);
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //然后再手动调用如下函数
                    mOnItemDeleteListener.onDeleteClick(position);
                }
            });
            return convertView;
        }

    }
}
