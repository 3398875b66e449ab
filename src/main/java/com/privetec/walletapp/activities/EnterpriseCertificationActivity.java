/*
 * Collects an enterprise's certification details (full and short name, registered address and
 * number, business project and address, contact number) and two photos, a business licence and an
 * opening permit, then sends them all in one multipart upload. Tapping a photo view sets isOne to
 * pick the slot and opens a dialog offering the camera or the gallery. The camera path differs by
 * API level: from N it uses a FileProvider uri and request codes 5000/6000, below N it checks
 * permissions through EasyPermissions and uses a file uri with codes 21/23, while the gallery uses
 * codes 24/25. onActivityResult stores the chosen image's path in list at index isOne and shows a
 * thumbnail. Submitting checks the phone length and that both slots are filled, uploads, and on
 * success opens the next screen according to status values stored in SPUtils.
 */
package com.privetec.walletapp.activities;

import android.Manifest;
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
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.privetec.walletapp.R;
import com.privetec.walletapp.api.ApiRetrofitImage;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.presenter.EnterpriseCertificationPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.BitmapUtil;
import com.privetec.walletapp.utils.ButtonEnabledListener;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.JFileKit;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.PermissionsManager;
import com.privetec.walletapp.utils.PermissionsResultAction;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.UriUtil;
import com.privetec.walletapp.views.EnterpriseCertificationView;
import com.privetec.walletapp.widget.BandBankEdit;
import com.privetec.walletapp.widget.ClearEditText;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterpriseCertificationActivity extends BaseActivity<EnterpriseCertificationPresenter> implements EnterpriseCertificationView, View.OnClickListener {

    private ImageView mImageback;
    private TextView mTextTilte;
    private Button mEnterpriseCertificationButton;
    /**
     * Each form row is a BandBankEdit wrapper, and the paired ClearEditText is the edt_right view
     * inside that row.
     */
    private BandBankEdit mEnterpriseEdit;
    private ClearEditText mEnterpriseName; //企业名称
    private BandBankEdit mEnterpriseNameTowEdit;
    private ClearEditText mEnterpriseNameTow;
    private BandBankEdit mRegisteredAddressEdit;
    private ClearEditText mRegisteredAddress; //注册地址
    private BandBankEdit mRegisteredIdEdit;
    private ClearEditText mRegisteredId; //注册号
    private ClearEditText mBusinessProject; //经营项目
    private BandBankEdit mBusinessProjectEdit;
    private ClearEditText mBusinessAddress; //经营地址
    private BandBankEdit mBusinessAddressEdit;
    private ClearEditText mContactNumber; //联系方式
    private BandBankEdit mContactNumberEdit;
    private ImageView mPhotoBusinessLicense; //营业执照
    private ImageView mPhotoOpeningPermit; //开户许可证
    /**
     * Dialog built by headChangeDialog; the exit, photograph and choose-photo clicks in onClick
     * dismiss it, so those clicks rely on headChangeDialog having run first.
     */
    private Dialog dialog;
    /**
     * Request codes for startActivityForResult. onActivityResult branches on 21 and 23 (camera
     * below N), 5000 and 6000 (camera from N on), and 24 and 25 (gallery), each pair being licence
     * then permit.
     */
    public static final int INTENT_CAMERA = 1000;
    public static final int PHOTO_REQUEST = 22;
    public static final int PHOTO_REQUEST_ONE = 24;
    public static final int PHOTO_REQUEST_TOW = 25;
    private static final int CAMERA_REQUEST = 21;
    private static final int CAMERA_REQUEST_TOW = 23;
    public static final int CHOOSE_FROM_IMAGE_REQUEST = 1000;
    public static final int CAMERA_IMAGE_REQUEST = 5000;
    public static final int CAMERA_IMAGE_REQUEST_TOW = 6000;
    /**
     * Path of the file made by camera() or chooseFrom(); the 5000/6000 result branches read it
     * back, and it is kept in the saved instance state so it survives the activity being recreated
     * while the camera app is in front.
     */
    private String mImagePath;
    /**
     * File uri handed to the camera below N; a result that carries its own data uri replaces it.
     */
    private Uri cameraUri;
    /**
     * Photo slot selector: 0 is the business licence, 1 the opening permit. It is both the index
     * into list and the switch between the two request codes of each pair.
     */
    private int isOne = 0;
    /**
     * Fixed-size list of two image paths backed by an array, starting as [null, null]; set()
     * works, but add or remove would throw UnsupportedOperationException. Submission stays blocked
     * while either entry is null.
     */
    private List<String> list = Arrays.asList(new String[2]);
    private static final String TAG = "EnterpriseCertificationActivity:";
    /**
     * Request code for the storage permission asked for in camera() on N and above.
     */
    private static final int RUNTIME_PERMISSION_REQUEST_CODE = 1;

    @Override
    protected EnterpriseCertificationPresenter createPresenter() {
        // Passes this activity to the presenter as its view.
        return new EnterpriseCertificationPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_certification;
    }

    /**
     * Every row contains a view with the same id edt_right, so each field is looked up through its
     * own row, because a lookup on the activity would return the first match only. The length caps
     * are 24, 20, 35, 25, 45, 45 and 11 characters, and the 11 on the contact number matches the
     * exact-length check in onClick.
     */
    @Override
    public void initView() {
        super.initView();

        mImageback = findViewById(R.id.factory_back);
        mTextTilte = findViewById(R.id.fatory_center_title);
        mEnterpriseCertificationButton = findViewById(R.id.enterprise_certification_button);
        mEnterpriseEdit = findViewById(R.id.enterprise_name);
        mEnterpriseName = mEnterpriseEdit.findViewById(R.id.edt_right);
        mEnterpriseName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        mEnterpriseNameTowEdit = findViewById(R.id.enterprise_name_tow);
        mEnterpriseNameTow = mEnterpriseNameTowEdit.findViewById(R.id.edt_right);
        mEnterpriseNameTow.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mRegisteredAddressEdit = findViewById(R.id.registered_address);
        mRegisteredAddress = mRegisteredAddressEdit.findViewById(R.id.edt_right);
        mRegisteredAddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});
        mRegisteredIdEdit = findViewById(R.id.registered_id);
        mRegisteredId = mRegisteredIdEdit.findViewById(R.id.edt_right);
        mRegisteredId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        mBusinessProjectEdit = findViewById(R.id.business_project);
        mBusinessProject = mBusinessProjectEdit.findViewById(R.id.edt_right);
        mBusinessProject.setFilters(new InputFilter[]{new InputFilter.LengthFilter(45)});
        mBusinessAddressEdit = findViewById(R.id.business_address);
        mBusinessAddress = mBusinessAddressEdit.findViewById(R.id.edt_right);
        mBusinessAddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(45)});
        mContactNumberEdit = findViewById(R.id.contact_number);
        mContactNumber = mContactNumberEdit.findViewById(R.id.edt_right);
        mContactNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mContactNumberEdit.setInputTypeNumber();
        mPhotoBusinessLicense = findViewById(R.id.photo_business_license);
        mPhotoOpeningPermit = findViewById(R.id.photo_opening_permit);
    }

    /**
     * The submit button starts disabled, and nothing else in this class enables it. Each of the
     * seven fields gets its own ButtonEnabledListener built with the same button and the same
     * seven-field array, so an edit in any field passes the whole set to that listener.
     */
    @Override
    public void setListener() {
        super.setListener();
        mImageback.setOnClickListener(this);
        mEnterpriseCertificationButton.setOnClickListener(this);
        mEnterpriseCertificationButton.setEnabled(false);
        mEnterpriseName.addTextChangedListener(new ButtonEnabledListener(mEnterpriseCertificationButton, new EditText[]{mEnterpriseName, mEnterpriseNameTow, mRegisteredAddress, mRegisteredId, mBusinessProject, mBusinessAddress, mContactNumber}));
        mEnterpriseNameTow.addTextChangedListener(new ButtonEnabledListener(mEnterpriseCertificationButton, new EditText[]{mEnterpriseName, mEnterpriseNameTow, mRegisteredAddress, mRegisteredId, mBusinessProject, mBusinessAddress, mContactNumber}));
        mRegisteredAddress.addTextChangedListener(new ButtonEnabledListener(mEnterpriseCertificationButton, new EditText[]{mEnterpriseName, mEnterpriseNameTow, mRegisteredAddress, mRegisteredId, mBusinessProject, mBusinessAddress, mContactNumber}));
        mRegisteredId.addTextChangedListener(new ButtonEnabledListener(mEnterpriseCertificationButton, new EditText[]{mEnterpriseName, mEnterpriseNameTow, mRegisteredAddress, mRegisteredId, mBusinessProject, mBusinessAddress, mContactNumber}));
        mBusinessProject.addTextChangedListener(new ButtonEnabledListener(mEnterpriseCertificationButton, new EditText[]{mEnterpriseName, mEnterpriseNameTow, mRegisteredAddress, mRegisteredId, mBusinessProject, mBusinessAddress, mContactNumber}));
        mBusinessAddress.addTextChangedListener(new ButtonEnabledListener(mEnterpriseCertificationButton, new EditText[]{mEnterpriseName, mEnterpriseNameTow, mRegisteredAddress, mRegisteredId, mBusinessProject, mBusinessAddress, mContactNumber}));
        mContactNumber.addTextChangedListener(new ButtonEnabledListener(mEnterpriseCertificationButton, new EditText[]{mEnterpriseName, mEnterpriseNameTow, mRegisteredAddress, mRegisteredId, mBusinessProject, mBusinessAddress, mContactNumber}));

        mPhotoBusinessLicense.setOnClickListener(this);
        mPhotoOpeningPermit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTilte.setText("企业认证");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;
            case R.id.enterprise_certification_button:
                // Text is read as typed, without trimming, and sent as is.
                String enterpriseName = mEnterpriseName.getText().toString(); //企业名称
                String abbreviation = mEnterpriseNameTow.getText().toString(); //企业简称
                String registerAddress = mRegisteredAddress.getText().toString(); //注册地址
                String registerNo = mRegisteredId.getText().toString(); //注册号
                String businessProject = mBusinessProject.getText().toString(); //经营项目
                String businessAddress = mBusinessAddress.getText().toString(); //经营地址
                String telephone = mContactNumber.getText().toString(); //联系方式

                //时间戳
                long time = System.currentTimeMillis();
                // The same timestamp string is sent as a field and hashed into sign, so both must
                // come from this single read.
                String timestamp = String.valueOf(time);
                //sign
                String sign = MD5Utils.md5Password(timestamp);
                //token
                String token = SPUtils.getInstance().getString("token");
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // Checks run in order: the phone first, then the photos. The filter already caps
                // input at 11 characters, so this rejects only shorter input; for example, a
                // 10-digit number shows the format prompt even when both photos are set.
                if (telephone.length() != 11) {
                    String message = "联系方式格式不正确";
                    setPromptDialog(message);
                } else if (list.contains(null)) {
                    String message = "请拍需要上传的图片";
                    setPromptDialog(message);
                } else {
                    // Maps each part name to its body. Each image is compressed first, and its key
                    // embeds the file name as file"; filename="<name>, so that written as a part
                    // name it gives a part called file with that filename. Both images share the
                    // name file and differ only by filename; two compressed files with the same
                    // name would collide on one map key, and the later put would win. HashMap
                    // keeps no order, so the part order is not fixed.
                    Map<String, RequestBody> map = new HashMap<>();
                    for (String url : list) {
                        File file = new File(BitmapUtil.compressImage(url));
                        map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                    }
                    map.put("token", RequestBody.create(MediaType.parse("token"), token));
                    map.put("sign", RequestBody.create(MediaType.parse("sign"), sign));
                    map.put("timestamp", RequestBody.create(MediaType.parse("timestamp"), timestamp));
                    // mPhone comes from the base activity; everything else is taken from this
                    // form.
                    map.put("phone", RequestBody.create(MediaType.parse("phone"), mPhone));
                    map.put("enterpriseName", RequestBody.create(MediaType.parse("enterpriseName"), enterpriseName));
                    map.put("abbreviation", RequestBody.create(MediaType.parse("abbreviation"), abbreviation));
                    map.put("registerAddr", RequestBody.create(MediaType.parse("registerAddr"), registerAddress));
                    map.put("registerNo", RequestBody.create(MediaType.parse("registerNo"), registerNo));
                    map.put("businessProject", RequestBody.create(MediaType.parse("businessProject"), businessProject));
                    map.put("businessAddr", RequestBody.create(MediaType.parse("businessAddr"), businessAddress));
                    map.put("telephone", RequestBody.create(MediaType.parse("telephone"), telephone));

                    // The loading dialog is shown before the call is queued, and both callbacks
                    // below dismiss it.
                    showLoadingDialog();
                    ApiRetrofitImage.getInstance().getApiService().uploadImage(map).enqueue(new Callback<BaseModel<String>>() {
                        @Override
                        public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                            dismissLoadingDialog();
                            if (response.body() == null || response.body().getCode() != BaseModel.SUCCESS_CODE) {
                                setPromptDialog(response.body() == null ? "服务器异常（" + response.code() + "）" : response.body().getMsg());
                                return;
                            }
                            // Goes to the first step that is not finished: legal person status 0
                            // or 3 leads to LegalPersonActivity; if it is 1, settlement 0 or 3
                            // leads to SettlementActivity; if that is 1, store 0 or 3 leads to
                            // StoreInfomationActivity and store 1 to SubmitSuccessActivity. For
                            // example, legal 1, settlement 1, store 3 opens the store page. Any
                            // other value, such as legal person 2, shows the toast and leaves the
                            // user on this screen.
                            int enterpriseStatus = SPUtils.getInstance().getInt("enterpriseStatus");
                            int legalPersonStatus = SPUtils.getInstance().getInt("legalPersonStatus");
                            int settlementStatus = SPUtils.getInstance().getInt("settlementStatus");
                            int storeStatus = SPUtils.getInstance().getInt("storeStatus");
                            Toast.makeText(EnterpriseCertificationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            if (legalPersonStatus == 0 || legalPersonStatus == 3) { //跳转到法人认证页
                                Intent intent = new Intent(EnterpriseCertificationActivity.this, LegalPersonActivity.class);
                                startActivity(intent);
                                dismissLoadingDialog();
                                finish();
                            } else if (legalPersonStatus == 1) {
                                if (settlementStatus == 0 || settlementStatus == 3) {   //跳转到结算账户页
                                    Intent intent = new Intent(EnterpriseCertificationActivity.this, SettlementActivity.class);
                                    startActivity(intent);
                                    dismissLoadingDialog();
                                    finish();
                                } else if (settlementStatus == 1) {
                                    if (storeStatus == 0 || storeStatus == 3) {  //跳转到门店信息页
                                        Intent intent = new Intent(EnterpriseCertificationActivity.this, StoreInfomationActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else if (storeStatus == 1) {
                                        Intent intent = new Intent(EnterpriseCertificationActivity.this, SubmitSuccessActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                            dismissLoadingDialog();
                            setPromptDialog("网络连接失败，请检查网络");
                        }
                    });
                }
                break;
            case R.id.photo_business_license:
                // The slot is set before the dialog opens, so the later camera or gallery result
                // knows which image it fills.
                isOne = 0;
                headChangeDialog();
                break;
            case R.id.photo_opening_permit:
                isOne = 1;
                headChangeDialog();
                break;

            case R.id.bt_set_head_popmenu_exit:
                dialog.dismiss();
                break;
            case R.id.bt_set_head_popmenu_photograph:

                // Opening camera 0 and releasing it at once probes camera access. Any exception,
                // including one thrown from camera() itself because it runs inside this try, leads
                // to the offer to open the app's settings.
                try {
                    // 打开相机以检测相机权限，检测后立即释放
                    Camera mCamera = Camera.open(0);
                    if (mCamera != null) {
                        mCamera.release();
                    }
                    camera();
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.selectDialog(EnterpriseCertificationActivity.this, 2, null, "是否到设置界面开启相机权限?", "确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From GINGERBREAD on, the standard app details screen is opened with
                            // a package uri; on FROYO and below, the older InstalledAppDetails
                            // screen is named directly with the package as an extra.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);
                        }
                    }, "取消", null);
                }

                // The source dialog is dismissed whether or not the camera could be opened.
                dialog.dismiss();
                break;
            case R.id.bt_set_head_popmenu_electPhoto:
                dialog.dismiss();
                chooseFromPhoto();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new bottom dialog on each call and replaces the dialog field, so onClick always
     * dismisses the latest one.
     */
    private void headChangeDialog() {
        dialog = DialogUtil.upSlideDialog(EnterpriseCertificationActivity.this, R.layout.dialog_set_head_popmenu);
        Button return_btn = dialog.findViewById(R.id.bt_set_head_popmenu_exit);
        Button take_photo_btn = dialog.findViewById(R.id.bt_set_head_popmenu_photograph);
        Button choose_photo_btn = dialog.findViewById(R.id.bt_set_head_popmenu_electPhoto);
        return_btn.setOnClickListener(this);
        take_photo_btn.setOnClickListener(this);
        choose_photo_btn.setOnClickListener(this);
    }

    /**
     * Creates a target jpg path. From N on, it starts ACTION_GET_CONTENT with a FileProvider
     * output uri under request code CHOOSE_FROM_IMAGE_REQUEST; below N, it hands off to
     * chooseFromPhoto.
     */
    private void chooseFrom() {
        File file = JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
        mImagePath = file.getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, "com.xiaolqapp.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            //创建文件URI
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CHOOSE_FROM_IMAGE_REQUEST);
        } else {
            chooseFromPhoto();
        }

    }

    private void camera() {
        File file = JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
        mImagePath = file.getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int hasPermission = ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                // isOne picks the request code: 0 gives CAMERA_IMAGE_REQUEST (licence), 1 gives
                // CAMERA_IMAGE_REQUEST_TOW (permit).
                if (isOne == 0) {
                    Intent intentBC = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentBC.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentBC, CAMERA_IMAGE_REQUEST);
                } else if (isOne == 1) {
                    Intent intentAC = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentAC.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentAC, CAMERA_IMAGE_REQUEST_TOW);
                }

            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtils.e("should show request permission rationale!");
                }
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        RUNTIME_PERMISSION_REQUEST_CODE);
            }

        } else {
            cameraPhoto();

        }
    }

    private void chooseFromPhoto() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (isOne == 0) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            //如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_ONE);
                        } else if (isOne == 1) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            //如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_TOW);
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                    }

                });

    }


    /**
     * The annotation carries 1000, the same code used in the request below, so EasyPermissions can
     * call this method again once camera, read and write storage are all granted.
     */
    @AfterPermissionGranted(1000)
    public void cameraPhoto() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已经授予 三个权限
            startCamera();
        } else {
            EasyPermissions.requestPermissions(this, "为了方便你的正常使用需要您提供相机和存储权限", 1000, perms);
        }

    }

    private void startCamera() {
        if (isOne == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = Uri.fromFile(JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_REQUEST);
        } else if (isOne == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = Uri.fromFile(JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_REQUEST_TOW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Some camera apps return the saved image's uri in data; when they do, it replaces
                // the uri passed in.
                if (data != null && data.getData() != null) {
                    cameraUri = data.getData();
                }
                String path = UriUtil.getImageAbsolutePath(this, cameraUri);
                LogUtils.e(TAG, "path" + path);
                // The full-size decode is used only to compare height with width. A taller image,
                // such as 3000×4000 where 4000 > 3000, gets a 90-degree rotation, and anything
                // else gets 0. The shown thumbnail is a reduced 300×250 bitmap.
                Bitmap bm = BitmapFactory.decodeFile(path);
                int hight = bm.getHeight();
                int width = bm.getWidth();
                LogUtils.v(TAG, "height" + hight + "----width" + width);
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                Bitmap bitmaps = null;
                if (hight > width) {
                    bitmaps = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmaps = BitmapUtil.rotaingImageView(0, bitmap, path);
                }

                mPhotoBusinessLicense.setImageBitmap(bitmaps);
                list.set(isOne, path);
            } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                File file = new File(mImagePath);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                Picasso.with(context).load(uri).resize(300, 250).into(mPhotoBusinessLicense);
                Bitmap bm = BitmapFactory.decodeFile("");
                Bitmap bmp = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mPhotoBusinessLicense.setImageBitmap(bmp);
                list.set(isOne, mImagePath);
            } else if (requestCode == CAMERA_IMAGE_REQUEST_TOW) {
                File file = new File(mImagePath);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                Picasso.with(context).load(uri).resize(300, 250).into(mPhotoOpeningPermit);
                Bitmap bm = BitmapFactory.decodeFile("");
                Bitmap bmp = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mPhotoOpeningPermit.setImageBitmap(bmp);
                list.set(isOne, mImagePath);
            } else if (requestCode == CAMERA_REQUEST_TOW) {
                if (data != null && data.getData() != null) {
                    cameraUri = data.getData();
                }
                String path = UriUtil.getImageAbsolutePath(this, cameraUri);
                LogUtils.e(TAG, "path" + path);
                Bitmap bm = BitmapFactory.decodeFile(path);
                int hight = bm.getHeight();
                int width = bm.getWidth();
                LogUtils.v(TAG, "height" + hight + "----width" + width);
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                Bitmap bitmaps = null;
                if (hight > width) {
                    bitmaps = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmaps = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                list.set(isOne, path);
                mPhotoOpeningPermit.setImageBitmap(bitmaps);
            } else if (requestCode == PHOTO_REQUEST_ONE) {  //营业执照的相册
                Uri uri = data.getData();
                String path = UriUtil.imgUriToPath(this, uri);
                Bitmap bm = BitmapFactory.decodeFile(path);
                int hight = bm.getHeight();
                int width = bm.getWidth();
                LogUtils.v(TAG, "height" + hight + "----width" + width);
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                Bitmap bitmaps = null;
                if (hight > width) {
                    bitmaps = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmaps = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                list.set(isOne, path);
                mPhotoBusinessLicense.setImageBitmap(bitmaps);
            } else if (requestCode == PHOTO_REQUEST_TOW) {  //开户许可证的相册
                Uri uri = data.getData();
                String path = UriUtil.imgUriToPath(this, uri);
                Bitmap bm = BitmapFactory.decodeFile(path);
                int hight = bm.getHeight();
                int width = bm.getWidth();
                LogUtils.v(TAG, "height" + hight + "----width" + width);
                Bitmap bitmap = BitmapUtil.getSmallBitmap(path, 300, 250);
                Bitmap bitmaps = null;
                if (hight > width) {
                    bitmaps = BitmapUtil.rotaingImageView(90, bitmap, path);
                } else {
                    bitmaps = BitmapUtil.rotaingImageView(0, bitmap, path);
                }
                list.set(isOne, path);
                mPhotoOpeningPermit.setImageBitmap(bitmaps);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mImagePath", mImagePath);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putInt("isOne", isOne);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImagePath = savedInstanceState.getString("mImagePath");
        cameraUri = savedInstanceState.getParcelable("cameraUri");
        isOne = savedInstanceState.getInt("isOne");
    }

    /**
     * Shared prompt used for validation and upload errors, shown with dialog style 2.
     */
    private void setPromptDialog(String message) {
        DialogUtil.promptDialog(EnterpriseCertificationActivity.this, 2, message, null);
    }

    @Override
    public void onSuccess() {

    }

    /**
     * The base handling runs first. An exact match on the expired-token text clears the login
     * state, opens LoginActivity and finishes every collected activity; any other message shows a
     * plain prompt.
     */
    @Override
    public void showError(String message) {
        super.showError(message);
        if (message.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(EnterpriseCertificationActivity.this, 1, 0, null, "token已过期，请重新登录", "确定", new DialogUtil.OnClickYesListener() {
                @Override
                public void onClickYes() {
                    SaveLoginState.isnoLogin(EnterpriseCertificationActivity.this);
                    Intent intent = new Intent(EnterpriseCertificationActivity.this, LoginActivity.class);
                    startActivity(intent);
                    ActivityCollectorUtil.finishAllActivity();
                    finish();
                }
            }, null, null);
        } else {
            DialogUtil.promptDialog(EnterpriseCertificationActivity.this, 2, message, null);
        }
    }

}
