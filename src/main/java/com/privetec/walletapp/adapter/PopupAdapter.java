/*
 * Adapter for a popup list of plain strings. Each row inflates top_popup_item, and its single
 * TextView shows the item. The type passed to the constructor fixes the text alignment for every
 * row, and rows are recycled through a PopupHolder tag.
 */
package com.privetec.walletapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetec.walletapp.R;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter {
    private Context myContext;
    private ArrayList<String> myItems;
    private LayoutInflater inflater;
    /**
     * Alignment selector: 0 and 2 centre the text, 1 aligns it left, and any other value keeps the
     * layout's own gravity.
     */
    private int myType;

    public PopupAdapter(Context context, ArrayList<String> arrayList, int type) {
        myContext = context;
        myItems = arrayList;
        myType = type;
        inflater = LayoutInflater.from(myContext);
    }

    @Override
    public int getCount() {
        return myItems.size();
    }

    @Override
    public String getItem(int position) {
        return myItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the id never tells rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            holder = new PopupHolder();
            // The row is inflated with a null parent, so the parent's layout parameters are not
            // applied to the row's root.
            rowView = inflater.inflate(R.layout.top_popup_item, null);
            holder.itemNameTv = rowView.findViewById(R.id.popup_tv);
            // Gravity is set only when a row is first inflated and is kept on reuse. This stays
            // consistent because myType never changes after construction.
            if (myType == 0) {
                holder.itemNameTv.setGravity(Gravity.CENTER);
            } else if (myType == 1) {
                holder.itemNameTv.setGravity(Gravity.LEFT);
            } else if (myType == 2) {
                holder.itemNameTv.setGravity(Gravity.CENTER);
            }
            rowView.setTag(holder);
        } else {
            holder = (PopupHolder) convertView.getTag();
        }
        String item = getItem(position);
        holder.itemNameTv.setText(item);
        return rowView;
    }


    /**
     * popup列表的数据持有类。
     */
    private class PopupHolder {
        TextView itemNameTv;
    }

}
