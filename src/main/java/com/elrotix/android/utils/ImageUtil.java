/*
 * Starts the gallery picker, the camera and the crop activity with fixed request codes, and
 * execute, called from the activity's onActivityResult, sends each result to the static listener.
 * takePicture stores the target file in cameraFile so execute can read the photo from it later.
 * One temp.jpeg in the project cache folder serves as the default camera target, the crop output
 * and the fallback when a result carries no usable data. The starting methods cast their Context
 * to Activity, so they need an Activity.
 */
package com.elrotix.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class ImageUtil {

	/**
	 * execute tells results apart by these codes, so the activity must forward requestCode,
	 * resultCode and data unchanged.
	 */
	public static final int REQUEST_CODE_FILE = 100;
	public static final int REQUEST_CODE_CAMERA = 101;
	public static final int REQUEST_CODE_CROP = 102;

	private static ImageUtilListener listener;
	/** The file the camera was last told to write to. */
	private static File cameraFile;

	public static void setListener(ImageUtilListener listener) {
		ImageUtil.listener = listener;
	}

	public static final void execute(Activity activity, int requestCode, int resultCode, Intent data) {
		if (listener != null) {
			if (requestCode == REQUEST_CODE_FILE) {
				// The file is looked up from the returned Uri through MediaStore, with the temp
				// file as the fallback.
				listener.onSelected(requestCode, data.getData(), getFile(activity, data));
			} else if (requestCode == REQUEST_CODE_CAMERA) {
				// The camera writes to the file given as EXTRA_OUTPUT (the temp file unless
				// takePicture was given another), so the result is read from there, not from data.
				File file = cameraFile != null ? cameraFile : getTempFile();
				listener.onSelected(requestCode, Uri.fromFile(file), file);
			} else if (requestCode == REQUEST_CODE_CROP) {
				// getBitmap tries the returned Uri first, then the "data" extra, then the temp
				// file that cut set as the crop output.
				Bitmap bitmap = getBitmap(activity, data);
				listener.onCrop(data != null ? data.getData() : null, bitmap);
			}
		}

	}

	public final static void showFile(Activity activity, File file) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		activity.startActivity(intent);
	}

	/**
	 * Every call returns the same path, so each capture or crop overwrites the last one; the
	 * result is null if the cache folder cannot be obtained.
	 */
	public static final File getTempFile() {
		File file = null;
		try {
			File root = SDCard.getProjectCacheFolder();
			file = new File(root, "temp.jpeg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 获取文件
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static final File getFile(Context context, Intent data) {
		if (data != null) {
			if (data.getData() != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// The DATA column holds the image's file path; when the query returns no row, the
				// method falls through to the temp file.
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					return new File(picturePath);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Also reached when data or its Uri is null.
		return ImageUtil.getTempFile();
	}

	/**
	 * 拍照
	 * 
	 * @param context
	 */
	public final static void takePicture(Context context) {
		takePicture(context, getTempFile());
	}

	public final static void takePicture(Context context, File file) {
		// Kept so that execute reads the same file the camera was told to write.
		cameraFile = file;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 图片压缩 暂未实现 始终返回 false
	 * 
	 * @param context
	 * @param data
	 * @param maxSize
	 */
	public static final boolean compress(Context context, Intent data, long maxSize) {
		try {
			File file = toFile(data.getData());
			if (file != null) {
				file.length();
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean cut(Context context, Uri srcFile, int outW, int outH) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcFile, "image/*");
		intent.putExtra("crop", "true");
		// Requests a square 1:1 crop scaled to outW by outH; the method returns true once the
		// activity is started.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outW);
		intent.putExtra("outputY", outH);
		intent.putExtra("scaleUpIfNeeded", true);
		// The cropped image is written to the temp file, which getBitmap falls back to.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile()));
		((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP);
		return true;
	}

	public final static void selectedImage(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.putExtra("return-data", true);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_CODE_FILE);
	}

	public final static Uri getUriActivityResult(int resultCode, Intent data) {
		Uri uri = null;
		if (resultCode == Activity.RESULT_OK) {
			// Returns null unless the result is RESULT_OK.
			uri = data.getData();
		}
		return uri;
	}

	/**
	 * 获取图片
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static final Bitmap getBitmap(Context context, Intent data) {
		if (data != null) {
			if (data.getData() != null) {
				return getBitmap(context, data.getData());
			}
			if (data.getExtras() != null && data.getExtras().get("data") != null) {
				return (Bitmap) data.getExtras().get("data");
			}
		}
		Bitmap bitmap = null;
		try {
			// Fallback: decode the temp file, or return null if it cannot be opened.
			InputStream in = new FileInputStream(getTempFile());
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static final Bitmap getBitmap(Context context, Uri uri) {
		Bitmap bitmap = null;
		ContentResolver cr = context.getContentResolver();
		try {
			InputStream in = cr.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static File toFile(Uri uri) {
		File file = null;
		try {
			// File(URI) accepts only file: URIs; a content: Uri throws here and the method returns
			// null.
			file = new File(new URI(uri.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 获取文件
	 * 
	 * @param url
	 *            , 请不要乱传递 不要为空
	 * @return
	 */
	public final static File getSaveFile(String url) {
		try {
			File folder = SDCard.getProjectCacheFolder();
			// The substring keeps the slash, so ".../a/b.jpg" gives "/b.jpg", which resolves as a
			// child of the folder; a url with no slash makes substring(-1) throw, and the method
			// returns null.
			String fileName = url.substring(url.lastIndexOf("/"), url.length());
			File file = new File(folder, fileName);
			// Only an existing, non-empty file counts as cached.
			if (file.exists() && file.length() > 0) {
				return file;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取文件Uri
	 * 
	 * @param url
	 *            请不要乱传递 不要为空
	 * @return
	 */
	public final static Uri getUri(String url) {
		try {
			File folder = SDCard.getProjectCacheFolder();
			// Derives the file name the same way as getSaveFile, but returns a file: Uri.
			String fileName = url.substring(url.lastIndexOf("/"), url.length());
			File cFile = new File(folder, fileName);
			if (cFile.exists() && cFile.length() > 0) {
				return Uri.fromFile(cFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public interface ImageUtilListener {
		public void onSelected(int requestCode, Uri uri, File file);

		public void onCrop(Uri uri, Bitmap bitmap);

		public void onError(Exception e);
	}

}
