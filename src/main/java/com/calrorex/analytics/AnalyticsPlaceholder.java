/*
 * An empty package-private class with no members declared of its own.
 */
package com.calrorex.analytics;

class AnalyticsPlaceholder {
}
