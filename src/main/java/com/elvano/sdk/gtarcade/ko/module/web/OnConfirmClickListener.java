/*
 * Callback interface with a single no-argument onClick method.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

public interface OnConfirmClickListener {
    void onClick();
}
