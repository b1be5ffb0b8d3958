/*
 * Small string helpers: a blank test that trims, a parser for pipe-separated key_value pairs and a
 * trailing-slash adder.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class StringHelper {
    public static boolean isEmpty(String value) {
		return value == null || "".equals(value.trim());
    }

	/**
	 * "a_1|b_2|c" gives {a=1, b=2}: items without an underscore are skipped, a later duplicate key
	 * wins, and a non-integer value throws NumberFormatException.
	 */
	public static Map<String,Integer> parseKeyValueMap(String srcVal) {
		if (srcVal != null && srcVal.trim() != "") {
			Map<String,Integer> valueMap = new HashMap<String,Integer>();
			String[] valueList = srcVal.split("\\|");
			if(valueList != null){
				for(int i = 0; i < valueList.length; i++){
					String[] cutVal = valueList[i].split("_");
					if(cutVal != null && cutVal.length >= 2){
						valueMap.put(cutVal[0], Integer.parseInt(cutVal[1]));
					}
				}
			}
			return valueMap;
		}
		return null;
	}
	
	public static String ensureTrailingSlash(String dir){
		if(isEmpty(dir)){
			return dir;
		} else if(!dir.endsWith("/")){
			return dir + "/";
		}
		return dir;
	}
}
