/*
 * Declares SelectAddressPopupwindow, a class with no fields or methods.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

public class SelectAddressPopupwindow {
}
