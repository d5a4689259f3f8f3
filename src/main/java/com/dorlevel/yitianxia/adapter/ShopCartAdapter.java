/*
 * Drives the cart page's outer list, where each row is either a valid shop (type 0) with its own
 * nested ArtListAdapter or an invalid article (type 1) with a look-for-similar button. It acts as
 * the CartAdapterCallback for every nested art adapter it binds. Article events therefore come
 * back here, are applied to the shops list, and are passed on to the page through
 * CartPageCallback. Selection is kept per article and per shop. Quantity edits wait in num2 until
 * submitNumChanges copies them into num and sends them.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.CustomListView;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartAdapter extends BaseAdapter implements CartAdapterCallback {
    private final String shopPositionKey = "shop_position";
    private final String artPositionKey = "art_position";
    /**
     * Shop names are capped at 60% of the screen width, computed once when the adapter is built;
     * for example, 648 px on a 1080 px screen.
     */
    private final int maxNameWidth = (int) (0.6*AppUtils.getScreenWidth());

    Activity activity;
    CartPageCallback callback;
    /**
     * Outer rows. A row's type selects its layout, and only type 0 rows have their arts and saa
     * read here.
     */
    List<ShoppingcartShopInvalidArt> shops = new ArrayList<ShoppingcartShopInvalidArt>();

    public ShopCartAdapter(Activity activity) {
        this.activity = activity;
        // A host that does not implement CartPageCallback makes the cast fail; the error is logged
        // and callback stays null.
        try {
            this.callback = (CartPageCallback) activity;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * For a host that is not itself the activity (ShoppingcartFragment).
     */
    public ShopCartAdapter(Activity activity, CartPageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCartChanged() {
        callback.onCartChanged();
    }

    /**
     * 将数量修改结果提交到服务器
     * @param shopPosition  传-1表示提交所有店铺的商品
     */
    public void submitNumChanges(int shopPosition) {
        List<ShoppingcartArt> arts;
        ShoppingcartArt art;
        Map<String, String> map;
        ClientParams params;
        // With -1, every valid shop is walked, and each request records its own shop index i.
        if (shopPosition == -1) {
            for (int i=0; i<shops.size(); i++) {
                if (shops.get(i).type == 0) {
                    arts = shops.get(i).arts;
                    for (int j=0; j<arts.size(); j++) {
                        art = arts.get(j);
                        // Articles whose pending num2 equals num have no change and send nothing.
                        if (art.num2 == art.num) {
                            continue;
                        }

                        // Connectivity is checked per changed article. Without it the loop
                        // returns, so articles already processed keep their new num and sent
                        // requests, while later ones keep their old num.
                        if (!AppUtils.isNetworkAvailable(activity)) {
                            AppUtils.showToast(activity, R.string.network_is_not_ok);
                            return;
                        }

                        // num is overwritten before the request runs, so a later call will not
                        // resend this change whatever the request's outcome.
                        art.num = art.num2;
                        params = new ClientParams();
                        map = new HashMap<String, String>();
                        map.put("id", art.id);
                        map.put("num", art.num2 + "");
                        params.params.put("param", "updateShoppingCartNum");
                        params.params.put("jsonParam", AppUtils.mapToJson(map));
                        params.params.put("token", PreferenceHelper.getString("token"));
                        params.extras.put(shopPositionKey, i);
                        params.extras.put(artPositionKey, j);
                        // 不处理提交结果，故不传入消息
                        new HttpTask(null, params).execute();
                    }
                }
            }
        } else {
            arts = shops.get(shopPosition).arts;
            for (int i=0; i<arts.size(); i++) {
                art = arts.get(i);
                if (art.num2 == art.num) {
                    continue;
                }

                if (!AppUtils.isNetworkAvailable(activity)) {
                    AppUtils.showToast(activity, R.string.network_is_not_ok);
                    return;
                }

                art.num = art.num2;
                params = new ClientParams();
                map = new HashMap<String, String>();
                map.put("id", art.id);
                map.put("num", art.num2 + "");
                params.params.put("param", "updateShoppingCartNum");
                params.params.put("jsonParam", AppUtils.mapToJson(map));
                params.params.put("token", PreferenceHelper.getString("token"));
                params.extras.put(shopPositionKey, shopPosition);
                params.extras.put(artPositionKey, i);
                new HttpTask(null, params).execute();
            }
        }
    }

    public void setShops(List<ShoppingcartShopInvalidArt> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    @Override
    public void onShopToggled(int shopPosition) {
        // Invalid-article rows have no selection, so they are ignored.
        ShoppingcartShopInvalidArt shop = shops.get(shopPosition);
        if (shop.type != 0) {
            return;
        }
        // A shop counts as selected only when every article is, and an empty arts list counts as
        // selected.
        boolean isSelected = true;
        for (ShoppingcartArt art : shop.arts) {
            if (!art.isSelected) {
                isSelected = false;
            }
        }
        // The shop flag and the all-selected flag are recomputed and reported only when the shop's
        // state actually flipped. For example, selecting the last unselected article of a shop
        // flips it to selected and may make the page's select-all true.
        if (shop.isSelected != isSelected) {
            shop.isSelected = isSelected;
            isSelected = true;
            for (ShoppingcartShopInvalidArt cartShop : shops) {
                if (cartShop.type == 0 && !cartShop.isSelected) {
                    isSelected = false;
                }
            }
            notifyDataSetChanged();
            callback.onAllSelectedChanged(isSelected);
        }
        // onCartChanged is sent on every toggle, even when the shop's flag stays the same.
        callback.onCartChanged();
    }

    @Override
    public void removeShop(int shopPosition) {
        try {
            // Only valid-shop rows are removed. An invalid-article row leaves the list unchanged,
            // and an out-of-range position does too, with a logged exception.
            if (shops.get(shopPosition).type == 0) {
                shops.remove(shopPosition);
                notifyDataSetChanged();
                // onCartEmpty fires only when the last row is gone, before the onCartChanged that
                // every removal sends.
                if (shops.size() == 0) {
                    callback.onCartEmpty();
                }
                callback.onCartChanged();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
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

    /**
     * Row types must be 0 or 1 to stay within getViewTypeCount, as ListView requires; a recycled
     * view then comes from a row of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return shops.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;

        // A new row inflates the layout for its type and fills only that type's holder fields, and
        // the holder is kept as the view tag.
        if (convertView == null) {
            holder = new ShopViewHolder(this);

            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.shoppingcart_shop_item, null);

                    holder.selectIcon = (ImageView) convertView.findViewById(R.id.is_selected);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.editButton = (TextView) convertView.findViewById(R.id.edit_complete);
                    holder.artList = (CustomListView) convertView.findViewById(R.id.clv);

                    break;
                case 1:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.shoppingcart_invalid_art_item, null);

                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.image = (ImageView) convertView.findViewById(R.id.img);
                    holder.invalidReasonView = (TextView) convertView.findViewById(R.id.invalid_reason);
                    holder.similarButton = convertView.findViewById(R.id.look_up_similar);

                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        String imgUrl;
        ShoppingcartShopInvalidArt shop = shops.get(position);
        switch (getItemViewType(position)) {
            case 0:
                holder.selectIcon.setImageResource(shop.isSelected ? R.drawable.shoppingcart_selected : R.drawable.shoppingcart_unselected);
                holder.selectIcon.setOnClickListener(new ShopSelectListener(this, shop, holder.selectIcon));
                holder.name.setMaxWidth(maxNameWidth);
                holder.name.setText(shop.name);
                // The article adapter starts at -2 and the holder at -1, so the first bind always
                // attaches it. After that it is reattached whenever either stored position differs
                // from this row or the list shows another adapter.
                if (shop.saa.shopPosition != position || holder.lastShopPosition != position
                        || holder.artList.getAdapter() != shop.saa) {
                    shop.saa.setCallback(this);
                    shop.saa.shopPosition = position;
                    holder.artList.setAdapter(shop.saa);
                    holder.lastShopPosition = position;
                }
                holder.artList.setOnItemClickListener(new ArtClickListener(this));
                // The nested list is refreshed on every bind, so article changes made through the
                // shop row, such as ShopSelectListener's cascade, show up.
                shop.saa.notifyDataSetChanged();
                // txtStatus 0 shows the edit button and 1 hides it; the shop's status picks the
                // button's text.
                if (shop.txtStatus == 0) {
                    holder.editButton.setVisibility(View.VISIBLE);
                } else if (shop.txtStatus == 1) {
                    holder.editButton.setVisibility(View.GONE);
                }
                if (shop.status == 0) {
                    holder.editButton.setText(R.string.edit);
                } else if (shop.status == 1) {
                    holder.editButton.setText(R.string.complete);
                }
                // The listener gets the shop's articles and nested adapter so it can switch all of
                // them into or out of edit mode.
                holder.editButton.setOnClickListener(new EditToggleListener(this, holder.editButton, shop.arts, shop.saa, position));

                break;
            case 1:
                holder.name.setText(shop.name);

                // Offline mode uses the fuzzy image URL, otherwise the clear one. The URL is
                // stored in the tag so a recycled view already showing it is not reloaded.
                imgUrl = AppUtils.isOffline(activity)?shop.fuzzy_img:shop.clear_img;
                if (!TextUtils.isEmpty(imgUrl)) {
                    if (!imgUrl.equals(holder.image.getTag())) {
                        ImageLoader.getInstance().displayImage(imgUrl, holder.image);
                        holder.image.setTag(imgUrl);
                    }
                } else {
                    // Any load still running for this recycled view is cancelled, so it cannot
                    // paint an old image over the placeholder.
                    ImageLoader.getInstance().cancelDisplayTask(holder.image);
                    holder.image.setImageResource(R.drawable.empty_photo);
                    holder.image.setTag(null);
                }

                holder.invalidReasonView.setText(shop.invalidReason);
                // Links the look-for-similar button to this invalid article's commodity id.
                holder.similarButton.setOnClickListener(new SimilarArtClickListener(this, shop.commodity_id));

                break;
        }

        return convertView;
    }

}
