package com.oblarel.NewCloudApp.ansyimageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 GIF 资源的控件：setGifImage 指定资源，setShowDimension 指定显示大小，showAnimation 开始播放。
 * 平台解不出动画时显示第一帧。
 */
public class GifView extends View {
	private Movie movie;
	private Bitmap firstFrame;
	private int showWidth = -1, showHeight = -1;
	private long movieStart;
	private boolean playing;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		InputStream is = getResources().openRawResource(resId);
		movie = Movie.decodeStream(is);
		firstFrame = BitmapFactory.decodeStream(getResources().openRawResource(resId));
		requestLayout();
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	public void showAnimation() {
		playing = true;
		movieStart = 0;
		invalidate();
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (showWidth > 0) {
			setMeasuredDimension(showWidth, showHeight);
		} else if (firstFrame != null) {
			setMeasuredDimension(firstFrame.getWidth(), firstFrame.getHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect dst = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		if (movie != null && movie.width() > 0) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			movie.setTime(playing ? (int) ((now - movieStart) % duration) : 0);
			canvas.save();
			canvas.scale((float) dst.width() / movie.width(), (float) dst.height() / movie.height());
			movie.draw(canvas, dst.left, dst.top);
			canvas.restore();
			if (playing) {
				invalidate();
			}
		} else if (firstFrame != null) {
			canvas.drawBitmap(firstFrame, null, dst, null);
		}
	}
}
