/*
 * Drives the art-detail screen from messages delivered on the main thread. Message 0 stores the
 * loaded detail on the activity, then fills the image gallery, the item fields, the seller block
 * and the similar-art strip, hiding each row whose value is empty, and finally reveals the root
 * view. Message 1 applies a toggled favourite status, and message 2 reports an add-to-cart result.
 * Message 3 receives the rendered HTML description from the DetailHtmlRunnable that message 0
 * starts on a worker thread. Messages 0 to 2 carry a ResponseBody; message 3 carries a Spanned or
 * null.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Art;
import com.dorlevel.yitianxia.pojo.ArtDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载艺术品详情handler
 */
class ArtDetailHandler extends Handler {
	final ArtDetailActivity activity;

	ArtDetailHandler(ArtDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 获取艺术品详情
			ResponseBody responseBody = (ResponseBody) msg.obj;
			// The loading dialog closes before any check, so it is gone on every outcome of this
			// message.
			LoadingDialogHelper.dismissLoading();
			if ("0".equals(responseBody.base.code)) {
				try {
					// The whole fill runs inside try, so a bad cast or null field shows a
					// load-failure toast instead of crashing. A missing commodity or user stops
					// early with its own toast, and the root view stays hidden.
					ArtDetail item = (ArtDetail) responseBody.data;
					if (item == null || item.commodity == null) {
						AppUtils.showToast(activity.self,
								R.string.load_data_fail);
						break;
					}
					if(item.user==null){
						AppUtils.showToast(activity.self, R.string.art_not_exist);
						break;
					}
					// artDetail must be set before DetailHtmlRunnable starts below, because that
					// thread reads activity.artDetail.commodity.details.
					activity.artDetail = item;
					activity.artId = activity.artDetail.commodity.id;
					String pictureUrls = "";
					// Offline mode uses the fuzzy images and online mode the clear ones. Both
					// fields hold comma-separated URLs, so "a.jpg,b.jpg" gives two gallery pages.
					if (AppUtils.isOffline(activity.self))
						pictureUrls = activity.artDetail.commodity.fuzzy_img;
					else
						pictureUrls = activity.artDetail.commodity.clear_img;
					if (!TextUtils.isEmpty(pictureUrls)) {
						String[] urls = pictureUrls.split(",");
						if (urls == null || urls.length == 0) {
							// A single "yitianxia" entry takes the place of URLs, so the gallery
							// always receives at least one item.
							String imageUrls[] = { "yitianxia" };
							activity.gallery.setup(activity.self,
									imageUrls, 3000, activity.dotContainer,
									R.drawable.dot_on, R.drawable.dot_off);
						} else {
							activity.gallery.setup(activity.self, urls,
									3000, activity.dotContainer,
									R.drawable.dot_on, R.drawable.dot_off);
						}
					} else {
						String urls[] = { "yitianxia" };
						activity.gallery.setup(activity.self, urls,
								3000, activity.dotContainer,
								R.drawable.dot_on, R.drawable.dot_off);
					}

					// imageUrls holds the clear set that ArtImageSwitchListener opens full screen,
					// and picUrls holds the fuzzy set. Each keeps its earlier value when its field
					// is empty.
					if (!TextUtils.isEmpty(activity.artDetail.commodity.clear_img))
						activity.imageUrls = activity.artDetail.commodity.clear_img
								.split(",");
					if (!TextUtils.isEmpty(activity.artDetail.commodity.fuzzy_img))
						activity.picUrls = activity.artDetail.commodity.fuzzy_img
								.split(",");

					activity.nameText.setText(activity.artDetail.commodity.name);

					// An evaluation of zero is shown as 5.0 with a full rating bar.
					float rating = activity.artDetail.commodity.evaluation;
					if (rating == 0d)
						rating = 5f;
					activity.ratingText.setText(String.format("%.1f", rating));
					activity.ratingBar.setRating(rating);

					activity.commentCountText.setText(activity.artDetail.commodity.evaluation_num
							+ "人评论");
					activity.priceText.setText("￥"
							+ activity.artDetail.commodity.price);
					// A missing freight value is shown as 0.00.
					if (!TextUtils.isEmpty(activity.artDetail.commodity.freight))
						activity.freightText.setText("运费￥"
								+ activity.artDetail.commodity.freight);
					else
						activity.freightText.setText("运费￥0.00");
					// The HTML is parsed on a separate thread because its image getter downloads
					// every image; the result comes back as message 3.
					if (!TextUtils.isEmpty(activity.artDetail.commodity.details)) {
						Thread thread = new Thread(new DetailHtmlRunnable(this));
						thread.start();
					} else {
						activity.artDetailButton.setVisibility(View.GONE);
					}

					// The colour row is only hidden here; no colour text is set.
					if (TextUtils.isEmpty(activity.artDetail.commodity.color)) {
						activity.colorLayout.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(activity.artDetail.commodity.size))
						activity.sizeText
								.setText(activity.artDetail.commodity.size);
					else
						activity.sizeLayout.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(activity.artDetail.commodity.age))
						activity.ageText.setText(activity.artDetail.commodity.age);
					else
						activity.ageLayout.setVisibility(View.GONE);

					if (!TextUtils
							.isEmpty(activity.artDetail.commodity.author))
						activity.authorText
								.setText(activity.artDetail.commodity.author);
					else
						activity.authorLayout.setVisibility(View.GONE);

					if (!TextUtils
							.isEmpty(activity.artDetail.commodity.technology))
						activity.craftText
								.setText(activity.artDetail.commodity.technology);
					else
						activity.craftLayout.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(activity.artDetail.commodity.idea))
						activity.creationIdeaText
								.setText(activity.artDetail.commodity.idea);
					else {
						// Both the layout and the text view are hidden when there is no creation
						// idea.
						activity.creationIdeaLayout.setVisibility(View.GONE);
						activity.creationIdeaText.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(activity.artDetail.commodity.origin))
						activity.producingAreaText
								.setText(activity.artDetail.commodity.origin);
					else
						activity.producingAreaLayout.setVisibility(View.GONE);

					if (!TextUtils
							.isEmpty(activity.artDetail.commodity.delivery_place))
						activity.dispatchAddressText
								.setText(activity.artDetail.commodity.delivery_place);
					else
						activity.dispatchAddressLayout.setVisibility(View.GONE);

					activity.stockText.setText("" + activity.artDetail.commodity.stock);
					ImageLoader.getInstance().displayImage(
							activity.artDetail.user.head_img,
							activity.avatarImage);
					activity.sellerText.setText(activity.artDetail.user.shop_name);

					// Province and city are joined with no separator, so "Zhejiang" and "Hangzhou"
					// give "ZhejiangHangzhou". When both are empty, the address row and its
					// divider are hidden.
					String authorProvinceName = TextUtils
							.isEmpty(activity.artDetail.user.province_name) ? ""
							: activity.artDetail.user.province_name;
					String authorCityName = TextUtils
							.isEmpty(activity.artDetail.user.city_name) ? ""
							: activity.artDetail.user.city_name;
					String authorAddress = authorProvinceName + authorCityName;
					if (!TextUtils.isEmpty(authorAddress))
						activity.addressText.setText(authorAddress);
					else {
						activity.authorAddressSplit.setVisibility(View.GONE);
						activity.addressLayout.setVisibility(View.GONE);
					}

					activity.artworkCountText.setText(activity.artDetail.user.works_num);
					activity.fansCountText.setText(activity.artDetail.user.fan_num);
					activity.trendsCountText.setText(activity.artDetail.user.dynamic_num);

					if (activity.artDetail.similar == null
							|| activity.artDetail.similar.size() == 0) {
						activity.similarArtTitle.setVisibility(View.GONE);
						activity.horizontalScrollView
								.setVisibility(View.GONE);
					} else {
						// Each similar art becomes an image2_item tile sized by imageParams;
						// clicking it opens another detail screen for that art's id. The tile
						// image follows the same offline/online choice as the gallery.
						for (Art art : activity.artDetail.similar) {
							View view = activity.inflater.inflate(
									R.layout.image2_item, null);
							view.setLayoutParams(activity.imageParams);
							view.setOnClickListener(new ArtDetailOpenListener(
									activity, art.id));
							ImageView imageView = (ImageView) view.findViewById(R.id.img);
							if (AppUtils.isOffline(activity.self))
								ImageLoader.getInstance().displayImage(art.fuzzy_img, imageView);
							else
								ImageLoader.getInstance().displayImage(art.clear_img, imageView);
							activity.similarContainer.addView(view);
						}
					}
					// The heart image and label colour mirror isCollected; case 1 repeats this
					// mapping after a toggle.
					activity.collectImage
							.setImageResource(activity.artDetail.commodity.isCollected ? R.drawable.red_heart
									: R.drawable.red_heart_blank);
					activity.collectText
							.setTextColor(activity.artDetail.commodity.isCollected ? activity
									.getResources().getColor(R.color.price_red)
									: activity.getResources().getColor(
											R.color.gray));

					// The screen is revealed only once every field has been filled.
					activity.rootView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					AppUtils.showToast(activity.self, R.string.load_data_fail);
					AppUtils.logException(e);
				}
			} else {
				AppUtils.showToast(activity.self, responseBody.base.message);
			}
			break;
		case 1:// 收藏
			ResponseBody responseBody2 = (ResponseBody) msg.obj;
			if ("0".equals(responseBody2.base.code)) {
				try {
					// The new status is read from the request extras echoed back under
					// "toCollectStatus". Boolean.parseBoolean treats anything other than "true"
					// (ignoring case) as not collected.
					boolean isCollected = Boolean.parseBoolean((String) responseBody2.base.params.extras
							.get("toCollectStatus"));
					activity.artDetail.commodity.isCollected = isCollected;
					activity.collectImage
							.setImageResource(activity.artDetail.commodity.isCollected ? R.drawable.red_heart
									: R.drawable.red_heart_blank);
					activity.collectText
							.setTextColor(activity.artDetail.commodity.isCollected ? activity
									.getResources().getColor(R.color.price_red)
									: activity.getResources().getColor(
											R.color.gray));
				} catch (Exception e) {
					AppUtils.showToast(activity.self, R.string.do_fail);
					AppUtils.logException(e);
				}
			} else {
				AppUtils.showToast(activity.self, responseBody2.base.message);
			}
			// The favourite button is made clickable again on every outcome, including a server
			// error or an exception.
			activity.collectButton.setClickable(true);
			break;
		case 2:// 添加到购物车
			// Reuses the responseBody variable declared in case 0, since all cases share the
			// switch's scope.
			responseBody = (ResponseBody) msg.obj;
			if ("0".equals(responseBody.base.code)) {
				AppUtils.showToast(activity.self, R.string.addto_success);
			} else
				AppUtils.showToast(activity.self, responseBody.base.message);
			break;
		case 3:// 详情内容加载成功后收到消息显示详情信息
			// A null result hides the detail button instead of showing empty text.
			Spanned spanned = (Spanned) msg.obj;
			if (spanned != null)
				activity.artDetailText.setText(spanned);
			else
				activity.artDetailButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
