/*
 * Collects a legal representative's name, 18-character ID number and three photos, then uploads
 * them as one multipart request and routes the user to the next onboarding screen. Tapping an
 * image stores a slot index (0, 1 or 2) in isOne and opens a bottom dialog whose buttons come back
 * to onClick to pick from the gallery or use the camera. On API 24 and up the camera writes to a
 * FileProvider URI built from mImagePath; below that it writes to the file URI held in cameraUri.
 * onActivityResult turns each result into a file path, shows a scaled preview and stores the path
 * in list at index isOne. Submission requires all three slots of list to be filled, and
 * onSaveInstanceState keeps isOne, mImagePath and cameraUri so a result that arrives after the
 * activity is recreated still lands in the right slot.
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
import android.text.method.DigitsKeyListener;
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
import com.privetec.walletapp.presenter.LegalPersonPresenter;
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
import com.privetec.walletapp.views.LegalPersonView;
import com.privetec.walletapp.widget.BandBankEdit;
import com.privetec.walletapp.widget.ClearEditText;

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
 * Acts as the LegalPersonView for its presenter and as the single click handler for the screen's
 * views and for the buttons of the photo-source dialog.
 */
public class LegalPersonActivity extends BaseActivity<LegalPersonPresenter> implements LegalPersonView, View.OnClickListener {
    private ImageView mImageBack;
    private TextView mTextTitle;
    private Button mLegalPersonButton;
    private BandBankEdit mLegalName;
    private BandBankEdit mLegalIdcade;
    private ClearEditText mLegalNameEdit;
    private ClearEditText mLegalIdcadeEdit;
    private ImageView mLegalPersonOneImag;
    private ImageView mLegalPersonTowImag;
    private ImageView mLegalPersonAndImag;
    private Dialog dialog;
    private static final String TAG="LegalPersonActivity:";
    //拍照请求码
    private  static final  int CAMERA_REQUEST_AND=24;
    //拍照请求码
    private  static final  int CAMERA_REQUEST=21;
    //拍照请求码
    private static  final  int CAMERA_REQUEST_TOW=23;
    //相册选择请求码
    public static final int PHOTO_REQUEST_AND =26;
    //相册选择请求码
    public static final int PHOTO_REQUEST_ONE =22;
    //相册选择请求码
    public static final int PHOTO_REQUEST_TOW =25;
    public static final int CHOOSE_FROM_IMAGE_REQUEST = 1000;
    public static final int INTENT_CAMERA = 1000;
    //7.0及以上拍照请求码
    public static final int CAMERA_IMAGE_REQUEST_TOW =6000;
    //7.0及以上拍照请求码
    public static final int CAMERA_IMAGE_REQUEST_THREE =7000;
    //7.0及以上拍照请求码
    public static final int CAMERA_IMAGE_REQUEST =5000;
    /**
     * Path of the file the camera is told to write to on API 24 and up; the CAMERA_IMAGE_REQUEST*
     * results read the photo back from this path.
     */
    private String mImagePath;
    /**
     * Photo slot chosen by the last image tap: 0 for the first image, 1 for the second, 2 for the
     * third. It is the index used by list.set in onActivityResult, so it must still match the
     * request code when the result arrives.
     */
    private  int  isOne=0;//判断是哪个图片的标记
    /**
     * Fixed-size list of three nulls, one per photo slot. set replaces an entry, while add or
     * remove would throw. Submission is refused while any entry is still null.
     */
    private List<String> list=Arrays.asList(new String[3]);
    /**
     * Output URI for the camera below API 24. A result whose Intent carries its own data URI
     * replaces it.
     */
    private Uri cameraUri;
    private static final int RUNTIME_PERMISSION_REQUEST_CODE = 1;

