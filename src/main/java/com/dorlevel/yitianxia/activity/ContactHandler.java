/*
 * Drives contact matching on the main thread. Message 0 brings a map from device phone numbers to
 * names, and its numbers are joined into one comma-separated string for the activity's lookup.
 * Message 1 means no device contacts were found. Message 2 brings the server's matching contacts:
 * each takes its name from that map and gets a header, then the list is sorted by header and
 * shown.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Contact;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class ContactHandler extends Handler
{
    final CheckContactActivity activity;

    ContactHandler(CheckContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            // The map is kept on the activity because message 2 later looks names up in it by
            // phone.
            activity.contactNames = (HashMap<String, String>) msg.obj;
            StringBuilder builder = new StringBuilder();
            for (String num : activity.contactNames.keySet())
            {
                // Spaces are removed from each number, and the builder is empty only for the first
                // key, so commas go only between numbers; for example, keys "138 0000" and "139"
                // give "1380000,139" or the reverse, following map order.
                if (TextUtils.isEmpty(builder.toString()))
                {
                    builder.append(num.replace(" ", ""));
                }
                else
                {
                    builder.append("," + num.replace(" ", ""));
                }
            }
            activity.loadContactsByPhones(builder.toString());
            break;
        case 1:
            LoadingDialogHelper.dismissLoading();
            AppUtils.showToast(activity.activity, R.string.empty_contact);
            break;
        case 2:
            ResponseBody response = (ResponseBody) msg.obj;
            LoadingDialogHelper.dismissLoading();
            if ("0".equals(response.base.code))
            {
                int size;
                List<Contact> contacts = response.items;
                if (contacts == null)
                    AppUtils.showToast(activity.activity, R.string.load_data_fail);
                else if ((size = contacts.size()) == 0)
                    AppUtils.showToast(activity.activity, R.string.no_contact);
                else{
                    for (int i = 0; i < size; i++)
                    {
                        Contact contact = contacts.get(i);
                        // The header must be set before sorting, because the comparator orders
                        // contacts by it.
                        contact.name = activity.contactNames.get(contact.phone);
                        contact.setHearder();
                    }
                    
                    Collections.sort(contacts, new ContactHeaderComparator(this));
                    activity.adapter.setContacts(contacts);
                }
            }
            else
            {
                AppUtils.showToast(activity.activity, response.base.message);
            }
            break;
        default:
            break;
        }
    }

}
