/*
 * Looks up a share by child name and shared e-mail, writes the child and owner details into the
 * starting intent, and then runs the parent screen, which reads them.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

/**
 * Changing the rights of the people a child is shared with, opened from a My Shares row
 * (AddShareDetailsStatusAdapter: childname, author, sharedemail). It is the job of
 * VaccRem_ShareChild_Edit (Update_Child_Share.aspx): the row's share is looked up and its child
 * and owner are handed to that screen under the extras it reads.
 */
public class ChangeAuthorization extends VaccRem_ShareChild_Edit {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written into the activity's own intent before super.onCreate, because the
        // parent screen reads them during that call.
        Intent intent = getIntent();
        VrShareAdapter vrShareAdapter = new VrShareAdapter(this);
        vrShareAdapter.Open();
        Cursor c = vrShareAdapter.fetchShareId(intent.getStringExtra("childname"), intent.getStringExtra("sharedemail"));
        // When no share matches, only the name and the two key extras are added.
        if (c.getCount() != 0) {
            intent.putExtra("ChildId", c.getString(c.getColumnIndex("child_id")));
            intent.putExtra("OwnerEmail", c.getString(c.getColumnIndex("owner_email")));
            intent.putExtra("ChildAge", c.getString(c.getColumnIndex("child_dob")));
            intent.putExtra("ChildGender", c.getString(c.getColumnIndex("child_gender")));
            intent.putExtra("ChildImage", c.getString(c.getColumnIndex("child_image")));
        }
        c.close();
        vrShareAdapter.close();
        intent.putExtra("ChildName", intent.getStringExtra("childname"));
        // Both keys are set to "MyShares_Total" for the parent screen.
        intent.putExtra("Key", "MyShares_Total");
        intent.putExtra("ShareChildList_Key", "MyShares_Total");
        super.onCreate(savedInstanceState);
    }
}
