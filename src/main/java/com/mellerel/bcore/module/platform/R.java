package com.mellerel.bcore.module.platform;

/**
 * platform模块的资源index
 * 
 */
public final class R {

}
