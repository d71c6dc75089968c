/*
 * Edits the signed-in user's profile. getData() fetches the profile with UserInfoRequest, and
 * getInfoSuccess() copies it into six string fields and the views. Tapping a row opens a
 * UserInfoFragment under a Chinese tag, and Success(tag, result) uses the same tag to update the
 * matching field and label. A new head image goes from camera or album, through the system crop,
 * to postToServer(), and PostHeadSuccess() stores the returned URL. Save sends all six fields
 * through changeInfo(); on success, ChangeInfoSuccess() broadcasts the new name and head image and
 * closes the screen.
 */
package peldedex.youda.com.peldedex.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Fragment.UserInfoFragment;
import peldedex.youda.com.peldedex.Listener.ChangeInfoListener;
import peldedex.youda.com.peldedex.Listener.EditinfoListener;
import peldedex.youda.com.peldedex.Listener.PostHeadListener;
import peldedex.youda.com.peldedex.Listener.UserInfoListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.ChangeInfoRequest;
import peldedex.youda.com.peldedex.Request.UserInfoRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class UserInfoActivity extends BaseActivity implements EditinfoListener, PostHeadListener,UserInfoListener,ChangeInfoListener {
    LinearLayout onbackinfo;
    TextView tvusername,tvusersex,tvuserage,tvuseraddress,tvuserphone,saveInfo;
    RelativeLayout userhead, username,usersex,userage,useraddress,userphone;
    /**
     * The request codes 10, 20 and 30 tell the three result sources apart in onActivityResult(),
     * so they must stay distinct.
     */
    int camera = 10;
    int photos = 20;
    int cropPhoto = 30;
    /**
     * openCamera() and onActivityResult() both build the capture path from this name under
     * external storage, so the two paths match.
     */
    String image_name = "head.png";
    ImageView imghead;
    String camerapath;

    /**
     * These values are the ones Save sends; any that were neither loaded nor edited go out as
     * empty strings.
     */
    String headimg="",name="",sex="",birth="",address="",phone="";
    String Mac,Token;
    ChangeInfoRequest request;
    UserInfoRequest userInfoRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfoview);
        // The profile request starts before the views are looked up. getInfoSuccess() writes to
        // those views, so its callback must not run before initViews().
        getData();
        initViews();
        setClicklistener();
    }

    public void getData(){
        Mac= OverAllTool.getLocalMacAddress(this);
        // Falls back to "" when no user token is stored.
        Token=(String)SPTool.get(this,SPTool.UserToken,"");
        request=new ChangeInfoRequest();
        userInfoRequest=new UserInfoRequest();
        // This activity is the listener, so the reply arrives in getInfoSuccess() or
        // getInfoFailed().
        userInfoRequest.getUserInfo(Mac,Token,this);
    }

    public void initViews() {
        onbackinfo=(LinearLayout)findViewById(R.id.onbackinfo);
        saveInfo=(TextView)findViewById(R.id.saveuserinfo);
        userhead = (RelativeLayout) findViewById(R.id.posthead);
        username = (RelativeLayout) findViewById(R.id.username);
        usersex=(RelativeLayout)findViewById(R.id.usersex);
        userage=(RelativeLayout)findViewById(R.id.userage);
        useraddress=(RelativeLayout)findViewById(R.id.useraddress);
        userphone=(RelativeLayout)findViewById(R.id.userphone);

        tvusername = (TextView) findViewById(R.id.tvusername);
        tvusersex=(TextView)findViewById(R.id.tvusersex);
        tvuserage=(TextView)findViewById(R.id.tvuserage);
        tvuseraddress=(TextView)findViewById(R.id.tvuseraddress);
        tvuserphone=(TextView)findViewById(R.id.tvuserphone);
        imghead = (ImageView) findViewById(R.id.userhead);

    }

    public void setClicklistener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.onbackinfo:
                        onBackPressed();
                        break;
                    // Sends the current field values, not the text in the labels; the reply goes
                    // to ChangeInfoSuccess() or ChangeInfoFailed().
                    case R.id.saveuserinfo:request.changeInfo(Mac,Token,name,birth,address,headimg,sex,phone,UserInfoActivity.this);
                        break;
                    case R.id.posthead:
                        //调用Dialog
                        String[] items = {"拍照", "相册"};
                        // The item index reaches the listener as "which": 0 is the first item
                        // (camera) and 1 is the second (album).
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
                        builder.setTitle("上传头像");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        //调用相机
                                        openCamera();
                                        break;
                                    case 1:
                                        //调用相册
                                       openAlbum();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        break;
                    case R.id.username:
                        // The tag given to show() is the same string Success() matches, so each
                        // row's tag and Success()'s checks must stay identical.
                        UserInfoFragment nameDialog=new UserInfoFragment();
                        nameDialog.setCancelable(false);
                        nameDialog.show(getSupportFragmentManager(),"用户名");
                        break;
                    case R.id.usersex:
                        UserInfoFragment sexDialog=new UserInfoFragment();
                        sexDialog.setCancelable(false);
                        sexDialog.show(getSupportFragmentManager(),"性别");
                        break;
                    case R.id.userage:
                        UserInfoFragment birthDialog=new UserInfoFragment();
                        birthDialog.setCancelable(false);
                        birthDialog.show(getSupportFragmentManager(),"生日");
                        break;
                    case R.id.useraddress:
                        UserInfoFragment addressDialog=new UserInfoFragment();
                        addressDialog.setCancelable(false);
                        addressDialog.show(getSupportFragmentManager(),"地址");
                        break;
                    case R.id.userphone:
                        UserInfoFragment phoneDialog=new UserInfoFragment();
                        phoneDialog.setCancelable(false);
                        phoneDialog.show(getSupportFragmentManager(),"电话");
                        break;

                    default:
                        break;
                }
            }
        };
        onbackinfo.setOnClickListener(clickListener);
        userhead.setOnClickListener(clickListener);
        username.setOnClickListener(clickListener);
        usersex.setOnClickListener(clickListener);
        userage.setOnClickListener(clickListener);
        useraddress.setOnClickListener(clickListener);
        userphone.setOnClickListener(clickListener);
        saveInfo.setOnClickListener(clickListener);
    }

    @Override
    public void Success(String tag,String result) {
        // Each tag updates one label together with the field that Save sends; an unknown tag
        // changes nothing.
        if("用户名".equals(tag)){
            tvusername.setText(result);
            name=result;
        }else if("生日".equals(tag)){
            tvuserage.setText(result);
            birth=result;
        }else if("地址".equals(tag)){
            tvuseraddress.setText(result);
            address=result;
        }else if("电话".equals(tag)){
            tvuserphone.setText(result);
            phone=result;
        }else if("性别".equals(tag)){
            tvusersex.setText(result);
            sex=result;
        }
    }

    public void  openCamera(){
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file, so the result
        // branch reads the file and not the returned intent.
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), image_name));
        /**
         * 在启动系统相机的意图中设置 MediaStore.EXTRA_OUTPUT，对应一个Uri类型的输出路径
         * 拍照后图片会写到 EXTRA_OUTPUT 对应的路径中去
         */
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, camera);
    }

    public void openAlbum(){
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        // 开启一个带有返回值的Activity，请求码为photos
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent, photos);
    }

    //获取到图片的bitmap，上传到服务器
    public void postToServer(Bitmap bitmap){
        imghead.setImageBitmap(bitmap);//显示剪切后图片
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // For PNG the quality argument of 60 has no effect, since PNG compression is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
        byte[]bytes=bos.toByteArray();
        File file= OverAllTool.getFileFromBytes(bytes);
        // The upload reply arrives in PostHeadSuccess(), which keeps the returned URL for the next
        // save.
        request.postHeadImg(Mac,Token,file,this);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album or crop returns another result code, and then nothing happens.
        if (resultCode == RESULT_OK) {
            if (requestCode == camera) {
                   //获取照片路径
                camerapath=Environment.getExternalStorageDirectory()+"/"+image_name;
                //打开裁剪
                cropPhoto(camerapath);
            } else if (requestCode == photos) {
                // 从相册返回的数据
                Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);//从系统表中查询指定Uri对应的照片
                // A provider may answer no cursor, no row, no such column or no path: then
                // there is no file to crop and the pick is dropped.
                if (cursor == null) return;
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Example: a cursor with no rows gives hasRow false, so path becomes null and no
                // crop starts.
                String path = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;  //获取照片路径
                camerapath=path;
                cursor.close();
                if (path != null) cropPhoto(camerapath);
            } else if (requestCode == cropPhoto) {
                //获取裁剪后的bitmap
                if (data != null) {
                    // The bitmap arrives in the "data" extra because cropPhoto() asks for
                    // return-data.
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    if (bitmap != null) {
                        postToServer(bitmap);
                    }
                }
            }
        }
    }

    /**
     * 截取图片
     */
    public void cropPhoto(String filePath) {
        File file = new File(filePath);
        Uri imageUri = Uri.fromFile(file);
        OverAllTool.upDateDir(this, imageUri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX, outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        // Its result comes back under cropPhoto (30) and goes on to postToServer().
        startActivityForResult(intent, cropPhoto);
    }


    @Override
    public void PostHeadSuccess(String response) {
          try{
              JSONObject jsonObject=new JSONObject(response);
              // Result 1 stores the uploaded image URL for the next save, result 2 shows the
              // server's message, and any other value is ignored.
              if(jsonObject.optInt("result")==1){
                  headimg=jsonObject.optString("data");
              }else if(jsonObject.optInt("result")==2){
                  OverAllTool.showToast(this,jsonObject.optString("msg"));
              }
          }catch (JSONException e){
         e.printStackTrace();
          }
    }

    @Override
    public void PostHeadFailed(String errormsg) {

    }

    @Override
    public void getInfoSuccess(String response) {
        OverAllTool.showLog("TAG",response);
        try{
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1){
                // getJSONObject() throws when "data" is missing; the catch below then leaves every
                // field and label unchanged.
                JSONObject data=jsonObject.getJSONObject("data");
                name=data.optString("NickName");
                tvusername.setText(name);
                headimg=data.optString("HeadImage");
                // Shows the default head image until Glide has loaded the URL.
                Glide.with(this).load(headimg).asBitmap().placeholder(R.mipmap.headdefault).into(imghead);
                // optBoolean() gives false when "IsSexMan" is missing, so the label then reads
                // "女".
                sex= data.optBoolean("IsSexMan")?"男":"女";
                tvusersex.setText(sex);
                address=data.optString("Address");
                tvuseraddress.setText(address);
                // The birth date is shown in the label named for age.
                birth=data.optString("BirthDateTime");
                tvuserage.setText(birth);
                phone=data.optString("PhoneNum");
                tvuserphone.setText(phone);
            }

        }catch (JSONException e){
      e.printStackTrace();
        }
    }

    @Override
    public void getInfoFailed(String errormsg) {

    }

    @Override
    public void ChangeInfoSuccess(String response) {
         OverAllTool.showLog("TAG",response);
        try{
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1){
                JSONObject data=jsonObject.getJSONObject("data");
                // These locals hide the fields, so the broadcast carries the server's values and
                // the fields are left as they were.
                String name=data.optString("NickName");
                String headImg=data.optString("HeadImage");
                Intent intent=new Intent();
                // Receivers must register for this exact action string to get the new name and
                // head image.
                intent.setAction("USERINFOACTION");
                intent.putExtra("name",name);
                intent.putExtra("headImg",headImg);
                sendBroadcast(intent);
                OverAllTool.showToast(this,"资料已更新");
                // The screen closes only on result 1; any other reply leaves the user on it.
                finish();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void ChangeInfoFailed(String errormsg) {

    }

}
