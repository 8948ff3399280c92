/*
 * Bridges push SDK callbacks onto the app's event bus. A pass-through text message and a
 * notification tap each become an Event that carries the received string and is sent with
 * EventBusUtil.sendEvent. The registration result is only logged.
 */
package com.alderen.alpha1.flyingpig.push;

import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.velrerix.push.UbtPushListener;

/**
 * 推送回调：透传消息发 20002（PUSH_MESSAGE_RECEIVED），点击通知发 20003（PUSH_NOTIFICATION_CLICKED_RECEIVED），
 * 数据为消息内容。
 */
public class PushListener implements UbtPushListener {
    private static final String TAG = "PushListener";

    @Override
    public void onRegisterResult(int errorCode, String token) {
        // Only the error code is logged. The token is neither stored nor forwarded here.
        UbtLog.d(TAG, "onRegisterResult:" + errorCode);
    }

    @Override
    public void onTextMessage(String content) {
        Event<String> event = new Event<>(EventBusUtil.PUSH_MESSAGE_RECEIVED);
        event.setData(content);
        EventBusUtil.sendEvent(event);
    }

    @Override
    public void onNotificationClicked(String customContent) {
        Event<String> event = new Event<>(EventBusUtil.PUSH_NOTIFICATION_CLICKED_RECEIVED);
        event.setData(customContent);
        EventBusUtil.sendEvent(event);
    }
}
