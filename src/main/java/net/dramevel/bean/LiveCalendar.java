/*
 * Holds one day of a live calendar and parses the calendar response with two static helpers. Both
 * expect the payload under "obj" as an object: getTodayCode reads its int todayCode, and
 * getLiveCalendar hands its detailDtoList to Gson to build the day list.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCalendar {

    private int code;
    private String currentDate;
    private int exitLive;
    /**
     * Named values for exitLive; nothing in this class compares against them.
     */
    public static final int  EXITLIVE_HAVE=1;
    public static final int EXITLIVE_NO=0;

    public static int getTodayCode(String json) {
        // Stays 0 on any parse failure or missing key, so callers cannot tell a failure from a
        // real todayCode of 0.
        int todayCode=0;
        try {
            JSONObject jo1 = new JSONObject(json);
            JSONObject jo = new JSONObject(jo1.getString("obj"));
              todayCode=jo.getInt("todayCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return todayCode;
    }


    public static ArrayList<LiveCalendar> getLiveCalendar(String json){
        // Null, not an empty list, when parsing fails.
        ArrayList<LiveCalendar> calendars=null;
        try {
            JSONObject jo1 = new JSONObject(json);
           JSONObject jo=new JSONObject(jo1.getString("obj"));
             Gson gson = new Gson();
            calendars = gson.fromJson(jo.getString("detailDtoList"), new TypeToken<ArrayList<LiveCalendar>>(){}.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  calendars;
    }

    @Override
    public String toString() {
        return "LiveCalendar{" +
                "code=" + code +
                ", currentDate='" + currentDate + '\'' +
                ", exitLive=" + exitLive +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public int getExitLive() {
        return exitLive;
    }

    public void setExitLive(int exitLive) {
        this.exitLive = exitLive;
    }
}
