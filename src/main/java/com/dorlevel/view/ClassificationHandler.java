/*
 * Handles the two replies that ClassificationView's requests post to it and fills the lists it
 * shares with that view. Message 0 carries the top-level category reply and builds leftItems: a
 * fixed all-categories entry, then the server entries, then two local entries. Message 1 carries
 * the sub-category reply for one left position, which is read from the request's position extra.
 * That reply is either cached and shown on the right or, for code 10001, the left entry itself is
 * reported as the selection.
 */
package com.dorlevel.view;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ClassificationLeft;
import com.dorlevel.yitianxia.pojo.ClassificationRight;

import java.util.LinkedList;
import java.util.List;

/**
 * 分类Handler类
 */
class ClassificationHandler extends Handler {
	final ClassificationView owner;

	ClassificationHandler(ClassificationView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			// Entry 0 is the all-categories item with no sub-list, so server entries start at
			// index 1; body is null when init posts an empty message while offline, and then only
			// the fixed entries are built.
			ClassificationLeft first = new ClassificationLeft();
			first.name = "全部分类";
			first.hasNext = false;
			first.imgId = R.drawable.all_classification;
			owner.leftItems.add(first);
			if (body != null) {
				if ("0".equals(body.base.code)) {
					List<ClassificationLeft> list = body.items;

					if (list != null && list.size() != 0) {
						for (int i = 0; i < list.size(); i++) {
							ClassificationLeft obj = list.get(i);
							obj.hasNext = true;
							// Icons cycle through five drawables by index in the server list, e.g.
							// the sixth server item (i=5) gets class0.
							switch (i % 5) {
							case 0:
								obj.imgId = R.drawable.class0;
								break;
							case 1:
								obj.imgId = R.drawable.class1;
								break;
							case 2:
								obj.imgId = R.drawable.class2;
								break;
							case 3:
								obj.imgId = R.drawable.class3;
								break;
							case 4:
								obj.imgId = R.drawable.class4;
								break;
							}
						}
						owner.leftItems.addAll(list);
					}
				} else {
					AppUtils.logMessage(body.base.message);
				}
			}

			// Gift categories become label rows cached under leftItems.size(), which is the index
			// the receiver entry gets when it is added below.
			LinkedList<ClassificationRight> receiverItems = new LinkedList<ClassificationRight>();
			// 虚拟数据
			for (String category : owner.giftCategories) {
				ClassificationRight object = new ClassificationRight();
				object.name = category;
				object.isLabel = true;
				receiverItems.add(object);
			}
			owner.rightItemsByPosition.put(owner.leftItems.size(), receiverItems);

			// 虚拟数据
			ClassificationLeft receiverObj = new ClassificationLeft();
			receiverObj.name = "收礼人 ";
			receiverObj.hasNext = true;

			// Using size-1 continues the server items' icon cycle: with 3 server items size is 4,
			// giving class3 here and then class4 for the original entry.
			switch ((owner.leftItems.size() - 1) % 5) {
			case 0:
				receiverObj.imgId = R.drawable.class0;
				break;
			case 1:
				receiverObj.imgId = R.drawable.class1;
				break;
			case 2:
				receiverObj.imgId = R.drawable.class2;
				break;
			case 3:
				receiverObj.imgId = R.drawable.class3;
				break;
			case 4:
				receiverObj.imgId = R.drawable.class4;
				break;
			}
			owner.leftItems.add(receiverObj);

			ClassificationLeft originalObj = new ClassificationLeft();
			originalObj.name = "原创 ";
			originalObj.hasNext = false;
			// No right list is cached for this entry's index, matching hasNext false.
			originalObj.isLabel = true;

			switch ((owner.leftItems.size() - 1) % 5) {
			case 0:
				originalObj.imgId = R.drawable.class0;
				break;
			case 1:
				originalObj.imgId = R.drawable.class1;
				break;
			case 2:
				originalObj.imgId = R.drawable.class2;
				break;
			case 3:
				originalObj.imgId = R.drawable.class3;
				break;
			case 4:
				originalObj.imgId = R.drawable.class4;
				break;
			}
			owner.leftItems.add(originalObj);

			owner.leftAdapter.notifyDataSetChanged();
			break;
		case 1:
			// Code 10001 is handled as an entry without sub-categories: the left item gets hasNext
			// false, the right list empties, and the left item's id and name are passed on as the
			// chosen right item.
			if ("10001".equals(body.base.code)) {
				try {
					// The position arrives in the extras as a String; a bad number or index is
					// caught and only logged.
					int position = Integer.parseInt((String) body.base.params.extras
							.get("position"));
					owner.leftItems.get(position).hasNext = false;

					owner.rightItems.clear();
					owner.rightAdapter.notifyDataSetChanged();
					ClassificationRight object = new ClassificationRight();
					object.id = owner.leftItems.get(position).id;
					object.name = owner.leftItems.get(position).name;
					owner.showText = object.name;
					if (owner.selectListener != null) {
						owner.selectListener.onRightSelected(object);
					}
				} catch (Exception e) {
					AppUtils.logException(e);
				}
			} else {
				if ("0".equals(body.base.code)) {
					List<ClassificationRight> list = body.items;
					if (list != null && list.size() != 0) {
						try {
							int position = Integer.parseInt((String) body.base.params.extras
									.get("position"));
							// The cached list is separate from rightItems, so clearing rightItems
							// later leaves this position's cache intact.
							LinkedList<ClassificationRight> data = new LinkedList<ClassificationRight>();
							data.addAll(list);
							owner.rightItemsByPosition.put(position, data);

							owner.rightItems.clear();
							owner.rightItems.addAll(data);
							owner.rightAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							AppUtils.showToast(owner.context, R.string.load_data_fail);
							AppUtils.logException(e);
						}
					}
				} else {
					AppUtils.logMessage(body.base.message);
				}
			}
			break;
		}
	}
}
