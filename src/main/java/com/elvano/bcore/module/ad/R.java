package com.elvano.bcore.module.ad;

public final class R {
}
