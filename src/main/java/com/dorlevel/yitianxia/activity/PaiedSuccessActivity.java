/*
 * Shows the screen after a successful payment. The shipping address, freight and total from the
 * launching intent fill a list header, and below it a two-column staggered grid of artworks loads
 * page by page from the getCommodityList service. onCreate reads the extras, starts a
 * ShopMessageSender when a shop list is present, builds the header and grid, then requests page 1
 * with a message from handler. requestCommodityList and appendArts share pageNumber and lastPage,
 * and appendArts advances the page after each batch. The contact-seller button opens a chat
 * directly for one shop or through a picker dialog for several. A receiver for the collect-state
 * sync action is registered in onResume and removed in onPause.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.exrecyclerview.ExRecyclerView;
import com.dorlevel.view.exrecyclerview.OnRcvScrollListener;
import com.dorlevel.view.exrecyclerview.OnRcvScrollListener.LAYOUT_MANAGER_TYPE;
import android.support.v7.widget.StaggeredGridLayoutManager;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ArtAdapter;
import com.dorlevel.yitianxia.pojo.Art;
import com.dorlevel.yitianxia.pojo.ShippingAddress;
import com.dorlevel.yitianxia.pojo.Shop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaiedSuccessActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private ShippingAddress shippingAddress;
	List<Shop> shops;
	private String freight;
	private String total;
	private TextView consigneeText;
	private TextView phoneText;
	private TextView addressText;
	private TextView freightText;
	private TextView actualPayText;


	View guessLikeView;

	final PaiedSuccessActivity self = this;
	boolean firstLoad = false;
	boolean lastPage = false;
	boolean loadingMore = false;
	/**
	 * Next page to request, counted from 1; reset to 1 in onCreate and incremented only by
	 * appendArts.
	 */
	private long pageNumber = 1;
	private ExRecyclerView recyclerView;
	private StaggeredGridLayoutManager layoutManager;
	ArtAdapter adapter;

	private BroadcastReceiver collectStateReceiver = new PaidSuccessArtCollectReceiver(this);
	@SuppressLint("HandlerLeak")
	Handler handler = new PaiedSuccessHandler(this);

	/**
	 * Requests one page of ten items for the current pageNumber, with empty keyword, class and
	 * location filters and sort "0"; the reply is parsed into Data and delivered through msg.
	 * Without a network the message is sent to its target at once with no result, so its receiver
	 * is still notified, and a toast is shown.
	 */
	final void requestCommodityList(Message msg) {
		if (AppUtils.isNetworkAvailable(this)) {
			ClientParams clientParams = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("pageSize", "10");
			map.put("pageNumber", pageNumber + "");
			map.put("keyword", "");
			map.put("classId", "");
			map.put("location", "");
			map.put("sort", "0");
			clientParams.params.put("param",
					"getCommodityList");
			clientParams.params.put("jsonParam",
					AppUtils.mapToJson(map));
			clientParams.params.put("token",
					PreferenceHelper.getString("token"));
			// The loading dialog appears only on the network branch.
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(msg, clientParams, Data.class).execute();
		} else {
			msg.sendToTarget();
			AppUtils.showToast(this, R.string.network_is_not_ok);
		}
	}

	/**
	 * Records a received page: works out from the reported total whether it was the last page,
	 * advances pageNumber and hands the items to the adapter.
	 */
	final void appendArts(List<Art> arts, int totalNumber) {
		AppUtils.logMessage(pageNumber + "");
		// number of pages of 10 items
		int pageCount = totalNumber / 10;
		// Rounds up a partial page: totalNumber 25 gives 25 / 10 = 2 plus one, so 3 pages, and
		// lastPage becomes true once pageNumber reaches 3.
		if (totalNumber % 10 != 0) {
			pageCount++;
		}
		if (pageNumber >= pageCount) {
			lastPage = true;
		} else {
			lastPage = false;
		}
		// A total of zero also ends paging; pageCount is 0 there, so pageNumber 1 already meets
		// the comparison above.
		if (totalNumber == 0) {
			lastPage = true;
		}
		// Incremented after the last-page check, so that check compares the page just received.
		pageNumber++;
		adapter.addArts(arts);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_contact_seller:
			// With exactly one shop the chat goes straight to that shop's phone, unless it equals
			// the logged-in user's own phone; a null or empty list does nothing.
			if (shops != null && shops.size() == 1) {
				String merchantId = shops.get(0).phone;
				if (PreferenceHelper.getString("phone").equals(merchantId)) {
					AppUtils.showToast(this, R.string.Cant_chat_with_yourself);
				} else {
					startActivity(new Intent(this, ChatActivity.class).putExtra("userId", merchantId));
				}
			} else if (shops != null && shops.size() > 1) {
				// With several shops, their names are listed so the user picks which seller to
				// chat with.
				String items[] = new String[shops.size()];
				for (int i = 0; i < shops.size(); i++) {
					items[i] = shops.get(i).name;
				}
				new android.app.AlertDialog.Builder(this).setTitle(R.string.select_shop)
						.setItems(items, new ShopChatDialogListener(this))
						.setNegativeButton(R.string.cancel, null).show();
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paied_success);
		Intent intent = getIntent();
		shippingAddress = (ShippingAddress) intent.getSerializableExtra("shipping_address");
		// Unchecked cast of the serialized list; it is null when the extra is missing, which skips
		// the sender and makes contact-seller do nothing.
		shops = (List<Shop>) intent.getSerializableExtra("ls_shop_order");
		freight = intent.getStringExtra("freight");
		total = intent.getStringExtra("total");
		if (shops != null) {
			ShopMessageSender sender = new ShopMessageSender(this, shops);
			sender.start();
		}

		findViewById(R.id.img_back).setOnClickListener(this);

		// Inflated without a parent because the recycler view attaches it through addHeaderView.
		View header = LayoutInflater.from(this).inflate(R.layout.activity_paied_success_header, null);

		consigneeText = (TextView) header.findViewById(R.id.consignee);
		phoneText = (TextView) header.findViewById(R.id.phone);
		addressText = (TextView) header.findViewById(R.id.shipping_address);
		header.findViewById(R.id.txt_contact_seller).setOnClickListener(this);
		freightText = (TextView) header.findViewById(R.id.txt_freight);
		actualPayText = (TextView) header.findViewById(R.id.txt_actual_pay);
		guessLikeView = header.findViewById(R.id.txt_guess_you_like);

		consigneeText.setText(shippingAddress.name);
		phoneText.setText(shippingAddress.phone);
		addressText.setText(shippingAddress.address);
		freightText.setText("￥" + freight);
		actualPayText.setText("￥" + total);

		recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.addHeaderView(header);
		recyclerView.setHasFixedSize(true);
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ArtAdapter(this, true);
		recyclerView.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new OnRcvScrollListener(LAYOUT_MANAGER_TYPE.STAGGERED_GRID, new PaiedSuccessLoadMoreListener(this)));

		// Starts a fresh load from page 1, reported as message what 0.
		firstLoad = true;
		pageNumber = 1;
		requestCommodityList(handler.obtainMessage(0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Art art = adapter.getArt(position);
		if (art != null) {
			// Passes the adapter position along with the art id.
			startActivity(new Intent(this, ArtDetailActivity.class).putExtra("id", art.id).putExtra("position", position));
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registration in onResume, so the receiver is active only while the screen is
		// in the foreground.
		unregisterReceiver(collectStateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(collectStateReceiver, new IntentFilter("com.dorlevel.yitianxia.action.sync_art_collect_state"));
	}

	@SuppressWarnings("unused")
	class Data {
		@Expose
		public int totalNumber;
		@Expose
		public List<Art> data;
		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}
}
