/*
 * Variable ids for the binding classes: 0 is reserved for all variables at once, and 1 names
 * viewModel.
 */
package com.fi8.app;

/**
 * Written as the data binding compiler would: the ids of the layouts' variables.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
