/*
 * Checks three gates before messaging the seller. The seller phone must be present, it must not be
 * the user's own, and the DAO must still allow a notice for this order. If all pass, it builds a
 * text message and sends it with a NotifyCallBack. Only a successful send reaches
 * NotifySuccessRunnable, which records the notice, so a failed send leaves the gate unchanged.
 */
package com.dorlevel.yitianxia.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.dao.BlockListDao;

/**
 * Sends the seller a chat message asking to ship the order.
 */
class NotifySendOutListener implements OnClickListener{
	final OrderShopAdapter adapter;
	/** The phone. */
	private String phone;
	/** The order id. */
	String orderId;
	/**
	 * Instantiates a new notify send out listener.
	 *
	 * @param phone the phone
	 * @param orderId the order id
	 */
	public NotifySendOutListener(OrderShopAdapter adapter,String phone,String orderId) {
		this.adapter=adapter;
		this.phone = phone;
		this.orderId=orderId;
	}
	@Override
	public void onClick(View v) {
		
		if(TextUtils.isEmpty(phone)){
			AppUtils.showToast(adapter.activity, R.string.do_fail);
		}else{
			// The same DAO instance is handed to the callback so that the success path can record
			// the send.
			BlockListDao dao=new BlockListDao(adapter.activity);
			if(PreferenceHelper.getString("phone").equals(phone)){
				AppUtils.showToast(adapter.activity, R.string.cannot_notify_yourself_sendout);
			}else if(!dao.shouldNotify(orderId)){
				AppUtils.showToast(adapter.activity, R.string.notify_interval);
			}else{
				// The text joins the stored nickname, fixed wording and the order id.
				String notifyContent=PreferenceHelper.getString("nickname")+"希望订单"+orderId+"赶快发货";
				EMConversation conversation=EMChatManager.getInstance().getConversation(phone);
				final EMMessage msg=EMMessage.createSendMessage(Type.TXT);
				msg.setChatType(ChatType.Chat);
				msg.addBody(new TextMessageBody(notifyContent));
				msg.setReceipt(phone);
				// The message is added to the local conversation keyed by the seller phone before
				// it is sent.
				conversation.addMessage(msg);
				EMChatManager.getInstance().sendMessage(msg, new NotifyCallBack(this,dao));
			}
		}		
	}
}
