/*
 * Wires the quick-join request layout to QuickJoinRequestVM through two click listeners: accept
 * calls onClickAccept and reject calls onClickReject. No model field is observed, so the dirty
 * mask has only two bits, 0x1 for a new model and 0x2 for a full invalidate. Either bit makes
 * executeBindings repoint both listeners at the current model. setViewModel and invalidateAll set
 * bits and request a rebind, and executeBindings consumes them under the object lock.
 */
package com.fi8.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.R;
import com.fi8.app.viewModel.QuickJoinRequestVM;

public class ActivityQuickJoinRequestBindingImpl extends ActivityQuickJoinRequestBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // editMobile has no binding expression here, so it is found by id at slot 8. Only the
        // root, accept (1) and reject (2) are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view, 3);
        sViewsWithIds.put(R.id.fi8_gaming, 4);
        sViewsWithIds.put(R.id.fi8_room_access, 5);
        sViewsWithIds.put(R.id.imgUser, 6);
        sViewsWithIds.put(R.id.name, 7);
        sViewsWithIds.put(R.id.edit_mobile, 8);
        sViewsWithIds.put(R.id.remainingTime, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl1 mViewModelOnClickAcceptAndroidViewViewOnClickListener;
    private OnClickListenerImpl mViewModelOnClickRejectAndroidViewViewOnClickListener;

    public ActivityQuickJoinRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root, two bound buttons and seven id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityQuickJoinRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing observable is registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[3]
            );
        // Drops the lookup tags once the views are found.
        this.accept.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reject.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask, so the first pass sets both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-invalidate bit is 0x2. The 0x3 test in executeBindings still picks it
                // up, so both listeners are set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 matches the id passed to notifyPropertyChanged. Other ids return false.
        if (1 == variableId) {
            setViewModel((QuickJoinRequestVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable QuickJoinRequestVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 records the new model reference. The field above is written first, so the pass
            // reads the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is never a reason to rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take and clear under the lock, so bits set during the pass go into a fresh mask.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fi8.app.viewModel.QuickJoinRequestVM viewModel = mViewModel;
        ActivityQuickJoinRequestBindingImpl.OnClickListenerImpl1 viewModelOnClickAcceptAndroidViewViewOnClickListener = null;
        ActivityQuickJoinRequestBindingImpl.OnClickListenerImpl viewModelOnClickRejectAndroidViewViewOnClickListener = null;

        // Example: setViewModel(null) gives dirty 0x1. The model is null, both listeners stay
        // null, and the block below clears them from the buttons.
        if ((dirtyFlags & 0x3L) != 0) {

                // Each listener object is created on first use and then reused and repointed at
                // the current model.
                if (viewModel != null) {
                    // read viewModel::onClickReject
                    viewModelOnClickRejectAndroidViewViewOnClickListener = (((mViewModelOnClickRejectAndroidViewViewOnClickListener == null) ? (mViewModelOnClickRejectAndroidViewViewOnClickListener = new ActivityQuickJoinRequestBindingImpl.OnClickListenerImpl()) : mViewModelOnClickRejectAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onClickAccept
                    viewModelOnClickAcceptAndroidViewViewOnClickListener = (((mViewModelOnClickAcceptAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAcceptAndroidViewViewOnClickListener = new ActivityQuickJoinRequestBindingImpl.OnClickListenerImpl1()) : mViewModelOnClickAcceptAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // Same 0x3 mask as above, so both buttons are always updated together.
        if ((dirtyFlags & 0x3L) != 0) {

            this.accept.setOnClickListener(viewModelOnClickAcceptAndroidViewViewOnClickListener);
            this.reject.setOnClickListener(viewModelOnClickRejectAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private QuickJoinRequestVM value;
        public OnClickListenerImpl setValue(QuickJoinRequestVM value) {
            this.value = value;
            // Null for a null model, so the button gets no handler rather than one that would call
            // a method on null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's reject handler.
            this.value.onClickReject(arg0);
        }
    }
    /**
     * Twin of OnClickListenerImpl that forwards to onClickAccept instead.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private QuickJoinRequestVM value;
        public OnClickListenerImpl1 setValue(QuickJoinRequestVM value) {
            this.value = value;
            // Same null rule as OnClickListenerImpl.setValue.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on setValue having stored a non-null model, which executeBindings guarantees
            // before installing it.
            this.value.onClickAccept(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
