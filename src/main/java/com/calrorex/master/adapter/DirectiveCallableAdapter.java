/*
 * Starts directive calls as tasks over a Caller and hands back their promises. Plain directives
 * use DirectiveCallTask and a Promise. Sticky directives need an ExtendedCaller and use
 * StickyDirectiveCallTask, returning a ChainablePromise that also reports progress.
 */
package com.calrorex.master.adapter;

import com.calrorex.call.Caller;
import com.calrorex.call.ExtendedCaller;
import com.calrorex.skill.Directive;
import com.calrorex.task.BaseTask;
import com.calrorex.task.ChainableTask;
import com.calrorex.task.Promise;
import com.calrorex.task.ChainablePromise;

public class DirectiveCallableAdapter {

    final Caller callable;

    public DirectiveCallableAdapter(Caller callable) {
        this.callable = callable;
    }

    public <D, F extends Exception, P> ChainablePromise<D, F, P> startStickyDirective(Directive directive, StickyDirectiveResultConverter<D, F, P> callback) {
        // Sticky calls need the async send that only ExtendedCaller offers, so a plain Caller
        // fails here before any task is created.
        if (!(callable instanceof ExtendedCaller)) {
            throw new IllegalStateException("The callable is NOT a ConvenientStickyCallable instance.");
        }

        ExtendedCaller stickyCallable = (ExtendedCaller) callable;
        ChainableTask<D, F, P> task = new StickyDirectiveCallTask(this, stickyCallable, directive, callback);
        // The task is started before its promise is returned, so the directive has already been
        // sent when the caller gets the promise.
        task.start();
        return task.getChainablePromise();
    }

    public <D, F extends Exception> Promise<D, F> startDirective(Directive directive, DirectiveResultConverter<D, F> callback) {
        BaseTask<D, F> task = new DirectiveCallTask(this, directive, callback);
        task.start();
        return task.getPromise();
    }
}
