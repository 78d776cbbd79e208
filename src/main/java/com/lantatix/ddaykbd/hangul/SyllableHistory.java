/*
 * Holds the jamo entries the composers build syllables from, as groups that each compose to one
 * character through HangulUtil.composeSyllable. Edits always hit the last group, which is created
 * on demand, while getText, getGroupCount and getGroup read across all groups. beginNewGroup
 * starts the next syllable, and flushOldestTo moves finished ones into a ComposeResult.
 * SingleVowelComposer reads two groups back and rewrites them, so group order must match typing
 * order.
 */
package com.lantatix.ddaykbd.hangul;

import java.util.ArrayList;

/**
 * The jamo typed so far, one group per syllable. The last group is the current one; empty groups
 * are skipped when counting and composing.
 */
public class SyllableHistory {
    private final ArrayList<ArrayList<HangulSyllable>> groups = new ArrayList<ArrayList<HangulSyllable>>();

    /**
     * Creates the first group on demand, so every editing method has a group to work on even after
     * clear.
     */
    private ArrayList<HangulSyllable> current() {
        if (groups.isEmpty()) {
            groups.add(new ArrayList<HangulSyllable>());
        }
        return groups.get(groups.size() - 1);
    }

    /**
     * The current group becomes the given jamo alone, or empty for null.
     */
    public void replaceCurrentGroup(HangulSyllable syllable) {
        ArrayList<HangulSyllable> group = current();
        group.clear();
        if (syllable != null) {
            group.add(syllable);
        }
    }

    public void beginNewGroup() {
        groups.add(new ArrayList<HangulSyllable>());
    }

    /**
     * The last jamo of the current group, or null when it is empty.
     */
    public HangulSyllable lastSyllable() {
        ArrayList<HangulSyllable> group = current();
        return group.isEmpty() ? null : group.get(group.size() - 1);
    }

    public void append(HangulSyllable syllable) {
        current().add(syllable);
    }

    /**
     * Replaces the last jamo of the current group; null or the zero jamo removes it.
     */
    public void replaceLastSyllable(HangulSyllable syllable) {
        removeLast();
        if (syllable != null && syllable.jamo != 0) {
            current().add(syllable);
        }
    }

    public void removeLast() {
        ArrayList<HangulSyllable> group = current();
        if (!group.isEmpty()) {
            group.remove(group.size() - 1);
        }
    }

    public void appendPair(HangulSyllable first, HangulSyllable second) {
        ArrayList<HangulSyllable> group = current();
        group.add(first);
        group.add(second);
    }

    public void setPair(HangulSyllable first, HangulSyllable second) {
        replaceCurrentGroup(null);
        appendPair(first, second);
    }

    /**
     * Groups beyond the newest keep ones are composed into result.committed and dropped; the rest
     * are composed into result.composing.
     */
    public ComposeResult flushOldestTo(ComposeResult result, int keep) {
        // Example: groups [A], [], [B], [C] with keep 1 give extra 2. A is committed and removed,
        // the empty group is skipped, B is committed, and C goes into composing. With keep at or
        // above the group count nothing is committed.
        result.clear();
        int extra = getGroupCount() - keep;
        for (int i = 0; extra > 0; ) {
            ArrayList<HangulSyllable> group = groups.get(i);
            if (group.isEmpty()) {
                i++;
            } else {
                result.committed.append(HangulUtil.composeSyllable(groups.remove(i)));
                extra--;
            }
        }
        result.composing.append(getText());
        return result;
    }

    /**
     * Removes the newest non-empty group and leaves an empty current group. False when there was
     * nothing to remove.
     */
    public boolean backspace() {
        // Dropping empty groups first makes the removed group a real syllable, and the new empty
        // group makes the next append start a fresh syllable. An empty history still gains an
        // empty group.
        removeEmptyGroup();
        boolean removed = !groups.isEmpty();
        if (removed) {
            groups.remove(groups.size() - 1);
        }
        beginNewGroup();
        return removed;
    }

    public int getGroupCount() {
        int count = 0;
        for (ArrayList<HangulSyllable> group : groups) {
            if (!group.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The index-th non-empty group, oldest first.
     */
    public ArrayList<HangulSyllable> getGroup(int index) {
        for (ArrayList<HangulSyllable> group : groups) {
            // index counts down only on non-empty groups, so index 1 over [A], [], [B] returns
            // [B]; an index past the end gives null.
            if (!group.isEmpty() && index-- == 0) {
                return group;
            }
        }
        return null;
    }

    public void removeEmptyGroup() {
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).isEmpty()) {
                groups.remove(i);
            }
        }
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (ArrayList<HangulSyllable> group : groups) {
            char c = HangulUtil.composeSyllable(group);
            // A group composing to 0 adds nothing, so the text may be shorter than the group list.
            if (c != 0) {
                text.append(c);
            }
        }
        return text.toString();
    }

    public void clear() {
        // Removes all groups; the next edit starts again from one empty group via current.
        groups.clear();
    }
}
