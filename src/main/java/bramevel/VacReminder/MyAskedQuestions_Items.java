/*
 * Holds one question as a plain value object, with the constructor copying its twenty-one
 * arguments into package-private fields that adapters read directly. Numeric ids and measures are
 * ints, while the view count, next-question id and file names stay strings.
 */
package bramevel.VacReminder;

/**
 * One question of the ask-a-doctor / ask-parents lists, as read from Asked_CD_Question.
 */
public class MyAskedQuestions_Items {
	int questId, catId, age, weight, height, prevQuestId, ansCount;
	String askFor, gender, brief, askedOn, tblType, detail, askBy, askByName, askByImage, askByProfession, viewCount,
			nextQuestId, questFile, videoFile;

	/**
	 * The argument order differs from the field declarations (askFor before age, weight before
	 * height), so callers must follow this signature and not the field list.
	 */
	public MyAskedQuestions_Items(int questId, int catId, String askFor, int age, int weight, int height, String gender,
			String brief, String askedOn, String tblType, String detail, String askBy, String askByName, String askByImage,
			String askByProfession, String viewCount, int prevQuestId, String nextQuestId, String questFile,
			String videoFile, int ansCount) {
		this.questId = questId;
		this.catId = catId;
		this.askFor = askFor;
		this.age = age;
		this.weight = weight;
		this.height = height;
		this.gender = gender;
		this.brief = brief;
		this.askedOn = askedOn;
		this.tblType = tblType;
		this.detail = detail;
		this.askBy = askBy;
		this.askByName = askByName;
		this.askByImage = askByImage;
		this.askByProfession = askByProfession;
		this.viewCount = viewCount;
		this.prevQuestId = prevQuestId;
		this.nextQuestId = nextQuestId;
		this.questFile = questFile;
		this.videoFile = videoFile;
		this.ansCount = ansCount;
	}
}
