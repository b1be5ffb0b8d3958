/*
 * Reads either a total of two size fields or a cut flag from a JSON object string, logging JSON
 * errors and rethrowing them.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonSizeParser {

    public JsonSizeParser() {
    }

    public static long parseTotalSize(String jsonStr) throws Exception {
        JSONObject obj = null;
        JSONTokener tokener = new JSONTokener(jsonStr);

        try {
            // A top-level value that is not an object fails this cast with ClassCastException,
            // which the JSONException catch does not handle.
            obj = (JSONObject) tokener.nextValue();
            if (jsonStr == null) {
                throw new Exception("get totalSize json is null");
            } else {
                // String.valueOf followed by parseLong accepts a number or a numeric string. For
                // example, 100 and "20" total 120.
                long cloudFileSize = Long.parseLong(String.valueOf(obj.get("bs_cloud_file_size")));
                long docImageSize = Long.parseLong(String.valueOf(obj.get("doc_image_size")));
                return cloudFileSize + docImageSize;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static boolean parseCutExist(String jsonStr) throws Exception {
        JSONObject obj = null;
        JSONTokener tokener = new JSONTokener(jsonStr);

        try {
            obj = (JSONObject) tokener.nextValue();
            if (jsonStr == null) {
                throw new Exception("get cut json is null");
            } else {
                // org.json getBoolean also accepts the strings "true" and "false", and a missing
                // key throws JSONException.
                return obj.getBoolean("cut_exist");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
