/*
 * Gson shape of the home page: a list of modules, each with name, type, icon, channel code and a
 * data field typed Object. Gson fills that field with generic maps and lists. A caller must
 * therefore convert it again, for example into RecommendChannel or VideoModule rows, according to
 * the module's type.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * The home page's modules. Each module's data is kept as it came and read again by the module's
 * own row type (RecommendChannel, VideoModule, ...).
 */
public class HomeDynamicModule extends FeedBackHuiGson {
    private List<ModuleInfo> data;

    public List<ModuleInfo> getData() {
        return data;
    }

    public static class ModuleInfo {
        private String moduleName;
        private String moduleType;
        private String moduleIcon;
        private String channelCode;
        /**
         * Gson reads numbers in this untyped value as doubles, for example 3 as 3.0, so converting
         * it again with Gson is safer than casting.
         */
        private Object data;

        public String getModuleName() {
            return moduleName;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getModuleIcon() {
            return moduleIcon;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public Object getData() {
            return data;
        }
    }

    /**
     * One entry of a recommend module. It holds two groups of fields, a special link with name and
     * icon and a channel code with name and icon, beside the int recommendType, which reads 0 when
     * absent.
     */
    public static class RecommendChannel {
        private int recommendType;
        private String specialLink;
        private String specialName;
        private String specialIcon;
        private String channelCode;
        private String channelName;
        private String channelIcon;

        public int getRecommendType() {
            return recommendType;
        }

        public String getSpecialLink() {
            return specialLink;
        }

        public String getSpecialName() {
            return specialName;
        }

        public String getSpecialIcon() {
            return specialIcon;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelIcon() {
            return channelIcon;
        }
    }

    /**
     * One video entry: id, cover, title, time string and view count; viewNum reads 0 when absent.
     */
    public static class VideoModule {
        private String id;
        private String coverUrl;
        private String title;
        private String newsTime;
        private int viewNum;

        public String getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public int getViewNum() {
            return viewNum;
        }
    }
}
