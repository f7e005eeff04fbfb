/*
 * Shows the stored profile (mobile, gender, nickname, photo, QQ) and sends taps to edit screens,
 * the address list, logout, or an avatar picker. There are two avatar paths. The gallery path
 * picks an image (request 4), crops it with the bitmap returned inline (request 5), and reads it
 * from the extras. The camera path creates a temp file, shoots into its URI (request 2), crops
 * back into that same URI (request 3), and decodes it from there. Both paths end in cacheIcon,
 * which saves the image under the icon folder, records its path in Constants and uploads it.
 * tempUri and tempFile carry state from launching the camera to handling its result.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletor.dialog.MessageDialog;
import com.garletor.iconload.utils.BitmapCompressor;
import com.garletor.iconload.utils.Constants;
import com.garletor.iconload.utils.ImageConverter;
import com.garletor.iconload.utils.ImageFiles;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PersonalInfoActivity extends BaseFragmentActivity implements View.OnClickListener{
	private static final String TAG="PersonalInfoActivity";
	private static final String AVATAR_FILE_NAME = "usericon.png";//头像文件名
	
	private TextView mobileView;//手机号码
	private TextView sexView;//性别
	private TextView nichengView;//昵称
	private TextView qqView;	 //qq
	ImageView headImage;
	
	/** 图片地址 临时*/
	private Uri tempUri;
	/**
	 * Set by createTempFile. deleteTempFile removes it and clears tempUri only when the file
	 * exists.
	 */
	private File tempFile;
	private TextView openPhotosView, openCameraView, hideMenuView;
	/**
	 * Rebuilt on every getIconPath call, so it only ever holds the last path built.
	 */
	private StringBuffer pathBuffer;//为图标生成对应路径
	
	
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// getIconPath reads Constants.getIconDir, so init has to run before any avatar work builds
		// a path.
		Constants.init(this.getApplicationContext());
		initViews();// 各种控件的初始化
		initListeners();//给各种点击事件注册监听器
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume, so the labels show whatever is stored now, for example after
		// coming back from an edit screen.
		String mobile = InfoPrefs.getString(this, "mobile", "");
		String gender = InfoPrefs.getString(this,"gender", "");
		String nicheng=InfoPrefs.getString(this, "nicheng", "");
		String photo = InfoPrefs.getString(this, "photo", "");
		String qq=InfoPrefs.getString(PersonalInfoActivity.this, "qq", "");
		mobileView.setText(mobile);
		// "1" shows male and "2" shows female. Any other value, including empty, leaves the label
		// as it was.
		if (gender != null && gender.equals("1")) {
			sexView.setText("男");
		}else if(gender != null && gender.equals("2")){
			sexView.setText("女");
		}
		if (!TextUtils.isEmpty(nicheng)) {
			nichengView.setText(nicheng);
		}
		if (!TextUtils.isEmpty(photo)) {
			// The photo is loaded at the pixel size of the personal_picture dimension.
			final int userHeadImageSize = this.getResources().getDimensionPixelSize(
					R.dimen.personal_picture);
			AppUtils.loadImage(userHeadImageSize, headImage, photo);
		}
		if(!TextUtils.isEmpty(qq)){
			qqView.setText(qq);
		}else{
			qqView.setText("请设置QQ号码");
		}
	}
	
	
	/**
	 * 初始化组件控件
	 */
	private void initViews() {
		mobileView = (TextView) findViewById(R.id.tv_mobile);//手机号码
		sexView = (TextView) findViewById(R.id.tv_sex);//性别
		nichengView = (TextView) findViewById(R.id.tv_nicheng);
		qqView=(TextView) findViewById(R.id.tv_qq_number);
		headImage = (ImageView) findViewById(R.id.head);
		TextView textView=(TextView) findViewById(R.id.title_name);
		textView.setText("个人中心");
	}

	/**
	 * 注册监听器
	 */
	private void initListeners() {
		findViewById(R.id.personal_address).setOnClickListener(this);
		findViewById(R.id.personal_image).setOnClickListener(this);
		findViewById(R.id.personal_sex).setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.personal_nicheng).setOnClickListener(this);
		findViewById(R.id.personal_sex).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		findViewById(R.id.qq_number).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back://返回，关闭当前界面
			this.finish();
			break;
		case R.id.personal_image://图片设置
			showAvatarPopup();
			break;
		case R.id.personal_mobile://旧手机验证界面
			Intent intent=new Intent(this,OldMobileActivity.class);
			intent.putExtra("flag", "changeMobile"); 	
			intent.putExtra("mobile", mobileView.getText().toString().trim());
			startActivity(intent);
			break;
		case R.id.personal_sex://设置性别
			Intent intent3=new Intent(this,EditInfoActivity.class);
			intent3.putExtra("flag", "sex");
			intent3.putExtra("gender", sexView.getText().toString());
			startActivity(intent3);
			break;
		case R.id.personal_nicheng://设置昵称
			Intent intent2=new Intent(this,EditInfoActivity.class);
			intent2.putExtra("flag", "nicheng");
			// The current nickname is passed only when the label is non-empty, so a first-time
			// edit gets no hasNicheng extra.
			if (!TextUtils.isEmpty(nichengView.getText().toString().trim())) {
				intent2.putExtra("hasNicheng", nichengView.getText().toString().trim());
			}
			startActivity(intent2);
			break;
		case R.id.qq_number://设置qq
			Intent qqIntent=new Intent(PersonalInfoActivity.this,EditInfoActivity.class);
			qqIntent.putExtra("flag", "qq");
			if(!TextUtils.isEmpty(qqView.getText().toString().trim())){
				qqIntent.putExtra("qq", qqView.getText().toString().trim());
			}
			startActivity(qqIntent);
			break;
		case R.id.personal_address:
			startActivity(new Intent(PersonalInfoActivity.this, AddressListActivity.class));
			break;
		case R.id.exit://退出
			showLogoutDialog();
			break;
		}
	}
	
	/**
	 * 退出登录
	 */
	private void showLogoutDialog() {
		// The confirm dialog appears only when a token "t" is stored. Otherwise the user is told
		// they are not logged in.
		String token = InfoPrefs.getString(this, "t", "");
		if (!TextUtils.isEmpty(token)) {
			MessageDialog messageDialog=new MessageDialog(PersonalInfoActivity.this);
			messageDialog.setTitle("退出登录");
			messageDialog.setMessage("确认退出登录吗?");
			messageDialog.setPositiveText("退出");
			messageDialog.setPositiveListener(new PersonalInfoLogoutListener(PersonalInfoActivity.this));
			messageDialog.showDialog();
		} else {
			AppUtils.showToast(this.getApplicationContext(), "您还未登录", false);
		}
	}
	
	/**
	 * 弹出框获取头像
	 */
	public void showAvatarPopup() {
		// Each of the four listeners gets this activity and the popup so it can close it. The
		// popup is full width, as tall as its content, and anchored to the bottom of the window.
		final PopupWindow pw = new PopupWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_layout, null);
		openPhotosView = (TextView) view.findViewById(R.id.df_myself_personalInfo_openPhtots);
		openCameraView = (TextView) view.findViewById(R.id.df_myself_personalInfo_openCamera);
		hideMenuView = (TextView) view.findViewById(R.id.df_myself_personalInfo_hideMenu);
		//相册
		openPhotosView.setOnClickListener(new PersonalInfoPopupFirstListener(PersonalInfoActivity.this,pw));
		//相机
		openCameraView.setOnClickListener(new PersonalInfoPopupSecondListener(PersonalInfoActivity.this,pw));
		//取消
		hideMenuView.setOnClickListener(new PersonalInfoPopupDismissListener(PersonalInfoActivity.this,pw));
		//背景
		view.findViewById(R.id.null_layout).setOnClickListener(new PersonalInfoPopupCancelListener(PersonalInfoActivity.this,pw));
		pw.setContentView(view);
		pw.setWidth(LayoutParams.MATCH_PARENT);  
		pw.setHeight(LayoutParams.WRAP_CONTENT);  
		pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/** 打开相册*/
	protected void openGallery() {
		try {
			log("打开相册选择照片");
			// Picks from external images. Its result arrives as request 4, which leads to
			// cropImageReturnData. Any exception from launching the picker is printed and the tap
			// does nothing.
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			startActivityForResult(intent1, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 调用手机相机进行拍摄*/
	protected void openCamera() {
		log("打开照相机拍照");
		// A null file means creation failed, so the camera is never launched and tempUri keeps its
		// previous value.
		File file = createTempFile();
		if (file == null) {
			return;
		}
		// The camera writes the full image into this URI. Request 2 then crops that same URI.
		tempUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		startActivityForResult(intent, 2);
	}
	
	/** 创建临时图片*/
	private File createTempFile() {
		//SD卡的根目录
		tempFile = new File(Environment.getExternalStorageDirectory(), getIconPath(ImageFiles.generateName()));
		//创建临时图片文件
		try {
			// The path is the external storage root plus IconLoadDemo/<icon dir>/<generated name>,
			// and getIconPath has already created the folder. The file is returned even if
			// createNewFile reports it already existed.
			tempFile.createNewFile();
			log("userIconPathTemp 创建成功");
			return tempFile;
		}catch (IOException e) {
			log("头像文件创建失败 " + e.toString());
		}
		return null;
	}

	/**
	 * Deletes the temp file and clears tempUri, but only when the file exists.
	 */
	final void deleteTempFile() {
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
			log("userIconPathTemp 删除成功");
			tempUri = null;
		} else {
			log("userIconPathTemp 不存在");
		}
	}
	
	/** 
	 * 用于裁剪图片
	 */
	private void cropImage(Uri uri, int code) {
		log("裁剪图片");
		// The output goes to the same URI as the input, so the crop overwrites the camera file.
		// Case 3 then reads the result back from tempUri. The crop is square at 300x300 and saved
		// as PNG, with no bitmap returned in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		//设置裁剪
		intent.putExtra("crop", "true");
		//裁剪宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//裁剪后输出图片的尺寸大小
		 intent.putExtra("outputX", 300);
		 intent.putExtra("outputY", 300);
		//是否按照目标比例缩放
		intent.putExtra("scale", true);
		//是否将数据保留在Bitmap返回
		intent.putExtra("return-data", false);
		//裁剪后的图片保存在临时文件中, 输出到文件时要裁剪的图片URI
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		//设置输出图片的格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		//取消人脸识别
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, code);
	}
	

	private void cropImageReturnData(Uri uri) {
		log("裁剪图片2");
		// No output URI is set and return-data is true, so the cropped 300x300 bitmap comes back
		// in the result extras under "data". setImageFromIntent reads it when request 5 arrives.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		//设置裁剪
		intent.putExtra("crop", "true");
		//裁剪宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//裁剪后输出图片的尺寸大小
		 intent.putExtra("outputX", 300);
		 intent.putExtra("outputY", 300);
		//是否将数据保留在Bitmap返回
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("返回结果");
		log("data = " + data);
		// The case is chosen by requestCode alone. Camera results depend on tempUri being set, and
		// gallery results on data being non-null.
		switch (requestCode) {
		case 1:
			log("1 图片来自相册选择");
			if (tempUri != null) {
				setImageFromUri(tempUri);
			}
			break;
		case 2:
			log("2 图片来自相机拍照");
			if (tempUri != null) {
				cropImage(tempUri, 3);
			}
			break;
		case 3:
			log("3 取得裁剪后的图片");
			if (tempUri != null) {
				setImageFromUri(tempUri);
			}
			break;
		case 4:
			log("4 从相册选择的图片");
			if (data != null) {
				cropImageReturnData(data.getData());
			}
			break;
		case 5:
			log("5 从相册选择的图片");
			if (data != null) {
				setImageFromIntent(data);
			}
			break;
		}
		// The superclass is called after the switch, so it still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 根据Uri设置图片
	 */
	private void setImageFromUri(Uri uri) {
		if (uri != null) {
			log("设置图片到View");
			// If decoding fails, a retry toast is shown. A decoded bitmap of size 0 is silently
			// ignored.
			Bitmap bitmap = decodeUri(uri);
			if (bitmap != null) {
				final int bitmapsize = ImageFiles.getBitmapSize(bitmap);
				log("bitmapsize = " + bitmapsize);
				if (bitmapsize != 0) {
					headImage.setImageBitmap(bitmap);
					//存入本地
					cacheIcon(headImage.getDrawable());
				}
			} else {
				AppUtils.showToast(getApplicationContext(), "头像保存失败，请重试", false);
			}
		}
	}
	
	/**
	 * 上传图片到服务器
	 */
	private void uploadPhoto(String fileName) {
		//参数设置
		log("开始上传");
		// fileName is relative to the external storage root, matching what getIconPath returns.
		// The user id "u" (default 0) and token "t" from InfoPrefs go in the query string, and the
		// file is sent as the multipart part photoFile.
		HttpUtils httpRequester=new HttpUtils();
		RequestParams requestParams=new RequestParams();
		File file=new File(Environment.getExternalStorageDirectory(),fileName);
		requestParams.addBodyParameter("photoFile", file);
		String token=InfoPrefs.getString(PersonalInfoActivity.this, "t", "");
		int u=InfoPrefs.getInt(PersonalInfoActivity.this, "u", 0);
		String url="http://api.example:8080/appserver/user/photo?u="+u+"&t="+token;
		httpRequester.send(HttpMethod.POST,url,requestParams, new PersonalPhotoUploadCallback(PersonalInfoActivity.this));
	}
	
	/**
	 * 设置图片到View
	 */
	private void setImageFromIntent(Intent data) {
		log("设置图片到View");
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap bitmap;
			try {
				// The inline "data" bitmap is compressed before display. Any exception here,
				// including a missing bitmap, is printed and leaves the avatar unchanged.
				bitmap = BitmapCompressor.compressToSizeLimit((Bitmap) bundle.getParcelable("data"));
				if (bitmap != null) {
					//这是图片，位图大小
					final int bitmapsize = ImageFiles.getBitmapSize(bitmap);
					log("bitmapsize = " + bitmapsize);
					if (bitmapsize != 0) {
						headImage.setImageBitmap(bitmap);
						//存入本地
						cacheIcon(headImage.getDrawable());
					}
				} else {
					AppUtils.showToast(getApplicationContext(), "头像保存失败，请重试", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 解码 Uri 
	 * @param uri	图片uri
	 * @return  bitmap
	 */
	private Bitmap decodeUri(Uri uri) {
		// Reads the whole stream into memory and then decodes it. It returns null when the file is
		// missing, reading fails or the bytes are not an image. The stream is closed in finally on
		// every path.
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			log("is=" + uri);
			is = getContentResolver().openInputStream(uri);
			log("is=" + is);
			byte[] bytes = readStream(is);
			log("bytes=" + bytes);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			log("解析Bitmap图片成功 bitmap=" + bitmap + " bytes = " + bytes);
		} catch (FileNotFoundException e) {
			log("找不到文件 " + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	/**
	 * 读取输入流中的数据并返回字节数组
	 * @param is
	 * @return 字节数组
	 * @throws IOException
	 */
	public static byte[] readStream(InputStream is) throws IOException {
		// Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte file
		// typically arrives as 1024, 1024 and 452 bytes. The input stream is left open for the
		// caller to close.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff=new byte[1024];
		int len=0;
		while((len=is.read(buff))!=-1) {
		    out.write(buff,0,len);
		}
		out.close();
		return out.toByteArray();
	}
	
	//图标缓存
	private void cacheIcon(Drawable drawable) {
		log("缓存图标");
		if (drawable != null) {
			// The file name is always the same, so each new avatar overwrites the last. The same
			// relative path is recorded in Constants and passed to uploadPhoto.
			String filePath = getIconPath(AVATAR_FILE_NAME);
			ImageFiles.saveImage(ImageConverter.getInstance().drawableToStream(drawable), filePath);//存储本地
			Constants.setIconPath(filePath);
			uploadPhoto(filePath);
		}
	}
	
	/** 生成图标保存路径 */
	private String getIconPath(String fileName) {
		// For example, usericon.png gives "IconLoadDemo/<icon dir>/usericon.png". The folder is
		// created before the file name is appended, so only directories are made here. The path is
		// relative, and callers resolve it against the external storage root.
		pathBuffer = new StringBuffer();
		pathBuffer.append("IconLoadDemo");
		pathBuffer.append(File.separator);
		pathBuffer.append(Constants.getIconDir());
		File folder = new File(Environment.getExternalStorageDirectory(),pathBuffer.toString());
		if (!folder.exists()) {
			folder.mkdirs();
		}
		pathBuffer.append(File.separator);
		pathBuffer.append(fileName);

		return pathBuffer.toString();
	}
	
	//Log显示
	private void log(String msg) {
		// Every message goes to the info log under this class's tag.
		Log.i(TAG, msg);
	}
}
