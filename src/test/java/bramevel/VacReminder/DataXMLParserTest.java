/*
 * Exercises XMLParser's fetch, parse and lookup, and HttpFileUpload's send. getXmlFromUrl feeds
 * getDomElement, whose Document feeds getValue. Callers rely on a failed fetch giving an empty
 * string, and on parsing that giving a Document with no root rather than an exception. The second
 * test registers an account and a child in TestBackend's shared State, reads the child back by its
 * generated id, and posts a file that State then holds under its name.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import vacserver.State;
import vacserver.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DataXMLParserTest {

    // what the callers test for when the server cannot be reached or answers no XML
    @Test
    public void failuresGiveEmptyTextAndEmptyDocument() {
        XMLParser parser = new XMLParser();
        // Port 1 on the loopback address refuses the connection, so the fetch fails at once and
        // returns the empty string.
        String xml = parser.getXmlFromUrl("http://127.0.0.1:1/Vaccine_Reminder/Get_Child_Data.aspx?childid=1");
        assertEquals("", xml);
        Document doc = parser.getDomElement(xml);
        // Parsing the empty reply still yields a Document, only without a root element. A tag
        // lookup on it returns an empty list rather than null.
        assertNull(doc.getDocumentElement());
        assertEquals(0, doc.getElementsByTagName("ChildDetails").getLength());

        Element child = (Element) parser.getDomElement("<r><child><name>Asha</name></child></r>")
                .getElementsByTagName("child").item(0);
        assertEquals("Asha", parser.getValue(child, "name"));
        // A tag that is missing under the element gives an empty string, not null.
        assertEquals("", parser.getValue(child, "dob"));
    }

    // a child's data page read through the server stand-in; a photo posted as the sync does
    @Test
    public void readsTheServersReplyAndUploadsAFile() {
        State state = TestBackend.state();
        state.register("xml.parent@mail.example", "secret", null);
        // The child id is generated by State, so the URL and the file name below are built from it
        // rather than from a fixed value.
        String childId = state.addChild("xml.parent@mail.example", Collections.singletonMap("child_name", "Ravi")).id();

        XMLParser parser = new XMLParser();
        Document doc = parser.getDomElement(parser.getXmlFromUrl(
                "http://www.vaccinecare.example/android_apps/Vaccine_Reminder/Get_Child_Data.aspx?childid=" + childId));
        // The first ChildDetails element of the reply carries the child_name given to addChild
        // above.
        assertEquals("Ravi", parser.getValue((Element) doc.getElementsByTagName("ChildDetails").item(0), "child_name"));

        byte[] photo = {1, 2, 3, 4};
        new HttpFileUpload("http://www.vaccinecare.example/android_apps/Vaccine_Reminder/UploadImage.aspx",
                "ProfileChild_" + childId + ".png", "Child Photo of Ravi").Send_Now(new ByteArrayInputStream(photo));
        // The uploaded bytes are looked up in State under the file name passed to HttpFileUpload,
        // "ProfileChild_" plus the child id.
        assertArrayEquals(photo, state.file("ProfileChild_" + childId + ".png"));
    }
}
