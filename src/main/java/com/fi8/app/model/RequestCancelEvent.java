/*
 * An empty marker type whose class alone is the signal it carries.
 */
package com.fi8.app.model;

public class RequestCancelEvent {
}
