package com.privetec.walletapp.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privetec.walletapp.R;
import com.privetec.walletapp.adapter.PopupAdapter;

import java.util.ArrayList;

/**
 * 标题下方居中弹出的选择列表（年/月/日账单），点击项交给调用方处理
 */
public class TopMiddlePopup extends PopupWindow {

    /**
     * The list is a third of the screen wide and as high as its items; screenH is not needed for
     * that.
     */
    public TopMiddlePopup(Context context, int screenW, int screenH,
                          AdapterView.OnItemClickListener onItemClickListener,
                          ArrayList<String> items, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.widget_top_popup, null),
                screenW / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) getContentView();
        listView.setAdapter(new PopupAdapter(context, items, type));
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 在 anchor 下方居中显示
     */
    public void show(View anchor) {
        showAsDropDown(anchor, (anchor.getWidth() - getWidth()) / 2, 0);
    }
}
