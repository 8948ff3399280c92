/*
 * Answers incoming requests from promises. Each public method obtains a promise from a supplier
 * and binds it to the Responder. Success sends the converted result, failure sends the converted
 * CallException, progress sends sticky responses, and cancelling the request cancels the promise.
 * A CallException thrown by the supplier is answered as a failure at once, and nothing is bound.
 */
package com.calrorex.master.adapter;

import com.calrorex.task.Promise;
import com.calrorex.task.ChainablePromise;
import com.calrorex.transport.message.CallException;

public class ReplyBinder {

    /**
     * Maps a successful value to the reply parameter; the error mapping comes from ErrorConverter.
     */
    public interface ResultConverter<D, F> extends ErrorConverter<F> {

        com.calrorex.transport.message.Param toParam(D result);
    }

    /**
     * Maps a promise's failure value to the CallException sent back.
     */
    public interface ErrorConverter<F> {

        CallException toError(F error);
    }

    /**
     * Creates the promise at reply time. Throwing CallException here becomes an immediate failure
     * reply.
     */
    public interface FutureSupplier<D, F extends Throwable> {

        Promise<D, F> createFuture() throws CallException;
    }

    /**
     * Adds the mapping of progress values for sticky replies that also return a result.
     */
    public interface ResultParamConverter<D, F, P> extends ResultConverter<D, F> {

        com.calrorex.transport.message.Param toProgressParam(P param);
    }

    /**
     * Adds the mapping of progress values for sticky replies whose result is Void.
     */
    public interface ErrorParamConverter<F, P> extends ErrorConverter<F> {

        com.calrorex.transport.message.Param toProgressParam(P param);
    }

    public interface StickyFutureSupplier<D, F extends Throwable, P> {

        ChainablePromise<D, F, P> createStickyFuture() throws CallException;
    }

    /**
     * Adds the progress listener, then the same success, failure and cancel wiring as non-sticky
     * replies.
     */
    private <D, F extends Throwable, P> void bindStickyResult(
            final com.calrorex.transport.message.Responder reply,
            ChainablePromise<D, F, P> future,
            ResultParamConverter<D, F, P> converter) {
        future.addProgressListener(new NextReplyListener<>(this, converter, reply));
        bindFuture(reply, future, converter);
    }

    /**
     * VoidParamMapper turns the Void result into a null success parameter and delegates errors to
     * the given converter.
     */
    private <F extends Throwable, P> void bindStickyVoid(
            final com.calrorex.transport.message.Responder reply,
            ChainablePromise<Void, F, P> future,
            ErrorParamConverter<F, P> converter) {
        future.addProgressListener(new NextParamReplyListener<>(this, converter, reply));
        bindFuture(reply, future, new VoidParamMapper<>(this, converter));
    }

    /**
     * Every binding path ends here. Both listeners share the converter, and the cancel listener
     * links a cancelled request back to the promise.
     */
    private <D, F extends Throwable> void bindFuture(
            final com.calrorex.transport.message.Responder reply,
            Promise<D, F> future,
            ResultConverter<D, F> converter) {
        future.addSuccessListener(new SuccessReplyListener<>(this, reply, converter))
                .addFailureListener(new ErrorReplyListener<>(this, converter, reply));

        reply.setCancelListener(new ReplyCancelListener<>(this, future));
    }

    /**
     * For example, if createFuture throws CallException e, the requester receives
     * respondFailure(e) and no listeners are added.
     */
    public <D, F extends Throwable> void replyWithFuture(com.calrorex.transport.message.Responder reply,
                                                         FutureSupplier<D, F> futureSupplier,
                                                         ResultConverter<D, F> converter) {
        try {
            Promise<D, F> future = futureSupplier.createFuture();
            bindFuture(reply, future, converter);
        } catch (CallException e) {
            reply.respondFailure(e);
        }
    }

    /**
     * VoidErrorMapper makes a successful Void promise reply with a null parameter.
     */
    public <F extends Throwable> void replyWithVoidFuture(
            com.calrorex.transport.message.Responder reply,
            FutureSupplier<Void, F> futureSupplier,
            ErrorConverter<F> converter) {
        try {
            Promise<Void, F> future = futureSupplier.createFuture();
            bindFuture(reply, future, new VoidErrorMapper<>(this, converter));
        } catch (CallException e) {
            reply.respondFailure(e);
        }
    }

    /**
     * The sticky counterpart of replyWithFuture: progress values are also forwarded before the
     * final reply.
     */
    public <D, F extends Throwable, P> void replyWithStickyFuture(com.calrorex.transport.message.Responder reply,
                                                           StickyFutureSupplier<D, F, P> futureSupplier,
                                                           ResultParamConverter<D, F, P> converter) {
        try {
            ChainablePromise<D, F, P> future = futureSupplier.createStickyFuture();
            bindStickyResult(reply, future, converter);
        } catch (CallException e) {
            reply.respondFailure(e);
        }
    }

    /**
     * Combines sticky progress forwarding with a null success parameter.
     */
    public <F extends Throwable, P> void replyWithStickyVoidFuture(com.calrorex.transport.message.Responder reply,
                                                            StickyFutureSupplier<Void, F, P> futureSupplier,
                                                            ErrorParamConverter<F, P> converter) {
        try {
            ChainablePromise<Void, F, P> future = futureSupplier.createStickyFuture();
            bindStickyVoid(reply, future, converter);
        } catch (CallException e) {
            reply.respondFailure(e);
        }
    }
}
