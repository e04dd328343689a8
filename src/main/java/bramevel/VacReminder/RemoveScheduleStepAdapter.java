/*
 * Renders RemoveSchStepVaccine items as list rows and reuses row views through a DoseViewHolder
 * kept in each row's tag. getView shows the vaccine and dose name and a brand line. It then builds
 * a detail block only from the fields that carry a value, and ConvertDate formats the expiry in
 * that block. A per-row flag array, sized from the list given to the constructor, starts with
 * every flag set.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RemoveScheduleStepAdapter extends ArrayAdapter<RemoveSchStepVaccine> {

    Context mContext;
    /**
     * Holds one flag per item of the list passed to the constructor, and every flag starts as
     * true. Its length is fixed at that point, so items added to the adapter later have no flag.
     */
    public boolean[] checkBoxState;
    ArrayList<RemoveSchStepVaccine> DoseCellList;

    public RemoveScheduleStepAdapter(Context context, ArrayList<RemoveSchStepVaccine> countryList) {
        super(context, 0, countryList);
        checkBoxState = new boolean[countryList.size()];
        DoseCellList = countryList;
        for (int i = 0; i < checkBoxState.length; i++) {
            checkBoxState[i] = true;
        }
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final RemoveSchStepVaccine removeSchStepVaccine = getItem(position);
        DoseViewHolder viewHolder; // view lookup cache stored in tag

        // A recycled row already carries its DoseViewHolder in its tag, so the findViewById
        // lookups run only when a new row is inflated.
        if (convertView == null) {
            viewHolder = new DoseViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.schedule_remove_step_list_item, parent, false);
            viewHolder.vac_layout = (RelativeLayout) convertView.findViewById(R.id.vac_layout);
            viewHolder.txt_vacname = (TextView) convertView.findViewById(R.id.txt_vacname);
            viewHolder.txt_brandname = (TextView) convertView.findViewById(R.id.txt_brandname);
            viewHolder.remove_brand = (TextView) convertView.findViewById(R.id.remove_brand);
            viewHolder.txt_branddetails = (TextView) convertView.findViewById(R.id.txt_branddetails);

            convertView.setTag(viewHolder);
            Log.d("viewHolder","viewHolder if");
        }
        else {
            viewHolder = (DoseViewHolder) convertView.getTag();
            Log.d("viewHolder","viewHolder else");
        }

        viewHolder.txt_vacname.setText(removeSchStepVaccine.vacname+" - "+removeSchStepVaccine.dosename);
        // A brand id of "0" means no brand was chosen, so the row shows a fixed placeholder
        // instead of the brand name.
        if (!removeSchStepVaccine.brandid.equals("0")) {
            viewHolder.txt_brandname.setText(removeSchStepVaccine.brandname);
            viewHolder.remove_brand.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.txt_brandname.setText("No Brand Selected");
            viewHolder.remove_brand.setVisibility(View.GONE);
        }
        String branddetails = "";

        /*Batch Nos Test*/
        if (!removeSchStepVaccine.batch_number.equals("")) {
            branddetails = "Batch No. : "+removeSchStepVaccine.batch_number;
        }
        // An expiry date equal to the reference value parsed here with the same pattern counts as
        // unset. If parsing fails, TestDate stays null, the equals check below is never true, and
        // every expiry is shown.
        Date TestDate = null;
        SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM, yyyy");
        try {
            TestDate = dateformat.parse("01 Jan, 1900");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        /*Brand Expiry Date*/
        if (!removeSchStepVaccine.expiry_date.equals(TestDate)) {
            // Each detail after the first starts on a new line. For example, batch "B12", a set
            // expiry, an empty body site and route "Oral" give three lines: Batch No., Expiry Date
            // and Vaccine Route.
            if (branddetails.equals("")) {
                branddetails = "Expiry Date : "+ConvertDate(removeSchStepVaccine.expiry_date);
            }
            else {
                branddetails += "\nExpiry Date : "+ConvertDate(removeSchStepVaccine.expiry_date);
            }
        }
        /*Body Site*/
        if (!removeSchStepVaccine.body_site.equals("")) {
            if (branddetails.equals("")) {
                branddetails = "Body Site : "+removeSchStepVaccine.body_site;
            }
            else {
                branddetails += "\nBody Site : "+removeSchStepVaccine.body_site;
            }
        }
        /*Vaccine Route*/
        if (!removeSchStepVaccine.vac_route.equals("")) {
            if (branddetails.equals("")) {
                branddetails = "Vaccine Route : "+removeSchStepVaccine.vac_route;
            }
            else {
                branddetails += "\nVaccine Route : "+removeSchStepVaccine.vac_route;
            }
        }
        // When no detail is present the text view is set to GONE rather than left empty, so the
        // row keeps no blank space for it.
        if (branddetails.equals("")) {
            viewHolder.txt_branddetails.setVisibility(View.GONE);
        }
        else {
            viewHolder.txt_branddetails.setVisibility(View.VISIBLE);
            viewHolder.txt_branddetails.setText(branddetails);
        }

        /*Remove Vaccine From Schedule Step*/
        viewHolder.remove_brand.setVisibility(View.GONE);
        viewHolder.remove_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.vac_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }
    /**
     * Formats the date with the dd MMM, yyyy pattern in the default locale. A null date falls back
     * to the current time rather than to an empty string.
     */
    private String ConvertDate(Date date){

        Date newDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM, yyyy");
        String datetime;
        if (date != null){
            datetime = dateformat.format(date);
        }
        else{
            datetime = dateformat.format(newDate);
        }
        return datetime;
    }

    /**
     * Caches the row layout and the four text views of one inflated row. getView stores it with
     * setTag and reads it back when the row is reused.
     */
    static class DoseViewHolder {
        RelativeLayout vac_layout;
        TextView txt_vacname,txt_brandname,remove_brand,txt_branddetails;
    }

}
