/*
 * Binds a sign-up layout to a SignUpVM. Three text fields (editMobile, editLicense and etUserName)
 * stay in two-way sync with the view model's etMobile, etPassword and etUserName ObservableField
 * values, and three views forward clicks to onClickLogIn or onClickSignUp. Pending work is kept as
 * bits in mDirtyFlags: 0x1 is mobile, 0x2 is password, 0x4 is user name, 0x8 is a replaced view
 * model and 0x10 is a full invalidation. setViewModel and the field-change callbacks set bits and
 * request a rebind, and executeBindings takes and clears the flags under the lock, then updates
 * only the views whose bits are set. Text the user types flows back through the three
 * InverseBindingListener fields into the matching ObservableField.
 */
package com.fi8.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fi8.app.R;
import com.fi8.app.viewModel.SignUpVM;

public class FragmentSignUpBindingImpl extends FragmentSignUpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 15 of the bindings array are assigned here by view id. The constructor reads
        // the remaining slots 0 to 6 as the root and the views that take bindings.
        sViewsWithIds.put(R.id.app_name, 7);
        sViewsWithIds.put(R.id.rgTypes, 8);
        sViewsWithIds.put(R.id.rbPubg, 9);
        sViewsWithIds.put(R.id.rbFreeFire, 10);
        sViewsWithIds.put(R.id.rbCodm, 11);
        sViewsWithIds.put(R.id.rgGender, 12);
        sViewsWithIds.put(R.id.rbMale, 13);
        sViewsWithIds.put(R.id.rbFemale, 14);
        sViewsWithIds.put(R.id.tvAlreadyHaveAccount, 15);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private OnClickListenerImpl mViewModelOnClickLogInAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mViewModelOnClickSignUpAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener editLicenseandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when editLicense's text changes and stores that text into viewModel.etPassword. If
        // the view model or that field is null, the typed text is simply not stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.etPassword.get()
            //         is viewModel.etPassword.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editLicense);
            // viewModel
            SignUpVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.etPassword != null
            boolean viewModelEtPasswordJavaLangObjectNull = false;
            // viewModel.etPassword
            ObservableField<String> viewModelEtPassword = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEtPassword = viewModel.etPassword;

                viewModelEtPasswordJavaLangObjectNull = (viewModelEtPassword) != (null);
                if (viewModelEtPasswordJavaLangObjectNull) {

                    // etPassword is registered in slot 1, so this set reaches
                    // onChangeViewModelEtPassword, which marks bit 0x2 and schedules a rebind.
                    viewModelEtPassword.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener editMobileandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip for editMobile into viewModel.etMobile, whose registration in slot 0
        // then marks bit 0x1.
        @Override
        public void onChange() {
            // Inverse of viewModel.etMobile.get()
            //         is viewModel.etMobile.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editMobile);
            // viewModel.etMobile != null
            boolean viewModelEtMobileJavaLangObjectNull = false;
            // viewModel
            SignUpVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.etMobile
            ObservableField<String> viewModelEtMobile = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEtMobile = viewModel.etMobile;

                viewModelEtMobileJavaLangObjectNull = (viewModelEtMobile) != (null);
                if (viewModelEtMobileJavaLangObjectNull) {

                    viewModelEtMobile.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener etUserNameandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip for etUserName into viewModel.etUserName, whose registration in slot 2
        // then marks bit 0x4.
        @Override
        public void onChange() {
            // Inverse of viewModel.etUserName.get()
            //         is viewModel.etUserName.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etUserName);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SignUpVM viewModel = mViewModel;
            // viewModel.etUserName != null
            boolean viewModelEtUserNameJavaLangObjectNull = false;
            // viewModel.etUserName
            ObservableField<String> viewModelEtUserName = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEtUserName = viewModel.etUserName;

                viewModelEtUserNameJavaLangObjectNull = (viewModelEtUserName) != (null);
                if (viewModelEtUserNameJavaLangObjectNull) {

                    viewModelEtUserName.set(((String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with every bit set so the binding counts as pending until the constructor's
     * invalidateAll narrows the flags to 0x10.
     */
    private long mDirtyFlags = -1L;

    public FragmentSignUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 16-entry array from the view tree, using sViewsWithIds for slots 7
        // to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentSignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed fields: local ids 0 for etMobile, 1 for etPassword and 2 for
        // etUserName, matching onFieldChange. The casts follow the superclass's parameter order,
        // so reordering either side would hand views to the wrong fields.
        super(bindingComponent, root, 3
            , (TextView) bindings[7]
            , (Button) bindings[5]
            , (AppCompatEditText) bindings[4]
            , (AppCompatEditText) bindings[3]
            , (AppCompatEditText) bindings[2]
            , (AppCompatImageView) bindings[1]
            , (RadioButton) bindings[11]
            , (RadioButton) bindings[14]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[13]
            , (RadioButton) bindings[9]
            , (RadioGroup) bindings[12]
            , (RadioGroup) bindings[8]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[6]
            );
        this.btnLogin.setTag(null);
        this.editLicense.setTag(null);
        this.editMobile.setTag(null);
        this.etUserName.setTag(null);
        this.imgBack.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLogIn.setTag(null);
        // Links this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed. 0x10 alone makes every branch of executeBindings
                // run, because each mask used there (0x1f, 0x19, 0x1a, 0x18, 0x1c, 0x10) contains
                // it.
                mDirtyFlags = 0x10L;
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
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((SignUpVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SignUpVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of masks 0x19, 0x1a, 0x1c and 0x18, so a new view model re-reads all
            // three fields and rebuilds both click listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. Unknown ids
        // return false and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEtMobile((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelEtPassword((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelEtUserName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEtMobile(ObservableField<String> ViewModelEtMobile, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField.set reports. Returning true
        // makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEtPassword(ObservableField<String> ViewModelEtPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEtUserName(ObservableField<String> ViewModelEtUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared inside the lock, so a change that arrives during the bind
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelEtMobileGet = null;
        SignUpVM viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickLogInAndroidViewViewOnClickListener = null;
        String viewModelEtPasswordGet = null;
        ObservableField<String> viewModelEtUserName = null;
        ObservableField<String> viewModelEtMobile = null;
        String viewModelEtUserNameGet = null;
        OnClickListenerImpl1 viewModelOnClickSignUpAndroidViewViewOnClickListener = null;
        ObservableField<String> viewModelEtPassword = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.etMobile
                    viewModelEtMobile = viewModel.etMobile;
                }
                // With a null view model this passes null, which drops any earlier registration in
                // slot 0. A different field object moves the observer to that object.
                updateRegistration(0, viewModelEtMobile);

                if (viewModelEtMobile != null) {
                    // read viewModel.etMobile.get()
                    viewModelEtMobileGet = viewModelEtMobile.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.etPassword
                    viewModelEtPassword = viewModel.etPassword;
                }
                updateRegistration(1, viewModelEtPassword);

                if (viewModelEtPassword != null) {
                    // read viewModel.etPassword.get()
                    viewModelEtPasswordGet = viewModelEtPassword.get();
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {

                // The listener objects are created once and reused. setValue only swaps the view
                // model they call.
                if (viewModel != null) {
                    // read (viewModel)::onClickLogIn
                    viewModelOnClickLogInAndroidViewViewOnClickListener = (((mViewModelOnClickLogInAndroidViewViewOnClickListener == null) ? (mViewModelOnClickLogInAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickLogInAndroidViewViewOnClickListener).setValue(viewModel));
                    // read (viewModel)::onClickSignUp
                    viewModelOnClickSignUpAndroidViewViewOnClickListener = (((mViewModelOnClickSignUpAndroidViewViewOnClickListener == null) ? (mViewModelOnClickSignUpAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnClickSignUpAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }
            // Example: typing a user name sets only 0x4, so 0x19, 0x1a and 0x18 do not match, and
            // only etUserName is re-read and rewritten below.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.etUserName
                    viewModelEtUserName = viewModel.etUserName;
                }
                updateRegistration(2, viewModelEtUserName);

                if (viewModelEtUserName != null) {
                    // read viewModel.etUserName.get()
                    viewModelEtUserNameGet = viewModelEtUserName.get();
                }
            }
        }
        // When the view model is null the listener locals are still null here, so these views lose
        // their click handlers instead of calling an old view model.
        if ((dirtyFlags & 0x18L) != 0) {

            // btnLogin triggers onClickSignUp, while imgBack and tvLogIn trigger onClickLogIn.
            this.btnLogin.setOnClickListener(viewModelOnClickSignUpAndroidViewViewOnClickListener);
            this.imgBack.setOnClickListener(viewModelOnClickLogInAndroidViewViewOnClickListener);
            this.tvLogIn.setOnClickListener(viewModelOnClickLogInAndroidViewViewOnClickListener);
        }
        // viewModelEtPasswordGet is null when the view model or its etPassword field is absent.
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.editLicense, viewModelEtPasswordGet);
        }
        // Text watchers are installed only on full invalidation. A later view model swap keeps
        // them, because each listener reads mViewModel at the moment text changes.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.editLicense, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, editLicenseandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editMobile, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, editMobileandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etUserName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etUserNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.editMobile, viewModelEtMobileGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.etUserName, viewModelEtUserNameGet);
        }
    }
    /**
     * Forwards clicks to onClickLogIn. setValue returns null for a null view model, so a listener
     * that would call through null is never installed.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private SignUpVM value;
        public OnClickListenerImpl setValue(SignUpVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClickLogIn(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but clicks go to onClickSignUp.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private SignUpVM value;
        public OnClickListenerImpl1 setValue(SignUpVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClickSignUp(arg0); 
        }
    }
}
