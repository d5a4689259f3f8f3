/*
 * Shows frequently asked questions grouped in an expandable list and opens a tapped question in
 * FQADetailActivity. onCreate sets up the ExpandableListView with ColumnAdapter. If online, it
 * builds five fixed Column entries with ids 1 to 5 and posts an "oftenProblem" request; the reply
 * is parsed as the type from FqaQuestionTypeToken and addressed to FqaHandler as message 0. A
 * child tap looks up the column at groupPosition in the adapter, then the question at
 * childPosition within that column.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ColumnAdapter;
import com.dorlevel.yitianxia.pojo.Column;

import java.util.ArrayList;
import java.util.List;

public class FQAActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	final FQAActivity self = this;
	@SuppressLint("HandlerLeak") private Handler handler = new FqaHandler(self);
	
	private ExpandableListView listView;
	ColumnAdapter adapter;
	
	List<Column> columns;
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Any failure here, such as a missing column, a null question list or an index out of
		// range, is logged and the tap does nothing.
		try {
			Column column = adapter.getColumns().get(groupPosition);
			Intent intent = new Intent(self, FQADetailActivity.class).putExtra("question", column.questions.get(childPosition));
			startActivity(intent);
		} catch(Exception e) {
			AppUtils.logException(e);
		}
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false lets the list expand or collapse the group as it normally would.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.img_back:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fqa);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		
		listView = (ExpandableListView) findViewById(R.id.elv);
		// Removes the default group indicator arrow.
		listView.setGroupIndicator(null);
		
		adapter = new ColumnAdapter(self);
		listView.setAdapter(adapter);
		
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		
		// When offline, no request is made and columns stays null.
		if(!AppUtils.isNetworkAvailable(self)) {
			AppUtils.showToast(self, R.string.network_is_not_ok);
			return;
		}
		
		
		// Five fixed groups, added in id order from 1 to 5.
		columns = new ArrayList<Column>();
		Column sellerColumn = new Column();
		sellerColumn.id = 1;
		sellerColumn.name = "卖家常见问题";
		columns.add(sellerColumn);
		Column productColumn = new Column();
		productColumn.id = 2;
		productColumn.name = "产品相关";
		columns.add(productColumn);
		Column orderColumn = new Column();
		orderColumn.id = 3;
		orderColumn.name = "订单相关";
		columns.add(orderColumn);
		Column accountColumn = new Column();
		accountColumn.id = 4;
		accountColumn.name = "账户相关";
		columns.add(accountColumn);
		Column deliveryColumn = new Column();
		deliveryColumn.id = 5;
		deliveryColumn.name = "配送相关";
		columns.add(deliveryColumn);
		
		
		
		ClientParams params = new ClientParams();
		params.params.put("param", "oftenProblem");
		// An empty JSON object, since this request takes no arguments.
		params.params.put("jsonParam", "{}");
		params.params.put("token", PreferenceHelper.getString("token"));
		
		LoadingDialogHelper.showLoading(this, R.string.loading_data);
		new HttpTask(handler.obtainMessage(0), params, new FqaQuestionTypeToken(this).getType()).execute(new Void[0]);
		
	}
}
