/*
 * Extends the request options with a work runner, fixed at construction, which AsyncWupMethod
 * places into the request options for delivering results.
 */
package qrom.component.wup.apiv2;

import qrom.component.wup.base.IWorkRunner;

/**
 * 异步Wup请求选项：结果在指定的IWorkRunner上回调
 */
public class AsyncWupOption extends WupOption {
    private final IWorkRunner callbackRunner;

    public AsyncWupOption(WupType wupType, IWorkRunner callbackRunner) {
        super(wupType);
        this.callbackRunner = callbackRunner;
    }

    public IWorkRunner getCallbackRunner() {
        return callbackRunner;
    }
}
