/*
 * Manages one BLE link to a robot. connectBluetooth opens a GATT connection, and the callback
 * chain then discovers the service, picks the write, new-protocol and notify characteristics, and
 * enables notifications. Only after that descriptor write does it mark the link connected.
 * Outgoing chunks sit in a FIFO queue with one write in flight, and each completion starts the
 * next write. Incoming notifications are appended to a receive buffer and cut into protocol
 * frames. closeConnectBle resets all of this shared state.
 */
package com.velrerix.blelib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.alderen.baselib.BlueTooth.BTReadData;
import com.alderen.baselib.ConfigureBaseLib;
import com.alderen.baselib.btCmd1E.ProtocolPacket;
import com.alderen.baselib.utils.ByteHexHelper;
import com.velrerix.blelib.codec.Codec;
import com.velrerix.blelib.codec.CodecFactory;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * 机器人 BLE 入口：扫描、连接、发命令、收回复。
 * <p>
 * Context 取自 ConfigureBaseLib 初始化时的 Application；所有回调都在主线程发给 UbtBleConnectListener。
 * 命令帧按 BleConstants.CHUNK_SIZE 分包依次写入，全部写完回调 sendDataSuccess(命令字十六进制)，
 * 写失败回调 sendDataFailed；通知分包按 ProtocolPacket 帧格式拼包，每帧回调 receiverDataFromRobot。
 */
public class UbtBleManager {
    private static final String TAG = "UbtBleManager";
    /**
     * Double-checked lazy singleton. The volatile field makes the fully built instance visible to
     * other threads.
     */
    private static volatile UbtBleManager instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BleScanManager mScanManager;
    private UbtBleConnectListener mListener;

    private BluetoothGatt mGatt;
    private UbtBleDevice mCurrentDevice;
    /**
     * Set only once notifications are enabled, not on the raw GATT connect; the send methods check
     * it.
     */
    private boolean mConnected;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mNewProtocolCharacteristic;
    /**
     * Chunks waiting to be written. While mWriting is true, the head of the queue is the chunk in
     * flight.
     */
    private final LinkedList<WriteItem> mWriteQueue = new LinkedList<>();
    private boolean mWriting;
    /**
     * Holds the bytes of an incomplete frame between notifications; it starts empty.
     */
    private byte[] mReceiveBuffer = new byte[0];

    private UbtBleManager(Context context) {
        // The application context is kept so that the singleton never holds an Activity.
        mContext = context.getApplicationContext();
        mScanManager = new BleScanManager(mContext);
    }

