package com.elvano.bcore.module.push;

public final class R {
    public static final class drawable {
        public static final int toolbar = 0x7f0200c8;
    }
}
