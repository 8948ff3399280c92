/*
 * Plain holder for one scanned network; only getDisplaySsid has logic.
 */
package com.alderen.alpha1.flyingpig.common.widget.wifi;

/**
 * 飞小猪扫描到的一个 Wi-Fi：ssid 为发给设备的名字，displaySsid 为显示的名字，rssi 为信号强度，
 * encryptionKey 为加密方式（空或 "off" 表示不加密）。
 */
public class UbtWifiInfo {
    private String ssid;
    private String displaySsid;
    private int rssi;
    private String encryptionKey;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getDisplaySsid() {
        // Falls back to ssid when no display name was set; for example, ssid "Home" with
        // displaySsid "" returns "Home", and UbtWifiListEditText.getText compares field text
        // against this value.
        return displaySsid == null || displaySsid.isEmpty() ? ssid : displaySsid;
    }

    public void setDisplaySsid(String displaySsid) {
        this.displaySsid = displaySsid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
}
