/*
 * Video ad data: an AdItem that adds the play, report, tracking and click fields read when the
 * native views are tapped, plus the key that MediaCache resolves to the local video file.
 */
package com.rentanix.adlib.nativead.aditem;

// --------------------------------------------------------------------------------
// 
// 		1. 비디오에 대한 데이터를 표현하는 클래스이다.
// 
// --------------------------------------------------------------------------------
public final class VideoItem extends AdItem {

	public int type = 0;
	public int mediaFlag;
	public String videoKey;
	public String playUrl;
	public String viewReportUrl;
	public String subUrl;
	public String trackingUrl;
	public int forceTime = 0;
}
