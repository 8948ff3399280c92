/*
 * Declares an empty public class URL with no fields or methods.
 */
package com.alderen.alpha1.flyingpig.config;

public class URL {
}
