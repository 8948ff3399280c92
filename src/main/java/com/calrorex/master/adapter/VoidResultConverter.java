/*
 * Lets subclasses implement only convertError, because convertResult ignores its argument and
 * always yields null.
 */
package com.calrorex.master.adapter;

import com.calrorex.skill.DirectiveResult;

/**
 * 不关心结果的转换：任何结果都转为 null，子类只转换错误。
 */
public abstract class VoidResultConverter<F extends Exception> implements DirectiveResultConverter<Void, F> {

    @Override
    public Void convertResult(DirectiveResult result) {
        return null;
    }
}
