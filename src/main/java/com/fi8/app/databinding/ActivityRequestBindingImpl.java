/*
 * Binds the request screen to a RequestVM: editMobile shows and edits viewModel.etCode, and the
 * accept and reject buttons call the view model's handlers. Setters and observable changes only
 * raise bits in mDirtyFlags (0x1 for etCode, 0x2 for the view model, 0x4 for the initial pass) and
 * request a rebind. executeBindings then applies only the parts those bits reach. The views in
 * slots 4 to 9 are looked up by id and exposed through the base class, but no data is bound to
 * them.
 */
package com.fi8.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.R;
import com.fi8.app.viewModel.RequestVM;

/**
 * Keeps editMobile two-way bound to viewModel.etCode and sends accept and reject clicks to the
 * view model.
 */
public class ActivityRequestBindingImpl extends ActivityRequestBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 3 (root, editMobile, accept and reject) are found through their tags.
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the ten-entry array that mapBindings builds. The
        // constructor casts those slots to their view types.
        sViewsWithIds.put(R.id.view, 4);
        sViewsWithIds.put(R.id.fi8_gaming, 5);
        sViewsWithIds.put(R.id.fi8_room_access, 6);
        sViewsWithIds.put(R.id.imgUser, 7);
        sViewsWithIds.put(R.id.name, 8);
        sViewsWithIds.put(R.id.remainingTime, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnClickAcceptAndroidViewViewOnClickListener;
    /**
     * Reused across rebinds, like the accept holder above it, and pointed at the current model on
     * each pass that sees the model bit.
     */
    private OnClickListenerImpl1 mViewModelOnClickRejectAndroidViewViewOnClickListener;

    public ActivityRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the four tagged views and the six views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched observable, viewModel.etCode, at registration slot 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[4]
            );
        this.accept.setTag(null);
        this.editMobile.setTag(null);
        // The root ConstraintLayout has no public field; it is held here so its binding tag can be
        // cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reject.setTag(null);
        setRootTag(root);
        // Must stay last, because the first executeBindings it queues reads the fields set above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both the 0x6 and 0x7 masks, so this one bit makes the next pass
                // bind everything and attach the watcher.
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
        // Only variable id 1, the view model, is accepted. Other ids return false with no change.
        if (1 == variableId) {
            setViewModel((RequestVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RequestVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls inside 0x6 and 0x7, so a new model re-points both click listeners and
            // re-reads etCode.
            mDirtyFlags |= 0x2L;
        }
        // Uses id 1, the same id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEtCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEtCode(androidx.databinding.ObservableField<java.lang.String> ViewModelEtCode, int fieldId) {
        // ObservableField.set reports field id 0, which raises 0x1. Other ids return false and
        // schedule nothing.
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
        // Snapshot and clear under the lock, so changes made during this pass are kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEtCodeGet = null;
        com.fi8.app.viewModel.RequestVM viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelEtCode = null;
        OnClickListenerImpl viewModelOnClickAcceptAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnClickRejectAndroidViewViewOnClickListener = null;

        // 0x6 is the view model or initial-pass bit. A typed code alone (0x1) leaves the listeners
        // untouched.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onClickAccept
                    viewModelOnClickAcceptAndroidViewViewOnClickListener = ((mViewModelOnClickAcceptAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAcceptAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickAcceptAndroidViewViewOnClickListener).setValue(viewModel);
                    // read viewModel::onClickReject
                    viewModelOnClickRejectAndroidViewViewOnClickListener = ((mViewModelOnClickRejectAndroidViewViewOnClickListener == null) ? (mViewModelOnClickRejectAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnClickRejectAndroidViewViewOnClickListener).setValue(viewModel);
                }
        }
        // 0x7 matches any bit. For example, flags 0x1 from a typed code still re-read etCode and
        // write it back, and that write does nothing when the text already matches.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.etCode
                viewModelEtCode = viewModel != null ? viewModel.etCode : null;
                // Points slot 0 at the current etCode and drops the listener on any earlier field.
                // Null leaves slot 0 watching nothing.
                updateRegistration(0, viewModelEtCode);

                if (viewModelEtCode != null) {
                    // read viewModel.etCode.get()
                    viewModelEtCodeGet = viewModelEtCode.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null model both values are null, so the buttons lose their click handling.
            this.accept.setOnClickListener(viewModelOnClickAcceptAndroidViewViewOnClickListener);
            this.reject.setOnClickListener(viewModelOnClickRejectAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editMobile, viewModelEtCodeGet);
        }
        // Only invalidateAll sets 0x4, so the watcher is attached once per full invalidation, not
        // on every rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editMobile, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editMobileandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.etCode
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    private InverseBindingListener editMobileandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.etCode.get()
            //         is viewModel.etCode.set((java.lang.String) callbackArg0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editMobile);
            // viewModel
            com.fi8.app.viewModel.RequestVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelEtCodeJavaLangObjectNull = (viewModel != null) ? true : false;
            // The text is written only when both the model and its etCode exist, and that write
            // fires slot 0 and schedules a rebind. Otherwise the typed text stays only in the
            // view.
            if (viewModelEtCodeJavaLangObjectNull) {

                // viewModel.etCode != null
                viewModelEtCodeJavaLangObjectNull = ((viewModel.etCode) != null) ? true : false;
                if (viewModelEtCodeJavaLangObjectNull) {

                    viewModel.etCode.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model last given to setValue. onClick calls it directly.
         */
        private RequestVM value;
        public OnClickListenerImpl setValue(RequestVM value) {
            this.value = value;
            // Returns null for a null model so the result can go straight to setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickAccept(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Same holder pattern as above, forwarding reject clicks.
         */
        private RequestVM value;
        public OnClickListenerImpl1 setValue(RequestVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickReject(arg0);
        }
    }

}
