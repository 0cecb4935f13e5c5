/*
 * Lets the user pick an image source and returns the result to the caller. The constructor builds
 * a camera capture intent and a gallery GET_CONTENT intent, lists every installed activity that
 * handles each one as UploadItems, and shows them in UploadLayout. A tapped item must pass a
 * permission check; its intent is then pinned to that app's package and started for result.
 * Whatever comes back goes to setResult with the planned camera file path added, and the screen
 * closes. After a refused permission request, a PerPictureModel notice may open to explain what is
 * missing.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.web.view.UploadItem;
import com.elvano.sdk.gtarcade.ko.module.web.view.UploadLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */
public class UploadModel extends BaseModel {

    /**
     * Appended to the external storage root to form the camera output folder.
     */
    private static final String CACHE_DIR = "/Picture";
    /**
     * Request codes for startActivityForResult, also stored in each UploadItem as its type to
     * choose which intent a tap launches.
     */
    public static final int CAMERA_REQ = 3;
    public static final int IMAGE_REQ = 4;

    private Intent mCameraIntent;
    private Intent mImageIntent;

    /**
     * Planned camera output path, set only when external storage is mounted. Otherwise it stays
     * null, and onActivityResult adds that null as imagePath.
     */
    private String mImagePath;

    public UploadModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        mCameraIntent = getCameraIntent();
        mImageIntent = getImageIntent();
        // Each source gets its own list: apps answering the camera intent become CAMERA_REQ items,
        // and apps answering the gallery intent become IMAGE_REQ items. A list is empty when no
        // app matches.
        UploadLayout layout = new UploadLayout(mSdkActivity, getItems(mCameraIntent, UploadModel.CAMERA_REQ),
                getItems(mImageIntent, UploadModel.IMAGE_REQ));
        activity.setContentView(layout);
        layout.setItemsListener(mItemListener);
        layout.setUIListener(mCloseListener);
    }

    /**
     * Forwards every result to the caller, including cancellations and either request code, then
     * closes. imagePath is added even for gallery picks, where the chosen image comes back as the
     * data Uri instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //返回结果可能不带data
        if (data == null) {
            // A new intent means setResult always carries the imagePath extra.
            data = new Intent();
        }
        data.putExtra("imagePath", mImagePath);
        mSdkActivity.setResult(resultCode, data);
        mSdkActivity.finish();
    }

    private Intent getCameraIntent() {
        Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            GtaLog.d("camera has externalStorage");
            // Created on first use under the external storage root.
            File cacheDir = new File(Environment.getExternalStorageDirectory() + CACHE_DIR);

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The millisecond timestamp gives a new name each time this model is built, in the
            // form .../Picture/pic_<millis>.jpg.
            mImagePath = cacheDir.getAbsolutePath() + "/pic_" + System.currentTimeMillis() + ".jpg";
            //适配android 7.0 设置共享文件路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mSdkActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                GtaLog.d("7.0+ & target>=24,mImagePath:" + mImagePath);
                File file = new File(mImagePath);
                // Only this branch creates the empty file in advance.
                if (!file.exists()) {
                    try {
                        boolean result = file.createNewFile();
                        GtaLog.d("create result:" + result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //provider path
                Uri imageUri = FileProvider.getUriForFile(mSdkActivity, mSdkActivity.getPackageName() + ".fileprovider",
                        new File(mImagePath));
                mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                Uri fromFile = Uri.fromFile(new File(mImagePath));
                mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
            }
        }
        return mCameraIntent;
    }

    private Intent getImageIntent() {
        // Asks for any openable content with an image MIME type, which gallery and file-picker
        // apps answer.
        Intent mImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        mImageIntent.setType("image/*");
        return mImageIntent;
    }

    /**
     * Flag 0 lists every matching activity, not only those in the default category, so an app with
     * several matching activities appears once for each.
     */
    private List<UploadItem> getItems(Intent intent, int type) {
        List<UploadItem> items = new ArrayList<UploadItem>();
        List<ResolveInfo> revList = mSdkActivity.getPackageManager().queryIntentActivities(intent, 0);
        if (revList != null && !revList.isEmpty()) {
            for (ResolveInfo info : revList) {
                UploadItem item = new UploadItem();
                item.setAppIcon(info.loadIcon(mSdkActivity.getPackageManager()));
                item.setAppName(info.loadLabel(mSdkActivity.getPackageManager()).toString());
                item.setPackageName(info.activityInfo.packageName);
                item.setType(type);
                items.add(item);
            }
        }
        return items;
    }

    private View.OnClickListener mCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    /**
     * Gallery items need the storage check and camera items need the camera check. When the check
     * fails, nothing is launched from this tap. setPackage pins the shared intent to the tapped
     * app so no chooser appears, and it stays pinned until the next tap overwrites it.
     */
    private UploadLayout.OnClickItemListener mItemListener = new UploadLayout.OnClickItemListener() {

        @Override
        public void onClick(UploadItem item) {
            boolean isFlag = false;
            if (item.getType() == IMAGE_REQ) {
                isFlag = PermissionUtils.checkWriteExternalStorage(mSdkActivity);
            } else {
                isFlag = PermissionUtils.checkCameraExternal(mSdkActivity);
            }
            if (isFlag) {
                if (item.getType() == CAMERA_REQ) {
                    mCameraIntent.setPackage(item.getPackageName());
                    mSdkActivity.startActivityForResult(mCameraIntent, CAMERA_REQ);
                } else if (item.getType() == IMAGE_REQ) {
                    mImageIntent.setPackage(item.getPackageName());
                    mSdkActivity.startActivityForResult(mImageIntent, IMAGE_REQ);
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Under request code 105, both grantResults[0] and grantResults[1] are checked, as storage
        // and camera. Under 103, only grantResults[0] is checked, as storage.
        if (105 == requestCode) {
            if (null != grantResults && grantResults.length > 0) {
                // 点击不在提示或者已经同意权限了
                GtaLog.d("存储是否不在提示或已同意 = " + (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
                GtaLog.d("相机是否不在提示或已同意 = " + (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.CAMERA)));
                GtaLog.d("存储没有授权 = " + (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED));
                GtaLog.d("相机没有授权 = " + (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED));
                // Any refusal enters here. The early return below keeps the notice closed while
                // each permission is either granted or has checkShow true, so the notice appears
                // only when a refused permission has checkShow false.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {//点击的是拒绝
                    // 两个权限都有未勾选了一个不再提示或者勾选了允许，但都未授权了一个，都会进入这里
                    if (((PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            || (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                            && ((PermissionUtils.checkShow(mSdkActivity, Manifest.permission.CAMERA)) || (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))) {
                        return;
                    }

                    // Picks the notice kind: storage missing alone gives "sdcard_permission",
                    // camera missing alone gives "camera_permission", and both missing gives
                    // "all". For example, storage granted and camera refused with checkShow false
                    // gives "camera_permission".
                    Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                    intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.web.PerPictureModel");
                    if (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        intent.putExtra("gtarcade_permission", "sdcard_permission");
                    } else if (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        intent.putExtra("gtarcade_permission", "camera_permission");
                    } else {
                        intent.putExtra("gtarcade_permission", "all");
                    }
                    mSdkActivity.startActivity(intent);
                }
            }
        } else if (103 == requestCode) {
            //点击不在提示或者已经同意权限了
            GtaLog.d("存储是否不在提示或已同意 = " + (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
            GtaLog.d("存储没有授权 = " + (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED));
            // Storage-only case: the "sdcard_permission" notice opens only when storage is refused
            // and checkShow is false for it.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {//点击的是拒绝

                if ((PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        || ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                Intent aIntent = new Intent(mSdkActivity, SdkActivity.class);
                aIntent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.web.PerPictureModel");
                aIntent.putExtra("gtarcade_permission", "sdcard_permission");
                mSdkActivity.startActivity(aIntent);
            }
        }
    }

    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();
    }
}
