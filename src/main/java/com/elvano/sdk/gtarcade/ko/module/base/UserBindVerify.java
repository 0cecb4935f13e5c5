/*
 * Payload of CheckBindResponse's data field with email and phone bind flags, returned as raw ints
 * rather than turned into booleans the way AccountStatus does.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

public class UserBindVerify {

    private int bind_email;
    private int bind_phone;

    public int getBind_email() {
        return bind_email;
    }

    public void setBind_email(int bind_email) {
        this.bind_email = bind_email;
    }

    public int getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }
}
