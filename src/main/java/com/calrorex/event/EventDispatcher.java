/*
 * Contract for passing a tagged event and its string parameters on to listeners.
 */
package com.calrorex.event;

import java.util.Map;

public interface EventDispatcher {

  void dispatch(String eventTag, Map<String, String> params);
}
