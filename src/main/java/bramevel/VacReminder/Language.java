/*
 * Holds a static array of language names shown to users, most with an English gloss.
 */
package bramevel.VacReminder;

public class Language {
	
	static String language[]={"English","हिंदी (Hindi)","मराठी (Marathi)","தமிழ் (Tamil)","తెలుగు (Telgu)","Français (French)","Español (Spanish)","português (Portuguese)","(Arabic) عربى","中文 (Chinese)"};
	
}
