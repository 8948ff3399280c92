/*
 * Package-private class with no fields, methods or behavior.
 */
package com.calrorex.call;

class EmptyCallMarker {
}
