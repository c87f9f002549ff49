/*
 * Serves bitmaps to Volley's ImageLoader from two levels: an LRU memory cache measured in bytes
 * and a directory of PNG files, each named by the MD5 hex of its URL. getBitmap checks memory
 * first, then decodes the disk file and copies it into memory; putBitmap writes to both levels.
 * The singleton must be set up through init or getInstance(Context) before any cache method runs,
 * because the cache, the directory and the loader are all created there. getCacheSize and
 * clearCache work on the same directory.
 */
package com.android.volley.http.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *  Description: 图片缓存管理，内存缓存加磁盘缓存
 */
public class ImageCacheManager implements ImageLoader.ImageCache {
	private static final String DISK_CACHE_DIR = "images";

	/**
	 * A single shared instance for the process, created lazily under the class lock.
	 */
	private static ImageCacheManager instance;

	private LruCache<String, Bitmap> memoryCache;
	private File diskCacheDir;
	private ImageLoader imageLoader;

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	/**
	 * Initialises with the context on first use when init has not run yet.
	 */
	public static synchronized ImageCacheManager getInstance(Context context) {
		ImageCacheManager manager = getInstance();
		// init sets imageLoader last, so it serves as the "initialised" flag; later calls, with
		// any context, keep the first setup.
		if (manager.imageLoader == null) {
			manager.init(context);
		}
		return manager;
	}

	private ImageCacheManager() {
		super();
	}

	/**
	 * 初始化：内存缓存取最大内存的1/8，磁盘缓存在应用缓存目录下
	 */
	public void init(Context context) {
		// For example, a 256 MB heap limit (268435456 bytes) gives a budget of 33554432 bytes.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Each entry is counted in bytes, so maxSize is a byte budget and not an entry
				// count.
				return bitmap.getByteCount();
			}
		};
		diskCacheDir = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_DIR);
		// The result is not checked; if the directory is missing, the FileOutputStream in
		// putBitmap throws an IOException, which is only printed.
		diskCacheDir.mkdirs();
		// Passing this makes the loader call getBitmap before it fetches over the network and
		// putBitmap after it decodes.
		imageLoader = new ImageLoader(Volley.newRequestQueue(context), this);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 磁盘缓存大小，单位字节
	 */
	public Long getCacheSize() {
		try {
			// Any failure in Utils.getFolderSize is reported as 0 bytes.
			return Utils.getFolderSize(diskCacheDir);
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;
		}
	}

	/**
	 * 清空内存缓存和磁盘缓存
	 */
	public void clearCache() {
		memoryCache.evictAll();
		// Only the directory's direct entries are deleted; listFiles gives null for a missing
		// directory, and that case is skipped.
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	@Override
	public Bitmap getBitmap(String url) {
		// A disk hit costs a decode; a file that fails to decode gives null and is not put in
		// memory.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			File file = getDiskFile(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Called on the worker thread that decoded the bitmap.
	 */
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
		try {
			// The same URL always maps to the same file, so a newer bitmap overwrites the older
			// one.
			FileOutputStream out = new FileOutputStream(getDiskFile(url));
			try {
				// PNG is lossless, so the quality value 100 does not change what is stored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// close runs in finally, so the file handle is released even if compress throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File getDiskFile(String url) {
		try {
			// The 16 digest bytes are read as a positive BigInteger and printed in hex; leading
			// zero digits are dropped, so a name can be shorter than 32 characters, but a given
			// URL always gets the same name.
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
			return new File(diskCacheDir, new BigInteger(1, digest).toString(16));
		} catch (NoSuchAlgorithmException e) {
			// The fallback name is the decimal String.hashCode, which different URLs can share.
			return new File(diskCacheDir, String.valueOf(url.hashCode()));
		}
	}
}
