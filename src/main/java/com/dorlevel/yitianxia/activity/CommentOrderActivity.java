/*
 * Collects a rating and a text review for every item of one order and posts them all in a single
 * request. onCreate turns the OrderArt list from the intent into CommentArt rows for
 * CommentAdapter, adds a footer holding three shop-level rating bars, and stores the shop and
 * order ids. Tapping publish packs the user id, both ids, the three ratings and the adapter's
 * collected comments into a Submit. The Submit is serialized to JSON and sent as
 * "evaluationCommodity", with the reply addressed to CommentOrderHandler as message 0.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.CommentAdapter;
import com.dorlevel.yitianxia.pojo.CommentArt;
import com.dorlevel.yitianxia.pojo.OrderArt;

import java.util.ArrayList;
import java.util.List;

public class CommentOrderActivity extends BaseActivity implements View.OnClickListener {
	final CommentOrderActivity self = this;
	@SuppressLint("HandlerLeak") private Handler handler = new CommentOrderHandler(self);
	
	private ListView listView;
	private CommentAdapter adapter;
	
	private RatingBar descriptionRatingBar;
	private RatingBar expressRatingBar;
	private RatingBar serviceRatingBar;
	
	private String shopId, orderId;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.img_back:
				finish();
				break;
				
			case R.id.txt_publish_comment:
				if(!AppUtils.isNetworkAvailable(self)) {
					AppUtils.showToast(self, R.string.network_is_not_ok);
					return;
				}
				
				ClientParams params = new ClientParams();
				
				Submit submit = new Submit();
				submit.userId = PreferenceHelper.getString("user_id");
				submit.shop_id = shopId;
				submit.order_id = orderId;
				// getRating returns a float, so string concatenation gives text such as "4.5" for
				// four and a half stars or "5.0" for five.
				submit.content_grade = descriptionRatingBar.getRating() + "";
				submit.flow_grade = expressRatingBar.getRating() + "";
				submit.service_attitude = serviceRatingBar.getRating() + "";
				// Reads whatever the user has entered in each row at the moment of the tap.
				submit.commodity_list = adapter.collectComments();
				String jsonParam = AppUtils.JsonParser.toJson(submit);
				
				params.params.put("param", "evaluationCommodity");
				params.params.put("jsonParam", jsonParam);
				params.params.put("token", PreferenceHelper.getString("token"));
				
            	
				LoadingDialogHelper.showLoading(self, R.string.please_wait);
            	new HttpTask(handler.obtainMessage(0), params).execute(new Void[0]);
            	
				break;
		}
	}
	
	@SuppressLint("InflateParams") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_order);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.txt_publish_comment).setOnClickListener(this);
		
		LayoutInflater inflater = LayoutInflater.from(self);
		View footer = inflater.inflate(R.layout.activity_comment_order_footer, null);
		
		listView = (ListView) findViewById(R.id.lv);
		// The footer is added before setAdapter because older ListView versions only show footers
		// added in that order.
		listView.addFooterView(footer);
		
		// The bars live in the inflated footer, so they are looked up on it rather than on the
		// activity layout.
		descriptionRatingBar = (RatingBar) footer.findViewById(R.id.rb_description_accordance);
		expressRatingBar = (RatingBar) footer.findViewById(R.id.rb_express_service);
		serviceRatingBar = (RatingBar) footer.findViewById(R.id.rb_service_attitude);
		
		adapter = new CommentAdapter(self);
		listView.setAdapter(adapter);
		
		// The intent must carry "arts"; if the list is missing, the size() call below fails.
		List<OrderArt> arts = (ArrayList<OrderArt>) getIntent().getSerializableExtra("arts");
		List<CommentArt> comments = new ArrayList<CommentArt>();
		// Builds one CommentArt per ordered item, in the same order, copying the id, name, price
		// and both images. The review text and grade are left for the user to fill in.
		for(int i = 0; i < arts.size(); i++) {
			CommentArt comment = new CommentArt();
			comment.commodity_id = arts.get(i).commodity_id;
			comment.name = arts.get(i).commodity_name;
			comment.price = arts.get(i).price;
			comment.fuzzy_img = arts.get(i).fuzzy_img;
			comment.clear_img = arts.get(i).clear_img;
			comments.add(comment);
		}
		adapter.setComments(comments);
		
		Intent intent = getIntent();
		shopId = intent.getStringExtra("shop_id");
		orderId = intent.getStringExtra("order_id");
	}
	
	class Submit {
		@Expose public String userId;
		@Expose public String shop_id;
		@Expose public String order_id;
		@Expose public String content_grade;
		@Expose public String flow_grade;
		@Expose public String service_attitude;
		@Expose public List<CommentArt> commodity_list;
		@Override
		public String toString() {
			return "Submit [userId=" + userId + ", shop_id=" + shop_id + ", content_grade=" + content_grade + ", flow_grade=" + flow_grade + ", service_attitude=" + service_attitude + ", commodity_list=" + commodity_list + "]";
		}
	}
}
