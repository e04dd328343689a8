/*
 * Holds a vaccine id and name plus the "vr" or "vrc" key that marks it applicable or already
 * applied.
 */
package bramevel.VacReminder;

public class VaccRem_CstmSchdl_UpdNwApply_Item {
    String VaccID, VaccName,IdntfyKey;

    public VaccRem_CstmSchdl_UpdNwApply_Item(String VaccID, String VaccName, String IdntfyKey){
        this.VaccID = VaccID;
        this.VaccName = VaccName;
        this.IdntfyKey = IdntfyKey;
    }
    public VaccRem_CstmSchdl_UpdNwApply_Item(){}
}
