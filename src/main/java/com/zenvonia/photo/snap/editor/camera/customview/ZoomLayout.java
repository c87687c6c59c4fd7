/*
 * Shows one photo slot: a pick icon until an image is chosen, then a gesture image view in MATRIX
 * scale mode. The owner sets a listener, which receives pick clicks and double taps. The owner
 * also sets an IMAGEBean, which gives this view its size and margins and may supply a bitmap to
 * restore. A picked Uri is loaded asynchronously, then shown and written back into the bean, so
 * the bean must be set before a load completes.
 */
package com.zenvonia.photo.snap.editor.camera.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvonia.photo.snap.editor.camera.R;
import com.zenvonia.photo.snap.editor.camera.utils.ChildViewData;
import com.zenvonia.photo.snap.editor.camera.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

public class ZoomLayout extends RelativeLayout implements Serializable {
	private static final long serialVersionUID = 1l;
	Context context;
	public GestureImageview zoomimageVew;
	RelativeLayout layGroup = this;
	public ImageView ivPick;
	ChildViewData.IMAGEBean imageBean;
	Bitmap bitmap;
	Utils utils;
	private ZoomLayoutListner zoomLayoutListner;
	public ZoomLayout(Context context) {
		super(context);
		this.context = context;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		zoomimageVew = new GestureImageview(context);
		zoomimageVew.setScaleType(ImageView.ScaleType.MATRIX);
		zoomimageVew.setVisibility(View.GONE);
		zoomimageVew.setLayoutParams(params);
		// Double taps report this view's id, so a listener must be set through
		// setOnZoomLayoutListner before the user can tap.
		zoomimageVew.onDoubleTapListner(new GestureImageview.onDoubleTap() {
			@Override
			public void getDoubleTapEvent() {
				zoomLayoutListner.onDoubleTapped(getId());
			}
			
			@Override
			public void gettouchEvent() {
			}
		});
		
		ivPick = new ImageView(context);
		ivPick.setImageResource(R.drawable.ic_plus);
		// The click passes this layout itself, so the listener can tell which slot asked for an
		// image.
		ivPick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zoomLayoutListner.onImagePick(layGroup);
			}
		});

		// Wait for layout so the pick icon can be sized relative to this view's width
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Both children are added only here, after the delay; with a width of 800 px the
				// icon becomes 100 by 100.
				ivPick.setLayoutParams(new LayoutParams(getWidth() / 8, getWidth() / 8));
				addView(zoomimageVew);
				addView(ivPick);
			}
		}, 100);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Replaces the layout params with a fixed pixel size plus left and top margins, which place
	 * this view at x,y inside a parent RelativeLayout.
	 */
	private void setLayoutWH(int width, int height, int x, int y) {
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		setLayoutParams(layoutParams);
		invalidate();
	}

	public Bitmap getImage() {
		return bitmap;
	}

	public void setImage(Uri imageUri) {
		ImageLoader.getInstance().loadImage(imageUri.toString(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String uri, View view) {
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
				bitmap = loadedImage;
				// Posted to the view's queue so the views change on the UI thread; the bean keeps
				// the bitmap for later restores.
				zoomimageVew.post(new Runnable() {
					@Override
					public void run() {
						ivPick.setVisibility(View.GONE);
						zoomimageVew.setVisibility(View.VISIBLE);
						zoomimageVew.setImageBitmap(bitmap, true);
						imageBean.setBitmap(context, bitmap);
					}
				});
			}

			@Override
			public void onLoadingCancelled(String uri, View view) {
			}
		});
	}

	/**
	 * Restores a bitmap the bean already holds; on null nothing changes and the pick icon stays.
	 * The 500 ms delay makes this run later than the constructor's 100 ms task.
	 */
	private void setImage() {
		final Bitmap localBitmap = imageBean.getBitmap(context);
		if (localBitmap != null) {
			zoomimageVew.setScaleType(ImageView.ScaleType.MATRIX);
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					ivPick.setVisibility(View.GONE);
					zoomimageVew.setVisibility(View.VISIBLE);
					zoomimageVew.setImageBitmap(localBitmap, true);
				}
			}, 500);
		}

	}

	public ChildViewData.IMAGEBean getImageBeanEntity() {
		return imageBean;
	}

	public void setImageBeanEntity(ChildViewData.IMAGEBean imageBean) {
		this.imageBean = imageBean;
		Log.d("AddChildImageView", "From height width");
		getResources();
		// Size and position come from the bean before any bitmap is restored.
		setLayoutWH(imageBean.getWIDTH(), imageBean.getHEIGHT(), imageBean.getX(), imageBean.getY());
		setImage();
	}

	public void setOnZoomLayoutListner(ZoomLayoutListner listner) {
		this.zoomLayoutListner = listner;
	}

	public interface ZoomLayoutListner {
		public void onDoubleTapped(int id);

		public void onImagePick(View v);
	}
}
