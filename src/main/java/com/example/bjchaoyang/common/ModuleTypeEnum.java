package com.example.bjchaoyang.common;

/**
 * Kinds of the home page's dynamic modules (moduleType of sysModule/getHomeDetailInfoList).
 */
public enum ModuleTypeEnum {
    PDTJ("PDTJ"),
    ZZZB("ZZZB"),
    ZZZX("ZZZX"),
    DTPD("DTPD"),
    HD("HD"),
    SP("SP");

    private final String code;

    ModuleTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
