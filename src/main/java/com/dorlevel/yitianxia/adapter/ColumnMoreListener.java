/*
 * Opens FQAListActivity for one column, passing the Column object as the "column" intent extra.
 * That call only compiles if Column is Serializable or Parcelable.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlevel.yitianxia.activity.FQAListActivity;
import com.dorlevel.yitianxia.pojo.Column;

class ColumnMoreListener implements OnClickListener {

	final ColumnAdapter adapter;

	private Column column;

	public ColumnMoreListener(ColumnAdapter adapter, Column column) {
		this.adapter = adapter;
		this.column = column;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context, FQAListActivity.class).putExtra("column", column));
	}

}
