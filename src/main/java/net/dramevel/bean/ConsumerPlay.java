/*
 * Holds the id and the type used to start playback, parsed from a reply nested two levels deep.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerPlay {
    /**
     * 用于播放的ID
     */
    private String consumerId;
    /**
     * 回播或直播
     */
    private String consumerType;

    /**
     * Walks content, then data. Each level is read as text and parsed again, so
     * {"content":{"data":{...}}} works whether content is an object or a JSON string. Any failing
     * step returns null.
     */
    public  static ConsumerPlay getConsumerPlay(String data) {
        ConsumerPlay consumerPlay= null;
        try {
            JSONObject object = new JSONObject(data);
            String content = object.getString("content");

            JSONObject jsonObject = new JSONObject(content);
            String data1=jsonObject.getString("data");
            Gson gson = new Gson();
            consumerPlay= gson.fromJson( data1,
                    new TypeToken<ConsumerPlay>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return consumerPlay;
    }



    @Override
    public String toString() {
        return "ConsumerPlay{" +
                "comsumerId='" + consumerId + '\'' +
                ", consumerType='" + consumerType + '\'' +
                '}';
    }

    /**
     * The getter and setter use this spelling, while Gson matches the JSON key against the field
     * name consumerId.
     */
    public String getComsumerId() {
        return consumerId;
    }

    public void setComsumerId(String comsumerId) {
        this.consumerId = comsumerId;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }
}
