/*
 * Renders one row per shop on an order confirmation screen, showing the shop name, a nested item
 * list, a freight line, a coupon line and a message field. Each row view is reused through a
 * holder that is stored as the view's tag. Text typed into each message field is kept in
 * leaveMessages, keyed by row position, so it survives view reuse. getView detaches the shared
 * watcher before restoring the saved text and reattaches it afterwards.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.view.CustomListView;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.AffirmOrderShop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AffirmOrderShopAdapter extends BaseAdapter {
	Activity activity;	
	/**
	 * Starts empty, so getCount returns 0 until setShops is called.
	 */
	private List<AffirmOrderShop> shops = new ArrayList<AffirmOrderShop>();
	LeaveMessageWatcher textWatcher;
		
	@SuppressLint("UseSparseArrays")
	public AffirmOrderShopAdapter(Activity act) {
		this.activity=act;
		// Keyed by row position, not by shop. setShops does not clear it, so an entry for position
		// 2 stays with whichever shop is at position 2 after the list changes.
		leaveMessages = new HashMap<Integer, Object>();
		focusListener = new FocusTagListener(this); 
		textWatcher = new LeaveMessageWatcher(this);
	}	
	Map<Integer, Object> leaveMessages;
	
	public Map<Integer, Object> getLeaveMessages()
	{
	    return leaveMessages;
	}
	
	/**
	 * Keeps the caller's list reference and redraws the rows.
	 */
	public void setShops(List<AffirmOrderShop> shops) {
		this.shops = shops;
		this.notifyDataSetChanged();
	}
		
	/**
	 * Computed once per adapter; for example, a 1080-pixel-wide screen gives 810.
	 */
	private final int maxNameWidth = (int) (AppUtils.getScreenWidth()*.75);

	private FocusTagListener focusListener;	
	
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		
		CommentPanelHolder panelHolder;
		if (conView == null) {
			conView = LayoutInflater.from(activity).inflate(R.layout.affirm_order_shop_item, null);
			panelHolder = new CommentPanelHolder(this);
			
			panelHolder.nameText = (TextView) conView.findViewById(R.id.name);
			panelHolder.artList = (CustomListView) conView.findViewById(R.id.clv);
			panelHolder.couponsLayout = conView.findViewById(R.id.ll_use_discount_coupons);
			panelHolder.freightText = (TextView) conView.findViewById(R.id.freight);
			panelHolder.couponsText = (TextView)conView.findViewById(R.id.coupons);
			
			panelHolder.inputField = (EditText)conView.findViewById(R.id.leave_message);
			panelHolder.inputField.setOnFocusChangeListener(focusListener);	
			conView.setTag(panelHolder);
		} else {		
			panelHolder = (CommentPanelHolder) conView.getTag();
		}
		
		AffirmOrderShop shop = shops.get(position);
		panelHolder.nameText.setMaxWidth(maxNameWidth);
		panelHolder.nameText.setText(shop.name);
		
		// The nested adapter is reattached only when its recorded position differs from the
		// holder's last position. Both are then set to this row, so redrawing the same row in the
		// same holder skips setAdapter.
		if (shop.aoaa.shopPosition != panelHolder.position) {
			shop.aoaa.shopPosition = position;
			panelHolder.artList.setAdapter(shop.aoaa);
			panelHolder.position = position;			
		}

		panelHolder.artList.setOnItemClickListener(new AffirmOrderArtClickListener(this));	
		// Redraws the nested items on every bind, even when setAdapter was skipped above.
		shop.aoaa.notifyDataSetChanged();
		
		
		// A null or empty freight value is shown as 0.00.
		if(!TextUtils.isEmpty(shop.freight)){
			panelHolder.freightText.setText("快递费："+"￥"+shop.freight);
		}else {
			panelHolder.freightText.setText("快递费："+"￥"+"0.00");
		}
		
		panelHolder.couponsLayout
				.setOnClickListener(new CouponClickListener(this,shop.coupons,position));
		panelHolder.couponsText.setText(TextUtils.isEmpty(shop.coupons)?"":shop.coupons);
				
		// One focus listener and one watcher serve every row, so the field carries its row
		// position as its tag.
		panelHolder.inputField.setTag(position);		
		// Any view that has focus loses it before the field's text is reset below.
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) { 
			currentFocus.clearFocus();
		}
		
		// The watcher is detached first so that the setText calls below are not reported to it as
		// typing.
		panelHolder.inputField.removeTextChangedListener(textWatcher);

		// A position with no saved text gets an empty field, so text from a reused row does not
		// appear on another row.
		if(leaveMessages.containsKey(position))
		   panelHolder.inputField.setText(leaveMessages.get(position).toString());
		else
		    panelHolder.inputField.setText("");		
		panelHolder.inputField.addTextChangedListener(textWatcher);
		return conView;		
	}
	
	
}
