/*
 * Lets an observer learn when a session ends and decide whether to intercept one.
 */
package qrom.component.wup.transport.session;

public abstract interface SessionListener
{
  public abstract void onSessionFinished(HttpSession session);
  
  public abstract boolean shouldIntercept(HttpSession session);
}
