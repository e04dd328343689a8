/*
 * Holds one vaccine's id and name as mutable strings; the vaccine adapter reads them through
 * getVaccine_Id and getVacine_Namee to fill each row's two text views.
 */
package bramevel.VacReminder;

public class VaccRem_CstmSchdl_UpdNw_VaccAdapterItem {
    private String Vaccine_Id,Vacine_Name;

    public VaccRem_CstmSchdl_UpdNw_VaccAdapterItem(String Vaccine_Idt,String Vacine_Nametv) {
        Vaccine_Id =Vaccine_Idt;
        Vacine_Name =Vacine_Nametv;
    }

    public String getVaccine_Id() {
        return Vaccine_Id;
    }

    public void setVaccine_Id(String vaccine_Id) {
        Vaccine_Id = vaccine_Id;
    }

    public String getVacine_Namee() {
        return Vacine_Name;
    }

    public void setVacine_Name(String vacine_Name) {
        Vacine_Name = vacine_Name;
    }
}
