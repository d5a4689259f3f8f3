/*
 * Groups the full FAQ question list into the activity's columns on the main thread. Each question
 * is added to every column whose id equals its type, and only columns that end up with at least
 * one question are passed to the adapter. Codes other than "0" show the server's message.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Column;
import com.dorlevel.yitianxia.pojo.Question;

import java.util.ArrayList;
import java.util.List;

class FqaHandler extends Handler
{

    final FQAActivity activity;

    FqaHandler(FQAActivity fqaActivity)
    {
        activity = fqaActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            ResponseBody response = (ResponseBody) msg.obj;
            LoadingDialogHelper.dismissLoading();
            if (response.base.code.equals("0"))
            {
                List<Question> questions = response.items;
                // A null items list is reported as a load failure; an empty one falls through and
                // adds no questions to any column.
                if (response.items == null)
                    AppUtils.showToast(activity.self, R.string.load_data_fail);
                else
                {
                    // group questions by column, then keep only non-empty columns
                    for (Question question : questions)
                    {
                        // Questions are added to the existing column lists without clearing them,
                        // so a second response adds to what the first left there; a question that
                        // arrives twice is listed twice.
                        for (Column column : activity.columns)
                        {
                            if (question.type == column.id)
                                column.questions.add(question);
                        }
                    }
                    List<Column> showingColumns = new ArrayList<Column>();
                    for (Column column : activity.columns)
                    {
                        if (column.questions.size() != 0)
                            showingColumns.add(column);
                    }
                    activity.adapter.setColumns(showingColumns);
                }
            }
            else
            {
                AppUtils.showToast(activity.self, response.base.message);
            }
            break;
        default:
            break;
        }
    }

}
