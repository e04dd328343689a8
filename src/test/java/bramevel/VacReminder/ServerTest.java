package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.io.StringReader;
import java.util.Collections;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import vacserver.State;
import vacserver.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerTest {

    @Test
    public void reminderChangeGoesThroughSoapToTheServerAndItsIdComesBack() throws Exception {
        State state = TestBackend.state();
        state.register("soap.parent@mail.example", "secret", null);
        String childId = state.addChild("soap.parent@mail.example", Collections.singletonMap("child_name", "Ann")).id();

        String xml = new VacReminderService().InsertVacReminderChange("InsertVacReminderChanges", "7", childId,
                "12", "34", "COP", "1", "2", "2026-12-20", "2026-12-14", "1");

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        String id = doc.getElementsByTagName("InsertVacReminderChangesResult").item(0).getTextContent();
        assertEquals("2026-12-20", state.record(State.REMINDER, id).get("reminder_date"));
        assertEquals(childId, state.record(State.REMINDER, id).get("child_id"));
    }
}
