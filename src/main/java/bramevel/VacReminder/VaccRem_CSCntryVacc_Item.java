/*
 * Holds one row of the category and vaccine list: category id and name, vaccine id and name, and
 * whether the vaccine is selected.
 */
package bramevel.VacReminder;

public class VaccRem_CSCntryVacc_Item {
    String CatID,CatName,VaccID,VaccName;
    /**
     * Starts false; the adapter flips it on click.
     */
    boolean isSelect = false;

    public VaccRem_CSCntryVacc_Item(){}

    public VaccRem_CSCntryVacc_Item(String CatID, String CatName, String VaccID, String VaccName, boolean isSelect){
             this.CatID = CatID;
             this.CatName = CatName;
             this.VaccID = VaccID;
             this.VaccName = VaccName;
             this.isSelect = isSelect;

    }

    public String getCatID() {
        return CatID;
    }

    public String getCatName() {
        return CatName;
    }
}
