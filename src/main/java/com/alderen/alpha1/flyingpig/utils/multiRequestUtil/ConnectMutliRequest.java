/*
 * Abstract link in a chain of requests run one after another. Each link keeps the next listener
 * and its own result. start() runs executeRequest only while no result is held, and otherwise
 * skips ahead. A subclass must call setResult when its request is done, which stores the value and
 * calls goNext. goNext passes that result as the only parameter to next.start, or at the end of
 * the chain calls onSuccess.
 */
package com.alderen.alpha1.flyingpig.utils.multiRequestUtil;

/**
 * 设计模式：责任链模式
 * 多请求连续处理
 */
public abstract class ConnectMutliRequest implements MultiRequestListener {

    protected String TAG = getClass().getSimpleName();

    protected MultiRequestListener next;
    protected Object result;

    @Override
    public void init(){
        // init() clears results down the whole chain; without it a rerun skips every link that
        // already holds a result.
        result = null;
        if(next != null){
            next.init();
        }
    }
    @Override
    public void start(Object... params){
        if(result == null){
            executeRequest(params);
        }else{
            goNext();
        }
    }
    @Override
    public void goNext(){
        if(next == null){
            // Only the last link reports success, with its own result; the default body does
            // nothing.
            onSuccess(result);
        }else{
            next.start(result);
        }
    }

    @Override
    public Object[] getRequestMsg(){
        return null;
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public void setResult(Object result){
        this.result = result;
        goNext();
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void setNext(MultiRequestListener next){
        this.next = next;
    }

    @Override
    public void onFail(String errorMsg) {

    }

    @Override
    public void finish() {

    }
}
