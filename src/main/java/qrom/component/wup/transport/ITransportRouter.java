/*
 * Maps a run environment and IP type to a "host:port" string.
 */
package qrom.component.wup.transport;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;

/**
 * 指定代理路由，返回"host:port"
 */
public interface ITransportRouter {
    String getAddress(RunEnvType runEnv, EIPType type);
}
