/*
 * Binds MyAskedQuestions_Items rows to myaskedquestions_row views, showing the brief, the asked-on
 * date and the answer count, and reuses a recycled row when the list hands one back. Each bound
 * row gets a new click listener capturing that row's item, so a recycled view always opens the
 * question it currently shows. The click copies every field of the item into
 * MyAskedQuestions_Page's extras. It also adds the constructor's mode as showmore_key and a fixed
 * class name.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The question list of AskDoctorCardFragment. A tap opens the question's thread in
 * MyAskedQuestions_Page with the extras that page reads.
 */
public class MyAskedQuestions_Adapter extends ArrayAdapter<MyAskedQuestions_Items> {

	private final Context context;
	/**
	 * mode is passed unchanged to the page as showmore_key.
	 */
	private final String mode;

	public MyAskedQuestions_Adapter(Context context, int resource, ArrayList<MyAskedQuestions_Items> items, String mode) {
		super(context, resource, items);
		this.context = context;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myaskedquestions_row, parent, false);
		}
		final MyAskedQuestions_Items item = getItem(position);
		((TextView) convertView.findViewById(R.id.maq_row_brief)).setText(item.brief);
		((TextView) convertView.findViewById(R.id.maq_row_askedon)).setText(item.askedOn);
		((TextView) convertView.findViewById(R.id.maq_row_answers)).setText(String.valueOf(item.ansCount));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyAskedQuestions_Page.class);
				// The extra keys are kept exactly as spelt, such as brif and qusdtl, since the
				// page reads them by name. The extra types also differ: quesid and prvqusid are
				// ints, while nxtqusid is a String.
				intent.putExtra("quesid", item.questId);
				intent.putExtra("catid", item.catId);
				intent.putExtra("age", item.age);
				intent.putExtra("height", item.height);
				intent.putExtra("weight", item.weight);
				intent.putExtra("brif", item.brief);
				intent.putExtra("date", item.askedOn);
				intent.putExtra("askfor", item.askFor);
				intent.putExtra("gender", item.gender);
				intent.putExtra("tbltyp", item.tblType);
				intent.putExtra("qusdtl", item.detail);
				intent.putExtra("askby", item.askBy);
				intent.putExtra("askbyname", item.askByName);
				intent.putExtra("askbyimg", item.askByImage);
				intent.putExtra("askbyprofsn", item.askByProfession);
				intent.putExtra("classname", "AskDoctorCardFragment");
				intent.putExtra("showmore_key", mode);
				intent.putExtra("prvqusid", item.prevQuestId);
				intent.putExtra("nxtqusid", item.nextQuestId);
				intent.putExtra("maqimgfile", item.questFile);
				intent.putExtra("maqvidfile", item.videoFile);
				// the list comes from my_cd_questions.aspx: the signed-in user's own questions
				intent.putExtra("maquaqchk", "MAQ");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
