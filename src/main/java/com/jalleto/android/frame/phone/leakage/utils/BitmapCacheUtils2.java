/*
 * Keeps one shared, process-wide cache of decoded images keyed by a string (file path, asset path,
 * resource name or caller key) and decodes into it on a miss. Each entry is a soft reference
 * registered with a reference queue, so the garbage collector may drop an image under memory
 * pressure. Before every insert the queue is drained to remove map entries whose images are gone.
 * Every loader follows the same order: look up the key, use the image if it is still reachable,
 * otherwise decode (downsampling, or rotating per EXIF for files), then store it under the same
 * key.
 */
package com.jalleto.android.frame.phone.leakage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;

import com.jalleto.android.core.base.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * 说明：Bitmap缓存工具类
 * 
 */
public final class BitmapCacheUtils2
{
	/**
	 * Soft reference that remembers its own map key, so that once it is enqueued after collection
	 * cleanCache knows which entry to remove.
	 */
	private class BitmapRef extends SoftReference<Bitmap>
	{
		private String _key;

		BitmapRef(Bitmap bitmap, ReferenceQueue<Bitmap> cache, String key)
		{
			super(bitmap, cache);
			this._key = key;
		}
	}

	// 图片缓存，降低加载过多的Bitmap吃内存
	private Hashtable<String, BitmapRef> bitmapRefs;
	// 清除Hashtable中已经被GC的所有图片
	private ReferenceQueue<Bitmap> referenceQueue;

	/**
	 * Private so that getInstance is the only way to obtain the cache and all callers share one
	 * map and queue.
	 */
	private BitmapCacheUtils2()
	{
		bitmapRefs = new Hashtable<String, BitmapRef>();
		referenceQueue = new ReferenceQueue<Bitmap>();
	}

	private volatile static BitmapCacheUtils2 cache;

	/**
	 * 获取BitmapCacheUtils2实例
	 * 
	 * @return BitmapCacheUtils2实例
	 */
	public static BitmapCacheUtils2 getInstance()
	{
		// Double-checked locking: the volatile field makes a fully built instance visible to other
		// threads, and the lock is taken only while the field is still null.
		if (cache == null)
		{
			synchronized (BitmapCacheUtils2.class)
			{
				if (cache == null)
				{
					cache = new BitmapCacheUtils2();
				}
			}
		}
		return cache;
	}

	/**
	 * 将图片加入缓存
	 * 
	 * @param bitmap
	 * @param _key
	 */
	private void addCacheBitmap(Bitmap bitmap, String _key)
	{
		// A null result from a failed decode is not cached. A new entry under an existing key
		// replaces the old one.
		if (bitmap == null)
			return;
		cleanCache();
		BitmapRef ref = new BitmapRef(bitmap, referenceQueue, _key);
		bitmapRefs.put(_key, ref);
	}

	/**
	 * 清除已被回收的所有图片
	 */
	private void cleanCache()
	{
		BitmapRef ref = null;
		// Drains every reference the collector has cleared and enqueued; an empty queue leaves the
		// map untouched.
		while ((ref = (BitmapRef) referenceQueue.poll()) != null)
		{
			bitmapRefs.remove(ref._key);
		}
	}

	/**
	 * 清空缓存
	 */
	public void clearCache()
	{
		// Drops stale entries and then all live ones, and asks the runtime to collect and finalize
		// so the released images can be reclaimed.
		cleanCache();
		bitmapRefs.clear();
		System.gc();
		System.runFinalization();
	}

