/*
 * Finishes the picker when the done button is tapped. With no selected paths it returns
 * RESULT_CANCELED; otherwise it returns RESULT_OK with an Intent whose extras hold the selected
 * paths under "ls_photo", cast to Serializable.
 */
package com.dorlevel.localphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class DoneClickListener implements View.OnClickListener {
	final PhotoGridFragment fragment;

	DoneClickListener(PhotoGridFragment photogridfragment) {
		super();
		fragment = photogridfragment;
	}

	public void onClick(View view) {
		if (fragment.adapter.getSelectedPaths().size() == 0) {
			fragment.activity.setResult(Activity.RESULT_CANCELED);
			fragment.activity.finish();
		} else {

			Bundle bundle = new Bundle();
			bundle.putSerializable("ls_photo", (Serializable) fragment.adapter.getSelectedPaths());
			Intent intent = new Intent();
			intent.putExtras(bundle);

			fragment.activity.setResult(Activity.RESULT_OK, intent);
			fragment.activity.finish();
		}
	}
}
