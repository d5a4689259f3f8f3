/*
 * Two-pane category picker: the left ListView shows top-level categories, and the right one shows
 * the sub-categories of the chosen left entry. On creation it requests the top-level list, or
 * posts an empty message when offline. ClassificationHandler then fills leftItems, rightItems and
 * the per-position cache rightItemsByPosition, which this view shares with it. Choices reach
 * callers through selectListener, and showText holds the text for the current choice.
 */
package com.dorlevel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ClassificationAdapter2;
import com.dorlevel.yitianxia.adapter.ClassificationRightAdapter;
import com.dorlevel.yitianxia.pojo.ClassificationLeft;
import com.dorlevel.yitianxia.pojo.ClassificationRight;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 分类控件
 */
public class ClassificationView extends LinearLayout implements ViewVisibilityListener {
	Context context;
	
	private ListView leftList;
	private ListView rightList;
	
	ClassificationAdapter2 leftAdapter;
	ClassificationRightAdapter rightAdapter;
	
	OnRightClassificationSelectListener selectListener;
	
	/**
	 * Local sub-categories that the handler lists under the receiver entry it appends after the
	 * server categories.
	 */
	final String[] giftCategories = new String[] { "民间特色", "送师长", "送爱人", "送朋友",
            "商务礼品", "小礼品", "送小孩", "纯手工" };
	
	ArrayList<ClassificationLeft> leftItems = new ArrayList<ClassificationLeft>();
	LinkedList<ClassificationRight> rightItems = new LinkedList<ClassificationRight>();
	/**
	 * Right-side lists keyed by left position; init reads it for the selected index and the
	 * handler writes to it.
	 */
	SparseArray<LinkedList<ClassificationRight>> rightItemsByPosition = new SparseArray<LinkedList<ClassificationRight>>();
	private int selectedLeftIndex = 0;
	private int selectedRightIndex = 0;
	String showText = "全部分类";
	public ClassificationView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(final Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.classification, this, true);

		leftList = (ListView) findViewById(R.id.left_lv);
		rightList = (ListView) findViewById(R.id.right_lv);
		findViewById(R.id.ll_up).setVisibility(View.GONE);
		
		leftAdapter = new ClassificationAdapter2(context, leftItems);
		leftAdapter.updateSelection(selectedLeftIndex);
		leftList.setAdapter(leftAdapter);
		leftAdapter.setListener(new LeftClassificationListener(this, context));
		
		// The SparseArray was just created, so get returns null here and rightItems stays empty
		// until a reply arrives.
		if (rightItemsByPosition.get(selectedLeftIndex) != null) {
			rightItems.addAll(rightItemsByPosition.get(selectedLeftIndex));
		}
		rightAdapter = new ClassificationRightAdapter(context, rightItems);
		rightAdapter.selectQuietly(selectedRightIndex);
		rightList.setAdapter(rightAdapter);
		rightAdapter.setListener(new RightClassificationListener(this));
		
		if (selectedRightIndex < rightItems.size()) {
			showText = rightItems.get(selectedRightIndex).name;
		}
		// Strips the all-categories label so that choice reads as empty text; with an empty right
		// list showText is still the initial label, so it becomes empty.
		if (showText.contains("全部分类")) {
			showText = showText.replace("全部分类", "");
		}
		scrollToSelection();
		// Offline, an empty message 0 still builds the fixed left entries, with a null body.
		if (!AppUtils.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(0);
		} else {
			ClientParams params = new ClientParams();
			params.params.put("param", "getBigType");
			params.params.put("jsonParam", "{}");
			params.params.put("token", PreferenceHelper.getString("token"));
			// The reply goes to handler as message 0 and is parsed with the type from
			// RightClassificationTypeToken.
			new HttpTask(handler.obtainMessage(0), params, new RightClassificationTypeToken(
					this).getType()).execute();
		}
	}
	
	public void scrollToSelection() {
		// The index checks keep setSelection from running before a list holds that many items,
		// e.g. at init while rightItems is empty.
		if (selectedLeftIndex < leftItems.size() && leftItems.get(selectedLeftIndex) != null) {
			leftList.setSelection(selectedLeftIndex);
		}
		if (selectedRightIndex < rightItems.size() && rightItems.get(selectedRightIndex) != null) {
			rightList.setSelection(selectedRightIndex);
		}
	}
	
	/**
	 * Field initializers run before the constructor body calls init, so handler is already set
	 * when init posts to it, even though it is declared later.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ClassificationHandler(this);

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}
	
	/**
	 * 恢复默认选择：左侧“全部分类”，右侧清空
	 */
	public void reset() {
		selectedLeftIndex = 0;
		selectedRightIndex = 0;
		// An empty showText matches the value init leaves for the all-categories choice.
		showText = "";
		rightItems.clear();
		rightAdapter.notifyDataSetChanged();
		leftAdapter.selectPosition(selectedLeftIndex);
		scrollToSelection();
	}

	public String getShowText() {
		return showText;
	}
	
	public void setOnSelectListener(OnRightClassificationSelectListener listener) {
		this.selectListener = listener;
	}
}
