/*
 * Compares speed-test result maps by their averageSpeed text, read as a number.
 */
package com.renlania.BaseClass;

import java.util.Comparator;
import java.util.Map;

/**
 * 按测速结果(averageSpeed，毫秒)从快到慢排序；未测出的排在最后
 */
public class MapComparable implements Comparator<Map<String, String>> {

	@Override
	public int compare(Map<String, String> o1, Map<String, String> o2) {
		return Double.compare(speed(o1), speed(o2));
	}

	private static double speed(Map<String, String> map) {
		String value = map.get("averageSpeed");
		// Missing sorts as Double.MAX_VALUE, so last; non-numeric text throws
		// NumberFormatException.
		return value == null ? Double.MAX_VALUE : Double.parseDouble(value);
	}
}
