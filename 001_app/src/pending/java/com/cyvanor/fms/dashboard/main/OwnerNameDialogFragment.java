/*
 * A dialog for viewing and editing the stored owner name. The repository is injected in onAttach.
 * onCreateView inflates the layout, binds the views and buttons through ButterKnife, and pre-fills
 * the field with the current name. Save writes the field text back to the repository and
 * dismisses; cancel dismisses without writing anything.
 */
package com.cyvanor.fms.dashboard.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import com.cyvanor.fms.data.repository.owner.OwnerRepository;
import com.cyvanor.fms.util.InputUtils;

public class OwnerNameDialogFragment extends DialogFragment {

    OwnerRepository ownerRepository;

    @BindView
    EditText mDeviceOwnerEditText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed here because window features must be requested before the
        // dialog's content view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so ownerRepository is set before onCreateView
        // reads it.
        AgentApplication.appComponent.inject(this);
        super.onAttach(context);
    }

    /**
     * Dismisses the dialog on CANCEL button click.
     */
    @OnClick
    void cancelDialog() {
        // Allowing state loss means the dismiss does not throw if it is called after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_owner_name, container, false);
        ButterKnife.bind(this, view);
        InputUtils.configureEditText(mDeviceOwnerEditText);
        // Set owner name initial value
        mDeviceOwnerEditText.setText(ownerRepository.getOwnerName());
        return view;
    }

    @OnClick
    void saveOwnerName() {
        // The text is stored exactly as typed, including an empty string; nothing is trimmed or
        // validated here.
        ownerRepository.setOwnerName(mDeviceOwnerEditText.getText().toString());
        dismiss();
    }

}
