/*
 * Search answer with four lists under data. Each row type extends a bean from another screen's
 * answer, so a search row carries the same fields as the row it extends.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * The search result: services, activities, live broadcasts and news.
 */
public class SeachResultGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Gson fills each list from the key of the same name. A key absent from the answer leaves its
     * getter returning null, not an empty list.
     */
    public static class DataBean {
        private List<ServiceListBean> serviceList;
        private List<ActivityListBean> activityList;
        private List<LiveListBean> liveList;
        private List<NewsListBean> newsList;

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public List<ActivityListBean> getActivityList() {
            return activityList;
        }

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        public List<NewsListBean> getNewsList() {
            return newsList;
        }

        /**
         * These four empty subclasses add no fields. They only give each list its own element
         * type.
         */
        public static class ServiceListBean extends ServerListGson.DataBean.OftenUseServiceListBean {
        }

        public static class ActivityListBean extends ActivityGson.DataBean {
        }

        public static class LiveListBean extends PlayGson.DataBean {
        }

        public static class NewsListBean extends MessageListGson.DataBean {
        }
    }
}
