/*
 * Returns one field, chosen by index, from a pipe-separated string, and throws a checked Exception
 * when the index is out of range; the named helpers fix the indexes 0 to 4.
 */
package unnamed;

public class PipeParamUtils {
    public static String splitAt(String value, int key) throws Exception {
        // split drops trailing empty fields, so "a||" gives just ["a"] and getSecondPart throws; a
        // null value throws NullPointerException.
        String[] sub = value.split("\\|");
        if (key >= 0 && key < sub.length) {
            return sub[key];
        } else{
            throw new Exception("参数解析错误");
        }
    }

    public static String getThirdPart(String input) throws Exception {
        return splitAt(input, 2);
    }

    public static String getFirstPart(String input) throws Exception {
        return splitAt(input, 0);
    }

    public static String getSecondPart(String input) throws Exception {
        return splitAt(input, 1);
    }

    public static String getFourthPart(String input) throws Exception {
        return splitAt(input, 3);
    }

    public static String getFifthPart(String input) throws Exception {
        return splitAt(input, 4);
    }
}
