/*
 * Applies server responses to a person's home page on the UI thread, keyed by message what. What 0
 * loads the profile: it stores the data in activity.info, fills the header, and builds the tab
 * pager, the parallel count, label and indicator arrays, and the tab click listeners, all shaped
 * by whether shop_state is 3 (four tabs including artwork) or not (three tabs). What 1 to 4 toggle
 * the follow buttons of the two header layouts, and what 5 restyles the collect label. Those
 * cases, PersonalHomePageChangeListener and AttendBroadcastReceiver all read fields set by what 0,
 * so a successful profile load has to come first.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.FragmentTabsAdapter;
import com.dorlevel.yitianxia.fragment.ArtworkFragment;
import com.dorlevel.yitianxia.fragment.AttendedPersonFragment;
import com.dorlevel.yitianxia.fragment.FansFragment;
import com.dorlevel.yitianxia.fragment.Trends2Fragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class PersonalHomeHandler extends Handler {

	final PersonalHomeActivity activity;

	PersonalHomeHandler(PersonalHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		// Dismisses the shared loading dialog before the result is inspected, so it closes on
		// success and error alike.
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch (msg.what) {

		case 0:
			// Code "0" means success. Any other code shows the server's message and leaves the
			// page as it was.
			if ("0".equals(body.base.code)) {
				PersonalHomeActivity.Data data = (PersonalHomeActivity.Data) body.data;
				// A null payload returns here before activity.info is replaced, so the header and
				// pager are never made visible.
				if (data == null) {
					AppUtils.showToast(activity.self,
							R.string.load_data_fail);
					return;
				}
				activity.info = data;
				// personId is taken from the response, and every tab fragment below receives it as
				// person_id.
				activity.personId = activity.info.id;
				if (!TextUtils.isEmpty(activity.info.head_img)) {
					// The avatar URL is kept as the view's tag so a refresh with the same avatar
					// skips reloading the image. Clearing the tag when the default image is shown
					// forces a load if an avatar appears later.
					if (!activity.info.head_img
							.equals(activity.avatarView.getTag())) {
						ImageLoader.getInstance().displayImage(
								activity.info.head_img,
								activity.avatarView, AppUtils.displayOptions);
						activity.avatarView.setTag(activity.info.head_img);
					}
				} else {
					activity.avatarView
							.setImageResource(R.drawable.default_avatar);
					activity.avatarView.setTag(null);
				}
				// The verified badge appears only for authentication_state 3.
				activity.findViewById(R.id.is_verified).setVisibility(
						activity.info.authentication_state == 3 ? View.VISIBLE
								: View.GONE);
				activity.profileView
						.setText(TextUtils.isEmpty(activity.info.synopsis) ? activity
								.getString(R.string.empty_signature)
								: activity.info.synopsis);

				// Visitors get the chat button and follow controls, while the owner's own page
				// shows none of them.
				if (!activity.isSelf) {
					activity.findViewById(R.id.img_chat).setVisibility(
							View.VISIBLE);
					activity.findViewById(R.id.img_chat).setOnClickListener(
							activity.self);

					// Shops use the ll2 header, which has its own follow pair plus a collect
					// button, and other users use ll1 with a follow pair only. The pairs are
					// numbered 2 and 1, matching message what 2 and 4 versus 1 and 3.
					if (activity.info.shop_state == 3) {
						activity.findViewById(R.id.ll1).setVisibility(View.GONE);
						activity.findViewById(R.id.ll2).setVisibility(
								View.VISIBLE);
						activity.findViewById(R.id.rl_attend2).setOnClickListener(
								activity.self);
						activity.findViewById(R.id.txt_attended2).setOnClickListener(
								activity.self);
						activity.findViewById(R.id.txt_collect).setOnClickListener(
								activity.self);

						// 是否已关注
						if (activity.info.isAttended) {
							activity.findViewById(R.id.rl_attend2).setVisibility(
									View.GONE);
							activity.findViewById(R.id.txt_attended2)
									.setVisibility(View.VISIBLE);
						} else {
							activity.findViewById(R.id.rl_attend2).setVisibility(
									View.VISIBLE);
							activity.findViewById(R.id.txt_attended2)
									.setVisibility(View.GONE);
						}

						// Kept on the activity so message what 5 can restyle the same view after a
						// collect toggle.
						activity.labelView = (TextView) activity.findViewById(R.id.txt_collect);
						if (activity.info.isCollected) {
							activity.labelView
									.setTextColor(activity.resources
											.getColor(R.color.orange));
							activity.labelView
									.setText(R.string.collected);
						} else {
							activity.labelView.setTextColor(activity.resources
									.getColor(R.color.black));
							activity.labelView.setText(R.string.collect_shop);
						}

					} else {
						activity.findViewById(R.id.ll1).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.ll2).setVisibility(View.GONE);
						activity.findViewById(R.id.rl_attend1).setOnClickListener(
								activity.self);
						activity.findViewById(R.id.txt_attended1).setOnClickListener(
								activity.self);

						// 是否已关注
						if (activity.info.isAttended) {
							activity.findViewById(R.id.rl_attend1).setVisibility(
									View.GONE);
							activity.findViewById(R.id.txt_attended1)
									.setVisibility(View.VISIBLE);
						} else {
							activity.findViewById(R.id.rl_attend1).setVisibility(
									View.VISIBLE);
							activity.findViewById(R.id.txt_attended1)
									.setVisibility(View.GONE);
						}
					}
				}

				// Fragment order must match the index order of the count, label and indicator
				// arrays, because PersonalHomePageChangeListener highlights array index i when
				// page i is selected.
				List<Fragment> list = new ArrayList<Fragment>();
				if (activity.info.shop_state == 3) {
					activity.contentPager.setOffscreenPageLimit(3);
					// Array length 4 here and 3 in the other branch must match the loop length
					// PersonalHomePageChangeListener picks from the same shop_state test.
					activity.countViews = new TextView[4];
					activity.attendTextViews = new TextView[4];
					activity.attendViews = new View[4];

					activity.countViews[0] = (TextView) activity.findViewById(R.id.txt_artwork_count);
					activity.attendTextViews[0] = (TextView) activity.findViewById(R.id.txt_artwork);
					activity.attendViews[0] = activity.findViewById(R.id.v_artwork);
					activity.countViews[0].setText(activity.info.works_num);

					activity.countViews[1] = (TextView) activity.findViewById(R.id.txt_attended_count);
					activity.attendTextViews[1] = (TextView) activity.findViewById(R.id.txt_attended);
					activity.attendViews[1] = activity.findViewById(R.id.v_attended_person);
					activity.countViews[1].setText(activity.info.concern_num);

					activity.countViews[2] = (TextView) activity.findViewById(R.id.txt_fans_count);
					activity.attendTextViews[2] = (TextView) activity.findViewById(R.id.txt_fans);
					activity.attendViews[2] = activity.findViewById(R.id.v_fans);
					activity.countViews[2].setText(activity.info.fan_num);

					activity.countViews[3] = (TextView) activity.findViewById(R.id.txt_trends_count);
					activity.attendTextViews[3] = (TextView) activity.findViewById(R.id.txt_trends);
					activity.attendViews[3] = activity.findViewById(R.id.v_trends);
					activity.countViews[3].setText(activity.info.dynamic_num);

					// Each fragment gets its own Bundle carrying the same person_id.
					Bundle args = new Bundle();
					args.putString("person_id", activity.personId);
					Fragment fragment = new ArtworkFragment();
					fragment.setArguments(args);
					list.add(fragment);

					args = new Bundle();
					args.putString("person_id", activity.personId);
					fragment = new AttendedPersonFragment();
					fragment.setArguments(args);
					list.add(fragment);

					args = new Bundle();
					args.putString("person_id", activity.personId);
					fragment = new FansFragment();
					fragment.setArguments(args);
					list.add(fragment);

					args = new Bundle();
					args.putString("person_id", activity.personId);
					fragment = new Trends2Fragment();
					fragment.setArguments(args);
					list.add(fragment);

					activity.contentPager.setAdapter(new FragmentTabsAdapter(
							activity.getSupportFragmentManager(), list));
					activity.contentPager
							.setOnPageChangeListener(new PersonalHomePageChangeListener(
									activity));

					// Tapping header cell i selects pager page i, which in turn triggers the
					// page-change highlight.
					activity.findViewById(R.id.rl_artwork).setOnClickListener(
							new PersonalHomeTabClickListener(activity, 0));
					activity.findViewById(R.id.rl_attended_person).setOnClickListener(
							new PersonalHomeTabClickListener(activity, 1));
					activity.findViewById(R.id.rl_fans).setOnClickListener(
							new PersonalHomeTabClickListener(activity, 2));
					activity.findViewById(R.id.rl_trends).setOnClickListener(
							new PersonalHomeTabClickListener(activity, 3));

					Intent intent = activity.getIntent();
					if (intent != null) {
						// In the shop layout fragment_index is used directly as the page: the
						// default 3 opens trends, and 0 opens artwork.
						int i = intent.getIntExtra(
								"fragment_index", 3);
						// The title shows the shop name only when the page opens on artwork and
						// shop_name is non-empty. Otherwise it shows the nickname, the same rule
						// the page-change listener applies.
						if (i == 0 && !TextUtils.isEmpty(activity.info.shop_name))
							activity.nameView.setText(activity.info.shop_name);
						else
							activity.nameView.setText(activity.info.nickname);
						activity.contentPager.setCurrentItem(i);
					} else {
						activity.contentPager.setCurrentItem(3);
					}
				} else {
					// Without the artwork tab, its header cell and divider are hidden and every
					// tab index shifts down by one.
					activity.contentPager.setOffscreenPageLimit(2);
					activity.countViews = new TextView[3];
					activity.attendTextViews = new TextView[3];
					activity.attendViews = new View[3];

					activity.findViewById(R.id.rl_artwork).setVisibility(View.GONE);
					activity.findViewById(R.id.v_artwork_splite).setVisibility(
							View.GONE);

					activity.countViews[0] = (TextView) activity.findViewById(R.id.txt_attended_count);
					activity.attendTextViews[0] = (TextView) activity.findViewById(R.id.txt_attended);
					activity.attendViews[0] = activity.findViewById(R.id.v_attended_person);
					activity.countViews[0].setText(activity.info.concern_num);

					activity.countViews[1] = (TextView) activity.findViewById(R.id.txt_fans_count);
					activity.attendTextViews[1] = (TextView) activity.findViewById(R.id.txt_fans);
					activity.attendViews[1] = activity.findViewById(R.id.v_fans);
					activity.countViews[1].setText(activity.info.fan_num);

					activity.countViews[2] = (TextView) activity.findViewById(R.id.txt_trends_count);
					activity.attendTextViews[2] = (TextView) activity.findViewById(R.id.txt_trends);
					activity.attendViews[2] = activity.findViewById(R.id.v_trends);
					activity.countViews[2].setText(activity.info.dynamic_num);

					Bundle args = new Bundle();
					args.putString("person_id", activity.personId);
					Fragment fragment = new AttendedPersonFragment();
					fragment.setArguments(args);
					list.add(fragment);

					args = new Bundle();
					args.putString("person_id", activity.personId);
					fragment = new FansFragment();
					fragment.setArguments(args);
					list.add(fragment);

					args = new Bundle();
					args.putString("person_id", activity.personId);
					fragment = new Trends2Fragment();
					fragment.setArguments(args);
					list.add(fragment);

					activity.contentPager.setAdapter(new FragmentTabsAdapter(
							activity.getSupportFragmentManager(), list));
					activity.contentPager
							.setOnPageChangeListener(new PersonalHomePageChangeListener(
									activity));

					activity.findViewById(R.id.rl_attended_person).setOnClickListener(
							new PersonalHomeTabClickListener(activity, 0));
					activity.findViewById(R.id.rl_fans).setOnClickListener(
							new PersonalHomeTabClickListener(activity, 1));
					activity.findViewById(R.id.rl_trends).setOnClickListener(
							new PersonalHomeTabClickListener(activity, 2));

					activity.nameView.setText(activity.info.nickname);

					if (activity.getIntent() != null) {
						Intent intent = activity.getIntent();
						// fragment_index keeps the shop numbering and is shifted here: 1 (followed
						// people) opens page 0, 2 (fans) opens page 1, and anything else,
						// including 0 and the default 3, opens page 2 (trends).
						switch (intent.getIntExtra(
								"fragment_index", 3)) {
						case 1:
							// For page 0 the first tab's highlight is applied here directly rather
							// than left to the page-change listener.
							activity.contentPager.setCurrentItem(
									0);
							// 查看关注的人的列表
							activity.countViews[0].setTextColor(activity.resources
									.getColor(R.color.orange));
							activity.attendTextViews[0].setTextColor(activity.resources
									.getColor(R.color.orange));
							activity.attendViews[0].setVisibility(View.VISIBLE);
							break;
						case 2:
							activity.contentPager.setCurrentItem(
									1);
							break;
						default:
							activity.contentPager.setCurrentItem(
									2);
							break;
						}
					} else {
						activity.contentPager.setCurrentItem(2);
					}
				}
				// The header, tab bar and pager become visible only at the end of a successful
				// profile load.
				activity.avatarView.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.ll_name_is_verified).setVisibility(
						View.VISIBLE);
				activity.profileView.setVisibility(View.VISIBLE);
				activity.showHideIcon.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.barview).setVisibility(View.VISIBLE);
				activity.contentPager.setVisibility(View.VISIBLE);
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;

		case 1:// 关注
			// A follow from the ll1 header succeeded. Updating info.isAttended keeps the stored
			// state in line with the buttons.
			if ("0".equals(body.base.code)) {
				activity.info.isAttended = true;
				activity.findViewById(R.id.rl_attend1).setVisibility(View.GONE);
				activity.findViewById(R.id.txt_attended1).setVisibility(View.VISIBLE);
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;

		case 2:// 关注
			// Same as what 1, but for the shop header's follow pair.
			if ("0".equals(body.base.code)) {
				activity.info.isAttended = true;
				activity.findViewById(R.id.rl_attend2).setVisibility(View.GONE);
				activity.findViewById(R.id.txt_attended2).setVisibility(View.VISIBLE);
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;

		case 3:// 取消关注
			// Unfollow reverses what 1 on the ll1 pair, and what 4 does the same for the ll2 pair.
			if ("0".equals(body.base.code)) {
				activity.info.isAttended = false;
				activity.findViewById(R.id.rl_attend1).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.txt_attended1).setVisibility(View.GONE);
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;

		case 4:// 取消关注
			if ("0".equals(body.base.code)) {
				activity.info.isAttended = false;
				activity.findViewById(R.id.rl_attend2).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.txt_attended2).setVisibility(View.GONE);
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;

		case 5:// 收藏 / 取消收藏
			if ("0".equals(body.base.code)) {
				try {
					// The new collect state is read back from the request params' extras under
					// toCollectStatus, not from the response data. A missing or non-Boolean entry
					// throws, which shows the failure toast and leaves the label unchanged.
					boolean newCollectStatus = (Boolean) body.base.params.extras
							.get("toCollectStatus");
					activity.info.isCollected = newCollectStatus;
					if (activity.info.isCollected) {
						activity.labelView.setTextColor(activity.resources
								.getColor(R.color.orange));
						activity.labelView.setText(R.string.collected);
					} else {
						activity.labelView.setTextColor(activity.resources
								.getColor(R.color.black));
						activity.labelView.setText(R.string.collect_shop);
					}
				} catch (Exception e) {
					AppUtils.showToast(activity.self, R.string.do_fail);
					AppUtils.logException(e);
				}
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;
		}
	}

}
