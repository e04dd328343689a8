/*
 * Holds one answer record: two int ids (ans_id, quest_id) and eight strings, all package-private
 * and set once, in parameter order, by the ten-argument constructor. The no-argument constructor
 * leaves the ints at 0 and the strings null.
 */
package bramevel.VacReminder;

public class ViewAns_item {

	int ans_id;
	int quest_id;
	String answer;
	String answer_by;
	String answer_on;
	String ans_by_name;
	String ans_by_img;
	String ans_by_prof;
	String rply_tbltyp;
	String rply_count;
	
	public  ViewAns_item(int ans_id, int quest_id, String answer,
			String answer_by, String answer_on, String ans_by_name,
			String ans_by_img, String ans_by_prof, String rply_tbltyp,
			String rply_count) {
		super();
		this.ans_id = ans_id;
		this.quest_id = quest_id;
		this.answer = answer;
		this.answer_by = answer_by;
		this.answer_on = answer_on;
		this.ans_by_name = ans_by_name;
		this.ans_by_img = ans_by_img;
		this.ans_by_prof = ans_by_prof;
		this.rply_tbltyp = rply_tbltyp;
		this.rply_count = rply_count;
	}
	public ViewAns_item() {
		super();
	}
	
}
