/*
 * Declares an empty package-private class with no members.
 */
package com.calrorex.master.transport.dispatch;

class MessageMarker {
}