    public static UbtBleManager getInstance() {
        if (instance == null) {
            synchronized (UbtBleManager.class) {
                if (instance == null) {
                    // Requires ConfigureBaseLib to already hold its Application, since the context
                    // comes from there.
                    instance = new UbtBleManager(ConfigureBaseLib.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public void setBleConnectListener(UbtBleConnectListener listener) {
        mListener = listener;
    }

    /**
     * 手机蓝牙是否打开
     */
    public boolean isOpenBluetooth() {
        return mScanManager.isBluetoothEnabled();
    }

    /**
     * 请求用户打开蓝牙，结果回到 activity 的 onActivityResult(requestCode)
     */
    public static void openBlueToothSetting(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * 扫描机器人
     *
     * @param namePrefix 只报告名字以此开头的设备，空则不过滤
     */
    public void startScan(String namePrefix, ScanListener listener) {
        mScanManager.setNamePrefix(namePrefix);
        mScanManager.setCallback(listener);
        mScanManager.startScan();
    }

    public void stopScan() {
        mScanManager.stopScan();
    }

    public boolean isScanning() {
        return mScanManager.isScanning();
    }

    /**
     * 连接机器人：连上、发现服务、打开通知后回调 connectSuccess，否则 connectFailed
     */
    public void connectBluetooth(UbtBleDevice device) {
        Log.i(TAG, "connectBluetooth:" + device);
        // Any earlier connection is torn down first, without a connectFailed callback, so only one
        // GATT object is ever live.
        closeConnectBle();
        mCurrentDevice = device;
        // autoConnect false makes a direct connection attempt; the results arrive in
        // mGattCallback.
        mGatt = device.getDevice().connectGatt(mContext, false, mGattCallback);
    }

    /**
     * 断开当前连接（不回调 connectFailed）
     */
    public void closeConnectBle() {
        BluetoothGatt gatt = mGatt;
        // mGatt is cleared before disconnecting, so callbacks already posted for the old object
        // fail the current-connection check and are dropped.
        mGatt = null;
        mConnected = false;
        mCurrentDevice = null;
        mWriteCharacteristic = null;
        mNewProtocolCharacteristic = null;
        // Pending chunks are discarded without any sendDataFailed callbacks.
        mWriteQueue.clear();
        mWriting = false;
        mReceiveBuffer = new byte[0];
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public boolean isBleConnected() {
        return mConnected;
    }

    public UbtBleDevice getCurrentDevice() {
        return mCurrentDevice;
    }

    /**
     * 发送命令帧（BTCmd*.toByteArray()）
     */
    public void sendByteDataToBle(byte[] data) {
        // Failure is reported through a posted callback, so it arrives on the main thread like the
        // other results.
        if (!mConnected || mWriteCharacteristic == null) {
            notifySendFailed(cmdOf(data));
            return;
        }
        // The codec splits the frame into chunks, and the command byte is read from the frame so
        // that the callbacks can name it.
        enqueue(mWriteCharacteristic, codec(false).chunk(data), cmdOf(data));
    }

    /**
     * 按新协议发送命令帧：帧转成 Base64 文本，encrypt 为 true 且机器人广播要求加密时先加密，
     * 以 'E'/'P' 开头、'\n' 结尾写到新协议特征值
     */
    public void sendNewProtoclToBle(byte[] data, boolean encrypt) {
        if (!mConnected || mNewProtocolCharacteristic == null) {
            notifySendFailed(cmdOf(data));
            return;
        }
        // Encryption happens only when the caller asks for it and the connected robot's scan data
        // says it is required.
        boolean enc = encrypt && mCurrentDevice.isDeviceEncrp();
        Codec codec = codec(enc);
        String text = codec.encrypt(Base64.encodeToString(data, Base64.NO_WRAP));
        char flag = enc ? BleConstants.NEW_PROTOCOL_ENCRYPTED : BleConstants.NEW_PROTOCOL_PLAIN;
        // The flag character, the Base64 text returned by the codec and a newline form one string,
        // which the codec then splits into chunks.
        enqueue(mNewProtocolCharacteristic, codec.chunkString(flag + text + "\n"), cmdOf(data));
    }

    private Codec codec(boolean encrypt) {
        // A new codec is built on every call from the shared key and the encryption choice.
        return new CodecFactory(BleConstants.CODEC_KEY, encrypt).getCodec();
    }

    private static byte cmdOf(byte[] data) {
        ProtocolPacket packet = ProtocolPacket.parse(data);
        // A frame that ProtocolPacket cannot parse is reported with command byte 0.
        return packet == null ? 0 : packet.getmCmd();
    }

    private void enqueue(BluetoothGattCharacteristic characteristic, byte[][] chunks, byte cmd) {
        for (int i = 0; i < chunks.length; i++) {
            // Only the final chunk is marked last, so success is reported once per frame. Example:
            // 3 chunks get the flags false, false, true.
            mWriteQueue.add(new WriteItem(characteristic, chunks[i], cmd, i == chunks.length - 1));
        }
        // While a write is in flight, the new chunks wait until its completion callback calls
        // writeNext.
        if (!mWriting) {
            writeNext();
        }
    }

    private void writeNext() {
        WriteItem item = mWriteQueue.peek();
        // An empty queue or a closed connection ends the write cycle.
        if (item == null || mGatt == null) {
            mWriting = false;
            return;
        }
        mWriting = true;
        item.characteristic.setValue(item.value);
        item.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // When writeCharacteristic returns false, no completion callback will come, so the failure
        // is handled immediately as if one had arrived.
        if (!mGatt.writeCharacteristic(item.characteristic)) {
            onWriteDone(BluetoothGatt.GATT_FAILURE);
        }
    }

    private void onWriteDone(int status) {
        // The head is removed only at this point, so it stays queued while its write is pending.
        WriteItem item = mWriteQueue.poll();
        if (item == null) {
            mWriting = false;
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (item.last) {
                notifySendSuccess(item.cmd);
            }
        } else {
            // 丢掉这一帧剩下的分包
            boolean last = item.last;
            // Example: if a 3-chunk frame fails on chunk 1, chunks 2 and 3 are polled here and
            // dropped, one sendDataFailed is sent, and the next frame starts.
            while (!last && !mWriteQueue.isEmpty()) {
                last = mWriteQueue.poll().last;
            }
            notifySendFailed(item.cmd);
        }
        // Moves on to the next queued frame whether or not this one failed.
        writeNext();
    }

    private void onReceive(byte[] chunk) {
        // The new bytes are appended to the leftover tail from earlier notifications.
        byte[] buf = new byte[mReceiveBuffer.length + chunk.length];
        System.arraycopy(mReceiveBuffer, 0, buf, 0, mReceiveBuffer.length);
        System.arraycopy(chunk, 0, buf, mReceiveBuffer.length, chunk.length);
        int start = 0;
        while (true) {
            // Any bytes before a frame head are skipped and lost.
            while (start < buf.length && buf[start] != ProtocolPacket.HEAD) {
                start++;
            }
            int length = ProtocolPacket.frameLength(buf, start, buf.length);
            // When there are too few bytes for a whole frame, the scan stops and the bytes from
            // start onward are kept for the next notification.
            if (length < 0 || buf.length - start < length) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(buf, start, start + length);
            ProtocolPacket packet = ProtocolPacket.parse(frame);
            if (packet == null) {
                // 不是完整的帧，从下一个字节重新找帧头
                start++;
                continue;
            }
            start += length;
            if (mListener != null) {
                // Each frame is delivered with both its parsed packet and its raw bytes.
                mListener.receiverDataFromRobot(new BTReadData(packet, frame));
            }
        }
        // Keeps only the unconsumed tail, which is empty when the last frame ended exactly at the
        // end of the data.
        mReceiveBuffer = Arrays.copyOfRange(buf, start, buf.length);
    }

    private void onConnectFailed(int errorCode) {
        Log.w(TAG, "connectFailed:" + errorCode);
        // State is reset first, so the listener sees a closed link and can reconnect from inside
        // its callback.
        closeConnectBle();
        if (mListener != null) {
            mListener.connectFailed(errorCode);
        }
    }

    private void notifySendSuccess(byte cmd) {
        if (mListener != null) {
            // Success is only reached from a write callback already posted to the main thread, so
            // it is delivered without posting.
            mListener.sendDataSuccess(ByteHexHelper.byteToHexString(cmd));
        }
    }

    private void notifySendFailed(final byte cmd) {
        // Posted because this can also be reached directly from a send call on any thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.sendDataFailed(ByteHexHelper.byteToHexString(cmd));
                }
            }
        });
    }

    /**
     * 系统在 binder 线程回调，统一转到主线程；不是当前连接的回调丢弃
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    // A successful connect only starts service discovery; the link is not usable
                    // until notifications are on.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!gatt.discoverServices()) {
                            onConnectFailed(BleConstants.CONNECT_ERROR_GATT);
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A clean disconnect carries GATT_SUCCESS (0) and is reported as
                        // CONNECT_ERROR_DISCONNECTED. Any other status is passed through unchanged
                        // as the error code.
                        onConnectFailed(status == BluetoothGatt.GATT_SUCCESS ? BleConstants.CONNECT_ERROR_DISCONNECTED : status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    BluetoothGattService service = gatt.getService(BleConstants.SERVICE_UUID);
                    if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                        onConnectFailed(BleConstants.CONNECT_ERROR_NO_SERVICE);
                        return;
                    }
                    mWriteCharacteristic = service.getCharacteristic(BleConstants.WRITE_CHARACTERISTIC_UUID);
                    // The new-protocol characteristic is optional. Without it, new-protocol sends
                    // fail but the connection still succeeds.
                    mNewProtocolCharacteristic = service.getCharacteristic(BleConstants.NEW_PROTOCOL_CHARACTERISTIC_UUID);
                    BluetoothGattCharacteristic notify = service.getCharacteristic(BleConstants.NOTIFY_CHARACTERISTIC_UUID);
                    if (mWriteCharacteristic == null || notify == null) {
                        onConnectFailed(BleConstants.CONNECT_ERROR_NO_SERVICE);
                        return;
                    }
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(BleConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);
                    // Enabling notification locally is not enough; the client configuration
                    // descriptor must also be written on the robot.
                    if (!gatt.setCharacteristicNotification(notify, true) || descriptor == null) {
                        onConnectFailed(BleConstants.CONNECT_ERROR_NOTIFY);
                        return;
                    }
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (!gatt.writeDescriptor(descriptor)) {
                        onConnectFailed(BleConstants.CONNECT_ERROR_NOTIFY);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        onConnectFailed(BleConstants.CONNECT_ERROR_NOTIFY);
                        return;
                    }
                    // The link is marked connected only now, after the robot has accepted the
                    // notification setting.
                    mConnected = true;
                    Log.i(TAG, "connectSuccess:" + mCurrentDevice);
                    if (mListener != null) {
                        mListener.connectSuccess(gatt.getDevice());
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A write completion only advances the queue; which characteristic completed
                    // is not checked.
                    if (gatt == mGatt) {
                        onWriteDone(status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only data from the notify characteristic feeds the frame parser.
            if (!BleConstants.NOTIFY_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                return;
            }
            // Copied on the callback thread, because the characteristic object may be reused and
            // its value could change before the posted runnable runs.
            final byte[] value = characteristic.getValue().clone();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == mGatt) {
                        onReceive(value);
                    }
                }
            });
        }
    };

    /**
     * One queued chunk: its target characteristic, its bytes, the frame's command byte, and
     * whether it ends the frame.
     */
    private static class WriteItem {
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;
        final byte cmd;
        final boolean last;

        WriteItem(BluetoothGattCharacteristic characteristic, byte[] value, byte cmd, boolean last) {
            this.characteristic = characteristic;
            this.value = value;
            this.cmd = cmd;
            this.last = last;
        }
    }
}
