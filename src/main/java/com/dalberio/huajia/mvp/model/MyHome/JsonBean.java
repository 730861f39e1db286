/*
 * Nests three levels of data: a named top entry, its CityBean list and each city's area strings,
 * with only the top level plugged into the picker library.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Province entry of the asset province.json, with its cities and their areas.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * The picker library calls this for the entry's label, so the label is the name field, null if
     * unset.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
