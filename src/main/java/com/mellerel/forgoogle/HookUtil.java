/*
 * Writes a string by reflection into a field named developerPayload on a BillingClient. It walks
 * from the runtime class up through its superclasses until one of them declares that field. The
 * first declaring class wins. Any failure other than a missing field stops the search, and every
 * outcome is logged rather than thrown.
 */
package com.mellerel.forgoogle;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.Field;

/**
 * Billing 2.x 的购买参数里没有透传参数, 这里把订单号写进 BillingClient 自己的 developerPayload 字段,
 * 购买结果的 developerPayload 由此带回订单号
 */
public class HookUtil {

    private static final String FIELD_PAYLOAD = "developerPayload";

    public static void doSetPayloadToBillingClient(Context context, BillingClient billingClient, String payload) {
        if (billingClient == null) {
            BCoreLog.d("HookUtil billingClient is null");
            return;
        }
        // 从实现类往上找该字段
        for (Class<?> cls = billingClient.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(FIELD_PAYLOAD);
                // setAccessible lets set write the field even when it is private.
                field.setAccessible(true);
                field.set(billingClient, payload);
                BCoreLog.d("HookUtil 设置透传参数 = " + payload);
                return;
            } catch (NoSuchFieldException e) {
                // 继续找父类
            } catch (Exception e) {
                BCoreLog.d("HookUtil 设置透传参数失败: " + e.getMessage());
                return;
            }
        }
        BCoreLog.d("HookUtil " + billingClient.getClass().getName() + " 没有 " + FIELD_PAYLOAD + " 字段");
    }
}
