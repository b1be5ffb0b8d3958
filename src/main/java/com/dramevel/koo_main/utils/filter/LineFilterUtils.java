/*
 * Filters a list of address entries by their isp value, removing entries in place and returning
 * the same CopyOnWriteArrayList. Range checks keep values from minIsp to maxIsp inclusive, and
 * isExitArray drops values listed in an exclusion array.
 */
package com.dramevel.koo_main.utils.filter;

import com.dramevel.koo_main.module.AddrModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LineFilterUtils {

	public static List<AddrModule> filterByIsp(
			CopyOnWriteArrayList<AddrModule> addrList, int[] ispArray,
			int minIsp, int maxIsp) {
		// Removing while iterating works because the CopyOnWriteArrayList iterator walks a
		// snapshot; e.g. min 1, max 3 and array {2} keep only isp 1 and 3.
		for (AddrModule addrModule : addrList) {
			if (addrModule.getIsp() > maxIsp || addrModule.getIsp() < minIsp) {
				addrList.remove(addrModule);
			} else if (isExitArray(ispArray, addrModule.getIsp())) {
				addrList.remove(addrModule);
			}
		}
		return addrList;
	}

	public static List<AddrModule> filterByExpIsp(
			CopyOnWriteArrayList<AddrModule> addrList, int[] ispArray) {
		for (AddrModule addrModule : addrList) {
			if (isExitArray(ispArray, addrModule.getIsp())) {
				addrList.remove(addrModule);
			}
		}
		return addrList;
	}

	public static List<AddrModule> filterByMinAndMaxIsp(
			CopyOnWriteArrayList<AddrModule> addrList, int minIsp, int maxIsp) {
		for (AddrModule addrModule : addrList) {
			if (addrModule.getIsp() > maxIsp || addrModule.getIsp() < minIsp) {
				addrList.remove(addrModule);
			}
		}
		return addrList;
	}

	public static boolean isExitArray(int[] ispArray, int isp) {

		// A null or empty array matches nothing, so nothing is excluded.
		if (ispArray != null && ispArray.length != 0) {
			for (int i = 0; i < ispArray.length; i++) {
				if (ispArray[i] == isp)
					return true;
			}
		}

		return false;
	}

}
