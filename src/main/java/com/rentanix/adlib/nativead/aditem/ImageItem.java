/*
 * Image ad data: an AdItem that adds the URL from which the native layout loads the banner image.
 */
package com.rentanix.adlib.nativead.aditem;

// --------------------------------------------------------------------------------
// 
// 		1. 이미지에 대한 데이터를 표현하는 클래스이다.
// 
// --------------------------------------------------------------------------------
public final class ImageItem extends AdItem {

	public String imageUrl;
}
