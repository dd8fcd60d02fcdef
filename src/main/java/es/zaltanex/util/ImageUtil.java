/*
 * Lets a fragment pick an image, then turns the result into a file path and an upright bitmap.
 * selectImage offers camera or gallery and starts the chosen activity with SELECT_IMG_CAM or
 * SELECT_IMG_FILE, so the answer arrives in the fragment's onActivityResult. getCamImg or
 * getImgGallery then resolves the returned Uri to a path, and getRotateImg decodes that path at
 * half size and turns it by its EXIF orientation. When the gallery path can't be resolved, the
 * image is copied into a PNG under external storage, and that file's path is used instead.
 */
package es.zaltanex.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.facebook.FacebookSdk;

import es.zaltanex.verbo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    public static final int SELECT_IMG_FILE = 0;
    public static final int SELECT_IMG_CAM = 1;
    public static final int READ_EXTERNAL_REQUEST_FICH = 2;
    public static final int READ_EXTERNAL_REQUEST_IMG = 3;

    public static void selectImage(final Context context, final Fragment fragment) {

        // The order of the items sets the index passed to onClick: 0 opens the camera and 1 the
        // gallery.
        final CharSequence[] items = {
                context.getString(R.string.img_cam),
                context.getString(R.string.img_gallery)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.add_img));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0: {
                        // No EXTRA_OUTPUT is set, so where the picture is kept is left to the
                        // camera app.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fragment.startActivityForResult(cameraIntent, SELECT_IMG_CAM);
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        fragment.startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_IMG_FILE);
                    }
                    break;
                }
            }
        });
        builder.setIcon(context.getResources().getDrawable(android.R.drawable.ic_menu_camera));
        builder.show();
    }

    /**
     * Reads the file path from the DATA column of the returned Uri. A null Uri, a null or empty
     * cursor, or one without that column gives null.
     */
    public static String getCamImg(Context context, Uri selectedImage) {

        String filePath = null;
        if (selectedImage != null) {
            String[] columnas = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(selectedImage,
                    columnas, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(columnas[0]);
                if (cursor.moveToFirst() && columnIndex >= 0)
                    filePath = cursor.getString(columnIndex);
                cursor.close();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
        }
        return filePath;
    }

    public static String getImgGallery(Context context, Uri selectedImage) {

        String filePath = null;

        // Any exception from the path lookup, not only a missing path, sends control to the bitmap
        // copy below.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // SDK < 19
                filePath = RealPathUtil.getRealPathFromURI_API11to18(context, selectedImage);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                // SDK 19
                filePath = RealPathUtil.getRealPathFromURI_API19(context, selectedImage);
            } else {
                // SDK >= 20
                filePath = RealPathUtil.getRealPathFromURI_API23(context, selectedImage);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //Imagen de galería no mostrada imagen de Gogle: Tencent e imagen de Google Drive
            try {
                // Opens the Uri through the content resolver of the application context held by
                // FacebookSdk; an IOException here leaves filePath null.
                Bitmap bm = MediaStore.Images.Media.getBitmap(FacebookSdk.getApplicationContext().getContentResolver(), selectedImage);
                File file = getFileImage(context, bm);

                // The path names the new PNG copy, not the original image.
                filePath = file.getPath();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return filePath;
    }

    public static Bitmap getRotateImg(String filePath) throws IOException {

        // Set the options to do a little compression
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes every second pixel on each axis, so a 4000x3000 photo becomes
        // 2000x1500 in memory, a quarter of the pixels.
        options.inSampleSize = 2;

        //Obtain the bitmap with Android built in compressing
        Bitmap img = BitmapFactory.decodeFile(filePath, options);
        // Set the rotation
        if (filePath != null) {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag counts as 1, the normal orientation, which falls to default; mirrored
            // orientations are also left as decoded.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    img = rotateImage(img, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    img = rotateImage(img, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    img = rotateImage(img, 270);
                    break;
                default:
                    break;
            }
        } else {
            img = null;
        }
        return img;
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the result; for 90 and 270 degrees the width and height swap, e.g.
        // 2000x1500 becomes 1500x2000.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        return rotatedImg;
    }

    private static File getFileImage(Context context, Bitmap bm) throws IOException {

        OutputStream fOut = null;
        // The folder, named by R.string.app_name, sits at the root of shared external storage
        // rather than in the app's own files directory.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + context.getString(R.string.app_name);

        File dir = new File(dirPath);
        if(!dir.exists())
            dir.mkdirs();

        File file = new File(dir, getFileName(context) + ".png");
        fOut = new FileOutputStream(file);

        // PNG is lossless, so compress ignores the quality value of 100.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        fOut.flush();
        fOut.close();

        return file;
    }

    private static String getFileName(Context context) throws IOException {
        // The millisecond timestamp keeps names apart unless two files are written in the same
        // millisecond; then FileOutputStream overwrites the first.
        return context.getString(R.string.app_name) + "-" + System.currentTimeMillis();
    }

}
