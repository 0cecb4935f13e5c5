/*
 * Receives a view intent, either at launch or later, and only logs it. onCreate reads the intent's
 * data URI and logs the intent when the URI's scheme equals BANK_APPSCHEME, while onNewIntent logs
 * whatever URI arrives. Neither path finishes the activity or passes a result on.
 */
package com.elvano.sdk.gtarcade.ko.module;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;

public class BankResultRcvActivity extends AppCompatActivity {

    /**
     * Uri.getScheme returns the scheme without "://", and it is compared with this constant as is,
     * so the constant holds only the scheme name.
     */
    public static final String BANK_APPSCHEME = "banksample";

    /**
     * 활동 처리 시작.
     *
     * @param savedInstanceState 저장 데이터
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GtaLog.d("BankResultRcvActivity onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            // The data may be null, and then getScheme below would throw; it is checked here
            // as onNewIntent does.
            Uri url = intent.getData();
            if (url == null) {
                GtaLog.d("BankResultRcvActivity onCreate uri is null");
                return;
            }

            // 체크 응답의 모든 것을 정확하게 호출 된 경우.
            String scheme = url.getScheme();

            // Only the log line depends on the match; any other scheme falls through without a
            // message, and the activity stays open in both cases.
            if (scheme.equals(BANK_APPSCHEME)) {
                GtaLog.d("BankResultRcvActivity onCreate()... " + intent.toString());
            }
        } else {
            GtaLog.d("BankResultRcvActivity onCreate intent is null ");
        }
    }

    /**
     * This method does not call setIntent, so getIntent still returns the intent that first
     * created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GtaLog.d("BankResultRcvActivity onNewIntent");
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                GtaLog.d("BankResultRcvActivity onNewIntent()... usi is " + uri);
                GtaLog.d("BankResultRcvActivity onNewIntent()... " + intent.toString());
            } else {
                GtaLog.d("BankResultRcvActivity onNewIntent uri is null");
            }
        } else {
            GtaLog.d("BankResultRcvActivity onNewIntent intent is null");
        }
    }
}
