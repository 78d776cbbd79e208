/*
 * Trie node keyed by one char, with a word id and child array. findChild scans linearly and stops
 * at the first larger key, so it relies on children being in ascending key order.
 */
package com.lantatix.ddaykbd.dictionary;

public class TrieNode {
	public final char key;
	public short wordId;
	public TrieNode [] children;

	public TrieNode(char c) {
		key = c;
		wordId = 0;
		children = null;
	}

	public int childCount() {
		return children==null? 0 : children.length;
	}

	public TrieNode findChild(char k) {
		TrieNode result = null;
		if( children!=null ) {
			for(TrieNode child : children) {
				if( child.key==k ) {
					result = child;
					break;
				} else if( child.key>k ) {
					break;
				}
			}
		}

		return result;
	}
}
