package com.elvano.analysis.internal;

/**
 * 可选扩展SDK(如 com.elvano.analysis.ext.MSASdk)的基类, 由 Tools.classLoading 通过 getInstance 加载
 */
public abstract class BaseSDK {
}
