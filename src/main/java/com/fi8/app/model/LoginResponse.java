/*
 * Gson fills the private fields from the response JSON. A key missing from the JSON leaves the
 * default false or null, as id is on a refused login.
 */
package com.fi8.app.model;

/**
 * The backend's answer to the form endpoints: a status, the message to show and, after login or
 * sign-up, the user's id.
 */
public class LoginResponse {

    private boolean status;
    private String message;
    private String id;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}
