/*
 * Read by Gson from a JSON object whose data array holds objects with one number string each.
 * HomeTest sends two such entries, 111 and 222.
 */
package com.fi8.app.model;

import java.util.List;

/**
 * The admins' phone numbers, which the app keeps as contacts.
 */
public class NumberResponse {

    private boolean status;
    private List<Datum> data;

    public boolean getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
