/*
 * Holds one receiver, phone, address and parcel tracking record, and builds a list of them from a
 * server reply. getProfileList reads the "obj" text and parses it again. It takes the single
 * "canEdit" flag from that object, maps "resultList" to Profile items with Gson, and then sets
 * that one flag on every item. canEdit therefore comes from the reply as a whole, not from each
 * entry. Gson fills the other fields by their declared names, and the remaining members are plain
 * accessors.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public  class  Profile implements Serializable {

    /**
     * Gson matches JSON keys to field names exactly as spelled, so the payload key must be
     * "reciever". getReciever and getReceiver both read this one field.
     */
    private  String  reciever;//收件人
    private  String  mobile; //联系电话
    private  String  address;//地址
    private  String  deliveryCode;//快递单号
    private  String  dCompany; //快递公司
    private  int     status; //快递状态

    private String profileName;
    private String describtion;
    private String deliveryTimeStr2;

    public String getDeliveryTimeStr2() {
        return deliveryTimeStr2;
    }

    public void setDeliveryTimeStr2(String deliveryTimeStr2) {
        this.deliveryTimeStr2 = deliveryTimeStr2;
    }

    /**
     * getProfileList overwrites this with the envelope-level canEdit, so any per-item value Gson
     * read from resultList is lost.
     */
    private boolean canEdit;
    private int id;

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReciever() {
        return reciever;
    }

    public void setReciever(String reciever) {
        this.reciever = reciever;
    }

    private int productId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Returns null when a JSONException is raised, for example when "obj", "canEdit" or
     * "resultList" is missing or malformed. Returns an empty list when resultList parses to null.
     * Gson's own parse errors are not JSONException, so they reach the caller.
     */
    public static ArrayList<Profile> getProfileList(String jsonStr){

        ArrayList<Profile> profiles=null;

        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            // The payload sits under "obj" as JSON text, which the next line parses a second time.
            String  content=jsonObject.getString("obj");

            JSONObject jsonObject2=new JSONObject(content);

            Gson gson=new Gson();

            // This flag is read once for the whole reply. If it is absent or not a boolean, the
            // method throws here and returns null.
            boolean  canedit=jsonObject2.getBoolean("canEdit");

            profiles=gson.fromJson(jsonObject2.getString("resultList"),new TypeToken<ArrayList<Profile>>(){}.getType());
            // Gson returns null for empty input or a JSON null, so in that case callers get an
            // empty list instead of null.
            if (profiles==null)
            {
                profiles=new ArrayList<Profile>();
            }
            // Example: canEdit true with three entries in resultList gives three Profiles, each
            // with isCanEdit() true.
            for (int i=0;i<profiles.size();i++)
            {
                profiles.get(i).setCanEdit(canedit);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return profiles;

    }


    @Override
    public String toString() {
        return "Profile{" +
                "reciever='" + reciever + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", deliveryCode='" + deliveryCode + '\'' +
                ", dCompany='" + dCompany + '\'' +
                ", status=" + status +
                ", profileName='" + profileName + '\'' +
                ", describtion='" + describtion + '\'' +
                ", deliveryTimeStr2='" + deliveryTimeStr2 + '\'' +
                ", canEdit=" + canEdit +
                ", id=" + id +
                ", productId=" + productId +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A second accessor pair over the same reciever field; setReceiver and setReciever have the
     * same effect.
     */
    public String getReceiver() {
        return reciever;
    }

    public void setReceiver(String reciever) {
        this.reciever = reciever;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public String getdCompany() {
        return dCompany;
    }

    public void setdCompany(String dCompany) {
        this.dCompany = dCompany;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getDescribtion() {
        return describtion;
    }

    public void setDescribtion(String describtion) {
        this.describtion = describtion;
    }
}
