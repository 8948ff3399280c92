/*
 * Abstraction for running a task on a thread or queue that the implementation chooses.
 */
package qrom.component.wup.base;

/**
 * 工作线程抽象
 */
public interface IWorkRunner {
    void postWork(Runnable work);
}
