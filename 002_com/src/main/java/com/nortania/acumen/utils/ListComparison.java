/*
 * Returns the strings found in only one of two lists, in their original order.
 */
package com.nortania.acumen.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 列表比较。
 */
public class ListComparison {

	/** 两个列表的差异：只在其中一个列表里出现的元素（先 list1 的，再 list2 的） */
	public static List<String> getDiffrent4(List<String> list1, List<String> list2) {
		// Hash sets give constant-time membership checks. Duplicates absent from the other list
		// are each kept, so [a, a] against [] gives [a, a].
		Set<String> set1 = new HashSet<>(list1);
		Set<String> set2 = new HashSet<>(list2);
		List<String> diff = new ArrayList<>();
		for (String s : list1) {
			if (!set2.contains(s)) {
				diff.add(s);
			}
		}
		for (String s : list2) {
			if (!set1.contains(s)) {
				diff.add(s);
			}
		}
		return diff;
	}
}
