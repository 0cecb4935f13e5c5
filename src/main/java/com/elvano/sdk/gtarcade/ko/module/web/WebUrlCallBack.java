package com.elvano.sdk.gtarcade.ko.module.web;

/**
 * @Name com.elvano.sdk.gtarcade.ko.module.web$WebUrlCallBack
 * @Comments URL回调
 */
public interface WebUrlCallBack {

    /**
     * Receives a URL string reported from web content.
     */
    public void urlCallBack(String url);
}
