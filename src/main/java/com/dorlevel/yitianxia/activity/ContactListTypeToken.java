/*
 * Gson TypeToken subclass that captures the generic type List<Contact>, so a JSON array can be
 * parsed into contact objects.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.Contact;

import java.util.List;

class ContactListTypeToken extends TypeToken<List<Contact>>
{

    final CheckContactActivity activity;

    ContactListTypeToken(CheckContactActivity checkContactActivity)
    {
        activity = checkContactActivity;
    }

}
