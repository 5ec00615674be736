/*
 * Connects the accept-code layout to QuickJoinRequestAcceptCodeVM. The accept button calls the
 * model's onClickAccept, and editMobile stays in two-way sync with the model's etCode observable
 * string. A long bit mask records what is stale: 0x1 for the etCode value, 0x2 for the model
 * reference and 0x4 for a full invalidate. setViewModel, the etCode change callback and
 * invalidateAll set bits and request a rebind. executeBindings later takes and clears the mask
 * under the object lock and updates only the views that the set bits affect.
 */
package com.fi8.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fi8.app.R;
import com.fi8.app.viewModel.QuickJoinRequestAcceptCodeVM;

public class ActivityQuickJoinRequestAcceptCodeBindingImpl extends ActivityQuickJoinRequestAcceptCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included sub-layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        // Maps the ids of views without binding expressions to their slots in the bindings array.
        // Slots 0 to 2 (root, editMobile, accept) are absent because they are found by view tag
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view, 3);
        sViewsWithIds.put(R.id.fi8_gaming, 4);
        sViewsWithIds.put(R.id.fi8_room_access, 5);
        sViewsWithIds.put(R.id.imgUser, 6);
        sViewsWithIds.put(R.id.remainingTime, 7);
        sViewsWithIds.put(R.id.reject, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnClickAcceptAndroidViewViewOnClickListener;

    public ActivityQuickJoinRequestAcceptCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root, two bound views and six id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityQuickJoinRequestAcceptCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves registration slot 0 for etCode. The casts follow the slot
        // numbers, so accept is slot 2 and reject is slot 8.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[3]
            );
        // Clears the tags used to find the bound views, so getTag returns null for the rest of the
        // app.
        this.accept.setTag(null);
        this.editMobile.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with the full-invalidate bit, so the first pass
        // installs the text watcher and reads the model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough for a full rebind. For example, with dirty 0x4, the tests
                // 0x4&0x6 and 0x4&0x7 are both nonzero, so the listener, the text and the watcher
                // are all set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the same variable id passed to notifyPropertyChanged below. Any other id returns
        // false and is ignored.
        if (1 == variableId) {
            setViewModel((QuickJoinRequestAcceptCodeVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable QuickJoinRequestAcceptCodeVM ViewModel) {
        // The field is written before the flag, and executeBindings reads mViewModel only after
        // taking the flags, so the pass sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings rather than running it right away.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 only ever holds the etCode ObservableField registered in executeBindings,
                // which is what makes this cast hold.
                return onChangeViewModelEtCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEtCode(androidx.databinding.ObservableField<java.lang.String> ViewModelEtCode, int fieldId) {
        // fieldId 0 marks a change to the value itself. Only bit 0x1 is set, so the next pass
        // refreshes the text but not the click listener. Returning true makes the base class
        // request a rebind.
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
        synchronized(this) {
            // Snapshot and reset under the lock. Bits set while the pass runs then land in the
            // fresh mask for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEtCodeGet = null;
        com.fi8.app.viewModel.QuickJoinRequestAcceptCodeVM viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelEtCode = null;
        OnClickListenerImpl viewModelOnClickAcceptAndroidViewViewOnClickListener = null;

        // Example: after setViewModel only, dirty is 0x2. This block and the 0x7 blocks run, but
        // the 0x4 watcher block does not.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null model leaves the listener null, which clears the button's click handler.
                // Otherwise the single OnClickListenerImpl is reused and repointed at the new
                // model.
                if (viewModel != null) {
                    // read viewModel::onClickAccept
                    viewModelOnClickAcceptAndroidViewViewOnClickListener = ((mViewModelOnClickAcceptAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAcceptAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickAcceptAndroidViewViewOnClickListener).setValue(viewModel);
                }
        }
        // 0x7 also covers an etCode change (0x1), so the text is re-read without rebuilding the
        // listener.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.etCode
                viewModelEtCode = viewModel != null ? viewModel.etCode : null;
                // Moves slot 0's observer onto the current etCode and drops any earlier one. A
                // null etCode just unregisters.
                updateRegistration(0, viewModelEtCode);

                if (viewModelEtCode != null) {
                    // read viewModel.etCode.get()
                    viewModelEtCodeGet = viewModelEtCode.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.accept.setOnClickListener(viewModelOnClickAcceptAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter leaves the field alone when its text already matches, so a value written
            // back from the user's own edit does not reset the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editMobile, viewModelEtCodeGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on a full invalidate, so the watcher is installed once and feeds every
            // edit to editMobileandroidTextAttrChanged.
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
        // Copies the field's text into etCode, and drops the edit when the model or etCode is
        // null. set() then fires onFieldChange, and the rebind that follows finds the text already
        // matching.
        @Override
        public void onChange() {
            // Inverse of viewModel.etCode.get()
            //         is viewModel.etCode.set((java.lang.String) callbackArg0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editMobile);
            // viewModel
            com.fi8.app.viewModel.QuickJoinRequestAcceptCodeVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelEtCodeJavaLangObjectNull = (viewModel != null) ? true : false;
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
        private QuickJoinRequestAcceptCodeVM value;
        /**
         * Returns null for a null model, so executeBindings installs no listener rather than one
         * that would call a method on null.
         */
        public OnClickListenerImpl setValue(QuickJoinRequestAcceptCodeVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the model from the last setValue. executeBindings only hands out an
            // instance after giving it a non-null model.
            this.value.onClickAccept(arg0);
        }
    }

}
