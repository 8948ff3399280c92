package com.velrerix.blelib;

/**
 * Declares no members and cannot be subclassed.
 */
public final class BleConstants {
}
