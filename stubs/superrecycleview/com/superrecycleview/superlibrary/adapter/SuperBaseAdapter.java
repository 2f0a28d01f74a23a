/*
 * Stand-in for SuperRecycleView's adapter, which no reachable registry serves. Adapter position 0 is
 * a fixed refresh row, then the header views, then the data rows, then the load-more footer; every
 * position handed to the app is an index into mData.
 */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    public List<T> mData;
    protected Context mContext;
    private final List<View> headerViews = new ArrayList<>();
    private View refreshView;
    private View footerView;
    private AnimationType animationType;
    private int lastAnimatedPosition = -1;
    private OnItemClickListener<T> onItemClickListener;
    private OnRecyclerViewItemChildClickListener onItemChildClickListener;

    public SuperBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int position, T item);

    /** Rows of the recycler view's own: the refresh row and the load-more footer. */
    public void setSpecialViews(View refreshView, View footerView) {
        this.refreshView = refreshView;
        this.footerView = footerView;
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mData == null ? 0 : mData.size();
    }

    /** The data index of an adapter position, or -1 for the refresh, header and footer rows. */
    public int toDataIndex(int adapterPosition) {
        int index = adapterPosition - 1 - headerViews.size();
        return index >= 0 && index < getDataCount() ? index : -1;
    }

    @Override
    public int getItemCount() {
        return 2 + headerViews.size() + getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_REFRESH;
        }
        if (position <= headerViews.size()) {
            return TYPE_HEADER + position - 1;
        }
        int index = toDataIndex(position);
        if (index < 0) {
            return TYPE_FOOTER;
        }
        return getItemViewLayoutId(index, mData.get(index));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH) {
            view = refreshView != null ? refreshView : new View(parent.getContext());
        } else if (viewType == TYPE_FOOTER) {
            view = footerView != null ? footerView : new View(parent.getContext());
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            view = headerViews.get(viewType - TYPE_HEADER);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        int index = toDataIndex(position);
        if (index >= 0) {
            onBindViewHolder(holder, index);
        }
    }

    /** Binds the data row at index position of mData. */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = toDataIndex(holder.getAdapterPosition());
                if (onItemClickListener != null && index >= 0) {
                    onItemClickListener.onItemClick(v, mData.get(index), index);
                }
            }
        });
        if (animationType == AnimationType.ALPHA && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            holder.itemView.startAnimation(animation);
        }
    }

    public void setItemAnimation(AnimationType type) {
        animationType = type;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(SuperBaseAdapter adapter, View view, int position);
    }

    /** Reports a click on a child view with the row's data index at the time of the click. */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            int index = holder == null ? -1 : toDataIndex(holder.getAdapterPosition());
            if (onItemChildClickListener != null && index >= 0) {
                onItemChildClickListener.onItemChildClick(SuperBaseAdapter.this, v, index);
            }
        }
    }
}
