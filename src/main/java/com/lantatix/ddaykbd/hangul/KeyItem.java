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
	 * @param symbol 표시된 문자의 유니코드 값 
	 * */
	public KeyItem(int symbol, String label, boolean isSpecial, int code) {
		this.symbol = (char) symbol;
		this.label = label;
		this.isSpecial = isSpecial;
		this.code = code;
	}
}
