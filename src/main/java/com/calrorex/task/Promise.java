package com.calrorex.task;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Promise 用来处理异步任务的执行结果，如：执行结果或执行失败，也可以取消已经执行的异步任务。
 *
 */
public interface Promise<D, F extends Throwable> extends Cancelable {

    /**
     * 添加异步任务执行完成回调。
     * @param completionListener 完成回调监听器。
     * @return {@code Promise} 自己。
     */
    Promise<D, F> addCompletionListener(CompletionListener<? super D, ? super F> completionListener);

    /**
     * 添加异步任务执行成功回调。
     * @param successListener 成功回调监听器。
     * @return {@code Promise} 自己。
     */
    Promise<D, F> addSuccessListener(ValueCallback2<? super D> successListener);

    /**
     * 添加异步任务执行失败回调。
     * @param failureListener 失败回调监听器。
     * @return {@code Promise} 自己。
     */
    Promise<D, F> addFailureListener(ErrorCallback<? super F> failureListener);

    /**
     * 返回当前 Promise 的状态。
     * <p>
     * 返回值：
     * <ul>
     *     <li>
     *         若 Promise 已完成，则返回 {@link PromiseState#RESOLVED}；
     *     </li>
     *     <li>
     *         若 Promise 已拒绝，则返回 {@link PromiseState#REJECTED}；
     *     </li>
     *     <li>
     *         若 Promise 已取消，则返回 {@link PromiseState#CANCELED}；
     *     </li>
     *     <li>
     *         若 Promise 仍未完成并未取消，则返回 {@link PromiseState#PENDING}。
     *     </li>
     * </ul>
     *
     * @return 当前 Promise 的状态。
     */
    int getState();

    /**
     * 返回当前 Promise 是否处于挂起状态。
     *
     * @return 当前 Promise 是否处于挂起状态。
     */
    boolean isPending();

    /**
     * 返回当前 Promise 是否已被拒绝。
     *
     * @return 当前 Promise 是否已被拒绝。
     */
    boolean isRejected();

    /**
     * 如 Promise 被拒绝，返回拒绝 Promise 代表的异步操作执行的失败原因。
     * @return Promise 执行的失败原因。
     */
    F getFailure();

    /**
     * 添加取消回调监听器。
     * @param listener 取消回调监听器。
     */
    Promise<D, F> addCancelListener(OnCancelListener listener);

    /**
     * 阻塞等待 Promise 代表的异步操作执行结果。
     *
     * 若 Promise 已完成、已拒绝或已取消，则将立即返回；
     * 若 Promise 处于挂起状态，则方法将阻塞等待直到异步任务结束。
     *
     * @return Promise 代表的异步任务的执行完成后的结果。
     * @throws F Promise 代表的异步任务的执行失败的原因。Promise 被拒绝或异步任务调用此方法时异常抛出。
     * @throws TaskException 若在获取执行结果时 Promise 已取消。
     */
    D get() throws F, TaskException;

    /**
     * 阻塞等待 Promise 代表的异步操作执行结果。
     *
     * 若 Promise 已完成、已拒绝或已取消，则将立即返回；
     * 若 Promise 处于挂起状态，则方法将阻塞等待直到异步任务结束或到等待时间到。
     *
     * @return Promise 代表的异步任务的执行完成后的结果。
     * @throws F Promise 代表的异步任务的执行失败的原因。Promise 被拒绝或异步任务调用此方法时异常抛出。
     * @throws TimeoutException 若等待的时间到但 promise 仍然没有结果的时候。
     * @throws TaskException 若在获取执行结果时 Promise 已取消。
     */
    D get(long timeout, TimeUnit unit) throws F, TimeoutException, TaskException;

    /**
     * 阻塞等待 Promise 代表的异步操作执行结果，允许被打断。
     *
     * 若 Promise 已完成、已拒绝或已取消，则将立即返回；
     * 若 Promise 处于挂起状态，则方法将阻塞等待直到异步任务结束或到等待时间到，
     * 若出现打断异常则抛出打断异常并打断等待进程。
     *
     * @return Promise 代表的异步任务的执行完成后的结果。
     * @throws F Promise 代表的异步任务的执行失败的原因。Promise 被拒绝或异步任务调用此方法时异常抛出。
     * @throws InterruptedException 异步任务等待过程中被打断，要求处理相关中断事件。
     * @throws TimeoutException 若等待的时间到但 promise 仍然没有结果的时候。
     * @throws TaskException 若在获取执行结果时 Promise 已取消。
     */
    D awaitResult(long timeout, TimeUnit unit) throws F, TimeoutException, InterruptedException, TaskException;

    /**
     * 返回当前 Promise 是否已完成。
     * @return 当前 Promise 是否已完成。
     */
    boolean isResolved();
}
