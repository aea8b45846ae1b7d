/*
 * Request body for saving the user's services: a list of rows, each carrying only a service id,
 * written by Gson in list order.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * Request body: the user's often-used services in order.
 */
public class EditSaveGson {
    private List<NewServicesBean> newServices;

    public void setNewServices(List<NewServicesBean> newServices) {
        this.newServices = newServices;
    }

    public static class NewServicesBean {
        private String serviceId;

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }
}
