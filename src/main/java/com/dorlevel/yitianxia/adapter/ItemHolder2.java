/*
 * Holds the text, image and status views of one PersonAdapter row, plus a reference to that
 * adapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder2 {


	public TextView text;
	public ImageView image;

	public View verifiedMark;

	public View attendButton;

	public View attendedMark;

	final PersonAdapter pa;

	ItemHolder2(PersonAdapter pa) {
		this.pa = pa;
	}
}
