/*
 * Collects a personal settlement bank account (name, card number, bank, city, branch) plus one
 * bank-card photo, and uploads them as a single multipart request. The photo comes from one of
 * three routes: the system camera with a FileProvider URI on Android N and above, the camera
 * through EasyPermissions below N, or the gallery picker. Each route ends in onActivityResult,
 * which shows a scaled preview and stores the image path in list. Submitting compresses each path
 * in list and adds the saved token, phone and a timestamp with its MD5 sign, then calls the
 * Retrofit service directly rather than through the presenter. On success it reads stored status
 * flags to decide which screen opens next.
 */
package com.privetec.walletapp.fragments;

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
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.privetec.walletapp.R;
import com.privetec.walletapp.activities.StoreInfomationActivity;
import com.privetec.walletapp.activities.SubmitSuccessActivity;
import com.privetec.walletapp.api.ApiRetrofitImage;
import com.privetec.walletapp.base.BaseFragment;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.presenter.PrivateSettlementPresenter;
import com.privetec.walletapp.utils.BitmapUtil;
import com.privetec.walletapp.utils.ButtonEnabledListener;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.JFileKit;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.PermissionsManager;
import com.privetec.walletapp.utils.PermissionsResultAction;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.UriUtil;
import com.privetec.walletapp.views.PrivateSettlementView;
import com.privetec.walletapp.widget.BandBankEdit;
import com.privetec.walletapp.widget.ClearEditText;

import java.io.File;
import java.util.ArrayList;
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

/**
 * Acts as the click listener for the submit button, the card image and the three buttons of the
 * bottom dialog, and onClick tells them apart by view id.
 */
public class PrivateSettlementFragment extends BaseFragment<PrivateSettlementPresenter> implements PrivateSettlementView, View.OnClickListener {


    private ImageView mbankImage;
    private Button mButton;
    private BandBankEdit mSettName;
    private ClearEditText mSettNameEdit;
    private BandBankEdit mPrivateidCard;
    private ClearEditText mPrivateidCardEdit;
    private BandBankEdit mPrivateBank;
    private ClearEditText mPrivateBankEdit;
    private BandBankEdit mPrivateCity;
    private ClearEditText mPrivateCityEdit;
    private BandBankEdit mPrivateBankBranch;
    private ClearEditText mPrivateBankBranchEdit;
    private Button mPrivateSettletmentButton;
    /**
     * Holds at most one image path, because every successful image result clears the list before
     * adding. Submit uploads each entry, so an empty list sends the form with no file part.
     */
    private List<String> list=new ArrayList<>();

    /**
     * Request code for startCamera, the capture route below Android N, whose result is read
     * through cameraUri.
     */
    private static final int CAMERA_REQUEST = 21;
    public static final int CHOOSE_FROM_IMAGE_REQUEST = 1000;
    public static final int CAMERA_IMAGE_REQUEST = 5000;
    /**
     * Set by headChangeDialog; the dialog-button cases in onClick dismiss it, so they rely on the
     * dialog having been opened first.
     */
    private Dialog dialog;
    /**
     * File URI given to the camera by startCamera, and read back for CAMERA_REQUEST unless the
     * camera returns its own data URI.
     */
    private Uri cameraUri;
    public static final int PHOTO_REQUEST = 22;
    public static final int INTENT_CAMERA = 1000;

    /**
     * Passed to ActivityCompat.requestPermissions with the host activity, so the permission result
     * goes to the activity, not to this fragment.
     */
    private static final int RUNTIME_PERMISSION_REQUEST_CODE = 1;// 权限申请码
    /**
     * Photo target path for the Android N+ capture route; camera() sets it before launching, and
     * the CAMERA_IMAGE_REQUEST result reads it back.
     */
    private String mImagePath;

