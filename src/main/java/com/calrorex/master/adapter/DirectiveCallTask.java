/*
 * Runs one directive as a task. Starting it sends the directive through the adapter's caller with
 * a DirectiveCallListener that settles the task. Cancelling it cancels the handle that send
 * returned.
 */
package com.calrorex.master.adapter;

import com.calrorex.skill.Directive;
import com.calrorex.task.BaseTask;
import com.calrorex.transport.message.Cancelable;

class DirectiveCallTask<D, F extends Exception> extends BaseTask<D, F> {

    final DirectiveCallableAdapter adapter;
    final Directive directive;
    final DirectiveResultConverter<D, F> callback;

    /**
     * Assigned only in onStart, so onCancel depends on onStart having run first.
     */
    Cancelable call;

    DirectiveCallTask(DirectiveCallableAdapter adapter, Directive directive, DirectiveResultConverter<D, F> callback) {
        this.adapter = adapter;
        this.directive = directive;
        this.callback = callback;
    }

    @Override
    protected void onCancel() {
        call.cancel();
    }

    @Override
    protected void onStart() {
        call = adapter.callable.sendDirective(directive, new DirectiveCallListener(this));
    }
}
