/*
 * Exposes activity_alarm's countdown text and its two buttons as fields, and offers static ways to
 * inflate or bind that layout. Every path ends in ViewDataBinding, which reaches the app's mapper
 * to build an ActivityAlarmBindingImpl.
 */
package com.fi8.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.R;

/**
 * Holds the views of activity_alarm: the countdown text and the two buttons.
 */
public abstract class ActivityAlarmBinding extends ViewDataBinding {
    @NonNull
    public final Button openDetail;

    @NonNull
    public final TextView remainingTime;

    @NonNull
    public final Button stop;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks;
     * ActivityAlarmBindingImpl passes 0.
     */
    protected ActivityAlarmBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button openDetail, TextView remainingTime, Button stop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.openDetail = openDetail;
        this.remainingTime = remainingTime;
        this.stop = stop;
    }

    /**
     * Forwards to the four-argument form with DataBindingUtil's default component.
     */
    @NonNull
    public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.<ActivityAlarmBinding>inflateInternal(inflater, R.layout.activity_alarm, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityAlarmBinding>inflateInternal(inflater, R.layout.activity_alarm, null, false, component);
    }

    public static ActivityAlarmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAlarmBinding bind(@NonNull View view, @Nullable Object component) {
        // Goes through the mapper's getDataBinder, which throws IllegalArgumentException unless
        // the view's tag is layout/activity_alarm_0, so binding a view from another layout fails
        // instead of returning a wrong binding.
        return (ActivityAlarmBinding)bind(component, view, R.layout.activity_alarm);
    }
}
