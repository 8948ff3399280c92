/*
 * Checked exception ServiceModules.getModule throws for a module type without a registry.
 */
package com.calrorex.service;

public class ModuleNotFoundException extends Exception {
}
