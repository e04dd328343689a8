/*
 * Holds one search result as a type, title and id; compare orders two results by title, ignoring
 * case, returning a negative, zero or positive value.
 */
package bramevel.VacReminder;

public class SearchAppObject{
	
	private String title,type,id;

	public SearchAppObject(String type,String title,String id){
		this.type = type;
		this.title = title;
		this.id		= id;
	}
	
	public String getSrchType(){
		return type;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getSrchID(){
		return id;
	}
	
	public int compare(SearchAppObject appSearch){
		String str1 = getTitle();
		String str2 = appSearch.getTitle();
		int res = String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
		return res;
	}	
}
