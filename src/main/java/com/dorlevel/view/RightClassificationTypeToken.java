/*
 * Gson type token that captures List<ClassificationLeft>, so a reply can be parsed into that
 * generic type at runtime.
 */
package com.dorlevel.view;

import com.dorlevel.yitianxia.pojo.ClassificationLeft;

import java.util.List;

class RightClassificationTypeToken extends com.google.gson.reflect.TypeToken<List<ClassificationLeft>> {
    RightClassificationTypeToken(ClassificationView _view) {
        super();
        view = _view;
    }

    final ClassificationView view;
}
