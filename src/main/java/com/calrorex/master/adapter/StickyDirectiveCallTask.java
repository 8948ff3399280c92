/*
 * Runs a directive as a sticky task. onStart sends it through the ExtendedCaller's
 * sendDirectiveAsync with a StickyDirectiveCallListener, which can report progress before settling
 * the task. onCancel cancels the handle that send returned.
 */
package com.calrorex.master.adapter;

import com.calrorex.call.ExtendedCaller;
import com.calrorex.skill.Directive;
import com.calrorex.task.ChainableTask;
import com.calrorex.transport.message.Cancelable;

class StickyDirectiveCallTask<D, F extends Exception, P> extends ChainableTask<D, F, P> {

    final DirectiveCallableAdapter adapter;
    /**
     * The ExtendedCaller that the adapter already checked and cast, kept so onStart needs no
     * second cast.
     */
    final ExtendedCaller stickyCallable;
    final Directive directive;
    final StickyDirectiveResultConverter<D, F, P> callback;

    /**
     * Assigned only in onStart. The listener also cancels through it when a progress response
     * cannot be handled.
     */
    Cancelable call;


    StickyDirectiveCallTask(DirectiveCallableAdapter adapter, ExtendedCaller stickyCallable, Directive directive, StickyDirectiveResultConverter<D, F, P> callback) {
        this.adapter = adapter;
        this.stickyCallable = stickyCallable;
        this.directive = directive;
        this.callback = callback;
    }

    @Override
    protected void onCancel() {
        call.cancel();
    }

    @Override
    protected void onStart() {
        call = stickyCallable.sendDirectiveAsync(directive, new StickyDirectiveCallListener(this));
    }
}
