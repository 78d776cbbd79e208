/*
 * Sends clicks on any view it is attached to to KeyboardViewContainer.handleClick, ignoring which
 * view was clicked.
 */
package com.lantatix.ddaykbd.view;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
    final KeyboardViewContainer container;

    ContainerClickListener(KeyboardViewContainer container) {
        this.container = container;
    }

    @Override
	public void onClick(View view) {
        this.container.handleClick();
    }
}
