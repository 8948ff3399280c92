/*
 * Holds the data for one bound device: product ID, user-set name, serial number, Bluetooth name,
 * software and hardware versions, bind time, a GUID string and a list index. Each field has a
 * plain getter and setter with no checks, and toString prints every field for logging.
 */
package com.alderen.alpha1.flyingpig.main.device;

public class DeviceInfo {

    public DeviceInfo() {
    }

    /**
     * The String fields start as null, so their getters return null until set, and toString then
     * prints the word null inside the quotes, for example productID='null'.
     */
    private String productID;       //产品ID
    private String dName;           //设备名称 ,自定义
    private String dSN;             //设备序号SN
    private String bluetoothName;   //设备蓝牙名称
    private String dSoftVersion;    //设备软件版本
    private String dHardVersion;    //设备硬件版本
    /**
     * Starts at 0, so a device that was never given a bind time reports 0 and not a missing value.
     */
    private long bindTime=0;
    private String strGuid;
    /**
     * Stays 0 unless setIndex is called, so two unindexed devices share index 0.
     */
    private int index;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getdSN() {
        return dSN;
    }

    public void setdSN(String dSN) {
        this.dSN = dSN;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public String getdSoftVersion() {
        return dSoftVersion;
    }

    public void setdSoftVersion(String dSoftVersion) {
        this.dSoftVersion = dSoftVersion;
    }

    public String getdHardVersion() {
        return dHardVersion;
    }

    public void setdHardVersion(String dHardVersion) {
        this.dHardVersion = dHardVersion;
    }

    public String getStrGuid() {
        return strGuid;
    }

    public void setStrGuid(String strGuid) {
        this.strGuid = strGuid;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "productID='" + productID + '\'' +
                ", dName='" + dName + '\'' +
                ", dSN='" + dSN + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", dSoftVersion='" + dSoftVersion + '\'' +
                ", dHardVersion='" + dHardVersion + '\'' +
                ", bindTime=" + bindTime +
                ", strGuid='" + strGuid + '\'' +
                ", index=" + index +'\''+
                '}';
    }
}
