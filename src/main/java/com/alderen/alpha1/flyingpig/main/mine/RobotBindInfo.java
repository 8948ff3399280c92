/*
 * Holds a single serial number; the no-argument constructor leaves it null, and getSerialNumber
 * then returns null as is.
 */
package com.alderen.alpha1.flyingpig.main.mine;

/**
 * 账号已绑定的机器人信息
 */
public class RobotBindInfo {

    /**
     * 机器人序列号
     */
    private String serialNumber;

    public RobotBindInfo() {
    }

    public RobotBindInfo(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
