/*
 * Collects three store photos, one per image slot, and uploads them in a single signed request.
 * Tapping a slot records its index in isOne and opens a bottom dialog whose buttons come back to
 * onClick. The camera button goes through camera(), which uses a FileProvider URI on Android N and
 * later, or through cameraPhoto() and startCamera(), which use a file URI below N. The album
 * button goes through chooseFromPhoto(). Each launch uses a request code tied to the slot;
 * onActivityResult decodes, scales and shows the image, then stores its path in list at isOne.
 * Submit sends the three compressed files with token, sign, timestamp and phone, and opens
 * SubmitSuccessActivity on success.
 */
package com.privetec.walletapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.privetec.walletapp.R;
import com.privetec.walletapp.api.ApiRetrofitImage;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.presenter.StoreInfomationPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.BitmapUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.JFileKit;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.PermissionsManager;
import com.privetec.walletapp.utils.PermissionsResultAction;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.UriUtil;
import com.privetec.walletapp.views.StoreInfomationView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The presenter comes from createPresenter(). The activity is its own click listener, for the page
 * views and for the buttons of the photo dialog.
 */
public class StoreInfomationActivity extends BaseActivity<StoreInfomationPresenter> implements StoreInfomationView, View.OnClickListener {

    private TextView mTextTitle;
    private ImageView mImageViewBack;
    private Button mButton;

    /**
     * The three slot views. Slot index 0, 1 and 2 in isOne and list map to mimageOne, mimageTow
     * and mimageThree in that order.
     */
    private ImageView mimageOne;
    private ImageView mimageTow;
    private ImageView mimageThree;
    /**
     * Photo-source dialog built by headChangeDialog(). It is replaced on each slot tap and
     * dismissed by its exit, camera and album buttons.
     */
    private Dialog dialog;
    private Uri cameraUri;

    private static final String TAG = "StoreInfomationActivity:";

    //为了传过来的判断
    private int isOne = 0;

    /**
     * Paths of the chosen images, one per slot (isOne); a slot picked again replaces its path.
     */
    private List<String> list = Arrays.asList(new String[3]);

    /**
     * Path of the file that camera() creates. The CAMERA_IMAGE_REQUEST* branches of
     * onActivityResult read the photo back from it.
     */
    private String mImagePath;

    /**
     * camera
     */
    //相机-拍照
    private static final int CAMERA_REQUEST = 0x15;

    //相册-开启手机相册
    public static final int PHOTO_REQUEST_ONE = 0x16;

    //    启动代码
    private static final int CAMERA_REQUEST_TOW = 0x17;

    //    相册
    public static final int PHOTO_REQUEST_TOW = 0x19;

    //    启动代码
    private static final int CAMERA_REQUEST_AND = 0x18;

    //相册-开启手机相册
    public static final int PHOTO_REQUEST_AND = 0x1a;

