/*
 * Holds weather data in two lists. The data list has DataBean entries giving a week string, a
 * day_weather string and night and day air temperatures. The now list has NowBean entries giving
 * current readings plus a nested AqiDetailBean and IndexBean. There is no code or errormsg field,
 * so there is no status to check. Every leaf value is a String, so temperatures and weather_code
 * need parsing before any arithmetic.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import java.util.List;

/**
 * Weather of a city: current conditions and the coming days.
 */
public class WeatherBean {
    private List<DataBean> data;
    /**
     * A list rather than a single object, so code reading current conditions must check that it is
     * non-null and non-empty before taking an element.
     */
    private List<NowBean> now;

    public List<DataBean> getData() {
        return data;
    }

    public List<NowBean> getNow() {
        return now;
    }

    public static class DataBean {
        private String week;
        private String day_weather;
        private String night_air_temperature;
        private String day_air_temperature;

        public String getWeek() {
            return week;
        }

        public String getDay_weather() {
            return day_weather;
        }

        public String getNight_air_temperature() {
            return night_air_temperature;
        }

        public String getDay_air_temperature() {
            return day_air_temperature;
        }
    }

    public static class NowBean {
        private String temperature;
        private String nongli;
        private String is_week;
        private String aqi;
        private AqiDetailBean aqiDetail;
        private String wind_direction;
        private String wind_power;
        private String weather;
        private String weather_code;
        /**
         * Groups five IndexItemBean values, uv, cold, sports, wash_car and dy, each reduced to a
         * single title string, and any of them can be null if unset.
         */
        private IndexBean index;

        public String getTemperature() {
            return temperature;
        }

        public String getNongli() {
            return nongli;
        }

        public String getIs_week() {
            return is_week;
        }

        public String getAqi() {
            return aqi;
        }

        public AqiDetailBean getAqiDetail() {
            return aqiDetail;
        }

        public String getWind_direction() {
            return wind_direction;
        }

        public String getWind_power() {
            return wind_power;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeather_code() {
            return weather_code;
        }

        public IndexBean getIndex() {
            return index;
        }
    }

    public static class AqiDetailBean {
        private String quality;

        public String getQuality() {
            return quality;
        }
    }

    public static class IndexBean {
        private IndexItemBean uv;
        private IndexItemBean cold;
        private IndexItemBean sports;
        private IndexItemBean wash_car;
        private IndexItemBean dy;

        public IndexItemBean getUv() {
            return uv;
        }

        public IndexItemBean getCold() {
            return cold;
        }

        public IndexItemBean getSports() {
            return sports;
        }

        public IndexItemBean getWash_car() {
            return wash_car;
        }

        public IndexItemBean getDy() {
            return dy;
        }
    }

    /**
     * All five index fields share this type, so a field added here appears in each of them at
     * once.
     */
    public static class IndexItemBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
