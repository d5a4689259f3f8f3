/*
 * Backs a list of praises the user has received. Each row shows who praised (avatar, name,
 * verified mark, time) and a preview of the praised post: its first image, an @author link and its
 * text. Tapping the preview opens the post through PraiseClickListener. When a praise carries no
 * original_dynamic, the row shows a tip view instead and has no click target. Data only grows
 * through addPraises, which appends and redraws; clear empties the list without redrawing.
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
import com.dorlevel.view.attopic.AtTopicTouchListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ReceivedPraise;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReceivedPraiseAdapter extends BaseAdapter {
    /**
     * Package-private so PraiseClickListener can start the detail screen from this activity.
     */
    Activity activity;
    private List<ReceivedPraise> praises = new ArrayList<ReceivedPraise>();

    /**
     * 构造方法
     *
     * @param activity 当前活动
     */
    public ReceivedPraiseAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Does not call notifyDataSetChanged, so the list only redraws on the next refresh, for
        // example from addPraises.
        praises.clear();
    }

    /**
     * 添加点赞列表
     *
     * @param praises 点赞列表
     */
    public void addPraises(List<ReceivedPraise> praises) {
        // Appends rather than replaces, so successive pages accumulate; duplicates are not
        // filtered out.
        this.praises.addAll(praises);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return praises.size();
    }

    @Override
    public Object getItem(int position) {
        return praises.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseViewHolder viewHolder;
        // The views are inflated once per row, and their children are looked up once and cached in
        // the tag. A recycled convertView reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.microblog_received_praise_item, null);
            viewHolder = new PraiseViewHolder(this);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name1);
            viewHolder.verifiedView = convertView.findViewById(R.id.is_verified);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.originalLayout = convertView.findViewById(R.id.ll1);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.originalContainer = convertView.findViewById(R.id.ll2);
            viewHolder.originalNameView = (TextView) convertView.findViewById(R.id.name2);
            viewHolder.originalContentView = (TextView) convertView.findViewById(R.id.brief);
            viewHolder.tipView = convertView.findViewById(R.id.tip);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PraiseViewHolder) convertView.getTag();
        }

        ReceivedPraise praise = praises.get(position);

        if (!TextUtils.isEmpty(praise.head_img)) {
            // The avatar's tag holds the URL last loaded into it. A recycled view already showing
            // the same URL skips the reload, and clearing the tag in the else branch forces the
            // next real URL to load.
            if (!praise.head_img.equals(viewHolder.avatarView.getTag())) {
                ImageLoader.getInstance().displayImage(praise.head_img, viewHolder.avatarView, AppUtils.displayOptions);
                viewHolder.avatarView.setTag(praise.head_img);
            }
        } else {
            viewHolder.avatarView.setImageResource(R.drawable.default_avatar);
            viewHolder.avatarView.setTag(null);
        }
        viewHolder.nameView.setText(praise.nickname);
        // Only authentication_state 3 shows the verified mark; any other value hides it.
        viewHolder.verifiedView.setVisibility(praise.authentication_state == 3 ? View.VISIBLE : View.GONE);
        String time = TimeUtils.formatTime(praise.create_time);
        // An empty formatted time hides the time view instead of showing a blank one.
        if (!TextUtils.isEmpty(time)) {
            viewHolder.timeView.setText(time);
            viewHolder.timeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timeView.setVisibility(View.GONE);
        }
        if (praise.original_dynamic != null) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.originalContainer.setVisibility(View.VISIBLE);
            viewHolder.tipView.setVisibility(View.GONE);

            // A new listener is bound on every call, so a recycled row opens the post of its
            // current praise, not its previous one.
            viewHolder.originalLayout.setOnClickListener(new PraiseClickListener(this, praise.original_dynamic.id));

            String imgUrl;
            // When AppUtils.isOffline reports true, fuzzy_img is used instead of clear_img.
            if (AppUtils.isOffline(activity)) {
                imgUrl = praise.original_dynamic.fuzzy_img;
            } else {
                imgUrl = praise.original_dynamic.clear_img;
            }
            String[] urls;
            // Image fields are comma-separated lists, and only the first entry is shown. For
            // example, "a.jpg,b.jpg" gives "a.jpg", while ",b.jpg" gives "" and falls through to
            // the author avatar.
            if (!TextUtils.isEmpty(imgUrl) && (urls = imgUrl.split(",")) != null && urls.length > 0) {
                imgUrl = urls[0];
            } else {
                imgUrl = "";
            }
            // With no post image, the author's avatar stands in for it.
            if (TextUtils.isEmpty(imgUrl)) {
                if (!TextUtils.isEmpty(praise.original_dynamic.head_img)) {
                    imgUrl = praise.original_dynamic.head_img;
                }
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                if (!imgUrl.equals(viewHolder.imageView.getTag())) {
                    ImageLoader.getInstance().displayImage(imgUrl, viewHolder.imageView, AppUtils.displayOptions);
                    viewHolder.imageView.setTag(imgUrl);
                }
            } else {
                viewHolder.imageView.setImageResource(R.drawable.default_avatar);
                viewHolder.imageView.setTag(null);
            }
            viewHolder.originalNameView.setOnTouchListener(new AtTopicTouchListener());
            // The author name is wrapped in an anchor whose href is JSON carrying type 1 and the
            // user id, with the visible text "@nickname". SmileUtils turns this into a spannable,
            // and AtTopicTouchListener handles the taps on it.
            String text = "<a href='{\"type\":1,\"value\":\"" + praise.original_dynamic.user_id + "\"}'>@" + praise.original_dynamic.nickname + "</a>";
            Spannable smiledText = SmileUtils.getSmiledAtTopicText(activity, text, false);
            viewHolder.originalNameView.setText(smiledText);
            viewHolder.originalContentView.setOnTouchListener(new AtTopicTouchListener());
            // An empty post body hides the content view rather than leaving an empty gap.
            if (!TextUtils.isEmpty(praise.original_dynamic.content)) {
                viewHolder.originalContentView.setVisibility(View.VISIBLE);
                text = praise.original_dynamic.content;
                smiledText = SmileUtils.getSmiledAtTopicText(activity, text, true);
                viewHolder.originalContentView.setText(smiledText, TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.originalContentView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.originalContainer.setVisibility(View.GONE);
            viewHolder.tipView.setVisibility(View.VISIBLE);
            // The listener is removed so a recycled row that previously had a post does not keep
            // opening it.
            viewHolder.originalLayout.setOnClickListener(null);
        }
        return convertView;
    }
}
