/*
 * Shows the user's orders as one row per shop. Each row has its arts in an inner list, a total
 * line, a status and a row of buttons that depends on the order state. The button listeners hold
 * the adapter, which gives them its activity, shops list and handler. Network actions report back
 * through OrderShopHandler, which removes the row on success. Rows are recycled, so each bind
 * clears the old buttons and rewrites the name and total.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.view.CustomListView;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.OrderShop;

import java.util.ArrayList;
import java.util.List;

public class OrderShopAdapter extends BaseAdapter {
	/**
	 * Shop names are capped at 60% of the screen width; a 1080-pixel screen gives 648.
	 */
	private final int maxNameWidth=(int) ((float)AppUtils.getScreenWidth()*0.6);
	/**
	 * Shared with the listeners and OrderShopHandler, which index into it by position and remove
	 * entries after server actions.
	 */
	List<OrderShop> shops=new ArrayList<OrderShop>();
	/**
	 * Listeners obtain messages from this handler. It is created here, so replies are handled on
	 * the thread that created the adapter.
	 */
	@SuppressLint("HandlerLeak") Handler handler=new OrderShopHandler(this);
	/**
	 * Used to inflate rows, and as the context and launcher for every screen the listeners open.
	 */
	Activity activity;
	public OrderShopAdapter(Activity activity){
		this.activity=activity;
	}
	/**
	 * Clears all.
	 */
	public void clear(){
		// Unlike addShops, this does not call notifyDataSetChanged.
		shops.clear();
	}
	public void addShops(List<OrderShop> newShops){
		// Appends to the current shops and refreshes the list; call clear first to replace them.
		shops.addAll(newShops);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when an earlier row is removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		OrderShopViewHolder holder;
		// A new row looks up its views once and keeps them in the holder stored as the view tag,
		// and recycled rows reuse that holder.
		if(convertView==null){
			view=LayoutInflater.from(activity).inflate(R.layout.order_shop_item, null);
			holder=new OrderShopViewHolder(this);
			holder.nameView=(TextView) view.findViewById(R.id.name);
			holder.artList=(CustomListView) view.findViewById(R.id.clv);
			holder.totalView=(TextView) view.findViewById(R.id.total);
			holder.buttonsLayout=(LinearLayout) view.findViewById(R.id.btns);
			holder.statusView=(TextView) view.findViewById(R.id.status);
			view.setTag(holder);
		}else{
			view=convertView;
			holder=(OrderShopViewHolder) view.getTag();
		}
		OrderShop shop=shops.get(position);
		holder.nameView.setMaxWidth(maxNameWidth);
		holder.nameView.setText(shop.shop_name);
		// The inner list's adapter is swapped only when the shop's recorded position differs from
		// the one this row last showed. A new holder starts at -1. Example: a row that last showed
		// position 2, now bound to a shop whose shopPosition is 5, compares 5 with 2 and attaches
		// that shop's adapter.
		if(shop.oaa.shopPosition!=holder.position){
			shop.oaa.shopPosition=position;
			holder.artList.setAdapter(shop.oaa);
			holder.position=position;
		}
		holder.artList.setOnItemClickListener(new OrderArtClickListener(this));
		// Refreshes the inner list even when its adapter was not swapped.
		shop.oaa.notifyDataSetChanged();
		// A null or empty freight is shown as 0.00 in the total line.
		if(!TextUtils.isEmpty(shop.freight)){
			holder.totalView.setText("共有"+shop.arts.size()+"件商品"+"  合计："+shop.price+"（含运费￥"+shop.freight+")");
		}else{
			holder.totalView.setText("共有"+shop.arts.size()+"件商品"+"  合计："+shop.price+"（含运费￥0.00)");
		}
		
		//订单状态：1 等待付款；2 买家已付款；3 卖家已发货；4、5 交易成功；6 交易已取消
		holder.buttonsLayout.removeAllViews();
		// The button row is emptied first because a recycled row still holds the buttons of its
		// previous order. parseInt throws if state is not a decimal integer, and a state outside 1
		// to 6 adds no buttons.
		switch(Integer.parseInt(shop.state)){
		// Awaiting payment: contact seller, cancel (action 0) and pay, with pay styled as the
		// green button.
		case 1:{
			holder.statusView.setText(R.string.wait_pay);
			View action1=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView1=(TextView) action1.findViewById(R.id.btn);
			actionView1.setText(R.string.contact_seller);
			actionView1.setBackgroundResource(R.drawable.common_bg);
			actionView1.setOnClickListener(new ContactSellerListener(this,shop.shop_phone));
			holder.buttonsLayout.addView(action1);
			
			View action2=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView2=(TextView) action2.findViewById(R.id.btn);
			actionView2.setText(R.string.cancel_order);
			actionView2.setBackgroundResource(R.drawable.common_bg);
			actionView2.setOnClickListener(new OrderActionListener(this,shop.id,0,position));
			holder.buttonsLayout.addView(action2);
			
			View action3=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView3=(TextView) action3.findViewById(R.id.btn);
			actionView3.setTextColor(activity.getResources().getColor(android.R.color.white));
			actionView3.setText(R.string.pay);
			actionView3.setBackgroundResource(R.drawable.code_bg_green);
			actionView3.setOnClickListener(new OrderPayClickListener(this,shop.id));
			holder.buttonsLayout.addView(action3);
			break;
		}
		// Paid: only the ship-now notice to the seller.
		case 2:{
			holder.statusView.setText(R.string.buyer_paied);
			View notify=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView notifyView=(TextView) notify.findViewById(R.id.btn);
			notifyView.setText(R.string.notify_send_out);
			notifyView.setBackgroundResource(R.drawable.common_bg);
			notifyView.setOnClickListener(new NotifySendOutListener(this, shop.shop_phone, shop.id));
			holder.buttonsLayout.addView(notify);
			break;
		}
		// Shipped: track the parcel and confirm receipt (action 2).
		case 3:{
			holder.statusView.setText(R.string.seller_sent_out);
			View action1=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView1=(TextView) action1.findViewById(R.id.btn);
			actionView1.setText(R.string.check_express);
			actionView1.setBackgroundResource(R.drawable.common_bg);
			actionView1.setOnClickListener(new ExpressClickListener(this,shop.id));
			holder.buttonsLayout.addView(action1);
			
			
			View action3=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView3=(TextView) action3.findViewById(R.id.btn);
			actionView3.setTextColor(activity.getResources().getColor(android.R.color.white));
			actionView3.setText(R.string.affirm_received);
			actionView3.setBackgroundResource(R.drawable.code_bg_green);
			actionView3.setOnClickListener(new OrderActionListener(this,shop.id,2,position));
			holder.buttonsLayout.addView(action3);
			break;
		}
		// States 4 and 5 both show trade success with delete (action 1) and tracking. Only state 4
		// also offers commenting, which looks up the shop by position at click time.
		case 4:{
			holder.statusView.setText(R.string.trade_success);
			View action=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView=(TextView) action.findViewById(R.id.btn);
			actionView.setText(R.string.delete_order);
			actionView.setBackgroundResource(R.drawable.common_bg);
			actionView.setOnClickListener(new OrderActionListener(this,shop.id,1,position));
			holder.buttonsLayout.addView(action);
			
			View action1=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView1=(TextView) action1.findViewById(R.id.btn);
			actionView1.setText(R.string.check_express);
			actionView1.setBackgroundResource(R.drawable.common_bg);
			actionView1.setOnClickListener(new ExpressClickListener(this,shop.id));
			holder.buttonsLayout.addView(action1);
			
			View action2=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView2=(TextView) action2.findViewById(R.id.btn);
			actionView2.setTextColor(activity.getResources().getColor(android.R.color.white));
			actionView2.setText(R.string.comment_order);
			actionView2.setBackgroundResource(R.drawable.code_bg_green);
			actionView2.setOnClickListener(new CommentOrderClickListener(this,position));
			holder.buttonsLayout.addView(action2);
			break;
		}
		case 5:{
			holder.statusView.setText(R.string.trade_success);
			View action=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView=(TextView) action.findViewById(R.id.btn);
			actionView.setText(R.string.delete_order);
			actionView.setBackgroundResource(R.drawable.common_bg);
			actionView.setOnClickListener(new OrderActionListener(this,shop.id,1,position));
			holder.buttonsLayout.addView(action);
			
			View action1=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView1=(TextView) action1.findViewById(R.id.btn);
			actionView1.setText(R.string.check_express);
			actionView1.setBackgroundResource(R.drawable.common_bg);
			actionView1.setOnClickListener(new ExpressClickListener(this,shop.id));
			holder.buttonsLayout.addView(action1);
			break;
		}
		// Cancelled: delete only.
		case 6:{
			holder.statusView.setText(R.string.trade_canceled);
			View action=LayoutInflater.from(activity).inflate(R.layout.order_shop_btn_item, null);
			TextView actionView=(TextView) action.findViewById(R.id.btn);
			actionView.setText(R.string.delete_order);
			actionView.setBackgroundResource(R.drawable.common_bg);
			actionView.setOnClickListener(new OrderActionListener(this,shop.id,1,position));
			holder.buttonsLayout.addView(action);
			break;
		}
		}
		
		return view;
	}
	
}
