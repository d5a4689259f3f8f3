/*
 * Supplies display data for an EMMessage: a summary, a summary over a from–to range, a title, an
 * icon resource and an Intent.
 */
package com.dorlevel.applib.model;

import android.content.Intent;

import com.easemob.chat.EMMessage;

public interface MessageProvider
{
    public abstract String getSummary(EMMessage msg);

    public abstract String getSummaryRange(EMMessage msg, int from, int to);

    public abstract String getTitle(EMMessage msg);

    public abstract int getIconRes(EMMessage msg);

    public abstract Intent getIntent(EMMessage msg);
}
