/*
 * Declares activity_login's views as final fields, plus the LoginVM slot that
 * ActivityLoginBindingImpl fills through setViewModel. The static inflate and bind methods reach
 * that implementation through ViewDataBinding and the app's mapper, which checks for the root tag
 * layout/activity_login_0. LoginActivity obtains the binding from setContentView and then calls
 * setViewModel.
 */
package com.fi8.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.R;
import com.fi8.app.viewModel.LoginVM;

/**
 * Holds the views of activity_login as fixed fields, plus the bound LoginVM, which
 * ActivityLoginBindingImpl applies to those views. frameLayout, the root, hosts the sign-up and
 * reset fragments.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final AppCompatEditText editMobile;

    @NonNull
    public final AppCompatEditText editPassword;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView tvForgotPassword;

    @NonNull
    public final TextView tvSignUp;

    @Bindable
    protected LoginVM mViewModel;

    /**
     * Each view is assigned once here, and the fields are final, so a binding keeps the same views
     * for its whole life.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnLogin, AppCompatEditText editMobile, AppCompatEditText editPassword,
        FrameLayout frameLayout, TextView tvForgotPassword, TextView tvSignUp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.editMobile = editMobile;
        this.editPassword = editPassword;
        this.frameLayout = frameLayout;
        this.tvForgotPassword = tvForgotPassword;
        this.tvSignUp = tvSignUp;
    }

    /**
     * LoginActivity calls this right after setContentView, passing a new LoginVM.
     */
    public abstract void setViewModel(@Nullable LoginVM viewModel);

    /**
     * Returns null before setViewModel runs, or after it was given null.
     */
    @Nullable
    public LoginVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_login and, through the mapper, returns the binding for
        // its root.
        return ((ActivityLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component));
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ((ActivityLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component));
    }
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Throws IllegalArgumentException, from the mapper, when the view's tag is not
        // layout/activity_login_0.
        return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
    }
}
