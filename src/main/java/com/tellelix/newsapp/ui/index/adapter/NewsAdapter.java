/*
 * Binds hot news items (HotMoreJson) into the item_news layout: title, source and formatted
 * publish date, a read state on the title, and an optional thumbnail. addData appends and redraws,
 * and newData replaces the list. notifyItemChange turns a data index into an adapter position.
 */
package com.tellelix.newsapp.ui.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.util.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class NewsAdapter extends SuperBaseAdapter<HotMoreJson> {

    private Context context;

    public NewsAdapter(Context context, List<HotMoreJson> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotMoreJson news, int position) {
        helper.setText(R.id.tv_recommend_title, news.getTitle())
                .setText(R.id.tv_recommend_source, news.getSourcetext())
                .setText(R.id.tv_recommend_date, TimeUtils.getFromatTime(news.getPubdate()));
        // The selected state is set on every bind, true or false, so a recycled row never keeps
        // the previous item's read state.
        helper.getView(R.id.tv_recommend_title).setSelected(news.isReader());
        ImageView recommendPic = helper.getView(R.id.img_recommend_pic);
        // A null or empty image URL hides the thumbnail; visibility is set both ways for recycled
        // rows.
        if (news.getListimgurl() != null && news.getListimgurl().length() > 0) {
            recommendPic.setVisibility(View.VISIBLE);
            Glide.with(context).load(news.getListimgurl()).placeholder(R.mipmap.news_bg).centerCrop().into(recommendPic);
        } else {
            recommendPic.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, HotMoreJson item) {
        return R.layout.item_news;
    }


    public void addData(List<HotMoreJson> newDatas) {
        mData.addAll(newDatas);
        notifyDataSetChanged();
    }


    public void notifyItemChange(int position) {
       // Adds one leading slot beyond the header views; with one header, data index 0 becomes
       // adapter position 2.
       notifyItemChanged(position + 1 + getHeaderViewCount());
    }

    public void newData(List<HotMoreJson> newDatas) {
        mData = newDatas;
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
