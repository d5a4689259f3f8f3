/*
 * Shows the user's shopping cart and reacts to edits, selection and checkout. loadCart sends
 * getShoppingCartCD with a message of what 0 from handler, and clearing invalid items sends
 * delShoppingCart with what 1. TotalPriceCalculator sums the selected items on a worker thread and
 * posts what 4 to the same handler. The adapter receives this fragment as its CartPageCallback.
 * onResume reloads whenever shopArts is empty or needRefresh is set.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.CartPageCallback;
import com.dorlevel.yitianxia.adapter.ShopCartAdapter;
import com.dorlevel.yitianxia.activity.ArtListActivity;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingcartFragment extends Fragment implements View.OnClickListener, CartPageCallback {
	private View rootView;
	Activity activity;

	private final int pageType = 1;

	TextView editAllText;
	View tipsLayout;
	TextView tipsText;
	ListView listView;
	ShopCartAdapter adapter;
	ImageView selectAllImage;
	TextView totalText;
	View emptyView;
	View buttonsLayout;

	/**
	 * Set when the view is created and when request 1 returns RESULT_OK. It is cleared at the
	 * start of every loadCart.
	 */
	private boolean needRefresh;
	/**
	 * Holds TYPE_SHOP entries, which carry an arts list, and TYPE_INVALID_ART entries.
	 * TotalPriceCalculator reads it from its own thread.
	 */
	List<ShoppingcartShopInvalidArt> shopArts = new ArrayList<ShoppingcartShopInvalidArt>();
	/**
	 * Mirrors the select-all icon and is flipped by the select-all click and by
	 * onAllSelectedChanged.
	 */
	boolean allSelected = false;

	private void loadCart() {
		// Cleared before the network check. An offline attempt is therefore retried on the next
		// resume only if the cart is still empty.
		needRefresh = false;
		if (!AppUtils.isNetworkAvailable(activity)) {
			AppUtils.showToast(activity, R.string.network_is_not_ok);
		} else {
			// The total and the select-all state are reset before the request, so the reloaded
			// cart starts with nothing shown as selected.
			totalText.setText("￥0.0");
			allSelected = false;
			selectAllImage.setImageResource(allSelected ? R.drawable.shoppingcart_selected : R.drawable.shoppingcart_unselected);

			ClientParams params = new ClientParams();

			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			params.params.put("param", "getShoppingCartCD");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(activity, R.string.loading_data);
			// HttpTask gets the message of what 0 from handler, together with
			// ShoppingcartData.class.
			new HttpTask(handler.obtainMessage(0), params, ShoppingcartData.class).execute();
		}
	}

	private void checkout() {
		LoadingDialogHelper.showLoading(activity, R.string.please_wait);
		// The loading dialog is shown first, then AffirmOrderBuildTask runs on its own thread with
		// this fragment.
		new Thread(new AffirmOrderBuildTask(ShoppingcartFragment.this)).start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shoppingcar, null);
		editAllText = (TextView) rootView.findViewById(R.id.txt_edit_complete_all);
		editAllText.setOnClickListener(this);
		tipsLayout = rootView.findViewById(R.id.ll_tips);
		tipsText = (TextView) rootView.findViewById(R.id.txt_tips);
		rootView.findViewById(R.id.img_clear_tips_delete).setOnClickListener(this);
		rootView.findViewById(R.id.txt_settle).setOnClickListener(this);
		selectAllImage = (ImageView) rootView.findViewById(R.id.img_select_all);
		selectAllImage.setOnClickListener(this);
		totalText = (TextView) rootView.findViewById(R.id.txt_total);
		totalText.setText("￥0.00");
		listView = (ListView) rootView.findViewById(R.id.lv);
		adapter = new ShopCartAdapter(activity, this);
		listView.setAdapter(adapter);
		emptyView = rootView.findViewById(R.id.empty);
		rootView.findViewById(R.id.btn_walk).setOnClickListener(this);
		buttonsLayout = rootView.findViewById(R.id.btns);
		// A freshly created view always triggers a load in the following onResume.
		needRefresh = true;
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:// 更新商品的型号
				if (data != null) {
					try {
						String artColor = data.getStringExtra("art_color");
						// Positions arrive as string extras and are parsed. A missing or
						// non-numeric extra, or a position out of range, throws and is only
						// logged, leaving the cart unchanged.
						int shopPosition = Integer.parseInt(data.getStringExtra("shop_position"));
						int artPosition = Integer.parseInt(data.getStringExtra("art_position"));
						AppUtils.logMessage("shopPosition:" + shopPosition + ",artPosition:" + artPosition);
						if (!TextUtils.isEmpty(artColor)) {
							shopArts.get(shopPosition).arts.get(artPosition).commodity_attr = artColor;
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						AppUtils.logException(e);
					}
				}
				break;
			case 1:// 返回后重新加载购物车
				// This only flags the reload; onResume, which runs after the result is delivered,
				// performs it.
				needRefresh = true;
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This covers the first display, a cart still empty, and a return from request 1.
		if (shopArts.size() == 0 || needRefresh) {
			loadCart();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new ShoppingcartInvalidHandler(this);

	/**
	 * 在后台线程中重新计算选中商品的总价
	 */
	@Override
	public void onCartChanged() {
		new Thread(totalCalculator).start();
	}

	/**
	 * 全选或全不选选中状态发生变化
	 * 
	 * @param selected
	 *            是否为全选
	 */
	@Override
	public void onAllSelectedChanged(boolean selected) {
		allSelected = selected;
		selectAllImage.setImageResource(allSelected ? R.drawable.shoppingcart_selected : R.drawable.shoppingcart_unselected);
	}

	/**
	 * 购物车中已没有商品
	 */
	@Override
	public void onCartEmpty() {
		editAllText.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * A single Runnable instance, started on a new Thread for each onCartChanged call.
	 */
	private Runnable totalCalculator = new TotalPriceCalculator(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_walk:// 去逛逛
			startActivity(new Intent(activity, ArtListActivity.class));
			break;
		case R.id.txt_edit_complete_all:
			// The current label decides the direction. "Edit all" puts every item of each shop
			// entry into STATUS_EDIT and hides the shop text. "Complete" reverses that.
			if (getString(R.string.edit_all).equals(editAllText.getText().toString())) {
				for (ShoppingcartShopInvalidArt shop : shopArts) {
					if (shop.type == ShoppingcartShopInvalidArt.TYPE_SHOP) {
						for (ShoppingcartArt acc : shop.arts) {
							acc.status = ShoppingcartArt.STATUS_EDIT;
						}
						shop.txtStatus = ShoppingcartShopInvalidArt.TXT_STATUS_HIDE;
						shop.status = 1;
					}
				}
				adapter.notifyDataSetChanged();
				editAllText.setText(R.string.complete);
			} else if (getString(R.string.complete).equals(editAllText.getText().toString())) {
				for (ShoppingcartShopInvalidArt shop : shopArts) {
					if (shop.type == ShoppingcartShopInvalidArt.TYPE_SHOP) {
						for (ShoppingcartArt acc : shop.arts) {
							acc.status = ShoppingcartArt.STATUS_SHOW_PROPERTY;
						}
						shop.txtStatus = ShoppingcartShopInvalidArt.TXT_STATUS_SHOW;
						shop.status = 0;
					}
				}
				// When leaving edit mode, submitNumChanges(-1) runs before the list is redrawn and
				// before onCartChanged recomputes the total.
				adapter.submitNumChanges(-1);
				adapter.notifyDataSetChanged();
				editAllText.setText(R.string.edit_all);
				onCartChanged();
			}
			break;
		case R.id.txt_settle:// 结算
			checkout();
			break;
		case R.id.img_clear_tips_delete:// 清空失效商品
			if (!AppUtils.isNetworkAvailable(activity)) {
				AppUtils.showToast(activity, R.string.network_is_not_ok);
			} else {
				// Joins the ids of invalid-art entries only, with commas; for example, entries
				// with ids 5 and 9 give "5,9".
				StringBuilder ids = new StringBuilder();
				for (int i = 0; i < shopArts.size(); i++) {
					ShoppingcartShopInvalidArt shop = shopArts.get(i);
					if (shop.type == ShoppingcartShopInvalidArt.TYPE_INVALID_ART) {
						if (ids.length() != 0) {
							ids.append(",");
						}
						ids.append(shop.id);
					}
				}
				ClientParams params = new ClientParams();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", ids.toString());
				params.params.put("param", "delShoppingCart");
				params.params.put("jsonParam", AppUtils.mapToJson(map));
				params.params.put("token", PreferenceHelper.getString("token"));
				LoadingDialogHelper.showLoading(activity, R.string.please_wait);
				// Unlike loadCart, no response class is passed for this request.
				new HttpTask(handler.obtainMessage(1), params).execute();
			}
			break;
		case R.id.img_select_all:
			// Deselecting writes a zero total directly. Selecting needs a new sum, so it starts
			// the calculator instead.
			if (allSelected) {
				for (ShoppingcartShopInvalidArt shop : shopArts) {
					if (shop.type == ShoppingcartShopInvalidArt.TYPE_SHOP) {
						shop.isSelected = false;
						for (ShoppingcartArt acc : shop.arts) {
							acc.isSelected = false;
						}
					}
				}
				totalText.setText("￥0.0");
			} else {
				for (ShoppingcartShopInvalidArt shop : shopArts) {
					if (shop.type == ShoppingcartShopInvalidArt.TYPE_SHOP) {
						shop.isSelected = true;
						for (ShoppingcartArt acc : shop.arts) {
							acc.isSelected = true;
						}
					}
				}
				onCartChanged();
			}
			adapter.notifyDataSetChanged();
			// Flipped only after the loops, because they branch on the old value.
			allSelected = !allSelected;
			selectAllImage.setImageResource(allSelected ? R.drawable.shoppingcart_selected : R.drawable.shoppingcart_unselected);
			break;
		}

	}
}
