/*
 * One-method interface, so callers can pass an anonymous class per list.
 */
package com.mellerel.forgoogle.ooap;

/**
 * Hands the OOAP order whose confirm button was tapped to the caller to consume it.
 */
public interface ItemCallback {

    void callPay(OOAPOrdersInfo info);

}
