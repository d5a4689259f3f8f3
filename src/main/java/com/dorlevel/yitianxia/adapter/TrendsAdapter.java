/*
 * Binds posts to list rows showing avatar, name, verified mark, text, a three-column picture grid,
 * time, location, a quoted original block for type 2 items, and forward, comment and praise
 * controls. Rows keep a TrendsItemHolder in their tag. The avatar and both grids keep their last
 * loaded source in their own tags. The handler field holds a PraiseHandler that, on success, sets
 * isPraised by position and redraws.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.util.TimeUtils;
import com.dorlevel.view.CustomGridView3Column;
import com.dorlevel.view.attopic.AtTopicTouchListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Trends;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrendsAdapter extends BaseAdapter {
    /**
     * Package-private so the listener classes and PraiseHandler can start screens and show toasts
     * through it.
     */
    Activity activity;
    private Resources resources;
    /**
     * Package-private so PraiseHandler can set isPraised on an item by position; getTrends hands
     * out this same list.
     */
    List<Trends> trends = new ArrayList<Trends>();
    /**
     * Cell side is screen width over 3.6, truncated: 1080 px gives 300 px and 720 px gives 200 px.
     * It is computed once when the adapter is built.
     */
    private final int pictureSize = (int) (AppUtils.getScreenWidth() / 3.6);

    @SuppressLint("HandlerLeak")
    Handler handler = new PraiseHandler(this);

    public TrendsAdapter(Activity activity) {
        this.activity = activity;
        resources = activity.getResources();
    }

    /**
     * Returns null, not an empty list, for null or empty input and for all-comma input such as
     * ",,", because split drops trailing empty strings. "a,,b" keeps its inner empty entry and
     * gives three items.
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

    public List<Trends> getTrends() {
        return trends;
    }

    /**
     * Only empties the list without notifying the view, which shows the change on the next
     * notifyDataSetChanged, such as the one addTrends makes.
     */
    public void clearTrends() {
        trends.clear();
    }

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
        final TrendsItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.trends2_item, null);
            holder = new TrendsItemHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.verifiedView = convertView.findViewById(R.id.is_verified);
            holder.briefView = (TextView) convertView.findViewById(R.id.weibo_brief);
            holder.pictureGrid = (CustomGridView3Column) convertView.findViewById(R.id.picture_container);

            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_location);
            holder.locationView = (TextView) convertView.findViewById(R.id.txt_location);

            holder.originalLayout = convertView.findViewById(R.id.ll);
            holder.originalBriefView = (TextView) convertView.findViewById(R.id.weibo_brief2);
            holder.originalPictureGrid = (CustomGridView3Column) convertView.findViewById(R.id.picture_container2);

            holder.forwardView = convertView.findViewById(R.id.rl_forward);
            holder.commentView = convertView.findViewById(R.id.rl_comment);
            holder.praiseView = convertView.findViewById(R.id.rl_praise);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.img_praise);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.txt_praise);

            convertView.setTag(holder);
        } else {
            holder = (TrendsItemHolder) convertView.getTag();
        }

        Trends dynamic = trends.get(position);
        // The avatar's tag holds the URL last loaded into it, so rebinding for the same author
        // skips the reload; clearing it with the default image makes the next real URL load again.
        if (!TextUtils.isEmpty(dynamic.head_img)) {
            if (!dynamic.head_img.equals(holder.avatarView.getTag())) {
                ImageLoader.getInstance().displayImage(dynamic.head_img, holder.avatarView, AppUtils.displayOptions);
                holder.avatarView.setTag(dynamic.head_img);
            }
        } else {
            holder.avatarView.setImageResource(R.drawable.default_avatar);
            holder.avatarView.setTag(null);
        }
        holder.nameView.setText(dynamic.nickname);
        holder.verifiedView.setVisibility(dynamic.authentication_state == 3 ? View.VISIBLE : View.GONE);
        holder.briefView.setOnTouchListener(new AtTopicTouchListener());
        if (!TextUtils.isEmpty(dynamic.content)) {
            holder.briefView.setVisibility(View.VISIBLE);
            Spannable span = SmileUtils.getSmiledAtTopicText(activity, dynamic.content, true);
            holder.briefView.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            holder.briefView.setVisibility(View.GONE);
        }

        String source;
        // When AppUtils.isOffline is true the grid shows fuzzy_img, otherwise clear_img. The tap
        // listener always takes clear_img, so it is dropped when clear_img is empty even while
        // fuzzy pictures show.
        if (AppUtils.isOffline(activity)) {
            source = dynamic.fuzzy_img;
        } else {
            source = dynamic.clear_img;
        }
        List<String> fuzzyPictures = splitPictures(source);
        // The grid shows only if the source splits into at least one entry; a source of "," hides
        // it like an empty one.
        if (!TextUtils.isEmpty(source) && fuzzyPictures != null && fuzzyPictures.size() != 0) {
            // Pictures and listener are rebuilt only when the source differs from the grid's tag,
            // so a recycled row whose previous post had the identical string keeps them.
            if (!source.equals(holder.pictureGrid.getTag())) {
                holder.pictureGrid.hideAll();
                holder.pictureGrid.setItemSize(pictureSize, pictureSize);
                holder.pictureGrid.setPictures(fuzzyPictures);
                holder.pictureGrid.setTag(source);
                if (!TextUtils.isEmpty(dynamic.clear_img)) {
                    String[] clearImages = dynamic.clear_img.split(",");
                    holder.pictureGrid.setOnItemClickListener(new PictureClickListener(this, clearImages));
                } else {
                    holder.pictureGrid.setOnItemClickListener(null);
                }
            }
            holder.pictureGrid.setVisibility(View.VISIBLE);
        } else {
            // Clearing the tag forces a full rebuild the next time this grid shows pictures, even
            // for the same string.
            holder.pictureGrid.setVisibility(View.GONE);
            holder.pictureGrid.setTag(null);
        }
        String time = TimeUtils.formatTime(dynamic.create_time);
        if (!TextUtils.isEmpty(time)) {
            holder.timeView.setText(time);
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dynamic.location)) {
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.locationView.setText(dynamic.location);
        } else {
            holder.locationLayout.setVisibility(View.GONE);
        }

        // Only type 2 items show the original block, filled from original_dynamic; every other
        // type hides it.
        if (dynamic.type == 2) {
            if (dynamic.original_dynamic != null) {
                holder.originalBriefView.setOnTouchListener(new AtTopicTouchListener());

                // Builds a link whose href is a JSON object with type 1 and the original's
                // user_id, shown as @nickname, then " :" and the content. User_id 42, nickname cat
                // and content hi give <a href='{"type":1,"value":"42"}'>@cat</a> :hi.
                String brief = "<a href='{\"type\":1,\"value\":\"" + dynamic.original_dynamic.user_id + "\"}'>@"
                        + dynamic.original_dynamic.nickname + "</a> :";
                if (!TextUtils.isEmpty(dynamic.original_dynamic.content)) {
                    brief += dynamic.original_dynamic.content;
                }

                Spannable span = SmileUtils.getSmiledAtTopicText(activity, brief, true);
                holder.originalBriefView.setText(span, TextView.BufferType.SPANNABLE);

                String source2;
                // The original's grid follows the same offline choice, tag check and clear_img tap
                // rule as the post's own grid.
                if (AppUtils.isOffline(activity)) {
                    source2 = dynamic.original_dynamic.fuzzy_img;
                } else {
                    source2 = dynamic.original_dynamic.clear_img;
                }
                List<String> fuzzyPictures2 = splitPictures(source2);
                if (!TextUtils.isEmpty(source2) && fuzzyPictures2 != null && fuzzyPictures2.size() != 0) {
                    if (!source2.equals(holder.originalPictureGrid.getTag())) {
                        holder.originalPictureGrid.hideAll();
                        holder.originalPictureGrid.setItemSize(pictureSize, pictureSize);
                        holder.originalPictureGrid.setPictures(fuzzyPictures2);
                        holder.originalPictureGrid.setTag(source2);
                        if (!TextUtils.isEmpty(dynamic.original_dynamic.clear_img)) {
                            String[] clearImages2 = dynamic.original_dynamic.clear_img.split(",");
                            holder.originalPictureGrid.setOnItemClickListener(new OriginalPictureClickListener2(this, clearImages2));
                        } else {
                            holder.originalPictureGrid.setOnItemClickListener(null);
                        }
                    }
                    holder.originalPictureGrid.setVisibility(View.VISIBLE);
                } else {
                    holder.originalPictureGrid.setVisibility(View.GONE);
                    holder.originalPictureGrid.setTag(null);
                }

                holder.originalLayout.setOnClickListener(new OriginalDynamicClickListener(this, dynamic.original_dynamic.id));
                holder.originalLayout.setVisibility(View.VISIBLE);
            } else {
                // A type 2 item without original_dynamic keeps the block visible with the deleted
                // notice, no pictures and no tap action.
                holder.originalBriefView.setText(R.string.original_dynamic_is_deleted);
                holder.originalPictureGrid.setVisibility(View.GONE);
                holder.originalLayout.setOnClickListener(null);
                holder.originalLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.originalLayout.setVisibility(View.GONE);
        }

        // Forward and comment listeners capture this post's id at bind time, so a recycled row
        // never acts on its previous post.
        holder.forwardView.setOnClickListener(new ForwardClickListener(this, dynamic.id));
        holder.commentView.setOnClickListener(new CommentClickListener(this, dynamic.id));

        // Icon and count colour follow isPraised, which PraiseHandler sets before redrawing.
        holder.praiseIcon.setImageResource(dynamic.isPraised ? R.drawable.red_heart : R.drawable.red_heart_blank);
        holder.praiseCountView.setTextColor(dynamic.isPraised ? resources.getColor(R.color.praise_red) : resources.getColor(R.color.gray));

        holder.praiseView.setClickable(true);
        // The listener captures isPraised and position at bind time. After PraiseHandler changes
        // isPraised, notifyDataSetChanged rebinds the row and replaces the listener with one
        // holding the new state.
        holder.praiseView.setOnClickListener(new PraiseClickListener(this, dynamic.id, dynamic.user_id, dynamic.isPraised, position));

        return convertView;
    }

}
