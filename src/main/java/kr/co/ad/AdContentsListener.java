/*
 * Events that an ad content reports to its host: received, or failed with an AdError; playback
 * status; click or close events; and interaction text.
 */
package kr.co.ad;

import com.rentanix.adlib.AdError;

/**
 * 광고콘텐츠에 대한 이벤트 리스너
 */
public interface AdContentsListener {
	/**
	 * Receives STARTED, FINISHED or TERMINATED for the ad content playback.
	 */
	void onChangeStatus(AdTypes.PlaybackState status);

	void onFailedToReceiveAd(AdError error);

	void onReceiveAd();

	/**
	 * 클릭, 클로즈 발생 시
	 */
	void onReceiveEvent(AdTypes.ContentsEvent event);

	void onReceivedInteraction(String interaction);
}
