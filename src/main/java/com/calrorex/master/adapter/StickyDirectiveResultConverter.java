package com.calrorex.master.adapter;

import com.calrorex.skill.DirectiveResult;
import com.calrorex.transport.message.CallException;

/**
 * 粘性指令的结果转换：进度与最终结果都从 DirectiveResult 转换。
 */
public interface StickyDirectiveResultConverter<D, F extends Exception, P> {

    /**
     * result may be null when the reply param is "EmptyParam".
     */
    D convertResult(DirectiveResult result) throws F;

    F convertError(CallException error);

    P convertProgress(DirectiveResult result) throws F;
}