    @Override
    protected LegalPersonPresenter createPresenter() {
        return new LegalPersonPresenter(this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_legal_person;
    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        mLegalPersonButton = findViewById(R.id.legal_person_button);
        mLegalName = findViewById(R.id.legal_name);
        mLegalNameEdit = mLegalName.findViewById(R.id.edt_right);
        // The name is capped at 12 characters. The ID field below allows 18 characters, and only
        // digits and an uppercase X can be typed into it.
        mLegalNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mLegalIdcade = findViewById(R.id.legal_id_cade);
        mLegalIdcadeEdit = mLegalIdcade.findViewById(R.id.edt_right);
        //限制编辑框输入长度
        mLegalIdcadeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        //限制输入数字和身份证末尾X
        mLegalIdcadeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
        mLegalPersonOneImag = findViewById(R.id.legal_person_image_one);
        mLegalPersonTowImag = findViewById(R.id.legal_person_image_tow);
        mLegalPersonAndImag = findViewById(R.id.legal_person_image_and);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);
        mLegalPersonButton.setOnClickListener(this);
        // The submit button starts disabled. Each of the two text listeners holds the button and
        // both edit fields, so a change in either field can be checked against the other.
        mLegalPersonButton.setEnabled(false);
        //根据编辑框内容控制提交按钮是否可用
        mLegalNameEdit.addTextChangedListener(new ButtonEnabledListener(mLegalPersonButton, new EditText[]{mLegalNameEdit, mLegalIdcadeEdit}));
        mLegalIdcadeEdit.addTextChangedListener(new ButtonEnabledListener(mLegalPersonButton, new EditText[]{mLegalNameEdit, mLegalIdcadeEdit}));
        mLegalPersonOneImag.setOnClickListener(this);
        mLegalPersonTowImag.setOnClickListener(this);
        mLegalPersonAndImag.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("法人认证");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //返回
            case R.id.factory_back:
                // Back does not simply pop the stack: it opens MerchantCAActivity and finishes
                // this screen.
                startActivity(new Intent(LegalPersonActivity.this, MerchantCAActivity.class));
                finish();
                break;
            //第一张照片
            case R.id.legal_person_image_one:
                // Each image sets its own slot before the dialog opens. The dialog buttons are
                // handled further down in this same switch, where isOne picks the request code.
                isOne=0;
                headChangeDialog();
                break;
            //第二张照片
            case R.id.legal_person_image_tow:
                isOne=1;
                headChangeDialog();
                break;
            //第三张照片
            case R.id.legal_person_image_and:
                isOne=2;
                headChangeDialog();
                break;
            //提交 并跳到对应的设置完成的界面
            case  R.id.legal_person_button:
                 //获取法人姓名和身份证号
                String lpName = mLegalNameEdit.getText().toString();
                String idCard = mLegalIdcadeEdit.getText().toString();
                // The length filter stops input at 18 characters, so this check rejects shorter
                // entries. For example, 17 digits shows the format prompt and nothing is sent.
                if (idCard.length()!=18) {
                    setPromptDialog("法人身份证格式不对");
                    return;
                }
                // A null means that slot never got a photo. For example, taking only the first two
                // photos leaves index 2 null and stops the submit here.
                if (list.contains(null)){
                    setPromptDialog("请完成拍照");
                    return;
                }
                //添加签名（Md5加密后不可逆）
                Long time = System.currentTimeMillis();
                // The sign is the MD5 of the millisecond timestamp string. The same time value is
                // sent as the timestamp field below, so sign and timestamp come from one reading
                // of the clock.
                String timeStamp=String.valueOf(time);
                String sign= MD5Utils.md5Password(timeStamp);
                // The session token is read from SharedPreferences through SPUtils and sent as its
                // own form field.
                String token = SPUtils.getInstance().getString("token");
                MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
                HashMap<String,RequestBody> map=new HashMap<>();
                // Each stored path goes through BitmapUtil.compressImage, and the file at the path
                // it returns is what gets uploaded, not the original photo.
                for (String path :list){
                    File  file=new File(BitmapUtil.compressImage(path));
                    // The key puts the file name after a quote sequence, so it reads file";
                    // filename="<name>. Every image uses the same file prefix and differs only by
                    // its name, so two compressed files with the same name would share one map
                    // entry.
                    map.put("file\"; filename=\""+file.getName(), RequestBody.create(MediaType.parse("image/*"),file));
                }
                // The text fields are plain RequestBody values. The media type passed for each is
                // just the field's own name.
                map.put("token", RequestBody.create(MediaType.parse("token"),token));
                map.put("sign",RequestBody.create(MediaType.parse("sign"),sign));
                map.put("timestamp",RequestBody.create(MediaType.parse("timestamp"),String.valueOf(time)));
                map.put("phone",RequestBody.create(MediaType.parse("phone"), mPhone));
                map.put("lpName",RequestBody.create(MediaType.parse("lpName"),lpName));
                map.put("idCard",RequestBody.create(MediaType.parse("idCard"),idCard));
                // The loading dialog is dismissed first thing in both onResponse and onFailure, so
                // it closes whatever the outcome.
                showLoadingDialog();
                Call<BaseModel<String>> baseModelCall = ApiRetrofitImage.getInstance().getApiService().legalPersonAuth(map);
                baseModelCall.enqueue(new Callback<BaseModel<String>>() {
                    @Override
                    public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                        dismissLoadingDialog();
                        // A missing body shows the HTTP status, for example "服务器异常（500）". A body
                        // whose code differs from BaseModel.SUCCESS_CODE shows the server's
                        // message. In both cases the user stays on this screen.
                        if (response.body()==null||response.body().getCode()!=BaseModel.SUCCESS_CODE){
                            setPromptDialog(response.body()==null?"服务器异常（"+response.code()+"）":response.body().getMsg());
                            return;
                        }
                        // These statuses come from SharedPreferences as they were stored before
                        // this request, not from the response. Only settlementStatus and
                        // storeStatus affect the navigation below.
                        int enterpriseStatus = SPUtils.getInstance().getInt("enterpriseStatus");
                        int  legalPersonStatus=  SPUtils.getInstance().getInt("legalPersonStatus");
                        //获取开户的状态
                        int settlementStatus= SPUtils.getInstance().getInt("settlementStatus");
                        //获取门店的状态
                        int storeStatus= SPUtils.getInstance().getInt("storeStatus");
                        Toast.makeText(LegalPersonActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                         // Settlement 0 or 3 opens the settlement screen. Settlement 1 with store
                         // 0 or 3 opens the store-information screen, and settlement 1 with store
                         // 1 opens the success screen. For example, settlement 1 and store 3 opens
                         // the store screen, while settlement 2 matches no branch: the toast still
                         // shows and the activity stays open.
                         if (settlementStatus==0||settlementStatus==3){
                            Intent  intent=new Intent(LegalPersonActivity.this,SettlementActivity.class);
                            startActivity(intent);
                            dismissLoadingDialog();
                            finish();
                        }else if(settlementStatus==1&&(storeStatus==0||storeStatus==3)) {
                             //跳到门店信息的提交界面
                             Intent  intent=new Intent(LegalPersonActivity.this,StoreInfomationActivity.class);
                             startActivity(intent);
                             finish();
                         }else if(settlementStatus==1&&storeStatus==1){
                             //开户提交跳到成功界面
                             Intent   intent=new Intent(LegalPersonActivity.this,SubmitSuccessActivity.class);
                             startActivity(intent);
                             finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                        // A transport failure (no network, timeout) ends up here, and the loading
                        // dialog is closed before the prompt is shown.
                        dismissLoadingDialog();
                        setPromptDialog("网络连接失败，请检查网络");
                    }
                });


                break;
                // A default label in the middle of a switch still lets the dialog-button cases
                // below match their ids. It only catches ids that no case lists.
                default:
                    break;
            //选择照片
            case R.id.bt_set_head_popmenu_electPhoto:
                // The dialog is closed before the gallery flow starts. isOne, set by the image
                // tap, still decides which request code is used.
                dialog.dismiss();
                chooseFromPhoto();
                break;
            case R.id.bt_set_head_popmenu_photograph:
                // Camera.open throws when the camera is in use or not permitted. The probe is
                // released at once so the capture app can open the camera, and any exception leads
                // to the settings dialog.
                try {
                    //检测相机是否可用，检测后立即释放
                    Camera probe = Camera.open(0);
                    if (probe != null) {
                        probe.release();
                    }
                    camera();
                }catch (Exception e){
                    e.printStackTrace();
                    // Offers to open this app's system settings page so the camera permission can
                    // be turned on. Cancel does nothing more.
                    DialogUtil.selectDialog(this, 2, null, "是否到设置界面开启相机权限?", "确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // API 9 and later open the app details page through a package URI. API
                            // 8 and earlier target the older InstalledAppDetails component by
                            // class name.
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
                       // The photo dialog is closed on both paths, whether the camera intent was
                       // started or the settings prompt was shown.
                       this.dialog.dismiss();
                break;
            case R.id.bt_set_head_popmenu_exit:
                dialog.dismiss();
                break;
        }
    }
//设置头像的弹出框
private void headChangeDialog(){
    // A new dialog is built on every image tap and replaces the field, so the dismiss calls in
    // onClick act on the dialog shown most recently.
    this.dialog = DialogUtil.upSlideDialog(this, R.layout.dialog_set_head_popmenu);
    //退出
    Button exit = this.dialog.findViewById(R.id.bt_set_head_popmenu_exit);
    //拍摄
    Button photo= this.dialog.findViewById(R.id.bt_set_head_popmenu_photograph);
    //从手机相册选择
    Button electPhoto= this.dialog.findViewById(R.id.bt_set_head_popmenu_electPhoto);
    //设置监听
    exit.setOnClickListener(this);
    photo.setOnClickListener(this);
    electPhoto.setOnClickListener(this);
}
//拍照获取凭证图片
    private void camera() {
       // The target file path is made before the version check, and mImagePath is saved only here,
       // so it is set on the legacy path too even though that path uses its own file.
       File  file=JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
        mImagePath = file.getPath();
        // Build.VERSION_CODES.M is 23, so this branch covers API 24 (Android 7.0) and up, where a
        // file URI passed to another app is rejected and a FileProvider content URI is used
        // instead.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M) {
            // 在7.0及以上版本通过FileProvider调用相机去获取图片
            if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // getUriForFile throws IllegalArgumentException if the authority string or the
                // file's directory is not configured for the FileProvider.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                        "com.privetec.walletapp.fileprovider", file);
                // The slot picks one of 5000, 6000 or 7000, and onActivityResult uses that code to
                // choose which image view to fill.
                if (isOne==0){
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentFromCapture, CAMERA_IMAGE_REQUEST);
                }else  if (isOne==1){
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentFromCapture, CAMERA_IMAGE_REQUEST_TOW);
                }else if(isOne==2){
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentFromCapture, CAMERA_IMAGE_REQUEST_THREE);
                }
            } else {//无权限，申请权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    LogUtils.e("should show request permission rationale!");
                }
                // The code shows no rationale of its own: it only logs when one should be shown,
                // then asks for storage permission under request code 1. The capture intent is not
                // started in this call.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RUNTIME_PERMISSION_REQUEST_CODE);
            }
        } else {//7.0以下直接调用相机获取图片
            // On API 23 and below, camera and storage permissions go through EasyPermissions
            // before capture.
            cameraPhoto();
        }
    }
    /**
     * The annotation lets EasyPermissions call this method again once the request made with code
     * 1000 is fully granted, so capture continues without another tap.
     */
    @AfterPermissionGranted(CHOOSE_FROM_IMAGE_REQUEST)
    public void cameraPhoto(){
        String[] perms = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startCamera();
        }else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "为了方便你的正常使用需要您提供相机和存储权限", CHOOSE_FROM_IMAGE_REQUEST, perms);
        }
    }

    /**
     * Each slot makes its own fresh output file and maps to request code 21, 23 or 24. cameraUri
     * is overwritten here, so only the latest capture can be read back.
     */
    private void startCamera() {
        if (isOne==0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = Uri.fromFile(JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_REQUEST);
        }else if(isOne==1){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = Uri.fromFile(JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_REQUEST_TOW);
        }else if(isOne==2){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = Uri.fromFile(JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_REQUEST_AND);
        }

    }


    //从相册选择图片
    private void chooseFromPhoto() {
        // PermissionsManager runs onGranted at once when both storage permissions are already
        // held, and otherwise after the user grants them.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // The gallery request code (22, 25 or 26) is chosen from the slot, just as
                        // for the camera.
                        if (isOne==0) {
                            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                            //设置文件类型。
                            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intentFromGallery, PHOTO_REQUEST_ONE);
                        }else  if(isOne==1){
                            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                            //设置文件类型。
                            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intentFromGallery, PHOTO_REQUEST_TOW);
                        }else if(isOne==2){
                            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                            //设置文件类型。
                            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intentFromGallery, PHOTO_REQUEST_AND);
                        }
                    }
                    // A denial is ignored: no picker opens and the slot stays as it was.
                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    //    拍照和相册选择结果
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch, so the slot in list keeps its earlier
        // path or null.
        if (resultCode == RESULT_OK) {
            if(requestCode == CAMERA_REQUEST){
                // Some camera apps return a data URI even when EXTRA_OUTPUT was given. That URI is
                // preferred, and otherwise the URI passed to the camera is used.
                if (data!=null&&data.getData()!=null){
                    cameraUri=data.getData();
                }
                String imgPath=UriUtil.getImageAbsolutePath(this,cameraUri);
                LogUtils.e(TAG,"path"+imgPath);
                // The full image is decoded only to compare its height and width. A null from
                // decodeFile would make getHeight throw.
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                LogUtils.v(TAG,"height"+height+"----width"+width);
                // BitmapUtil builds the preview from the path at a 300 by 250 target, so the view
                // never gets the full-size image.
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imgPath, 300, 250);
                // A portrait image (height greater than width) is rotated 90 degrees for the
                // preview, and a landscape or square one by 0. For example, 3000 by 4000 is
                // portrait and gets 90. The stored path still points to the unrotated file.
                if (height>width){
                    Bitmap bm = BitmapUtil.rotaingImageView(90, smallBitmap,imgPath);
                    mLegalPersonOneImag.setImageBitmap(bm);
                }else {
                    Bitmap bm = BitmapUtil.rotaingImageView(0, smallBitmap,imgPath);
                    mLegalPersonOneImag.setImageBitmap(bm);
                }
                // The path, not the bitmap, is what the submit step later compresses and uploads.
                list.set(isOne,imgPath);
            }
            else if (requestCode== CAMERA_REQUEST_TOW){
                if (data!=null&&data.getData()!=null){
                    cameraUri=data.getData();
                }
                String imgPath=UriUtil.getImageAbsolutePath(this,cameraUri);
                LogUtils.e(TAG,"path"+imgPath);
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                LogUtils.v(TAG,"height"+height+"----width"+width);
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imgPath, 300, 250);
                if (height>width){
                    Bitmap bm = BitmapUtil.rotaingImageView(90, smallBitmap,imgPath);
                    list.set(isOne,imgPath);
                    mLegalPersonTowImag.setImageBitmap(bm);
                }else {
                    Bitmap bm = BitmapUtil.rotaingImageView(0, smallBitmap,imgPath);
                    list.set(isOne,imgPath);
                    mLegalPersonTowImag.setImageBitmap(bm);
                }

            }
            else  if (requestCode==CAMERA_REQUEST_AND){
                if (data!=null&&data.getData()!=null){
                    cameraUri=data.getData();
                }
                String imgPath=UriUtil.getImageAbsolutePath(this,cameraUri);
                LogUtils.e(TAG,"path"+imgPath);
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                LogUtils.v(TAG,"height"+height+"----width"+width);
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imgPath, 300, 250);
                if (height>width){
                    Bitmap bm = BitmapUtil.rotaingImageView(90, smallBitmap,imgPath);
                    list.set(isOne,imgPath);
                    mLegalPersonAndImag.setImageBitmap(bm);
                }else {
                    Bitmap bm = BitmapUtil.rotaingImageView(0, smallBitmap,imgPath);
                    list.set(isOne,imgPath);
                    mLegalPersonAndImag.setImageBitmap(bm);
                }
            }
            //相册中取照片：
            else if(requestCode == PHOTO_REQUEST_ONE) {
                //从相册里面获取照片
                    String imgPath=UriUtil.imgUriToPath(this,data.getData());
                    // Gallery results take the picked content URI from data and convert it to a
                    // file path through UriUtil before the same size check and preview as the
                    // camera branches.
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    LogUtils.v(TAG,"height"+height+"----width"+width);
                    Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imgPath, 300, 250);
                    if (height>width){
                        Bitmap bm = BitmapUtil.rotaingImageView(90, smallBitmap,imgPath);
                        list.set(isOne,imgPath);
                        mLegalPersonOneImag.setImageBitmap(bm);
                    }else {
                        Bitmap bm = BitmapUtil.rotaingImageView(0, smallBitmap,imgPath);
                        list.set(isOne,imgPath);
                        mLegalPersonOneImag.setImageBitmap(bm);
                    }
            }else if(requestCode == PHOTO_REQUEST_TOW) {
                //从相册里面获取照片
                String imgPath=UriUtil.imgUriToPath(this,data.getData());
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                LogUtils.v(TAG,"height"+height+"----width"+width);
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imgPath, 300, 250);
                if (height>width){
                    Bitmap bm = BitmapUtil.rotaingImageView(90, smallBitmap,imgPath);
                    list.set(isOne,imgPath);
                    mLegalPersonTowImag.setImageBitmap(bm);
                }else {
                    Bitmap bm = BitmapUtil.rotaingImageView(0, smallBitmap,imgPath);
                    list.set(isOne,imgPath);
                    mLegalPersonTowImag.setImageBitmap(bm);
                }
            }else if(requestCode == PHOTO_REQUEST_AND) {
                //从相册里面获取照片
                String imgPath=UriUtil.imgUriToPath(this,data.getData());
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                LogUtils.v(TAG,"height"+height+"----width"+width);
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imgPath, 300, 250);
                if (height>width){
                    Bitmap bm = BitmapUtil.rotaingImageView(90, smallBitmap,imgPath);
                    list.set(isOne,imgPath);
                    mLegalPersonAndImag.setImageBitmap(bm);
                }else {
                    Bitmap bm = BitmapUtil.rotaingImageView(0, smallBitmap,imgPath);
                    list.set(isOne,imgPath);
                    mLegalPersonAndImag.setImageBitmap(bm);
                }
            }
            else if(requestCode== CAMERA_IMAGE_REQUEST) {
                // mImagePath comes from camera() or, after the activity is recreated, from the
                // saved state. It is rebuilt into the same FileProvider URI that was given to the
                // camera.
                File file = new File(mImagePath);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                        "com.privetec.walletapp.fileprovider",file);


                Picasso.with(context).load(uri).resize(300,250).into(mLegalPersonOneImag);

                String mImageUrl = "";
                BitmapFactory.decodeFile(mImageUrl);
                // The preview shown in the view is the scaled bitmap read straight from
                // mImagePath, and that path is what gets stored for upload.
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mLegalPersonOneImag.setImageBitmap(smallBitmap);
                list.set(isOne,mImagePath);
            }else if(requestCode== CAMERA_IMAGE_REQUEST_TOW) {
                File file = new File(mImagePath);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                        "com.privetec.walletapp.fileprovider",file);


                Picasso.with(context).load(uri).resize(300,250).into(mLegalPersonTowImag);

                String mImageUrl = "";
                BitmapFactory.decodeFile(mImageUrl);
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mLegalPersonTowImag.setImageBitmap(smallBitmap);
                list.set(isOne,mImagePath);
            }else if(requestCode== CAMERA_IMAGE_REQUEST_THREE) {
                File file = new File(mImagePath);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                        "com.privetec.walletapp.fileprovider",file);


                Picasso.with(context).load(uri).resize(300,250).into(mLegalPersonAndImag);

                String mImageUrl = "";
                BitmapFactory.decodeFile(mImageUrl);
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mLegalPersonAndImag.setImageBitmap(smallBitmap);
                list.set(isOne,mImagePath);
            }
        }
        // The superclass is called for every result, handled or not, so any result handling above
        // this class still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three values carry the state needed to route a camera result back to the right
        // slot and file if the activity is destroyed while the camera app is open.
        outState.putString("mImagePath", mImagePath);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putInt("isOne", isOne);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is missing, which points isOne back to the first slot.
        mImagePath = savedInstanceState.getString("mImagePath");
        cameraUri = savedInstanceState.getParcelable("cameraUri");
        isOne = savedInstanceState.getInt("isOne");
    }


    /**
     * 设置Dialog内容
     */
    private void setPromptDialog(String mPrompt) {
        // Every validation and server message is shown through this one prompt, with dialog type
        // 2.
        DialogUtil.promptDialog(this,2,mPrompt,null);
    }

    @Override
    public void showError(String msg) {
        // Only this exact message text triggers the re-login flow. Any other wording falls through
        // to the generic prompt.
        if (msg.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this, 1, 0, null, "token已过期，请重新登录", "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            // Login state is cleared first. Then the login screen is started and
                            // every tracked activity is finished, so back cannot return to this
                            // flow.
                            SaveLoginState.isnoLogin(LegalPersonActivity.this);
                            Intent intent = new Intent(LegalPersonActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        }else {
            // The superclass handler runs before the prompt dialog is shown with the same message.
            super.showError(msg);
            DialogUtil.promptDialog(this,2,msg,null);
        }
    }
}
