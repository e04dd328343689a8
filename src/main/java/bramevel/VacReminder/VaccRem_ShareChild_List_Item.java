/*
 * Holds the column values of one share row for VaccRem_ShareChild_List, which fills every field
 * from its cursor. Two constructors copy the values, and they differ only in whether Key1 is set.
 * Key marks the list group and ShareChildList_Key the original selector. getChildName is the value
 * that list's duplicate check compares.
 */
package bramevel.VacReminder;

public class VaccRem_ShareChild_List_Item {
	/**
	 * Every value is kept as the raw text read from the cursor; flags stay "True"/"False" strings
	 * and dates are not parsed.
	 */
	String ShareId, OwnerEmail, ShareEmail, ChildId, ReadOnly, ScheduleEdit,
		Co_Owner, ReqSendOn, ReqAccept, ReqReject, ReqAcceptOn, ReqRejectOn,
		ChildName, ChildAge, ChildGender, ChildImage, Key, ShareChildList_Key, Key1;
	public String getChildName() {
		return ChildName;
	}
	
	/**
	 * Leaves every field null.
	 */
	public VaccRem_ShareChild_List_Item() {
		super();
	}	
	/**
	 * Used for "SharesWdMe" rows, and it leaves Key1 null.
	 */
	public VaccRem_ShareChild_List_Item(String shareId, String ownerEmail,
			String shareEmail, String childId, String readOnly,
			String scheduleEdit, String co_Owner, String reqSendOn,
			String reqAccept, String reqReject, String reqAcceptOn,
			String reqRejectOn, String childName, String childAge,
			String childGender, String childImage,String key, String ShareChildList_Key) {
		super();
	
		ShareId = shareId;
		OwnerEmail = ownerEmail;
		ShareEmail = shareEmail;
		ChildId = childId;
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
		ChildGender = childGender;
		ChildImage = childImage;
		Key=key;
		this.ShareChildList_Key=ShareChildList_Key;
	}
	/**
	 * Every parameter is a String, so swapping key1 and ShareChildList_Key would still compile but
	 * store the values in the wrong fields.
	 */
	public VaccRem_ShareChild_List_Item(String shareId, String ownerEmail,
			String shareEmail, String childId, String readOnly,
			String scheduleEdit, String co_Owner, String reqSendOn,
			String reqAccept, String reqReject, String reqAcceptOn,
			String reqRejectOn, String childName, String childAge,
			String childGender, String childImage,String key,String key1, String ShareChildList_Key) {
		super();
	
		ShareId = shareId;
		OwnerEmail = ownerEmail;
		ShareEmail = shareEmail;
		ChildId = childId;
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
		ChildGender = childGender;
		ChildImage = childImage;
		Key=key;
		Key1=key1;
		this.ShareChildList_Key=ShareChildList_Key;
	}
}
