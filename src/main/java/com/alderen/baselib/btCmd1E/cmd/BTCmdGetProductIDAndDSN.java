/*
 * Sends 0x82 with no parameters; the base class supplies the empty parameter array.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 获取产品ID和DSN，回复 0x82 "productId,dsn"
 */
public class BTCmdGetProductIDAndDSN extends BTCmdBase {
    public static final byte CMD = (byte) 0x82;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
