/*
 * Wraps one selector item layout, finding its mask, preview image and label by resource name. The
 * mask marks the chosen item, while setSelected only dims or restores the preview and label.
 */
package com.lantatix.ddaykbd;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatix.ddaykbd.util.ResourceHelper;

class SelectorItemView {
	ImageView maskView;
	ImageView previewView;
	TextView labelView;
	int index;

	public SelectorItemView(View v) {
		ResourceHelper rh = ResourceHelper.getInstance(v.getContext());
		maskView = (ImageView) v.findViewById(rh.getIdId("preview_mask"));
		previewView = (ImageView) v.findViewById(rh.getIdId("preview"));
		labelView = (TextView) v.findViewById(rh.getIdId("label"));
	}

	public void setPreview(int id, int textid) {
		previewView.setImageResource(id);
		labelView.setText(textid);
	}

	public void setSelected(boolean selected) {
		// Unselected items get black text at alpha 0x33, about 20 percent, and a preview at 0.2
		// opacity.
		labelView.setTextColor(selected ? 0xFF000000 : 0x33000000);
		previewView.setAlpha(selected ? 1.0f : 0.2f);
	}

	public void setMaskVisible(boolean maskVisible) {
		maskView.setVisibility(maskVisible ? View.VISIBLE : View.GONE);
	}
}
