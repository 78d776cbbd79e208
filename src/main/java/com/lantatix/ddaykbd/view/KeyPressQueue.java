/*
 * Tracks held keys as PressEntry items, one per pointer id, in the order they were pressed. It
 * arms a 300 ms long-press timer for the entry most recently added or retargeted at the end,
 * provided its key is long-pressable. The timer is a single LongPressRunnable posted on a Handler,
 * and pendingEntry records which entry it belongs to. schedulePress calls cancelPending before
 * posting, so only one timer is posted at a time. Removing the last or pending entry, or clearing,
 * also cancels it.
 */
package com.lantatix.ddaykbd.view;

import android.os.Handler;

import com.lantatix.ddaykbd.data.Key;
import com.lantatix.ddaykbd.data.KeyboardDrawer;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyPressQueue {
    protected static final String TAG = KeyPressQueue.class.getSimpleName();
    protected PressEntry pendingEntry;
    protected ArrayList<PressEntry> entries = new ArrayList<>();
    protected KeyPressCallback listener;
    protected Handler handler;
    protected Runnable longPressRunnable;

    public KeyPressQueue(KeyPressCallback listener) {
        this.listener = listener;
        // Handler() binds to the Looper of the constructing thread, so the queue must be created
        // on a thread that has one, such as the UI thread.
        this.handler = new Handler();
        this.longPressRunnable = new LongPressRunnable(this);
    }

    /**
     * Linear search that returns the first entry with the id, or null if none matches.
     */
    public PressEntry findItem(int id) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            PressEntry queueItem = this.entries.get(i);
            if (queueItem.id == id) {
                return queueItem;
            }
        }
        return null;
    }

    /**
     * Ids are not checked for duplicates. An entry with a null key is stored, but no timer is
     * armed for it.
     */
    public void addItem(int id, Key key) {
        PressEntry entry = new PressEntry();
        entry.id = id;
        entry.key = key;
        this.entries.add(entry);
        if (key != null) {
            schedulePress(entry);
        }
    }

    public void schedulePress(PressEntry entry) {
        cancelPending();
        // A key that is not long-pressable still cancels the previous timer but arms none.
        if (KeyboardDrawer.isLongPressable(entry.key)) {
            this.pendingEntry = entry;
            this.handler.postDelayed(this.longPressRunnable, 300);
        }
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public boolean containsKey(Key key) {
        // Any exception, such as a null key argument, is swallowed and reported as false.
        try {
            Iterator<PressEntry> it = this.entries.iterator();
            while (it.hasNext()) {
                if (key.equals(it.next().key)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void clear() {
        this.entries.clear();
        cancelPending();
    }

    public void removeItem(int id) {
        removeById(id);
    }

    public void updateKey(int id, Key key) {
        try {
            int size = this.entries.size();
            for (int i = 0; i < size; i++) {
                PressEntry queueItem = this.entries.get(i);
                if (queueItem.id == id) {
                    queueItem.key = key;
                    // Only retargeting the newest entry to a non-null key rearms the timer.
                    // Changing an earlier entry leaves the current timer untouched.
                    if (key != null && i == size - 1) {
                        schedulePress(queueItem);
                        return;
                    }
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the most recently added entry, or null when the queue is empty.
     */
    public PressEntry peekLast() {
        int size = this.entries.size();
        if (size > 0) {
            return this.entries.get(size - 1);
        }
        return null;
    }

    public void removeById(int id) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            if (this.entries.get(i).id == id) {
                PressEntry removed = this.entries.remove(i);
                // Removing the last entry, or the entry whose long press is pending, cancels the
                // pending press; removing another earlier one leaves it running.
                if (i == size - 1 || removed == this.pendingEntry) {
                    cancelPending();
                    return;
                }
                return;
            }
        }
    }

    public void cancelPending() {
        // Callbacks are removed only while an entry is pending; pendingEntry is cleared in every
        // case.
        if (this.pendingEntry != null && this.handler != null && this.longPressRunnable != null) {
            this.handler.removeCallbacks(this.longPressRunnable);
        }
        this.pendingEntry = null;
    }
}
