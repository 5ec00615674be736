/*
 * Gives typed access to every view of the fragment_sign_up layout and carries the SignUpVM that
 * the layout displays. The static inflate and bind methods go through ViewDataBinding, which
 * creates the concrete binding for R.layout.fragment_sign_up and passes the found views into the
 * constructor. Callers then hand over a model with setViewModel, which the subclass implements,
 * and getViewModel reads back the protected mViewModel field.
 */
package com.fi8.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.R;
import com.fi8.app.viewModel.SignUpVM;

/**
 * Holds the views of fragment_sign_up as fixed fields, plus the bound SignUpVM, which
 * FragmentSignUpBindingImpl applies to those views.
 */
public abstract class FragmentSignUpBinding extends ViewDataBinding {

    /**
     * Every view field is final and is assigned once in the constructor, so each one names the
     * same view for the binding's whole life and is marked never null.
     */
    @NonNull
    public final TextView appName;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final AppCompatEditText editLicense;

    @NonNull
    public final AppCompatEditText editMobile;

    @NonNull
    public final AppCompatEditText etUserName;

    @NonNull
    public final AppCompatImageView imgBack;

    @NonNull
    public final RadioButton rbCodm;

    @NonNull
    public final RadioButton rbFemale;

    @NonNull
    public final RadioButton rbFreeFire;

    @NonNull
    public final RadioButton rbMale;

    @NonNull
    public final RadioButton rbPubg;

    /**
     * SignUpFragment copies the label of the checked button in this group into SignUpVM.gender.
     */
    @NonNull
    public final RadioGroup rgGender;

    /**
     * SignUpFragment maps the checked id of this group onto the three game flags of SignUpVM.
     */
    @NonNull
    public final RadioGroup rgTypes;

    @NonNull
    public final AppCompatTextView tvAlreadyHaveAccount;

    @NonNull
    public final AppCompatTextView tvLogIn;

    /**
     * Stays null until a model is set, so getViewModel can return null on a freshly inflated
     * binding.
     */
    @Bindable
    protected SignUpVM mViewModel;

    /**
     * The view arguments arrive in the same order as the fields, and _localFieldCount is passed on
     * unchanged to ViewDataBinding.
     */
    protected FragmentSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView appName, Button btnLogin, AppCompatEditText editLicense,
        AppCompatEditText editMobile, AppCompatEditText etUserName, AppCompatImageView imgBack,
        RadioButton rbCodm, RadioButton rbFemale, RadioButton rbFreeFire, RadioButton rbMale,
        RadioButton rbPubg, RadioGroup rgGender, RadioGroup rgTypes,
        AppCompatTextView tvAlreadyHaveAccount, AppCompatTextView tvLogIn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appName = appName;
        this.btnLogin = btnLogin;
        this.editLicense = editLicense;
        this.editMobile = editMobile;
        this.etUserName = etUserName;
        this.imgBack = imgBack;
        this.rbCodm = rbCodm;
        this.rbFemale = rbFemale;
        this.rbFreeFire = rbFreeFire;
        this.rbMale = rbMale;
        this.rbPubg = rbPubg;
        this.rgGender = rgGender;
        this.rgTypes = rgTypes;
        this.tvAlreadyHaveAccount = tvAlreadyHaveAccount;
        this.tvLogIn = tvLogIn;
    }

    /**
     * Accepts null, and the subclass supplies the body.
     */
    public abstract void setViewModel(@Nullable SignUpVM viewModel);

    @Nullable
    public SignUpVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, so most callers only need this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns a binding for it, which is cast to this
        // type; when attachToRoot is true the new view is also added to root.
        return ((FragmentSignUpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_up, root, attachToRoot, component));
    }
    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component to the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes no parent and attachToRoot false, so the returned root is detached and gets no
        // layout params from a container.
        return ((FragmentSignUpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_up, null, false, component));
    }
    public static FragmentSignUpBinding bind(@NonNull View view) {
        // Binds a view that was already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSignUpBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding to build for this existing view.
        return (FragmentSignUpBinding)bind(component, view, R.layout.fragment_sign_up);
    }
}
