/*
 * Request callback: onSuccess must be implemented, while both onFailed overloads default to doing
 * nothing.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

public abstract class  OnRequestListener<T> {


    public abstract void onSuccess(T data);

    public void onFailed(int status) {

    }

    public void onFailed(int status,String info) {

    }

}
