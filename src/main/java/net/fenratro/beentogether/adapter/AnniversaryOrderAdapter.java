/*
 * Reuses the anniversary list so the user can tick which dates show on the notification and can
 * reorder them. Rows use a layout with a checkbox, and the row click toggles that checkbox. The
 * checkbox tag holds the item's object id. Checking or unchecking writes showOnNoti through a
 * separately opened Realm, then asks the three home-screen widget types to redraw. Dragging and
 * dismissal come from the base adapter unchanged.
 */
package net.fenratro.beentogether.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import io.realm.Realm;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.recycler.ItemTouchAdapter;
import net.fenratro.beentogether.widget.BeenTogetherFullWidget;
import net.fenratro.beentogether.widget.BeenTogetherLargeWidget;
import net.fenratro.beentogether.widget.BeenTogetherWidget;

public class AnniversaryOrderAdapter extends AnniversaryAdapter implements CompoundButton.OnCheckedChangeListener, ItemTouchAdapter {

    public static class OrderViewHolder extends AnniversaryAdapter.AnniversaryViewHolder {

        public CheckBox checkBox;

        public OrderViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes a row tap through the checkbox, so it reaches the checked listener
                    // just like a direct tick.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }

        public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            checkBox.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((AnniversaryAdapter.AnniversaryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnniversaryViewHolder(parent, viewType);
    }

    public AnniversaryOrderAdapter(Context context, Realm realm) {
        // No external click listener is needed, because the overridden createAnniversaryViewHolder
        // never uses it and the holder sets its own row click.
        super(context, realm, null);
    }

    @Override
    public AnniversaryAdapter.AnniversaryViewHolder createAnniversaryViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.anniversary_order_cell, parent, false);

        OrderViewHolder vh = new OrderViewHolder(itemView);
        // One adapter instance handles every checkbox and finds the item through the tag, not
        // through the holder's position.
        vh.setCheckedListener(this);
        return vh;
    }

    @Override
    public void bindItemView(AnniversaryAdapter.AnniversaryViewHolder vh, int position) {

        if (items != null && position <= items.size()) {
            SpecialDateRealm item = getItem(position);
            if (item.getStartDate() != null) {

                // The base call sets the message, the row tag and the day count before the
                // checkbox state is loaded.
                super.bindItemView(vh, position);

                OrderViewHolder viewHolder = (OrderViewHolder) vh;
                // Drop the recycled item's id so setChecked doesn't write into it
                viewHolder.checkBox.setTag(null);
                viewHolder.checkBox.setChecked(item.isShowOnNoti());
                // The tag is set only after the stored state is applied, so only later toggles
                // write to this item.
                viewHolder.checkBox.setTag(item.getObjectId());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null tag means the change came from binding, so nothing is written.
        if (buttonView.getTag() != null) {
            Realm realm = RealmProvider.open(context);
            String objectId = (String) buttonView.getTag();
            // Looks the object up by id in a fresh Realm, because the checkbox holds only the id,
            // not the object.
            SpecialDateRealm specialDateRealm = realm.where(SpecialDateRealm.class).equalTo("objectId", objectId).findFirst();

            realm.beginTransaction();
            specialDateRealm.setShowOnNoti(isChecked);
            realm.commitTransaction();
            realm.close();

            // Widgets redraw after the commit, so each of them reads the new selection.
            BeenTogetherWidget.WidgetRenderer.refresh(context);
            BeenTogetherLargeWidget.sendUpdateBroadcast(context);
            BeenTogetherFullWidget.sendUpdateBroadcast(context);
        }
    }
}
