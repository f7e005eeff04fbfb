/*
 * Shrinks bitmaps in encoded size and in pixel dimensions. compressToSizeLimit re-encodes as JPEG
 * at falling quality until the bytes are at most 1024 KB, then decodes them back into a Bitmap.
 * decodeScaledFile and compressAndScale first read only the image bounds, derive an integer sample
 * factor from a 720 wide or 1280 tall target, decode with it, and finish by passing the result
 * through compressToSizeLimit.
 */
package com.garletor.iconload.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    //得到压缩后限制大小的bitmap（只压缩到1M以下）
    public static Bitmap compressToSizeLimit(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The loop's first pass re-encodes at this same 100, and later passes use 90, 80 and so
        // on.
        int options = 100;
        //循环判断如果压缩后图片是否大于1024kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 1024) {
            // Clearing the buffer makes each pass replace the previous encoding instead of
            // appending to it.
            baos.reset();
            //这里压缩options%，把压缩后的数据存放到baos中
            //不断的减少JPEG文件对应Bitmap的质量
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //不断的压缩，JPEG支持0-100的压缩，所以先从100开始，如果不够在依次缩小
            options -= 10;
        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArryInputStream数据生成图片
        Bitmap resultBitmap = BitmapFactory.decodeStream(bais, null, null);

        return resultBitmap;
    }

    public static Bitmap decodeScaledFile(String filePath) {
        // Sample factor for the second decode, left at 1 unless the image is larger than the
        // target.
        int be = 1;
        //得到bitmap的长宽
        BitmapFactory.Options options = new BitmapFactory.Options();
        //如果只是想得到bitmap的长宽，一些其他属性，就将这个属性设值为true
        options.inJustDecodeBounds = true;
        //此处的BitmapFactory.decodeFile(path, options)返回的bitmap是null，但是options的属性就会有值
        BitmapFactory.decodeFile(filePath, options);
        // Switched back so the second decodeFile call decodes pixels, using the same options
        // object that now carries inSampleSize.
        options.inJustDecodeBounds = false;
        //获取bitmap的宽度，高度
        int w = options.outWidth;
        int h = options.outHeight;
        //根据实际的情况来更改这个比例
        float hh = 1280;
        float ww = 720f;


        // Landscape 1920x1080 gives (int)(1920/720) = 2, and portrait 1080x2400 gives
        // (int)(2400/1280) = 1. A square image matches neither branch and keeps 1.
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }

        if (be > 0) {
            options.inSampleSize = be;
        } else {
            options.inSampleSize = 1;
        }
        //再进行质量压缩
        return compressToSizeLimit(BitmapFactory.decodeFile(filePath, options));
    }

    /**
     * Encodes at quality 100 and, if that exceeds 1024 KB, re-encodes once at quality 50. It then
     * reads the bounds from those bytes, samples with the same rule as decodeScaledFile, and
     * finally applies compressToSizeLimit.
     */
    public static Bitmap compressAndScale(Bitmap bitmap) {
        int be = 1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //判断压缩后图片是否大于1024kb,大于则以50的质量重新压缩
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        // The bounds-only decode consumes this stream, which is why a second stream over the same
        // bytes is built before the real decode.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //得到bitmap的长宽
        BitmapFactory.Options op = new BitmapFactory.Options();
        //如果只是想得到bitmap的长宽，一些其他属性，就将这个属性设值为true
        op.inJustDecodeBounds = true;
        //此处返回的bitmap是null，但是options的属性就会有值
        BitmapFactory.decodeStream(isBm, null, op);
        op.inJustDecodeBounds = false;
        //获取bitmap的宽度，高度
        int w = op.outWidth;
        int h = op.outHeight;
        //根据实际的情况来更改这个比例
        float hh = 1280;
        float ww = 720f;


        if (w > h && w > ww) {
            // Same rule as decodeScaledFile: 1440 wide by 900 high gives (int)(1440/720) = 2.
            be = (int) (op.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (op.outHeight / hh);
        }

        if (be > 0) {
            op.inSampleSize = be;
        } else {
            op.inSampleSize = 1;
        }
        // A new stream over the same encoded bytes, because the first one was already read to the
        // end.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        //再进行质量压缩
        return compressToSizeLimit(BitmapFactory.decodeStream(bais, null, op));
    }
}
