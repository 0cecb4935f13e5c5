/*
 * Marks a Google sign-in with the name googlenew and type code 4.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth.google;

import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;

public class GoogleUser extends OAuthUser {
    @Override
    public String getOAuthTypeName() {
        return "googlenew";
    }

    @Override
    public int getType() {
        return 4;
    }
}
