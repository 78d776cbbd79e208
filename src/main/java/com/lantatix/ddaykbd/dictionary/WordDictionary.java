/*
 * Loads a trie from the raw resource "worddict" on the first getInstance and answers prefix
 * lookups against it. The data is a depth-first pre-order stream of 6-byte nodes, each followed by
 * its children. search walks from the root one character at a time and fills a single reused
 * SearchResult.
 */
package com.lantatix.ddaykbd.dictionary;

import android.content.Context;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.TaggedLogger;

import java.io.InputStream;
import java.util.Arrays;

public class WordDictionary {
	private static final TaggedLogger logger = new TaggedLogger("KeywordTable");
	private static WordDictionary instance = null;
	/**
	 * Static scratch buffer shared by every readNode call, so only one load may run at a time.
	 */
	private static byte[] buffer = new byte[6];
	private TrieNode root = null;

	private SearchResult result;

	protected WordDictionary() {}

	public static WordDictionary getInstance(Context context) {
		if( instance==null ) {
			instance = new WordDictionary();
			
			// Load dictionary data
			InputStream indata = null;
			try {
				int resId = ResourceHelper.getInstance(context).getRawId("worddict");
				if( resId!=0 ) {
					indata = context.getResources().openRawResource(resId);
					instance.load(indata);
					logger.debug("Open DB SUCCESS");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if( indata!=null )
						indata.close();
				} catch( Exception e ) {}
			}
		}

		return instance;
	}

	private static short readShort(byte[] bytes, int offset) {
		// Big-endian 16-bit read. The second byte is masked to avoid sign extension: bytes 0x01,
		// 0xAC give 0x01AC.
		return (short)(bytes[offset]<<8 | bytes[offset+1]&0x000000FF);
	}

	private static TrieNode readNode(InputStream in) throws Exception {
		int len = 0;

		// Read node context
		Arrays.fill(buffer, (byte)0);
		// Loops because read may return fewer bytes than requested. An early end of stream aborts
		// the whole load.
		while( len<buffer.length ) {
			int readLen = in.read(buffer, len, buffer.length - len);

			if( readLen<1 )
				throw new Exception("Invalid data format");

			len += readLen;
		}

		// Parse context data
		char c = (char) readShort(buffer, 0);
		TrieNode node = new TrieNode(c);
		// Each record holds a char, a word id and a child count, 2 bytes each.
		node.wordId = readShort(buffer, 2);

		// Make children
		short childCount = readShort(buffer, 4);
		// A count with the high bit set reads as negative and is treated as zero children.
		if( childCount>0 ) {
			node.children = new TrieNode[childCount];
			for(short i=0; i<childCount; i++) {
				node.children[i] = readNode(in);
			}
		}
		
		return node;
	}

	/**
	 * Returns the same object on every call, overwritten by the next search, and text is never set
	 * here. The root's own key is not matched: for "ab", the walk goes root, then child 'a', then
	 * its child 'b'. A null, blank or unmatched word leaves wordId 0.
	 */
	public SearchResult search(String word) {
		if( result==null ) {
			result = new SearchResult();
		}
		result.wordId = 0;
		result.hasChildren = false;
		
		if( word!=null && root!=null ) {
			word = word.trim();
			if( word.length()>=1 ) {
				TrieNode node = root;

				final int wordLen = word.length();
				for(int i=0; i<wordLen; i++) {
					node = node.findChild( word.charAt(i) );
					
					if( null==node ) {
						// Not found
						break;
					}
				}

				if( node!=null ) {
					// Masked to unsigned, so a stored 0xFFFF yields 65535.
					result.wordId = (node.wordId&0x0000FFFF);
					if( node.childCount()>0 )
						result.hasChildren = true;
				}
			}
		}
		
		return result;
	}

	public void clear() {
		root = null;
	}

	public void load(InputStream in) throws Exception {
		// Clear
		clear();

		// make a new TrieTree
		root = readNode(in);
	}

	public boolean isLoaded() {
		return root!=null;
	}
}
