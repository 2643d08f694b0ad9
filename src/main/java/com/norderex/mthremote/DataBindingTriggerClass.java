/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.norderex.mthremote;

public class DataBindingTriggerClass {
}