    //    请求状态码
    private static final int RUNTIME_PERMISSION_REQUEST_CODE = 0x1;
    /**
     * permission
     */
    public static final int INTENT_CAMERA = 1000;
    /**
     * Request codes for the Android N-and-later capture in camera(), one per slot. For these, the
     * result is read from mImagePath, not from the returned intent.
     */
    public static final int CAMERA_IMAGE_REQUEST = 0x1388;
    public static final int CAMERA_IMAGE_REQUEST_TOW = 0x1770;
    public static final int CAMERA_IMAGE_REQUEST_THREE = 0x1b58;
    public static final int CHOOSE_FROM_IMAGE_REQUEST = 0x03e8;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_infomation;
    }

    @Override
    protected StoreInfomationPresenter createPresenter() {
        return new StoreInfomationPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mTextTitle = findViewById(R.id.fatory_center_title);
        mImageViewBack = findViewById(R.id.factory_back);
        mButton = findViewById(R.id.store_button);
        mimageOne = findViewById(R.id.image_one);
        mimageTow = findViewById(R.id.image_tow);
        mimageThree = findViewById(R.id.image_three);

    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("店铺资料");
    }

    /**
     * All five views share onClick, which dispatches on the view id.
     */
    @Override
    public void setListener() {
        super.setListener();
        mImageViewBack.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mimageOne.setOnClickListener(this);
        mimageTow.setOnClickListener(this);
        mimageThree.setOnClickListener(this);
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Only the exact expired-token text triggers the re-login dialog. Any other message goes to a
     * plain prompt dialog.
     */
    @Override
    public void showError(String message) {
        super.showError(message);
        if (message.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(StoreInfomationActivity.this, 1, 0, null,
                    "token已过期，请重新登录", "确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            //清除所有保存值
                            SaveLoginState.isnoLogin(StoreInfomationActivity.this);
                            //并激活激活登录界面
                            Intent intent = new Intent(StoreInfomationActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // The login screen is started before every tracked activity is closed,
                            // so a new screen is already queued when the rest finish.
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        } else {
            DialogUtil.promptDialog(this, 2, message, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factory_back:
                // Back starts MerchantCAActivity and finishes this page, so any photos chosen here
                // are dropped.
                startActivity(new Intent(StoreInfomationActivity.this, MerchantCAActivity.class));
                finish();
                break;
            case R.id.store_button:
                // One millisecond value feeds both sign and timestamp, so the two sent fields
                // always describe the same instant.
                long currentTimeMillis = System.currentTimeMillis();

                // sign is the MD5 helper applied to the timestamp's decimal string. For example,
                // 1500000000000 is hashed as the text "1500000000000".
                String sign = MD5Utils.md5Password(String.valueOf(currentTimeMillis));

                String token = SPUtils.getInstance().getString("token");

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                HashMap<String, RequestBody> map = new HashMap<>();
                // Upload needs a path in each of the three slots.
                if (list.contains(null)) {
                    setPromptDialog("请完成拍照");
                    return;
                }
                for (String path : list) {
                    /**
                     * 图片压缩
                     * 适当压缩图片，减少内存占用，提高上传速度
                     */
                    String compressImage = BitmapUtil.compressImage(path);
                    // The upload sends the compressed copy returned by compressImage, not the
                    // original file stored in list.
                    File file = new File(compressImage);
                    map.put("file" + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
                // The token is whatever SPUtils holds under "token"; the expired case comes back
                // through showError.
                map.put("token", RequestBody.create(MediaType.parse("token"), token));
                map.put("sign", RequestBody.create(MediaType.parse("sign"), sign));
                map.put("timestamp", RequestBody.create(MediaType.parse("timestamp"), String.valueOf(currentTimeMillis)));
                map.put("phone", RequestBody.create(MediaType.parse("phone"), mPhone));
                ApiRetrofitImage.getInstance().getApiService()
                        .storeAuth(map)
                        .enqueue(new Callback<BaseModel<String>>() {
                            @Override
                            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                                // A null body shows the HTTP status; for example, a 500 response
                                // gives 服务器异常（500）. A body whose code is not SUCCESS_CODE shows
                                // the server's own msg instead.
                                if (response.body() == null || response.body().getCode() != BaseModel.SUCCESS_CODE) {
                                    setPromptDialog(response.body() == null ? "服务器异常（" + response.code() + "）" : response.body().getMsg());
                                    return;
                                }
                                // Only a successful code moves on. Finishing here means back does
                                // not return to the filled form.
                                Toast.makeText(StoreInfomationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(StoreInfomationActivity.this, SubmitSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                                // Every failure that reaches onFailure, such as no network, a
                                // timeout or a conversion error, gets the same network message.
                                setPromptDialog("网络连接失败，请检查网络");
                            }
                        });
                break;
            // Dialog exit button: it only closes the photo-source dialog and leaves the slot
            // unchanged.
            case R.id.bt_set_head_popmenu_exit:
                dialog.dismiss();
                break;
            case R.id.bt_set_head_popmenu_photograph:
                try {
                    // 打开相机仅用于检测相机权限，检测后立即释放
                    Camera probe = Camera.open(0);
                    if (probe != null) {
                        probe.release();
                    }
                    // camera() runs only if the probe did not throw. Any exception, including a
                    // camera held by another app, leads to the settings prompt instead.
                    camera();

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.selectDialog(this, 2, null, "是否到设置界面开启相机权限?", "确定", new DialogUtil.OnClickYesListener() {

                        @Override
                        public void onClickYes() {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From GINGERBREAD on, APPLICATION_DETAILS_SETTINGS with a package:
                            // URI opens this app's details page. The FROYO branch names the
                            // settings component and passes the package as an extra.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings",
                                        "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName",
                                        getPackageName());
                            }
                            startActivity(intent);
                        }

                    }, "取消", null);
                }

                // The dialog is dismissed on both outcomes. The camera launch or the settings
                // prompt has already been started above.
                dialog.dismiss();
                break;
            // Closes the dialog first, then asks for storage permissions before the picker opens.
            case R.id.bt_set_head_popmenu_electPhoto:
                dialog.dismiss();
                chooseFromPhoto();
                break;
            // Each slot tap records its index before the dialog opens. Every later request code
            // and list.set call depends on this value.
            case R.id.image_one:
                isOne = 0;
                headChangeDialog();
                break;
            case R.id.image_tow:
                isOne = 1;
                headChangeDialog();
                break;
            case R.id.image_three:
                isOne = 2;
                headChangeDialog();
                break;
        }
    }

    //    拍照或打开相册
    private void headChangeDialog() {
        //显示上传头像对话框
        dialog = DialogUtil.upSlideDialog(this, R.layout.dialog_set_head_popmenu);
        //通过dialog布局获取控件
        Button buttonExit = dialog.findViewById(R.id.bt_set_head_popmenu_exit);
        Button buttonPh = dialog.findViewById(R.id.bt_set_head_popmenu_photograph);
        Button buttonEP = dialog.findViewById(R.id.bt_set_head_popmenu_electPhoto);
        //通过dialog布局绑定控件
        buttonExit.setOnClickListener(this);
        // The three buttons route back to onClick, which matches them by id.
        buttonPh.setOnClickListener(this);
        buttonEP.setOnClickListener(this);
    }

    /**
     * 检测权限，如果权限没有开启，则请求开启权限，已开启则打开相机
     */
    private void camera() {
        //创建file对象，用于存储拍照后的图片
        File file =
                JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
        // Set before the version check. Only the N-and-later launch below writes the photo to this
        // path.
        mImagePath = file.getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only write storage is checked here. Camera access was already tested by the probe in
            // onClick.
            int storagePermission = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //检查权限
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                //进行转换
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                //申请权限成功
                if (isOne == 0) {
                    // Slots 0, 1 and 2 map to CAMERA_IMAGE_REQUEST, _TOW and _THREE. An isOne
                    // outside 0 to 2 launches nothing.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
                } else if (isOne == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, CAMERA_IMAGE_REQUEST_TOW);
                } else if (isOne == 2) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, CAMERA_IMAGE_REQUEST_THREE);
                }
            }
            //进行权限申请
            else {
                // This returns true after an earlier denial. It is only logged here; no rationale
                // is shown to the user.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtils.e("should show request permission rationale!");
                }
                //第二个参数是一个字符串数组，里面是你需要申请的权限 可以设置申请多个权限
                //最后一个参数是标志你这次申请的权限，该常量在onRequestPermissionsResult中使用到
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RUNTIME_PERMISSION_REQUEST_CODE);
            }
        } else {
            cameraPhoto();
        }
    }

    /**
     * 检测相机和存储权限，已授予则打开相机，否则申请权限
     */
    @AfterPermissionGranted(INTENT_CAMERA)
    public void cameraPhoto() {
        // Camera and both storage permissions must all be held before the camera opens.
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            startCamera();
        } else {
            // INTENT_CAMERA is the code that the @AfterPermissionGranted annotation on this method
            // listens for, so a full grant reruns this method and reaches startCamera().
            EasyPermissions.requestPermissions(this, "为了方便你的正常使用需要您提供相机和存储权限", INTENT_CAMERA, permissions);
        }
    }

    /*开启相机*/
    private void startCamera() {
        if (isOne == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
            cameraUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Slots 0, 1 and 2 map to CAMERA_REQUEST, CAMERA_REQUEST_TOW and CAMERA_REQUEST_AND.
            startActivityForResult(intent, CAMERA_REQUEST);
        } else if (isOne == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
            cameraUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_REQUEST_TOW);
        } else if (isOne == 2) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
            cameraUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_REQUEST_AND);
        }
    }

    /*从相册选择*/
    private void chooseFromPhoto() {
        //android6.0以上，动态获取读写手机权限
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,}, new PermissionsResultAction() {

            @Override
            public void onGranted() {
                // Slots 0, 1 and 2 map to PHOTO_REQUEST_ONE, _TOW and _AND. The picker returns the
                // chosen image's URI in data.
                if (isOne == 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_ONE);
                } else if (isOne == 1) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_TOW);
                } else if (isOne == 2) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_AND);
                }
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * 处理回调
     * 包括拍照后回调，从相册选择回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip every branch and go straight to super, leaving the slots and list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // A URI returned by the camera takes precedence; otherwise the URI created in
                // startCamera() is used.
                if (data != null && data.getData() != null) {
                    cameraUri = data.getData();
                }
                String path = UriUtil.getImageAbsolutePath(this, cameraUri);
                LogUtils.e(TAG, "path" + path);

                // The full decode is used only to read the dimensions for the orientation choice.
                Bitmap bitmap1 = BitmapFactory.decodeFile(path);

                int height = bitmap1.getHeight();

                int width = bitmap1.getWidth();

                LogUtils.v(TAG, "height" + height + "----width" + width);

                // getSmallBitmap(path, 300, 250) gives a preview bitmap of the size that the
                // N-and-later branches also request.
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                // A portrait source such as 3000x4000 (height greater than width) is rotated by 90
                // degrees before display. A landscape or square image passes 0.
                if (height > width) {
                    bitmap = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmap = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                mimageOne.setImageBitmap(bitmap);
                // Stores the full-size path; compression happens only on submit.
                list.set(isOne, path);
            } else if (requestCode == CAMERA_REQUEST_TOW) {
                if (data != null && data.getData() != null) {
                    cameraUri = data.getData();
                }
                String path = UriUtil.getImageAbsolutePath(this, cameraUri);
                LogUtils.e(TAG, "path" + path);

                Bitmap bitmap1 = BitmapFactory.decodeFile(path);

                int height = bitmap1.getHeight();

                int width = bitmap1.getWidth();

                LogUtils.v(TAG, "height" + height + "----width" + width);
                //直接显示photo
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                if (height > width) {
                    bitmap = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmap = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                list.set(isOne, path);
                mimageTow.setImageBitmap(bitmap);

            } else if (requestCode == CAMERA_REQUEST_AND) {
                if (data != null && data.getData() != null) {
                    cameraUri = data.getData();
                }
                String path = UriUtil.getImageAbsolutePath(this, cameraUri);
                LogUtils.e(TAG, "path" + path);

                Bitmap bitmap1 = BitmapFactory.decodeFile(path);

                int height = bitmap1.getHeight();

                int width = bitmap1.getWidth();

                LogUtils.v(TAG, "height" + height + "----width" + width);
                //直接显示photo
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                if (height > width) {
                    bitmap = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmap = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                list.set(isOne, path);
                mimageThree.setImageBitmap(bitmap);

            } else if (requestCode == PHOTO_REQUEST_ONE) {
                Uri uri = data.getData();// 用户选择之后返回的在内存中的图片名称
                String path = UriUtil.imgUriToPath(this, uri);
                Bitmap bitmap1 = BitmapFactory.decodeFile(path);

                int height = bitmap1.getHeight();

                int width = bitmap1.getWidth();

                LogUtils.v(TAG, "height" + height + "----width" + width);
                //直接显示photo
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                if (height > width) {
                    bitmap = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmap = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                list.set(isOne, path);
                mimageOne.setImageBitmap(bitmap);
            } else if (requestCode == PHOTO_REQUEST_TOW) {
                Uri uri = data.getData();// 用户选择之后返回的在内存中的图片名称
                String path = UriUtil.imgUriToPath(this, uri);
                Bitmap bitmap1 = BitmapFactory.decodeFile(path);

                int height = bitmap1.getHeight();

                int width = bitmap1.getWidth();

                LogUtils.v(TAG, "height" + height + "----width" + width);
                //直接显示photo
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                if (height > width) {
                    bitmap = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmap = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                list.set(isOne, path);
                mimageTow.setImageBitmap(bitmap);
            } else if (requestCode == PHOTO_REQUEST_AND) {
                Uri uri = data.getData();// 用户选择之后返回的在内存中的图片名称
                String path = UriUtil.imgUriToPath(this, uri);
                Bitmap bitmap1 = BitmapFactory.decodeFile(path);

                int height = bitmap1.getHeight();

                int width = bitmap1.getWidth();

                LogUtils.v(TAG, "height" + height + "----width" + width);
                //直接显示photo
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                if (height > width) {
                    bitmap = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmap = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                list.set(isOne, path);
                mimageThree.setImageBitmap(bitmap);
            } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                // The photo was written to mImagePath, set in camera(); the field outlives the
                // activity being recreated meanwhile through the saved instance state.
                File file = new File(mImagePath);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                Picasso.with(context).load(uri).resize(300, 250).into(mimageOne);
                String filePath = "";
                Bitmap bitmap1 = BitmapFactory.decodeFile(filePath);
                Bitmap bitmap = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mimageOne.setImageBitmap(bitmap);
                // The slot comes from isOne, which onRestoreInstanceState brings back if the page
                // was recreated while the camera was open.
                list.set(isOne, mImagePath);
            } else if (requestCode == CAMERA_IMAGE_REQUEST_TOW) {
                File file = new File(mImagePath);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                Picasso.with(context).load(uri).resize(300, 250).into(mimageTow);
                String filePath = "";
                Bitmap bitmap1 = BitmapFactory.decodeFile(filePath);
                Bitmap bitmap = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mimageTow.setImageBitmap(bitmap);
                list.set(isOne, mImagePath);
            } else if (requestCode == CAMERA_IMAGE_REQUEST_THREE) {
                File file = new File(mImagePath);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                Picasso.with(context).load(uri).resize(300, 250).into(mimageThree);
                String filePath = "";
                Bitmap bitmap1 = BitmapFactory.decodeFile(filePath);
                Bitmap bitmap = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mimageThree.setImageBitmap(bitmap);
                list.set(isOne, mImagePath);
            }
        }
        // super is reached for every result, whether or not a branch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves what a camera round trip needs: the target path, the file URI and the slot index.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mImagePath", mImagePath);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putInt("isOne", isOne);
    }

    /**
     * The activity calls this before onActivityResult when it is recreated, so a pending result
     * sees the restored slot and paths.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImagePath = savedInstanceState.getString("mImagePath");
        cameraUri = savedInstanceState.getParcelable("cameraUri");
        isOne = savedInstanceState.getInt("isOne");
    }

    /**
     * 提示框
     *
     * @param message
     */
    private void setPromptDialog(String message) {
        // Type-2 prompt with no listener, the same call showError uses for ordinary errors.
        DialogUtil.promptDialog(StoreInfomationActivity.this, 2, message, null);

    }

}
