/*
 * Read-only user fields filled by Gson. Every one is a String, sex included, and a field absent
 * from the answer reads as null.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * The user's data: the answer of login and of user/info.
 */
public class UserDateBean extends FeedBackHuiGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;
        private String headerUrl;
        private String nickName;
        /**
         * A String here, matching what UpdateUserBean sends, while ThirdLoginJson sends sex as an
         * int.
         */
        private String sex;
        private String telephone;
        private String address;

        public String getAccessToken() {
            return accessToken;
        }

        public String getHeaderUrl() {
            return headerUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddress() {
            return address;
        }
    }
}
