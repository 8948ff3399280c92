package com.calrorex.skill;

/**
 * Delivers the started SkillInfo to one listener, through onSkillReady, on the handler
 * thread.
 */
class StartedListenerNotifier implements Runnable {

    final StartedEventTask parent;
    final SkillListener listener;
    final SkillInfo info;

    StartedListenerNotifier(StartedEventTask parent, SkillListener listener, SkillInfo info) {
        this.parent = parent;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onSkillReady(info);
    }

}
