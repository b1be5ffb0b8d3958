/*
 * Holds the result of a sign-in call (signCount, addIntegral and nowIntegral), all kept as
 * strings. getSignBean reads the "content" text and parses it, then reads its "data" text before
 * Gson maps data onto these fields by name. A JSONException at any step leaves the result null.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class SignBean {

    private  String signCount;
    private String  addIntegral;
    private String nowIntegral;

   /**
    * Gson syntax errors are not JSONException, so they reach the caller. An empty "data" string
    * makes Gson return null.
    */
   public static SignBean getSignBean(String signBeanStr){
        SignBean signBean=null;
        try {
            JSONObject jsonObject=new JSONObject(signBeanStr);

             String  resultJsonStr= jsonObject.getString("content");

            JSONObject jsonObject2=new JSONObject(resultJsonStr);

            String   realDataStr=jsonObject2.getString("data");

            Gson  gson=new Gson();
            signBean=gson.fromJson(realDataStr, new TypeToken<SignBean>(){}.getType());



        } catch (JSONException e) {
            e.printStackTrace();
        }

        return signBean;
    }

    @Override
    public String toString() {
        return "SignBean{" +
                "addIntegral='" + addIntegral + '\'' +
                ", nowIntegral='" + nowIntegral + '\'' +
                ", signCount='" + signCount + '\'' +
                '}';
    }

    public String getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(String addIntegral) {
        this.addIntegral = addIntegral;
    }

    public String getNowIntegral() {
        return nowIntegral;
    }

    public void setNowIntegral(String nowIntegral) {
        this.nowIntegral = nowIntegral;
    }

    public String getSignCount() {
        return signCount;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }
}
