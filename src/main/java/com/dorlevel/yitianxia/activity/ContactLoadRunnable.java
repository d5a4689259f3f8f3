/*
 * Reads the device contacts through ContactsReader and reports to the activity's handler: message
 * 0 carries the number-to-name map when it is non-empty, otherwise message 1 is sent with no
 * payload.
 */
package com.dorlevel.yitianxia.activity;

import com.dorlevel.util.ContactsReader;

import java.util.HashMap;

class ContactLoadRunnable implements Runnable
{
    final CheckContactActivity activity;

    ContactLoadRunnable(CheckContactActivity checkContactActivity)
    {
        activity = checkContactActivity;
    }

    @Override
    public void run()
    {
        HashMap<String, String> contacts = ContactsReader.readPhoneContacts(activity.activity);
        if (!contacts.isEmpty())
        {
            activity.handler.sendMessage(activity.handler.obtainMessage(0, contacts));
        }
        else
        {
            activity.handler.sendMessage(activity.handler.obtainMessage(1));
        }
    }

}
