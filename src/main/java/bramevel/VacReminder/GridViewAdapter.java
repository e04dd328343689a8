/*
 * Grid adapter pairing a country name with a flag image resource, both taken by position from two
 * parallel lists. getView inflates gridview_row only when no recycled view is offered, keeps the
 * found views in a ViewHolder tag, and on reuse reads them back instead of searching again.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;
    private Activity activity;


    /**
     * listFlag must hold at least as many entries as listCountry, since the count comes from
     * listCountry and getView reads both at each position.
     */
    public GridViewAdapter(Activity activity, ArrayList<String> listCountry,
                           ArrayList<Integer> listFlag) {
        super();
        this.listCountry = listCountry;
        this.listFlag = listFlag;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return listCountry.size();
    }

    @Override
    public String getItem(int position) {
        return listCountry.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids never tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.gridview_row, null);
            holder.txtViewTitle = (TextView) convertView.findViewById(R.id.textView1);
            holder.imgViewFlag = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtViewTitle.setText(listCountry.get(position));
        holder.imgViewFlag.setImageResource(listFlag.get(position));

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtViewTitle;
        public ImageView imgViewFlag;
    }
}
