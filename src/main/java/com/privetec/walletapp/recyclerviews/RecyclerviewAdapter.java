/*
 * Shows a list of maps in a RecyclerView and adds one footer row at the end that reports loading
 * progress. Each map supplies its display text under key 2 and marks itself as a group title when
 * key 1 holds "true". getItemViewType picks title, plain item or footer, onCreateViewHolder turns
 * that type into a holder, and onBindViewHolder fills it. Callers switch the footer between
 * loading, end-of-list and no-data states through changeState, which redraws the whole list.
 */
package com.privetec.walletapp.recyclerviews;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.been.BillGroup;

import java.util.List;
import java.util.Map;

public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BillGroup> data;
    private Context context;
    int ColumnNum;
    /**
     * These are the source rows. getItemCount adds one row for the footer, and a null list gives
     * zero rows and no footer.
     */
    List<Map<Integer, String>> mData;

    //1.定义三种type
    static final int TYPE_ITEM = 0; //普通item
    static final int TYPE_FOOTER = 1; //尾部
    static final int TYPE_CONTENT=2;//普通item
    /**
     * Item rows use type 2 and titles use type 0, which equals TYPE_ITEM, so title rows get a
     * GroupViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = TYPE_CONTENT;
    private static final int VIEW_TYPE_TITLE = 0;

    //2.定义三种状态
    static final int LOADING_MORE = 1; // 正在加载中
    /**
     * NO_MORE and NO_DATA join LOADING_MORE as the values footer_state expects. Any other value
     * falls to the default branch and leaves the footer as it was last drawn.
     */
    static final int NO_MORE = 2; // 到底了
    static final int NO_DATA = 3; // 无数据

    //创建一个标记（与上面的几个状态对应）
    int footer_state = LOADING_MORE;
    /**
     * These are map keys, not view types: key 1 holds the title flag and key 2 holds the text
     * shown in both row kinds.
     */
    int IS_TITLE_OR_NOT=1;
    int MESSAGE=2;



    public RecyclerviewAdapter(Context context, List<Map<Integer, String>> mData,  int ColumnNum) {
        this.context = context;
        this.ColumnNum=ColumnNum;
        this.mData = mData;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row kinds inflate item_layout_itme and differ only in their holder class.
        if (viewType == TYPE_ITEM) {
            View v = View.inflate(context, R.layout.item_layout_itme, null);
            return new GroupViewHolder(v);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View v = View.inflate(context, R.layout.item_layout_itme, null);
            return new ChildViewHolder(v);
        }
        else if (viewType == TYPE_FOOTER) {
            View v = View.inflate(context, R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(v);
        }
        // getItemViewType only returns 0, 1 or 2, and each of these has a branch above, so this
        // fallback is not reached.
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //4.判断holder的类型
        holder.getItemViewType();
        // getItemViewType made a title holder only when the value under key 1 is exactly "true".
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder=(GroupViewHolder)holder;
            // Titles and items both show the value under key MESSAGE. position can index mData
            // directly because the footer is always the last position.
            String title = mData.get(position).get(MESSAGE);
            groupViewHolder.textView.setText(title);
        } else if (holder instanceof ChildViewHolder) {
            ChildViewHolder childViewHolder=(ChildViewHolder)holder;
            childViewHolder.textView.setText(mData.get(position).get(MESSAGE));

        }else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;

            // The footer sits at position 0 only when mData is empty. This block blanks it, but
            // the switch below then redraws it for each known state, so the blank look stays only
            // when footer_state holds some other value.
            if (position == 0) {
                //隐藏进度条
                viewHolder.mProgressBar.setVisibility(View.GONE);
                //隐藏线条
                viewHolder.tv_line1.setVisibility(View.GONE);
                //隐藏线条
                viewHolder.tv_line2.setVisibility(View.GONE);
                //提示文字(空)
                viewHolder.tv_state.setText("");
            }
            switch (footer_state) {
                case LOADING_MORE:
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    //显示进度条
                    viewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    //隐藏线条
                    viewHolder.tv_line1.setVisibility(View.GONE);
                    //隐藏线条
                    viewHolder.tv_line2.setVisibility(View.GONE);
                    //提示文字(正在加载...)
                    viewHolder.tv_state.setText("正在加载...");
                    break;
                case NO_MORE:
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    //隐藏进度条
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    //显示线条
                    viewHolder.tv_line1.setVisibility(View.VISIBLE);
                    //显示线条
                    viewHolder.tv_line2.setVisibility(View.VISIBLE);
                    //提示文字(我是有底线的)
                    viewHolder.tv_state.setText("我是有底线的");
                    viewHolder.tv_state.setTextColor(Color.parseColor("#ff00ff"));
                    break;
                // NO_DATA hides every footer view, so nothing shows below the rows.
                case NO_DATA:
                    //隐藏进度条
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    //隐藏线条
                    viewHolder.tv_line1.setVisibility(View.GONE);
                    //隐藏线条
                    viewHolder.tv_line2.setVisibility(View.GONE);
                    //隐藏提示文字
                    viewHolder.tv_state.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    //获得类型
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, with three maps getItemCount is 4,
        // position 3 is the footer, and positions 0 to 2 read mData.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            if ("true".equals(mData.get(position).get(IS_TITLE_OR_NOT))) {
                return VIEW_TYPE_TITLE;
            }
        }

        return VIEW_TYPE_ITEM;
    }
    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * 6.改变加载状态的方法
     * @param status 新的加载状态
     */
    public void changeState(int status) {
        // notifyDataSetChanged rebinds every row, not just the footer, so the new state appears on
        // the next layout pass.
        this.footer_state = status;
        notifyDataSetChanged();
    }

    //5.定义FootViewHolder
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;
        private TextView tv_state;
        private TextView  tv_line1;
        private  TextView tv_line2;

        /**
         * The footer layout must contain progressbar, foot_view_item_tv, tv_line1 and tv_line2, or
         * binding will meet null views.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressbar);
            tv_state = itemView.findViewById(R.id.foot_view_item_tv);
            tv_line1=itemView.findViewById(R.id.tv_line1);
            tv_line2=itemView.findViewById(R.id.tv_line2);
        }
    }

    //定义二级item的ViewHolder
    class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            //二级item
            textView = itemView.findViewById(R.id.tv);
        }
    }

    //定义一级item的ViewHolder
    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public GroupViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
        }
    }


}
