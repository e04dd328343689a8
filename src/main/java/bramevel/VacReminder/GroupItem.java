/*
 * Serializable vaccine group holding category and vaccine identifiers and names with its child
 * items.
 */
package bramevel.VacReminder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupItem implements Serializable {

    //Vaccine Related

    String Catid, Vacid, VacName, CatName;
    List<ChildItem> items = new ArrayList<ChildItem>();

}
