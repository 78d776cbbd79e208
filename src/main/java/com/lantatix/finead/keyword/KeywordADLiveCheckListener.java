/*
 * Callback that receives the result of a keyword ad's live check.
 */
package com.lantatix.finead.keyword;

/**
 * Answer of the keyword ad server's live check: true while the ad still runs.
 */
public interface KeywordADLiveCheckListener {
	void onKeywordADLiveCheck(boolean bLiveCheck);
}
