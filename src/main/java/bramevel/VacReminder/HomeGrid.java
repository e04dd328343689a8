/*
 * A plain holder for one child's row values: name, id, db mode, image blob, country, dob, sex,
 * schedule year, state id, the two stored schedule blobs, image file name and the four colour dose
 * counts kept as strings.
 */
package bramevel.VacReminder;

public class HomeGrid {
		public String child_name ;
		public  String child_id;
		public boolean offline_dbmode;
		public byte[] decodedString;
		public String country;
		public  String dob;
		public  String sex;
		public  String schedule_year;
		public  String stateid;
		public  byte[] str_list_sch;
		public  byte[] str_date_sch;
		public  String imgname;
		public  String red_count ;
		public  String orange_count;
		public  String green_count ;
		public  String gray_count;
		public HomeGrid(){
			
		}
		/**
		 * Copies each argument into its field as given; list_sch and date_sch land in str_list_sch
		 * and str_date_sch, and the byte arrays are kept by reference.
		 */
		public HomeGrid(
				String child_name,
				String child_id,
				boolean offline_dbmode,
				byte[] decodedString,
				String country,
				String dob,
				String sex,
				String schedule_year,
				String stateid,
				byte[] list_sch,
				byte[] date_sch,
				String imgname,
				String red_count,
				String orange_count,
				String green_count,
				String gray_count){
			this.child_name = child_name;
			this.child_id = child_id;
			this.offline_dbmode = offline_dbmode;
			this .decodedString = decodedString;
			this. country = country;
			this. dob = dob;
			this. sex = sex;
			this. schedule_year = schedule_year;
			this. stateid = stateid;
			this .str_list_sch = list_sch;
			this .str_date_sch = date_sch;
			this.imgname= imgname;
			this.red_count = red_count;
			this.orange_count = orange_count;
			this.green_count = green_count;
			this.gray_count = gray_count;
		}
		
}
