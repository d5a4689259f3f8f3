/*
 * Holds one chat row's views; the send and upload updaters in this package switch its progressBar,
 * progressText and failIcon on and off.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {
	ImageView image;
	ProgressBar progressBar;
	TextView progressText;
	ImageView failIcon;
	TextView timeText;
	TextView title;
	ImageView cover;
	TextView subtitle;
}
