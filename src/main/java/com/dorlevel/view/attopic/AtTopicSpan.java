/*
 * Clickable span tied to one AtTopic: a tap opens a user's home page for type 1 or a topic search
 * for type 2, and the span draws in the link color without an underline.
 */
package com.dorlevel.view.attopic;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorlevel.yitianxia.activity.PersonalHomeActivity;
import com.dorlevel.yitianxia.activity.SearchTrendsResultActivity;

/**
 * 自定义AtTopic样式,方便做点击事件
 */
public class AtTopicSpan extends ClickableSpan {

	/**Context*/
	private Context context;

	/**AtTopic*/
	private AtTopic topic;

	/**
	 * 构造函数
	 * @param context
	 * @param topic
	 */
	public AtTopicSpan(Context context ,AtTopic topic) {
		this.context = context;
		this.topic = topic;
	}

	/**
	 * 获取AtTopic
	 * @return AtTopic
	 */
	public AtTopic getTopic(){
		return topic;
	}

	/**
	 * 被点击时回调
	 */
	@Override
	public void onClick(View widget) {
		// Any type other than 1 or 2 makes a tap do nothing; for type 2 the value is wrapped as
		// #value# to form the search keyword.
		if(topic.type == 1){
			//点他
			context.startActivity(new Intent(context, PersonalHomeActivity.class).putExtra("person_id", topic.value));
		}else if(topic.type == 2){
			//点话题
			context.startActivity(new Intent(context, SearchTrendsResultActivity.class).putExtra("result_type", "artcircle_content").putExtra("search_keyword", "#" + topic.value + "#"));
		}
	}

	/**
	 * 使用链接颜色并去掉下划线
	 */
	@Override 
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
}
