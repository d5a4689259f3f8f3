/*
 * Pages through local photos whose paths arrive in the "listPhotoFilePath" extra. onCreate makes
 * one ShowLocalPhotoItem per path and starts a ShowLocalPhotoThread for each, with a loadHandler
 * message. loadPhotoBitmap decodes a scaled bitmap, or falls back to the launcher icon, and sends
 * the item back as the message object. onDestroy recycles the bitmaps held in the bitmaps list.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.view.autoscrollviewpager.AutoScrollViewPager;
import com.dorlevel.yitianxia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowLocalPhotoActivity extends BaseActivity {

	AutoScrollViewPager viewPager;
	ShowLocalPhotoPagerAdapter pagerAdapter;
	int photoCount;
	int initialPosition;
	private List<String> photoPaths;
	List<ShowLocalPhotoItem> photoItems = new ArrayList<ShowLocalPhotoItem>();
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	@SuppressLint("HandlerLeak")
	private Handler loadHandler = new ShowLocalPhotoMessageHandler(this);

	/**
	 * On both paths the item is set as message.obj and the message is sent once, so every item
	 * started in onCreate gets one reply.
	 */
	final void loadPhotoBitmap(ShowLocalPhotoItem item, Message message) {

		if (TextUtils.isEmpty(item.path)) {
			item.bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.ic_launcher);
			message.obj = item;
			message.sendToTarget();
			return;
		}

		File photoFile = new File(item.path);
		Bitmap bitmap;

		// A missing or zero-length file falls back to the launcher icon.
		if (photoFile.exists() && photoFile.length() > 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only decode reads the width and height without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(item.path, opts);
			// 获取到这个图片的原始宽度和高度
			int picWidth = opts.outWidth;
			int picHeight = opts.outHeight;
			// 按较长的一边计算缩放比例，使其约为 800 像素
			 int inSampleSize = 1; 
			 int targetSize = 800;
			   // Divides the longer side by 800 with integer division, e.g. 3000x2000 gives 3 and
			   // 700x900 gives 1; images within 800 stay at 1.
			   if (picWidth > picHeight) {  
			            if (picWidth > targetSize) { 
			                inSampleSize = picWidth / targetSize;  
			            }  
			        } else {  
			            if (picHeight > targetSize) { 
			                inSampleSize = picHeight / targetSize;  
			            }  
			        }       
			   opts.inSampleSize = inSampleSize;
			
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(item.path, opts);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}

		item.bitmap = bitmap;

		message.obj = item;
		message.sendToTarget();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_photo);

		Intent intent = getIntent();
		// A missing or empty list closes the activity at once, before any view is set up.
		photoPaths = (List<String>) intent.getSerializableExtra("listPhotoFilePath");
		if (null == photoPaths || photoPaths.size() == 0) {
			finish();
			return;
		}
		initialPosition = intent.getIntExtra("imgPosition", 0);

		viewPager = (AutoScrollViewPager) findViewById(R.id.photo_show_viewpager);
		pagerAdapter = new ShowLocalPhotoPagerAdapter(this, this);
		photoCount = photoPaths.size();
		for (int i = 0; i < photoCount; i++) {
			ShowLocalPhotoItem item = new ShowLocalPhotoItem(this);
			item.path = photoPaths.get(i);
			item.index = i;
			// Each photo gets its own thread and a what 0 message; loads finish in any order, and
			// item.index records the photo's slot.
			new ShowLocalPhotoThread(this, item, loadHandler.obtainMessage(0)).start();
		}
	}

	@Override
	protected void onDestroy() {
		// Recycles each non-null bitmap in the list before the activity is torn down.
		if (bitmaps != null && bitmaps.size() != 0) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap bitmap = bitmaps.get(i);
				if (bitmap != null)
					bitmap.recycle();
			}
		}
		super.onDestroy();
	}

}
