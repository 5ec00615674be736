/*
 * An immutable value: its fields are public and final, so they are read directly and never change
 * after construction.
 */
package com.fi8.app.model;

/**
 * A joined match: its title, its date as "dd MMM yyyy HH:mm" and the contest id.
 */
public class JoinEvent {

    public final String title;
    public final String date;
    public final String id;

    public JoinEvent(String title, String date, String id) {
        this.title = title;
        this.date = date;
        this.id = id;
    }
}
