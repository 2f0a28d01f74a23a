/*
 * Lists saved favourites in two modes. SHOW_TYPE hides the delete marker, and DELETE_TYPE shows it
 * with each Fav's selection state. setMode clears the selections before redrawing. removeData,
 * addData(Fav) and notifyItem turn list indexes into adapter positions by adding the header count
 * plus one more leading slot. Changes to the whole list redraw everything, while single inserts,
 * removals and changes notify only that row.
 */
package com.tellelix.newsapp.ui.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.ui.index.bean.Fav;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FavAdapter extends SuperBaseAdapter<Fav> {

    private Context context;
    public static final int SHOW_TYPE = 0;
    public static final int DELETE_TYPE = 1;
    /**
     * Defaults to 0, so a new adapter starts in SHOW_TYPE.
     */
    private int mode;

    public FavAdapter(Context context, List<Fav> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Fav fav, int position) {
        helper.setText(R.id.tv_fav_title, fav.getTitle())
                .setText(R.id.tv_fav_source, fav.getOrgin());
        ImageView recommendPic = helper.getView(R.id.img_fav_icon);
        // An icon value of "0" uses the bundled logo instead of a Glide load.
        if ("0".equals(fav.getIcon())) {
            recommendPic.setImageResource(R.mipmap.about_logo);
        } else {
            Glide.with(context).load(fav.getIcon()).centerCrop().into(recommendPic);
        }
        if (mode == SHOW_TYPE) {
            helper.getView(R.id.img_fav_delete).setVisibility(View.GONE);
        } else {
            ImageView selectImg = helper.getView(R.id.img_fav_delete);
            selectImg.setVisibility(View.VISIBLE);
            selectImg.setSelected(fav.isSelect());
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Fav item) {
        return R.layout.item_fav;
    }


    public void addData(List<Fav> newDatas) {
        mData.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void newData(List<Fav> newDatas) {
        mData = newDatas;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (mode == DELETE_TYPE) {
            // Entering delete mode clears every selection on an io thread and then redraws on the
            // main thread, so no item starts ticked.
            Observable.create(new Observable.OnSubscribe<List<Fav>>() {
                @Override
                public void call(Subscriber<? super List<Fav>> subscriber) {
                    for (Fav fav : mData) {
                        fav.setSelect(false);
                    }
                    subscriber.onNext(mData);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Fav>>() {
                        @Override
                        public void call(List<Fav> faves) {
                            notifyDataSetChanged();
                        }
                    });
        } else {
            notifyDataSetChanged();
        }
    }

    public void removeData(final Fav fav) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Only the first Fav with a non-null matching URL is removed, and its index i is
                // emitted for the position math. If nothing matches, nothing is emitted and there
                // is no redraw.
                for (int i = 0; i < mData.size(); i++) {
                    Fav f = mData.get(i);
                    if (f.getUrl() != null && f.getUrl().equals(fav.getUrl())) {
                        mData.remove(f);
                        subscriber.onNext(i);
                        break;
                    }
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer delPosition) {
                        // Example: with no header views, removing data index 2 notifies adapter
                        // position 3.
                        notifyItemRemoved(delPosition + getHeaderViewCount() + 1);
                    }
                });
    }

    /**
     * New favourites go to the head of the list, which is adapter position header count plus one.
     */
    public void addData(Fav fav) {
        mData.add(0, fav);
        notifyItemInserted(getHeaderViewCount() + 1);
    }

    /**
     * position is a data index and gets the same offset as in removeData.
     */
    public void notifyItem(int position) {
        notifyItemChanged(getHeaderViewCount() + 1 + position);
    }

}
