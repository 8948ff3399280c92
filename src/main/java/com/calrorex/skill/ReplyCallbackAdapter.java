/*
 * Bridges the responder's ready signal to a DirectiveListener: on ready it passes the replier's
 * current directive, not anything from the Request, and a null listener simply ignores the signal.
 */
package com.calrorex.skill;

import com.calrorex.transport.message.ReadyListener;
import com.calrorex.transport.message.Request;

class ReplyCallbackAdapter implements ReadyListener {

    final DirectiveReplier replier;

    final DirectiveListener callback;

    ReplyCallbackAdapter(DirectiveReplier replier,
        DirectiveListener callback) {
        this.replier = replier;
        this.callback = callback;
    }

    @Override
    public void onReady(Request response) {
        if (callback != null) {
            callback.onDirective(replier.directive);
        }
    }
}
