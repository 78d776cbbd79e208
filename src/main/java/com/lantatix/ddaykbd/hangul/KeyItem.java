package com.lantatix.ddaykbd.hangul;

/**
 * 키보드 버튼 정보
 * */
class KeyItem {
	/**
	 * Narrowed to char, so code points above 0xFFFF lose their high bits.
	 */
	public final char symbol;
	public final String label;
	public final boolean isSpecial;
	public final int code;
	
	/*
	 * @param s 표시된 문자의 유니코드 값 
	 * */
	public KeyItem(int s, String l, boolean i, int c) {
		this.symbol = (char) s;
		this.label = l;
		this.isSpecial = i;
		this.code = c;
	}
}
