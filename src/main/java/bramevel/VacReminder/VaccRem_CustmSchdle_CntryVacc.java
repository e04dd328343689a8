/*
 * Lets the user trim a vaccination schedule, offering for each category that has two or more
 * vaccines a header row plus one row per vaccine. onCreate reads the login and profile tables,
 * takes the schedule extras from the launching Intent and fills mDatas from VRCSchdl_Adapter. If
 * the extra "cstmschdl" is not "0", or no rows were built, it forwards straight to
 * VaccRem_CustmSchdle with the same extras and finishes. Otherwise the Next button compares the
 * selected rows with the categories. When every category is matched by a selection, it deletes
 * each unselected vaccine from the vaccine and schedule tables before moving on.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class VaccRem_CustmSchdle_CntryVacc extends AppCompatActivity {
    /**
     * mAdapter is created only in the branch that shows the list, and the Next handler reads its
     * mDatas rather than this activity's field.
     */
    QueryDisplayAdapter customAdapter;
    ListView listView1;
    VaccRem_CSCntryVacc_Adapter mAdapter;
    /**
     * Set to true only when no category produced rows; it is read just once, to choose between
     * forwarding and showing the list.
     */
    boolean check;
    String Country_Id;
    String State_Id;
    /**
     * Passed both to VRCSchdl_Adapter.Open and to the list adapter; it defaults to true when the
     * Intent lacks "db_mode".
     */
    boolean DB_Mode;
    String CstmSchdl;
    /**
     * Rows in display order, each category header (VaccID "0") followed by its vaccines; it is
     * filled once in onCreate and handed to the list adapter.
     */
    ArrayList<VaccRem_CSCntryVacc_Item> mDatas = new ArrayList<VaccRem_CSCntryVacc_Item>() {
    };
    Button Next_Btn;
    Toolbar toolbar;
    private String uemail, ab;
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    boolean parentlogin = false, nologin = false;

    public static VaccRem_CustmSchdle_CntryVacc newInstance() {
        return new VaccRem_CustmSchdle_CntryVacc();
    }

    /**
     * Scratch lists for the Next handler, each cleared on every click. CatId holds the distinct
     * category ids, CatId_Selected holds "catid::,,::vaccid" keys of selected rows, and
     * CatId_NonSelected holds the same keys for every non-header row.
     */
    List<String> CatId = new ArrayList<String>() {
    };
    ArrayList<String> CatId_Selected = new ArrayList<String>() {
    };
    ArrayList<String> CatId_NonSelected = new ArrayList<String>() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccrem_custmschdle_cntryvacc);
        toolbar = findViewById(R.id.app_bar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Custom_Schedule));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ChkLogin = new LoginDBAdapter(this);
        ChkNewLogin = new ProfileDBAdapter(this);
        ChkLogin.Open();
        // Only the current row of each cursor is read: Email_Id from the login table and "parent"
        // from the profile table. parentlogin becomes true only for the exact string "True", and
        // nologin is set when the login table is empty.
        Cursor cur = ChkLogin.fetchalllogin();
        startManagingCursor(cur);
        if (cur.getCount() != 0) {
            uemail = (cur.getString(cur.getColumnIndex("Email_Id")));
            ChkNewLogin.Open();
            Cursor curr = ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(curr);
            if (curr.getCount() != 0) {
                ab = (curr.getString(curr.getColumnIndex("parent")));
                if (ab.equals("True")) {
                    parentlogin = true;
                }
            }
        } else {
            nologin = true;
        }

        Intent intent_sendbox = getIntent();
        if (intent_sendbox != null) {
            CstmSchdl = intent_sendbox.getStringExtra("cstmschdl");
            Country_Id = intent_sendbox.getStringExtra("country_id");
            State_Id = intent_sendbox.getStringExtra("state_id");
            // Each later screen launched from here receives these four values unchanged, so all
            // four must be read before any forwarding happens.
            DB_Mode = intent_sendbox.getBooleanExtra("db_mode", true);

        }
        Log.d("mnbvc", "" + Country_Id);
        Log.d("mnbvc1", "" + State_Id);
        Next_Btn = (Button) findViewById(R.id.vrcscva_nxtbtn_btn);
        listView1 = (ListView) findViewById(R.id.vrcscva_catlist_lstvw);

        VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(this);
        mDbHelper_VRC.Open(DB_Mode);
        Cursor countryid_cursor = mDbHelper_VRC.fetchAllVaccCategarys();
        if ((countryid_cursor != null)) {
            countryid_cursor.moveToFirst();
            for (int k = 0; k < countryid_cursor.getCount(); k++) {
                String CArID1 = countryid_cursor.getString(countryid_cursor.getColumnIndex("catid"));
                String VAccCatName = countryid_cursor.getString(countryid_cursor.getColumnIndex("catname"));
                // This first cursor is used only for its count; a second query supplies the rows.
                // Categories with fewer than two vaccines get no rows at all, so they never take
                // part in the selection check.
                Cursor VRCVaccinesCursor1 = mDbHelper_VRC.fetchAllVaccinesbyCatId(CArID1);
                Log.d("VRCVaccinesCursorwqf", "" + VRCVaccinesCursor1.getCount());
                if (VRCVaccinesCursor1.getCount() >= 2) {
                    // category header row, followed by one row per vaccine
                    mDatas.add(new VaccRem_CSCntryVacc_Item(CArID1, VAccCatName, "0", "", false));
                    Cursor VRCVaccinesCursor = mDbHelper_VRC.fetchAllVaccinesbyCatId(CArID1);
                    Log.d("VRCVahjfhccinesCu", "" + VRCVaccinesCursor.getCount());
                    if ((VRCVaccinesCursor != null)) {
                        VRCVaccinesCursor.moveToFirst();
                        for (int l = 0; l < VRCVaccinesCursor.getCount(); l++) {
                            String VaccinesID = VRCVaccinesCursor.getString(VRCVaccinesCursor.getColumnIndex("vaccine_id"));
                            String VaccinesName = VRCVaccinesCursor.getString(VRCVaccinesCursor.getColumnIndex("vaccine_name"));
                            mDatas.add(new VaccRem_CSCntryVacc_Item(CArID1, VAccCatName, VaccinesID, VaccinesName, false));
                            VRCVaccinesCursor.moveToNext();
                        }
                        VRCVaccinesCursor.close();
                    }
                }
                VRCVaccinesCursor1.close();
                countryid_cursor.moveToNext();
            }
            countryid_cursor.close();
        }
        Log.d("checkcheck", "" + check);
        if (mDatas.size() == 0) {
            check = true;
        } else {
            check = false;
        }
        // The list is shown only when "cstmschdl" is "0" and rows exist; every other case forwards
        // and finishes without showing the list.
        if (CstmSchdl.equals("0")) {
            if (check == true) {
                Log.d("sfefrf", "" + Country_Id);
                Log.d("sfefrf1", "" + State_Id);
                Intent edit = new Intent(VaccRem_CustmSchdle_CntryVacc.this, VaccRem_CustmSchdle.class);
                edit.putExtra("cstmschdl", CstmSchdl);
                edit.putExtra("country_id", Country_Id);
                edit.putExtra("state_id", State_Id);
                edit.putExtra("db_mode", DB_Mode);
                startActivity(edit);
                finish();
            } else {
                mAdapter = new VaccRem_CSCntryVacc_Adapter(VaccRem_CustmSchdle_CntryVacc.this, android.R.id.text1, mDatas, DB_Mode);
                listView1.setAdapter(mAdapter);
            }
        } else {
            Log.d("sfefrf", "" + Country_Id);
            Log.d("sfefrf1", "" + State_Id);
            Intent edit = new Intent(VaccRem_CustmSchdle_CntryVacc.this, VaccRem_CustmSchdle.class);
            edit.putExtra("cstmschdl", CstmSchdl);
            edit.putExtra("country_id", Country_Id);
            edit.putExtra("state_id", State_Id);
            edit.putExtra("db_mode", DB_Mode);
            startActivity(edit);
            finish();
        }


        Next_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatId.clear();
                CatId_Selected.clear();
                CatId_NonSelected.clear();
                // CatId keeps first-seen order without duplicates. For rows A-hdr, A/v1, A/v2,
                // B-hdr, B/v3, B/v4, B/v5 it becomes [A, B].
                for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                    if (!CatId.contains(mAdapter.mDatas.get(i).CatID)) {
                        CatId.add(mAdapter.mDatas.get(i).CatID);
                    }
                }
                for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                    // Header rows carry VaccID "0" and are left out, so this list holds every
                    // vaccine row of the example: A/v1, A/v2, B/v3, B/v4 and B/v5.
                    if (!mAdapter.mDatas.get(i).VaccID.equals("0")) {
                        CatId_NonSelected.add(mAdapter.mDatas.get(i).CatID + "::,,::" + mAdapter.mDatas.get(i).VaccID);
                    }
                }
                // Every row's CatID is in CatId, because CatId was built from these same rows, so
                // each selected row is added exactly once, header rows included if they are
                // selected.
                for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                    for (int j = 0; j < CatId.size(); j++) {
                        if (CatId.get(j).equals(mAdapter.mDatas.get(i).CatID)) {
                            if (mAdapter.mDatas.get(i).isSelect) {
                                CatId_Selected.add(mAdapter.mDatas.get(i).CatID + "::,,::" + mAdapter.mDatas.get(i).VaccID);
                            }
                        }
                    }
                }
                Log.d("sfree", "" + CatId_NonSelected.size());
                for (int k = 0; k < CatId_Selected.size(); k++) {
                    // remove(Object) drops the first equal key. With v1 and v4 selected, [A/v2,
                    // B/v3, B/v5] remain to be deleted.
                    CatId_NonSelected.remove(CatId_Selected.get(k));
                }
                Log.d("sfree", "" + CatId_NonSelected.size());
                // The test compares counts only: the number of selected rows must equal the number
                // of distinct categories. In the example, 2 selections against 2 categories
                // passes. When more rows are selected than there are categories, none of the
                // branches matches and the click does nothing.
                if ((CatId.size() == CatId_Selected.size()) && CatId_Selected.size() != 0) {
                    for (int m = 0; m < CatId_NonSelected.size(); m++) {
                        Log.d("CatVaccIds", "" + CatId_NonSelected.get(m));
                        // The key is split back into category id and vaccine id. The separator has
                        // no regex metacharacters, so split matches it literally.
                        String[] separated1 = CatId_NonSelected.get(m).split("::,,::");
                        String s = separated1[0];
                        String a1 = separated1[1];
                        // Each unselected vaccine is removed both from the category's vaccine
                        // table and from the schedule table before the next screen opens.
                        mDbHelper_VRC.deleteRecordVaccinesTblByCatIdVaccId(s, a1);
                        mDbHelper_VRC.deleteScheduleTblByVacID(a1);
                    }
                    Intent edit = new Intent(VaccRem_CustmSchdle_CntryVacc.this, VaccRem_CustmSchdle.class);
                    edit.putExtra("cstmschdl", CstmSchdl);
                    edit.putExtra("country_id", Country_Id);
                    edit.putExtra("state_id", State_Id);
                    edit.putExtra("db_mode", DB_Mode);
                    startActivity(edit);
                    finish();
                } else if ((CatId.size() > CatId_Selected.size()) && CatId_Selected.size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle_CntryVacc.this);
                    builder.setMessage(getResources().getString(R.string.select_vaccine_cate)).setCancelable(true).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (CatId_Selected.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle_CntryVacc.this);
                    builder.setMessage(getResources().getString(R.string.Select_vaccine)).setCancelable(true).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home acts like Back. Every item, home included, returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return false;
    }
}
