/*
 * Holds a card object, dispatch and upgrade strings and an old VIP id taken from a server
 * response, and builds itself from the raw response string. getVipData re-parses content, takes
 * data as text and hands it to Gson, giving null when a key is missing or org.json fails.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class VipData {
    private VipCard card;

    private String dispatch;

    private String upgrade;

    /**
     * Filled from the key oldVipId, with a missing key leaving 0; toString leaves it out.
     */
    private long oldVipId;


    public long getOldVipId() {
        return oldVipId;
    }

    public void setOldVipId(long oldVipId) {
        this.oldVipId = oldVipId;
    }

    /**
     * 解析返回数据 content.data
     */
    public static VipData getVipData(String json) {

        VipData vipData = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("content"));

            String result = jsonObject1.getString("data");

            Gson g = new Gson();

            // The TypeToken names plain VipData, so it acts like passing VipData.class; Gson
            // syntax errors are not caught here.
            vipData = g.fromJson(result, new TypeToken<VipData>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vipData;
    }

    @Override
    public String toString() {
        return "VipData{" +
                "card=" + card +
                ", dispatch='" + dispatch + '\'' +
                ", upgrade='" + upgrade + '\'' +
                '}';
    }

    public String getDispatch() {
        return dispatch;
    }

    public void setDispatch(String dispatch) {
        this.dispatch = dispatch;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public VipCard getCard() {
        return card;
    }

    public void setCard(VipCard card) {
        this.card = card;
    }
}
