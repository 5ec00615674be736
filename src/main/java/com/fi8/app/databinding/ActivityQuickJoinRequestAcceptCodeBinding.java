/*
 * Holds typed references to the eight views of the activity_quick_join_request_accept_code layout
 * and the QuickJoinRequestAcceptCodeVM bound to it. The static inflate and bind methods ask
 * ViewDataBinding to build the binding for that layout id and cast the result to this type. The
 * concrete subclass passes the views into the constructor here and implements setViewModel.
 * getViewModel only reads the protected field that the setter writes.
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
import com.fi8.app.viewModel.QuickJoinRequestAcceptCodeVM;

public abstract class ActivityQuickJoinRequestAcceptCodeBinding extends ViewDataBinding {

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
    public final Button reject;

    @NonNull
    public final TextView remainingTime;

    /**
     * Typed as a bare View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View view;

    @Bindable
    protected QuickJoinRequestAcceptCodeVM mViewModel;

    /**
     * _localFieldCount is how many observable model fields the subclass tracks; the implementation
     * passes 1 for etCode. The views are stored once, and the final fields keep them fixed for the
     * binding's life.
     */
    protected ActivityQuickJoinRequestAcceptCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button accept, AppCompatEditText editMobile, TextView fi8Gaming, CardView fi8RoomAccess,
        AppCompatImageView imgUser, Button reject, TextView remainingTime, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accept = accept;
        this.editMobile = editMobile;
        this.fi8Gaming = fi8Gaming;
        this.fi8RoomAccess = fi8RoomAccess;
        this.imgUser = imgUser;
        this.reject = reject;
        this.remainingTime = remainingTime;
        this.view = view;
    }

    /**
     * Abstract so the concrete binding can mark its dirty flags and schedule a rebind along with
     * storing the model.
     */
    public abstract void setViewModel(@Nullable QuickJoinRequestAcceptCodeVM viewModel);

    @Nullable
    public QuickJoinRequestAcceptCodeVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityQuickJoinRequestAcceptCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQuickJoinRequestAcceptCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal picks the binding class by the layout id passed
        // here.
        return ((ActivityQuickJoinRequestAcceptCodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_quick_join_request_accept_code, root, attachToRoot, component));
    }
    @NonNull
    public static ActivityQuickJoinRequestAcceptCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQuickJoinRequestAcceptCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null root, the layout params on the XML root are not applied until a parent adds
        // the view.
        return ((ActivityQuickJoinRequestAcceptCodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_quick_join_request_accept_code, null, false, component));
    }
    /**
     * Wraps a view that is already inflated from this layout instead of inflating a new one.
     */
    public static ActivityQuickJoinRequestAcceptCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityQuickJoinRequestAcceptCodeBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding created for the given view.
        return (ActivityQuickJoinRequestAcceptCodeBinding)bind(component, view, R.layout.activity_quick_join_request_accept_code);
    }
}
