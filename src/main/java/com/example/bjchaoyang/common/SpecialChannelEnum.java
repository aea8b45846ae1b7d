package com.example.bjchaoyang.common;

/**
 * News channels that show an H5 page (CyyxFragment) instead of a news list.
 */
public enum SpecialChannelEnum {
    CYYX("cyyx"),
    SP("sp");

    private final String code;

    SpecialChannelEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
