/*
 * Declares no methods; implementing it only marks a type as a device bridge.
 */
package com.tencent.ai.tvs.core.device;

public interface DeviceBridge {
}
