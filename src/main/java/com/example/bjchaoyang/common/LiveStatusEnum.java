package com.example.bjchaoyang.common;

/**
 * Status of a live broadcast (liveStatus of the live beans) with the label the lists show.
 */
public enum LiveStatusEnum {
    LIVING(1, "直播中"),
    UNSTART(2, "未开始"),
    ENDED(3, "已结束");

    private final int code;
    private final String name;

    LiveStatusEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
