package com.lanvorio.sdk.wxapp.common;

/**
 * Checked exception carrying only a message; callers must declare or catch it.
 */
public class ThirdException extends Exception{
    /**
     * 自定义的异常
     * @param msg 异常信息
     */
    public ThirdException(String msg){
        super(msg);
    }
}
