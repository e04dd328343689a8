/*
 * Reads vaccine reference data from XML streams into six lists of records: categories, vaccines,
 * states, schedules, span schedules and triggers. Each parse method walks its stream with a pull
 * parser and creates a record at that record's start tag. It fills one property whenever a known
 * child element ends, using the text seen just before, and appends the record when the record's
 * own end tag arrives. The lists, the records being built and the last text are instance fields
 * shared by all methods, so lists grow across calls and the getters return the same lists the
 * parse methods filled. Parser and I/O errors are printed, and whatever was collected up to that
 * point is returned.
 */
package bramevel.VacReminder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Results live as long as the instance. Nothing ever clears the lists, so parsing the same kind of
 * stream twice on one instance appends every record a second time.
 */
public class XmlPullParserHandler {
    /**
     * Each list is created once in the constructor and only appended to, by its one matching parse
     * method. Getters and parse methods hand out the list itself rather than a copy.
     */
    private List<VaccineCategory> vacCategories;
	private List<Vaccine> VaccineList;
	private List<VaccineState> VaccineStateList;
	private List<VaccineSchedule> VaccineScheduleList;
	private List<VaccineSpanSchedule> VaccineSpanScheduleList;
	private List<VaccineTrigger> VaccineTriggerList;
	
	/**
	 * The record under construction for each type, non-null only between that record's start tag
	 * and its end tag. If an exception stops parsing mid-record, the object stays here. A later
	 * call of the same method then keeps writing fields into it until the next matching start tag
	 * replaces it.
	 */
	private VaccineCategory category;
	private Vaccine vaccine;
	private VaccineState vaccinestate;
	private VaccineSchedule vaccineschedule;
	private VaccineSpanSchedule vaccinespanschedule;
	private VaccineTrigger vaccinetrigger;
	
    /**
     * Holds the most recent TEXT event of whichever parse method is running, and is shared by all
     * six. An element with no content produces no TEXT event, so its end tag reads what came
     * before. For example, in "<catid>3</catid>\n<catname></catname>" the catid end resets this to
     * "", then the newline arrives as text, and catname ends up set to "\n".
     */
    private String text;

    /**
     * All lists start empty here, so a getter called before any parse returns an empty list, never
     * null.
     */
    public XmlPullParserHandler() {
        vacCategories= new ArrayList<VaccineCategory>();
		VaccineList= new ArrayList<Vaccine>();
		VaccineStateList= new ArrayList<VaccineState>();
		VaccineScheduleList= new ArrayList<VaccineSchedule>();
		VaccineSpanScheduleList= new ArrayList<VaccineSpanSchedule>();
		VaccineTriggerList= new ArrayList<VaccineTrigger>();
    }
    
    /**
     * Returns the live list that parseVacCategories appends to, so caller changes are visible here
     * and later parses add to the same object; the five getters below work the same way for their
     * lists.
     */
    public List<VaccineCategory> getVaccineCategories() {
        return vacCategories;
    }
    
    public List<Vaccine> getVaccines() {
        return VaccineList;
    }
	
	public List<VaccineState> getVaccineStates() {
        return VaccineStateList;
    }
	
	public List<VaccineSchedule> getVaccineSchedules() {
        return VaccineScheduleList;
    }
	
	public List<VaccineSpanSchedule> getVaccineSpanSchedules() {
        return VaccineSpanScheduleList;
    }
	
	public List<VaccineTrigger> getVaccineTriggers() {
        return VaccineTriggerList;
    }
	
