/*
 * Package-private class declaring no fields, constructors or methods.
 */
package com.calrorex.service;

class EmptyServiceMarker {
}
