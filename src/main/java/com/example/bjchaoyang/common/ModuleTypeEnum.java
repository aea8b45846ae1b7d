package com.example.bjchaoyang.common;

/**
 * Kinds of the home page's dynamic modules (moduleType of sysModule/getHomeDetailInfoList).
 */
public enum ModuleTypeEnum {
    PDTJ("pdtj"),
    ZZZB("zzzb"),
    ZZZX("zzzx"),
    DTPD("dtpd"),
    HD("hd"),
    SP("sp");

    private final String code;

    ModuleTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
