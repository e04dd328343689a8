/*
 * Plain holder for the rows that VaccRem_ShareChild_List_Adapter1 displays, which reads its fields
 * directly. It has no child id or gender fields.
 */
package bramevel.VacReminder;

public class VaccRem_ShareChild_List_Item1 {

	String ShareId, OwnerEmail, ShareEmail, ReadOnly, ScheduleEdit, Co_Owner,
	 ReqSendOn, ReqAccept, ReqReject, ReqAcceptOn, ReqRejectOn, ChildName, ChildAge, ChildImage, Key;
	
	public VaccRem_ShareChild_List_Item1() {
		super();
	}
	/**
	 * Copies the arguments in the order given. Because all of them are Strings, a misordered call
	 * compiles silently.
	 */
	public VaccRem_ShareChild_List_Item1(String shareId, String ownerEmail,
			String shareEmail, String readOnly,
			String scheduleEdit, String co_Owner, String reqSendOn,
			String reqAccept, String reqReject, String reqAcceptOn,
			String reqRejectOn, String childName, String childAge,
			 String childImage,String key) {
		super();
		ShareId = shareId;
		OwnerEmail = ownerEmail;
		ShareEmail = shareEmail;
		ReadOnly = readOnly;
		ScheduleEdit = scheduleEdit;
		Co_Owner = co_Owner;
		ReqSendOn = reqSendOn;
		ReqAccept = reqAccept;
		ReqReject = reqReject;
		ReqAcceptOn = reqAcceptOn;
		ReqRejectOn = reqRejectOn;
		ChildName = childName;
		ChildAge = childAge;
		ChildImage = childImage;
		Key=key;
	}	
}
