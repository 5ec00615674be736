/*
 * Binds the login screen to a LoginVM in both directions: text typed into the two edit fields is
 * written into the view model's observable strings, changes to those strings are shown in the
 * fields, and one button and two labels call the view model's click handlers. Setters and
 * observable changes only raise bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views the bits reach. The
 * constructor runs invalidateAll last, so the first pass attaches the text watchers and reads
 * every value. The three listener objects are kept in fields and reused on every pass, each
 * pointed at the current view model.
 */
package com.fi8.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.viewModel.LoginVM;

/**
 * Keeps editMobile and editPassword two-way bound to viewModel.etMobile and etPassword, and sends
 * the login, reset and sign-up clicks to the view model.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view of interest carries a tag, so none is found by id.
        sViewsWithIds = null;
    }
    // variables
    private OnClickListenerImpl mViewModelOnClickLoginAndroidViewViewOnClickListener;
    /**
     * Listener holders live as long as the binding, so each rebind points the same object at the
     * current model instead of allocating a new one.
     */
    private OnClickListenerImpl1 mViewModelOnClickResetAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnClickSignUpAndroidViewViewOnClickListener;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array from the view tree. The next constructor casts slot 0
        // to frameLayout, 1 and 2 to the edit fields, 3 to btnLogin, and 4 and 5 to the two
        // labels, so those indexes must match this layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two watched observables: viewModel.etMobile at slot 0 and viewModel.etPassword at slot 1.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The binding tags that located these views are cleared once the views are captured in
        // fields.
        this.btnLogin.setTag(null);
        this.editMobile.setTag(null);
        this.editPassword.setTag(null);
        this.frameLayout.setTag(null);
        this.tvForgotPassword.setTag(null);
        this.tvSignUp.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Must stay last, because it queues the first executeBindings, which needs every field
        // above in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits rather than adding to them. 0x8 alone is enough
                // because every mask tested in executeBindings includes 0x8, so a single pass
                // refreshes everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including bits raised by an observable that changed after
        // the last pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1, the view model, is known here. Any other id returns false and
        // changes nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((LoginVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable LoginVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is part of the 0xd, 0xc and 0xe masks, so a new model re-reads both fields and
            // re-points all three click listeners. It is not part of the watcher-only 0x8 check.
            mDirtyFlags |= 0x4L;
        }
        // Uses id 1, the same id that setVariable accepts for the view model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for etMobile and 1 for
        // etPassword. An unknown slot returns false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEtMobile((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelEtPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEtMobile(androidx.databinding.ObservableField<java.lang.String> ViewModelEtMobile, int fieldId) {
        // ObservableField.set reports field id 0. Any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEtPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelEtPassword, int fieldId) {
        // Same rule as etMobile, but it raises the password bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them in one locked step. A change that arrives
        // during this pass then sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEtMobileGet = null;
        java.lang.String viewModelEtPasswordGet = null;
        com.fi8.app.viewModel.LoginVM viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelEtMobile = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelEtPassword = null;
        OnClickListenerImpl viewModelOnClickLoginAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnClickResetAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelOnClickSignUpAndroidViewViewOnClickListener = null;

        // 0xf covers every bit; the inner checks decide what is read.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is the etMobile, view model or initial-pass bit. After invalidateAll the flags
            // are 0x8, and 0x8 & 0xd is non-zero, so the field is read. After a password edit
            // alone the flags are 0x2, and this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read viewModel.etMobile
                    viewModelEtMobile = viewModel != null ? viewModel.etMobile : null;
                    // Moves slot 0's listener to the current etMobile and drops the listener on
                    // any earlier field. With a null view model it is given null, and slot 0
                    // watches nothing.
                    updateRegistration(0, viewModelEtMobile);

                    if (viewModelEtMobile != null) {
                        // read viewModel.etMobile.get()
                        viewModelEtMobileGet = viewModelEtMobile.get();
                    }
            }
            // The listeners depend only on the view model, so field edits (0x1, 0x2) skip this
            // block. With a null model the listeners stay null, and the clicks are cleared below.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onClickLogin
                        viewModelOnClickLoginAndroidViewViewOnClickListener = ((mViewModelOnClickLoginAndroidViewViewOnClickListener == null) ? (mViewModelOnClickLoginAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickLoginAndroidViewViewOnClickListener).setValue(viewModel);
                        // read viewModel::onClickReset
                        viewModelOnClickResetAndroidViewViewOnClickListener = ((mViewModelOnClickResetAndroidViewViewOnClickListener == null) ? (mViewModelOnClickResetAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnClickResetAndroidViewViewOnClickListener).setValue(viewModel);
                        // read viewModel::onClickSignUp
                        viewModelOnClickSignUpAndroidViewViewOnClickListener = ((mViewModelOnClickSignUpAndroidViewViewOnClickListener == null) ? (mViewModelOnClickSignUpAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnClickSignUpAndroidViewViewOnClickListener).setValue(viewModel);
                    }
            }
            // Same pattern for etPassword at slot 1. For example, flags 0x2 give 0x2 & 0xe = 0x2,
            // so only the password is re-read.
            if ((dirtyFlags & 0xeL) != 0) {

                    // read viewModel.etPassword
                    viewModelEtPassword = viewModel != null ? viewModel.etPassword : null;
                    updateRegistration(1, viewModelEtPassword);

                    if (viewModelEtPassword != null) {
                        // read viewModel.etPassword.get()
                        viewModelEtPasswordGet = viewModelEtPassword.get();
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Each value is either the reused holder or null, and null removes the view's click
            // handling.
            this.btnLogin.setOnClickListener(viewModelOnClickLoginAndroidViewViewOnClickListener);
            this.tvForgotPassword.setOnClickListener(viewModelOnClickResetAndroidViewViewOnClickListener);
            this.tvSignUp.setOnClickListener(viewModelOnClickSignUpAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null value clears the field. TextViewBindingAdapter.setText leaves the view alone
            // when its text already matches, so a user's edit echoed back through etMobile does
            // not rewrite the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editMobile, viewModelEtMobileGet);
        }
        // Only invalidateAll sets 0x8, so the watchers are attached on the first pass and after
        // any later invalidateAll, not on ordinary rebinds.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editMobile, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editMobileandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editPasswordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editPassword, viewModelEtPasswordGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.etMobile
        flag 1 (0x2L): viewModel.etPassword
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    private InverseBindingListener editMobileandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.etMobile.get()
            //         is viewModel.etMobile.set((java.lang.String) callbackArg0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editMobile);
            // Runs when the user edits editMobile. The text is written into etMobile, which fires
            // slot 0, raises 0x1 and schedules a rebind. Without a model or field, the edit stays
            // only in the view.
            com.fi8.app.viewModel.LoginVM viewModel = mViewModel;
            if (viewModel != null && viewModel.etMobile != null) {

                viewModel.etMobile.set(((java.lang.String) (callbackArg0)));
            }
        }
    };
    private InverseBindingListener editPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.etPassword.get()
            //         is viewModel.etPassword.set((java.lang.String) callbackArg0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editPassword);
            // Same path from editPassword into etPassword, which fires slot 1 and raises 0x2.
            com.fi8.app.viewModel.LoginVM viewModel = mViewModel;
            if (viewModel != null && viewModel.etPassword != null) {

                viewModel.etPassword.set(((java.lang.String) (callbackArg0)));
            }
        }
    };
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set on each pass that sees the view model bit, so onClick always calls the most recently
         * set model.
         */
        private LoginVM value;
        public OnClickListenerImpl setValue(LoginVM value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener to clear the click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickLogin(arg0);
        }
    }
    /**
     * Same holder pattern, forwarding to onClickReset for tvForgotPassword.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private LoginVM value;
        public OnClickListenerImpl1 setValue(LoginVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickReset(arg0);
        }
    }
    /**
     * Same holder pattern, forwarding to onClickSignUp for tvSignUp.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private LoginVM value;
        public OnClickListenerImpl2 setValue(LoginVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickSignUp(arg0);
        }
    }
}
