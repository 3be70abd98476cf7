/*
 * A plain holder pairing a contact's display name with its contact ID.
 */
package com.rennevio.OpinionMatter.model;

public class ContactsItem {

    public String mName;
    public String mContactId;

    public ContactsItem(String name, String contactId) {
        mName = name;
        mContactId = contactId;
    }

}
