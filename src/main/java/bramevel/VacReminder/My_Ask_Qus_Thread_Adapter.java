/*
 * Renders My_Ask_Qus_Thread_Items into my_ask_qus_thread_row views, reusing recycled rows. For
 * each item it decides ownership by comparing uemail with the item's askby. It then writes the
 * question text, the asked-on date, the answer, and the answerer's name followed by the answer
 * date.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The earlier questions of a thread in MyAskedQuestions_Page, each with its answer. Questions of
 * the signed-in user (uemail) are marked as "You".
 */
public class My_Ask_Qus_Thread_Adapter extends ArrayAdapter<My_Ask_Qus_Thread_Items> {

	private final Context context;
	private final String uemail;

	public My_Ask_Qus_Thread_Adapter(Context context, int resource, ArrayList<My_Ask_Qus_Thread_Items> items, String uemail) {
		super(context, resource, items);
		this.context = context;
		this.uemail = uemail;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_ask_qus_thread_row, parent, false);
		}
		My_Ask_Qus_Thread_Items item = getItem(position);
		// Both sides are trimmed and compared ignoring case, so " ABC " matches "abc". A null
		// uemail means no row is marked.
		boolean mine = uemail != null && uemail.trim().equalsIgnoreCase(item.askby.trim());
		((TextView) convertView.findViewById(R.id.thrd_row_qus)).setText((mine ? "You: " : "") + item.qus_dtl);
		((TextView) convertView.findViewById(R.id.thrd_row_askon)).setText(item.ask_on);
		((TextView) convertView.findViewById(R.id.thrd_row_ans)).setText(item.ans);
		((TextView) convertView.findViewById(R.id.thrd_row_ansby)).setText(item.ans_by_name + " " + item.ans_on);
		return convertView;
	}
}
