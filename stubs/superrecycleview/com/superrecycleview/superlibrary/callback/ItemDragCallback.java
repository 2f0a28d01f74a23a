/*
 * Stand-in for SuperRecycleView's drag callback (see SuperRecyclerView): moves the dragged item
 * inside mData and reports data indexes to the adapter's OnItemDragListener.
 */
package com.superrecycleview.superlibrary.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final SuperBaseDragAdapter adapter;
    private int dragMoveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

    public ItemDragCallback(SuperBaseDragAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragMoveFlags(int flags) {
        dragMoveFlags = flags;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return adapter.toDataIndex(viewHolder.getAdapterPosition()) < 0 ? 0 : makeMovementFlags(dragMoveFlags, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = adapter.toDataIndex(source.getAdapterPosition());
        int to = adapter.toDataIndex(target.getAdapterPosition());
        if (from < 0 || to < 0) {
            return false;
        }
        adapter.mData.add(to, adapter.mData.remove(from));
        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (adapter.getOnItemDragListener() != null) {
            adapter.getOnItemDragListener().onItemDragMoving(source, from, target, to);
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && adapter.getOnItemDragListener() != null) {
            adapter.getOnItemDragListener().onItemDragStart(viewHolder, adapter.toDataIndex(viewHolder.getAdapterPosition()));
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (adapter.getOnItemDragListener() != null) {
            adapter.getOnItemDragListener().onItemDragEnd(viewHolder, adapter.toDataIndex(viewHolder.getAdapterPosition()));
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
