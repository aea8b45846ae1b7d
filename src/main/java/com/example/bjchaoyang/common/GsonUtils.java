package com.example.bjchaoyang.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson helpers shared by the screens that parse the server's JSON.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /** Parses json into the class; null when the text is not JSON of that shape. */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJSON(Object object) {
        return gson.toJson(object);
    }

    /** Parses a JSON array into a list of the element class. */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
