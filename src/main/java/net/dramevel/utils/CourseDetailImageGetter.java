package net.dramevel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.common.CacheConfig;
import net.ixleria.lib.net.Utils.FileTools;
import net.ixleria.lib.net.Utils.LogUtil;
import net.ixleria.lib.ui.utils.ImageUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CourseDetailImageGetter implements Html.ImageGetter {

	private final String TAG = CourseDetailImageGetter.class.getSimpleName();

	public static final int IMAGE_TYPE_QUESTION = 1;

	private Context mContext;
	private TextView mTextView;

	/**
	 * Placeholder shown until a download finishes; it is null if its resource is missing, and then
	 * uncached images also get null.
	 */
	private Drawable mDefaultDrawable;

	public CourseDetailImageGetter(Context context, TextView textView) {
		mContext = context;
		mTextView = textView;

		try {
			mDefaultDrawable = mContext.getResources().getDrawable(
					R.drawable.bg_thumbnail_default_small);
			mDefaultDrawable.setBounds(0, 0,
					mDefaultDrawable.getIntrinsicWidth(),
					mDefaultDrawable.getIntrinsicHeight());
		} catch (Resources.NotFoundException e) {
			mDefaultDrawable = null;
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getDrawable(String source) {
		String picName = FileTools.getFileName(source);
		// The cache key is only the file name, so two URLs ending in the same name map to one
		// cached file.
		File file = new File(CacheConfig.getCachePath(mContext),picName);

		Drawable drawable = null;

		if (source.startsWith("http://")) {
			if(file.exists()){
				drawable = ImageUtil.convertBitmap2Drawable(BitmapFactory.decodeFile(file.getAbsolutePath()));
				LogUtil.d(TAG, "file : " + file.getAbsolutePath());
				LogUtil.d(TAG, "source  :  " + source);
				LogUtil.d(TAG, "drawable null  :  " + (drawable==null));
				// Worked example: screen width 1080 and a cached 400x300 image give scale 864/400
				// = 2.16 and width (int)(400*2.16) = 864. The ratio is 400/300 ≈ 1.333, so height
				// is (int)(864/1.333) = 648, keeping the aspect ratio.
				float scale = (float) (KooApplication.mScreenWidth * 0.8/ (float) drawable
						.getIntrinsicWidth());
				float scaleRatio = (float) drawable.getIntrinsicWidth()/ (float) drawable.getIntrinsicHeight();
				drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale),(int) ((int) (drawable.getIntrinsicWidth()*scale)/scaleRatio));
			}else{
				// Each uncached image gets its own task, and onPostExecute later replaces the
				// placeholder returned here.
				ImageGetterAsyncTask task = new ImageGetterAsyncTask(mDefaultDrawable);
				task.execute(source);
				drawable = mDefaultDrawable;
			}
		}

		return drawable;
	}

	class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

		private Drawable mDrawable;

		private String mSource;

		private HttpClient mHttpClient;

		public ImageGetterAsyncTask(Drawable defaultDrawable) {
			mDrawable = defaultDrawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if (result != null) {
				mDrawable = result;
				CharSequence text = mTextView.getText();
				// A copy of the text is built. Each ImageSpan whose source equals the downloaded
				// URL is replaced by one wrapping the new drawable, at the same range and flags.
				// The copy is set only if at least one span matched.
				if (text instanceof Spanned && mSource != null) {
					SpannableStringBuilder builder = new SpannableStringBuilder(text);
					boolean replaced = false;
					for (ImageSpan span : builder.getSpans(0, builder.length(), ImageSpan.class)) {
						if (mSource.equals(span.getSource())) {
							int start = builder.getSpanStart(span);
							int end = builder.getSpanEnd(span);
							int flags = builder.getSpanFlags(span);
							builder.removeSpan(span);
							builder.setSpan(new ImageSpan(result, mSource), start, end, flags);
							replaced = true;
						}
					}
					if (replaced) {
						mTextView.setText(builder);
					}
				}
				mTextView.requestLayout();
			}
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			// Kept for onPostExecute, which runs afterwards on the UI thread and uses it to find
			// the spans to replace.
			mSource = source;
			return fetchDrawable(source);
		}

		public Drawable fetchDrawable(String urlString) {
			InputStream is = null;
			try {
				is = fetch(urlString);
				BitmapDrawable bitmapDrawable = (BitmapDrawable) BitmapDrawable.createFromStream(is,FileTools.getFileName(urlString));

				Drawable drawable = bitmapDrawable;

				DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

				// Images within the screen in both dimensions keep their size. Otherwise width
				// becomes the screen width and height follows the ratio: 2160x1000 on a 1080-wide
				// screen gives 1080 x 1080*1000/2160 = 500. Multiplying before dividing keeps
				// integer precision.
				if (bitmapDrawable.getBitmap().getWidth() <= displayMetrics.widthPixels
						&& bitmapDrawable.getBitmap().getHeight() <= displayMetrics.heightPixels) {
					drawable.setBounds(0, 0, bitmapDrawable.getBitmap().getWidth(),bitmapDrawable.getBitmap().getHeight());
				} else {
					drawable.setBounds(0, 0, displayMetrics.widthPixels,displayMetrics.widthPixels* bitmapDrawable.getBitmap().getHeight()/ bitmapDrawable.getBitmap().getWidth());
				}
				
				// Saving under the same file name lets later getDrawable calls find the image in
				// the cache instead of downloading it again.
				ImageUtil.savePicToSdcard(drawable,CacheConfig.getCachePath(mContext),FileTools.getFileName(urlString));

				return drawable;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// fetch stores the client before executing, so its connections are shut down here
				// even when the request itself throws.
				if (mHttpClient != null) {
					mHttpClient.getConnectionManager().shutdown();
					mHttpClient = null;
				}
			}
		}

		private InputStream fetch(String urlString) throws MalformedURLException, IOException {
			HttpGet httpRequest = new HttpGet(urlString);
			HttpClient httpclient = new DefaultHttpClient();
			mHttpClient = httpclient;
			HttpResponse response = httpclient.execute(httpRequest);
			return response.getEntity().getContent();
		}

	}

}
