/*
 * Declares an empty model type with no fields or methods.
 */
package com.obtevo.homeui.model;

public class EventModle {
}