    @Override
    protected PrivateSettlementPresenter createPresenter() {
        return new PrivateSettlementPresenter(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.private_settkement_fargment;
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        mButton = view.findViewById(R.id.private_settletment_button);
        // Same view id as mButton, so both fields point to one button, which is the submit button.
        mPrivateSettletmentButton = view.findViewById(R.id.private_settletment_button);
        mSettName = view.findViewById(R.id.sett_name);
        // Each BandBankEdit row holds its own child with id edt_right, so the lookup starts from
        // the row to get that row's input. Length caps: name, bank and city 12 characters, card
        // 26, branch 24.
        mSettNameEdit = mSettName.findViewById(R.id.edt_right);
        mSettNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mPrivateidCard = view.findViewById(R.id.private_id_card);
        mPrivateidCardEdit = mPrivateidCard.findViewById(R.id.edt_right);
        mPrivateidCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        mPrivateidCard.setInputTypeNumber();
        mPrivateBank = view.findViewById(R.id.private_bank);
        mPrivateBankEdit = mPrivateBank.findViewById(R.id.edt_right);
        mPrivateBankEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mPrivateCity = view.findViewById(R.id.private_city);
        mPrivateCityEdit = mPrivateCity.findViewById(R.id.edt_right);
        mPrivateCityEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mPrivateBankBranch = view.findViewById(R.id.private_bank_branch);
        mPrivateBankBranchEdit = mPrivateBankBranch.findViewById(R.id.edt_right);
        mPrivateBankBranchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        mbankImage=view.findViewById(R.id.bank_image);
    }

    @Override
    public void setListener() {
        super.setListener();
        mButton.setOnClickListener(this);
        mPrivateSettletmentButton.setOnClickListener(this);
        // Submit starts disabled. One ButtonEnabledListener is given the button and all five
        // inputs and is attached to each input, so any text change can update the button.
        mPrivateSettletmentButton.setEnabled(false);
        ButtonEnabledListener listener = new ButtonEnabledListener(mPrivateSettletmentButton, new EditText[]{mSettNameEdit,
                mPrivateidCardEdit, mPrivateBankEdit, mPrivateCityEdit, mPrivateBankBranchEdit});
        mSettNameEdit.addTextChangedListener(listener);
        mPrivateidCardEdit.addTextChangedListener(listener);
        mPrivateBankEdit.addTextChangedListener(listener);
        mPrivateCityEdit.addTextChangedListener(listener);
        mPrivateBankBranchEdit.addTextChangedListener(listener);
        mbankImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.private_settletment_button:
                String strSettleName = mSettNameEdit.getText().toString();
                String strIdCard = mPrivateidCardEdit.getText().toString();
                String strBank = mPrivateBankEdit.getText().toString();
                String strCity = mPrivateCityEdit.getText().toString();
                String strBankBranch = mPrivateBankBranchEdit.getText().toString();
                // The sign is the MD5 of the millisecond timestamp as text, and both go in the
                // request: timestamp 12345 gives sign md5Password("12345").
                long timeStamp = System.currentTimeMillis();
                String sign = MD5Utils.md5Password(String.valueOf(timeStamp));
                String token = SPUtils.getInstance().getString("token");// 设置token
                String phone = SPUtils.getInstance().getString("login_phone");
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                Map<String, RequestBody> params = new HashMap<>();

                // Each path is compressed first, and the file that compressImage returns is
                // uploaded. The key embeds a quoted filename; when the map is sent as a part map,
                // the key becomes the quoted part name, giving a part named "file" with that
                // filename.
                for (String fullPath : list) {
                    File file = new File(BitmapUtil.compressImage(fullPath));
                    // RequestBody 用于上传文件
                    params.put("file\"; filename=\"" + file.getName(),
                            RequestBody.create(MediaType.parse("image/*"), file));
                }

                params.put("token", RequestBody.create(MediaType.parse("token"), token));// 设置token
                params.put("sign", RequestBody.create(MediaType.parse("sign"), sign));//时间戳的MD5签名
                params.put("timestamp", RequestBody.create(MediaType.parse("timestamp"), String.valueOf(timeStamp)));
                params.put("phone", RequestBody.create(MediaType.parse("phone"), phone));
                params.put("type", RequestBody.create(MediaType.parse("type"), "1"));
                params.put("name", RequestBody.create(MediaType.parse("name"), strSettleName));
                // The value from the card-number row is sent under the field bankcard.
                params.put("bankcard", RequestBody.create(MediaType.parse("bankcard"), strIdCard));

                params.put("bankName", RequestBody.create(MediaType.parse("bankName"), strBank));
                params.put("branchBank", RequestBody.create(MediaType.parse("branchBank"), strBankBranch));
                params.put("openCity", RequestBody.create(MediaType.parse("openCity"), strCity));
                // The request goes straight to the ApiRetrofitImage service, so the presenter and
                // this view's showLoading/onSuccess callbacks play no part in it.
                Call<BaseModel<String>> call = ApiRetrofitImage.getInstance().getApiService().settPriva(params);
                call.enqueue(new Callback<BaseModel<String>>() {
                    @Override
                    public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                        // The callback can arrive after the fragment has left its activity.
                        // Returning early keeps the dialogs and navigation below from using a null
                        // activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.body() == null || response.body().getCode() != BaseModel.SUCCESS_CODE) {
                            // Uses the server's message when a body exists. A missing body, such
                            // as on an HTTP error, falls back to a message with the HTTP status
                            // code, e.g. 500.
                            String msg = response.body() != null ? response.body().getMsg() : "服务器异常（" + response.code() + "）";
                            DialogUtil.promptDialog(getActivity(), 2, msg, null);
                            return;
                        }
                        // These flags are read from local storage as they stood before this
                        // response, and this callback does not update them.
                        int enterpriseStatus = SPUtils.getInstance().getInt("enterpriseStatus");
                        int legalPersonStatus = SPUtils.getInstance().getInt("legalPersonStatus");
                        int settlementStatus = SPUtils.getInstance().getInt("settlementStatus");
                        int storeStatus = SPUtils.getInstance().getInt("storeStatus");
                        Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                        // storeStatus 0 or 3 opens store information. Otherwise the success screen
                        // opens only when legal person, settlement and store are all 1. Any other
                        // mix, e.g. storeStatus 2, leaves the user here after the toast.
                        if (storeStatus == 0 || storeStatus == 3) {
                            Intent intent = new Intent(getActivity(), StoreInfomationActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (legalPersonStatus == 1 && settlementStatus == 1 && storeStatus == 1) {
                            Intent intent = new Intent(getActivity(), SubmitSuccessActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                        if (getActivity() != null) {
                            DialogUtil.promptDialog(getActivity(), 2, "网络连接失败，请检查网络", null);
                        }
                    }
                });

                break;
            case R.id.bank_image:
                // Opens the bottom dialog whose three buttons come back into this same onClick.
                headChangeDialog();
                break;
            case R.id.bt_set_head_popmenu_photograph:
                try {
                    // 尝试打开相机以检查权限，检查后立即释放
                    Camera mCamera = Camera.open(0);
                    if (mCamera != null) {
                        mCamera.release();
                    }
                    camera();
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.selectDialog(getActivity(), 2, null, "是否到设置界面开启相机权限?", "确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // API 9 and up open this app's details screen through a package URI.
                            // Older versions use the legacy InstalledAppDetails component with a
                            // package-name extra. The two branches together cover every version.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                            }
                            startActivity(intent);
                        }
                    }, "取消", null);

                }

                // Runs after either outcome, so the dialog closes whether the camera opened or the
                // settings prompt appeared.
                dialog.dismiss();
                break;
            case R.id.bt_set_head_popmenu_electPhoto:
                dialog.dismiss();
                chooseFromPhoto();

                break;
            case R.id.bt_set_head_popmenu_exit:
                dialog.dismiss();
                break;
        }


    }

