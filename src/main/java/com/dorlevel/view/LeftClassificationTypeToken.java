/*
 * Gson type token that captures List<ClassificationRight>, so the subitem reply can be parsed into
 * that generic type at runtime.
 */
package com.dorlevel.view;

import com.dorlevel.yitianxia.pojo.ClassificationRight;

import java.util.List;

class LeftClassificationTypeToken extends com.google.gson.reflect.TypeToken<List<ClassificationRight>> {
    LeftClassificationTypeToken(LeftClassificationListener _listener) {
        super();
        outer = _listener;
    }
    
    final LeftClassificationListener outer;
}
