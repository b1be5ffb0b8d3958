/*
 * Turns zero-based line indexes into display and site names, and turns an address list into
 * switch-line entries with one entry marked selected.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.SwitchLineModule;

import java.util.ArrayList;
import java.util.List;

public class LineConvertUtil {

	/**
	 * 根据index获取线路名称
	 * 
	 * @param index
	 * @return
	 */
	public static String getLineName(int index) {
		// The index is shown one-based, so index 0 gives "线路1".
		return "线路" + (index + 1);
	}

	/**
	 * 根据index获取线路对应的站点名称
	 * 
	 * @param index
	 * @return
	 */
	public static String getLineNameForSite(int index) {
		// Preset to the first site so that any index outside 0 to 8, negatives included, falls
		// back to site 1.
		String name = AppManager.getString(R.string.lineSite1);

		switch (index) {
		case 0:
			name = AppManager.getString(R.string.lineSite1);
			break;
		case 1:
			name = AppManager.getString(R.string.lineSite2);
			break;
		case 2:
			name = AppManager.getString(R.string.lineSite3);
			break;
		case 3:
			name = AppManager.getString(R.string.lineSite4);
			break;
		case 4:
			name = AppManager.getString(R.string.lineSite5);
			break;
		case 5:
			name = AppManager.getString(R.string.lineSite6);
			break;
		case 6:
			name = AppManager.getString(R.string.lineSite7);
			break;
		case 7:
			name = AppManager.getString(R.string.lineSite8);
			break;
		case 8:
			name = AppManager.getString(R.string.lineSite9);
			break;
		}
		return name;
	}

	/**
	 * 用于转换线路为格式化方法
	 * 
	 * @param oldData
	 * @param selIndex
	 * @return
	 */
	public static List<SwitchLineModule> convertToSwitchLine(List<AddrModule> oldData, int selIndex) {
		List<SwitchLineModule> list = new ArrayList<SwitchLineModule>();
		int index = 0;
		// Only each address's position is used; the AddrModule fields are never read.
		for (AddrModule addrModule : oldData) {
			SwitchLineModule module = new SwitchLineModule();
			module.setIndex(index);
			module.setLineName(getLineName(index));

			// At most one entry is selected; a selIndex outside the list, such as -1, leaves every
			// entry unselected.
			if (selIndex == index) {
				module.setSelect(true);
			} else {
				module.setSelect(false);
			}

			list.add(module);
			index++;
		}

		return list;
	}
}
