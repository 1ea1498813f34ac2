/*
 * Single-method callback that hands an untyped Object to its implementer.
 */
package com.obtevo.features.common;

public interface Callback {
    void doIt(Object data);
}
