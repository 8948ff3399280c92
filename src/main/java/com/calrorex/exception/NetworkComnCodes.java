/*
 * Negative codes for network disconnection, timeout and remote server errors.
 */
package com.calrorex.exception;

public interface NetworkComnCodes {

    int CODE_NETWORK_DISCONNECTED = -50;

    int CODE_TIMEOUT = -51;

    int CODE_REMOTE_SERVER_ERROR = -52;
}
