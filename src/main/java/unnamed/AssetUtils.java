package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import net.dramevel.bean.ItemBean;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * Assets as text, and the phone number rule of the forms.
 */
public class AssetUtils {

    /** A mainland mobile number: 11 digits starting with 1 and a network digit 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    /**
     * The whole asset as UTF-8 text, or "" when it cannot be read.
     */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            DebugLog.debug("asset " + fileName + " not read: " + e);
            return "";
        }
    }

    /**
     * One picker item per non-empty line of the asset, numbered from 0 in file order.
     */
    public static ArrayList<ItemBean> readItems(Context context, String fileName) {
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        for (String line : readAsset(context, fileName).split("\r?\n")) {
            if (line.trim().length() > 0) {
                ItemBean item = new ItemBean();
                item.setId(items.size());
                item.setName(line.trim());
                items.add(item);
            }
        }
        return items;
    }

    /** The old API's envelope {code, message, obj}; code -1 when the text is no answer. */
    public static Response parseResponse(String json) {
        return JsonUtil.getResponseBean(json);
    }

    public static Response parseResult(String json) {
        return JsonUtil.getResponseBean(json);
    }

    public static Response parseJsonBase(String json) {
        return JsonUtil.getResponseBean(json);
    }
}
