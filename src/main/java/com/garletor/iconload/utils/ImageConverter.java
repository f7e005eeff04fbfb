/*
 * Converts images between byte arrays, streams, Bitmaps and Drawables, entirely in memory through
 * ByteArray streams. The higher-level conversions chain the simpler ones. A Drawable is first
 * rendered into a Bitmap and then compressed as JPEG or PNG. Bytes or streams are decoded by
 * BitmapFactory and wrapped in a BitmapDrawable. Methods taking a Drawable, stream or byte array
 * return null for null input, while the Bitmap-level methods expect a non-null argument; the
 * converter keeps no state between calls.
 */
package com.garletor.iconload.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageConverter {

	/**
	 * Created when the class loads; getInstance returns it and creates a new one only if the field
	 * is null.
	 */
	private static ImageConverter instance = new ImageConverter();
	public static ImageConverter getInstance(){
		if(instance == null){
			instance = new ImageConverter();
		}
		return instance;
	}
	
	public InputStream bytesToStream(byte[] bytes){
		return new ByteArrayInputStream(bytes);
	}
	
	/**
	 * Reads the whole stream, as the bytes it holds; returns null on a read error.
	 */
	public byte[] streamToBytes(InputStream is){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until read returns -1; only count bytes of each chunk are
		// written, so a short final read of 300 bytes adds exactly 300.
		byte[] readByte = new byte[1024];
		int count;
		try{
			while((count = is.read(readByte, 0, 1024)) != -1){
				out.write(readByte, 0, count);
			}
			return out.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public InputStream bitmapToJpegStream(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparent areas
		// are not kept.
		bm.compress(CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
	public InputStream bitmapToPngStream(Bitmap bm , int rate){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// rate is passed as the quality, which PNG ignores since it is lossless.
		bm.compress(CompressFormat.PNG, rate, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
	public Bitmap streamToBitmap(InputStream is){
		if(is == null){
			return null;
		}
		return BitmapFactory.decodeStream(is);
	}
	
	public InputStream drawableToStream(Drawable d){
		if(d == null){ 
			return null;
		}
		// Drawables go through JPEG here, while drawableToBytes produces PNG.
		return bitmapToJpegStream(drawableToBitmap(d));
	}
	
	public Drawable streamToDrawable(InputStream is){
		if(is == null){
			return null;
		}
		return bitmapToDrawable(streamToBitmap(is));
	}
	
	public byte[] drawableToBytes(Drawable d){
		if(d == null){
			return null;
		}
		return bitmapToBytes(drawableToBitmap(d));
	}
	
	public Drawable bytesToDrawable(byte[] bytes){
		if(bytes == null){
			return null;					
		}
		return bitmapToDrawable(bytesToBitmap(bytes));
	}
	
	public byte[] bitmapToBytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	public Bitmap bytesToBitmap(byte[] bytes){
		// An empty array yields null without calling the decoder; decodeByteArray itself returns
		// null when the bytes are not a decodable image.
		if(bytes.length != 0){
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}
	
	public Bitmap drawableToBitmap(Drawable d){
		// The size comes from the intrinsic dimensions. A non-opaque drawable gets ARGB_8888 to
		// keep its alpha, and an opaque one gets the two-byte RGB_565. A drawable with no
		// intrinsic size reports -1, which createBitmap rejects.
		Bitmap bm = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), 
				d.getOpacity() != PixelFormat.OPAQUE? Config.ARGB_8888 : Config.RGB_565);
		Canvas cans = new Canvas(bm);
		// Bounds are set before drawing so the drawable fills the whole bitmap rather than drawing
		// into whatever bounds it had.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(cans);
		return bm;
	}
	
	public Drawable bitmapToDrawable(Bitmap bm){
		return new BitmapDrawable(bm);
	}
	
}