	/**
	 * 获取图片旋转的角度（图片被旋转过，正常显示需要给图片设置相对应的角度值）
	 * 
	 * @param path 照片路径
	 * @return 旋转角度值
	 */
	public int getPictureDegree(String path)
	{
		int degree = 0;
		try
		{
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations give a non-zero angle. Every other orientation, a
			// missing tag or an unreadable file returns 0.
			switch (orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片按照某个角度进行旋转
	 * 
	 * @param degree 旋转角度
	 * @param bitmap 需要旋转的图片
	 * @return 旋转后的图片
	 */
	private Bitmap rotaingBitmap(int degree, Bitmap bitmap)
	{
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The source image is recycled, so callers must use only the returned bitmap afterwards.
		bitmap.recycle();
		return newBitmap;
	}

	/**
	 * 读取SD卡里的图片
	 * 
	 * @param path 图片路径
	 * @return 读取到的图片
	 */
	public Bitmap getSdBitmap(String path)
	{
		if (TextUtils.isEmpty(path))
		{
			return null;
		}
		Bitmap bitmap = null;
		// An entry may exist while its image has already been collected; get() then yields null
		// and the file is decoded again.
		if (bitmapRefs.containsKey(path))
		{
			bitmap = bitmapRefs.get(path).get();
		}
		if (bitmap == null)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// First pass reads only the image size into outWidth and outHeight, without allocating
			// pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			Bitmap tmp = null;
			for (int i = 0;; i++)
			{
				try
				{
					// Picks the smallest power-of-two step that brings both sides to 2048 or less.
					// Example: 5000x3000 fails at i=0 (5000) and i=1 (2500), passes at i=2
					// (1250x750), so inSampleSize is 4.
					if (opts.outWidth >> i > 2048 || opts.outHeight >> i > 2048) // 宽或高大于2048时，增大采样率继续尝试
					{
						continue;
					}
					opts.inSampleSize = (int) Math.pow(2.0D, i); // 等于1/(2^i)，采样率每次根据下标倍增
					opts.inJustDecodeBounds = false; // 宽高符合条件，开始以该采样率解析图片
					// 1个像素占2个字节,默认ARGB_8888一个像素占4个字节
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					tmp = BitmapFactory.decodeFile(path, opts);
					break;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Rotation runs on the downsampled image, and the rotated copy is what gets cached.
			int degree = getPictureDegree(path);
			if (degree != 0)
			{
				tmp = rotaingBitmap(degree, tmp);
			}
			bitmap = tmp;
			addCacheBitmap(bitmap, path); // 添加图片到Hashtable当中
		}
		return bitmap;
	}

	/**
	 * 读取Asset里的图片
	 * 
	 * @param context 句柄
	 * @param path 图片路径
	 * @return 读取到的图片
	 */
	public Bitmap getAssetBitmap(Context context, String path)
	{
		Bitmap bitmap = null;
		if (bitmapRefs.containsKey(path))
		{
			bitmap = bitmapRefs.get(path).get();
		}
		if (bitmap == null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 16 KB scratch buffer for the decoder to use during decoding.
			options.inTempStorage = new byte[1024 * 16];
			InputStream inputStream = null;
			BufferedInputStream buInputStream = null;
			try
			{
				inputStream = context.getAssets().open(path);
				buInputStream = new BufferedInputStream(inputStream);
				// Decodes with inSampleSize 1, 2, 3… and moves to the next size only when an
				// OutOfMemoryError is thrown; the first attempt that completes is cached and
				// returned.
				for (int i = 1;; i++)
				{
					try
					{
						options.inSampleSize = i;
						bitmap = BitmapFactory.decodeStream(buInputStream, null, options);
						addCacheBitmap(bitmap, path);
						return bitmap;
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Closes the buffered stream and then the underlying asset stream on every path,
				// including the early return from inside the loop.
				try
				{
					if (buInputStream != null)
					{
						buInputStream.close();
					}
					if (inputStream != null)
					{
						inputStream.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 读取Resource里的图片
	 * 
	 * @param context 句柄
	 * @param resId 图片索引
	 * @return 读取到的图片
	 */
	public Bitmap getResourceBitmap(Context context, int resId)
	{
		Bitmap bitmap = null;
		// The cache key is the string AppUtils returns for resId, not the numeric id. Decoding
		// uses the default options with no downsampling.
		String strId = AppUtils.getResourceNameById(context, resId);
		if (bitmapRefs.containsKey(strId))
		{
			bitmap = bitmapRefs.get(strId).get();
		}
		if (bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			addCacheBitmap(bitmap, strId);
		}
		return bitmap;
	}

	/**
	 * 读取.class工程图片
	 * 
	 * @param clazz 用于加载资源的类
	 * @param path 图片路径
	 * @return 读取到的图片
	 */
	public Bitmap getSrcBitmap(Class<?> clazz, String path)
	{
		Bitmap bitmap = null;
		if (bitmapRefs.containsKey(path))
		{
			bitmap = bitmapRefs.get(path).get();
		}
		if (bitmap == null)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inTempStorage = new byte[1024 * 16];
			// Each attempt opens a fresh resource stream from clazz and closes it in the inner
			// finally, so no stream stays open when a larger sample size is tried after an
			// OutOfMemoryError.
			for (int i = 1;; i++)
			{
				try
				{
					opts.inSampleSize = i;
					InputStream in = clazz.getResourceAsStream(path);
					try
					{
						bitmap = BitmapFactory.decodeStream(in, null, opts);
					}
					finally
					{
						if (in != null)
						{
							try
							{
								in.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
					break;
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				}
			}
			addCacheBitmap(bitmap, path);
		}
		return bitmap;
	}

	/**
	 * view转Bitmap
	 * 
	 * @param path 图片拼接字符串
	 * @param v View
	 * @return Bitmap
	 */
	public Bitmap getViewBitmap(String path, View v)
	{
		Bitmap bitmap = null;
		if (bitmapRefs.containsKey(path))
		{
			bitmap = bitmapRefs.get(path).get();
		}
		if (bitmap == null)
		{
			// The view is rendered only on a cache miss; while the entry survives, the same key
			// returns the earlier image even if the view has changed.
			bitmap = viewMeasure2Bitmap(v);
			addCacheBitmap(bitmap, path);
		}
		return bitmap;
	}

	/**
	 * view转Bitmap
	 * 
	 * @param v View
	 * @return Bitmap
	 */
	public static Bitmap viewMeasure2Bitmap(View v)
	{
		if (v == null)
		{
			return null;
		}
		// UNSPECIFIED specs let the view report its own wanted size, which becomes the bitmap
		// size.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// 利用layout函数传入View期望的显示区域，传入后View会显示在这个区域内，如果区域大小和VIew的实际大小不符，View就会被拉伸或压缩
		int w = v.getMeasuredWidth();
		int h = v.getMeasuredHeight();
		v.measure(w, h);// 测量完宽高之后，还需要再传入到measure中，这样宽高会被重新计算
		// Full 4-byte ARGB_8888 keeps transparency. A view measuring zero in either dimension
		// makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// 利用Color.TRANSPARENT将canvas设置成透明，如果需要显示背景颜色，可以在这里修改，参数为背景颜色即可
		canvas.drawColor(Color.TRANSPARENT);
		v.layout(0, 0, w, h);
		v.draw(canvas);
		return bitmap;
	}
}
