package com.lantatix.ddaykbd;

import java.util.ArrayList;

/**
 * 한글 문자열에서 자동완성을 위해 조사를 제거(일부만)
 */
public class KoreanParticles {
	/**
	 * The consonant particles follow a syllable that has a final consonant; the vowel particles
	 * follow one that does not.
	 */
	protected static final String [] consonantParticles = {"은","이","을","이랑","과","으로"};
	protected static final String [] vowelParticles = {"는","가","를","랑","와","로"};
	protected static final String [] genitiveParticles = {"의","에","에게","에서","에서는"};

	
	/**
	 * The last word is never stripped. A particle is cut only if at least one character remains
	 * before it. Genitive-type endings are cut whatever comes before them; the other two sets are
	 * cut only when the syllable before the particle fits. Examples: 학교를 becomes 학교, and 책을
	 * becomes 책.
	 */
	private static String stripParticle(String word, boolean isLastWord) {
		// 조건이 맞는 것만 벗겨낸다.
		if(!isLastWord) {
			int len = word.length();
			for(String p : genitiveParticles)  {// 의
				int plen = p.length();
				if(word.endsWith(p) && len>plen) {
						word = word.substring(0, len-plen);
						return word;
				}
			}
			for(String p : consonantParticles)  {// 자음 조사: before the vowel set, whose 로 and 랑 end 으로 and 이랑
				int plen = p.length();
				if(word.endsWith(p) && len>plen && (hasJongseong(word.charAt(len-plen-1)&0xFFFF))) {
						word = word.substring(0, len-plen);
						return word;
				}
			}
			for(String p : vowelParticles)  {// 모음 조사
				int plen = p.length();
				if(word.endsWith(p) && len>plen && (!hasJongseong(word.charAt(len-plen-1)&0xFFFF))) {
						word = word.substring(0, len-plen);
						return word;
				}
			}
		}
		return word;
	}
	
	/**
	 * Runs of non-separator characters are joined with single spaces. Particles are then stripped
	 * from every word except the last, and only words that pass containsHangul are kept. Returns
	 * null, never an empty list.
	 */
	public static ArrayList<String> splitWords(String text) {
		StringBuilder sb = new StringBuilder();
		int pos = -1;
		int i = 0;
		int len = text.length();
		for(; i < len; i++) {
			if(isSeparator(text.charAt(i))) {
				if(pos>=0) {
					if(sb.length()>0) sb.append(" ");
					sb.append(text.substring(pos, i));
					pos = -1;
				}
				continue;
			}
			if(pos<0) pos = i;
		}
		if(pos>=0) {
			if(sb.length()>0) sb.append(" ");
			sb.append(text.substring(pos));
		}

		if(sb.length()<1) return null;
		
		ArrayList<String> list = new ArrayList<String>();
		String [] words = sb.toString().split(" ");
		len = words.length;
		
		for(i = 0; i < len; i++) {
			String word = stripParticle(words[i], (i==(len-1)));
			if(containsHangul(word)){
				list.add(word);
			}
		}
		return list.size()>0? list: null;
	}
	

	/**
	 * 구분문자인 경우(아스키코드 사용)
	 * @param c
	 * @return
	 */
	public static boolean isSeparator(char c) {
		// Only ASCII letters, ASCII digits and precomposed Hangul syllables count as word
		// characters. Everything else, including separate jamo, splits words.
		int val = (c & 0xFFFF);
		// a-z : 0x61-0x7A, 가-힣 : 0xAC00-0xD7A3, A-Z : 0x41-0x5A, 0-9 : 0x30-0x39
		return !(((val>=97&&val<=122))||((val>=65&&val<=90))||((val>=48&&val<=57))||(val>=0xac00&&val<=0xd7a3));
	}
	

	/**
	 * 받침이 있는 경우 true
	 * @param c
	 * @return
	 */
	private static boolean hasJongseong(int c) {
		// Precomposed syllables come in blocks of 28 finals for each initial and medial pair, and
		// remainder 0 means no final. Example: 가 (0xAC00) gives 0, and 각 (0xAC01) gives 1.
		return (c>=0xac00 && c<=0xd7a3 && ((c-0xac00)%28)>0);
	}
	
	/**
	 * valdString 이 16자 이하이고 0xFF를 넘는 문자(한글 등)가 포함되어 있는 경우 true
	 * @param valdString
	 * @return
	 */
	public static boolean containsHangul(String valdString) {
		if(valdString!=null){
			int len = valdString.length();
			// In splitWords, this means words longer than 16 characters are dropped.
			if(len>16) return false;
			char c;
			boolean allSingleByte = true;
			for(int i = 0; i < len; i++) {
				c = valdString.charAt(i);
				if((c & 0xFF00)!=0) {
				    allSingleByte = false;
				    break;
				}
			}
			return !allSingleByte;
		}else{
			return false;
		}
	}	
}
