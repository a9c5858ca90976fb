/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelvavex.wapp;

public class DataBindingTriggerClass {
}
