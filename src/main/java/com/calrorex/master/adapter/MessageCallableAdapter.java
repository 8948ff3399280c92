/*
 * Starts request calls as tasks and holds the DirectiveCache that their listeners consult by
 * request id. startMessage returns a Promise from a MessageCallTask. startStickyMessage needs an
 * ExtendedCaller and returns a ChainablePromise from a StickyMessageCallTask that also reports
 * progress. Each task is started before its promise is returned.
 */
package com.calrorex.master.adapter;

import com.calrorex.call.Caller;
import com.calrorex.call.ExtendedCaller;
import com.calrorex.master.DirectiveCache;
import com.calrorex.task.BaseTask;
import com.calrorex.task.ChainableTask;
import com.calrorex.task.Promise;
import com.calrorex.task.ChainablePromise;
import com.calrorex.transport.message.Request;

public class MessageCallableAdapter {

    final Caller callable;
    /**
     * Shared with every listener these tasks create, which look up results by the request's id.
     */
    final DirectiveCache master;

    public MessageCallableAdapter(Caller callable, DirectiveCache master) {
        this.callable = callable;
        this.master = master;
    }

    public <D, F extends Exception, P> ChainablePromise<D, F, P> startStickyMessage(Request req, StickyDirectiveResultConverter<D, F, P> callback) {
        // Rejects a plain Caller before creating a task, because only ExtendedCaller provides
        // sendRequestAsync.
        if (!(callable instanceof ExtendedCaller)) {
            throw new IllegalStateException("The callable is NOT a ConvenientStickyCallable instance.");
        }

        ExtendedCaller stickyCallable = (ExtendedCaller) callable;
        ChainableTask<D, F, P> task = new StickyMessageCallTask<D, F, P>(this, stickyCallable, req, callback);
        task.start();
        return task.getChainablePromise();
    }

    public <D, F extends Exception> Promise<D, F> startMessage(Request req, DirectiveResultConverter<D, F> callback) {
        BaseTask<D, F> task = new MessageCallTask<D, F>(this, req, callback);
        task.start();
        return task.getPromise();
    }

}
