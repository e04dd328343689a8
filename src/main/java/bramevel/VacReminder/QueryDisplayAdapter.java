/*
 * Binds each row of a query cursor into a query_item view and marks whether that query has any
 * answers. For every row, bindView reads query_text, queryno and query_date and reformats the
 * date. It then opens a QueryListAdapter and counts the rows matching that queryno in either the
 * parent or the doctor answer table, chosen by the user string. The verify icon is shown only when
 * that count is above zero. The cursor passed in must carry an _id column plus those three
 * columns.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class QueryDisplayAdapter extends CursorAdapter{
	private final Context contextual;
	private final String user;
	
	public QueryDisplayAdapter(Context context, Cursor cursor, String user){		
		super(context, cursor);
		this.contextual = context;
		this.user = user;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates against the parent so the row gets its layout params, but passes false so the
        // list attaches the row itself; rows are later reused through bindView.
        return  LayoutInflater.from(parent.getContext()).inflate(R.layout.query_item, parent, false);
    }
	
	
	 @Override
	 public void bindView(View view, Context context, Cursor cursor) {
	
		ImageView v = (ImageView) view.findViewById(R.id.verify);
		// A separate database connection is opened and closed for every bound row, so each bind
		// pays the open cost; it must stay paired with the close at the end of the method.
		QueryListAdapter adapter = new QueryListAdapter(context);
		 adapter.Open();
		 // Any user value other than "parent", including a different letter case, falls into the
		 // doctor branch; a null user throws here.
		 if(user.equals("parent")){
			 TextView mquery = (TextView)view.findViewById(R.id.query);
			 mquery.setText(cursor.getString(cursor.getColumnIndex("query_text")).trim());
			 TextView muser = (TextView)view.findViewById(R.id.user);
			 muser.setText("parent");
			 String mqueryno = cursor.getString(cursor.getColumnIndex("queryno"));
			 TextView mqno = (TextView)view.findViewById(R.id.queryno);
			 mqno.setText(mqueryno);
			 String mdate = cursor.getString(cursor.getColumnIndex("query_date"));
			 TextView mpostedon = (TextView)view.findViewById(R.id.date);
			 // Turns a stored timestamp of the form year-month-day, a literal T, then
			 // hours:minutes:seconds into day, short month name and year, with the month name
			 // taken from the device's default locale.
			 SimpleDateFormat mdateformat = new SimpleDateFormat("dd MMM, yyyy");
			 SimpleDateFormat msource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			 String mposton = null;
			 try {
				mposton = mdateformat.format(msource.parse(mdate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			 mpostedon.setText((context.getResources().getString(R.string.posted_on))+mposton);
			 Cursor manswers = adapter.fetchAllQueryAnswersFromParentQueryAnswersTableWhereQueryId(mqueryno);
			 int mcount = manswers.getCount();
			 manswers.close();
			 // Both branches set visibility because recycled row views keep whatever state the
			 // previous row left.
			 if(mcount == 0){
				 v.setVisibility(View.GONE);			 			
			 }
			 else
			 {
				 v.setVisibility(View.VISIBLE);
			 }
		 }
		 else
		 {
			 TextView mquery = (TextView)view.findViewById(R.id.query);
			 mquery.setText(cursor.getString(cursor.getColumnIndex("query_text")).trim());
			 TextView muser = (TextView)view.findViewById(R.id.user);
			 muser.setText("doctor");
			 String mqueryno = cursor.getString(cursor.getColumnIndex("queryno"));
			 TextView mqno = (TextView)view.findViewById(R.id.queryno);
			 mqno.setText(mqueryno);
			 String mdate = cursor.getString(cursor.getColumnIndex("query_date"));
			 TextView mpostedon = (TextView)view.findViewById(R.id.date);
			 SimpleDateFormat mdateformat = new SimpleDateFormat("dd MMM, yyyy");
			 SimpleDateFormat msource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			 String mposton = null;
			 try {
				mposton = mdateformat.format(msource.parse(mdate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			 mpostedon.setText((context.getResources().getString(R.string.posted_on))+mposton);
			 Cursor manswers = adapter.fetchAllQueryAnswersFromDoctorQueryAnswersTableWhereQueryId(mqueryno);
			 int mcount = manswers.getCount();
			 manswers.close();
			 if(mcount == 0){
				 v.setVisibility(View.GONE);		 			
			 }
			 else
			 {
				 v.setVisibility(View.VISIBLE);
			 }	 
		 } 
		 adapter.close();
	 }
}
