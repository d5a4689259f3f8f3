/*
 * Click handler shared by all city rows: it selects the tapped row's tag position in the adapter
 * and then reports it to the adapter's listener, if one is set.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

class CityClickListener implements View.OnClickListener {
	final CityAdapter adapter;

	CityClickListener(CityAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in CityAdapter.getView.
		adapter.selectedPosition = (Integer) v.getTag();
		adapter.selectPosition(adapter.selectedPosition);

		if (adapter.listener != null) {
			adapter.listener.onCitySelected(adapter.selectedPosition);
		}
	}
}
