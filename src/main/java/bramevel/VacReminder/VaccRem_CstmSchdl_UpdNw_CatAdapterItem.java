/*
 * Holds one category's id and name as mutable strings; the category adapter reads both getters to
 * fill the id and name text views of each list or drop-down row.
 */
package bramevel.VacReminder;

public class VaccRem_CstmSchdl_UpdNw_CatAdapterItem {
    private String Category_Id,Category_Name;

    public VaccRem_CstmSchdl_UpdNw_CatAdapterItem(String CategoryId,String CategoryName) {
        Category_Id =CategoryId;
        Category_Name =CategoryName;
    }

    public String getCategory_Id() {
        return Category_Id;
    }

    public void setCategory_Id(String category_Id) {
        Category_Id = category_Id;
    }

    public String getCategory_Name() {
        return Category_Name;
    }

    public void setCategory_Name(String category_Name) {
        Category_Name = category_Name;
    }
}
