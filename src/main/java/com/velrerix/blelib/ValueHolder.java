/*
 * Holds one int value fixed at construction.
 */
package com.velrerix.blelib;

public final class ValueHolder {
    public final int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
