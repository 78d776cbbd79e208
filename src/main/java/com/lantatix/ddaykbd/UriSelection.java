/*
 * Immutable pair of a Uri and an enabled flag, where hasUri is true only when enabled and the Uri
 * is non-null.
 */
package com.lantatix.ddaykbd;

import android.net.Uri;

class UriSelection {
	public final Uri uri;
	public final boolean enabled;

	public UriSelection(Uri uri, boolean enabled) {
		this.uri = uri;
		this.enabled = enabled;
	}

	public boolean hasUri() {
		return (enabled && (uri != null));
	}
}
