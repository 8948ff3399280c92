/*
 * Lazily builds one process-wide dispatcher whose work runs on a dedicated HandlerThread named
 * WupDispatcher. The first getSharedDispatcher call creates the holder, starts the thread and
 * wraps its looper in a HandlerWorkRunner. The nested dispatcher then posts one task to that
 * runner, which creates the core components, registers switchers and handlers, and finally creates
 * the transport. Every caller receives the same dispatcher instance.
 */
package qrom.component.wup.core;

import android.os.HandlerThread;
import android.os.Looper;

import qrom.component.wup.base.android.HandlerWorkRunner;
import qrom.component.wup.transport.WupTransport;

/**
 * <p>
 * Wup调度器单件持有器（单件工具类）
 * <p>
 * - 负责Wup所有层调度器工作的分发；
 *
 */
public class WupDispatcherHolder {

    /**
     * Volatile, so the unlocked first null check never sees a partially constructed holder.
     */
    private static volatile WupDispatcherHolder instance;

    public static qrom.component.wup.scheduler.dispatcher.Dispatcher getSharedDispatcher() {
        // Double-checked locking: the outer check skips the lock once the holder exists, and the
        // inner check stops two racing first callers from each starting a thread.
        if (instance == null) {
        	synchronized (WupDispatcherHolder.class) {
				if (instance == null) {
					instance = new WupDispatcherHolder();
				}
			}
        }
        return instance.getDispatcher();
    }

    private HandlerThread dispatchThread;
    private WorkDispatcher dispatcher;

    private WupDispatcherHolder() {
        dispatchThread = new HandlerThread("WupDispatcher", -2);
        // The thread is started before getLooper because a HandlerThread's looper exists only once
        // the thread is running.
        dispatchThread.start();
        dispatcher = new WorkDispatcher(dispatchThread.getLooper());
    }

    public qrom.component.wup.scheduler.dispatcher.Dispatcher getDispatcher() {
        return dispatcher;
    }

    private static class WorkDispatcher extends qrom.component.wup.scheduler.dispatcher.Dispatcher {
        private qrom.component.wup.components.CoreComponents coreComponents;

		public WorkDispatcher(Looper looper) {
            super(new HandlerWorkRunner(looper));

            getWorkRunner().postWork(new Runnable() {// 保证所有核心组件的创建都在WupDispatcher调度器所在线程
                        @Override
                        public void run() {
                            // Components are created first because addSwitchers and addHandlers
                            // read coreComponents, which initComponents assigns before calling
                            // them.
                            initComponents();
                            initTransport();
                        }
                    });
        }

        protected void initComponents() {
            coreComponents = new qrom.component.wup.components.CoreComponents(getWorkRunner());
            addSwitchers();
            addHandlers();
        }

        protected void initTransport() {
            transport = new WupTransport(getWorkRunner());
        }

        protected void addSwitchers() {
            
            switchers.add(new qrom.component.wup.switcher.DefaultSwitcher());
            switchers.add(new qrom.component.wup.report.ReportSwitcher());
            switchers.add(coreComponents.getSwitcher());
        }

        protected void addHandlers() {
            handlers.add(coreComponents.getResponseHandler());
            handlers.add(new qrom.component.wup.local.LocalHandler());
            handlers.add(new qrom.component.wup.remote.RemoteHandler(getWorkRunner()));
        }
    }

}
