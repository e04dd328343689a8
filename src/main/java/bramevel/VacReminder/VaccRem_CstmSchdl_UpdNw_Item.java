/*
 * Pairs a category id with a name, offering getters but no setters; the no-argument constructor
 * leaves both fields null.
 */
package bramevel.VacReminder;

public class VaccRem_CstmSchdl_UpdNw_Item {
    String CatID, CatName;

    public VaccRem_CstmSchdl_UpdNw_Item(String id, String name) {
        CatID = id;
        CatName = name;
    }

    public String getCatID() {
        return CatID;
    }

    public String getCatName() {
        return CatName;
    }




    public VaccRem_CstmSchdl_UpdNw_Item() {
    }
}
