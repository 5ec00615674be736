/*
 * Gson fills this from JSON holding a status and a data list of objects with one packageName each.
 * The private fields are set only through deserialization.
 */
package com.fi8.app.model;

import java.util.List;

/**
 * The packages of apps that the tournaments do not allow.
 */
public class BannedAppResponse {

    private boolean status;
    private List<Datum> data;

    public boolean getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String packageName;

        public String getPackageName() {
            return packageName;
        }
    }
}
