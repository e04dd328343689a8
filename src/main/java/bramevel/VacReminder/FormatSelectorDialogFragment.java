/*
 * Shows a multi-choice dialog of every barcode format in BarcodeFormat.ALL_FORMATS, pre-checking
 * the positions held in a list of selected indices, and reports the edited list to a listener when
 * OK is pressed. newInstance copies the caller's indices and stores a listener, which onAttach may
 * replace with the hosting context. The checkbox handler in onCreateDialog edits that same list in
 * place, so the positive button hands over the live list. Instance retention keeps the list and
 * listener across activity recreation.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Iterator;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

public class FormatSelectorDialogFragment extends DialogFragment {

        /**
         * Receives positions into ALL_FORMATS in iteration order. Positions that were already
         * selected come first, followed by newly ticked ones in click order, so the list is not
         * sorted.
         */
        public interface FormatSelectorDialogListener {
            public void onFormatsSaved(ArrayList<Integer> selectedIndices);
        }

        /**
         * Working copy of the selected positions. Because the checkbox handler edits it in place,
         * the list the caller passed to newInstance is left unchanged.
         */
        private ArrayList<Integer> mSelectedIndices;
        private FormatSelectorDialogListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The list and listener live only in fields and are not saved in arguments. Retaining
            // the instance keeps them through recreation; without it, onCreateDialog would find
            // them null and dismiss.
            setRetainInstance(true);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // A hosting context that implements the interface takes over as listener, replacing
            // any listener given to newInstance.
            if (context instanceof FormatSelectorDialogListener) {
                mListener = (FormatSelectorDialogListener) context;
            }
        }

        @Override
        public void onDetach() {
            // The identity check clears the listener only when it is the activity being detached.
            // A separate listener passed through newInstance is kept.
            if ((Object) mListener == getActivity()) {
                mListener = null;
            }
            super.onDetach();
        }

        public static FormatSelectorDialogFragment newInstance(FormatSelectorDialogListener listener,
                                                               ArrayList<Integer> selectedIndices) {
            FormatSelectorDialogFragment frag = new FormatSelectorDialogFragment();
            // A null selection is treated as empty, so no boxes start checked.
            if(selectedIndices == null) {
                selectedIndices = new ArrayList<Integer>();
            }
            frag.mSelectedIndices = new ArrayList<Integer>(selectedIndices);
            frag.mListener = listener;

            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Without a list to edit or a listener to report to, the dialog is dismissed instead
            // of built.
            if(mSelectedIndices == null || mListener == null) {
                dismiss();
                return null;
            }

            String[] entries = new String[BarcodeFormat.ALL_FORMATS.size()];
            boolean[] checkedEntries = new boolean[BarcodeFormat.ALL_FORMATS.size()];

            // i numbers the formats in iteration order, so checkbox i is the i-th format and
            // stored indices only stay valid while that order holds. For example, a list of [0, 2]
            // checks the first and third entries.
            int i = 0;
            for(BarcodeFormat format : BarcodeFormat.ALL_FORMATS) {
                entries[i] = format.getName();
                if(mSelectedIndices.contains(i)) {
                    checkedEntries[i] = true;
                } else {
                    checkedEntries[i] = false;
                }
                i++;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.choose_formats).setMultiChoiceItems(entries, checkedEntries, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int indexSelected, boolean isChecked) {
                    if (isChecked) {
                        mSelectedIndices.add(indexSelected);
                    } else if (mSelectedIndices.contains(indexSelected)) {
                        // Removal goes through indexOf so the Integer value is removed. Passing
                        // indexSelected directly would call remove(int) and delete by position
                        // instead. For example, with [3, 0], unticking 0 removes position 1.
                        mSelectedIndices.remove(mSelectedIndices.indexOf(indexSelected));
                    }
                }
            }).setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if(mListener != null) {
                        // Passes the internal list itself, not a copy.
                        mListener.onFormatsSaved(mSelectedIndices);
                    }
                }
            })
                    .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog. Ticks already made remain in
                        // mSelectedIndices.
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });


            return builder.create();
        }
    }
