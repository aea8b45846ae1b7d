package com.example.bjchaoyang.GsonBean;

/**
 * Request body: the source of the daily points.
 */
public class JiFenDHBean {
    private String source;

    public void setSource(String source) {
        this.source = source;
    }
}