	/**
	 * Appends every category found in the stream to the list that getVaccineCategories also
	 * returns. Trace for
	 * "<VaccineCategory><catid>3</catid><catname>First</catname></VaccineCategory>": the outer
	 * start tag creates a record, and TEXT "3" is stored. The catid end tag calls setcatid(3) and
	 * resets text to "", then catname is set to "First" the same way. Finally, the closing tag
	 * adds the record and clears the field. The stream is not closed here, so the caller keeps
	 * that job.
	 */
	public List<VaccineCategory> parseVacCategories(InputStream stream) {
												
		        try {
		            // A fresh factory and parser are made on every call, so no parser state
		            // carries between methods; only the instance fields do.
		            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		            factory.setNamespaceAware(true);
		            XmlPullParser xpp = factory.newPullParser();
		            // A null encoding lets the pull parser work out the encoding from the document
		            // itself.
		            xpp.setInput(stream, null);
		            // Parsing starts at START_DOCUMENT, which no case handles, so the loop just
		            // moves past it.
		            int eventType = xpp.getEventType();
		            while (eventType != XmlPullParser.END_DOCUMENT) {
		                // getName is null for TEXT events, but only the START_TAG and END_TAG
		                // branches call equalsIgnoreCase on it, so the null is never dereferenced.
		                String tagname = xpp.getName();
	
		                switch (eventType) {
		                    case XmlPullParser.START_TAG:
		                        // The whole name must match, ignoring case, so "vaccinecategory"
		                        // opens a record but "VaccineCategoryList" does not. A second
		                        // matching start tag before the first record ends replaces the
		                        // unfinished object, which is then dropped without being added.
		                        if (tagname.equalsIgnoreCase("VaccineCategory")) {
		                            category = new VaccineCategory();
		                        }
		                        break;
		            
		                    case XmlPullParser.TEXT:
		                        text = xpp.getText();
		                        break;
		                        
		                    case XmlPullParser.END_TAG:
		                    
		                        // End tags met outside a record are ignored: before the first one,
		                        // and after each one (the record is let go when it is added), so the
		                        // fields of the other lists in the same document never reach it.
		                        if (category != null){
		                            // The record's own end tag is checked first. Child elements
		                            // missing from this chain are skipped, and a field repeated
		                            // inside one record simply has its setter run again, so the
		                            // last value wins.
		                            if (tagname.equalsIgnoreCase("VaccineCategory")) {
		                            	// Appending and then nulling the field adds each record
		                            	// exactly once, at its own end tag. A record whose end tag
		                            	// never arrives is never added.
		                            	vacCategories.add(category);    
		                            	category = null;
		                            } 
		                            else if (tagname.equalsIgnoreCase("catid")) {
		                                // parseInt accepts only an optionally signed decimal such
		                                // as "3" or "-3". Blank, whitespace-padded or fractional
		                                // text throws NumberFormatException, which nothing here
		                                // catches. It leaves the method, while records already
		                                // added stay in the list.
		                                category.setcatid(Integer.parseInt(text));
		                                text ="";
		                            }
		                            else if (tagname.equalsIgnoreCase("catname")) {
		                                category.setcatname(text);
		                                text ="";
		                            } 
		                            else if (tagname.equalsIgnoreCase("subdate")) {
		                                category.setsubdate(text);
		                                text ="";
		                            }  
		                            else if (tagname.equalsIgnoreCase("status")) {
		                                category.setstatus(text);
		                                text ="";
		                            } 
		                    	}                
		                    break;
		                }
		                eventType = xpp.next();
		            }
		        } catch (XmlPullParserException e) {
		            // Errors are only printed. The loop ends at the failing event, and the method
		            // still returns the list holding every record completed before it.
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        
				// Returns the list object itself, including records appended by earlier calls on
				// this instance.
				return vacCategories;
  
    }
	
	/**
	 * Collects vaccine records in the same event-driven way. Only vaccine_id and catid are
	 * converted to int; the other five fields are kept as raw text.
	 */
	public List<Vaccine> parseVaccines(InputStream stream) {
												
		        try {
		            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		            factory.setNamespaceAware(true);
		            XmlPullParser xpp = factory.newPullParser();
		            xpp.setInput(stream, null);
		            int eventType = xpp.getEventType();
		            while (eventType != XmlPullParser.END_DOCUMENT) {
		                String tagname = xpp.getName();
	
		                switch (eventType) {
		                    case XmlPullParser.START_TAG:
		                        // The match is on the whole name, so start tags such as
		                        // VaccineCategory or VaccineState in the same document create
		                        // nothing here.
		                        if (tagname.equalsIgnoreCase("Vaccine")) {
		                            vaccine = new Vaccine();
		                        }
		                        break;
		            
		                    case XmlPullParser.TEXT:
		                        text = xpp.getText();
		                        break;
		                        
		                    case XmlPullParser.END_TAG:
		                    
		                        if (vaccine != null){
		                            if (tagname.equalsIgnoreCase("Vaccine")) {
		                            	VaccineList.add(vaccine);    
		                            	vaccine = null;
		                            } 	
									else if (tagname.equalsIgnoreCase("vaccine_id")) {
		                                // Integer fields throw NumberFormatException out of the
		                                // method on non-numeric text, for example an empty
		                                // <vaccine_id/> whose stored text is the whitespace before
		                                // it.
		                                vaccine.setvaccine_id(Integer.parseInt(text));
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("catid")) {
		                                vaccine.setcatid(Integer.parseInt(text));
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("vaccine_name")) {
		                                vaccine.setvaccine_name(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("subdate")) {
		                                vaccine.setsubdate(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("status")) {
		                                vaccine.setstatus(text);
		                                text ="";
		                            }	
									else if (tagname.equalsIgnoreCase("Boys_Vaccine")) {
		                                vaccine.setBoys_Vaccine(text);
		                                text ="";
		                            }	
									else if (tagname.equalsIgnoreCase("Girls_Vaccine")) {
		                                vaccine.setGirls_Vaccine(text);
		                                text ="";
		                            }			 
		                    	}                
		                    break;
		                }
		                eventType = xpp.next();
		            }
		        } catch (XmlPullParserException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        
				return VaccineList;
  
    }
	
	/**
	 * Collects state records: stateid and coun_id through parseInt, state_name as text. The flow
	 * and shared fields are the same as in parseVacCategories.
	 */
	public List<VaccineState> parseVacStates(InputStream stream) {
												
		        try {
		            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		            factory.setNamespaceAware(true);
		            XmlPullParser xpp = factory.newPullParser();
		            xpp.setInput(stream, null);
		            int eventType = xpp.getEventType();
		            while (eventType != XmlPullParser.END_DOCUMENT) {
		                String tagname = xpp.getName();
	
		                switch (eventType) {
		                    case XmlPullParser.START_TAG:
		                        // VaccineState must match in full, ignoring case; a
		                        // VaccineSchedule element does not start a state record even
		                        // though it carries a stateid child.
		                        if (tagname.equalsIgnoreCase("VaccineState")) {
		                            vaccinestate = new VaccineState();
		                        }
		                        break;
		            
		                    case XmlPullParser.TEXT:
		                        text = xpp.getText();
		                        break;
		                        
		                    case XmlPullParser.END_TAG:
		                    
		                        if (vaccinestate != null){
		                            if (tagname.equalsIgnoreCase("VaccineState")) {
		                            	VaccineStateList.add(vaccinestate);    
		                            	vaccinestate = null;
		                            } 
		                            else if (tagname.equalsIgnoreCase("stateid")) {
		                                // For "<stateid>7</stateid>" inside an open state record,
		                                // the stored text "7" becomes setstateid(7), and text is
		                                // reset to "".
		                                vaccinestate.setstateid(Integer.parseInt(text));
		                                text ="";
		                            }
		                            else if (tagname.equalsIgnoreCase("coun_id")) {
		                                vaccinestate.setcoun_id(Integer.parseInt(text));
		                                text ="";
		                            }
		                            else if (tagname.equalsIgnoreCase("state_name")) {
		                                vaccinestate.setstate_name(text);
		                                text ="";	      
		                            } 
		                    	}                
		                    break;
		                }
		                eventType = xpp.next();
		            }
		        } catch (XmlPullParserException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        
				return VaccineStateList;
  
    }
	
	/**
	 * Collects schedule records. Four id elements go through parseInt; every field from Year
	 * onward is stored as the text read.
	 */
	public List<VaccineSchedule> parseVacSchedules(InputStream stream) {
												
		        try {
		            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		            factory.setNamespaceAware(true);
		            XmlPullParser xpp = factory.newPullParser();
		            xpp.setInput(stream, null);
		            int eventType = xpp.getEventType();
		            while (eventType != XmlPullParser.END_DOCUMENT) {
		                String tagname = xpp.getName();
	
		                switch (eventType) {
		                    case XmlPullParser.START_TAG:
		                        // A record opens only on this exact name, ignoring case;
		                        // VaccineSpanSchedule is a different name and is handled by its
		                        // own method.
		                        if (tagname.equalsIgnoreCase("VaccineSchedule")) {
		                            vaccineschedule = new VaccineSchedule();
		                        }
		                        break;
		            
		                    case XmlPullParser.TEXT:
		                        text = xpp.getText();
		                        break;
		                        
		                    case XmlPullParser.END_TAG:
		                    
		                        if (vaccineschedule != null){
		                            if (tagname.equalsIgnoreCase("VaccineSchedule")) {
		                            	VaccineScheduleList.add(vaccineschedule);    
		                            	vaccineschedule = null;
		                            } 
		                            else if (tagname.equalsIgnoreCase("schedule_id")) {
		                                vaccineschedule.setschedule_id(Integer.parseInt(text));
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("sch_vaccine_id")) {
		                                // The element sch_vaccine_id feeds setschvaccine_id. The
		                                // element name and the setter are spelled differently, so
		                                // a change to either spelling has to keep this pairing.
		                                vaccineschedule.setschvaccine_id(Integer.parseInt(text));
		                                text ="";
		                            }		
									else if (tagname.equalsIgnoreCase("stateid")) {
		                                vaccineschedule.setstateid(Integer.parseInt(text));
		                                text ="";
		                            }		
									else if (tagname.equalsIgnoreCase("country_id")) {
		                                // The element here is country_id but the setter is
		                                // setcoun_id, while parseVacStates reads coun_id; each
		                                // method matches only its own spelling.
		                                vaccineschedule.setcoun_id(Integer.parseInt(text));
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Year")) {
		                                // From here on, values go to the record unchanged,
		                                // including numeric-looking ones such as Due_Days or
		                                // Dose_No. Text " 3 " keeps its spaces, and an empty
		                                // element may store leftover whitespace.
		                                vaccineschedule.setYear(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Due_Days")) {
		                                vaccineschedule.setDue_Days(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Due_Months")) {
		                                vaccineschedule.setDue_Months(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Due_Years")) {
		                                vaccineschedule.setDue_Years(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("End_Days")) {
		                                vaccineschedule.setEnd_Days(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("End_Months")) {
		                                vaccineschedule.setEnd_Months(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("End_Years")) {
		                                vaccineschedule.setEnd_Years(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Dose_No")) {
		                                vaccineschedule.setDose_No(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Dose_Name")) {
		                                vaccineschedule.setDose_Name(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Set_as_Previous_Given")) {
		                                vaccineschedule.setSet_as_Previous_Given(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Booster")) {
		                                vaccineschedule.setBooster(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Booster_Doses")) {
		                                vaccineschedule.setBooster_Doses(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("Dose_Desc")) {
		                                vaccineschedule.setDose_Desc(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("NotCompulsary")) {
		                                // The element name is matched as spelled here,
		                                // NotCompulsary, ignoring case only.
		                                vaccineschedule.setNotCompulsary(text);
		                                text ="";
		                            } 
		                    	}                
		                    break;
		                }
		                eventType = xpp.next();
		            }
		        } catch (XmlPullParserException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        
				return VaccineScheduleList;
  
    }
	
	/**
	 * Collects trigger records: four ids through parseInt, and show_vaccine, end_age and NoDue as
	 * raw text. Records are appended to the list that getVaccineTriggers returns.
	 */
	public List<VaccineTrigger> parseVacTriggers(InputStream stream) {
												
		        try {
		            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		            factory.setNamespaceAware(true);
		            XmlPullParser xpp = factory.newPullParser();
		            xpp.setInput(stream, null);
		            int eventType = xpp.getEventType();
		            while (eventType != XmlPullParser.END_DOCUMENT) {
		                String tagname = xpp.getName();
	
		                switch (eventType) {
		                    case XmlPullParser.START_TAG:
		                        // Only a whole VaccineTrigger name, ignoring case, opens a record;
		                        // before that, the existing end-tag guard skips every stateid or
		                        // country_id end tag.
		                        if (tagname.equalsIgnoreCase("VaccineTrigger")) {
		                            vaccinetrigger = new VaccineTrigger();
		                        }
		                        break;
		            
		                    case XmlPullParser.TEXT:
		                        text = xpp.getText();
		                        break;
		                        
		                    case XmlPullParser.END_TAG:
		                    
		                        if (vaccinetrigger != null){
		                            if (tagname.equalsIgnoreCase("VaccineTrigger")) {
		                            	VaccineTriggerList.add(vaccinetrigger);    
		                            	vaccinetrigger = null;
		                            } 		
									else if (tagname.equalsIgnoreCase("triggerschid")) {
		                                // The element triggerschid feeds settriggerschid; like
		                                // every integer field, non-numeric text throws
		                                // NumberFormatException out of the method.
		                                vaccinetrigger.settriggerschid(Integer.parseInt(text));
		                                text ="";
		                            }	
									else if (tagname.equalsIgnoreCase("trigger_vaccine_id")) {
		                                vaccinetrigger.settriggervaccine_id(Integer.parseInt(text));
		                                text ="";
		                            }				
								    else if (tagname.equalsIgnoreCase("stateid")) {
		                                vaccinetrigger.setstateid(Integer.parseInt(text));
		                                text ="";
		                            }				   
								    else if (tagname.equalsIgnoreCase("country_id")) {
		                                vaccinetrigger.setcountry_id(Integer.parseInt(text));
		                                text ="";
		                            }				   
								    else if (tagname.equalsIgnoreCase("show_vaccine")) {
		                                // show_vaccine, end_age and NoDue are stored as read, so
		                                // even an age value stays a string.
		                                vaccinetrigger.setshow_vaccine(text);
		                                text ="";
		                            }				   
								    else if (tagname.equalsIgnoreCase("end_age")) {
		                                vaccinetrigger.setend_age(text);
		                                text ="";
		                            }
									else if (tagname.equalsIgnoreCase("NoDue")) {
		                                vaccinetrigger.setNoDue(text);
		                                text ="";
		                            }		
		                    	}                
		                    break;
		                }
		                eventType = xpp.next();
		            }
		        } catch (XmlPullParserException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        
				return VaccineTriggerList;
  
    }

    /**
     * Collects span schedule records with the same pattern. It shares the element names Year,
     * Dose_Name, Dose_Desc, NotCompulsary, stateid and country_id with schedule records, but this
     * method writes only into its own record, so a schedule stream parsed here yields nothing.
     */
    public List<VaccineSpanSchedule> parseVaccineSpanSchedule(InputStream stream) {

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(stream, null);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = xpp.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only this exact name, ignoring case, opens a record; all other start
                        // tags are passed over.
                        if (tagname.equalsIgnoreCase("VaccineSpanSchedule")) {
                            vaccinespanschedule = new VaccineSpanSchedule();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;

                    case XmlPullParser.END_TAG:

                        if (vaccinespanschedule != null) {
                            if (tagname.equalsIgnoreCase("VaccineSpanSchedule")) {
                                VaccineSpanScheduleList.add(vaccinespanschedule);
                                vaccinespanschedule = null;
                            }
                            else if (tagname.equalsIgnoreCase("schedule_id")) {
                                vaccinespanschedule.setschedule_id(Integer.parseInt(text));
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("span_vaccine_id")) {
                                // The element span_vaccine_id feeds setspanvaccine_id; element and
                                // setter spellings differ, so both must be kept in step.
                                vaccinespanschedule.setspanvaccine_id(Integer.parseInt(text));
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("stateid")) {
                                vaccinespanschedule.setstateid(Integer.parseInt(text));
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("country_id")) {
                                vaccinespanschedule.setcountry_id(Integer.parseInt(text));
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("Year")) {
                                // Year and the fields after it are stored as raw text, including
                                // counts such as No_Of_Doses and month values such as Start_Month.
                                vaccinespanschedule.setYear(text);
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("Next_Dose_In")) {
                                vaccinespanschedule.setNext_Dose_In(text);
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("No_Of_Doses")) {
                                vaccinespanschedule.setNo_Of_Doses(text);
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("Start_Month")) {
                                vaccinespanschedule.setStart_Month(text);
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("End_Month")) {
                                vaccinespanschedule.setEnd_Month(text);
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("Dose_Name")) {
                                vaccinespanschedule.setDose_Name(text);
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("Dose_Desc")) {
                                vaccinespanschedule.setDose_Desc(text);
                                text ="";
                            }
                            else if (tagname.equalsIgnoreCase("NotCompulsary")) {
                                vaccinespanschedule.setNotCompulsary(text);
                                text ="";
                            }
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns the shared list, including any span schedules from earlier calls and any records
        // finished before an error.
        return VaccineSpanScheduleList;

    }
	
	
}
