package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataXMLParserTest {

    // what the callers test for when the server cannot be reached or answers no XML
    @Test
    public void failuresGiveEmptyTextAndEmptyDocument() {
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl("http://127.0.0.1:1/Vaccine_Reminder/Get_Child_Data.aspx?childid=1");
        assertEquals("", xml);
        Document doc = parser.getDomElement(xml);
        assertNull(doc.getDocumentElement());
        assertEquals(0, doc.getElementsByTagName("ChildDetails").getLength());

        Element child = (Element) parser.getDomElement("<r><child><name>Asha</name></child></r>")
                .getElementsByTagName("child").item(0);
        assertEquals("Asha", parser.getValue(child, "name"));
        assertEquals("", parser.getValue(child, "dob"));
    }
}
