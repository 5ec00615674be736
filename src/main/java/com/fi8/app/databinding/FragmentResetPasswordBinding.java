/*
 * Declares the view fields and factory methods for the fragment_reset_password layout. Each
 * inflate overload goes through inflateInternal with that layout id and casts the result, and bind
 * casts the binding found for an existing view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass supplies the setter and fills the three view
 * fields through the constructor.
 */
package com.fi8.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.R;
import com.fi8.app.viewModel.ResetVM;

/**
 * Holds the views of fragment_reset_password as fixed fields, plus the bound ResetVM, which
 * FragmentResetPasswordBindingImpl applies to those views.
 */
public abstract class FragmentResetPasswordBinding extends ViewDataBinding {

    @NonNull
    public final Button btnSend;

    @NonNull
    public final AppCompatEditText editMobile;

    @NonNull
    public final AppCompatImageView imgBack;

    /**
     * Returned by getViewModel; in the code shown, only the subclass setter assigns it.
     */
    @Bindable
    protected ResetVM mViewModel;

    /**
     * _localFieldCount is the number of observables the subclass watches, and the views come from
     * the subclass's bindings array.
     */
    protected FragmentResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnSend, AppCompatEditText editMobile, AppCompatImageView imgBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSend = btnSend;
        this.editMobile = editMobile;
        this.imgBack = imgBack;
    }

    public abstract void setViewModel(@Nullable ResetVM viewModel);

    @Nullable
    public ResetVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root. root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((FragmentResetPasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_reset_password, root, attachToRoot, component));
    }
    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller places the root view
        // itself.
        return ((FragmentResetPasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_reset_password, null, false, component));
    }
    /**
     * The view must be the root of a fragment_reset_password hierarchy for the cast to succeed.
     */
    public static FragmentResetPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentResetPasswordBinding)bind(component, view, R.layout.fragment_reset_password);
    }
}
