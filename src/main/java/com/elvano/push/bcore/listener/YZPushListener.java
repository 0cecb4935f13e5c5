/*
 * One-method listener; the game implements it to receive every push result.
 */
package com.elvano.push.bcore.listener;

/**
 * 推送结果回调：functionName 为方法名，content 为 BackGameEntity 的 JSON
 */
public interface YZPushListener {
    void onResult(String functionName, String content);
}
