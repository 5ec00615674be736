/*
 * Declares typed handles for the nine views of the activity_request layout and a slot for a
 * RequestVM. It has the same nine view fields as the quick-join request binding, but its model
 * type is RequestVM. The static inflate and bind helpers resolve the layout through
 * ViewDataBinding and cast the result. setViewModel is left to a subclass, which stores the model
 * that getViewModel returns.
 */
package com.fi8.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.R;
import com.fi8.app.viewModel.RequestVM;

public abstract class ActivityRequestBinding extends ViewDataBinding {

    @NonNull
    public final Button accept;

    @NonNull
    public final AppCompatEditText editMobile;

    @NonNull
    public final TextView fi8Gaming;

    @NonNull
    public final CardView fi8RoomAccess;

    @NonNull
    public final AppCompatImageView imgUser;

    @NonNull
    public final TextView name;

    @NonNull
    public final Button reject;

    @NonNull
    public final TextView remainingTime;

    /**
     * A plain View, so widget methods need a cast.
     */
    @NonNull
    public final View view;

    @Bindable
    protected RequestVM mViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass will register.
     * The views are kept in final fields for the binding's whole life.
     */
    protected ActivityRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button accept, AppCompatEditText editMobile, TextView fi8Gaming, CardView fi8RoomAccess,
        AppCompatImageView imgUser, TextView name, Button reject, TextView remainingTime,
        View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accept = accept;
        this.editMobile = editMobile;
        this.fi8Gaming = fi8Gaming;
        this.fi8RoomAccess = fi8RoomAccess;
        this.imgUser = imgUser;
        this.name = name;
        this.reject = reject;
        this.remainingTime = remainingTime;
        this.view = view;
    }

    /**
     * Abstract so an implementation can schedule a rebind along with storing the model.
     */
    public abstract void setViewModel(@Nullable RequestVM viewModel);

    @Nullable
    public RequestVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id passed here is what makes the cast valid.
        return ((ActivityRequestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_request, root, attachToRoot, component));
    }
    @NonNull
    public static ActivityRequestBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root means the XML root's layout params are not applied yet.
        return ((ActivityRequestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_request, null, false, component));
    }
    /**
     * Binds a view that is already inflated from activity_request.
     */
    public static ActivityRequestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityRequestBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks which binding to create for the view.
        return (ActivityRequestBinding)bind(component, view, R.layout.activity_request);
    }
}
