/*
 * Grid of subscription sources laid out four per row, each with an icon, a name and an add button
 * whose image follows getStatus. Clicks on the add button, the icon and the name all go through
 * the library's item-child listener. convert works out the row and column from the item's index in
 * mData, giving the first and last rows extra vertical padding and the first and last columns side
 * margins.
 */
package com.tellelix.newsapp.ui.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.ui.index.bean.Subscribe;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class SubscribeAdapter extends SuperBaseAdapter<Subscribe> {

    private Context context;

    public SubscribeAdapter(Context context, List<Subscribe> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void
    convert(BaseViewHolder helper, Subscribe subscribe, int position) {
        helper.setText(R.id.tv_rec_subscribe_title, subscribe.getName())
                .setOnClickListener(R.id.img_rec_subscribe_add, new OnItemChildClickListener())
                .setOnClickListener(R.id.img_rec_subscribe, new OnItemChildClickListener())
                .setOnClickListener(R.id.tv_rec_subscribe_title, new OnItemChildClickListener());
        ImageView recommendPic = helper.getView(R.id.img_rec_subscribe);
        Glide.with(context).load(subscribe.getIcon()).centerCrop().into(recommendPic);

        // 设置边距
        int subPos = mData.indexOf(subscribe);
        if (subPos != -1) {
            // Example with 10 items: index 5 is in row 1 and the last row is 2, so both paddings
            // use newsMarginLeft, and since 5 % 4 is 1 there are no side margins. Index 8 is in
            // the last row, so its bottom padding is subscribeMargin, and as column 0 it gets a
            // left margin.
            int subLine = subPos / 4;
            int allLine = (mData.size() - 1) / 4;
            int top = context.getResources().getDimensionPixelOffset(subLine == 0 ? R.dimen.subscribeMargin : R.dimen.newsMarginLeft);
            int bottom = context.getResources().getDimensionPixelOffset(subLine == allLine ? R.dimen.subscribeMargin : R.dimen.newsMarginLeft);

            int leftMargin = 0;
            int rightMargin = 0;
            if (subPos % 4 == 0) {
                leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.newsTextMarginRight);
            }
            if (subPos % 4 == 3) {
                leftMargin = 0;
                rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.newsTextMarginRight);
            }
            View contentView = helper.getView(R.id.ll_recommend_subscribe);
            contentView.setPadding(0, top, 0, bottom);
            // The content view's params are cast to RecyclerView.LayoutParams. Margins are set on
            // every bind, zeros included, so recycled views don't keep another column's spacing.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) contentView.getLayoutParams();
            lp.setMargins(leftMargin, 0, rightMargin, 0);
            contentView.setLayoutParams(lp);
        }

        ImageView selectPic = helper.getView(R.id.img_rec_subscribe_add);
        // Status "9" picks home_add_btn2, and any other value picks home_add_btn1.
        selectPic.setImageResource("9".equals(subscribe.getStatus()) ? R.mipmap.home_add_btn2 : R.mipmap.home_add_btn1);
    }

    @Override
    protected int getItemViewLayoutId(int position, Subscribe item) {
        return R.layout.item_add_subscribe;
    }


    public void notifyItemChange(int position) {
        notifyItemChanged(position + 1 + getHeaderViewCount());
    }

    public void addData(List<Subscribe> newDatas) {
        mData.addAll(newDatas);
        notifyDataSetChanged();
    }


}
