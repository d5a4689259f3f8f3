/*
 * Sends one order request to the server: cancel, delete or confirm receipt, chosen by the action
 * code. The row position travels in the request extras. The action code becomes the handler
 * message's what, so OrderShopHandler can match each reply to its action and row.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class OrderActionListener.
 */
class OrderActionListener  implements OnClickListener{
	final OrderShopAdapter adapter;
	/** The order id. */
	private String orderId;
	/** The position. */
	private int position;
	/** The action. */
	private int action;
	/**
	 * Instantiates a new order action listener.
	 *
	 * @param orderId the order id
	 */
	public OrderActionListener(OrderShopAdapter adapter,String orderId,int action,int position) {
		this.adapter=adapter;
		this.orderId = orderId;
		this.position=position;
		this.action=action;
	}

	@Override
	public void onClick(View v) {
		if(AppUtils.isNetworkAvailable(adapter.activity)){
			ClientParams params = new ClientParams();
			Map<String,String> map=new HashMap<String, String>();
			map.put("orderId", orderId);
			// Action codes are 0 cancel, 1 delete and 2 confirm receipt, and they must match the
			// cases in OrderShopHandler.
			if(action==0){
				params.params.put("param", "cancelOrder");
			}else if(action==1){
				params.params.put("param", "delOrder");
			}else if(action==2){
				params.params.put("param", "confirmReceipt");
			}
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			params.extras.put("position", position);
			// The loading dialog shown here is dismissed by OrderShopHandler when the reply
			// arrives.
			LoadingDialogHelper.showLoading(adapter.activity, R.string.please_wait);
			new HttpTask(adapter.handler.obtainMessage(action), params).execute();
		}else{
			// Without a network, only a toast is shown and no request is sent.
			AppUtils.showToast(adapter.activity, R.string.network_is_not_ok);
		}
	}
}
