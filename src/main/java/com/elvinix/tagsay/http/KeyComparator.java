/*
 * Orders strings by descending character code; when one is a prefix of the other, the longer sorts
 * first.
 */
package com.elvinix.tagsay.http;

import java.util.Comparator;

public class KeyComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		char[] char1 = lhs.toCharArray();
		char[] char2 = rhs.toCharArray();
		
		for (int i = 0; i < char1.length && i < char2.length; i++) {
			if (char1[i] > char2[i]) {
				return -1;
			} else if (char1[i] < char2[i]) {
				return 1;
			}
		}
		// E.g. "abc" against "ab" returns -1, so "abc" comes first.
		return char1.length <= char2.length ? 1 : -1;
	}

}
