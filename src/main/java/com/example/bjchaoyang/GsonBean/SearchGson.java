package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * A list of search words.
 */
public class SearchGson {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
