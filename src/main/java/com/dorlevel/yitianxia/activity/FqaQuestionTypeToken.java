/*
 * Gson TypeToken subclass that captures the generic type List<Question>, so a JSON array can be
 * parsed into question objects.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.Question;

import java.util.List;

class FqaQuestionTypeToken extends TypeToken<List<Question>>
{

    final FQAActivity activity;

    FqaQuestionTypeToken(FQAActivity fqaActivity)
    {
        activity = fqaActivity;
    }

}
