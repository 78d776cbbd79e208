/*
 * Lists the stored special dates in a RecyclerView, each row showing its top message and a day
 * count from its start date to now. Rows come from a live Realm query sorted by notiOrder, with
 * ties broken by createdDate. A change listener on the whole Realm redraws the list after any
 * write. The drag callbacks take that listener off while a drag runs and put it back afterwards.
 * Swipe dismissal deletes the row's object, a move rewrites notiOrder inside one transaction, and
 * additions go through a separately opened Realm instance.
 */
package net.fenratro.beentogether.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

import net.fenratro.beentogether.DatePreference;
import net.fenratro.beentogether.MainFragment;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.recycler.ItemTouchAdapter;

public class AnniversaryAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    /**
     * Live results from the adapter's realm, so a write to notiOrder changes the position at which
     * each row is read.
     */
    protected RealmResults<SpecialDateRealm> items;
    /**
     * Registered on the Realm itself rather than on the results, so a write to any object there
     * causes a full redraw.
     */
    protected final RealmChangeListener changeListener;
    protected Context context;
    protected Realm realm;
    private View.OnClickListener clickListener;

    /**
     * Holds a row's two text views; a click handler, when set, covers the whole row view.
     */
    public static class AnniversaryViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final TextView dateText;

        public AnniversaryViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.anniversary_name);
            dateText = (TextView) itemView.findViewById(R.id.anniversary_date);
        }

        public void setClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createAnniversaryViewHolder, whose return type guarantees this
        // cast.
        bindItemView((AnniversaryAdapter.AnniversaryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses supply their own layout and holder by overriding createAnniversaryViewHolder
        // instead of this method.
        return createAnniversaryViewHolder(parent, viewType);
    }

    public AnniversaryAdapter(Context context, Realm realm, View.OnClickListener clickListener) {
        this.realm = realm;
        this.clickListener = clickListener;
        items = this.realm.where(SpecialDateRealm.class)
                .findAllSorted("notiOrder", Sort.ASCENDING, "createdDate", Sort.ASCENDING);

        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                notifyDataSetChanged();
            }
        };
        if (items != null) {
            realm.addChangeListener(changeListener);
        }
        this.context = context;
    }

    public SpecialDateRealm getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    public AnniversaryViewHolder createAnniversaryViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.anniversary_cell, parent, false);

        AnniversaryViewHolder vh = new AnniversaryViewHolder(itemView);

        // A null listener leaves rows with no click handler.
        if (clickListener != null) {
            vh.setClickListener(clickListener);
        }

        return vh;
    }

    public void bindItemView(AnniversaryAdapter.AnniversaryViewHolder viewHolder, int position) {

        Log.i("DRAG", "onBindViewHolder:" + position);

        if (items != null && position <= items.size()) {
            SpecialDateRealm item = getItem(position);
            // A row whose item has no start date gets no text or tag set here.
            if (item.getStartDate() != null) {

                viewHolder.nameText.setText(item.getTopMessage());
                // The row view carries the object id, so code that holds only the view can find
                // the stored item.
                viewHolder.itemView
                        .setTag(R.id.tag_object_id, item.getObjectId());

                // The count is taken against the current time at bind, so it changes only when the
                // row is rebound.
                long value = MainFragment.DateCalculator
                        .daysBetween(item.getStartDate(), new Date(), item.isStartZero());

                viewHolder.dateText.setText(String.valueOf(value));
            }
        }
    }


    /**
     * Ids are plain positions, so a row's id changes when it moves and names no stored object.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Writes through its own Realm opened from context, closed after commit. dateString must be in
     * a form DatePreference.parseDate accepts.
     */
    public void addAnniversary(String name, String dateString) {

        Realm realm = RealmProvider.open(context);

        SpecialDateRealm specialDateRealm = new SpecialDateRealm();

        SpecialDateRealm.initSpecialDate(specialDateRealm, context, realm);
        specialDateRealm.setStartDate(DatePreference.parseDate(dateString));
        specialDateRealm.setTopMessage(name);

        realm.beginTransaction();
        // Overwrites a stored object with the same primary key instead of failing on a duplicate.
        realm.copyToRealmOrUpdate(specialDateRealm);
        realm.commitTransaction();
        realm.close();

        notifyDataSetChanged();
    }

    @Override
    public void onItemDismiss(int position) {
        // The live results drop the deleted object, so later rows shift down by one, which matches
        // notifyItemRemoved.
        SpecialDateRealm item = getItem(position);

        realm.beginTransaction();
        item.deleteFromRealm();
        realm.commitTransaction();

        notifyItemRemoved(position);
    }


    @Override
    public void onDragStarted(RecyclerView.ViewHolder viewHolder, int position) {
        // Detaches the listener registered in the constructor. onDragEnded attaches it again
        // and redraws.
        realm.removeChangeListener(changeListener);
    }

    @Override
    public void onDragEnded(RecyclerView.ViewHolder viewHolder) {
        // A full redraw follows because only move notifications were sent while the listener was
        // off.
        realm.addChangeListener(changeListener);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // The renumbering and the swaps share one transaction, so the new order is committed as a
        // whole.
        realm.beginTransaction();

        // Normalize the order to the current positions, then shift each item along the moved range
        for (int i = 0; i < items.size(); i++) {
            // Gives every item a distinct order equal to its index; for example, orders 0, 0, 5
            // become 0, 1, 2.
            items.get(i).setNotiOrder(i);
        }

        // Moving down swaps each order with the next item's, and moving up swaps with the previous
        // item's. A move from 1 to 3 runs steps i=1 and i=2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                SpecialDateRealm neighbour = items.get(i + 1);
                items.get(i).setNotiOrder(i + 1);
                neighbour.setNotiOrder(i);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                SpecialDateRealm neighbour = items.get(i - 1);
                items.get(i).setNotiOrder(i - 1);
                neighbour.setNotiOrder(i);
            }
        }

        realm.commitTransaction();

        // Announces a move rather than a data change, so RecyclerView animates the row instead of
        // rebinding every row.
        notifyItemMoved(fromPosition, toPosition);
        
        return true;
    }
}
