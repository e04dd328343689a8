/*
 * Plain holder for an id, a name and a detail text. The three-argument constructor sets them in
 * that order.
 */
package bramevel.VacReminder;

public class ArtCardItem{
	public String artid;
	public String artname;
	public String artdetail;

	public ArtCardItem(){
		
	}

	public ArtCardItem(String token, String value, String months){
		this.artid = token;
		this.artname = value;
		this.artdetail = months;
	 }
}
