/*
 * Shows the shopping cart as a list of shop groups and lets the user select, edit, delete and
 * settle items. onResume fetches the cart through HttpTask whenever no groups are held or
 * needsReload is set. ShoppingcartMessageHandler receives both network replies: what 0 for the
 * cart load and what 1 for deleting invalid items. The click handlers and the adapter share the
 * invalidArts list. Type 0 groups are selected and edited; type 1 groups are the ones sent for
 * deletion. The adapter reports changes back through CartPageCallback. Totals and settlement run
 * on new threads via ShoppingcartTotalCalculator and ShoppingcartOrderBuilder.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.FlowRadioGroup;
import com.dorlevel.view.OnFlowCheckedListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.CartPageCallback;
import com.dorlevel.yitianxia.adapter.ShopCartAdapter;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 商城模块 - 购物车
 */
public class ShoppingcartActivity extends BaseActivity implements
		View.OnClickListener, OnFlowCheckedListener, CartPageCallback {

	final ShoppingcartActivity self = this;

	TextView editCompleteText, totalText;

	ImageView selectAllImage;

	TextView tipsText;

	View tipsLayout, buttonsLayout, emptyView;

	ListView listView;

	ShopCartAdapter adapter;

	private FlowRadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shoppingcart);

		findViewById(R.id.img_back).setOnClickListener(this);

		editCompleteText = (TextView) findViewById(R.id.txt_edit_complete_all);
		editCompleteText.setOnClickListener(this);

		tipsLayout = findViewById(R.id.ll_tips);
		tipsText = (TextView) findViewById(R.id.txt_tips);

		radioGroup = (FlowRadioGroup) findViewById(R.id.rg);
		radioGroup.setOnCheckedChangeListener(this);

		findViewById(R.id.img_clear_tips_delete).setOnClickListener(this);
		findViewById(R.id.txt_settle).setOnClickListener(this);

		selectAllImage = (ImageView) findViewById(R.id.img_select_all);
		selectAllImage.setOnClickListener(this);

		totalText = (TextView) findViewById(R.id.txt_total);
		// Starts at zero; the figure is replaced only by the background total calculation or reset
		// by select-all and reload.
		totalText.setText("￥0.00");

		listView = (ListView) findViewById(R.id.lv);
		adapter = new ShopCartAdapter(this);
		listView.setAdapter(adapter);

		emptyView = findViewById(R.id.empty);
		findViewById(R.id.btn_walk).setOnClickListener(this);
		buttonsLayout = findViewById(R.id.btns);

		// Forces the first onResume to fetch even though invalidArts is already empty, and keeps
		// the fetch from depending on that check alone.
		needsReload = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When groups are held and no reload is flagged, returning from another screen keeps local
		// edits such as a changed colour instead of refetching.
		if (invalidArts.size() == 0 || needsReload)
			loadCartData();
	}

	/**
	 * Set by onCreate and by result code 1, cleared at the start of every loadCartData call.
	 */
	private boolean needsReload;

	final private int initialPage = 1;

	/**
	 * Shop groups displayed by the adapter; type 0 groups take part in select-all and edit mode,
	 * type 1 groups are collected for the clear-invalid request.
	 */
	List<ShoppingcartShopInvalidArt> invalidArts = new ArrayList<ShoppingcartShopInvalidArt>();

	private void loadCartData() {
		// Cleared before the network check, so an offline attempt uses up the flag; the next
		// resume then retries only if the list is still empty.
		needsReload = false;
		if (!AppUtils.isNetworkAvailable(self)) {
			AppUtils.showToast(self, R.string.network_is_not_ok);
		} else {
			// Resets the total and the select-all icon so the previous selection is not shown
			// while the new cart loads.
			totalText.setText("￥0.0");
			allSelected = false;
			selectAllImage
					.setImageResource(allSelected ? R.drawable.shoppingcart_selected
							: R.drawable.shoppingcart_unselected);

			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			// The param value names the server action, jsonParam carries the JSON of the userId
			// map, and token authenticates the call.
			params.params.put("param", "getShoppingCartCD");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token",
					PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(self, R.string.loading_data);
			// Message what 0 routes the reply to the cart-load branch of the handler, parsed into
			// ShoppingcartActivity$Data.
			new HttpTask(resultHandler.obtainMessage(0), params,
					ShoppingcartActivity$Data.class).execute();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new ShoppingcartMessageHandler(this);

	private void startSettlement() {
		// The dialog is shown on the main thread before the order builder starts its own thread.
		LoadingDialogHelper.showLoading(this, R.string.please_wait);

		new Thread(new ShoppingcartOrderBuilder(this)).start();

	}

	/**
	 * Mirrors the select-all icon; set by the adapter through onAllSelectedChanged and flipped by
	 * the select-all button.
	 */
	boolean allSelected = false;

	/**
	 * One Runnable instance; each onCartChanged wraps it in a new Thread, so several calculations
	 * can be running at once.
	 */
	private Runnable backgroundTask = new ShoppingcartTotalCalculator(this);

	@Override
	public void onCartChanged() {
		new Thread(backgroundTask).start();
	}

	@Override
	public void onChildChecked(FlowRadioGroup group, int checkedId) {
		// Bottom tab bar: reopens MainActivity with tab 0 to 3 for the four buttons; any other id
		// still starts it, but with no tab extra.
		Intent intent = new Intent(self, MainActivity.class);
		intent.putExtra("activity", "shoppingActivity");
		switch (checkedId) {
		case R.id.rb_market1:
			intent.putExtra("tab", 0);
			break;
		case R.id.rb_artcircle1:
			intent.putExtra("tab", 1);
			break;
		case R.id.rb_information1:
			intent.putExtra("tab", 2);
			break;
		case R.id.rb_my1:
			intent.putExtra("tab", 3);
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onAllSelectedChanged(boolean allSelected) {
		this.allSelected = allSelected;
		selectAllImage
				.setImageResource(this.allSelected ? R.drawable.shoppingcart_selected
						: R.drawable.shoppingcart_unselected);
	}

	@Override
	public void onCartEmpty() {
		editCompleteText.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 0 returns a colour with shop_position and art_position as strings, e.g. "2" and
		// "0" update the first item of the third group; a bad number or index is caught and only
		// logged, and an empty colour changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					try {
						String color = data.getStringExtra("art_color");
						int shopPosition = Integer.parseInt(data
								.getStringExtra("shop_position"));
						int artPosition = Integer.parseInt(data
								.getStringExtra("art_position"));
						AppUtils.logMessage("shopPosition:" + shopPosition
								+ ",artPosition:" + artPosition);
						if (!TextUtils.isEmpty(color)) {
							invalidArts.get(shopPosition).arts.get(artPosition).commodity_attr = color;
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						AppUtils.logException(e);
					}
				}
				break;
			case 1:
				// Only flags the reload; the fetch itself happens in the following onResume.
				needsReload = true;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_back:

			finish();
			break;

		case R.id.btn_walk:

			startActivity(new Intent(this, ArtListActivity.class));
			break;

		case R.id.img_clear_tips_delete:
			if (!AppUtils.isNetworkAvailable(self)) {
				AppUtils.showToast(self, R.string.network_is_not_ok);

			} else {

				// 收集所有失效商品（type 为 1）的 id
				StringBuilder ids = new StringBuilder();
				// Joins the ids with commas, e.g. type 1 groups with ids 5 and 9 give "5,9"; with
				// no type 1 group the id value is empty.
				for (ShoppingcartShopInvalidArt shopInvalidArt : invalidArts) {
					if (shopInvalidArt.type == 1) {
						if (ids.length() != 0)
							ids.append(",");
						ids.append(shopInvalidArt.id);
					}
				}

				ClientParams params = new ClientParams();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", ids.toString());
				params.params.put("param", "delShoppingCart");
				params.params.put("jsonParam", AppUtils.mapToJson(map));
				params.params.put("token",
						PreferenceHelper.getString("token"));

				LoadingDialogHelper.showLoading(self, R.string.please_wait);
				// Message what 1 and no result class, so the handler treats this reply as the
				// delete outcome.
				new HttpTask(resultHandler.obtainMessage(1), params).execute();
			}
			break;
		case R.id.img_select_all:

			// If already all selected, clears every item in type 0 groups and zeroes the total
			// directly; otherwise selects them all and recomputes the total in the background.
			if (allSelected) {
				for (ShoppingcartShopInvalidArt shopInvalidArt : invalidArts) {
					if (shopInvalidArt.type == 0) {
						shopInvalidArt.isSelected = false;
						for (ShoppingcartArt art : shopInvalidArt.arts)
							art.isSelected = false;
					}
				}
				totalText.setText("￥0.0");
			} else {
				for (ShoppingcartShopInvalidArt shopInvalidArt : invalidArts) {
					if (shopInvalidArt.type == 0) {
						shopInvalidArt.isSelected = true;
						for (ShoppingcartArt art : shopInvalidArt.arts)
							art.isSelected = true;
					}
				}
				onCartChanged();
			}
			adapter.notifyDataSetChanged();
			// Flipped after the list is updated so the icon shows the new state.
			allSelected = !allSelected;
			selectAllImage
					.setImageResource(allSelected ? R.drawable.shoppingcart_selected
							: R.drawable.shoppingcart_unselected);
			break;

		case R.id.txt_edit_complete_all:
			// The button's current label holds the mode: "edit all" enters edit mode and
			// "complete" leaves it, so changing these strings changes the logic.
			if (getString(R.string.edit_all).equals(
					editCompleteText.getText().toString())) {

				// 所有有效店铺进入编辑状态
				for (ShoppingcartShopInvalidArt shopInvalidArt : invalidArts) {
					if (shopInvalidArt.type == 0) {
						for (ShoppingcartArt art : shopInvalidArt.arts)
							art.status = 1;
						shopInvalidArt.txtStatus = 1;
						shopInvalidArt.status = 1;
					}
				}

				adapter.notifyDataSetChanged();
				editCompleteText.setText(R.string.complete);
			} else if (getString(R.string.complete).equals(
					editCompleteText.getText().toString())) {
				// 所有有效店铺恢复普通状态
				for (ShoppingcartShopInvalidArt shopInvalidArt : invalidArts) {
					if (shopInvalidArt.type == 0) {
						for (ShoppingcartArt art : shopInvalidArt.arts)
							art.status = 0;
						shopInvalidArt.txtStatus = 0;
						shopInvalidArt.status = 0;
					}
				}

				// Runs before the redraw and the total recalculation, so both see the adapter's
				// state after edit mode ends.
				adapter.submitNumChanges(-1);
				adapter.notifyDataSetChanged();
				editCompleteText.setText(R.string.edit_all);
				onCartChanged();
			}
			break;

		case R.id.txt_settle:
			startSettlement();
			break;

		default:
			break;

		}

	}

}
