/*
 * Turns a tap on a province row into a selection: the position comes from the row's tag, and the
 * listener is called after the refresh.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

class ProvinceClickListener implements View.OnClickListener {
	final ProvinceAdapter pa;

	ProvinceClickListener(ProvinceAdapter pa) {
		this.pa = pa;
	}

	@Override
	public void onClick(View v) {
		pa.selectedIndex = (Integer) v.getTag();
		pa.selectPosition(pa.selectedIndex);
		if (pa.listener != null) {
			// 回调监听器
			pa.listener.onSelected(pa.selectedIndex);
		}
	}
}
