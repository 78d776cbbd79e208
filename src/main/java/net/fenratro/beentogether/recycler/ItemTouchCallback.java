/*
 * ItemTouchHelper calls these hooks, and each one forwards to the adapter. Moves and swipes go by
 * adapter position, a drag start comes from onSelectedChanged, and its end comes from clearView.
 */
package net.fenratro.beentogether.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import net.fenratro.beentogether.adapter.AnniversaryOrderAdapter;

/**
 * Long press drags a row up or down, a sideways swipe dismisses it (not in the notification order list). While a drag runs the adapter
 * stops listening to the store (onDragStarted) and listens again when it ends (onDragEnded).
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter adapter;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A dismissed row deletes its date: the notification order list only reorders.
        int swipe = adapter instanceof AnniversaryOrderAdapter ? 0 : ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipe);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // getAdapterPosition can be RecyclerView.NO_POSITION while updates are pending, and that
        // value is passed on unchanged.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The state check also matters because the idle state arrives with a null viewHolder; a
        // swipe selection does not count as a drag start.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.onDragStarted(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView also runs after a swipe, so onDragEnded can come without a matching
        // onDragStarted.
        adapter.onDragEnded(viewHolder);
    }
}
