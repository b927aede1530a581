/*
 * Turns a gallery pick or a camera capture into a small JPEG held in memory and returned as an
 * InputStream. Each path finds the image file, recycles the caller's previous bitmap through
 * TaskUtils, decodes it with CommonUtil.getProperBitmap at 300 by 300, zooms it to HEAD_SIZE,
 * passes it through CommonUtil.cutBmp, then compresses at quality 95. The capture path also reads
 * the EXIF orientation and rotates before zooming.
 */
package com.jalderia.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.prileria.android.utils.TaskUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UserFaceHelper {


    /**
     * Returned by getImageDegree only when the EXIF data cannot be read; handleCapture rejects
     * this value.
     */
    public static int ImageDegreeFlag = -1;
    /**
     * Decoding uses twice this value, 300, and zooming uses it directly.
     */
    public static int HEAD_SIZE = 150;

    /***
     * @Description: 获取图片角度
     *
     */
    public static int getImageDegree(String picPath) {
        // Starts at -1 so the IOException path returns it; every successful read maps to 0, 90,
        // 180 or 270.
        int degree = ImageDegreeFlag;
        try {
            final ExifInterface exif = new ExifInterface(picPath);
            if (exif == null) return 0;
            // A missing tag gives ORIENTATION_UNDEFINED, which falls to the default case like any
            // other orientation, giving 0.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
            return degree;
        }
        catch (IOException e1) {
            e1.printStackTrace();
            return degree;
        }
    }


    /*************
     * 函数简介 :处理相册返回数据
     */
    public static InputStream handlePictureFromGallary(Intent data, String picturePath, Context ctx, Bitmap mBitmap) throws IOException {
        ByteArrayOutputStream baos = null;
        InputStream inStream;
        try {
            // Resolves the picked content URI to a file path from the first row of the MediaStore
            // DATA column.
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = ctx.getContentResolver().query(selectedImage, filePathColumns,
                    null, null, null);
            try {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                picturePath = c.getString(columnIndex);
            } finally {
                // Closed in finally so the cursor is released even if reading the column throws.
                c.close();
            }

            // Recycles only the caller's old bitmap; the later assignments to mBitmap and
            // picturePath change local copies, not the caller's variables.
            TaskUtils.recycle(mBitmap);
            baos = new ByteArrayOutputStream();
            mBitmap = CommonUtil.cutBmp(CommonUtil.zoomImage(CommonUtil.getProperBitmap(picturePath, HEAD_SIZE * 2, HEAD_SIZE * 2), HEAD_SIZE,
                    false));
            // toByteArray copies the bytes, so closing baos in finally leaves the returned stream
            // readable.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
            inStream = new ByteArrayInputStream(baos.toByteArray());

        }finally {
            if(baos != null) baos.close();
        }
        return inStream;
    }

    /*************
     * 函数简介 :处理相册返回数据
     */
    public static InputStream handlePictureFromGallaryNotityUpdate(Intent data, String picturePath, Context ctx, Bitmap mBitmap, INotityDataUpdate notity)
            throws IOException {
        // Same steps as handlePictureFromGallary, plus one call to notity.
        ByteArrayOutputStream baos = null;
        InputStream inStream;
        try {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = ctx.getContentResolver().query(selectedImage, filePathColumns,
                    null, null, null);
            try {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                picturePath = c.getString(columnIndex);
                // Passes the content URI string, not the resolved file path, before the cursor
                // closes and before the image is decoded.
                notity.onUpdateGallaryPicturePath(selectedImage.toString());
            } finally {
                c.close();
            }
            TaskUtils.recycle(mBitmap);
            baos = new ByteArrayOutputStream();
            mBitmap = CommonUtil.cutBmp(CommonUtil.zoomImage(CommonUtil.getProperBitmap(picturePath, HEAD_SIZE * 2, HEAD_SIZE * 2), HEAD_SIZE,
                    false));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
            inStream = new ByteArrayInputStream(baos.toByteArray());

        }finally {
            if(baos != null) baos.close();
        }
        return inStream;
    }

    /**
     * Receives the picked image's content URI string from handlePictureFromGallaryNotityUpdate.
     */
    public static interface INotityDataUpdate {
        void onUpdateGallaryPicturePath(String picturePath);
    }


    /*******
     * 函数简介 :处理拍照返回的图片
     */
    public static InputStream handleCapture(File captureFile, Context context, Bitmap mBitmap) throws IOException, IllegalArgumentException {
        ByteArrayOutputStream baos = null;
        InputStream stream = null;
        try {
            // -1 means the EXIF read failed; the method then throws an IllegalArgumentException
            // with no message instead of returning a stream.
            int degree = getImageDegree(captureFile.getAbsolutePath());
            if (degree != ImageDegreeFlag) {
                TaskUtils.recycle(mBitmap);
                // Rotation is applied to the bitmap decoded at 300 by 300 before zooming: a
                // ROTATE_90 photo is turned 90 degrees, then zoomed to HEAD_SIZE.
                Bitmap bmp = CommonUtil.zoomImage(CommonUtil.rotateBitmap(degree, CommonUtil.getProperBitmap(captureFile.getAbsolutePath(), HEAD_SIZE * 2, HEAD_SIZE * 2)),
                        HEAD_SIZE, false);
                mBitmap = CommonUtil.cutBmp(bmp);
                baos = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                stream = new ByteArrayInputStream(baos.toByteArray());
            }else throw new IllegalArgumentException();
        }finally {
            if(baos != null) baos.close();
        }
        // Not null when the method returns normally, since the only other branch throws.
        return stream;
    }

}
