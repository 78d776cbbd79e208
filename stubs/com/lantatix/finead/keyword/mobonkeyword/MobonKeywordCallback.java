// Part of the Mobon keyword ad stand-in: whether its ad became visible.
package com.lantatix.finead.keyword.mobonkeyword;

public interface MobonKeywordCallback {
    void onAdVisibilityChanged(boolean visible);
}
