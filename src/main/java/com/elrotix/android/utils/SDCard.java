/*
 * Static helpers that build paths under the external storage root and under a per-app cache folder
 * named by ROOT, then create, copy, open, test or delete files there. Most methods start from
 * getSDCardRoot, which caches the storage directory once it is mounted and throws for several
 * unusable states. getProjectCacheFolder builds on it, and the String and File cache helpers build
 * on that. Writers go through createNewFile so missing parent folders exist before a stream is
 * opened. ROOT is read at each call, so init or setRoot only changes paths built after it runs.
 */
package com.elrotix.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.elrotix.util.file.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class SDCard {

	/**
	 * Cached storage directory, set on the first call made while storage is mounted and reused
	 * after that.
	 */
	private static File SDCARD_ROOT;
	/**
	 * Name of the cache folder under the storage root; init replaces it with the app label.
	 */
	private static String ROOT = "appdata";

	/**
	 * Uses the application's display label as the cache folder name; if the package lookup fails,
	 * the trace is printed and ROOT keeps its previous value.
	 */
	public static final void init(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			String label = pm.getApplicationLabel(pi.applicationInfo).toString();
			setRoot(label);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void setRoot(String pRoot) {
		ROOT = pRoot;
	}

	public static File getSDCardRoot() {
		// States not tested below, such as mounted read-only, fall through and return the cached
		// root, which is null if storage was never seen mounted.
		String sdcardState = Environment.getExternalStorageState();
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			if (SDCARD_ROOT == null) {
				SDCARD_ROOT = Environment.getExternalStorageDirectory();
			}
		} else if (sdcardState.equals(Environment.MEDIA_BAD_REMOVAL)) {
			throw new IllegalArgumentException("MEDIA_BAD_REMOVAL");
		} else if (sdcardState.equals(Environment.MEDIA_REMOVED)) {
			throw new IllegalArgumentException("MEDIA_REMOVED");
		} else if (sdcardState.equals(Environment.MEDIA_SHARED)) {
			throw new IllegalArgumentException("MEDIA_SHARED");
		} else if (sdcardState.equals(Environment.MEDIA_UNMOUNTABLE)) {
			throw new IllegalArgumentException("MEDIA_UNMOUNTABLE");
		} else if (sdcardState.equals(Environment.MEDIA_UNMOUNTED)) {
			throw new IllegalArgumentException("MEDIA_UNMOUNTED");
		}
		return SDCARD_ROOT;
	}

	public static String getSDCardRootPath() {
		return getSDCardRoot().getPath();
	}

	/**
	 * Resolves pUrl relative to the storage root; any exception, including those thrown by
	 * getSDCardRoot for unusable states, yields false.
	 */
	public static boolean exists(String pUrl) {
		boolean result = false;
		try {
			File sdcard_root = getSDCardRoot();
			File mfile = new File(sdcard_root, pUrl);
			result = mfile.exists();
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Depth-first: deletes files, recurses into subfolders, then deletes the folder itself; a
	 * non-directory argument is left as is.
	 */
	public static final void cleanFolder(File folder) {
		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isFile()) {
					file.delete();
				} else {
					cleanFolder(file);
				}
			}
			folder.delete();
		}
	}

	public static void mkDir(String pPath) {
		int start = "file:///".length() + 1;
		int index = start;
		while (true) {
			index = pPath.indexOf("/", index);
			if (index == -1) {
				break;
			} else {
				index++;
				String dir = pPath.substring(0, index);
				try {
					File f = new File(dir);
					if (!f.exists()) {
						f.mkdir();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获得项目缓存文件夹
	 */
	public static File getProjectCacheFolder() {
		File mCacheFolder = null;
		// Throws from getSDCardRoot when storage is unusable; otherwise the ROOT folder and its
		// parents are created if missing.
		File mSDCARD_ROOT = getSDCardRoot();
		mCacheFolder = new File(mSDCARD_ROOT, ROOT);
		if (!mCacheFolder.exists()) {
			mCacheFolder.mkdirs();
		}
		return mCacheFolder;
	}

	public static File getProjectCacheFolder(String folder) {
		// folder may span several levels, all created by mkdirs.
		File mCacheFolder = (new File(getProjectCacheFolder(), folder));
		if (!mCacheFolder.exists()) {
			mCacheFolder.mkdirs();
		}
		return mCacheFolder;
	}

	public static final File getFolder(String pFolderName) {
		File result = null;
		File sdcard_root = getSDCardRoot();
		result = new File(sdcard_root, pFolderName);
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}

	/**
	 * The caller's input stream is closed here on success and on failure; data goes through a 1
	 * MiB buffer, and errors are printed, not thrown.
	 */
	public static void saveProjectCache(String url, InputStream in) {
		File file = null;
		OutputStream out = null;
		try {
			File cacheFolder = getProjectCacheFolder();
			file = new File(cacheFolder, url);
			createNewFile(file);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[1024 * 1024];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Both streams are closed and a partial file is removed, so it is not taken for a cache.
			close(in);
			close(out);
			if (file != null) {
				file.delete();
			}
		}
	}

	private static void close(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException e) {
		}
	}

	public static void copyAssetFileToSDCard(Context cnt, String pPath) throws Exception {
		AssetManager am = cnt.getAssets();
		InputStream in = am.open(pPath);
		OutputStream out = null;
		// The asset path is reused as the relative path under the project cache folder. Errors
		// propagate to the caller, with both streams closed.
		try {
			File mFile = getProjectCacheFile(pPath);
			out = save(mFile);
			byte[] buffer = new byte[1024 * 10];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			if (out != null)
				out.close();
		}
	}

	public static void copy(File pOldFile, File pNewFile) {
		try {
			// Same absolute path is skipped, since opening the output would truncate the source
			// before it is read.
			if (!pOldFile.getAbsolutePath().equals(pNewFile.getAbsolutePath())) {
				// createNewFile leaves an existing target in place; the FileOutputStream below
				// then truncates it.
				createNewFile(pNewFile);
				InputStream in = new FileInputStream(pOldFile);
				OutputStream out = null;
				try {
					out = new FileOutputStream(pNewFile);
					byte[] buffer = new byte[1024 * 10];
					int len = -1;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					if (out != null)
						out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void save(Object obj) {
		try {
			// Persistence is delegated to FileUtil; failures are printed and swallowed.
			FileUtil.save(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final <T> T get(Class<T> clazz) {
		Object object = null;
		try {
			object = FileUtil.load(clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when FileUtil.load throws.
		return (T) object;
	}

	/**
	 * Returns an open stream that the caller must close, or null if the parents or the file could
	 * not be created.
	 */
	public static OutputStream save(File pElroTixFile) {
		OutputStream out = null;
		try {
			createNewFile(pElroTixFile);
			out = new FileOutputStream(pElroTixFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static OutputStream saveProjectCache(File pElroTixFile) {
		OutputStream out = null;
		try {
			File pFolder = getProjectCacheFolder();
			// Only the file name is kept, so /x/y/img.png is written as img.png directly in the
			// cache folder.
			File file = new File(pFolder, pElroTixFile.getName());
			createNewFile(file);
			out = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/** 写入文件, url 是相对路径 */
	public static OutputStream saveProjectCache(String pUrl) {
		OutputStream out = null;
		try {
			// pUrl may contain subfolders; the overload below creates them through createNewFile.
			out = saveProjectCache(getProjectCacheFolder(), pUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static OutputStream saveProjectCache(File folder, String pUrl) {
		OutputStream out = null;
		try {
			File file = new File(folder, pUrl);
			createNewFile(file);
			out = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}
	
	/**
	 * Unlike hasProjectCache, storage errors yield false here instead of propagating.
	 */
	public static boolean existsProjectCacheFile(String pUrl) {
		boolean result = false;
		try {
			File pFolder = getProjectCacheFolder();
			File file = new File(pFolder, pUrl);
			result = file.exists();
		} catch (Exception e) {

		}
		return result;
	}

	/** 获得一个缓存文件 */
	public static File getProjectCacheFile(String pUrl) {
		// Only builds the path; nothing is created on disk.
		File pFolder = getProjectCacheFolder();
		File file = new File(pFolder, pUrl);
		return file;
	}

	/** 删除一个缓存文件 */
	public static void deleteProjectCacheFile(String url) {
		File file = getProjectCacheFile(url);
		if(file != null && file.exists()){
			file.delete();
		}
	}
	
	/** 获取缓存文件的输入流 */
	public static InputStream getProjectCache(String pUrl) {
		// Returns null when the file is missing or cannot be opened; the caller closes a non-null
		// stream.
		InputStream result = null;
		try {
			File file = getProjectCacheFile(pUrl);
			if (file.exists()) {
				result = new FileInputStream(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取文件 */
	public static InputStream load(String pUrl) {
		// Resolves against the storage root itself, not the cache folder.
		InputStream result = null;
		try {
			File sdcard_root = getSDCardRoot();
			File key_roy_file = new File(sdcard_root, pUrl);
			if (key_roy_file.exists()) {
				result = new FileInputStream(key_roy_file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Throws instead of returning null: FileNotFoundException when the file is missing,
	 * IllegalArgumentException for unusable storage.
	 */
	public static InputStream loadProjectCache(String pUrl) throws Exception {
		File pFolder = getProjectCacheFolder();
		File file = new File(pFolder, pUrl);
		return new FileInputStream(file);
	}

	public static boolean hasProjectCache(String pUrl) {
		// Storage errors from getProjectCacheFolder propagate to the caller.
		File pFolder = getProjectCacheFolder();
		File file = new File(pFolder, pUrl);
		return file.exists();
	}

	// 创建文件前,先逐级创建不存在的父文件夹
	public static final void createNewFile(File file) throws Exception {
		// Ancestors are collected nearest first and created outermost first, since mkdir makes one
		// level: for /r/a/b/c.txt with only /r present, parents holds /r/a/b then /r/a, and /r/a
		// is made first.
		Vector<File> parents = new Vector<File>();
		File parent = file.getParentFile();
		while (true) {
			if (parent.exists()) {
				break;
			} else {
				parents.add(parent);
				parent = parent.getParentFile();
			}
		}
		for (int i = parents.size() - 1; i >= 0; i--) {
			parent = parents.get(i);
			parent.mkdir();
		}
		// An existing file is left untouched.
		file.createNewFile();
	}

}
