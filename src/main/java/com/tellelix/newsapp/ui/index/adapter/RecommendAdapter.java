/*
 * Recommendation feed that keeps a block of Subscribe items at the head of mData, followed by news
 * items. Type 1 items are HotMoreJson news bound into item_news. Every other type is cast to
 * Subscribe and bound into item_recommend_subscribe, and getItemViewLayoutId makes the same split.
 * subscribeDatas records which head items are subscriptions, so updateSubscribeData and newData
 * can replace or restore that block.
 */
package com.tellelix.newsapp.ui.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseRecyclerSpanItem;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.ui.index.bean.Subscribe;
import com.tellelix.newsapp.util.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class RecommendAdapter extends SuperBaseAdapter<BaseRecyclerSpanItem> {

    /**
     * Null until the first updateSubscribeData; until then getSubscribeSize reports 0.
     */
    public List<Subscribe> subscribeDatas;

    private Context context;

    public RecommendAdapter(Context context, List<BaseRecyclerSpanItem> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseRecyclerSpanItem item, int position) {
        if (item.getItemType() == 1) {
            HotMoreJson news = (HotMoreJson) item;
            helper.setText(R.id.tv_recommend_title, news.getTitle())
                    .setText(R.id.tv_recommend_source, news.getSourcetext())
                    .setText(R.id.tv_recommend_date, TimeUtils.getFromatTime(news.getPubdate()));
            helper.getView(R.id.tv_recommend_title).setSelected(news.isReader());
            ImageView recommendPic = helper.getView(R.id.img_recommend_pic);
            if (news.getListimgurl() != null && news.getListimgurl().length() > 0) {
                recommendPic.setVisibility(View.VISIBLE);
                Glide.with(context).load(news.getListimgurl()).placeholder(R.mipmap.news_bg).centerCrop().into(recommendPic);
            } else {
                recommendPic.setVisibility(View.GONE);
            }
        } else {
            Subscribe subscribe = (Subscribe) item;
            helper.setText(R.id.tv_rec_subscribe_title, subscribe.getName());
            ImageView recommendPic = helper.getView(R.id.img_rec_subscribe);
            // Entries marked as add show the bundled add icon instead of a loaded one.
            if (!subscribe.isAdd()) {
                Glide.with(context).load(subscribe.getIcon()).centerCrop().into(recommendPic);
            } else {
                recommendPic.setImageResource(R.mipmap.recommend_subscribe_add);
            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, BaseRecyclerSpanItem item) {
        // 根据viewType加载不同的视图
        return item.getItemType() == 1 ?
                R.layout.item_news : R.layout.item_recommend_subscribe;
    }


    public void addNewsData(List<? extends BaseRecyclerSpanItem> newDatas) {
        mData.addAll(newDatas);
        notifyDataSetChanged();
    }


    public void updateSubscribeData(List<Subscribe> newDatas) {
        // Later updates remove the old block by equality, put the new one first and redraw
        // everything. The first update only inserts, notifying the range that starts after the
        // header views and the extra leading slot. Example: with no headers, 4 subscriptions are
        // inserted at positions 1 to 4.
        if (subscribeDatas != null) {
            mData.removeAll(subscribeDatas);
            subscribeDatas = newDatas;
            mData.addAll(0, newDatas);
            notifyDataSetChanged();
        } else {
            subscribeDatas = newDatas;
            mData.addAll(0, newDatas);
            notifyItemRangeInserted(getHeaderViewCount() + 1, newDatas.size());
        }
    }

    @SuppressWarnings("unchecked")
    public void newData(List<? extends BaseRecyclerSpanItem> newDatas) {
        // The list passed in is cast and used directly, so putting the subscriptions back also
        // inserts them into the caller's list.
        mData = (List<BaseRecyclerSpanItem>) newDatas;
        if (subscribeDatas != null) {
            mData.addAll(0, subscribeDatas);
        }
        notifyDataSetChanged();
    }

    public void notifyItemChange(int position) {
        notifyItemChanged(position + 1 + getHeaderViewCount());
    }

    /**
     * Number of subscribe items at the head of mData, which shifts every news index by that much.
     */
    public int getSubscribeSize() {
        return subscribeDatas != null ? subscribeDatas.size() : 0;
    }
}
