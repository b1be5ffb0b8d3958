/*
 * Holds the best discount of a bundle purchase and its promotion list, parsed by getCombinaton
 * from the "obj" member of a reply. It is Serializable, so it can travel in an Intent, provided
 * the PromotionList elements are serializable at runtime.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CombinationBuy implements Serializable {
    private double mostDiscountAmount;
    private PromotionList[] promotionList;

    /**
     * Yields null when the body is not JSON or lacks "obj"; callers must check for null before
     * reading the amount.
     */
    public static CombinationBuy getCombinaton(String data) {
        CombinationBuy combination = null;
        try {
            JSONObject object = new JSONObject(data);
            String obj = object.getString("obj");
            Gson gson = new Gson();
            combination = gson.fromJson(obj,
                    new TypeToken<CombinationBuy>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return combination;
    }


    @Override
    public String toString() {
        return "CombinationBuy{" +
                "mostDiscountAmount=" + mostDiscountAmount +
                ", promotionList=" + Arrays.toString(promotionList) +
                '}';
    }

    public double getMostDiscountAmount() {
        return mostDiscountAmount;
    }

    public void setMostDiscountAmount(double mostDiscountAmount) {
        this.mostDiscountAmount = mostDiscountAmount;
    }

    public PromotionList[] getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(PromotionList[] promotionList) {
        this.promotionList = promotionList;
    }
}
