/*
 * Lets the user reply to a received comment, with topics and emoticons, and submits the reply in
 * one request. onCreate reads the comment from the intent and builds two emoticon pages from 35
 * codes. The topic picker's result is appended as link markup to the editor's plain text, which is
 * then rendered again. The send button refuses empty text; otherwise it posts the plain text,
 * together with the post, comment and user being answered, through HttpTask, whose reply reaches
 * the handler as message 0.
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
import android.widget.LinearLayout;
import android.widget.TextView.BufferType;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.view.ExpandGridView;
import com.dorlevel.view.attopic.PlainTextContent;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;
import com.dorlevel.yitianxia.adapter.ViewPagerAdapter;
import com.dorlevel.yitianxia.pojo.ReceivedComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回复微博
 */
public class MicroblogReplyActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * The comment being answered, taken from the "microblog_reply_data" extra; sending reads its
	 * original_dynamic, so that field must be present.
	 */
	private ReceivedComment comment;
	private LinearLayout expressionContainer;
	private InputMethodManager inputMethodManager;
	private ViewPager expressionPager;
	private List<String> expressionCodes;

	final MicroblogReplyActivity self = this;

	/**
	 * The only request code here, used for the topic picker.
	 */
	private final int topicRequest = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ReplyResultHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case topicRequest:
				if (data != null) {
					String topic = data.getStringExtra("topic");
					if (!TextUtils.isEmpty(topic)) {
						// A topic becomes a type 2 link, e.g. "news" gives <a
						// href='{"type":2,"value":"news"}'>#news#</a> followed by a space.
						StringBuilder topicStrBuilder = new StringBuilder();
						topicStrBuilder
								.append("<a href='{\"type\":2,\"value\":\"")
								.append(topic).append("\"}'>#").append(topic)
								.append("#</a> ");

						// The existing spans are flattened to plain-text markup, the link is
						// appended, and the result is rendered again with the cursor at the end.
						PlainTextContent plainTextContent = SmileUtils
								.getPlainText(editContent.getEditableText());
						String text = new StringBuilder(
								String.valueOf(plainTextContent.plainText)).append(
								topicStrBuilder.toString()).toString();
						Spannable span = SmileUtils.getSmiledAtTopicText(this,
								text, false);
						editContent.setText(span, BufferType.SPANNABLE);
						editContent.setSelection(span.length());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	EditText editContent;

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_ok:
			if (!AppUtils.isNetworkAvailable(self)) {
				AppUtils.showToast(self, R.string.network_is_not_ok);
			} else {
				PlainTextContent plainTextContent = SmileUtils
						.getPlainText(editContent.getEditableText());
				// Unlike forwarding, a reply has no default text: empty content only shows a
				// toast, and no request is sent.
				if (TextUtils.isEmpty(plainTextContent.plainText)) {
					AppUtils.showToast(self,
							R.string.please_add_reply_microblog_content);
				} else {
					ClientParams cp = new ClientParams();
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId",
							PreferenceHelper.getString("user_id"));
					// The reply is tied to the original post, to the comment being answered and to
					// that comment's author.
					params.put("id", comment.original_dynamic.id);
					params.put("respond_comment_id", comment.id);
					params.put("respond_user_id", comment.user_id);
					params.put("content", plainTextContent.plainText);
					cp.params
							.put("param", "addDynamicCommentRespond");
					cp.params.put("jsonParam", AppUtils.mapToJson(params));
					cp.params.put("token",
							PreferenceHelper.getString("token"));

					LoadingDialogHelper.showLoading(self, R.string.submitting);
					new HttpTask(handler.obtainMessage(0),
							cp).execute();
				}
			}
			break;
		case R.id.txt_cancel:
			finish();
			break;
		case R.id.rl_expression:
			// Opening the emoticon panel hides the keyboard first; a second tap closes the panel.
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
		// Tapping the editor closes the emoticon panel in favour of the keyboard.
		case R.id.et_microblog_reply:
			expressionContainer.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Page 1 gets codes 0–19 and page 2 the remaining codes, and each page gets a trailing delete
	 * entry; expressionCodes must be set and hold at least 20 codes.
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
		gridView.setOnItemClickListener(new ReplySmileItemClickListener(self,
				gridAdapter));
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microblog_reply);

		comment = (ReceivedComment) getIntent().getSerializableExtra(
				"microblog_reply_data");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.txt_cancel).setOnClickListener(self);
		findViewById(R.id.txt_ok).setOnClickListener(self);
		editContent = (EditText) findViewById(R.id.et_microblog_reply);
		editContent.setOnClickListener(self);
		findViewById(R.id.rl_expression).setOnClickListener(self);
		findViewById(R.id.rl_well).setOnClickListener(self);
		expressionContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		expressionPager = (ViewPager) findViewById(R.id.vPager);
		// Must run before createExpressionPage, which slices this list.
		expressionCodes = buildEmojiList(35);
		List<View> views = new ArrayList<View>();
		View gridView1 = createExpressionPage(1);
		View gridView2 = createExpressionPage(2);
		views.add(gridView1);
		views.add(gridView2);
		expressionPager.setAdapter(new ViewPagerAdapter(views));
	}

	protected void onResume() {
		super.onResume();
		// Closes the emoticon panel whenever the screen is shown again, for example after
		// returning from the topic picker.
		if (expressionContainer != null)
			expressionContainer.setVisibility(View.GONE);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Hiding needs a focused view's window token; if the window's soft input state is already
		// hidden, nothing is done.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 构造表情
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
