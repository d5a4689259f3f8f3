package com.dorlevel.view;

import com.dorlevel.yitianxia.pojo.ClassificationRight;

public interface OnRightClassificationSelectListener {
    /**
     * Callback that receives the classification item the user has chosen.
     */
    void onRightSelected(ClassificationRight itemSelected);
}
