/*
 * Defines the test skill's action handlers, each of which answers only through its
 * DispatchCallback. The static volatile fields record what shout, onPause and onStop received, so
 * tests running on other threads can read them afterwards.
 */
package com.calrorex.robot;

import com.calrorex.dispatch.SkillAction;
import com.calrorex.parcelable.IntValue;
import com.calrorex.parcelable.StringValue;
import com.calrorex.skill.Directive;
import com.calrorex.skill.DispatchCallback;
import com.calrorex.skill.SkillBase;
import com.calrorex.skill.SkillPauseCause;
import com.calrorex.skill.SkillStopCause;

/**
 * A skill of the app under test: echoes its text, counts up to a number with progress, or refuses.
 */
public class EchoSkill extends SkillBase {

    static final String ECHO = "robot.echo";
    static final String COUNT = "robot.count";
    static final String REFUSE = "robot.refuse";
    static final String SHOUT = "robot.shout";

    static volatile String shouted;

    static volatile SkillPauseCause paused;
    static volatile SkillStopCause stopped;

    @SkillAction(action = ECHO)
    public void echo(Directive directive, StringValue text, DispatchCallback callback) {
        callback.onResult(new StringValue(text.get().toUpperCase()));
    }

    @SkillAction(action = COUNT)
    public void count(Directive directive, IntValue upTo, DispatchCallback callback) {
        // Progress covers 1 up to upTo minus one. For 3 it sends 1 and 2 and then the result
        // "counted to 3"; for 1 or less no progress is sent at all.
        for (int i = 1; i < upTo.get(); i++) {
            callback.onProgress(new IntValue(i));
        }
        callback.onResult(new StringValue("counted to " + upTo.get()));
    }

    @SkillAction(action = REFUSE)
    public void refuse(Directive directive, DispatchCallback callback) {
        callback.onError(-2001, "not now");
    }

    @SkillAction(action = SHOUT)
    public void shout(Directive directive, DispatchCallback callback) {
        // The corpus is stored rather than returned, because this action answers only with
        // onCompleted.
        shouted = directive.getCorpus();
        callback.onCompleted();
    }

    @Override
    protected void onPause(SkillPauseCause cause) {
        paused = cause;
    }

    @Override
    protected void onStop(SkillStopCause cause) {
        stopped = cause;
    }
}
