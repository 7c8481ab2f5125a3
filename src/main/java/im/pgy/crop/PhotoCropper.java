/*
 * Singleton helper that starts photo capture or album picking and then launches CropActivity with
 * the chosen image. getInstance must be called before use, since it binds the current context and
 * refreshes the static screen size, and the launch methods cast that context to Activity. The
 * photoType set by album picking or the typed crop calls travels to CropActivity as an extra. A
 * captured photo is written to a file in the cache photo directory, and the captured-photo crop
 * methods later turn that file into a Uri. Before either crop launch, the image bounds are read
 * and oversized images are refused with a toast.
 */
package im.pgy.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.widget.Toast;

import com.d.a.b.a.util.Logger;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CachePathResolver;

import im.pgy.R;
import im.pgy.photo.AlbumBucketListActivity;
import im.pgy.photo.PhotoSelector;
import im.pgy.utils.PermissionHelper;
import im.pgy.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoCropper {
  /**
   * Screen size in pixels, overwritten by each getInstance call.
   */
  public static int screenWidth, screenHeight;
  /**
   * Crop type sent to CropActivity; stays 904 until album picking or a typed crop call sets it.
   */
  private int photoType = 904;
  /**
   * Created once, when the class loads, from the cache path resolver's photo directory.
   */
  private static final File cacheDir = new File(CachePathResolver.getInstance().getPhotoDirectory());
  private Context context;
  private static PhotoCropper instance;
  /**
   * File the camera writes to, set by takePhoto and read by the captured-photo crop methods.
   */
  private File photoFile;

  private final int maxWidth = 1024;
  private final int smallFileLimit = 1024 * 1024;
  private final int largeFileLimit = 2048 * 1024;

  /**
   * 创建一个拍照的Intent
   */
  private Intent createCaptureIntent(File saveFile) {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
    // EXTRA_OUTPUT makes the camera app write the full image to saveFile instead of returning a
    // thumbnail.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
    return intent;
  }

  /**
   * One instance is reused and rebound on every call, so the context of the most recent caller is
   * the one in use.
   */
  public static PhotoCropper getInstance(Context context) {
    if (instance == null) {
      instance = new PhotoCropper();
    }
    instance.setContext(context);
    instance.updateScreenSize();
    return instance;
  }

  /**
   * File Uris and Uris without a scheme are opened from their path, and other schemes through the
   * content resolver; a missing target yields null instead of an exception.
   */
  private InputStream openStream(Uri uri) throws IOException {
    InputStream is = null;
    try {
      if (uri.getScheme() != null) {
        if (uri.getScheme().equals("file")) {
          is = new FileInputStream(uri.getPath());
        } else {
          is = context.getContentResolver().openInputStream(uri);
        }
      } else {
        is = new FileInputStream(uri.getPath());
      }
    } catch (FileNotFoundException ex) {}
    return is;
  }

  private void updateScreenSize() {
    // The context must be an Activity here, or the cast throws ClassCastException.
    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    PhotoCropper.screenWidth = display.getWidth();
    PhotoCropper.screenHeight = display.getHeight();
  }

  private void setContext(Context context) {
    this.context = context;
  }

  /**
   * Reads only the bounds, so no pixel memory is allocated; the result stays true if an
   * IOException is thrown.
   */
  private boolean isSizeAcceptable(Uri uri) {
    boolean result = true;
    InputStream is = null;
    try {
      is = openStream(uri);
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(is, null, opts);
      // An image passes when either side is at most 4000 pixels, so 5000x3000 passes and 5000x4500
      // is refused.
      result = opts.outWidth <= 4000 || opts.outHeight <= 4000;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {}
      }
    }
    return result;
  }

  private String createImageFileName() {
    Date date = new Date(System.currentTimeMillis());
    // Second-resolution name with no extension; two captures in the same second get the same name.
    SimpleDateFormat df = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
    return df.format(date);
  }

  /**
   * Afterwards getInstance must be called again before any method that uses the context.
   */
  public void release() {
    if (context != null) {
      context = null;
    }
  }

  /**
   * 使用系统拍照获取图片
   */
  public void takePhoto(int requestCode) {
    // When the permission helper returns false, no capture starts and the same toast as a launch
    // failure is shown.
    if (PermissionHelper.getInstance().requestCameraPermission((Activity) context)) {
      try {
        cacheDir.mkdirs();
        if (!cacheDir.exists()) {
          cacheDir.mkdirs();
        }
        photoFile = new File(cacheDir, createImageFileName());
        AppPreferences.setCurrentPhotoFile(photoFile);
        Intent captureIntent = createCaptureIntent(photoFile);
        ((Activity) context).startActivityForResult(captureIntent, requestCode);
      } catch (Exception e) {
        // Any exception while preparing or launching the capture, such as no app handling the
        // intent, ends here with a toast.
        Toast.makeText(context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * 选择一个图片
   */
  public void pickFromAlbum(int requestCode, long fileSize, int mimeType, int type,
      int photoType) {
    PhotoSelector.release();
    this.photoType = photoType;
    Intent intent = new Intent(context, AlbumBucketListActivity.class);
    intent.putExtra("is_intent_key_to_crop_photo", true);
    // The extras reuse the min-size, min-width and min-height keys, so mimeType is sent as the
    // minimum width and type as the minimum height.
    intent.putExtra("intent_photo_min_size", fileSize);
    intent.putExtra("intent_photo_min_width", mimeType);
    intent.putExtra("intent_photo_min_height", type);
    ((Activity) context).startActivityForResult(intent, requestCode);
  }

  /**
   * Crops the last captured photo: with isDirectly it goes through startCropDirectly with code
   * 202, otherwise through startCrop with code 102, and the fade transition is applied either way.
   */
  public void cropCapturedPhotoWithType(int photoType, boolean isDirectly) {
    this.photoType = photoType;
    Uri photoUri = Uri.fromFile(photoFile);
    if (photoUri != null) {
      if (isDirectly) {
        this.startCropDirectly(photoUri, null, 202);
      } else {
        this.startCrop(photoUri, null, 102);
      }
      ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
    }
  }

  public void cropPickedPhoto(Intent data) {
    // 从相册中选择完照片之后
    if (data == null) {
      // With no result data only a debug log is written, and nothing is launched.
      Logger.logDebug("LocalImageData=="+data);
    } else {
      ArrayList<String> returnList =
          data.getStringArrayListExtra("INTENT_KEY_PASS_PHOTO_URL_LIST");
      // The result must carry a non-empty URL list; only the first entry is cropped, and the
      // current photoType is kept.
      Uri photoUri = Uri.parse(returnList.get(0));
      if (photoUri != null) {
        this.startCrop(photoUri, null, 102);
      }
    }
  }

  /**
   * Same as cropCapturedPhotoWithType, but takes the image from the first URL of the album result.
   */
  public void cropPickedPhotoTyped(Intent data, int photoType, boolean isDirectly) {
    // 从相册中选择完照片之后
    if (data == null) {
      Logger.logDebug("LocalImageData=="+data);
    } else {
      this.photoType = photoType;
      ArrayList<String> returnList =
          data.getStringArrayListExtra("INTENT_KEY_PASS_PHOTO_URL_LIST");
      Uri photoUri = Uri.parse(returnList.get(0));
      if (photoUri != null) {
        if (isDirectly) {
          this.startCropDirectly(photoUri, null, 202);
        } else {
          this.startCrop(photoUri, null, 102);
        }
        ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
      }
    }
  }

  /**
   * photoName is ignored; the Uri and the current photoType go to CropActivity, which is started
   * for a result only after the bounds check passes.
   */
  public void startCrop(Uri photoUri, @SuppressWarnings("unused") String photoName,
      int requestCode) {
    Intent intent = new Intent(context, CropActivity.class);
    intent.putExtra("iamge_uri", photoUri.toString());
    intent.putExtra("intent_photo_type", photoType);
    if (this.isSizeAcceptable(photoUri)) {
      ((Activity) context).startActivityForResult(intent, requestCode);
    } else {
      ToastUtils.show(context, R.string.toast_crop_oversize);
    }
  }

  @SuppressWarnings("unused")
  public void cropCapturedPhoto(Intent data) {
    if (photoFile != null) {
      Uri photoUri = Uri.fromFile(photoFile);
      if (photoUri != null) {
        this.startCrop(photoUri, null, 102);
      }
    }
  }

  /**
   * Starts CropActivity with isDirectly set to true and expects no result, so requestCode is not
   * used.
   */
  public void startCropDirectly(Uri photoUri, @SuppressWarnings("unused") String photoName,
      int requestCode) {
    Intent intent = new Intent(context, CropActivity.class);
    intent.putExtra("iamge_uri", photoUri.toString());
    intent.putExtra("intent_photo_type", photoType);
    intent.putExtra("isDirectly", true);
    if (this.isSizeAcceptable(photoUri)) {
      context.startActivity(intent);
    } else {
      ToastUtils.show(context, R.string.toast_crop_oversize);
    }

  }

  /**
   * Same as cropCapturedPhoto, but requests the crop with code 301.
   */
  public void cropCapturedPhotoForResult(@SuppressWarnings("unused") Intent data) {
    if (photoFile != null) {
      Uri photoUri = Uri.fromFile(photoFile);
      if (photoUri != null) {
        this.startCrop(photoUri, null, 301);
      }
    }
  }

  /**
   * Reads the crop_image_uri extra from the result intent; returns null when there is no data.
   */
  public Uri getCroppedUri(Intent data) {
    return data == null ? null : (Uri) data.getParcelableExtra("crop_image_uri");
  }
}
