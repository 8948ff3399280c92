// Stands in for the listener type of the maker's push SDK (com.velrerix.push, not served by any
// registry) that UbtPushManager.init takes: registration result, pass-through messages and
// notification taps.
package com.velrerix.push;

public interface UbtPushListener {

    /** Result of registering with the push channel: 0 and the device token on success. */
    void onRegisterResult(int errorCode, String token);

    /** A pass-through (non-notification) message. */
    void onTextMessage(String content);

    /** The user tapped a push notification; customContent is its JSON payload. */
    void onNotificationClicked(String customContent);
}
