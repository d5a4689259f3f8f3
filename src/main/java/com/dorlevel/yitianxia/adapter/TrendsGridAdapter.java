/*
 * Binds posts to compact rows with avatar, name, verified mark, text, a four-column picture grid,
 * time and, for type 2 items, a quoted original block. Unlike TrendsAdapter, these rows have no
 * location and no forward, comment or praise controls. Rows keep a DynamicItemHolder in their tag,
 * and the avatar and both grids keep their last loaded source in their own tags, so recycled rows
 * reload images only when the source changes. Picture and original-block taps go to the grid
 * listener classes, which launch from activity.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.util.TimeUtils;
import com.dorlevel.view.CustomGridView4Column;
import com.dorlevel.view.attopic.AtTopicTouchListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Trends;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrendsGridAdapter extends BaseAdapter {
    /**
     * Package-private so the grid listener classes can launch screens from it.
     */
    Activity activity;
    /**
     * Only addTrends changes this list, so items accumulate and are never removed.
     */
    private List<Trends> trends = new ArrayList<Trends>();
    /**
     * Cell side is screen width over 5.2, truncated: 1080 px gives 207.69, stored as 207 px, and
     * 720 px gives 138 px.
     */
    private final int pictureSize = (int) (AppUtils.getScreenWidth() / 5.2);

    public TrendsGridAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Yields null for null, empty or all-comma input such as ",," (split drops trailing empty
     * strings) and keeps inner empty entries, so "a,,b" gives three items.
     */
    private List<String> splitPictures(String clear_img) {
        List<String> pictures = null;

        if (!TextUtils.isEmpty(clear_img)) {
            String[] clearImages = clear_img.split(",");
            if (clearImages.length != 0) {
                pictures = new ArrayList<String>();
                for (String img : clearImages) {
                    pictures.add(img);
                }
            }
        }
        return pictures;
    }

    /**
     * Appends after existing items and redraws; a null list throws from addAll.
     */
    public void addTrends(List<Trends> list) {
        trends.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trends.size();
    }

    @Override
    public Object getItem(int position) {
        return trends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DynamicItemHolder holder;
        // Views are looked up once per inflated row and cached in the holder stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.trends3_item, null);
            holder = new DynamicItemHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            holder.verifiedMark = convertView.findViewById(R.id.is_verified);
            holder.briefView = (TextView) convertView.findViewById(R.id.weibo_brief);
            holder.firstGrid = (CustomGridView4Column) convertView.findViewById(R.id.picture_container);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);

            holder.originalLayout = convertView.findViewById(R.id.ll);
            holder.originalBriefView = (TextView) convertView.findViewById(R.id.weibo_brief2);
            holder.secondGrid = (CustomGridView4Column) convertView.findViewById(R.id.picture_container2);

            convertView.setTag(holder);
        } else {
            holder = (DynamicItemHolder) convertView.getTag();
        }

        Trends dynamic = trends.get(position);
        // The avatar's tag holds the URL last loaded, so the same author skips a reload; clearing
        // it with the default image makes the next URL load again.
        if (!TextUtils.isEmpty(dynamic.head_img)) {
            if (!dynamic.head_img.equals(holder.avatar.getTag())) {
                ImageLoader.getInstance().displayImage(dynamic.head_img, holder.avatar, AppUtils.displayOptions);
                holder.avatar.setTag(dynamic.head_img);
            }
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar);
            holder.avatar.setTag(null);
        }
        holder.titleView.setText(dynamic.nickname);
        // Only authentication_state 3 makes the verified mark visible.
        holder.verifiedMark.setVisibility(dynamic.authentication_state == 3 ? View.VISIBLE : View.GONE);
        holder.briefView.setOnTouchListener(new AtTopicTouchListener());
        if (!TextUtils.isEmpty(dynamic.content)) {
            holder.briefView.setVisibility(View.VISIBLE);
            // Passes false as the last argument, where TrendsAdapter passes true for the same
            // call.
            Spannable span = SmileUtils.getSmiledAtTopicText(activity, dynamic.content, false);
            holder.briefView.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            holder.briefView.setVisibility(View.GONE);
        }

        String source;
        // When AppUtils.isOffline is true the grid shows fuzzy_img, otherwise clear_img. Taps
        // always use clear_img, and the listener is removed when clear_img is empty even if fuzzy
        // pictures show.
        if (AppUtils.isOffline(activity)) {
            source = dynamic.fuzzy_img;
        } else {
            source = dynamic.clear_img;
        }
        List<String> fuzzyPictures = splitPictures(source);
        if (!TextUtils.isEmpty(source) && fuzzyPictures != null && fuzzyPictures.size() != 0) {
            // Pictures and listener are rebuilt only when the source differs from the grid's tag,
            // so a recycled row with the identical string keeps what it had, listener included.
            if (!source.equals(holder.firstGrid.getTag())) {
                holder.firstGrid.hideAll();
                holder.firstGrid.setItemSize(pictureSize, pictureSize);
                holder.firstGrid.setPictures(fuzzyPictures);
                holder.firstGrid.setTag(source);
                if (!TextUtils.isEmpty(dynamic.clear_img)) {
                    String[] clearImages = dynamic.clear_img.split(",");
                    holder.firstGrid.setOnItemClickListener(new GridPictureClickListener(this, clearImages));
                } else {
                    holder.firstGrid.setOnItemClickListener(null);
                }
            }
            holder.firstGrid.setVisibility(View.VISIBLE);
        } else {
            // Clearing the tag forces a full rebuild the next time this grid shows pictures, even
            // for the same string.
            holder.firstGrid.setVisibility(View.GONE);
            holder.firstGrid.setTag(null);
        }
        String time = TimeUtils.formatTime(dynamic.create_time);
        // An empty formatted time hides the view instead of showing blank text.
        if (!TextUtils.isEmpty(time)) {
            holder.timeView.setText(time);
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // Type 2 items show the original post in the original block.
        if (dynamic.type == 2) {
            if (dynamic.original_dynamic != null) {
                holder.originalBriefView.setOnTouchListener(new AtTopicTouchListener());

                // Builds a link whose href is a JSON object with type 1 and the original's
                // user_id, shown as @nickname, then " :" and the content. User_id 42, nickname cat
                // and no content give <a href='{"type":1,"value":"42"}'>@cat</a> :.
                String brief = "<a href='{\"type\":1,\"value\":\"" + dynamic.original_dynamic.user_id + "\"}'>@"
                        + dynamic.original_dynamic.nickname + "</a> :";
                if (!TextUtils.isEmpty(dynamic.original_dynamic.content)) {
                    brief += dynamic.original_dynamic.content;
                }

                Spannable span = SmileUtils.getSmiledAtTopicText(activity, brief, false);
                holder.originalBriefView.setText(span, TextView.BufferType.SPANNABLE);

                String source2;
                // The original's grid follows the same offline choice, tag check and clear_img tap
                // rule as the first grid.
                if (AppUtils.isOffline(activity)) {
                    source2 = dynamic.original_dynamic.fuzzy_img;
                } else {
                    source2 = dynamic.original_dynamic.clear_img;
                }
                List<String> fuzzyPictures2 = splitPictures(source2);
                if (!TextUtils.isEmpty(source2) && fuzzyPictures2 != null && fuzzyPictures2.size() != 0) {
                    if (!source2.equals(holder.secondGrid.getTag())) {
                        holder.secondGrid.hideAll();
                        holder.secondGrid.setItemSize(pictureSize, pictureSize);
                        holder.secondGrid.setPictures(fuzzyPictures2);
                        holder.secondGrid.setTag(source2);
                        if (!TextUtils.isEmpty(dynamic.original_dynamic.clear_img)) {
                            String[] clearImages2 = dynamic.original_dynamic.clear_img.split(",");
                            holder.secondGrid.setOnItemClickListener(new OriginalGridPictureClickListener(this, clearImages2));
                        } else {
                            holder.secondGrid.setOnItemClickListener(null);
                        }
                    }
                    holder.secondGrid.setVisibility(View.VISIBLE);
                } else {
                    holder.secondGrid.setVisibility(View.GONE);
                    holder.secondGrid.setTag(null);
                }

                // A new listener on each bind makes the block open the detail of the original
                // shown in this row.
                holder.originalLayout.setOnClickListener(new OriginalDynamicDetailClickListener(this, dynamic.original_dynamic.id));
                holder.originalLayout.setVisibility(View.VISIBLE);
            } else {
                // When the original is deleted, the original block stays visible with a notice, the
                // pictures are hidden and the block does nothing when tapped.
                holder.originalBriefView.setText(R.string.original_dynamic_is_deleted);
                holder.secondGrid.setVisibility(View.GONE);
                holder.originalLayout.setOnClickListener(null);
                holder.originalLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Other types hide the original block.
            holder.originalLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

}
