package com.calrorex.skill;

import com.calrorex.transport.message.ReplyListener;
import com.calrorex.transport.message.ReplyMessage;

/**
 * Forwards each reply to the listener together with the replier's directive as it is at reply
 * time. With a null callback, replies are ignored.
 */
class ReplyCallbackAdapter implements ReplyListener {

    final DirectiveReplier replier;

    final DirectiveListener callback;

    ReplyCallbackAdapter(DirectiveReplier replier,
        DirectiveListener callback) {
        this.replier = replier;
        this.callback = callback;
    }

    @Override
    public void onReply(ReplyMessage response) {
        if (callback != null) {
            callback.onDirective(replier.directive);
        }
    }
}
