/*
 * Keeps the client side of the master link as a small state machine guarded by one lock: idle,
 * binding (bindService issued, handshake pending) and connected (MSG_CONNECTED received).
 * bindMaster gathers connect callbacks and starts at most one bind per round. sendToMaster queues
 * messages while binding and sends them directly once connected. Replies arrive on a private
 * HandlerThread through IncomingCallback, which completes or fails the round and passes
 * MSG_MESSAGE content into the pipeline chain. The ServiceConnection drives the handshake and
 * reports loss.
 */
package com.calrorex.master.transport.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.looper.Looper2;
import com.calrorex.master.transport.message.IntentExtras;
import com.calrorex.master.transport.message.parcel.BundleBinderCompat;
import com.calrorex.master.transport.message.parcel.ParcelEvent;
import com.calrorex.master.transport.message.parcel.ParcelMessage;
import com.calrorex.master.transport.version.ProtocolVersion;
import com.calrorex.transport.pipeline.AbstractTransport;
import com.calrorex.transport.pipeline.Keyed;
import com.calrorex.transport.pipeline.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 到 master 进程的传输：绑定 master 的服务，经 {@link Messenger} 双向收发。
 * <p>
 * 连接即绑定；绑上后把本端的 Messenger（{@link BundleBinderCompat}）和协议版本发给 master，
 * master 接受后才算连上。之后每条消息是一个 Bundle，请求/响应放在
 * {@link IntentExtras#REQUEST_EXTRA}，事件放在 {@link IntentExtras#EVENT_EXTRA}。
 * 连上之前发出的消息先排队，连上后按序发出。
 */
public class MasterTransport extends AbstractTransport {

    private static final Logger LOG = LoggerManager.getLogger("MasterTransport");

    /**
     * master 进程的包名和它用来接受组件连接的服务 action
     */
    public static final String MASTER_PACKAGE = "com.calrorex.master";
    /**
     * bindMaster builds its Intent from this action and restricts it to MASTER_PACKAGE.
     */
    public static final String ACTION_CONNECT = "com.calrorex.master.action.CONNECT";

    /**
     * 组件 → master：连接握手；master → 组件：接受 / 拒绝；双向：一条消息
     */
    public static final int MSG_CONNECT = 1;
    /**
     * IncomingCallback handles only MSG_CONNECTED, MSG_REFUSED and MSG_MESSAGE. MSG_CONNECT is
     * only ever sent, from onServiceConnected.
     */
    public static final int MSG_CONNECTED = 2;
    public static final int MSG_REFUSED = 3;
    public static final int MSG_MESSAGE = 4;

    /**
     * Version, package and binder travel in the handshake. EXTRA_REASON is read from a refusal and
     * appended to the error text, which shows "null" when it is absent.
     */
    public static final String EXTRA_VERSION = "master.intent.extra.version";
    public static final String EXTRA_PACKAGE = "master.intent.extra.package";
    public static final String EXTRA_BINDER = "master.intent.extra.binder";
    public static final String EXTRA_REASON = "master.intent.extra.reason";

    private final Context context;

    private final Object lock = new Object();
    /**
     * Callbacks waiting on the current bind round. onAccepted or failConnect empties the list, and
     * cancel removes a single entry.
     */
    private final List<ResultCallback> connectCallbacks = new ArrayList<>();
    /**
     * Sends made while binding, each stored as {message, callback}. On acceptance they are
     * replayed in arrival order; on failure each one is failed with the connect error.
     */
    private final List<Object[]> pendingSends = new ArrayList<>();

    /**
     * Stays true from the first bindMaster of a round until onAccepted or failConnect, so
     * overlapping connect calls share one bindService.
     */
    private boolean binding;
    private volatile boolean connected;
    private Messenger master;
    /**
     * Created lazily on the first bind and then kept, so every later round reuses the same
     * HandlerThread and binder.
     */
    private Messenger self;

    public MasterTransport(Context context, Looper2 executor) {
        // The identity key is this app's package name, which RegisterRequestHandler later sends as
        // KEY_REGISTER_PACKAGE.
        super(new PackageIdentity(context.getPackageName()), executor, true);
        this.context = context;
    }

    /**
     * Opens the link to the master; the callback learns whether it was opened.
     */
    public void connect(ResultCallback callback) {
        request(callback);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * Runs inside AbstractTransport's constructor, so the requests reach this object's fields only
     * when called.
     */
    @Override
    protected TransportRequests createRequests() {
        return new TransportRequests() {
            @Override
            public void send(Object message, ResultCallback resultCallback) {
                sendToMaster(message, resultCallback);
            }

            @Override
            public void request(ResultCallback resultCallback) {
                bindMaster(resultCallback);
            }

            @Override
            public void cancel(ResultCallback resultCallback) {
                // Only drops the callback from the waiting list. The bind round goes on, and sends
                // already queued stay queued.
                synchronized (lock) {
                    connectCallbacks.remove(resultCallback);
                }
            }
        };
    }

    /**
     * Example: with no link, two quick connect calls both join connectCallbacks, but only the
     * first sets binding and binds. If connected is already true, the callback gets an immediate
     * success and nothing is bound.
     */
    private void bindMaster(ResultCallback callback) {
        synchronized (lock) {
            if (connected) {
                postSuccess(callback);
                return;
            }
            connectCallbacks.add(callback);
            if (binding) {
                return;
            }
            binding = true;
        }

        if (self == null) {
            HandlerThread thread = new HandlerThread("MasterTransport");
            thread.start();
            self = new Messenger(new Handler(thread.getLooper(), new IncomingCallback()));
        }

        Intent intent = new Intent(ACTION_CONNECT).setPackage(MASTER_PACKAGE);
        boolean bound;
        try {
            // BIND_AUTO_CREATE lets the system start the master service if needed. On success,
            // onServiceConnected follows asynchronously.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            failConnect(e);
            return;
        }
        // A false return means nothing could be bound, and the whole round fails, including queued
        // sends.
        if (!bound) {
            failConnect(new IllegalStateException("Master service NOT found."));
        }
    }

    /**
     * While binding, a send is parked; with neither binding nor connected, it fails at once; when
     * connected, it goes to the master Messenger captured under the lock.
     */
    private void sendToMaster(Object message, ResultCallback callback) {
        Messenger to;
        synchronized (lock) {
            if (!connected) {
                if (binding) {
                    // 连上后按序发出
                    pendingSends.add(new Object[]{message, callback});
                } else {
                    postFailure(callback, new IllegalStateException("Master is NOT connected."));
                }
                return;
            }
            to = master;
        }

        // ParcelEvent content goes under EVENT_EXTRA. Any other content, including the register
        // Bundle, goes under REQUEST_EXTRA, which is how IncomingCallback reads it back.
        Parcelable content = ((ParcelMessage) message).getContent();
        Bundle data = new Bundle();
        data.putParcelable(content instanceof ParcelEvent ? IntentExtras.EVENT_EXTRA
                : IntentExtras.REQUEST_EXTRA, content);

        Message msg = Message.obtain(null, MSG_MESSAGE);
        msg.setData(data);
        msg.replyTo = self;
        try {
            to.send(msg);
            postSuccess(callback);
        } catch (RemoteException e) {
            postFailure(callback, e);
        }
    }

    /**
     * The lists are copied and cleared under the lock, and failures are posted outside it.
     * Clearing binding lets the next connect start a new round.
     */
    private void failConnect(Exception e) {
        List<ResultCallback> callbacks;
        List<Object[]> sends;
        synchronized (lock) {
            binding = false;
            callbacks = new ArrayList<>(connectCallbacks);
            connectCallbacks.clear();
            sends = new ArrayList<>(pendingSends);
            pendingSends.clear();
        }
        LOG.error(e, "Connect master failed.");
        for (ResultCallback callback : callbacks) {
            postFailure(callback, e);
        }
        for (Object[] send : sends) {
            postFailure((ResultCallback) send[1], e);
        }
    }

    /**
     * Sets connected before replaying the queue, so each sendToMaster call takes the direct path.
     * The nested synchronized works because Java monitors are reentrant.
     */
    private void onAccepted() {
        List<ResultCallback> callbacks;
        List<Object[]> sends;
        synchronized (lock) {
            connected = true;
            binding = false;
            callbacks = new ArrayList<>(connectCallbacks);
            connectCallbacks.clear();
            sends = new ArrayList<>(pendingSends);
            pendingSends.clear();
            // 连接事件先于排队的消息进入处理链
            postConnected();
            for (ResultCallback callback : callbacks) {
                postSuccess(callback);
            }
            for (Object[] send : sends) {
                sendToMaster(send[0], (ResultCallback) send[1]);
            }
        }
    }

    /**
     * Posts a disconnected event only if the link had been accepted, so a loss during the
     * handshake posts none.
     */
    private void onLost() {
        boolean wasConnected;
        synchronized (lock) {
            wasConnected = connected;
            connected = false;
            master = null;
        }
        if (wasConnected) {
            postDisconnected();
        }
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Messenger messenger = new Messenger(service);
            synchronized (lock) {
                master = messenger;
            }

            Bundle data = new Bundle();
            data.putString(EXTRA_VERSION, ProtocolVersion.LATEST);
            data.putString(EXTRA_PACKAGE, context.getPackageName());
            BundleBinderCompat.putBinderCompat(data, EXTRA_BINDER, self.getBinder());

            Message msg = Message.obtain(null, MSG_CONNECT);
            msg.setData(data);
            msg.replyTo = self;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                context.unbindService(connection);
                failConnect(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onLost();
        }
    };

    /**
     * Runs on self's HandlerThread, so acceptance, refusal and incoming messages are handled one
     * at a time, in arrival order.
     */
    private class IncomingCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            data.setClassLoader(MasterTransport.class.getClassLoader());

            switch (msg.what) {
                case MSG_CONNECTED:
                    onAccepted();
                    return true;
                case MSG_REFUSED:
                    // Unbinds first, then fails every waiting callback and queued send.
                    context.unbindService(connection);
                    failConnect(new IllegalStateException("Master refused the connection. "
                            + data.getString(EXTRA_REASON)));
                    return true;
                case MSG_MESSAGE:
                    Parcelable content = data.containsKey(IntentExtras.EVENT_EXTRA)
                            ? data.getParcelable(IntentExtras.EVENT_EXTRA)
                            : data.getParcelable(IntentExtras.REQUEST_EXTRA);
                    if (content == null) {
                        LOG.error("Receive a message without content. what=%s", msg.what);
                        return true;
                    }
                    // Each payload is rewrapped as a ParcelMessage, the form
                    // RegisterRequestHandler and later handlers inspect.
                    getChain().onMessage(new ParcelMessage(content));
                    return true;
                default:
                    // Returning false lets the Handler fall through to its own handleMessage.
                    return false;
            }
        }
    }

    private static class PackageIdentity implements Keyed {

        private final String key;

        PackageIdentity(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }
}
