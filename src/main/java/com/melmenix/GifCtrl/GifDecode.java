/*
 * Decodes a whole GIF stream up front into an array of bitmaps that read stores and the getters
 * then serve. read buffers the stream, renders the animation through Movie at fixed 100 ms steps,
 * falls back to a single still bitmap when Movie gives nothing usable, and returns STATUS_OK only
 * when at least one frame exists. Each call to read replaces the frames of the call before.
 */
package com.melmenix.GifCtrl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * GIF frames for an AnimationDrawable: the animation is sampled every FRAME_DELAY ms of its length (one frame for a
 * still image).
 */
public class GifDecode {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	private static final int FRAME_DELAY = 100;
	private Bitmap[] frames = new Bitmap[0];

	public int read(InputStream is) {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = is.read(chunk)) != -1; ) {
				buffer.write(chunk, 0, n);
			}
			byte[] data = buffer.toByteArray();
			Movie movie = Movie.decodeByteArray(data, 0, data.length);
			if (movie != null && movie.width() > 0 && movie.height() > 0) {
				// Example: a 1050 ms animation gives 1050 / 100 = 10 frames drawn at 0 to 900 ms;
				// a zero duration still gives one frame at time 0.
				int count = Math.max(1, movie.duration() / FRAME_DELAY);
				frames = new Bitmap[count];
				for (int i = 0; i < count; i++) {
					Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
					movie.setTime(i * FRAME_DELAY);
					movie.draw(new Canvas(frame), 0, 0);
					frames[i] = frame;
				}
			} else {
				// Any other image format BitmapFactory can read becomes one frame; if it fails
				// too, frames ends up empty.
				Bitmap still = BitmapFactory.decodeByteArray(data, 0, data.length);
				frames = still == null ? new Bitmap[0] : new Bitmap[]{still};
			}
		} catch (IOException e) {
			// A read failure leaves no frames, so the return below is STATUS_FORMAT_ERROR.
			frames = new Bitmap[0];
		}
		return frames.length > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
	}

	public int getFrameCount() {
		return frames.length;
	}

	public Bitmap getFrame(int n) {
		// n must be below getFrameCount(), or the array access throws
		// ArrayIndexOutOfBoundsException.
		return frames[n];
	}

	public int getDelay(int n) {
		// Every frame gets the same delay; n is ignored.
		return FRAME_DELAY;
	}
}
