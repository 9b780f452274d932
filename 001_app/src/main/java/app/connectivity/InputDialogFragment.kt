/*
 * Edits the stored custom identification in a dialog. onAttach injects the store, onCreateView
 * fills the text field from it and wires both buttons, and onDestroyView drops the binding.
 */
package app.connectivity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.screens.OwnerNameDialogBinding
import com.cyvanor.fms.AgentApplication
import customid.CustomIdStore
import javax.inject.Inject

/**
 * The dashboard's custom identification (owner name) dialog: shows the stored value, saves the
 * edited text (an empty text clears it) and closes; cancel closes without saving.
 */
class InputDialogFragment : DialogFragment() {

    @Inject
    lateinit var customIdStore: CustomIdStore

    private var binding: OwnerNameDialogBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so customIdStore is set before onCreateView reads
        // it.
        AgentApplication.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogBinding = OwnerNameDialogBinding.inflate(inflater, container, false)
        binding = dialogBinding
        dialogBinding.nameEditText.setText(customIdStore.loadSyncValue())
        dialogBinding.cancelButton.setOnClickListener { dismissAllowingStateLoss() }
        dialogBinding.saveButton.setOnClickListener {
            // Trimming means text made only of spaces is saved as empty.
            customIdStore.saveSyncValue(dialogBinding.nameEditText.text.toString().trim())
            dismiss()
        }
        return dialogBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view no longer exists after onDestroyView, so the reference is released; the click
        // listeners use their captured dialogBinding, not this field.
        binding = null
    }
}
