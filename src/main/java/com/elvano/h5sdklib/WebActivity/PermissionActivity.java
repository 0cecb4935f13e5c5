/*
 * Short-lived activity that requests runtime permissions for one feature and returns the outcome
 * as its activity result. onCreate reads the REQUEST extra and asks for the matching permissions.
 * onRequestPermissionsResult turns the grant array into a RESULT extra, 11 when everything was
 * granted and 10 otherwise, and finishes with the request code as the result code.
 * H5SDK.onActivityResult reads that pair, so the codes here and there must stay in step.
 */
package com.elvano.h5sdklib.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elvano.h5sdklib.utils.H5SDKLog;

public class PermissionActivity extends Activity {
    private String tag = PermissionActivity.class.getName();


    /**
     * 处理不同权限请求
     */
    private void dealPermission(int request) {
        // Storage alone covers picking and sharing, storage plus camera covers photos and
        // cropping, and audio covers recording. Each request reuses the feature code so the answer
        // comes back under it.
        switch (request) {
            case 5916://从相册选择图片
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5916);
                break;
            case 5918://拍照
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 5918);
                break;
            case 5196://裁剪图片
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 5196);
                break;
            case 5198://录音
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 5198);
                break;
            case 5917://分享
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5917);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //直接调用权限获取操作
        int request = getIntent().getIntExtra("REQUEST", 5986);
        // The default 5986 matches no case in dealPermission, so a missing extra requests nothing.
        dealPermission(request);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, and every branch below treats
        // that as denied.
        H5SDKLog.d(tag + ":onRequestPermissionsResult|requestCode:" + requestCode + ",grantResults:" + grantResults.length);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent data = new Intent();
        switch (requestCode) {
            case 5916://启动从相册选择图片的权限请求结果
                if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 未授予权限
                    data.putExtra("RESULT", 10);
                } else {
                    data.putExtra("RESULT", 11);
                }
                setResult(5916, data);
                finish();
                break;
            case 5918:
            case 5196:
                // These requests ask for two permissions, so both entries must be granted. Any
                // other array length, including empty, counts as denied.
                if (grantResults.length != 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    // 未授予权限
                    data.putExtra("RESULT", 10);
                } else {
                    data.putExtra("RESULT", 11);
                }
                // The result code equals the request code, which is what H5SDK checks with
                // resultCode == requestCode.
                setResult(requestCode, data);
                finish();
                break;
            case 5198:
                if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 未授予权限
                    data.putExtra("RESULT", 10);
                } else {
                    data.putExtra("RESULT", 11);
                }
                setResult(5198, data);
                finish();
                break;
            case 5917:
                if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 未授予权限
                    data.putExtra("RESULT", 10);
                } else {
                    data.putExtra("RESULT", 11);
                }
                setResult(5917, data);
                finish();
                break;
            // Unknown codes neither set a result nor finish the activity.
            default:
                break;
        }

    }


}
