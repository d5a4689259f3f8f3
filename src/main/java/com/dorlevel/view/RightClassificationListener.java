/*
 * Handles taps in the right classification column: the item's name becomes the view's display
 * text, and the item goes to the selection listener if one is set.
 */
package com.dorlevel.view;

import com.dorlevel.yitianxia.adapter.ClassificationRightListener;

class RightClassificationListener implements ClassificationRightListener {
    RightClassificationListener(ClassificationView _view) {
        view = _view;
    }
    
    final ClassificationView view;
    
    @Override
    public void onSelected(int position) {
        view.showText = view.rightItems.get(position).name;
        if (view.selectListener != null) {
            view.selectListener.onRightSelected(view.rightItems.get(position));
        }
    }
}
