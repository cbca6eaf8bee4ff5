package com.norsatra.running.network.model;

import java.io.Serializable;

/**
 * A phone contact picked in LinkmanActivity; sortLetters is the index letter of name.
 */
public class ContactsInfo implements Serializable {

    public String name;
    public String phone;
    public String sortLetters;
}
