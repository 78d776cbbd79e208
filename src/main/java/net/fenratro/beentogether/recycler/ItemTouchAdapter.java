/*
 * Lets ItemTouchCallback drive any list adapter by adapter positions, with the start and end of a
 * drag reported around the moves.
 */
package net.fenratro.beentogether.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * What ItemTouchCallback tells a list adapter: a row dragged to a new place, a row swiped away, and
 * the start and end of a drag.
 */
public interface ItemTouchAdapter {
    /**
     * The result is handed back to ItemTouchHelper as the answer of onMove.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onDragStarted(RecyclerView.ViewHolder viewHolder, int position);

    void onDragEnded(RecyclerView.ViewHolder viewHolder);
}
