package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.travelapp.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载图片的封装类
 */
public class ImageLoader {
	private int reqWidth;
	private int reqHeight;
	private Handler handler = new Handler();
	private LruCache<String, Bitmap> cache;
	/**
	 * Decodes run on two worker threads that every loader shares; results come back through
	 * handler, bound to the thread that creates this loader, which must have a Looper.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(2);

	public ImageLoader(int reqWidth, int reqHeight) {
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;

		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The cache holds up to an eighth of the maximum heap, counted in bytes by sizeOf; e.g. a
		// 256 MB heap gives 32 MB.
		int maxSize = maxMemory / 8;
		cache = new LruCache<String, Bitmap>(maxSize) {
			protected int sizeOfBitmap(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return sizeOfBitmap(key, value);
			}
		};
	}

	/**
	 * 加载图片，缓存中没有时在后台线程解码并通过callback返回
	 * 
	 * @return 缓存中的Bitmap，没有则为null
	 */
	private Bitmap loadBitmap(final int sampleSize, final String path,
			final BitmapCallback callback) {
		Bitmap bitmap = null;
		// A miss returns null at once and queues a decode; two requests for the same uncached path
		// before it finishes each decode it.
		if (cache.get(path) != null) {
			bitmap = cache.get(path);
		} else {
			executor.submit(new Runnable() {
				@Override
				public void run() {
					try {
						BitmapFactory.Options option = new BitmapFactory.Options();
						// The first pass reads only the dimensions.
						option.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, option);

						final int w = option.outWidth;
						final int h = option.outHeight;
						// Zero dimensions mean no decode and no callback, so the placeholder
						// stays.
						if (w != 0 && h != 0) {
							option.inSampleSize = sampleSize;
							// The factor follows the longer side, e.g. 4000x3000 against a 1080
							// width with sampleSize 4 gives (4000/1080)*4 = 12.
							if (w > h) {
								if (w > reqWidth) {
									option.inSampleSize = (w / reqWidth) * option.inSampleSize;
								}
							} else {
								if (h > reqHeight) {
									option.inSampleSize = (h / reqHeight) * option.inSampleSize;
								}
							}

							option.inJustDecodeBounds = false;
							final Bitmap bitmap = BitmapFactory.decodeFile(path,
									option);
							// LruCache rejects a null value, so a failed decode throws here; the
							// catch logs it and no callback runs.
							cache.put(path, bitmap);
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onLoaded(bitmap);
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		return bitmap;
	}

	/**
	 * 加载图片
	 */
	public void display(final int sampleSize, final String path,
			final ImageView imageView) {
		Bitmap bitmap = loadBitmap(sampleSize, path, new BitmapCallback() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				// A view rebound to another path in the meantime keeps its current image.
				if (imageView.getTag().equals(path)) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView
								.setImageResource(R.drawable.icon_add_image_small_bg);
					}
				}
			}
		});

		if (bitmap != null) {
			if (imageView.getTag().equals(path)) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			// The placeholder shows until the background decode posts its result.
			imageView.setImageResource(R.drawable.icon_add_image_small_bg);
		}
	}

	public interface BitmapCallback {
		void onLoaded(Bitmap bitmap);
	}
}
