/*
 * Inflates the sign-up layout, attaches a new SignUpVM and keeps it in step with the two radio
 * groups through check listeners that write straight into the model's public fields.
 */
package com.fi8.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.fi8.app.R;
import com.fi8.app.databinding.FragmentSignUpBinding;
import com.fi8.app.viewModel.SignUpVM;

/**
 * The sign-up form. The checked game radio makes that game's flag "yes" and the others "none",
 * and the checked gender radio's text is the gender, so SignUpVM sends what the user chose.
 */
public class SignUpFragment extends Fragment {

    FragmentSignUpBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up, container, false);
        SignUpVM viewModel = new SignUpVM();
        binding.setViewModel(viewModel);
        // Each check sets all three flags, so at most one game is "yes". For example, checking
        // rbFreeFire gives pubg "none", free "yes" and codm "none".
        binding.rgTypes.setOnCheckedChangeListener((group, checkedId) -> {
            viewModel.pubg = checkedId == R.id.rbPubg ? "yes" : "none";
            viewModel.free = checkedId == R.id.rbFreeFire ? "yes" : "none";
            viewModel.codm = checkedId == R.id.rbCodm ? "yes" : "none";
        });
        // The stored gender is the label shown on the checked radio, so it follows whatever text
        // the layout gives that button.
        binding.rgGender.setOnCheckedChangeListener((group, checkedId) ->
                viewModel.gender = ((RadioButton) group.findViewById(checkedId)).getText().toString());
        return binding.getRoot();
    }
}
