/*
 * Plain holder for one sharing record of a child, with every value kept as a String; the access
 * and request flags use the text "True" or "False". The adapter never edits the flags in place: it
 * builds a new item through the full constructor and reads the other fields through the getters.
 */
package bramevel.VacReminder;

public class VaccRem_ShareChild_Edit_Item {

    /**
     * The argument order of the fourteen-argument constructor must match these fields; a caller
     * that swaps two arguments of the same type would compile without error.
     */
    String ShareId,OwnerEmail,ShareEmail,ReadOnly,ScheduleEdit,Co_Owner,ReqSendOn,ReqAccept,ReqReject,ReqAcceptOn,ReqRejectOn,ChildName,ChildAge,ChildImage;

    public VaccRem_ShareChild_Edit_Item(String shareId, String ownerEmail, String shareEmail, String readOnly, String scheduleEdit, String co_Owner, String reqSendOn, String reqAccept, String reqReject, String reqAcceptOn, String reqRejectOn,String childName,String childAge,String childImage) {

        this.ShareId = shareId;
        this.OwnerEmail = ownerEmail;
        this.ShareEmail = shareEmail;
        this.ReadOnly = readOnly;
        this.ScheduleEdit = scheduleEdit;
        this.Co_Owner = co_Owner;
        this.ReqSendOn = reqSendOn;
        this.ReqAccept = reqAccept;
        this.ReqReject = reqReject;
        this.ReqAcceptOn = reqAcceptOn;
        this.ReqRejectOn = reqRejectOn;
        this.ChildName = childName;
        this.ChildAge = childAge;
        this.ChildImage = childImage;
    }


    public String getShareId() {
        return ShareId;
    }

    public String getOwnerEmail() {
        return OwnerEmail;
    }

    public String getShareEmail() {
        return ShareEmail;
    }

    public String getReadOnly() {
        return ReadOnly;
    }

    public String getScheduleEdit() {
        return ScheduleEdit;
    }

    public String getCo_Owner() {
        return Co_Owner;
    }

    public String getReqSendOn() {
        return ReqSendOn;
    }

    public String getReqAccept() {
        return ReqAccept;
    }

    public String getReqReject() {
        return ReqReject;
    }

    public String getReqAcceptOn() {
        return ReqAcceptOn;
    }

    public String getReqRejectOn() {
        return ReqRejectOn;
    }

    public String getChildName() {
        return ChildName;
    }

    public String getChildAge() {
        return ChildAge;
    }

    public String getChildImage() {
        return ChildImage;
    }

    /**
     * Each setter returns the value it just stored, so a call can also be used as an expression.
     */
    public String setReadOnly(String readOnly) {
        ReadOnly = readOnly;
        return ReadOnly;
    }

    public String setScheduleEdit(String scheduleEdit) {
        ScheduleEdit = scheduleEdit;
        return ScheduleEdit;
    }

    public String setCo_Owner(String co_Owner) {
        Co_Owner = co_Owner;
        return Co_Owner;
    }

    /**
     * Leaves every field null, and getView calls equals on the access flags, so such an item must
     * have those set before it is shown.
     */
    public VaccRem_ShareChild_Edit_Item() {
    }
}
