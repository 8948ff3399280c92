package com.velrerix.blelib;

import java.util.UUID;

/**
 * 机器人 BLE 服务、特征值、广播数据和加密密钥的约定（机器人一端用同样的定义）。
 * 帧格式见 com.alderen.baselib.btCmd1E.ProtocolPacket。
 */
public final class BleConstants {
    /** 机器人广播和 GATT 的服务（与 BleScanner 的扫描过滤相同） */
    public static final UUID SERVICE_UUID = UUID.fromString("00008E20-0000-1000-8000-00805F9B34FB");
    /** app 写命令帧 */
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("00008E21-0000-1000-8000-00805F9B34FB");
    /** 机器人通知回复帧 */
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00008E22-0000-1000-8000-00805F9B34FB");
    /** 新协议：一行文本，'E'(加密) 或 'P'(明文) + Base64 帧 + '\n' */
    public static final UUID NEW_PROTOCOL_CHARACTERISTIC_UUID = UUID.fromString("00008E23-0000-1000-8000-00805F9B34FB");
    /** 通知开关描述符 */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /** 广播里服务数据（AD type 0x16）的 16 位 UUID，后跟一个标志字节 */
    public static final int SERVICE_DATA_UUID16 = 0x8E20;
    /** 标志字节：机器人要求新协议加密 */
    public static final int ADV_FLAG_ENCRYPTED = 0x01;

    /** 新协议加密用的密钥 */
    public static final String CODEC_KEY = "flypig-ble-codec";
    /** 每次写入 / 通知的最大字节数（默认 MTU 23 - 3） */
    public static final int CHUNK_SIZE = 20;
    /** 新协议一行的开头：加密 / 明文 */
    public static final char NEW_PROTOCOL_ENCRYPTED = 'E';
    public static final char NEW_PROTOCOL_PLAIN = 'P';

    /** connectFailed 的错误码（正数为 GATT 状态码） */
    public static final int CONNECT_ERROR_DISCONNECTED = -1;
    public static final int CONNECT_ERROR_NO_SERVICE = -2;
    public static final int CONNECT_ERROR_NOTIFY = -3;
    public static final int CONNECT_ERROR_GATT = -4;

    private BleConstants() {
    }
}
