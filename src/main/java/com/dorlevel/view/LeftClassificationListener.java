/*
 * Handles taps in the left column of the classification view. An item with no subitems is reported
 * at once as the final choice. An item with subitems shows its cached right-column list. If
 * nothing is cached, it clears the right column and requests the list from the server, and the
 * reply reaches the view's handler as message 1. All state lives in the shared ClassificationView
 * fields.
 */
package com.dorlevel.view;

import android.content.Context;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ClassificationSelectionListener;
import com.dorlevel.yitianxia.pojo.ClassificationRight;

import java.util.HashMap;
import java.util.Map;

class LeftClassificationListener implements ClassificationSelectionListener {
    final ClassificationView view;
    
    LeftClassificationListener(ClassificationView _view, Context context) {
        view = _view;
        this.context = context;
    }
    
    private final Context context;
    
    @Override
    public void onClassificationSelected(int position) {
        // A left item with no subitems becomes a ClassificationRight carrying its id, name and
        // label flag, so listeners receive one type for both columns.
        if (!view.leftItems.get(position).hasNext) {
            view.rightItems.clear();
            view.rightAdapter.notifyDataSetChanged();
            ClassificationRight firstRight = new ClassificationRight();
            firstRight.id = view.leftItems.get(position).id;
            firstRight.name = view.leftItems.get(position).name;
            firstRight.isLabel = view.leftItems.get(position).isLabel;
            view.showText = firstRight.name;
            if (view.selectListener != null) {
                view.selectListener.onRightSelected(firstRight);
            }
        } else if (view.rightItemsByPosition.get(position) != null) {
            view.rightItems.clear();
            view.rightItems.addAll(view.rightItemsByPosition.get(position));
            view.rightAdapter.notifyDataSetChanged();
        } else {
            // The right column is cleared before the network check, so it stays empty if the
            // request cannot be sent.
            view.rightItems.clear();
            view.rightAdapter.notifyDataSetChanged();
            if (!AppUtils.isNetworkAvailable(context)) {
                AppUtils.showToast(context, R.string.network_is_not_ok);
                return;
            }
            ClientParams params = new ClientParams();
            Map<String, String> json = new HashMap<>();
            json.put("id", view.leftItems.get(position).id);
            params.params.put("param", "getSmallType");
            params.params.put("jsonParam", AppUtils.mapToJson(json));
            params.params.put("token", PreferenceHelper.getString("token"));
            // The position travels with the request as a string extra, so the reply can be matched
            // to the left item.
            params.extras.put("position", position + "");
            new HttpTask(view.handler.obtainMessage(1), params, new LeftClassificationTypeToken(this).getType()).execute();
        }
    }
}
