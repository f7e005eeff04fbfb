package com.pelrimex.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.pelrimex.common.env.AppEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具类。
 */
public class BitmapUtils {

	/**
	 * 默认倒影比率。
	 */
	private static final float REFLECTION_RATIO = 0.2f;
	
	/**
	 * 默认倒影间隙。
	 */
	private static final int REFLECTION_GAP = 4;
	
	private BitmapUtils(){
		
	}
	
	/**
	 * 给一个Drawable对象添加倒影。然后返回处理后的新对象。原对象引用的位图资源被处理后会从内存中回收。
	 * 若原对象没有位图，则原样返回。
	 * @param drawable 源图片。
	 * @return 处理后的抽象图片。
	 */
	public static BitmapDrawable addReflection(BitmapDrawable drawable){
		if(drawable == null){
			return null;
		}
		Bitmap orj = drawable.getBitmap();
		// A drawable that has no bitmap is returned as it is, not wrapped in a new object.
		if(orj == null){
			return drawable;
		}
		Bitmap reflBitmap = createReflection(orj);
		// The source bitmap is recycled after it has been composited, so any other holder of the
		// original drawable must not draw it again.
		orj.recycle();
		return (new BitmapDrawable(reflBitmap));
	}
	
	/**
	 * 创建某个位图对象的倒影位图。
	 * @param orj 图片。
	 * @return 原图和其倒影进行过合成。
	 */
	public static Bitmap createReflection(Bitmap orj){
		if(orj == null){
			return null;
		}
		int bw = orj.getWidth();
		int bh = orj.getHeight();
		
		/*
		 * 截取原位图底部并垂直翻转：
         * 宽度和原位图一样，
         * 高度是原位图的ratio比；
		 */
		Matrix matrix = new Matrix();   
		matrix.preScale(1, -1);   
		// Takes the bottom 20% of the source rows and flips them vertically. For a 100x200 source
		// this is rows 160 to 199, giving a 100x40 strip that is upside down.
		Bitmap reflectionImage = Bitmap.createBitmap(orj, 0, (int)(bh*(1-REFLECTION_RATIO)), 
				bw, (int)(bh*(REFLECTION_RATIO)), matrix, false);   
		
		/*
		 * 创建一个空位图，
		 * 宽度和原位图一样，
		 * 高度是原位图的*(1+ratio)比再加上间隙；
		 */
		Bitmap bitmapWithReflection = Bitmap.createBitmap(bw, 
				(int)(bh*(1+REFLECTION_RATIO)+REFLECTION_GAP), Bitmap.Config.ARGB_8888);
		
		/*
		 * 将原位图绘制到上方，
		 * 将倒影位图隔开间隙绘制到下方；
		 */
		Canvas canvas = new Canvas(bitmapWithReflection);   
		canvas.drawColor(0x00000000);
		canvas.drawBitmap(orj, 0, 0, null);
		canvas.drawBitmap(reflectionImage, 0, bh+REFLECTION_GAP, null);    
		
		/*
		 * 准备下面矩形区域填充渐变画笔
		 * 渐变画笔开始颜色:白色，半透明
		 * 渐变画笔结束颜色:白色，接近透明
		 * 
		 * 沿y轴进行渐变。
		 */
		Paint paint = new Paint();   
		// The gradient runs from the top of the source height to past the canvas bottom. Alpha
		// fades from 0xb0 to 0x25 across the reflection, and CLAMP holds the end colours outside
		// that span.
		LinearGradient shader = new LinearGradient(0, orj.getHeight(), 0,
				bitmapWithReflection.getHeight() + REFLECTION_GAP, 0xb0ffffff,  0x25ffffff, Shader.TileMode.CLAMP);
		paint.setShader(shader);   
		// Set the Transfer mode to be porter duff and destin in   
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));   
		// Draw a rectangle using the paint with our linear gradient   
		paint.setAntiAlias(true);   
		canvas.drawRect(0, (orj.getHeight()+REFLECTION_GAP), bw, 
				bitmapWithReflection.getHeight(), paint);   

		// The flipped strip is only needed while drawing, so it is released here. The caller still
		// owns the returned composite bitmap.
		reflectionImage.recycle();
		return bitmapWithReflection;
	}   
	
	
	/**
	 * 通过给定资源id加载图片，
	 * 并且将图片缩放到给定的宽度和高度。
	 * 
	 * @param actx 不能为null（虽然理论上不会为空）。
	 * @param rid 图片资源id，不能为0或-1。
	 * @param destWidth 图片缩放后的宽度。
	 * @param destHeight 图片缩放后的高度。
	 * @return 缩放后的BitmapDrawable对象。加载失败则返回null。
	 */
	public static Drawable loadScaledResource(Context actx, int rid, int destWidth, int destHeight){
		//1.base exception
		if(rid == 0 || rid == -1 
				|| actx == null){
			return null;
		}
		//2. try to load image file
		InputStream istr = null;
		try {
			ContentResolver resolver = actx.getContentResolver();
			if(resolver == null){
				return null;
			}
			Resources res = actx.getResources();
			// 得到该图片的字节流。
			Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ res.getResourcePackageName(rid) + '/'
							+ res.getResourceTypeName(rid) + '/'
							+ res.getResourceEntryName(rid) );
			istr = resolver.openInputStream(uri);
		} catch (Exception e) {
			return null;
		}
		// If no stream was opened, decodeScaled still runs. It fails inside its own try block and
		// returns null.
		try {
			return decodeScaled(actx, istr, destWidth, destHeight);
		} finally {
			closeQuietly(istr);
		}
	}
	
	/**
	 * 通过给定资源id加载图片，
	 * 并且对图片进行压缩采样，使得图片不超过给定的宽度和高度。本方法会考虑加载图片的性能。
	 * 
	 * @param actx 不能为Null。
	 * @param rid 图片资源id，不能为0或-1。
	 * @param destWidth 图片缩放后的宽度。
	 * @param destHeight 图片缩放后的高度。
	 * @return 缩放后的BitmapDrawable对象。加载失败则返回null。
	 */
	public static Drawable loadSampledResource(Context actx, int rid, int destWidth, int destHeight){
		//1.base exception
		if(rid == 0 || rid == -1 
				|| actx == null){
			return null;
		}
		//2. try to load image file
		InputStream istr = null;
		try {
			ContentResolver resolver = actx.getContentResolver();
			if(resolver == null){
				return null;
			}
			Resources res = actx.getResources();
			// 得到该图片的字节流。
			Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ res.getResourcePackageName(rid) + '/'
							+ res.getResourceTypeName(rid) + '/'
							+ res.getResourceEntryName(rid) );
			istr = resolver.openInputStream(uri);
		} catch (Exception e) {
			return null;
		}
		try {
			return decodeSampled(actx, istr, destWidth, destHeight);
		} finally {
			closeQuietly(istr);
		}
	}
	
	
	/**
	 * 通过给定路径加载图片，
	 * 并且对图片进行压缩采样，使得图片不超过给定的宽度和高度。本方法会考虑加载图片的性能。
	 * 
	 * @param actx 为null时返回null。
	 * @param path String，图片路径，以“/”开头时从文件加载，否则通过StreamUtils打开。
	 * @param destWidth 图片缩放后的宽度。
	 * @param destHeight 图片缩放后的高度。
	 * @return 缩放后的BitmapDrawable对象。加载失败则返回null。
	 */
	public static Drawable loadFromPathOrAsset(Context actx, String path, int destWidth, int destHeight){
		//1.base exception
		if(path == null || path.trim().length() == 0){
			return null;
		}
		if(actx == null){
			return null;
		}
		//2. try to load image file
		InputStream istr = null;
		try {
			// Paths that are absolute go to the file system, and all other paths go to
			// StreamUtils.
			if(path.startsWith("/")){
				//从文件系统加载
				istr = new FileInputStream(path);
			}else{
				istr = StreamUtils.openStream(path);
			}
		} catch (Exception e) {
			return null;
		}
		try {
			return decodeSampled(actx, istr, destWidth, destHeight);
		} finally {
			closeQuietly(istr);
		}
	}
	

	/**
	 * 图片读取，对图像进行压缩。
	 * 
	 * @param actx 不能为空。
	 * @param istr 图片输入流。
	 * @param reqWidth 准备放置的区域的宽度。
	 * @param reqHeight 准备放置的区域的高度。
	 * @return 压缩后的图片
	 */
	public static Drawable decodeSampled(Context actx, InputStream istr, 
			int reqWidth, int reqHeight){
		//1.计算压缩选项
		BitmapFactory.Options options;
		int outWidth;
		int outHeight;
		byte[] data;
		try {
			// 只是decode图片的基本信息,メモリ
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds only outWidth and outHeight are filled in; no pixel memory
			// is allocated by this call.
			data = readAll(istr);
			BitmapFactory.decodeByteArray(data, 0, data.length, options);

			outWidth = options.outWidth;
			outHeight = options.outHeight;
		} catch (Exception e1) {
			Log.e("PelrimexAndroidCommon", 
					"IOException caught while opening stream", e1);
			return null;
		}
		// 计算压缩选项
		int inSampleSize = 1;
		// Doubles the sample size until both decoded dimensions fit the target, e.g. 1000x600 into
		// 300x300 gives 1, 2, then 4 (250x150). A target of 0 or less never fits, so the loop only
		// ends when the int overflows.
		while (outWidth / inSampleSize > reqWidth
				|| outHeight / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		
		//2.解码（携带压缩信息）
		Drawable result = null;
		try {
			// Decodes again from the bytes read in the bounds pass, now with the sample size applied.
			Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if(temp==null){//加载失败
				return null;
			}
			result = new BitmapDrawable(temp);
		} catch (Exception e) {
			//解码失败
			result = null;
		}
		return result;
	}
	

	/**
	 * 读取图片并缩放到给定的宽度和高度。
	 * @return 缩放后的图片，失败则返回null。
	 */
	public static Drawable decodeScaled(Context actx, InputStream istr, 
			int destWidth, int destHeight){
		try {
			// If decoding returns null, the next line throws. The catch block below logs this case
			// and returns null.
			Bitmap bitmap = BitmapFactory.decodeStream(istr);
			
			// 载入原始位图，获得原始宽度和高度：Load original bitmap
			int w = bitmap.getWidth();  
			int h = bitmap.getHeight();  
			// 创建要转换的矩阵，储存转换的条件和参数：
			Matrix matrix = new Matrix();  
			// 定义缩放的尺寸
			float scaleWidth = (float)destWidth / (float)w;
			float scaleHeight = (float)destHeight / (float)h;
			matrix.postScale(scaleWidth, scaleHeight);  
			// 创建新位图
			Bitmap resizedBmp = Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);
			//按屏幕像素密度调整density值
			resizedBmp.setDensity((int)(resizedBmp.getDensity()/AppEnvironment.fontScale));
			
			return new BitmapDrawable(resizedBmp);
		} catch (Exception e) {
			Log.e("PelrimexAndroidCommon", "缩放图片时出现错误！", e);
			return null;
		}
	}
	
	private static byte[] readAll(InputStream istr) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = istr.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
	
	private static void closeQuietly(InputStream istr) {
		if (istr == null) {
			return;
		}
		try {
			istr.close();
		} catch (IOException e) {
			// ignored
		}
	}
	
}
