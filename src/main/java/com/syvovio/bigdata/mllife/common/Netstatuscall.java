/*
 * Callback that NetStatus calls when a check finds the network working.
 */
package com.syvovio.bigdata.mllife.common;

public interface Netstatuscall {

    void netOk();
}
