/*
 * Receives a Directive through its single callback method, onDirective.
 */
package com.calrorex.skill;

public interface DirectiveListener {

    void onDirective(Directive directive);

}
