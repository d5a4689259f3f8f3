package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;

import com.dorlevel.yitianxia.pojo.Contact;

import java.util.Comparator;

class ContactHeaderComparator implements Comparator<Contact>
{

    final ContactHandler handler;

    ContactHeaderComparator(ContactHandler contactHandler)
    {
        handler = contactHandler;
    }

    @Override
    public int compare(Contact lhs, Contact rhs)
    {
        return compareContacts(lhs, rhs);
    }

    /**
     * An empty header is ordered before a non-empty one (two empty ones are equal). Otherwise the headers
     * compare lexicographically.
     */
    public int compareContacts(Contact lhs, Contact rhs)
    {
        if (TextUtils.isEmpty(lhs.header))
            return TextUtils.isEmpty(rhs.header) ? 0 : -1;
        else
            return lhs.header.compareTo(rhs.header);
    }

}
