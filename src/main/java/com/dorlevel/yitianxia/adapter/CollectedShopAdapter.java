/*
 * Adapter for the list of shops the user has collected. The hosting context is expected to
 * implement ShopListListener; if that cast fails, the exception is logged and listener stays null.
 * Each bind attaches fresh listeners for chatting, for the owner's home page tabs and for
 * cancelling the collection. Cancel replies arrive through the handler field, where
 * CollectedShopHandler removes the row from shops and calls onEmpty once none remain.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.CollectedShop;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的店铺列表
 *
 */
public class CollectedShopAdapter extends BaseAdapter {
	/**
	 * Package-visible so CollectedShopHandler can remove rows; it starts empty and grows through
	 * addShops.
	 */
	List<CollectedShop> shops = new ArrayList<>();
	@SuppressLint("HandlerLeak")
	Handler handler = new CollectedShopHandler(this);
	Context context;
	ShopListListener listener;

	public CollectedShopAdapter(Context context) {
		this.context = context;
		try {
			listener = (ShopListListener) context;
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public void clear() {
		// Does not notify the list, so the view only changes at the next refresh, such as
		// addShops.
		shops.clear();
	}

	public void addShops(List<CollectedShop> list) {
		// Appends to the existing rows; call clear first to replace them.
		shops.addAll(list);
		this.notifyDataSetChanged();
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		ShopHolder holder;
		if(convert==null){
			convert = LayoutInflater.from(context).inflate(R.layout.collected_shop_item, null);
			holder = new ShopHolder(this);
			holder.avatarView = (ImageView) convert.findViewById(R.id.avatar);
			holder.nameView = (TextView) convert.findViewById(R.id.name);
			holder.addressLayout = convert.findViewById(R.id.ll_address);
			holder.addressView = (TextView) convert.findViewById(R.id.address);
			holder.chatView = convert.findViewById(R.id.ll_chat);
			holder.artworkView = convert.findViewById(R.id.rl_artwork);
			holder.artworkCountView = (TextView) convert.findViewById(R.id.txt_artwork_count);
			holder.trendsView = convert.findViewById(R.id.rl_trends);
			holder.trendsCountView = (TextView) convert.findViewById(R.id.txt_trends_count);
			holder.attendedView = convert.findViewById(R.id.rl_attended_person);
			holder.attendedCountView = (TextView) convert.findViewById(R.id.txt_attended_count);
			holder.fansView = convert.findViewById(R.id.rl_fans);
			holder.fansCountView = (TextView) convert.findViewById(R.id.txt_fans_count);
			holder.cancelView = convert.findViewById(R.id.cancel_collect);
			convert.setTag(holder);
		} else{
			holder = (ShopHolder) convert.getTag();
		}
		CollectedShop shop = shops.get(position);
		
		if(!TextUtils.isEmpty(shop.head_img)){
			// The avatar tag holds the URL last requested, so a recycled row skips reloading the
			// same image. An empty URL shows the default avatar and clears the tag.
			if(!shop.head_img.equals(holder.avatarView.getTag())){
				ImageLoader.getInstance().displayImage(shop.head_img, holder.avatarView, AppUtils.displayOptions);
				holder.avatarView.setTag(shop.head_img);
			}
		}else{
			holder.avatarView.setImageResource(R.drawable.default_avatar);
			holder.avatarView.setTag(null);
		}
		holder.nameView.setText(shop.name);
		String address = shop.getAddress();
		// The address row is hidden when getAddress returns null or empty.
		if(!TextUtils.isEmpty(address)){
			holder.addressView.setText(address);
			holder.addressLayout.setVisibility(View.VISIBLE);
		}else{
			holder.addressLayout.setVisibility(View.GONE);
		}
		// Listeners are built again on every bind so they capture this row's phone, id and
		// position rather than those of the row the view last showed.
		holder.chatView.setOnClickListener(new ChatWithShopListener(this, shop.phone));
		// The four counter areas open PersonalHomeActivity with fragment_index 0 for artwork, 3
		// for trends, 1 for attended and 2 for fans.
		holder.artworkView.setOnClickListener(new ShopArtworkClickListener(this, shop.id));
		holder.artworkCountView.setText(shop.works_num);
		holder.trendsView.setOnClickListener(new ShopTrendsClickListener(this, shop.id));
		holder.trendsCountView.setText(shop.dynamic_num);
		holder.attendedView.setOnClickListener(new ShopAttendedClickListener(this, shop.id));
		holder.attendedCountView.setText(shop.concern_num);
		holder.fansView.setOnClickListener(new ShopFansClickListener(this, shop.id));
		holder.fansCountView.setText(shop.fan_num);
		// Passes shop_id and the current position; CollectedShopHandler removes the row at that
		// position.
		holder.cancelView.setOnClickListener(new CancelCollectShopListener(this, shop.shop_id, position));
		return convert;
	}
}
