/*
 * Collects a feedback text of at most 200 characters, an 11-digit phone field and one optional
 * picture, then uploads them as a multipart form. The picture comes from a slide-up dialog by one
 * of three paths: a FileProvider camera capture on API 24 and later, a file-URI camera capture
 * below that, or a gallery pick. onActivityResult turns each result into a preview and replaces
 * the single path held in list. On submit, each listed path is compressed and sent with the token,
 * an MD5 sign of the current time and the text fields. headChangeDialog must have set dialog
 * before any dialog button click arrives, because those cases dismiss it.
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.privetec.walletapp.presenter.OpinionPresenter;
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
import com.privetec.walletapp.views.OpinionView;
import com.privetec.walletapp.widget.BandBankEdit;
import com.privetec.walletapp.widget.ClearEditText;

import java.io.File;
import java.util.ArrayList;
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

public class OpinionActivity extends BaseActivity<OpinionPresenter> implements OpinionView, View.OnClickListener {

    private ImageView mImageBack;
    private TextView mTextTitle;
    private EditText mEditText;
    private TextView mTextView;
    private ImageView mCamerImage;
    private Button mButton;
    /**
     * Request code for the capture started by startCamera (below API 24), whose output location is
     * kept in cameraUri.
     */
    private static final int CAMERA_REQUEST = 21;
    /**
     * Request code for the API 24+ capture, whose output file path is kept in mImagePath.
     */
    public static final int CAMERA_IMAGE_REQUEST = 5000;
    public static final int PHOTO_REQUEST_ONE = 22;
    public static final int CHOOSE_FROM_IMAGE_REQUEST = 1000;
    public static final int INTENT_CAMERA = 1000;//启动相机的请求码
    private Dialog dialog;//头像弹窗
    /**
     * Set by startCamera before the capture app runs, and replaced by the result's own URI when
     * one is returned.
     */
    private Uri cameraUri;
    /**
     * Holds at most one path, because every successful picture result clears the list before
     * adding; submit uploads whatever is here.
     */
    private List<String> list = new ArrayList<>();//上传图片的list
    /**
     * Written in camera() before the capture starts and read back when CAMERA_IMAGE_REQUEST
     * returns, so it must outlive the trip to the camera app.
     */
    private String mImagePath;
    private BandBankEdit mPhoneNumber;
    private ClearEditText mPhoneNumberEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    protected OpinionPresenter createPresenter() {
        return new OpinionPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        mEditText = findViewById(R.id.et_opinion);
        mTextView = findViewById(R.id.tv_size);
        mCamerImage = findViewById(R.id.camera_images);
        mButton= findViewById(R.id.opinion_button);
        mPhoneNumber = findViewById(R.id.phone_number);
        // The editable field lives inside the BandBankEdit composite, so it is looked up through
        // that view rather than the activity.
        mPhoneNumberEdit = mPhoneNumber.findViewById(R.id.edt_right);
        // The length filter drops a 12th character, and the digits listener refuses anything but
        // 0-9, so the field holds at most 11 digits.
        mPhoneNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//限制长度
        mPhoneNumberEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//限制输入的数字
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);
        mCamerImage.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("意见反馈");
        // Keeps the counter in sync and trims input past 200 characters; temp is captured before
        // each change and its length checked after.
        mEditText.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private CharSequence temp;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is set before any trimming, so it can briefly read 201/200 until the
                // setText below re-enters this method.
                int number = s.length();
                mTextView.setText(number + "/200");
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                // 超过200字时删掉多出的字符
                if (temp.length() > 200) {
                    // Typing a 201st character at the end gives selectionStart 201, so delete(200,
                    // 201) removes that character and length returns to 200. setText then runs the
                    // watcher again with 200 characters, which skips this branch and shows
                    // 200/200.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                }
            }

        });


    }

    @Override
    public void onClick(View v) {
        // Handles both the screen's own views and the three dialog buttons, because
        // headChangeDialog registers this same listener on them.
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;
            case R.id.camera_images://拍照
                headChangeDialog();
                break;

                //照相机
            case R.id.bt_set_head_popmenu_photograph:
                try {
                    // Probe: if camera 0 opens, it is released at once so the capture app can use
                    // it, and camera() runs. If opening throws, CAMERA is requested instead, and a
                    // grant opens this app's system settings page rather than starting a capture.
                    Camera probe = Camera.open(0);       // 试图打开后置摄像头
                    if (probe != null) {
                        probe.release();
                    }
                    camera();
                } catch (Exception e) {
                    e.printStackTrace();
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                            new String[] {
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.CAMERA

                            },
                            new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    // GINGERBREAD and later use the application-details settings
                                    // action; FROYO and earlier use the older InstalledAppDetails
                                    // component with the package name as an extra.
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }else if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.FROYO){
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName",getPackageName());
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onDenied(String permission) {
                                }

                            });
                }
                // Runs whether the probe succeeded or not, so the dialog closes in both cases.
                dialog.dismiss();
                break;
                //相册
            case R.id.bt_set_head_popmenu_electPhoto:
                dialog.dismiss();
                chooseFromPhoto();
                break;
            case R.id.bt_set_head_popmenu_exit:
                dialog.dismiss();
                break;

            case R.id.opinion_button:
                // One clock reading feeds both the sign and the timestamp field, so the two always
                // describe the same moment.
                long time = System.currentTimeMillis();
                String sign= MD5Utils.md5Password(String.valueOf(time));
                String token = SPUtils.getInstance().getString("token");
                String opinion = mEditText.getText().toString();
                String mPhoneNumb = mPhoneNumberEdit.getText().toString();
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                HashMap<String, RequestBody> retMap = new HashMap<>();
                // An empty text blocks the request entirely, even if a picture or phone number is
                // present; getText().toString() never yields null here, so the empty check is what
                // matters.
                if (opinion!=null&&!"".equals(opinion)){
                    for (String imagePath :list){
                        // The path returned by compressImage, not the original, is the file that
                        // gets uploaded.
                        String path = BitmapUtil.compressImage(imagePath);
                        //生成file
                        File file = new File(path);
                        // When these entries are sent as multipart parts keyed by name, this key
                        // closes the name early, so a file called a.jpg yields the header
                        // name="file"; filename="a.jpg".
                        retMap.put("file\"; filename=\"" + file.getName(),
                                RequestBody.create(MediaType.parse("image/*"), file));
                    }
                    // The remaining values travel as plain parts under their own keys.
                    retMap.put("token", RequestBody.create(MediaType.parse("token"),token));
                    retMap.put("sign", RequestBody.create(MediaType.parse("sign"), sign));
                    retMap.put("timestamp", RequestBody.create(MediaType.parse("timestamp"), String.valueOf(time)));
                    retMap.put("phone", RequestBody.create(MediaType.parse("phone"), mPhone));
                    retMap.put("content", RequestBody.create(MediaType.parse("content"),opinion));
                    retMap.put("phoneNumber",RequestBody.create(MediaType.parse("phoneNumber"),mPhoneNumb));
                    // A success reply shows the thank-you toast and returns to HomeActivity. Any
                    // other reply or a network failure shows its message and leaves the screen as it is.
                    ApiRetrofitImage.getInstance().getApiService().addOpinion(retMap).enqueue(new Callback<BaseModel<String>>() {
                        @Override
                        public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                            if (response.body() == null || response.body().getCode() != BaseModel.SUCCESS_CODE) {
                                // A missing body shows the HTTP status, for example 服务器异常（500） for
                                // a 500 reply; a body with a non-success code shows the server's
                                // msg.
                                DialogUtil.promptDialog(OpinionActivity.this, 2, response.body() == null ? "服务器异常（" + response.code() + "）" : response.body().getMsg(), null);
                                return;
                            }
                            Toast.makeText(OpinionActivity.this, "提交成功,我们会采取你的宝贵建议", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(OpinionActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                            DialogUtil.promptDialog(OpinionActivity.this, 2, "网络连接失败，请检查网络", null);
                        }
                    });
                }else {
                    setPromptDialog("不能提交内容为空");
                }
                break;
        }
    }

    /**
     * 头像修改dialog带动画
     */
    private void headChangeDialog() {
        // Each tap on the picture builds a new dialog and overwrites the field, so the dismiss
        // calls in onClick act on the latest one.
        dialog = DialogUtil.upSlideDialog(OpinionActivity.this, R.layout.dialog_set_head_popmenu);
        Button exit = dialog.findViewById(R.id.bt_set_head_popmenu_exit);
        Button photograph = dialog.findViewById(R.id.bt_set_head_popmenu_photograph);
        Button electPhoto = dialog.findViewById(R.id.bt_set_head_popmenu_electPhoto);
        exit.setOnClickListener(this);
        photograph.setOnClickListener(this);
        electPhoto.setOnClickListener(this);
    }


    /**
     * 打开相机拍照，7.0及以上通过FileProvider传递文件
     */
    private void camera() {
        // The target file is made before the capture so its path is known when the result returns;
        // an EXTRA_OUTPUT capture may hand back no data to read a path from.
        File file = JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg");
        mImagePath = file.getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtils.e("should show request permission rationale!");
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RUNTIME_PERMISSION_REQUEST_CODE);
            }

        } else {
            // Below API 24 the file-URI path through cameraPhoto is used.
            cameraPhoto();

        }

    }
    /**
     * 转到相机拍照
     */
    @AfterPermissionGranted(CHOOSE_FROM_IMAGE_REQUEST)
    public void cameraPhoto() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startCamera();
        } else {
            EasyPermissions.requestPermissions(this, "为了方便你的正常使用需要您提供相机和存储权限", CHOOSE_FROM_IMAGE_REQUEST, perms);
        }
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A plain file URI is acceptable below API 24; it is kept in cameraUri because the result
        // may carry no URI of its own.
        cameraUri = Uri.fromFile(JFileKit.productFilePath(getResources().getString(R.string.app_name), ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * 选择选择本地图片
     */
    private void chooseFromPhoto() {
        // Asks for both storage permissions; a grant opens an image picker, and a denial does
        // nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE

                },
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_REQUEST_ONE);
                    }

                    @Override
                    public void onDenied(String permission) {
                    }

                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result falls through, leaving the preview and list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Prefer a URI returned by the camera app; otherwise fall back to the one chosen
                // in startCamera.
                if (data != null && data.getData() != null) {
                    cameraUri = data.getData();
                }
                String imageAbsolutePath = UriUtil.getImageAbsolutePath(this, cameraUri);

                // The full-size decode is only used to read dimensions; the preview comes from the
                // 300 by 250 bitmap below.
                Bitmap bitmap = BitmapFactory.decodeFile(imageAbsolutePath);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                LogUtils.v(TAG,"height"+height+"----width"+width);
                Bitmap bm = BitmapUtil.getSmallBitmap(imageAbsolutePath, 300, 250);

                Bitmap rotatedBitmap = null;
                // A photo 3000 wide and 4000 high is taller than wide and gets 90; a 4000 by 3000
                // one gets 0.
                if (height > width) {
                    // degree表示顺时针旋转的度数

                    rotatedBitmap = BitmapUtil.rotaingImageView(90, bm,imageAbsolutePath);

                } else {
                    // 横拍

                    rotatedBitmap = BitmapUtil.rotaingImageView(0, bm,imageAbsolutePath);
                }
                mCamerImage.setImageBitmap(rotatedBitmap);
                // Replacing rather than appending means only the latest picture is uploaded.
                list.clear();
                list.add(imageAbsolutePath);
            } else if (requestCode == PHOTO_REQUEST_ONE) {
                // The picker returns a content URI, which is turned into a file path so the same
                // decode and compress steps can read it.
                String imagePath = UriUtil.imgUriToPath(this, data.getData());
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                LogUtils.v(TAG,"height"+height+"----width"+width);
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imagePath, 300, 250);
                Bitmap rotatedBitmap = null;
                if (height > width) {
                    // degree表示顺时针旋转的度数
                    rotatedBitmap = BitmapUtil.rotaingImageView(90, smallBitmap,imagePath);

                } else {
                    // 横拍
                    rotatedBitmap = BitmapUtil.rotaingImageView(0, smallBitmap,imagePath);
                }
                list.clear();
                list.add(imagePath);
                mCamerImage.setImageBitmap(rotatedBitmap);
            } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                // Rebuilds the same FileProvider content URI from the saved path to load the
                // preview.
                File file = new File(mImagePath);
                Uri uri =
                        FileProvider.getUriForFile(getApplicationContext(), "com.privetec.walletapp.fileprovider", file);
                Picasso.with(context).load(uri).resize(300, 250).into(mCamerImage);
                Bitmap bitmap = BitmapFactory.decodeFile("");
                // This branch applies no orientation check, unlike the other two.
                Bitmap smallBitmap = BitmapUtil.getSmallBitmap(mImagePath, 300, 250);
                mCamerImage.setImageBitmap(smallBitmap);
                list.clear();
                list.add(mImagePath);
            }
        }
        // Runs for every result, after this class has handled its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 弹出提示框
     */
    private void setPromptDialog(String prompt) {
        // Shared by the empty-content check as its one prompt style.
        DialogUtil.promptDialog(this, 2, prompt, null);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Only this exact message triggers the confirm dialog; any other text is shown as a plain
        // prompt.
        if (msg.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this, 1, 0, null, "token已过期，请重新登录", "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            // Clears the saved login, opens LoginActivity, then closes every
                            // tracked activity so none is left behind the login screen.
                            SaveLoginState.isnoLogin(OpinionActivity.this);
                            Intent intent = new Intent(OpinionActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        }else {
            DialogUtil .promptDialog(this, 2, msg, null);
        }
    }

    private static final String TAG = "OpinionActivity:";
    /**
     * Passed with the storage request in camera().
     */
    private static final int RUNTIME_PERMISSION_REQUEST_CODE = 1;
}
