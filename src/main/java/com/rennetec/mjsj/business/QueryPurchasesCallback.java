/*
 * Callback for a purchase query; onFail receives the exception on failure.
 */
package com.rennetec.mjsj.business;

public interface QueryPurchasesCallback {
    void onFail(Exception e);
}
