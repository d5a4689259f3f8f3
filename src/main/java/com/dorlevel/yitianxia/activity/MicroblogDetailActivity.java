/*
 * Shows one post, loaded by the "id" from the launching Intent, with its forward, comment and
 * praise lists in a three-page pager and buttons to forward, comment and praise. onCreate builds
 * the views and fragments and sends a getDynamic request that reports to handler as message 0;
 * praising sends goodDynamic as message 1. The forward and comment screens are started for results
 * 0 and 1. onActivityResult bumps the tab counters and sets refresh flags, and onResume consumes
 * those flags by refreshing the matching fragment. In onDestroy, the praise state and the change
 * flags go to MicroblogPraiseSyncThread when the user is logged in and the post is loaded.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.CustomGridView3Column;
import com.dorlevel.view.CustomScrollView;
import com.dorlevel.view.attopic.AtTopicTouchListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.FragmentTabsAdapter;
import com.dorlevel.yitianxia.fragment.MicroblogCommentFrgment;
import com.dorlevel.yitianxia.fragment.MicroblogForwardFrgment;
import com.dorlevel.yitianxia.fragment.MicroblogPraiseFragment;
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroblogDetailActivity extends BaseActivity implements OnClickListener {
	final MicroblogDetailActivity self = this;
	View oriContainer, locationContainer;
	CustomScrollView scrollView;
	ImageView avatarView, praiseIcon;
	TextView nameView, timeView, contentView, 
		oriContentView, locationView, praiseCountView;
	private View moreButton;
	CustomGridView3Column pictureGrid, oriPictureGrid;
	//转发跟评论数目
	TextView[] tabTitles;
	private View[] tabIndicators; 
	
	Resources resources;
	
	//动态ID
	String microblogId;
	//当前页面在列表中的位置
	private int position;
	//微博(包括转发和转发状态的)
	Trends trends;
	//缩略图尺寸
	public static final int imageSize = (int) (AppUtils.getScreenWidth() / 3.6);
	
	private ViewPager contentPager;
	private FragmentManager fragmentManager;
	private MicroblogForwardFrgment forwardFragment;
	private MicroblogCommentFrgment commentFragment;
	MicroblogPraiseFragment praiseFragment;
	
	//是否需要更新转发/评论列表数据
	private boolean needRefreshForward, needRefreshComment;
	//若变更了转发/赞状态/评论
	private boolean forwardChanged;
	boolean praiseChanged;
	
	/**
	 * Splits a comma-separated id string. It returns null for null or empty input, and also for
	 * input made only of commas, because split drops trailing empty strings and none are left.
	 * "a,b" gives [a, b], while "a,,b" keeps the empty middle entry.
	 */
	List<String> splitIds(String ids) {
		List<String> idList = null;
		if(!TextUtils.isEmpty(ids)) {
			String idArray[] = ids.split(",");
			if(idArray.length != 0) {
				idList = new ArrayList<String>();
				for (String id : idArray) {
					idList.add(id);
				}
			}
		}
		return idList;
	}
	
	/**
	 * 弹出对话框
	 */
	private void showMoreDialog() {
		// The custom layout is set after show(), once the dialog has installed its own content, so
		// the layout replaces that content.
		final android.app.AlertDialog dialog = 
				new android.app.AlertDialog.Builder(this).create();
    	dialog.show();
    	dialog.setContentView(R.layout.activity_microblog_detail_dialog);
    	RelativeLayout panel = (RelativeLayout) dialog.findViewById(R.id.alert);
    	// Taps on the outer panel go to DialogCancelListener.
    	panel.setOnClickListener(new DialogCancelListener(this, dialog));
    	
    	//举报点击事件
    	View report = dialog.findViewById(R.id.message);
    	// The report entry is shown and wired only for a logged-in user.
    	if(PreferenceHelper.isLoggedIn()) {
    		report.setOnClickListener(new DialogDeleteListener(this, dialog));
    		report.setVisibility(View.VISIBLE);
    	}
    	//删除
    	View delete = dialog.findViewById(R.id.delete);
    	// The delete entry and its separator s0 appear only when the logged-in user owns the
    	// loaded post.
    	if(PreferenceHelper.isLoggedIn() && trends != null
    			&& trends.user_id.equals(PreferenceHelper.getString("user_id"))) {
    		delete.setOnClickListener(new DeleteMicroblogClickListener(this, dialog));
    		dialog.findViewById(R.id.s0).setVisibility(View.VISIBLE);
    		delete.setVisibility(View.VISIBLE);
    	}
    	Window window = dialog.getWindow();
    	android.view.WindowManager.LayoutParams lp = window.getAttributes();
    	// The dialog window is centred and stretched to match the screen in both directions.
    	window.setGravity(Gravity.CENTER);
    	lp.height = android.app.ActionBar.LayoutParams.MATCH_PARENT;
    	lp.width = android.app.ActionBar.LayoutParams.MATCH_PARENT;
    	window.setAttributes(lp);
	}
	
	/**
	 * 选择指定模块
	 * @param index 指定模块
	 */
	void selectTab(int index) {
		// Colours the chosen tab black and shows its indicator, grays the other two, and moves the
		// pager to that page. The loop covers exactly the three tabs built in onCreate.
		for (int i = 0; i < 3; i++) {
			if(i == index) {
				tabTitles[i].setTextColor(resources.getColor(R.color.black));
				tabIndicators[i].setVisibility(View.VISIBLE);
			} else {
				tabTitles[i].setTextColor(resources.getColor(R.color.gray));
				tabIndicators[i].setVisibility(View.GONE);
			}
		}
		contentPager.setCurrentItem(index);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; request 0 comes from the forward screen and 1 from
		// the comment screen, both started in onClick. This runs before onResume, so the refresh
		// flags set here are acted on right after.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				//转发
				case 0: {
					needRefreshForward = true;
					forwardChanged = true;
					try {
						// Takes the number after "--" in the forward tab title and adds one, so
						// "转发--4" becomes "转发--5". A title not in that form throws, and the
						// exception is only logged, leaving the title as it was.
						int count = Integer.parseInt(tabTitles[0].getText().toString().split("--")[1]) + 1;
						tabTitles[0].setText("转发--" + count);
					} catch (Exception e) {
						AppUtils.logException(e);
					}
				}
					break;
				//评论
				case 1: {
					needRefreshComment = true;
					//同时转发则更新转发列表
					if(data != null) {
						needRefreshForward = 
								data.getBooleanExtra("meanwhileForward", false);
						if(needRefreshForward) {
							forwardChanged = true;
							try {
								int count = Integer.parseInt(tabTitles[0].getText().toString().split("--")[1]) + 1;
								tabTitles[0].setText("转发--" + count);
							} catch (Exception e) {
								AppUtils.logException(e);
							}
						}
					}
					//评论数+1
						try {
							// The comment count goes up the same way whether or not forwarding
							// happened.
							int count = Integer.parseInt(tabTitles[1].getText().toString().split("--")[1]) + 1;
							tabTitles[1].setText("评论--" + count);
						} catch (Exception e) {
							AppUtils.logException(e);
						}
				}
					break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_more:
				showMoreDialog();
				break;
			// Opens the poster's home page; fragment_index is 0 when shop_state is 3 and 3
			// otherwise.
			case R.id.avatar:
				//进入个人主页
				startActivity(new Intent(this, PersonalHomeActivity.class)
						.putExtra("person_id", trends.user_id)
						.putExtra("fragment_index", trends.shop_state == 3 ? 0 : 3));
				break;
			//点击原动态
			case R.id.ll_ori: {
				if(trends == null) {
					return;
				}
				// Only a repost with its original present opens another detail screen for the
				// original's id; a tap on any other post is ignored.
				if(trends.type == 2 && trends.original_dynamic != null) {
					//进入原动态详情页
					startActivity(
							new Intent(this, MicroblogDetailActivity.class)
								.putExtra("id", trends.original_dynamic.id));
				}
			}
				break;
			case R.id.rl_forward1:
				selectTab(0);
				break;
			case R.id.rl_comment1:
				selectTab(1);
				break;
			case R.id.rl_praise1:
				selectTab(2);
				break;
			//转发
			case R.id.rl_forward: {
					// Forwarding is refused when the post is not loaded or is a repost of a
					// deleted original. A logged-out user gets a login dialog carrying the post
					// under "microblog_forward_data", the same extra used for the direct start
					// with request 0.
					if(trends == null) {
						AppUtils.showToast(this, R.string.load_data_fail);
						return;
					}
					//原动态已被删除
					if(trends.type == 2 && trends.original_dynamic == null) {
						AppUtils.showToast(this, R.string.original_dynamic_is_deleted_cant_forword);
						return;
					}
					//未登录
					if(!PreferenceHelper.isLoggedIn()) {
						Map<String, Object> extrasMap = new HashMap<String, Object>();
						extrasMap.put("microblog_forward_data", trends);
						AppUtils.showLoginDialog(this, MicroblogForwardActivity.class, extrasMap);
						return;
					}
					//进入转发页面
					startActivityForResult(
							new Intent(this, MicroblogForwardActivity.class)
								.putExtra("microblog_forward_data", trends), 0);
			}
				break;
			//评论
			case R.id.rl_comment: {
				if(trends == null) {
					AppUtils.showToast(this, R.string.load_data_fail);
					return;
				}
				//未登录
				if(!PreferenceHelper.isLoggedIn()) {
					Map<String, Object> extrasMap = new HashMap<String, Object>();
					extrasMap.put("microblog_comment_data", trends);
					AppUtils.showLoginDialog(this, MicroblogCommentActivity.class, extrasMap);
					return;
				}
				//进入评论页面
				startActivityForResult(
						new Intent(this, MicroblogCommentActivity.class)
							.putExtra("microblog_comment_data", trends), 1);
			}
				break;
			//点赞
			case R.id.rl_praise: {
				if(trends == null) {
					AppUtils.showToast(this, R.string.load_data_fail);
					return;
				}
				if(!AppUtils.isNetworkAvailable(this)) {
					AppUtils.showToast(this, R.string.network_is_not_ok);
					return;
				}
				//未登录
				if(!PreferenceHelper.isLoggedIn()) {
					AppUtils.showLoginPrompt(this);
					return;
				}
				// The praise button is made unclickable while the request is out, so repeated taps
				// send no duplicates.
				findViewById(R.id.rl_praise).setClickable(false);
				
				ClientParams clientParams = new ClientParams();
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", PreferenceHelper.getString("user_id"));
				// The id sent is microblogId from the Intent, not trends.id.
				params.put("id", microblogId);
				params.put("good_user_id", trends.user_id);
				clientParams.params.put("param", "goodDynamic");
				clientParams.params.put("jsonParam", AppUtils.mapToJson(params));
				clientParams.params.put("token", PreferenceHelper.getString("token"));
				// The target state is the opposite of the current isPraised, carried in the extras
				// that go with message 1.
				clientParams.extras.put("toPraiseStatus", !trends.isPraised);
				new HttpTask(handler.obtainMessage(1), clientParams).execute();
			}
				break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new MicroblogDetailHandler(this);
	
	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_microblog_detail);
		resources = getResources();
		
		Intent intent = getIntent();
		// microblogId is also passed to each of the three fragments as their "id" argument.
		microblogId = intent.getStringExtra("id");
		position = intent.getIntExtra("position", -1);
		findViewById(R.id.img_back).setOnClickListener(this);
		moreButton = findViewById(R.id.img_more);
		moreButton.setOnClickListener(this);
		
		//最外层滚动视图
		scrollView = (CustomScrollView) findViewById(R.id.sv);
		//计算距离屏幕顶边的高度
		int height = 
			getResources().getDimensionPixelSize(R.dimen.height_top_bar) 
		  + getResources().getDimensionPixelSize(R.dimen.height_microblog_btns);
		scrollView.setHeight(height);
		//头像
		avatarView = (ImageView) findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.txt_name);
		//时间
		timeView = (TextView) findViewById(R.id.txt_time);
		//微博内容
		contentView = (TextView) findViewById(R.id.txt_microblog_content);
		contentView.setOnTouchListener(new AtTopicTouchListener());
		//图片
		pictureGrid = (CustomGridView3Column) findViewById(R.id.picture_container);
		pictureGrid.setItemSize(imageSize, imageSize);
		pictureGrid.setOnItemClickListener(new PostImageClickCallback(this));
		//位置
		locationContainer = findViewById(R.id.ll_location);
		locationView = (TextView) findViewById(R.id.txt_location);
		//原微博
		oriContainer = findViewById(R.id.ll_ori);
		oriContainer.setOnClickListener(this);
		oriContentView = (TextView) findViewById(R.id.txt_ori_microblog_content);
		oriContentView.setOnTouchListener(new AtTopicTouchListener());
		//原图
		oriPictureGrid = (CustomGridView3Column) findViewById(R.id.picture_container_ori);
		oriPictureGrid.setItemSize(imageSize, imageSize);
		oriPictureGrid.setOnItemClickListener(new RepostImageClickCallback(this));
		
		fragmentManager = getSupportFragmentManager();
		// Fragments the manager already holds, such as those restored after recreation, are
		// removed first. That way only the three new instances below back the pager.
		List<Fragment> residentFragment = fragmentManager.getFragments();
		if (residentFragment != null && residentFragment.size() != 0) {
			FragmentTransaction transaction = fragmentManager.beginTransaction(); 
			for (Fragment fragment : residentFragment) {
				transaction.remove(fragment);
			}
			transaction.commit();
		}
		List<Fragment> fragments = new ArrayList<Fragment>();
		Bundle forwardBundle = new Bundle();
		forwardBundle.putString("id", microblogId);
		forwardFragment = new MicroblogForwardFrgment();
		forwardFragment.setArguments(forwardBundle);
		fragments.add(forwardFragment);
		Bundle commentBundle = new Bundle();
		commentBundle.putString("id", microblogId);
		commentFragment = new MicroblogCommentFrgment();
		commentFragment.setArguments(commentBundle);
		fragments.add(commentFragment);
		Bundle praiseBundle = new Bundle();
		praiseBundle.putString("id", microblogId);
		praiseFragment = new MicroblogPraiseFragment();
		praiseFragment.setArguments(praiseBundle);
		fragments.add(praiseFragment);
		contentPager = (ViewPager) findViewById(R.id.contentview);
		// With three pages, a limit of two keeps every page alive whichever one is shown.
		contentPager.setOffscreenPageLimit(2);
		contentPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), fragments));
		contentPager.setCurrentItem(0);
		tabTitles = new TextView[3];
		tabIndicators = new View[3];
		tabTitles[0] = (TextView) findViewById(R.id.txt_forward);
		tabIndicators[0] = findViewById(R.id.v_forward);
		findViewById(R.id.rl_forward1).setOnClickListener(this);
		tabTitles[1] = (TextView) findViewById(R.id.txt_comment);
		tabIndicators[1] = findViewById(R.id.v_comment);
		findViewById(R.id.rl_comment1).setOnClickListener(this);
		tabTitles[2] = (TextView) findViewById(R.id.txt_praise);
		tabIndicators[2] = findViewById(R.id.v_praise);
		findViewById(R.id.rl_praise1).setOnClickListener(this);
		//Button
		findViewById(R.id.rl_forward).setOnClickListener(this);
		findViewById(R.id.rl_comment).setOnClickListener(this);
		findViewById(R.id.rl_praise).setClickable(true);
		findViewById(R.id.rl_praise).setOnClickListener(this);
		//点赞
		praiseIcon = (ImageView) findViewById(R.id.img_praise);
		praiseCountView = (TextView) findViewById(R.id.txt_praise2);
		
		// Without a network no load is sent and the refresh flags stay false, so the first
		// onResume leaves the lists alone.
		if(AppUtils.isNetworkAvailable(this)) {
			ClientParams clientParams = new ClientParams();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", PreferenceHelper.getString("user_id"));
			params.put("id", microblogId);
			clientParams.params.put("param", "getDynamic");
			clientParams.params.put("jsonParam", AppUtils.mapToJson(params));
			clientParams.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(handler.obtainMessage(0), clientParams, Trends.class).execute();
			
			needRefreshForward = true;
			needRefreshComment = true;
		} else {
			AppUtils.showToast(this, R.string.network_is_not_ok);
		}
		
		// The change flags always start false for a new screen.
		forwardChanged = false;
		praiseChanged = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sync thread runs only for a logged-in user with a loaded post, carrying the final
		// praise state and both change flags.
		if(PreferenceHelper.isLoggedIn() && trends != null) {
			new MicroblogPraiseSyncThread(this, microblogId, position, trends.isPraised, forwardChanged, praiseChanged).start();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(needRefreshForward) {
			forwardFragment.refresh();
			needRefreshForward = false;
		}
		if(needRefreshComment) {
			commentFragment.refresh();
			needRefreshComment = false;
		}
		// The more button is hidden for logged-out users. It is re-checked on each resume because
		// login can happen on another screen.
		moreButton.setVisibility(PreferenceHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
	}
}
