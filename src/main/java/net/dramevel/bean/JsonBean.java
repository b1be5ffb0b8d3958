/*
 * Maps one province entry of a region list: its name, and under the JSON key "city" a list of
 * cities, each with a name and a list of district names. getPickerViewText gives the province name
 * to the picker library's OptionsPickerView.
 */
package net.dramevel.bean;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A province of assets/province.json with its cities and their districts, for the region picker.
 */
public class JsonBean implements OptionsPickerView.IPickerViewData {

    private String name;
    /**
     * The JSON key is "city" while the field is cityList; without this annotation Gson would look
     * for "cityList" and leave the list null.
     */
    @SerializedName("city")
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getPickerViewText() {
        // Returns the raw name, so a null name shows as null text in the picker.
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
