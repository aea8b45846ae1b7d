/*
 * Answer for the service hall header. Gson fills one DataBean, which exposes its fields through
 * getters only.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * The service hall's city card and weather.
 */
public class ServerImgGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is kept as a String, numbers such as the temperature and PM2.5 included, so
     * readers show them as given. A field missing from the answer reads as null.
     */
    public static class DataBean {
        private String cityCard;
        private String weather;
        private String vehicleLimitNumber;
        private String pm25;
        private String nowTemp;
        private String weatherUrl;

        public String getCityCard() {
            return cityCard;
        }

        public String getWeather() {
            return weather;
        }

        public String getVehicleLimitNumber() {
            return vehicleLimitNumber;
        }

        public String getPm25() {
            return pm25;
        }

        public String getNowTemp() {
            return nowTemp;
        }

        public String getWeatherUrl() {
            return weatherUrl;
        }
    }
}
