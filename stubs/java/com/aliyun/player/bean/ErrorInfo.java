// Stand-in for the Aliyun player SDK (a player that can't be had here): why a source can't play.
package com.aliyun.player.bean;

public class ErrorInfo {

    private final int code;
    private final String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
