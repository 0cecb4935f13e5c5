/*
 * Marks a Facebook login with the name facebook and type code 2, the same type that
 * FacebookManager sets on the user.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth.facebook;

import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;

public class FacebookUser extends OAuthUser {

    @Override
    public String getOAuthTypeName() {
        return "facebook";
    }

    @Override
    public int getType() {
        return 2;
    }
}
