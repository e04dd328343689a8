/*
 * Two Robolectric tests run the app's server-facing code against the backend state that
 * TestBackend.state() returns. Each test first seeds that state with a registered parent and one
 * child, then calls app code and checks what the server stored or sent back. The first test sends
 * a reminder change through VacReminderService and reads the new id from the XML reply. The second
 * fetches the child-data page by URL and reads its XML elements.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import vacserver.State;
import vacserver.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Test
    public void reminderChangeGoesThroughSoapToTheServerAndItsIdComesBack() {
        // The parent is registered before addChild because the child is attached to that e-mail;
        // the child's id is what the service call passes on.
        State state = TestBackend.state();
        state.register("soap.parent@mail.example", "secret", null);
        String childId = state.addChild("soap.parent@mail.example", Collections.singletonMap("child_name", "Ann")).id();

        String xml = new VacReminderService().InsertVacReminderChange("InsertVacReminderChanges", "7", childId,
                "12", "34", "COP", "1", "2", "2026-12-20", "2026-12-14", "1");

        XMLParser parser = new XMLParser();
        // The new record's id sits inside the first InsertVacReminderChangesResult element of the
        // reply text.
        Element e = (Element) parser.getDomElement(xml).getElementsByTagName("InsertVacReminderChangesResult").item(0);
        String id = parser.getValue(e, "VaccineReminder_Changes_id");
        // Looking the record up by the returned id and matching both the date and the child id
        // shows the server stored the sent fields under the id it answered with.
        assertEquals("2026-12-20", state.record(State.REMINDER, id).get("reminder_date"));
        assertEquals(childId, state.record(State.REMINDER, id).get("child_id"));
    }

    // the one-child sync page at the app's https URL: the child, and a given dose of a custom schedule as vrcgive
    @Test
    public void childDataPageAnswersFromTheServerState() {
        State state = TestBackend.state();
        state.register("page.parent@mail.example", "secret", null);
        String childId = state.addChild("page.parent@mail.example", Collections.singletonMap("child_name", "Ravi")).id();
        Map<String, String> given = new LinkedHashMap<>();
        given.put("given_date", "2026-11-02");
        given.put("iscustom", "1");
        state.putRecord(childId, State.GIVE, given);

        XMLParser parser = new XMLParser();
        Document doc = parser.getDomElement(parser.getXmlFromUrl(
                "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Get_Child_Data.aspx?childid=" + childId));
        assertEquals("Ravi", parser.getValue((Element) doc.getElementsByTagName("ChildDetails").item(0), "child_name"));
        // No plain give element may appear, so the custom dose is reported only as vrcgive.
        assertEquals(0, doc.getElementsByTagName("give").getLength());
        assertEquals("2026-11-02", parser.getValue((Element) doc.getElementsByTagName("vrcgive").item(0), "vrc_given_date"));
    }
}
