/*
 * Shows a single-choice list of languages in a dialog, with the index from the "position" argument
 * preselected. When OK is pressed, the checked index is passed back to the host activity through
 * AlertPositiveListener.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

public class AlertDialogRadio extends DialogFragment {

    /**
     * Set in onAttach to the host activity, so the OK handler can report the chosen index without
     * the activity registering itself.
     */
    AlertPositiveListener alertPositiveListener;
    interface AlertPositiveListener
    {
        void onPositiveClick(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // Attaching to an activity that lacks the interface fails here at once, not later when
            // OK is pressed.
            alertPositiveListener = (AlertPositiveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+" must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be given an arguments bundle; a missing "position" key reads as 0, so
        // the first language is preselected.
        int position = getArguments().getInt("position");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.choose_language));
        builder.setSingleChoiceItems(Language.language,position,null);
        builder.setPositiveButton(getResources().getString(R.string.OK), positiveListener);
        builder.setNegativeButton(getResources().getString(R.string.Cancel),null);
        return builder.create();
    }
    //called on clicking the positive button of the dialog:
    DialogInterface.OnClickListener positiveListener=new DialogInterface.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            ListView listView = ((AlertDialog)dialog).getListView();
            // Reads the checked row from the dialog's own list instead of tracking clicks; with no
            // row checked this is ListView.INVALID_POSITION (-1).
            int selectedPosition = listView.getCheckedItemPosition();
            alertPositiveListener.onPositiveClick(selectedPosition);
        }
    };

}
