/*
 * Turns chat notifications on or off with one toggle. onCreate reads the SDK chat options and the
 * app settings, then sets the toggle from the stored flag. Each tap flips that flag and writes the
 * new value to notification, sound and vibrate in both places.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.dorlevel.applib.core.AppConfig;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YtxSdkModel;

/**
 * 消息设置Activity
 */   
public class MessageNotifyActivity extends BaseActivity implements View.OnClickListener {
	private ToggleButton notifyToggle;
	private EMChatOptions chatOptions;
	private YtxSdkModel settings;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tb_im_message_notify:
			// The new value inverts the stored flag, not the toggle's own state, and the setters
			// below update the same settings object that later taps read.
			boolean b = !settings.isNotificationEnabled();
			chatOptions.setNotificationEnable(b);
			chatOptions.setNoticeBySound(b);
			chatOptions.setNoticedByVibrate(b);
			EMChatManager.getInstance().setChatOptions(chatOptions);
			AppConfig.getInstance().getSettings().setNotificationEnabled(b);
			AppConfig.getInstance().getSettings().setSoundEnabled(b);
			AppConfig.getInstance().getSettings().setVibrateEnabled(b);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notify);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		
		chatOptions = EMChatManager.getInstance().getChatOptions();
		settings = (YtxSdkModel) AppConfig.getInstance().getSettings();
		notifyToggle = (ToggleButton) findViewById(R.id.tb_im_message_notify);
		notifyToggle.setChecked(settings.isNotificationEnabled());
		notifyToggle.setOnClickListener(this);
	}
}
