package com.mellerel.bcore.module.platform.mubao;

public final class R {

}
