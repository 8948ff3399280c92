/*
 * EventBroker that rejects every operation. subscribe, unsubscribe, publish and cancelSubscription
 * each throw UnsupportedOperationException with the same message, so any broker call made through
 * it fails at once and changes no state.
 */
package com.calrorex.event;

import com.calrorex.transport.message.MessageListener;

public class SkillEventPublisher implements EventBroker {

    @Override
    public void subscribe(String event, MessageListener listener) {
        throw new UnsupportedOperationException("Skill can NOT publish event.");
    }

    @Override
    public void unsubscribe(String event, MessageListener listener) {
        throw new UnsupportedOperationException("Skill can NOT publish event.");

    }

    @Override
    public void publish(String event) {
        throw new UnsupportedOperationException("Skill can NOT publish event.");

    }

    @Override
    public void cancelSubscription(String name) {
        throw new UnsupportedOperationException("Skill can NOT publish event.");

    }
}
