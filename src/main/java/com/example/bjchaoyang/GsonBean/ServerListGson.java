/*
 * Answer with two service lists under data, beside whatever fields FeedBackHuiGson holds. Both
 * lists share one row shape, because AllServiceListBean is an empty subclass of
 * OftenUseServiceListBean. Code that reads a row therefore works for either list.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * The services: the user's often-used ones and all of them.
 */
public class ServerListGson extends FeedBackHuiGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OftenUseServiceListBean> oftenUseServiceList;
        private List<AllServiceListBean> allServiceList;

        public List<OftenUseServiceListBean> getOftenUseServiceList() {
            return oftenUseServiceList;
        }

        public List<AllServiceListBean> getAllServiceList() {
            return allServiceList;
        }

        /**
         * A row has a getter and a setter for every field, so it can be read from an answer and
         * also filled in code. Gson goes by the field names, not the accessors. SeachResultGson
         * and fuwuGosn extend this row as well.
         */
        public static class OftenUseServiceListBean {
            private String serviceId;
            private String serviceName;
            /**
             * This is the only int field. A row whose JSON lacks serviceType reads 0, whereas a
             * missing string field reads null.
             */
            private int serviceType;
            private String serviceUrl;
            private String icon;
            private String iconFocus;

            public String getServiceId() {
                return serviceId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public int getServiceType() {
                return serviceType;
            }

            public void setServiceType(int serviceType) {
                this.serviceType = serviceType;
            }

            public String getServiceUrl() {
                return serviceUrl;
            }

            public void setServiceUrl(String serviceUrl) {
                this.serviceUrl = serviceUrl;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIconFocus() {
                return iconFocus;
            }

            public void setIconFocus(String iconFocus) {
                this.iconFocus = iconFocus;
            }
        }

        /**
         * Adds no fields. It exists so that allServiceList has its own element type while sharing
         * every accessor.
         */
        public static class AllServiceListBean extends OftenUseServiceListBean {
        }
    }
}
