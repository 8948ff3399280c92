// Stand-in for the BLE robot ("猪小飞"), a device that can't be had here. It plays the robot through Robolectric's
// Bluetooth shadows (reached by reflection, since stubs/ compiles without Robolectric): it advertises the service
// UUID with a name "<prefix>_<sn>", accepts the GATT connection, and answers each command frame the way the app's
// handlers expect, from what it is sent and from the Wi-Fi networks it is given. Frames, UUIDs and the codec key
// are the app's own (ProtocolPacket, BleConstants); an encrypted line is decrypted the way Encoder encrypts it.
package com.alderen.stubhost.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.alderen.baselib.btCmd1E.ProtocolPacket;
import com.velrerix.blelib.BleConstants;
import com.velrerix.blelib.util.ChunkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BleRobot {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String mName;
    private final String mSn;
    private final String mProductId;
    private final String mDsn;
    private final String mGuid;
    private final String mSoftVersion;
    private final String mHardVersion;
    private final boolean mEncrypted;
    private final String mAddress;
    private final List<Wifi> mWifis = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;
    private BluetoothGattCharacteristic mNotify;
    private boolean mNotifying;
    private final ByteArrayOutputStream mFrameBuffer = new ByteArrayOutputStream();
    private final StringBuilder mLineBuffer = new StringBuilder();
    private List<Wifi> mScanList = new ArrayList<>();
    private int mScanCursor;

    private String mJoinedSsid;
    private String mClientId;

    public BleRobot(String namePrefix, String sn, String productId, String dsn, String guid,
                    String softVersion, String hardVersion, boolean encrypted) {
        mName = namePrefix + "_" + sn;
        mSn = sn;
        mProductId = productId;
        mDsn = dsn;
        mGuid = guid;
        mSoftVersion = softVersion;
        mHardVersion = hardVersion;
        mEncrypted = encrypted;
        int h = sn.hashCode();
        mAddress = String.format("8E:20:%02X:%02X:%02X:%02X", (h >> 24) & 0xFF, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
    }

    /** A Wi-Fi network the robot sees (and can join with this password). */
    public BleRobot addWifi(String ssid, String password, int rssi) {
        mWifis.add(new Wifi(ssid, password, rssi));
        return this;
    }

    /** Starts advertising; the phone's Bluetooth must be on (its LE scanner exists only then). */
    public BluetoothDevice advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mAddress);
        Object shadowDevice = shadow(device);
        call(shadowDevice, "setName", mName);
        Method setInterceptor = method(shadowDevice, "setGattConnectionInterceptor", 1);
        Class<?> iface = setInterceptor.getParameterTypes()[0];
        Object interceptor = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, m, args) -> {
            if ("onNewGattConnection".equals(m.getName())) {
                onNewGattConnection((BluetoothGatt) args[0]);
                return null;
            }
            if ("hashCode".equals(m.getName())) {
                return System.identityHashCode(proxy);
            }
            if ("equals".equals(m.getName())) {
                return proxy == args[0];
            }
            return "BleRobot " + mName;
        });
        invoke(setInterceptor, shadowDevice, interceptor);
        ScanRecord record = ScanRecord.parseFromBytes(advertData());
        // The scan result is added once with a fixed RSSI of -50 and the current elapsed time, so
        // every scan sees the same signal strength, unlike a real radio, whose reported strength
        // changes with distance and interference from one advertisement to the next.
        call(shadow(adapter.getBluetoothLeScanner()), "addScanResult",
                new ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos()));
        return device;
    }

    public String getJoinedSsid() {
        return mJoinedSsid;
    }

    public String getClientId() {
        return mClientId;
    }

    private byte[] advertData() {
        byte[] name = mName.getBytes(UTF8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        int uuid = BleConstants.SERVICE_DATA_UUID16;
        out.write(new byte[]{3, 0x03, (byte) uuid, (byte) (uuid >> 8)}, 0, 4);
        out.write(new byte[]{4, 0x16, (byte) uuid, (byte) (uuid >> 8),
                (byte) (mEncrypted ? BleConstants.ADV_FLAG_ENCRYPTED : 0)}, 0, 5);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        return out.toByteArray();
    }

    private void onNewGattConnection(BluetoothGatt gatt) {
        mGatt = gatt;
        mNotifying = false;
        mFrameBuffer.reset();
        mLineBuffer.setLength(0);
        BluetoothGattService service = new BluetoothGattService(BleConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleConstants.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(BleConstants.NEW_PROTOCOL_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        mNotify = new BluetoothGattCharacteristic(BleConstants.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        mNotify.addDescriptor(new BluetoothGattDescriptor(BleConstants.CLIENT_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(mNotify);
        Object shadowGatt = shadow(gatt);
        call(shadowGatt, "addDiscoverableService", service);
        call(shadowGatt, "allowCharacteristicNotification", mNotify);
        mAppCallback = (BluetoothGattCallback) call(shadowGatt, "getGattCallback");
        call(shadowGatt, "setGattCallback", new Link());
        // the link comes up a moment after connectGatt, as on a phone
        mHandler.post(() -> call(shadowGatt, "notifyConnection", mAddress));
    }

    /** What the phone writes passes through here on its way back to the app's callback. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mAppCallback.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mAppCallback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (BleConstants.CLIENT_CONFIG_DESCRIPTOR_UUID.equals(descriptor.getUuid())) {
                mNotifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            mAppCallback.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            if (BleConstants.WRITE_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                onFrameBytes(value);
            } else if (BleConstants.NEW_PROTOCOL_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                onLineBytes(value);
            }
            mAppCallback.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mAppCallback.onCharacteristicChanged(gatt, characteristic);
        }
    }

    private void onFrameBytes(byte[] chunk) {
        mFrameBuffer.write(chunk, 0, chunk.length);
        byte[] buf = mFrameBuffer.toByteArray();
        int start = 0;
        while (true) {
            while (start < buf.length && buf[start] != ProtocolPacket.HEAD) {
                start++;
            }
            int length = ProtocolPacket.frameLength(buf, start, buf.length);
            if (length < 0 || buf.length - start < length) {
                break;
            }
            ProtocolPacket packet = ProtocolPacket.parse(Arrays.copyOfRange(buf, start, start + length));
            if (packet == null) {
                start++;
                continue;
            }
            start += length;
            handle(packet);
        }
        mFrameBuffer.reset();
        mFrameBuffer.write(buf, start, buf.length - start);
    }

    private void onLineBytes(byte[] chunk) {
        mLineBuffer.append(new String(chunk, UTF8));
        int end;
        while ((end = mLineBuffer.indexOf("\n")) >= 0) {
            String line = mLineBuffer.substring(0, end);
            mLineBuffer.delete(0, end + 1);
            if (line.isEmpty()) {
                continue;
            }
            String text = line.substring(1);
            if (line.charAt(0) == BleConstants.NEW_PROTOCOL_ENCRYPTED) {
                text = decrypt(text);
            }
            ProtocolPacket packet = ProtocolPacket.parse(Base64.decode(text, Base64.NO_WRAP));
            if (packet != null) {
                handle(packet);
            }
        }
    }

    /** Encoder.encrypt undone: AES (key: MD5 of the codec key) of Base64 text. */
    private static String decrypt(String src) {
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(BleConstants.CODEC_KEY.getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
            return new String(cipher.doFinal(Base64.decode(src, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    private void handle(ProtocolPacket packet) {
        byte[] param = packet.getmParam();
        switch (packet.getmCmd() & 0xFF) {
            case 0x82:
                reply(0x82, mProductId + "," + mDsn);
                break;
            case 0x84:
                reply(0x84, mGuid);
                break;
            case 0x11:
                reply(0x11, mSoftVersion);
                break;
            case 0x20:
                reply(0x20, mHardVersion);
                break;
            case 0x33:
                reply(0x33, mSn);
                break;
            case 0x36:
                mScanList = new ArrayList<>(mWifis);
                Collections.sort(mScanList, new Comparator<Wifi>() {
                    @Override
                    public int compare(Wifi a, Wifi b) {
                        return b.rssi - a.rssi;
                    }
                });
                mScanCursor = 0;
                reply(0x36, new byte[]{(byte) mScanList.size()});
                break;
            case 0x37:
                if (param.length > 0 && param[0] == 0x02) {
                    reply(0x38, new byte[0]);
                } else if (mScanCursor < mScanList.size()) {
                    reply(0x37, mScanList.get(mScanCursor++).toJson());
                } else {
                    reply(0x37, new byte[]{0x02});
                }
                break;
            case 0x39:
                join(new String(param, UTF8));
                break;
            case 0x40:
                reply(0x40, status());
                break;
            case 0x83:
                mClientId = new String(param, UTF8);
                break;
            default:
                // 0xE9 first-bind audio, 0xEA not-first bind, 0xEB exit config mode: no reply
                break;
        }
    }

    private void join(String json) {
        reply(0x00, new byte[0]);
        String ssid;
        String password;
        try {
            JSONObject object = new JSONObject(json);
            ssid = object.optString("S");
            password = object.optString("P");
        } catch (JSONException e) {
            reply(0x39, new byte[]{3});
            return;
        }
        for (Wifi wifi : mWifis) {
            if (wifi.ssid.equals(ssid)) {
                if (wifi.password.equals(password)) {
                    mJoinedSsid = ssid;
                    reply(0x39, new byte[]{2});
                } else {
                    reply(0x39, new byte[]{4});
                }
                return;
            }
        }
        reply(0x39, new byte[]{3});
    }

    private String status() {
        JSONObject object = new JSONObject();
        try {
            object.put("S", mJoinedSsid == null ? "" : mJoinedSsid);
            object.put("C", mJoinedSsid == null ? 0 : 1);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    private void reply(int cmd, String param) {
        reply(cmd, param.getBytes(UTF8));
    }

    /** Sends one frame as notifications, in chunks, a moment later (as the radio would). */
    private void reply(int cmd, byte[] param) {
        final byte[][] chunks = ChunkUtil.chunk(new ProtocolPacket((byte) cmd, param).packetData());
        final BluetoothGatt gatt = mGatt;
        mHandler.post(() -> {
            if (!mNotifying || gatt != mGatt) {
                return;
            }
            for (byte[] chunk : chunks) {
                mNotify.setValue(chunk);
                mAppCallback.onCharacteristicChanged(gatt, mNotify);
            }
        });
    }

    private static final class Wifi {
        final String ssid;
        final String password;
        final int rssi;

        Wifi(String ssid, String password, int rssi) {
            this.ssid = ssid;
            this.password = password;
            this.rssi = rssi;
        }

        byte[] toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("S", ssid);
                object.put("R", rssi);
                object.put("E", password.isEmpty() ? "NONE" : "WPA2");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return object.toString().getBytes(UTF8);
        }
    }

    private static Object shadow(Object instance) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the BLE robot stand-in runs under Robolectric only", e);
        }
    }

    private static Object call(Object target, String name, Object... args) {
        return invoke(method(target, name, args.length), target, args);
    }

    private static Method method(Object target, String name, int argCount) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == argCount) {
                return m;
            }
        }
        throw new IllegalStateException("no " + name + " on " + target.getClass());
    }

    private static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
