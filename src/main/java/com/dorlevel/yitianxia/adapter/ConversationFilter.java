/*
 * Narrows a ChatHistoryAdapter's conversations by a typed prefix. Filter runs performFiltering off
 * the UI thread to build the match list. It then runs publishResults on the UI thread, which
 * copies the matches into the adapter's shown list and redraws it.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.Filter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

class ConversationFilter extends Filter {
	
	final ChatHistoryAdapter adapter;
	
	List<EMConversation> conversations = null;

	public ConversationFilter(ChatHistoryAdapter adapter, List conversations) {
		this.adapter = adapter;
		this.conversations = conversations;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		
		// A null source list is replaced by an empty one, so any non-empty prefix then matches
		// nothing.
		if(this.conversations == null) {
			this.conversations = new ArrayList<EMConversation>();
		}

		// An empty prefix returns the adapter's full allConversations list, not this filter's
		// source list.
		if (prefix == null || prefix.length() == 0) {
			results.values = adapter.allConversations;
			results.count = adapter.allConversations.size();
		} else {
			String prefixString = prefix.toString();

			final int count = this.conversations.size();
			final ArrayList<EMConversation> newConversations = new ArrayList<EMConversation>();

			for (int i = 0; i < count; i++) {
				final EMConversation conversation = conversations.get(i);
				String username = conversation.getUserName();

				// 按群聊名称过滤
				EMGroup group = EMGroupManager.getInstance().getGroup(username);
				if (group != null) {
					username = group.getGroupName();
				}

				// A conversation matches when the whole display name, or any space-separated word
				// in it, starts with the prefix, and the check is case-sensitive. For example, the
				// prefix "Li" matches "Wang Li" through its second word.
				if (username.startsWith(prefixString)) {
					newConversations.add(conversation);
				} else {
					final String[] words = username.split(" ");
					final int wordCount = words.length;
					// 按空格分隔后的姓名过滤
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(prefixString)) {
							newConversations.add(conversation);
							break;
						}
					}
				}
			}

			results.values = newConversations;
			results.count = newConversations.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		
		adapter.conversations.clear();
		adapter.conversations.addAll((List<EMConversation>) results.values);

		// When there are matches, suppressSync is set before notifying; when there are none, the
		// list is invalidated.
		if (results.count > 0) {
			adapter.suppressSync = true;
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
