/*
 * Lets the user forward a post (Trends) with an optional comment, @-mentions, topics, emoticons
 * and a location, and submits it as one server request. onCreate reads the post from the launching
 * intent, builds two emoticon pages and fills the preview; when the post is itself a forward, it
 * also prefills the editor. Clicks open picker screens with startActivityForResult, and
 * onActivityResult either appends mention or topic link markup to the editor's plain text and
 * re-renders it, or stores the chosen location. The send button turns the editor back into plain
 * text plus mentioned user ids and posts them through HttpTask, whose reply goes to the handler as
 * message 0.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.view.ExpandGridView;
import com.dorlevel.view.attopic.AtTopicTouchListener;
import com.dorlevel.view.attopic.PlainTextContent;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;
import com.dorlevel.yitianxia.adapter.ViewPagerAdapter;
import com.dorlevel.yitianxia.pojo.Friend;
import com.dorlevel.yitianxia.pojo.Trends;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroblogForwardActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * The post being forwarded, taken from the "microblog_forward_data" intent extra; onCreate and
	 * the send button read its fields without a null check, so the launching intent must supply
	 * it.
	 */
	private Trends trends;
	private TextView nameText;
	private TextView briefText;
	private LinearLayout expressionContainer;
	private InputMethodManager inputMethodManager;
	private ViewPager expressionPager;
	private List<String> expressionCodes;
	private ImageView microblogImage;
	/**
	 * Chosen location name; empty or null means no location, and in that case an empty string is
	 * sent.
	 */
	private String location;
	private TextView locationText;

	/**
	 * Alias of the activity, used as Context and as the click listener for every clickable view.
	 */
	final MicroblogForwardActivity self = this;

	/**
	 * Request codes for the three pickers; they must stay distinct so onActivityResult can tell
	 * which picker returned.
	 */
	private final int friendRequest = 0;
	private final int topicRequest = 1;
	private final int locationRequest = 2;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ForwardResultHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that were cancelled or not OK are ignored, so the editor and location stay
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case friendRequest:
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<Friend> friends = (List<Friend>) data
							.getSerializableExtra("ls_friend");
					if (friends != null && friends.size() != 0) {
						StringBuilder friendStrBuilder = new StringBuilder();
						// Each friend becomes a link whose href holds JSON with type 1 and the
						// friend id; for example, id 7 and nickname Ann give <a
						// href='{"type":1,"value":"7"}'>@Ann</a> followed by a space.
						for (Friend friend : friends) {
							try {
								friendStrBuilder
										.append("<a href='{\"type\":1,\"value\":\"")
										.append(friend.id)
										.append("\"}'>@")
										.append(friend.nickname)
										.append("</a> ");
							} catch (Exception ex) {
								// A failing friend is logged and the loop goes on, so the others
								// are still added.
								AppUtils.logException(ex);
							}
						}

						// The editor holds rendered spans, so it is first reduced to its
						// plain-text markup; the new links are appended to that, and the whole
						// string is rendered again.
						PlainTextContent plainTextContent = SmileUtils
								.getPlainText(etContent.getEditableText());
						String text = new StringBuilder(
								String.valueOf(plainTextContent.plainText)).append(
								friendStrBuilder.toString()).toString();
						Spannable span = SmileUtils.getSmiledAtTopicText(this,
								text, false);
						etContent.setText(span, BufferType.SPANNABLE);
						// Moves the cursor to the end, after the inserted mention.
						etContent.setSelection(span.length());
					}
				}
				break;
			case topicRequest:
				if (data != null) {
					String topic = data.getStringExtra("topic");
					if (!TextUtils.isEmpty(topic)) {
						StringBuilder topicStrBuilder = new StringBuilder();
						// A topic is a type 2 link whose value is the topic and whose text is
						// wrapped in #, e.g. "news" gives #news#.
						topicStrBuilder
								.append("<a href='{\"type\":2,\"value\":\"")
								.append(topic).append("\"}'>#").append(topic)
								.append("#</a> ");

						PlainTextContent plainTextContent = SmileUtils
								.getPlainText(etContent.getEditableText());
						String text = new StringBuilder(
								String.valueOf(plainTextContent.plainText)).append(
								topicStrBuilder.toString()).toString();
						Spannable span = SmileUtils.getSmiledAtTopicText(this,
								text, false);
						etContent.setText(span, BufferType.SPANNABLE);
						etContent.setSelection(span.length());
					}
				}
				break;
			case locationRequest:
				if (data != null) {
					String name = data.getStringExtra("location_name");
					// Picking the "hide location" entry, or returning no name, clears the location
					// and restores the default label.
					if (getString(R.string.hide_location).equals(name)
							|| TextUtils.isEmpty(name)) {
						location = "";
						locationText.setText(R.string.show_location);
					} else {
						location = name;
						locationText.setText(location);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	EditText etContent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_ok:
			if (!AppUtils.isNetworkAvailable(self)) {
				AppUtils.showToast(self, R.string.network_is_not_ok);
			} else {
				String dynamicId = trends.id;
				// When forwarding a forward, "id" points to the root post while "forward_id" still
				// names the post that was forwarded, so the server receives both.
				if (trends.type == 2 && trends.original_dynamic != null)
					dynamicId = trends.original_dynamic.id;

				PlainTextContent plainTextContent = SmileUtils
						.getPlainText(etContent.getEditableText());

				ClientParams cp = new ClientParams();
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId",
						PreferenceHelper.getString("user_id"));
				params.put("forward_id", trends.id);
				params.put("id", dynamicId);
				params.put("dynamic_user_id", trends.user_id);
				// If the user typed nothing, a fixed default forward text is sent as the content.
				params.put(
						"content",
						TextUtils.isEmpty(plainTextContent.plainText) ? "转发微博"
								: plainTextContent.plainText);
				params.put("location", TextUtils.isEmpty(location) ? "" : location);
				params.put("atUserIds",
						TextUtils.isEmpty(plainTextContent.atUserIds) ? ""
								: plainTextContent.atUserIds);
				cp.params.put("param", "addDynamicForward");
				cp.params.put("jsonParam", AppUtils.mapToJson(params));
				cp.params.put("token",
						PreferenceHelper.getString("token"));

				// The loading dialog is shown before the request starts; the reply arrives at the
				// handler as message 0.
				LoadingDialogHelper.showLoading(self, R.string.submitting);
				new HttpTask(handler.obtainMessage(0), cp)
						.execute();
			}
			break;
		case R.id.txt_cancel:
			finish();
			break;
		case R.id.rl_expression:
			// Opening the emoticon panel hides the soft keyboard first, so the two do not appear
			// at once.
			if (expressionContainer.getVisibility() != View.VISIBLE) {
				hideKeyboard();
				expressionContainer.setVisibility(View.VISIBLE);
			} else {
				expressionContainer.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_well:
			startActivityForResult(new Intent(self, TopicActivity.class),
					topicRequest);
			break;
		case R.id.et_microblog_forward:
			// Tapping the editor closes the emoticon panel, because the keyboard will take its
			// place.
			expressionContainer.setVisibility(View.GONE);
			break;
		case R.id.ll_show_location:
			startActivityForResult(
					new Intent(self, NearActivity.class).putExtra(
							"location_name",
							TextUtils.isEmpty(location) ? getString(R.string.hide_location) : location),
					locationRequest);
			break;
		case R.id.rl_at:
			startActivityForResult(new Intent(self, FriendListActivity.class),
					friendRequest);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one emoticon grid page. Page 1 holds codes 0–19 and page 2 holds the rest (15 of the
	 * 35), and each page ends with a delete entry, giving 21 and 16 cells. expressionCodes must be
	 * built before this is called and must hold at least 20 codes.
	 */
	private View createExpressionPage(int page) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gridView = (ExpandGridView) view
				.findViewById(R.id.gridview);
		List<String> subList = new ArrayList<String>();
		if (page == 1) {
			subList.addAll(expressionCodes.subList(0, 20));
		} else if (page == 2) {
			subList.addAll(expressionCodes.subList(20, expressionCodes.size()));
		}
		subList.add("delete_expression");
		ExpressionAdapter gridAdapter = new ExpressionAdapter(this, 1, subList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new ForwardSmileItemClickListener(self,
				gridAdapter));
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microblog_forward);

		trends = (Trends) getIntent().getSerializableExtra(
				"microblog_forward_data");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.txt_cancel).setOnClickListener(self);
		findViewById(R.id.txt_ok).setOnClickListener(self);
		etContent = ((EditText) findViewById(R.id.et_microblog_forward));
		etContent.setOnClickListener(self);
		microblogImage = ((ImageView) findViewById(R.id.img_microblog));
		nameText = ((TextView) findViewById(R.id.txt_name));
		briefText = ((TextView) findViewById(R.id.txt_microblog_brief));
		findViewById(R.id.ll_show_location).setOnClickListener(self);
		locationText = ((TextView) findViewById(R.id.txt_show_location));
		findViewById(R.id.rl_expression).setOnClickListener(self);
		findViewById(R.id.rl_well).setOnClickListener(self);
		findViewById(R.id.rl_at).setOnClickListener(self);
		expressionContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		expressionPager = (ViewPager) findViewById(R.id.vPager);
		// The code list must exist before the two pages are built below.
		expressionCodes = buildEmojiList(35);
		List<View> views = new ArrayList<View>();
		View gridView1 = createExpressionPage(1);
		View gridView2 = createExpressionPage(2);
		views.add(gridView1);
		views.add(gridView2);
		expressionPager.setAdapter(new ViewPagerAdapter(views));
		// For an original post (type 1), its own author, text and first image form the preview;
		// any type other than 1 or 2 leaves the preview empty.
		if (trends.type == 1) {
			// When offline, the fuzzy image list is used instead of the clear one; the list is
			// comma-separated and only its first entry is shown, e.g. "a.jpg,b.jpg" shows a.jpg.
			String imgUrl = AppUtils.isOffline(this)?trends.fuzzy_img:trends.clear_img;
			if (!TextUtils.isEmpty(imgUrl)) {
				String[] imges = imgUrl.split(",");
				if (imges != null && imges.length > 0
						&& !TextUtils.isEmpty(imges[0])) {
					ImageLoader.getInstance().displayImage(imges[0], microblogImage);
					microblogImage.setVisibility(View.VISIBLE);
				}
			}
			// The touch listener lets taps reach the link spans in the rendered name.
			nameText.setOnTouchListener(new AtTopicTouchListener());
			StringBuilder builder = new StringBuilder();
			builder.append("<a href='{\"type\":1,\"value\":\"")
					.append(trends.user_id).append("\"}'>@")
					.append(trends.nickname).append("</a>");
			Spannable span = SmileUtils.getSmiledAtTopicText(this,
					builder.toString(), false);
			nameText.setText(span, BufferType.SPANNABLE);
			if (!TextUtils.isEmpty(trends.content)) {
				briefText.setOnTouchListener(new AtTopicTouchListener());
				Spannable briefSpan = SmileUtils.getSmiledAtTopicText(this,
						trends.content, false);
				briefText.setText(briefSpan, BufferType.SPANNABLE);
				briefText.setVisibility(View.VISIBLE);
			}
		} else if (trends.type == 2) {
			if (trends.original_dynamic != null) {
				StringBuilder contentBuilder = new StringBuilder();
				// Prefills the editor with "//@forwarder:their text", so the chain of earlier
				// forward comments travels with the new forward.
				contentBuilder
						.append("//<a href='{\"type\":1,\"value\":\"")
						.append(trends.user_id).append("\"}'>@")
						.append(trends.nickname).append("</a>:")
						.append(trends.content);
				Spannable contentSpan = SmileUtils.getSmiledAtTopicText(this,
						contentBuilder.toString(), false);
				etContent.setText(contentSpan, BufferType.SPANNABLE);

				String imgUrl = AppUtils.isOffline(this)?trends.original_dynamic.fuzzy_img:trends.original_dynamic.clear_img;
				if (!TextUtils.isEmpty(imgUrl)) {
					String[] imgs = imgUrl.split(",");
					if (imgs != null && imgs.length > 0
							&& !TextUtils.isEmpty(imgs[0])) {
						ImageLoader.getInstance().displayImage(imgs[0], microblogImage);
						microblogImage.setVisibility(View.VISIBLE);
					}
				}
				// For a forward, the preview shows the original post's author, text and image, not
				// those of the forwarder.
				nameText.setOnTouchListener(new AtTopicTouchListener());
				StringBuilder nameBuilder = new StringBuilder();
				nameBuilder
						.append("<a href='{\"type\":1,\"value\":\"")
						.append(trends.original_dynamic.user_id)
						.append("\"}'>@").append(trends.original_dynamic.nickname)
						.append("</a>");
				Spannable nameSpan = SmileUtils.getSmiledAtTopicText(this,
						nameBuilder.toString(), false);
				nameText.setText(nameSpan, BufferType.SPANNABLE);

				if (!TextUtils.isEmpty(trends.original_dynamic.content)) {
					briefText.setOnTouchListener(new AtTopicTouchListener());
					Spannable briefSpan = SmileUtils
							.getSmiledAtTopicText(this,
									trends.original_dynamic.content, false);
					briefText.setText(briefSpan, BufferType.SPANNABLE);
					briefText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Closes the emoticon panel each time the screen returns, for example after one of the
	 * pickers.
	 */
	protected void onResume() {
		super.onResume();
		if (expressionContainer != null)
			expressionContainer.setVisibility(View.GONE);
	}

	private void hideKeyboard() {
		// Does nothing when the window's soft input state is already hidden, or when no view has
		// focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Returns the labels "ee_1" up to "ee_<emojiCount>" in order; 35 gives 35 labels.
	 */
	private List<String> buildEmojiList(int emojiCount) {
		List<String> expressionLabels = new ArrayList<String>();
		int i = 1;
		while (i <= emojiCount) {
			expressionLabels.add("ee_" + i);
			i++;
		}
		return expressionLabels;
	}
}
