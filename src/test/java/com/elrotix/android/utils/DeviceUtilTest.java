/*
 * Robolectric tests that run the device helpers against the emulated Android runtime. SDCard and
 * PhoneUtil are initialised with the application context before their other calls. External
 * storage state is switched through ShadowEnvironment, log lines are read back from ShadowLog, and
 * the vibration length comes from the vibrator's shadow.
 */
package com.elrotix.android.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** SDCard, KLog, PhoneUtil and VibratorUtil. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

	/**
	 * Plain object with one public field, used as the payload that SDCard and KLog serialise.
	 */
	public static class Note {
		public String text;
	}

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads a whole stream as one UTF-8 string. The \A delimiter matches only at the start of
	 * input, so next() returns everything; an empty stream would throw NoSuchElementException.
	 */
	private static String read(InputStream in) {
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** Cache files live in a folder named after the app label; objects are saved and read back. */
	@Test
	public void sdCardCache() throws Exception {
		// The mounted state is set before init so that every cache call below runs against
		// available storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SDCard.init(context);
		assertEquals("大连萌嘎", SDCard.getProjectCacheFolder().getName());

		SDCard.saveProjectCache("a/b.txt", new ByteArrayInputStream("hi".getBytes()));
		assertTrue(SDCard.existsProjectCacheFile("a/b.txt"));
		assertEquals("hi", read(SDCard.getProjectCache("a/b.txt")));
		// The copy targets c/d.txt although folder c was never created here, so the next assertion
		// expects the copy to succeed into a new folder.
		SDCard.copy(SDCard.getProjectCacheFile("a/b.txt"), SDCard.getProjectCacheFile("c/d.txt"));
		assertEquals("hi", read(SDCard.loadProjectCache("c/d.txt")));
		SDCard.deleteProjectCacheFile("a/b.txt");
		assertFalse(SDCard.existsProjectCacheFile("a/b.txt"));

		// Compares against the asset itself, so the test holds whatever feemap.prop contains.
		SDCard.copyAssetFileToSDCard(context, "feemap.prop");
		assertEquals(read(context.getAssets().open("feemap.prop")), read(SDCard.getProjectCache("feemap.prop")));

		Note note = new Note();
		note.text = "<x>";
		SDCard.save(note);
		assertEquals("<x>", SDCard.get(Note.class).text);
		// Deletes the file that save wrote, named after the class with a .tagx suffix in the temp
		// directory, so a later run starts without it.
		new File(System.getProperty("java.io.tmpdir"), Note.class.getName() + ".tagx").delete();

		// The file c/d.txt is still on disk, yet it is reported missing once storage is removed,
		// so existence checks depend on the storage state as well as the file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(SDCard.existsProjectCacheFile("c/d.txt"));
	}

	/** KLog tags with the class (and method) name and logs objects as TagX text. */
	@Test
	public void logs() {
		new KLog(DeviceUtilTest.class).d("start");
		Note note = new Note();
		note.text = "hi";
		new KLog(DeviceUtilTest.class).w("save", note);
		// The plain call is tagged with the simple class name. The call given "save" is tagged
		// class.method, and its object is logged as formatted TagX with tab indentation.
		assertEquals("start", ShadowLog.getLogsForTag("DeviceUtilTest").get(0).msg);
		assertEquals("<Note>\n\t<text>hi</text>\n</Note>", ShadowLog.getLogsForTag("DeviceUtilTest.save").get(0).msg);
	}

	/** PhoneUtil reads the manifest version and ANDROID_ID; VibratorUtil vibrates 50 ms. */
	@Test
	public void phoneAndVibrator() throws Exception {
		PhoneUtil.init(context);
		// The ID is written after init and getImei still returns it, so the value is read at call
		// time rather than captured by init.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("1.0", PhoneUtil.getVersionName());
		assertEquals(1, PhoneUtil.getVersionCode());
		assertEquals("a1b2c3", PhoneUtil.getImei());

		VibratorUtil.v(context);
		assertEquals(50, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
