/*
 * Inflates the reset-password layout through data binding and attaches a new ResetVM on every
 * onCreateView, so the layout's bindings drive the form.
 */
package com.fi8.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.fi8.app.R;
import com.fi8.app.databinding.FragmentResetPasswordBinding;
import com.fi8.app.viewModel.ResetVM;

/**
 * Asks for the mobile number whose password ResetVM resets.
 */
public class ResetPasswordFragment extends Fragment {

    FragmentResetPasswordBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container, false);
        binding.setViewModel(new ResetVM());
        return binding.getRoot();
    }
}
