package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for scheduling a dose. Its fields hold the brand and batch picker state between calls to
 * change() and the dialogs it opens.
 */
public class ScheduleDose extends MainActivity {

    String date_selected = "";
    /**
     * Holds the converted date from the previous pass. change() compares it with date_selected to
     * tell whether the given date has moved.
     */
    String previous_date = "";
    String childid = "0";
    String vacid = "0";
    boolean checkifvalid = false;
    String brands;
    boolean checkifstockidvalid = false;
    String brand_id = "";
    CheckItem stock;
    TextView brandname, batch_no;
    TextView txt_GivenDate;
    String[] brandnames;
    String[] brandbatchnos;
    int counting, counter;
    ArrayList<MyItem> list;
    ArrayList<CheckItem> checkitems;

    /**
     * Fills the brand picker with the brands that still have valid stock on the given date,
     * and on selecting a brand fills the batch picker with its batches that have stock left.
     */
    public void change(boolean reschedule, boolean show_stock) {

        // The brand picker is built only when this is not a reschedule and both stock flags are
        // set. Otherwise it falls through to the hidden "No brand" state below.
        if (!reschedule && show_stock && show_stockmenu) {
            Log.d("given date", txt_GivenDate.getText().toString());

            List<CharSequence> list = new ArrayList<CharSequence>();

            VrBrandAdapter vr = new VrBrandAdapter(ScheduleDose.this);
            vr.Open();

            Vac_ReminderDBAdapter adapter2 = new Vac_ReminderDBAdapter(ScheduleDose.this);
            adapter2.Open(false);

            Cursor cursor_all_brandnames, cursor2, cursorforbrandids;
            Log.d("to search vacid", vacid);

            cursor_all_brandnames = vr.fetchAllBrandNamesWhereVacid(vacid);
            // Rebuilt on every call, so brands from an earlier date never carry over.
            checkitems = new ArrayList<CheckItem>();
            if (cursor_all_brandnames != null) {

                if (cursor_all_brandnames.getCount() != 0) {
                    Log.d("Brand names count", String.valueOf(cursor_all_brandnames.getCount()));
                    for (int i = 0; i < cursor_all_brandnames.getCount(); i++) {
                        cursor_all_brandnames.moveToPosition(i);
                        String brand_name = cursor_all_brandnames.getString(cursor_all_brandnames.getColumnIndex("brand_name"));
                        cursorforbrandids = vr.fetchAllBrandNamesDetailsWhereBrandName(brand_name);
                        if (cursorforbrandids != null) {
                            if (cursorforbrandids.getCount() != 0) {
                                brands = cursorforbrandids.getString(cursorforbrandids.getColumnIndex("brand_id"));
                                Log.d("brand id", brands);


                            }
                        }


                        // The old value is shifted out before the new date is converted. Within
                        // one call only the first pass can see a changed date, because later
                        // passes copy the same converted value.
                        previous_date = date_selected;
                        date_selected = ConvertDate(txt_GivenDate.getText().toString());

                        Log.d("date_selected", date_selected);
                        checkifvalid = vr.SeeIfBrandNameValidTrue(brand_name, date_selected);

                        Log.d("checkifvalid", String.valueOf(checkifvalid));
                        if (checkifvalid) {
                            // A new date voids the brand and batch already chosen, so both are
                            // cleared before the list is rebuilt.
                            if (!previous_date.equals(date_selected)) {
                                batch_no.setVisibility(View.GONE);
                                brandname.setText("");
                            }
                            cursor2 = vr.fetchValidBrandStockGetDetailsWhereBrandName(brand_name, date_selected);
                            if (cursor2 != null) {
                                if (cursor2.getCount() != 0) {
                                    Log.d("1", "1");
                                    stock = new CheckItem();
                                    stock.brand_name = brand_name;

                                    // The brand id is taken from the first valid stock row only.
                                    cursor2.moveToFirst();
                                    String brand_id = cursor2.getString(cursor2.getColumnIndex("brand_id"));
                                    Log.d("brand id retrieved", brand_id);
                                    stock.brand_id = brand_id;
                                    stock.stockids = new ArrayList<String>();
                                    stock.stockid_details = new ArrayList<String>();
                                    Cursor cursor = vr.fetchAllValidBrandStockDetailsWhereBrandID(brand_id, date_selected);
                                    if (cursor != null) {
                                        if (cursor.getCount() != 0) {
                                            Log.d("2", "2");
                                            Log.d("see getCount()", String.valueOf(cursor.getCount()));
                                            for (int j = 0; j < cursor.getCount(); j++) {
                                                cursor.moveToPosition(j);
                                                Log.d("3", "3");
                                                String stock_id = cursor.getString(cursor.getColumnIndex("stockid"));
                                                Log.d("stock_id", stock_id);
                                                // A stock id can appear in several rows. It is kept
                                                // once, so the same stock is not counted twice
                                                // below.
                                                if (!stock.stockids.contains(stock_id)) {
                                                    stock.stockids.add(stock_id);
                                                }
                                            }

                                            checkitems.add(stock);
                                        } else {
                                            Log.d("2a", "2a");
                                            // The placeholder keeps the brand in checkitems, so it
                                            // still reaches the stock check below as if it were a
                                            // stock id.
                                            stock.stockids.add("No Valid Stock");
                                            checkitems.add(stock);

                                        }
                                    }
                                } else {
                                    Log.d("No Valid Brands Present", "No Valid Brands Present");
                                }
                            }
                        }

                    }

                    // Index 0 of the list is always the "No brand" entry. The dialog's which == 0
                    // branch and the size() == 1 test both rely on this.
                    list.add(new String(getResources().getString(R.string.No_Brand_Name)));

                    Cursor cursor3;

                    Log.d("3", "3");
                    if (checkitems.size() != 0) {
                        Log.d("4", "4");
                        Log.d("checkitems size()", String.valueOf(checkitems.size()));
                        for (int i = 0; i < checkitems.size(); i++) {
                            Log.d("brand_id " + i, checkitems.get(i).brand_id);
                            // The flag from fetchChildrenCustom is passed unchanged to every
                            // given-count query for this child.
                            boolean given = adapter2.fetchChildrenCustom(childid);
                            // If doses of this brand have been recorded, stock is checked per
                            // stock id as quantity minus doses given. If none have been recorded,
                            // the else branch checks raw quantity per stock row.
                            Cursor cursvr = adapter2.fetchAllVaccineGivensByBrandID(checkitems.get(i).brand_id, given);
                            if (cursvr != null) {
                                if (cursvr.getCount() != 0) {
                                    Log.d("stockids size", String.valueOf(checkitems.get(i).stockids.size()));
                                    for (int j = 0; j < checkitems.get(i).stockids.size(); j++) {
                                        Log.d("stockid at pos" + i, checkitems.get(i).stockids.get(j).trim());
                                        cursor3 = adapter2.GetCountOfStockGiven(checkitems.get(i).stockids.get(j).trim(), given);
                                        if (cursor3 != null) {
                                            if (cursor3.getCount() != 0) {
                                                Log.d("inside towards counting", "inside towards counting");
                                                // Sums the first column over all returned rows. For
                                                // example, rows of 2 and 3 give counting = 5. Any
                                                // non-numeric value makes parseInt throw.
                                                counting = 0;
                                                for (int k = 0; k <= cursor3.getCount() - 1; k++) {
                                                    cursor3.moveToPosition(k);
                                                    String count = cursor3.getString(0).toString();
                                                    counting = counting + Integer.parseInt(count);

                                                }


                                                Cursor cursor_brand_details = vr.fetchBrandStockGetDetailsWhereStockId(checkitems.get(i).stockids.get(j).trim());
                                                if (cursor_brand_details != null) {
                                                    if (cursor_brand_details.getCount() != 0) {
                                                        String quantity = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("quantity"));
                                                        int q = Integer.parseInt(quantity);
                                                        // Strictly positive stock is required. With quantity
                                                        // 10 and counting 10, nothing is left and the brand
                                                        // is not listed.
                                                        if (q - counting > 0) {
                                                            // contains() compares by content, so a brand with
                                                            // several stock ids is listed only once.
                                                            if (!list.contains(new String(checkitems.get(i).brand_name))) {

                                                                Log.d("adding", checkitems.get(i).brand_name);
                                                                list.add(new String(checkitems.get(i).brand_name));
                                                            }
                                                        }
                                                    }
                                                }


                                            } else {
                                                Log.d("outside_counting", "stock id not present in vr given table");
                                                Cursor cursor_brand_details = vr.fetchBrandStockGetDetailsWhereStockId(checkitems.get(i).stockids.get(j).trim());
                                                if (cursor_brand_details != null) {
                                                    if (cursor_brand_details.getCount() != 0) {
                                                        String quantity = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("quantity"));
                                                        int q = Integer.parseInt(quantity);
                                                        boolean checkifbrandnamevalid = vr.SeeIfBrandNameValid(checkitems.get(i).brand_id, date_selected);
                                                        // No dose is recorded against this stock id. The
                                                        // full quantity counts, but the brand must still be
                                                        // valid on the chosen date.
                                                        if (q > 0 && checkifbrandnamevalid) {
                                                            if (!list.contains(new String(checkitems.get(i).brand_name))) {

                                                                Log.d("adding", checkitems.get(i).brand_name);
                                                                list.add(new String(checkitems.get(i).brand_name));
                                                            }
                                                        }

                                                    }
                                                }

                                            }
                                        }
                                    }
                                } else {
                                    // Every stock row of the brand is scanned. One row with a
                                    // positive quantity that is valid on the date is enough to
                                    // list the brand.
                                    Cursor cursor_brand_details = vr.fetchBrandStockGetDetailsWhereBrandName(checkitems.get(i).brand_name);
                                    if (cursor_brand_details != null) {
                                        if (cursor_brand_details.getCount() != 0) {
                                            for (int j = 0; j < cursor_brand_details.getCount(); j++) {
                                                cursor_brand_details.moveToPosition(j);
                                                String quantity = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("quantity"));
                                                String brand_id_temp = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("brand_id"));
                                                ArrayList<String> brandnames = new ArrayList<String>();
                                                String expiry = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("expiry_date"));
                                                boolean checkifbrandnamevalid = vr.SeeIfBrandNameValid(brand_id_temp, date_selected);
                                                int q = Integer.parseInt(quantity);

                                                if (q > 0 && checkifbrandnamevalid) {
                                                    if (!list.contains(new String(checkitems.get(i).brand_name))) {


                                                        list.add(new String(checkitems.get(i).brand_name));
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Log.d("4a", "4a");
                    // Only the "No brand" entry is present, so no brand qualified and the picker
                    // is hidden.
                    if (list.size() == 1) {
                        brandname.setText(getResources().getString(R.string.No_Brand_Name));
                        brandname.setVisibility(View.GONE);
                    }
                    // The dialog items and the brandnames array are built from the same list in
                    // the same order, so which indexes both.
                    CharSequence[] fonts_radio_mob_code = list.toArray(new CharSequence[list.size()]);
                    Log.d("fonts_radio_mob_code", String.valueOf(fonts_radio_mob_code.length));
                    Log.d("charSequences", String.valueOf(list.size()));
                    brandnames = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        brandnames[i] = list.get(i).toString();
                    }
                    brandname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new AlertDialog.Builder(ScheduleDose.this)
                                    .setTitle(getResources().getString(R.string.Select_Brand_Name))
                                    .setSingleChoiceItems(fonts_radio_mob_code, -1, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                brandname.setText(getResources().getString(R.string.No_Brand_Name));
                                                batch_no.setVisibility(View.GONE);
                                            } else {
                                                brandname.setText(brandnames[which].toString());
                                                batch_no.setVisibility(View.VISIBLE);


                                                List<CharSequence> list_batchnos = new ArrayList<CharSequence>();

                                                // Stock is looked up again by the brand name just
                                                // set on the label.
                                                Cursor cursor_brand_names2 = vr.fetchBrandStockGetDetailsWhereBrandName(brandname.getText().toString());
                                                if (cursor_brand_names2 != null) {
                                                    if (cursor_brand_names2.getCount() != 0) {

                                                        // Sized for every stock row of the brand. Rows that
                                                        // fail the checks leave null slots at the end. For
                                                        // example, 4 rows with 2 passing fill slots 0 and 1,
                                                        // and slots 2 and 3 stay null.
                                                        brandbatchnos = new String[cursor_brand_names2.getCount()];
                                                        // j advances only for accepted batches, which keeps
                                                        // the non-null entries packed at the front of the
                                                        // array.
                                                        int j = 0;
                                                        for (int i = 0; i < cursor_brand_names2.getCount(); i++) {
                                                            cursor_brand_names2.moveToPosition(i);
                                                            int quantity = Integer.valueOf(cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("quantity")));
                                                            String brand_id2 = cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("brand_id"));
                                                            String purdate = cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("purchase_date"));

                                                            String purchasedate = ConvertDateReverse(purdate);
                                                            String batch_nos = cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("batch_no"));
                                                            Log.d("batch_no", batch_nos);
                                                            String stockid = cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("stockid"));
                                                            checkifstockidvalid = vr.SeeIfStockIDValid(brand_id2, stockid, date_selected);
                                                            Log.d("checkifstockidvalid", String.valueOf(checkifstockidvalid));
                                                            if (checkifstockidvalid) {
                                                                Vac_ReminderDBAdapter adapter2 = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                                                adapter2.Open(false);
                                                                boolean given = adapter2.fetchChildrenCustom(childid);
                                                                Cursor cursor3 = adapter2.GetCountOfStockGiven(stockid, given);
                                                                if (cursor3 != null) {
                                                                    if (cursor3.getCount() != 0) {
                                                                        counter = 0;
                                                                        for (int k = 0; k <= cursor3.getCount() - 1; k++) {
                                                                            cursor3.moveToPosition(k);
                                                                            String count = cursor3.getString(0).toString();
                                                                            counter = counter + Integer.valueOf(count);

                                                                        }
                                                                        // This uses the same remaining-stock rule as the
                                                                        // brand list: quantity minus doses given must be
                                                                        // above zero.
                                                                        if (quantity - counter > 0) {
                                                                            // The stored form is batch, a newline, then "
                                                                            // Purchase Date :" and the date. The batch dialog
                                                                            // splits this on ":" to rebuild the label.
                                                                            brandbatchnos[j] = batch_nos + "\n Purchase Date :" + purchasedate;
                                                                            Log.d("purchase date inside if", purdate);
                                                                            Log.d("batch_no", brandbatchnos[j]);
                                                                            j++;

                                                                        }


                                                                    } else {
                                                                        // No dose has been recorded for this stock id, so
                                                                        // any positive quantity qualifies.
                                                                        if (quantity > 0) {
                                                                            brandbatchnos[j] = batch_nos + "\n Purchase Date :" + purchasedate;
                                                                            Log.d("purc_date_inside_else", purdate);
                                                                            Log.d("batch_no else", brandbatchnos[j]);
                                                                            j++;


                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        batch_no.setVisibility(View.GONE);
                                                    }
                                                }
                                                if (brandbatchnos.length != 0) {
                                                    Log.d(" brandbatchnos length", String.valueOf(brandbatchnos.length));
                                                    for (int i = 0; i < brandbatchnos.length; i++) {
                                                        Log.d("brandbatchnos[i]", String.valueOf(brandbatchnos[i]));

                                                        // Null slots are skipped. Because accepted entries
                                                        // sit first, list_batchnos index i still matches
                                                        // brandbatchnos[i].
                                                        if (brandbatchnos[i] != null) {
                                                            list_batchnos.add(new String(brandbatchnos[i]));


                                                        }

                                                    }

                                                    final CharSequence[] fonts_radio_mob_code_new = list_batchnos.toArray(new CharSequence[list_batchnos.size()]);

                                                    // Picking a new brand clears any batch chosen for
                                                    // the previous one.
                                                    batch_no.setText("");
                                                    batch_no.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            new AlertDialog.Builder(ScheduleDose.this)
                                                                    .setTitle(getResources().getString(R.string.select_batch_nos))
                                                                    .setSingleChoiceItems(fonts_radio_mob_code_new, -1, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            {

                                                                                // which is valid here only because the non-null
                                                                                // batches are packed at the front of brandbatchnos.
                                                                                String bacth_no_details = brandbatchnos[which].toString();

                                                                                // This assumes the batch number contains no colon.
                                                                                // Only the first two pieces are used, so a colon
                                                                                // inside the date would cut it short.
                                                                                String[] dataArr = bacth_no_details.split(":");
                                                                                // For batch B12 and date D, "B12\n Purchase Date :D"
                                                                                // becomes "B12 Purchase Date :" plus "D". The label
                                                                                // then reads "B12 Purchase Date :D" on one line.
                                                                                String a = dataArr[0].trim().replace("\n Purchase Date", " Purchase Date :");
                                                                                Log.d("a", a);
                                                                                String b = dataArr[1].trim();
                                                                                Log.d("b", b);

                                                                                batch_no.setText(a + b);

                                                                                dialog.dismiss();
                                                                            }
                                                                        }
                                                                    }).create().show();
                                                        }
                                                    });


                                                } else {
                                                    batch_no.setText(getResources().getString(R.string.batch_no_empty));
                                                }

                                            }
                                            // The brand dialog is closed after any choice,
                                            // including "No brand".
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });
                } else {
                    // No brand rows exist for this vaccine, so the picker is hidden and left on
                    // "No brand".
                    brandname.setText(getResources().getString(R.string.No_Brand_Name));
                    brandname.setVisibility(View.GONE);
                }
            }
        } else {
            brandname.setText(getResources().getString(R.string.No_Brand_Name));
            brandname.setVisibility(View.GONE);
        }
    }

    /**
     * Builds date-only picker options limited to minDate..maxDate and preset to year, month and
     * day. The Boolean in the pair is always true.
     */
    Pair<Boolean, SublimeOptions> getOptions(long minDate, long maxDate, int year, int month, int day) {
        SublimeOptions options = new SublimeOptions();

        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDateRange(minDate, maxDate);

        options.setDisplayOptions(1);
        options.setDateParams(year, month, day);

        return new Pair<>(true, options);
    }


}
