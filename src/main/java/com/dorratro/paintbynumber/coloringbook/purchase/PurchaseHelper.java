/*
 * Has a no-argument constructor plus parameterless success and failure hooks.
 */
package com.dorratro.paintbynumber.coloringbook.purchase;

public class PurchaseHelper {

    public PurchaseHelper() {
    }

    public void onSuccess() {

    }

    public void onFailure() {

    }
}
