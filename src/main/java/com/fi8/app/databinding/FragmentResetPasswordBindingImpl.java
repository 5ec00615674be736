/*
 * Binds the reset-password fragment to a ResetVM with a dirty-bit scheme: 0x1 is
 * viewModel.etMobile, 0x2 is the view model and 0x4 is the initial pass. Setters and observable
 * changes raise bits and request a rebind. executeBindings then clears the bits and updates only
 * what they reach: the click listeners when the model changes, the edit text on any change, and
 * the text watcher on the initial pass. Typed text returns to etMobile through the inverse
 * listener, which completes the two-way loop.
 */
package com.fi8.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.viewModel.ResetVM;

/**
 * Keeps editMobile two-way bound to viewModel.etMobile, sends btnSend clicks to
 * viewModel.onClickSignUp and imgBack clicks to viewModel.onClickBack.
 */
public class FragmentResetPasswordBindingImpl extends FragmentResetPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id lookups, every bound view is found through its tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnClickBackAndroidViewViewOnClickListener;
    /**
     * Reused on every rebind, like the back-click holder above it, and pointed at the current
     * model.
     */
    private OnClickListenerImpl1 mViewModelOnClickSignUpAndroidViewViewOnClickListener;

    public FragmentResetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root LinearLayout, 1 is imgBack, 2 is editMobile and 3 is btnSend.
        // The casts below rely on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentResetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched observable, viewModel.etMobile, at registration slot 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.btnSend.setTag(null);
        this.editMobile.setTag(null);
        this.imgBack.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is held only so its binding tag can be cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must stay last, because it queues the first pass, which reads the fields set above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both 0x6 and 0x7, so one pass binds the listeners and the text
                // and attaches the watcher.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the view model, is accepted. Any other id returns false.
        if (1 == variableId) {
            setViewModel((ResetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ResetVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 re-points both click listeners and re-reads etMobile on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEtMobile((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEtMobile(androidx.databinding.ObservableField<java.lang.String> ViewModelEtMobile, int fieldId) {
        // Only field id 0, which ObservableField.set reports, raises 0x1 and schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change during this pass raises fresh bits for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEtMobileGet = null;
        com.fi8.app.viewModel.ResetVM viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelEtMobile = null;
        OnClickListenerImpl viewModelOnClickBackAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnClickSignUpAndroidViewViewOnClickListener = null;

        // 0x6 is the model or initial-pass bit. A typed number alone (0x1) leaves the listeners as
        // they are.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onClickBack
                    viewModelOnClickBackAndroidViewViewOnClickListener = ((mViewModelOnClickBackAndroidViewViewOnClickListener == null) ? (mViewModelOnClickBackAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickBackAndroidViewViewOnClickListener).setValue(viewModel);
                    // read viewModel::onClickSignUp
                    viewModelOnClickSignUpAndroidViewViewOnClickListener = ((mViewModelOnClickSignUpAndroidViewViewOnClickListener == null) ? (mViewModelOnClickSignUpAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnClickSignUpAndroidViewViewOnClickListener).setValue(viewModel);
                }
        }
        // 0x7 matches any bit. For example, after setViewModel the flags are 0x2, so etMobile is
        // re-read from the new model.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.etMobile
                viewModelEtMobile = viewModel != null ? viewModel.etMobile : null;
                // Moves slot 0's listener to the current etMobile. With a null model, slot 0
                // watches nothing.
                updateRegistration(0, viewModelEtMobile);

                if (viewModelEtMobile != null) {
                    // read viewModel.etMobile.get()
                    viewModelEtMobileGet = viewModelEtMobile.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null model both listeners are null, so the send button and the back image
            // stop responding to clicks.
            this.btnSend.setOnClickListener(viewModelOnClickSignUpAndroidViewViewOnClickListener);
            this.imgBack.setOnClickListener(viewModelOnClickBackAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Writes null as an empty field. The adapter skips the write when the text already
            // matches, so a user's own edit is not rewritten.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editMobile, viewModelEtMobileGet);
        }
        // Only invalidateAll sets 0x4, so the watcher is not attached again on ordinary rebinds.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editMobile, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editMobileandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.etMobile
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    private InverseBindingListener editMobileandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.etMobile.get()
            //         is viewModel.etMobile.set((java.lang.String) callbackArg0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editMobile);
            com.fi8.app.viewModel.ResetVM viewModel = mViewModel;
            // Writes the typed text into etMobile only when the model and its field exist. The
            // write fires slot 0, raises 0x1 and schedules a rebind.
            if (viewModel != null && viewModel.etMobile != null) {

                viewModel.etMobile.set(((java.lang.String) (callbackArg0)));
            }
        }
    };
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ResetVM value;
        public OnClickListenerImpl setValue(ResetVM value) {
            this.value = value;
            // Returns null for a null model so that setOnClickListener can clear the click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls whichever model setValue last stored.
            this.value.onClickBack(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ResetVM value;
        public OnClickListenerImpl1 setValue(ResetVM value) {
            this.value = value;
            // Same holder pattern, used for btnSend.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickSignUp(arg0);
        }
    }
}
