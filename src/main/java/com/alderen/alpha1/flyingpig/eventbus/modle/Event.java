/*
 * Generic EventBus message: an int code that receivers compare against known constants, plus a
 * payload of any type that stays null when the one-argument constructor is used.
 */
package com.alderen.alpha1.flyingpig.eventbus.modle;

/**
 * EventBus 消息：code 见 EventBusUtil 的常量，data 为可选的附带数据。
 */
public class Event<T> {
    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
