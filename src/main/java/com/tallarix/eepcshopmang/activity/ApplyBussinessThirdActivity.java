/*
 * Collects four images for a business application in slots 1 to 4 (shop photo, licence, ID front
 * and ID back, as the field comments label them) and submits them with the Bussiness passed in by
 * the previous screen. A tap on an image opens DialogSelPhoto with its slot number. The choice
 * sets type, permissions are checked, and the camera or gallery starts with the slot number as
 * request code. The result goes through the system crop (request code 5) and Luban compression and
 * ends as a Base64 string in one of four fields. checkParm copies those fields into the Bussiness
 * before sumbitInfo posts it.
 */
package com.tallarix.eepcshopmang.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.common.CreateFile;
import com.tallarix.eepcshopmang.dialog.DialogSelPhoto;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.interfaces.PermissionListener;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.utils.FileUtils;
import com.tallarix.eepcshopmang.utils.ImgSetUtil;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements PermissionListener so it can pass itself to requestRuntimePermission and receive
 * onGranted; the xUtils ContentView annotation supplies the layout once x.view().inject runs in
 * onCreate.
 */
@ContentView(R.layout.activity_apply_bussiness_third)
public class ApplyBussinessThirdActivity extends AppCompatActivity implements PermissionListener, ActivityCompat.OnRequestPermissionsResultCallback{
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.img_shop)//店铺形象照
    private ImageView img_shop;
    @ViewInject(R.id.img_yingye)//营业执照
    private ImageView img_yingye;
    @ViewInject(R.id.img_front)//身份证正面
    private ImageView img_front;
    @ViewInject(R.id.img_backend)//身份证反面
    private ImageView img_backend;
    @ViewInject(R.id.apply_sumbit)//提交申请
    private Button apply_sumbit;

    private Context mContext;
    private Bussiness bussiness;
    private LoadingDialog dialog;

    /**
     * Set to 1 for camera or 2 for album just before permissions are requested; onGranted and
     * onActivityResult both branch on it, so it must still hold the current choice when their
     * results arrive, and 0 makes onGranted do nothing.
     */
    private int type = 0;//选择的是相机 还是相册
    /**
     * Kept apart from the slot numbers 1 to 4, which serve as request codes for capture and pick,
     * so onActivityResult can tell a crop result from a capture or pick result.
     */
    private static final int REQUEST_CROP = 5;     //裁剪图片
    /**
     * Camera output location: a FileProvider content URI on Android N and above, otherwise a file
     * URI; cropPhoto later uses imgFile as the crop output too, so the cropped image overwrites
     * the capture.
     */
    private Uri imgUri;
    private File imgFile;

    /**
     * Crop output for gallery picks, a timestamped file in CreateFile.Third_PATH that is
     * compressed after the crop returns.
     */
    private File mCutFile;
    private Uri mCutUri;
    /**
     * Name of the camera file, kept so the crop result handler can rebuild its path under
     * FEEDBACK_PATH.
     */
    private String localTempImageFileName;

    /**
     * Base64 contents of the compressed images for slots 1 to 4; each stays blank until
     * compressWithLs succeeds for that slot, and checkParm refuses to submit while any is blank.
     */
    private String mainBaseImg;
    private String linceBaseImg;
    private String frontBaseImg;
    private String bakBaseImg;

    private int positiveIndex = 1;
    /**
     * Slot of the image being cropped; cropPhoto saves it because the crop result returns under
     * REQUEST_CROP instead of the slot number.
     */
    private int imageClick = 0;
    private int payPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);

        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        dialog = new LoadingDialog(mContext,R.style.dialog,"...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Read without a null check, so this screen needs the previous step to pass the extra.
        bussiness = (Bussiness) getIntent().getSerializableExtra("bussiness");

        // The receive-code fields arrive holding file paths and are replaced here with the Base64
        // contents of those files, so sumbitInfo sends image data, not paths.
        File fileWxUrl = new File(bussiness.getWexin_receive_code());//App绝对路径
        String fileWx = FileUtils.fileToBase64(fileWxUrl);
        bussiness.setWexin_receive_code(fileWx);

        File fileALiUrl = new File(bussiness.getApliy_receiev_code());//App绝对路径
        String fileALi = FileUtils.fileToBase64(fileALiUrl);
        bussiness.setApliy_receiev_code(fileALi);

    }

    /**
     * xUtils routes clicks of all five views here; each image view opens the photo dialog with its
     * own slot number, which the dialog hands back as number and which then travels through
     * permissions, capture and crop as the request code.
     */
    @Event(value = {R.id.img_shop,R.id.img_yingye,R.id.img_front,R.id.img_backend,R.id.apply_sumbit})
    private void click(View view){
        switch (view.getId()) {
            case R.id.img_shop:
                new DialogSelPhoto().showDialog(this,new DialogSelPhoto.OnOkCancelClickedListener() {
                    @Override
                    public void onClick(boolean flag,int number) {
                        // Both branches take the same permission path; only type differs, and
                        // onGranted reads it later to choose camera or album.
                        if (flag) {//拍照
                            type = 1;
                            takePhotoForCamera(number);
                        } else {//从相册选择
                            type = 2;
                            takePhotoForCamera(number);
                        }
                    }
                },1);
                break;
            case R.id.img_yingye:
                new DialogSelPhoto().showDialog(this,new DialogSelPhoto.OnOkCancelClickedListener() {
                    @Override
                    public void onClick(boolean flag,int number) {
                        if (flag) {
                            type = 1;
                            takePhotoForCamera(number);
                        } else {
                            type = 2;
                            takePhotoForCamera(number);
                        }
                    }
                },2);
                break;
            case R.id.img_front:
                new DialogSelPhoto().showDialog(this,new DialogSelPhoto.OnOkCancelClickedListener() {
                    @Override
                    public void onClick(boolean flag,int number) {
                        if (flag) {
                            type = 1;
                            takePhotoForCamera(number);
                        } else {
                            type = 2;
                            takePhotoForCamera(number);
                        }
                    }
                },3);
                break;
            case R.id.img_backend:
                new DialogSelPhoto().showDialog(this,new DialogSelPhoto.OnOkCancelClickedListener() {
                    @Override
                    public void onClick(boolean flag,int number) {
                        if (flag) {
                            type = 1;
                            takePhotoForCamera(number);
                        } else {
                            type = 2;
                            takePhotoForCamera(number);
                        }
                    }
                }, 4);
                break;
            case R.id.apply_sumbit://提交
                if (checkParm()){
                    sumbitInfo();
                }
                break;
        }
    }

    /**
     * Checks the slots in order 1 to 4 and stops at the first blank one with a toast naming it, so
     * one missing image is reported per tap; the Bussiness is only written when all four are
     * present.
     */
    private boolean checkParm() {
        if (StringUtils.isBlank(mainBaseImg)) {
            AppToast.show(mContext, "请输入店铺形象照");
            return false;
        }

        if (StringUtils.isBlank(linceBaseImg)) {
            AppToast.show(mContext, "请输入店铺营业执照");
            return false;
        }

        if (StringUtils.isBlank(frontBaseImg)){
            AppToast.show(mContext, "请输入法人身份证正面");
            return false;
        }
        if (StringUtils.isBlank(bakBaseImg)) {
            AppToast.show(mContext, "请输入法人身份证反面");
            return false;
        }

        bussiness.setMain_img(mainBaseImg);
        bussiness.setLicense_img(linceBaseImg);
        bussiness.setLegal_id_front(frontBaseImg);
        bussiness.setLegal_id_back(bakBaseImg);

        return true;
    }

    /**
     * Posts every Bussiness field plus the stored login token in one call, with an empty token
     * when none is saved; the loading dialog shown first is dismissed in both callbacks.
     */
    private void sumbitInfo() {
        dialog.show();
        String token = ShareData.getString(mContext, "token", "");

        Call<BaseResponse<Object>> call = RetrofitWrapper.getInstance().create(APIService.class).
                applyBussiness(token, bussiness.getParent_name(), bussiness.getShop_name(), bussiness.getLicense_no(),
                        bussiness.getProvince(), bussiness.getCity(), bussiness.getAddress_detail(), bussiness.getLegal_person(),
                        bussiness.getLegal_id(), bussiness.getCat(), bussiness.getDiscount_id(), bussiness.getLng(), bussiness.getLat(),
                        bussiness.getBank_no(), bussiness.getBank_name(), bussiness.getBank_type(),bussiness.getBank_branch(), bussiness.getBank_province(),
                        bussiness.getBank_city(),bussiness.getApliy_receiev_code(),bussiness.getWexin_receive_code(),
                        bussiness.getMain_img(),bussiness.getLicense_img(),bussiness.getLegal_id_front(),bussiness.getLegal_id_back(),
                        bussiness.getOpen_bank_no(),bussiness.getOpen_bank_name(),bussiness.getOpen_bank_type(),bussiness.getOpen_bank_branch(),bussiness.getRcm_type());

        call.enqueue(new retrofit2.Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> body = response.body();
                if (body!=null){
                    String msg = body.getMsg();
                    // Code 1000 counts as success and any other code shows the server's message;
                    // CLEAR_TOP returns to an existing ApplyBussinessMainActivity in the back
                    // stack and finishes the activities above it, this one included.
                    if (body.getCode()==1000){//成功
                        AppToast.show(mContext,"申请提交成功，请耐心等待审核");
                        Intent intent = new Intent(ApplyBussinessThirdActivity.this, ApplyBussinessMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else{//失败
                        AppToast.show(mContext,msg);
                    }
                }else{
                    // A null body, as on an HTTP error status, gets the same generic toast as a
                    // network failure.
                    AppToast.show(mContext,"网络状态不佳,请稍后再试");
                    response.errorBody().toString();
                    response.raw().toString();
                    response.code();
                    response.toString();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext,"网络状态不佳,请稍后再试");

            }
        });
    }

    /**
     * Asks for camera and both storage permissions together, even for an album pick; the slot
     * number becomes the permission request code so it survives the system dialog.
     */
    private void takePhotoForCamera(final int number) {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestRuntimePermission(permissions, this,number);
    }

    /**
     * 检查运行时权限
     * @param permissions 权限
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener permissionListener,int number){
        //用于存放未授权的权限
        List<String> permissionList = new ArrayList<>();
        //遍历所有需要验证的权限
        for (String permission : permissions){
            //如果此权限授予状态不等于授予，则将其添加到权限列表中
            if (ContextCompat.checkSelfPermission(mContext,permission)!= PackageManager.PERMISSION_GRANTED){
                permissionList.add(permission);
            }
        }
        //如果未授权的权限列表不为空
        if (!permissionList.isEmpty()){
            // Only the missing permissions are requested, under the slot number;
            // onRequestPermissionsResult gets that number back as requestCode and hands it to
            // onGranted, and when all are already granted the capture or pick starts at once.
            ActivityCompat.requestPermissions(this,permissionList.toArray(new String[permissionList.size()]),number);
        }else {
            //如果全部授予，就直接调用onGranted()方法
            onGranted(number);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, stops the flow even if the
        // camera permission was granted earlier.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission is checked; storage may be refused on recent Android. Nothing
        // happens on denial, and the user has to tap the image again.
        if (grantResults.length > 0 && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted(requestCode);
        }
    }

    /**
     * 拍照获取图片
     */
    public void captureImage(String dir,int number){

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current time in milliseconds plus .jpg, kept in a field because the crop
        // result handler needs it after the camera app returns.
        localTempImageFileName = ""+ (new Date()).getTime() + ".jpg";

        imgFile = new File(CreateFile.FEEDBACK_PATH, localTempImageFileName);
        // From Android N on, a file URI handed to another app is rejected, so a FileProvider
        // content URI with a read grant is used; the authority string must match the app's
        // configured FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(mContext, "com.tallarix.eepcshopmang.fileprovider", imgFile);
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imgUri = Uri.fromFile(imgFile);
        }

        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // The slot number is the request code, so onActivityResult receives 1 to 4 and treats it
        // as a capture result.
        startActivityForResult(imageCaptureIntent,number);
    }

    /**
     * 从相册选取图片
     */
    public void selectImage(int number){
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_PICK这个Action */
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, number);
    }

    /**
     * 剪切图片
     * @param uri
     * @param isfromTakePhoto
     */
    private void cropPhoto(Uri uri,boolean isfromTakePhoto,int clickid) {

        // Targets the system crop action; the read and write grants let it open the source URI and
        // write to the output URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("scale", true);
        //裁剪框比例
        if (clickid == 1) {// 裁剪框比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);//1:1
        }

        intent.putExtra("noFaceDetection", true); // no face detection
        // 输出
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        // A camera capture is cropped onto its own file; a gallery pick gets a new file under
        // Third_PATH named photo_ plus the time as yyyyMMddHHmmss and .jpeg.
        if (isfromTakePhoto) {
            mCutUri = Uri.fromFile(imgFile);
        } else {
            String filename= "photo_"+new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA).format(new Date());
            mCutFile = new File(CreateFile.Third_PATH, filename+".jpeg");
            mCutUri = Uri.fromFile(mCutFile);
        }


        // Saved before launching because the crop result arrives under REQUEST_CROP and would
        // otherwise lose the slot.
        this.imageClick = clickid;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
        // Asks the media scanner to index the source image.
        Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        it.setData(uri);
        sendBroadcast(it);

        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 返回权限结果
     */
    @Override
    public void onGranted(int requestCode) {
        //权限验证通过之后再进行的操作
        if (type == 1) {//相机
            // requestCode is the slot number and is passed on unchanged as the activity request
            // code; with type still 0 neither branch runs.
            captureImage(CreateFile.FEEDBACK_PATH, requestCode);
        } else if (type == 2) {//相册
            selectImage(requestCode);
        }
    }

    /**
     * Left empty; a refusal is handled only in onRequestPermissionsResult, by not continuing.
     */
    @Override
    public void onDenied(List<String> deniedPermission) {

    }

    /**
     * 接受调用相机或者图库返回结果并处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, pick or crop returns a non-OK code and is dropped, leaving that
        // slot as it was.
        if (resultCode == RESULT_OK && resultCode != 0) {//取消操作时无返回data
            // Request code 5 is a crop result and goes to compression; codes 1 to 4 go to the crop
            // step keyed on type. For example, licence plus album gives request 2, then cropPhoto
            // with 2, then request 5 with imageClick 2, then linceBaseImg.
            if (requestCode == REQUEST_CROP) {
                // Camera crops were written over the capture file, so that path is rebuilt from
                // FEEDBACK_PATH and the saved name; album crops went to mCutFile.
                if (type == 1) {//相机
                    String fileName = ImgSetUtil.getImgKeyString();
                    String toLaFile= CreateFile.FEEDBACK_PATH + localTempImageFileName;
                    compressWithLs(new File(toLaFile),imageClick,fileName);
                } else {//相册
                    String fileName = ImgSetUtil.getImgKeyString();
                    compressWithLs(mCutFile,imageClick,fileName);
                }
            } else {
                switch (type) {
                    case 1:
                        handleCameraRet(data,requestCode);
                        break;
                    case 2:
                        handleAlbumRet(data,requestCode);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 处理相机返回结果
     * @param data
     */
    private void handleCameraRet(Intent data,int id){
        String fileName = ImgSetUtil.getImgKeyString();
        String toLaFile= CreateFile.FEEDBACK_PATH + localTempImageFileName;
        // The capture was written to imgUri, so the result Intent is not read; id carries the slot
        // number into the crop.
        cropPhoto(imgUri,true,id);

    }

    /**
     * 处理相册返回结果
     * @param iptent
     */
    private void handleAlbumRet(Intent iptent,int id) {
        String fileName = ImgSetUtil.getImgKeyString();
        ContentResolver cr = getContentResolver();
        Uri toCameraImgUri = iptent.getData();
        String filePath = getAblumPicPath(iptent,this);
        // The URI from the result Intent is what gets cropped; id is the slot number.
        cropPhoto(toCameraImgUri,false,id);
    }


    /**
     * Resolves a gallery URI to a file path: with no cursor the URI's own path is kept only if it
     * ends in .jpg or .png, otherwise the DATA column of the first row is read; a null URI, other
     * extension, empty cursor or missing column gives an empty string.
     */
    public static String getAblumPicPath(Intent data, Activity activity) {
        Uri uri = data.getData();
        String path = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        if (uri != null) {
            Cursor cursor = activity.getContentResolver().query(uri,
                    null, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
                if (!StringUtils.isEmpty(path)) {
                    if (path.endsWith(".jpg") || path.endsWith(".png")) {
                        return path;
                    } else {
                        return "";
                    }
                }
                return "";
            } else {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
                // Closed whether or not a row or column was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Luban compresses and calls back with the output file in Third_PATH, with ignoreBy(200)
     * setting 200 KB as the size below which it skips compression; position is the slot from
     * imageClick and picks which view and Base64 field take the result.
     */
    private void compressWithLs(File file,int position,final String fileName) {
        Luban.with(this)
                .load(file)
                .ignoreBy(200)
                .setTargetDir(CreateFile.Third_PATH)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // A position outside 1 to 4 shows nothing and stores nothing.
                        if (position==1){
                            Glide.with(mContext).load(file.getAbsolutePath()).fitCenter().into(img_shop);
                            mainBaseImg = FileUtils.fileToBase64(file.getAbsoluteFile());
                        }else if (position==2){
                            Glide.with(mContext).load(file.getAbsolutePath()).fitCenter().into(img_yingye);
                            linceBaseImg = FileUtils.fileToBase64(file.getAbsoluteFile());
                        }else if (position==3){
                            Glide.with(mContext).load(file.getAbsolutePath()).fitCenter().into(img_front);
                            frontBaseImg = FileUtils.fileToBase64(file.getAbsoluteFile());
                        }else if (position==4){
                            Glide.with(mContext).load(file.getAbsolutePath()).fitCenter().into(img_backend);
                            bakBaseImg = FileUtils.fileToBase64(file.getAbsoluteFile());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the slot keeps its earlier image and Base64 value.
                        AppToast.show(mContext, "图片处理失败,请重试");
                    }
                }).launch();
    }
}
