/*
 * Binds one shop's cart articles into the rows of its nested list. Each bind creates new click
 * listeners that capture the row's article and positions. Those listeners reach back into this
 * adapter for its activity, callback, handler and current shopPosition. An article with status 0
 * shows the read-only content layout, and status 1 shows the edit layout with quantity, attribute
 * and delete controls.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArtListAdapter extends BaseAdapter {
    private final String shopPositionKey = "shop_position";
    private final String artPositionKey = "art_position";

    Activity activity;
    /**
     * Delete requests are answered through this handler. As a default-constructed Handler, it runs
     * handleMessage on the looper of the thread that built the adapter.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new DeleteResultHandler(this);
    /**
     * Set by ShopCartAdapter when it binds the shop row; the select and delete paths call it to
     * report changes upward.
     */
    CartAdapterCallback callback;
    List<ShoppingcartArt> arts = new ArrayList<ShoppingcartArt>();
    /**
     * Position of the owning shop in the cart list. ShopCartAdapter overwrites it on bind, and
     * listeners read it to address the shop.
     */
    public int shopPosition = -2;

    public ArtListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(CartAdapterCallback callback) {
        this.callback = callback;
    }

    public void setArts(List<ShoppingcartArt> arts) {
        this.arts = arts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arts.size();
    }

    @Override
    public Object getItem(int position) {
        return arts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartArtViewHolder holder;

        // A new row is inflated and its views are cached in a holder stored as the view tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.shoppingcart_art_item, null);

            holder = new CartArtViewHolder(this);

            holder.selectIcon = (ImageView) convertView.findViewById(R.id.is_selected);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll1);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.ll2);
            holder.minusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_minus);
            holder.addLayout = (RelativeLayout) convertView.findViewById(R.id.rl_add);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.propertyView = (TextView) convertView.findViewById(R.id.property);
            holder.property2View = (TextView) convertView.findViewById(R.id.property2);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount);
            holder.countView = (TextView) convertView.findViewById(R.id.amount2);
            holder.deleteView = convertView.findViewById(R.id.delete);

            convertView.setTag(holder);
        } else {
            holder = (CartArtViewHolder) convertView.getTag();
        }

        String imgUrl;
        ShoppingcartArt art = arts.get(position);

        holder.selectIcon.setImageResource(art.isSelected ? R.drawable.shoppingcart_selected : R.drawable.shoppingcart_unselected);
        holder.selectIcon.setOnClickListener(new ArtSelectListener(this, art, holder.selectIcon));

        // Offline mode uses the fuzzy image URL, otherwise the clear one.
        imgUrl = AppUtils.isOffline(activity)?art.fuzzy_img:art.clear_img;
        if (!TextUtils.isEmpty(imgUrl)) {
            // The URL is kept as the image tag, so a recycled row already showing this URL is not
            // loaded again.
            if (!imgUrl.equals(holder.image.getTag())) {
                ImageLoader.getInstance().displayImage(imgUrl, holder.image);
                holder.image.setTag(imgUrl);
            }
        } else {
            // Clearing the tag makes the next non-empty URL load, even if it matches the one shown
            // before.
            holder.image.setImageResource(R.drawable.empty_photo);
            holder.image.setTag(null);
        }

        // Edit controls are only wired in edit mode. The positions captured here go into the
        // delete request and into the attribute screen's extras.
        if (art.status == 1) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.minusLayout.setOnClickListener(new QuantityDecreaseListener(this, art, holder.countView));
            holder.addLayout.setOnClickListener(new QuantityIncreaseListener(this, art, holder.countView));
            holder.property2View.setOnClickListener(new ArtPropertyClickListener(this, art, shopPosition, position));
            holder.deleteView.setOnClickListener(new DeleteClickListener(this, art.id, shopPosition, position));
        } else if (art.status == 0) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.editLayout.setVisibility(View.GONE);
        }

        holder.nameView.setText(art.name);
        holder.propertyView.setText(art.commodity_attr);
        holder.property2View.setText(art.commodity_attr);
        holder.priceView.setText("￥" + art.price);
        holder.amountView.setText("×" + art.num);
        // countView shows num2, the pending count that the quantity buttons change, while
        // amountView shows the committed num.
        holder.countView.setText(art.num2 + "");

        return convertView;
    }
}