    /**
     * 点击银行卡图片之后底部弹出提示框
     */
    private void headChangeDialog() {
        // 初始化弹窗
        dialog = DialogUtil.upSlideDialog(getActivity(), R.layout.dialog_set_head_popmenu);

        // Each call builds a new dialog and replaces the dialog field; its buttons send clicks to
        // this fragment.
        Button bt_exit = dialog.findViewById(R.id.bt_set_head_popmenu_exit);
        Button bt_photograph = dialog.findViewById(R.id.bt_set_head_popmenu_photograph);
        Button bt_electPhoto = dialog.findViewById(R.id.bt_set_head_popmenu_electPhoto);

        bt_exit.setOnClickListener(this);
        bt_photograph.setOnClickListener(this);
        bt_electPhoto.setOnClickListener(this);
    }


    /**
     * 拍照
     */
    private void camera() {
        // The target file is created before the camera starts and its path kept, because the
        // camera writes to EXTRA_OUTPUT and the result handler must find the photo by path.
        File file = JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
        mImagePath = file.getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int permission = ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {

                Uri contentUri = FileProvider.getUriForFile(
                        getActivity().getApplicationContext(), "com.privetec.walletapp.fileprovider", file);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtils.e("should show request permission rationale!");
                }
                // Only asks for storage permission and does not start the camera, so the user has
                // to tap again after granting.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        RUNTIME_PERMISSION_REQUEST_CODE);
            }
        } else {
            // Below Android N, the capture goes through the EasyPermissions check instead.
            cameraPhoto();
        }
    }

    @AfterPermissionGranted(INTENT_CAMERA)
    public void cameraPhoto() {
        // The camera is started only when all three permissions are held. Otherwise
        // EasyPermissions shows the rationale and asks for them.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // 有权限，立即调用相机拍照
            startCamera();
        } else {
            // 没有权限，调用上面这个函数向用户请求权限
            EasyPermissions.requestPermissions(this, "为了方便你的正常使用需要您提供相机和存储权限", INTENT_CAMERA, perms);
        }
    }

    /**
     * 启动系统相机
     */
    private void startCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new file path each time; a plain file URI is acceptable below Android N.
        cameraUri = Uri.fromFile(JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg"));
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intentCamera, CAMERA_REQUEST);
    }

    private void chooseFromPhoto() {
        // Opens the gallery picker only after both storage permissions are granted; a denial does
        // nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_REQUEST);
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only RESULT_OK is handled, so a cancelled pick or capture keeps the previous preview and
        // list entry.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {

                // Some camera apps return a data URI; when present it is used instead of the
                // preset cameraUri.
                if (data != null && data.getData() != null) {
                    cameraUri = data.getData();
                }
                String fullPath = UriUtil.getImageAbsolutePath(getActivity(), cameraUri);
                // The full image is decoded only to compare its sides. A portrait image such as
                // 3000x4000 is rotated 90 degrees; a landscape or square one is rotated 0. The
                // preview comes from getSmallBitmap with bounds 300 and 250.
                Bitmap btiMap = BitmapFactory.decodeFile(fullPath);
                int height = btiMap.getHeight();
                int width = btiMap.getWidth();
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(fullPath, 300, 250);
                Bitmap rotatedBitmap = null;
                if (height > width) {
                    rotatedBitmap = BitmapUtil.rotaingImageView(90, smallBitmap, fullPath);

                } else {
                    rotatedBitmap = BitmapUtil.rotaingImageView(0, smallBitmap, fullPath);
                }
                mbankImage.setImageBitmap(rotatedBitmap);
                list.clear();
                // The original full path is stored, not the rotated preview; compression happens
                // only at submit.
                list.add(fullPath);
            } else if (requestCode == PHOTO_REQUEST) {
                // The gallery path comes from the returned content URI through imgUriToPath before
                // the same preview steps.
                Uri selectedImageUri =  data.getData();
                String fullPath = UriUtil.imgUriToPath(getActivity(), selectedImageUri);
                Bitmap btiMap = BitmapFactory.decodeFile(fullPath);
                int height = btiMap.getHeight();
                int width = btiMap.getWidth();
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(fullPath, 300, 250);
                Bitmap rotatedBitmap = null;
                if (height > width) {
                    rotatedBitmap = BitmapUtil.rotaingImageView(90, smallBitmap, fullPath);

                } else {
                    rotatedBitmap = BitmapUtil.rotaingImageView(0, smallBitmap, fullPath);
                }
                list.clear();
                list.add(fullPath);
                mbankImage.setImageBitmap(rotatedBitmap);
            } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                // Rebuilds the content URI from the path saved in camera(), because this capture
                // route returns no usable data.
                File file = new File(mImagePath);

                Uri innerShareUri = FileProvider.getUriForFile(getActivity(), "com.privetec.walletapp.fileprovider", file);

                // Picasso loads asynchronously, while the setImageBitmap below sets a preview at
                // once from the same file.
                Picasso.with(context).load(innerShareUri)
                        .resize(300, 250)
                        .into(mbankImage);

                String imagePath = "";
                BitmapFactory.decodeFile(imagePath);
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mbankImage.setImageBitmap(smallBitmap);
                list.clear();
                list.add(mImagePath);
            }
        }
        // The base class still receives every result, including codes this fragment does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onErrorCode(BaseModel model) {

    }
}
