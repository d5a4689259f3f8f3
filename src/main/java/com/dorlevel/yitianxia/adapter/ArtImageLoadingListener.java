/*
 * Sizes and shows images loaded for ArtAdapter rows. When fitWidth is set because the Art has no
 * known size, the view shows the placeholder while loading, then takes its height from the
 * bitmap's aspect ratio at imageWidth. Otherwise the bitmap fills the height already set during
 * binding. A null bitmap or a failed load brings the placeholder back.
 */
package com.dorlevel.yitianxia.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ArtImageLoadingListener extends SimpleImageLoadingListener {
	final ArtAdapter adapter;
	private boolean fitWidth = false;

	public ArtImageLoadingListener(ArtAdapter adapter, boolean fitWidth) {
		super();
		this.adapter = adapter;
		this.fitWidth = fitWidth;
	}

	private void showBitmap(ImageView image, Bitmap bitmap, boolean fitWidth) {
		if (fitWidth) {
			// A 1000 x 500 bitmap at imageWidth 508 gives 254.
			int calculatedHeight = (int) (adapter.imageWidth * 1.0d / bitmap.getWidth() * bitmap
					.getHeight());
			image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					calculatedHeight));
			image.setImageBitmap(bitmap);
		} else {
			image.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// When the height comes from the bitmap, the placeholder at default height is shown while loading.
		// It is shown again after a failure.
		if (fitWidth) {
			adapter.resetView(view);
		}
		super.onLoadingStarted(imageUri, view);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// image loaded
		if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			if (loadedImage != null) {
				showBitmap(image, loadedImage, fitWidth);
			} else {
				adapter.resetImage(image);
			}
		}
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Runs whatever fitWidth is, restoring the placeholder and its default height.
		adapter.resetView(view);
		super.onLoadingFailed(imageUri, view, failReason);
	}
}
