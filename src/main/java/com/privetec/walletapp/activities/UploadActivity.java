/*
 * Lets the user take a photo with the camera or pick one from the gallery, shows it in an
 * ImageView and, for camera photos only, sends it to the server as a multipart upload. Each button
 * first checks its permissions through the PackageManager and opens the app's settings screen when
 * one is missing. The camera path shares its output file with the camera app through imageUrl.
 * onActivityResult turns that URI into a file path in the path field, which upLoad then reads. The
 * static helpers decode a downsampled bitmap and encode it as a Base64 JPEG string.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.privetec.walletapp.R;
import com.privetec.walletapp.api.ApiRetrofitImage;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.been.ListUri;
import com.privetec.walletapp.utils.BitmapUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.PermissionsManager;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadActivity extends AppCompatActivity {
    private Button mButton;
    private ImageView mTakePhotoImage;
    private Button mPhotoList;
    /**
     * Request codes matched in onActivityResult: CAMERA_REQUEST for the capture intent and IMAGE
     * for the gallery pick. IMAGE has the same value as TAKE_PHOTO.
     */
    private static final int CAMERA_REQUEST = 21;
    private static  final int IMAGE = 1;
    private static final String TAG = "UploadActivity:";
    /**
     * Set to the capture output URI before the camera starts and read back in onActivityResult, so
     * it carries state between the two calls.
     */
    private Uri imageUrl;
    /**
     * Absolute file path of the captured photo; it starts empty, is filled in onActivityResult and
     * is read by upLoad.
     */
    private String path="";
    public static final int TAKE_PHOTO = 1;
    public static final int CHOSE_PHOTO = 2;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private List<String> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        mButton = findViewById(R.id.take_photo);
        mTakePhotoImage = findViewById(R.id.image_take_photo);
        mPhotoList = findViewById(R.id.photo_list);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = UploadActivity.this.getPackageManager();

                // CAMERA and READ_EXTERNAL_STORAGE must both already be granted for the app's
                // package. Nothing is requested here; a missing grant leads to the settings branch
                // below.
                if (pm.checkPermission("android.permission.CAMERA", "com.privetec.walletapp") == PackageManager.PERMISSION_GRANTED && pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.privetec.walletapp") == PackageManager.PERMISSION_GRANTED) {
                    // Each capture writes to the same fixed file, .png in DCIM/Camera on external
                    // storage.
                    File phoneImcache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/"+".png");
                    try {
                        if (phoneImcache.exists()) {
                            // An earlier capture is deleted and the parent folders are created, so
                            // createNewFile starts from an empty file. An IOException here is only
                            // logged, and the camera is still launched.
                            phoneImcache.delete();
                        }
                        phoneImcache.getParentFile().mkdirs();
                        phoneImcache.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // From API 24 the file is shared through a FileProvider URI. The authority
                    // string must match the provider declared in the manifest, or getUriForFile
                    // throws.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUrl = FileProvider.getUriForFile(UploadActivity.this, "com.privetec.walletapp.fileprovider", phoneImcache);
                    } else {
                        imageUrl = Uri.fromFile(phoneImcache);
                    }
                    Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // EXTRA_OUTPUT asks the camera app to write the full-size image to imageUrl
                    // instead of returning a thumbnail.
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
                    startActivityForResult(camera, CAMERA_REQUEST);

                } else {
                    Toast.makeText(UploadActivity.this, "为了您方便使用相机，请开启相机和存储权限", Toast.LENGTH_SHORT).show();
                    Uri packageUri = Uri.parse("package:com.privetec.walletapp");
                    // Opens this app's details page in system settings so the user can grant the
                    // permissions by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    startActivity(intent);
                }
            }
        });

        mPhotoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = UploadActivity.this.getPackageManager();
                if (pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.privetec.walletapp") == PackageManager.PERMISSION_GRANTED) {
                    // Gallery pick from external images; its result is shown on screen but not
                    // uploaded.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE);
                } else { Toast.makeText(UploadActivity.this, "为了您方便使用相机，请开启存储权限", Toast.LENGTH_SHORT).show();
                    Uri packageUri = Uri.parse("package:com.privetec.walletapp");
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    startActivity(intent);
                }


            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK){
            // If the result intent carries a URI, it replaces the EXTRA_OUTPUT URI; otherwise the
            // one stored before launch is used.
            if (data != null && data.getData() != null) {
                imageUrl= data.getData();
            }
            // upLoad reads the photo from this file path, so the path must be resolved before the
            // call. The upload starts before the preview below is decoded.
            path = UriUtil.getImageAbsolutePath(this, imageUrl);
            upLoad();
            try {
                // The preview decodes the full image through the content resolver, which opens
                // both FileProvider content URIs and file URIs.
                InputStream in = getContentResolver().openInputStream(imageUrl);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                mTakePhotoImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if (requestCode == IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            //查询我们选择的图片
            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            // Only the first row is read. Its DATA column gives the picked image's file path,
            // which is decoded at full size.
            cursor.moveToFirst();
            String picPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            Bitmap bm = BitmapFactory.decodeFile(picPath);
            mTakePhotoImage.setImageBitmap(bm);
            cursor.close();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }
    private void upLoad(){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(path, options); // 此时返回bm为空
        // The bounds pass fills outHeight and outWidth without allocating pixels; the shorter side
        // sets the scale.
        int min = Math.min(options.outHeight, options.outWidth);

        //设置缩放比例
        int be = min > 100 ? (int) (min / (float) 105) : 2;

        options.inJustDecodeBounds = false;
        // For a 3000 x 4000 photo, min is 3000 and be is 3000 / 105 = 28. For min 200, be is 1;
        // for min 100 or less, be is 2. Between 101 and 104, be is 0, which the decoder treats
        // like 1, a full-size decode.
        options.inSampleSize = be;
        bm = BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, nothing is sent.
        if (bm == null) {
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        String imgStr = Base64.encodeToString(bytes, Base64.DEFAULT);
        // The list holds this photo alone; its two entries share one part (see the loop below).
        list.clear();
        list.add(path);
        list.add(path);
        String token=SPUtils.getInstance().getString("token");
        long timestamp = System.currentTimeMillis();
        // The sign is the MD5 of the same timestamp string sent in the timestamp field, so both
        // must come from this one value.
        String sign = MD5Utils.md5Password(String.valueOf(timestamp));
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("sign", sign)
                .addFormDataPart("timestamp", String.valueOf(timestamp));
        // 将图片与普通字段封装为map集合
        Map<String, RequestBody> params = new HashMap<>();
        for(String imagePath : list){
            // Each path is compressed by BitmapUtil first, and the file at the path it returns,
            // not the original photo, is what gets uploaded.
            File file = new File(BitmapUtil.compressImage(imagePath));
            RequestBody photo = RequestBody.create(MediaType.parse("image/*"), file);
            params.put("file\"; filename=\"" + file.getName(), photo);
        }
        params.put("token",RequestBody.create(MediaType.parse("token"),token));
        params.put("sign",RequestBody.create(MediaType.parse("sign"),sign));
        params.put("timestamp",RequestBody.create(MediaType.parse("timestamp"),String.valueOf(timestamp)));
        // The remaining form fields carry fixed literal values rather than user input.
        params.put("phone",RequestBody.create(MediaType.parse("phone"), "13000000000"));
        params.put("enterpriseName",RequestBody.create(MediaType.parse("enterpriseName"), "案件多发"));
        params.put("abbreviation",RequestBody.create(MediaType.parse("abbreviation"), "案件多发"));
        params.put("registerAddr",RequestBody.create(MediaType.parse("registerAddr"), "案件多发"));
        params.put("registerNo",RequestBody.create(MediaType.parse("registerNo"), "案件多发"));
        params.put("businessProject",RequestBody.create(MediaType.parse("businessProject"), "案件多发"));
        params.put("businessAddr",RequestBody.create(MediaType.parse("businessAddr"), "案件多发"));
        params.put("telephone",RequestBody.create(MediaType.parse("telephone"), "13000000001"));
        // enqueue runs the request in the background and returns at once; the callbacks below run
        // later, after the upload finishes or fails.
        ApiRetrofitImage.getInstance().getApiService().uploadImages(params).enqueue(new Callback<BaseModel<ListUri>>() {
            @Override
            public void onResponse(Call<BaseModel<ListUri>> call, Response<BaseModel<ListUri>> response) {
                LogUtils.e(TAG,  "response"+ response.message());
                if (response.body() == null || response.body().getData() == null) {
                    // A missing body shows the HTTP status code; a body without data shows the
                    // server's msg.
                    DialogUtil.promptDialog(UploadActivity.this, 2, response.body() == null ? "服务器异常（" + response.code() + "）" : response.body().getMsg(), null);
                    return;
                }
                String uri=response.body().getData().getUrl();


            }

            @Override
            public void onFailure(Call<BaseModel<ListUri>> call, Throwable t) {
                // Network or conversion failures are only logged; the user sees no message.
                LogUtils.e(TAG,  "response1"+ t.getMessage());

            }
        });



    }

    /**
     * 根据路径获得图片并压缩返回bitmap用于显示
     */
    public static  Bitmap getSmallBitmap(String filePath) {
        // Two-pass decode: the first call only fills in the image size, which sets a sample size
        // for a 480 x 800 target before the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    public static   int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // For a 1600 high, 1200 wide image with 480 x 800 requested, heightRatio is round(2.0) = 2
        // and widthRatio is round(2.5) = 3, so 2 is returned. An image within both limits gets 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private void inview() {
    }
    /**
     * 把图片赚转换成String
     */
    public static String bitmapToString(String filePath) {
        Bitmap bm = getSmallBitmap(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 40 JPEG of the downsampled bitmap; Base64.DEFAULT wraps the encoded output with
        // line breaks.
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
}
