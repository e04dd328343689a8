/*
 * Holds the sixteen text fields of one thread entry. The constructor sets every field once, and
 * the fields are package-visible, so code in the same package reads them directly with no getters.
 */
package bramevel.VacReminder;

/**
 * One earlier question of a thread with its answer, as MyAskedQuestions_Page reads them back
 * from the saved cd_thrd_* preferences.
 */
public class My_Ask_Qus_Thread_Items {
	String qus_id, qus_dtl, image_file, video_file, ask_on, ans_id, ans, ans_by_name, ans_by_img, ans_by_profsn,
			ans_on, prv_qust_id, askfor, askbyimg, askbyprofsn, askby;

	/**
	 * Arguments are matched to fields by position only, and all sixteen are Strings, so two values
	 * swapped at a call site still compile and land in the wrong fields.
	 */
	public My_Ask_Qus_Thread_Items(String qus_id, String qus_dtl, String image_file, String video_file, String ask_on,
			String ans_id, String ans, String ans_by_name, String ans_by_img, String ans_by_profsn, String ans_on,
			String prv_qust_id, String askfor, String askbyimg, String askbyprofsn, String askby) {
		this.qus_id = qus_id;
		this.qus_dtl = qus_dtl;
		this.image_file = image_file;
		this.video_file = video_file;
		this.ask_on = ask_on;
		this.ans_id = ans_id;
		this.ans = ans;
		this.ans_by_name = ans_by_name;
		this.ans_by_img = ans_by_img;
		this.ans_by_profsn = ans_by_profsn;
		this.ans_on = ans_on;
		this.prv_qust_id = prv_qust_id;
		this.askfor = askfor;
		this.askbyimg = askbyimg;
		this.askbyprofsn = askbyprofsn;
		this.askby = askby;
	}
}
