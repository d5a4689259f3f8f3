/*
 * Lets the user write a comment on a Trends post passed in the launching Intent, with an emoji
 * panel, topic insertion and an option to forward at the same time. onCreate builds two emoji grid
 * pages from 35 generated names and wires the clicks. onClick swaps the emoji panel against the
 * soft keyboard, opens TopicActivity with request 0, and on submit sends an addDynamicComment
 * request through HttpTask that reports to handler as message 0. onActivityResult appends the
 * chosen topic to the input as an anchor tag. The meanwhileForward choice goes both into the
 * request JSON and into the request's extras.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ToggleButton;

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
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroblogCommentActivity 
		extends BaseActivity 
		implements OnClickListener {
	final MicroblogCommentActivity self = this;
	/**
	 * The post being commented on, read from the "microblog_comment_data" extra in onCreate;
	 * onCreate dereferences it at once, so the extra must be present.
	 */
	private Trends trends;
	
	//输入法
	private InputMethodManager inputMethodManager;
	
	private LinearLayout faceContainer;
	private ViewPager facePager;
	/**
	 * Names ee_1 to ee_35 from createEmojiNames, split across the two pager pages.
	 */
	private List<String> emojiNames;
	
	//输入框
	EditText commentInput;
	//同时转发视图
	private View forwardContainer;
	
	/**
	 * Builds one emoji grid page. Position 1 takes names 0 to 19 (ee_1 to ee_20), position 2 takes
	 * the rest (ee_21 to ee_35), and any other position gets only the delete entry. Every page
	 * ends with "delete_expression", so page 1 has 21 cells and page 2 has 16. Page 1 needs at
	 * least 20 names or subList throws.
	 */
	private View createExpressionPage(int position) {
		View gridView = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) gridView.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if(position == 1) {
			list.addAll(emojiNames.subList(0, 20));
		} else if(position == 2) {
			list.addAll(emojiNames.subList(20, emojiNames.size()));
		}
		list.add("delete_expression");
		
		final ExpressionAdapter expressionAdapter = 
			new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new ExpressionClickListener(this, expressionAdapter));
		return gridView;
	}
	
	/**
	 * Hides the soft keyboard through the focused view's window token; with no focused view there
	 * is no token, and nothing is done.
	 */
	private void hideKeyboard() {
		if(getWindow().getAttributes().softInputMode != 
				 WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
			             InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * 根据<code>count</code>创建表情名称
	 * @param count 要创建的表情数量
	 * @return 表情名称
	 */
	private List<String> createEmojiNames(int count) {
		// A count of 3 yields ee_1, ee_2, ee_3; a count of 0 or less yields an empty list.
		List<String> emojiNames = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			emojiNames.add("ee_" + i);
		}
		return emojiNames;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				// Request 0 is the TopicActivity launch. A cancelled result, a missing Intent or
				// an empty "topic" extra leaves the input untouched.
				if(resultCode == Activity.RESULT_OK) {
					if(data == null) {
						return;
					}
					String topic = data.getStringExtra("topic");
					if(TextUtils.isEmpty(topic)) {
						return;
					}
					// Wraps the topic in an anchor whose href holds a JSON object with type 2 and
					// the topic as value. The visible text is #topic# followed by a space, so
					// topic "abc" shows as #abc#.
					String showTag = new StringBuffer()
						.append("<a href='{\"type\":")
						.append(2)
						.append(",\"value\":\"")
						.append(topic)
						.append("\"}'>#")
						.append(topic)
						.append("#</a> ").toString();
					// The input is rebuilt from its plain text plus the new tag and rendered again
					// as spans. The cursor then moves to the end, so typing continues after the
					// topic.
					String text = 
							SmileUtils.getPlainText(commentInput.getEditableText()).plainText;
					
					Spannable span = SmileUtils.getSmiledAtTopicText(
							this, text + showTag, false);
					commentInput.setText(span, BufferType.SPANNABLE);
					commentInput.setSelection(span.length());
				}
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_cancel:
				finish();
				break;
			case R.id.txt_ok:
				// Submission needs a network and non-empty plain text; either failure shows a
				// toast and sends nothing.
				if(!AppUtils.isNetworkAvailable(this)) {
					AppUtils.showToast(this, R.string.network_is_not_ok);
					return;
				}
				PlainTextContent textContet = 
						SmileUtils.getPlainText(commentInput.getEditableText());
				if(TextUtils.isEmpty(textContet.plainText)) {
					AppUtils.showToast(this, R.string.please_add_comment_microblog_content);
					return;
				}
				ToggleButton tb = 
						(ToggleButton) findViewById(R.id.tb_meanwhile_forward);
				boolean meanwhileForward = tb.isChecked();
				//原动态可能被删除
				if(forwardContainer.getVisibility() != View.VISIBLE) {
					meanwhileForward = false;
				}
				
				ClientParams clientParams = new ClientParams();
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", PreferenceHelper.getString("user_id"));
				params.put("id", trends.id);
				params.put("content", textContet.plainText);
				params.put("dynamic_user_id", trends.user_id);
				// When forwarding a type 2 post whose original is present, forward_id points at
				// the original, and the reposter's mention and text are chained after "//". For
				// example, comment "nice" on a repost by nickname A with content "wow" becomes
				// "nice//<a ...>@A</a>wow". In every other case the current post id and the bare
				// comment are sent.
				if(meanwhileForward) {
					String id = trends.id;
					String comment = textContet.plainText;
					if(trends.type == 2 && trends.original_dynamic != null) {
						id = trends.original_dynamic.id;
						comment += "//<a href='{\"type\":" + 1 + "," +
										   "\"value\":\"" + trends.user_id + "\"}'>@" + trends.nickname + "</a>" + trends.content;
					}
					params.put("forward_id", id);
					params.put("dynamic_comtent", comment);
				}
				params.put("meanwhileForward", meanwhileForward ? "1" : "0");
				clientParams.params.put("param", "addDynamicComment");
				clientParams.params.put("jsonParam", AppUtils.mapToJson(params));
				clientParams.params.put("token", PreferenceHelper.getString("token"));
				clientParams.extras.put("meanwhileForward", meanwhileForward);
				// The loading dialog is shown before the request starts; HttpTask delivers the
				// outcome to handler as message 0.
				LoadingDialogHelper.showLoading(this, R.string.submitting);
				new HttpTask(handler.obtainMessage(0), clientParams).execute();
				break;
			case R.id.et_microblog_comment: {
				//点击编辑框，把表情显示视图设置为隐藏
					faceContainer.setVisibility(View.GONE); 
			}
				break;
			case R.id.rl_expression: {
				// Opening the emoji panel hides the keyboard first, so the two never share the
				// screen. Tapping the input, in the previous case, closes the panel instead.
				if(faceContainer.getVisibility() != View.VISIBLE) {
					//显示表情 
					hideKeyboard();
					faceContainer.setVisibility(View.VISIBLE); 
				} else {
					//隐藏表情
					faceContainer.setVisibility(View.GONE);
				}
			}
				break;
			case R.id.rl_well: {
				// Request code 0 matches the topic branch in onActivityResult.
				startActivityForResult(
						new Intent(this, TopicActivity.class), 0);
			}
				break;
		}
	}
	
	private final int initialValue = 0;
	//处理网络请求结果
	@SuppressLint("HandlerLeak")
	private Handler handler = new CommentResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microblog_comment);
		
		trends = (Trends) getIntent().getSerializableExtra("microblog_comment_data");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.txt_cancel).setOnClickListener(this);
		findViewById(R.id.txt_ok).setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.et_microblog_comment);
		commentInput.setOnClickListener(this);
		forwardContainer = findViewById(R.id.ll_meanwhile_forward);
		// A type 2 post without original_dynamic has nothing left to forward, so the forward
		// option is hidden. onClick reads this visibility when deciding whether to forward.
		if(trends.type == 2 && trends.original_dynamic == null) {
			//原动态已被删除
			forwardContainer.setVisibility(View.GONE);
		}
		//表情及话题
		findViewById(R.id.rl_expression).setOnClickListener(this);
		findViewById(R.id.rl_well).setOnClickListener(this);
		//表情
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		facePager = (ViewPager) findViewById(R.id.vPager);
		
		// The 35 names fill the two pages, 20 on the first and 15 on the second.
		emojiNames = createEmojiNames(35);
		
		List<View> views = new ArrayList<View>();
		View firstPage = createExpressionPage(1);
		View secondPage = createExpressionPage(2);
		views.add(firstPage);
		views.add(secondPage);
		ViewPagerAdapter adapter = 
				new ViewPagerAdapter(views);
		this.facePager.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//切换回该页面时，隐藏表情显示视图
		if(faceContainer != null) {
			// Coming back to this screen always starts with the emoji panel closed.
			faceContainer.setVisibility(View.GONE);
		}
	}
}
