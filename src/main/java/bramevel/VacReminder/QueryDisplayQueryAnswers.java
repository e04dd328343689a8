/*
 * Fills reused query_item rows from a query cursor and shows the verify icon only for queries that
 * have at least one answer. For each row, bindView opens a QueryListAdapter and looks up answers
 * for the row's queryno in the parent or doctor answer table, depending on the user string. It
 * closes the adapter when done. No date is shown in these rows.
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

public class QueryDisplayQueryAnswers extends CursorAdapter{
	private final Context contextual;
	private final String user;
	
	public QueryDisplayQueryAnswers(Context context, Cursor cursor, String user){		
		super(context, cursor);
		this.contextual = context;
		this.user = user;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return  LayoutInflater.from(parent.getContext()).inflate(R.layout.query_item, parent, false);
    }
	
	
	 @Override
	 public void bindView(View view, Context context, Cursor cursor) {
	
		ImageView v = (ImageView) view.findViewById(R.id.verify);
		QueryListAdapter adapter = new QueryListAdapter(context);
		 adapter.Open();
		 // Any user other than "parent" reads the doctor answer table; a null user throws here.
		 if(user.equals("parent")){
			 TextView mquery = (TextView)view.findViewById(R.id.query);
			 mquery.setText(cursor.getString(cursor.getColumnIndex("query_text")).trim());
			 TextView muser = (TextView)view.findViewById(R.id.user);
			 muser.setText("parent");
			 String mqueryno = cursor.getString(cursor.getColumnIndex("queryno"));
			 TextView mqno = (TextView)view.findViewById(R.id.queryno);
			 mqno.setText(mqueryno);
			 // Only the answer count is used: 0 hides the icon and any other count shows it, and
			 // both states must be set because rows are recycled.
			 if(adapter.fetchAllQueryAnswersFromParentQueryAnswersTableWhereQueryId(mqueryno).getCount() == 0){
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
			 if(adapter.fetchAllQueryAnswersFromDoctorQueryAnswersTableWhereQueryId(mqueryno).getCount() == 0){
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
