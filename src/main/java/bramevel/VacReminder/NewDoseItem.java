/*
 * Holds one calendar card: the child id, name, age, card type and colour codes, and its doses.
 */
package bramevel.VacReminder;

import java.util.ArrayList;
import java.util.List;

public class NewDoseItem {

    public int childid;
    public String child_name;
    public String child_age;
    public String cardtype;
    public String cardcolor;
    /**
     * Package-private; NewCalenderDoseAdapter reads element 0, so this list must not be empty.
     */
    List<DoseItem> doseItems;

    public NewDoseItem() {
    }

    public NewDoseItem(int childid, String child_name, String child_age, String cardtype, String cardcolor,
                       ArrayList<DoseItem> doseItems) {
        this.childid = childid;
        this.child_name = child_name;
        this.child_age = child_age;
        this.cardtype = cardtype;
        this.cardcolor = cardcolor;
        this.doseItems = doseItems;
    }
}
