/* Stand-in for SuperRecycleView's drag adapter (see SuperRecyclerView): a long press starts a drag. */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.superrecycleview.superlibrary.callback.OnItemDragListener;

import java.util.List;

public abstract class SuperBaseDragAdapter<T> extends SuperBaseAdapter<T> {
    private ItemTouchHelper itemTouchHelper;
    private OnItemDragListener onItemDragListener;

    public SuperBaseDragAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public void enableDragItem(ItemTouchHelper helper) {
        itemTouchHelper = helper;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        onItemDragListener = listener;
    }

    public OnItemDragListener getOnItemDragListener() {
        return onItemDragListener;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (itemTouchHelper != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        }
    }
}
