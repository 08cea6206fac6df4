/*
 * Checks ImageUtil's intent launches and result routing on a Robolectric activity. startsIntents
 * pops each launched intent from the activity shadow in launch order. executeRoutesResults feeds
 * execute the result codes and data those intents would return, then reads what the static
 * listener received. External storage is marked mounted in setUp before any ImageUtil call.
 */
package com.elrotix.android.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

	/**
	 * Fields written by the listener, so the assertions can see the values from the last callback.
	 */
	private Activity activity;
	private File file;
	private Uri uri;
	private Bitmap bitmap;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Pops the next startActivityForResult launch and checks its action and request code. If
	 * nothing was launched, started is null and the field access fails the test.
	 */
	private Intent started(String action, int requestCode) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	/** Gallery, camera (into the temp file) and crop start with their request codes; showFile starts a viewer. */
	@Test
	public void startsIntents() {
		ImageUtil.selectedImage(activity);
		started(Intent.ACTION_PICK, ImageUtil.REQUEST_CODE_FILE);
		ImageUtil.takePicture(activity);
		Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE, ImageUtil.REQUEST_CODE_CAMERA);
		// The camera is told to write into getTempFile as a file URI.
		assertEquals(Uri.fromFile(ImageUtil.getTempFile()), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		ImageUtil.cut(activity, Uri.parse("content://gallery/images/3"), 96, 64);
		// In cut(activity, uri, 96, 64) the last argument is expected as outputY.
		assertEquals(64, started("com.android.camera.action.CROP", ImageUtil.REQUEST_CODE_CROP).getIntExtra("outputY", 0));
		ImageUtil.showFile(activity, new File("/sdcard/DCIM/7.jpg"));
		// showFile is read with getNextStartedActivity, so it launches without a request code.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/DCIM/7.jpg")), view.getData());
	}

	/** execute hands the picked file, the camera's file and the cropped bitmap (none without data) to the listener. */
	@Test
	public void executeRoutesResults() {
		ImageUtil.setListener(new ImageUtil.ImageUtilListener() {
			public void onSelected(int requestCode, Uri u, File f) {
				uri = u;
				file = f;
			}

			public void onCrop(Uri u, Bitmap b) {
				uri = u;
				bitmap = b;
			}

			public void onError(Exception e) {
			}
		});
		Uri picked = Uri.parse("content://gallery/images/7");
		// The cursor stands in for the media query, with one DATA row. execute resolves the picked
		// URI to a file path through it.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { "/sdcard/DCIM/7.jpg" } });
		shadowOf(activity.getContentResolver()).setCursor(picked, cursor);
		ImageUtil.execute(activity, ImageUtil.REQUEST_CODE_FILE, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, uri);
		assertEquals(new File("/sdcard/DCIM/7.jpg"), file);

		File photo = new File(activity.getCacheDir(), "photo.jpg");
		// Passing a file to takePicture makes that file the one reported for the camera result,
		// even though the result intent is null.
		ImageUtil.takePicture(activity, photo);
		ImageUtil.execute(activity, ImageUtil.REQUEST_CODE_CAMERA, Activity.RESULT_OK, null);
		assertEquals(photo, file);

		Bitmap cropped = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The crop result carries its bitmap in the "data" extra, and the same instance reaches
		// onCrop.
		ImageUtil.execute(activity, ImageUtil.REQUEST_CODE_CROP, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertSame(cropped, bitmap);
		// A cancelled crop still calls onCrop, with a null URI and a null bitmap, which clears
		// both fields set earlier.
		ImageUtil.execute(activity, ImageUtil.REQUEST_CODE_CROP, Activity.RESULT_CANCELED, null);
		assertNull(uri);
		assertNull(bitmap);
	}
}
