/*
 * Holds one calendar card: its date, a type string, the doses shown on it, a country and the
 * database mode. The constructor's title fills CardDate and text fills CardType.
 */
package bramevel.VacReminder;

import java.util.Date;
import java.util.List;

public class CardItem {

    public Date CardDate;
    public String CardType;
    public List<DoseItem> DoseItems;
    public String Country;
    public boolean Offline_mode;

    
    public CardItem(Date title, String text,List<DoseItem> DoseItem1,String country,boolean offline_mode) {

        this.CardDate = title;
        this.CardType = text;
        this.DoseItems=DoseItem1;
        this.Country=country;
        this.Offline_mode=offline_mode;

    }
}
