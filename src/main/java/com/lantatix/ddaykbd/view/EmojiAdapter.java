/*
 * Feeds KeyboardEmojiView's emojiList into a grid, one EmojiTextView cell per item, and routes
 * taps back to that view. Each cell is tagged "KEY_" plus its position. onClick asks the view to
 * turn the tag back into an index and then calls onEmojiSelected.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantatix.ddaykbd.util.ResourceHelper;

class EmojiAdapter extends BaseAdapter implements View.OnClickListener {
    final KeyboardEmojiView view;

    EmojiAdapter(KeyboardEmojiView view) {
        this.view = view;
    }

    @Override
	public int getCount() {
        // A null list counts as empty rather than failing.
        return view.emojiList == null ? 0 : view.emojiList.size();
    }

    @Override
	public Object getItem(int position) {
        return view.emojiList.get(position);
    }

    @Override
	public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View view, ViewGroup viewGroup) {
        TextView textView;
        Context context = this.view.getContext();
        // Only EmojiTextView instances are recycled, because their measuring relies on the emoji
        // view. Any other convertView is replaced.
        if (view == null || !(view instanceof EmojiTextView)) {
            textView = new EmojiTextView(this.view, context);

            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(ResourceHelper.getInstance(this.view.getContext()).getDrawableId("ddkbd_bg_key_emoji"));
            textView.setOnClickListener(this);
        } else {
            textView = (TextView) view;
        }
        // The tag, alpha and text are reset on every bind, since a recycled cell may have shown
        // another position.
        textView.setTag("KEY_" + position);
        textView.setText((String) getItem(position));
        textView.setAlpha(1.0f);
        float fontSize = this.view.getFontSize();
        if (this.view.theme != null) {
            textView.setTextColor(this.view.theme.normalKey.textColor);
        }
        // Size unit 0 is pixels. A non-positive font size keeps the TextView's current size.
        if (fontSize > 0.0f) {
            textView.setTextSize(0, fontSize);
        }
        return textView;
    }

    @Override
	public void onClick(View view) {
        int indexByTag = this.view.getKeyIndex(view);
        // A negative index means the tag could not be resolved, so the tap is ignored.
        if (indexByTag >= 0) {
            this.view.onEmojiSelected(indexByTag);
        }
    }
}
