/*
 * Parses a Vaccine XML stream with SAX into a list of Vaccine objects. Start tags reset the text
 * buffer and open a Vaccine, and characters accumulates text. End tags then route that text into
 * the matching setter or add the finished Vaccine to the list. Tags are matched on qName, ignoring
 * case.
 */
package bramevel.VacReminder;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SAXXMLHandler_Vaccines extends DefaultHandler{
    private Vaccine vaccine;
    private String text;
    private List<Vaccine> VaccineList = new ArrayList<>();

    public List<Vaccine> getVaccines(){
        return this.VaccineList;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        text = "";
        if (qName.equalsIgnoreCase("Vaccine")) {
            this.vaccine = new Vaccine();

        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        text += new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // No current object exists until the first Vaccine start tag, so field tags before it are
        // skipped instead of reaching a null vaccine.
        if (vaccine != null) {
            // The same object stays current after its close tag. A field tag between two Vaccine
            // elements therefore updates the one already added.
            if (qName.equalsIgnoreCase("Vaccine")) {
                this.VaccineList.add(vaccine);
            } else if (qName.equalsIgnoreCase("vaccine_id")) {
                // vaccine_id and catid must parse as plain integers. Anything else throws
                // NumberFormatException, and parse then returns null.
                vaccine.setvaccine_id(Integer.parseInt(text));
            } else if (qName.equalsIgnoreCase("catid")) {
                vaccine.setcatid(Integer.parseInt(text));
            } else if (qName.equalsIgnoreCase("vaccine_name")) {
                vaccine.setvaccine_name(text);
            } else if (qName.equalsIgnoreCase("subdate")) {
                vaccine.setsubdate(text);
            } else if (qName.equalsIgnoreCase("status")) {
                vaccine.setstatus(text);
            } else if (qName.equalsIgnoreCase("Boys_Vaccine")) {
                // Boys_Vaccine and Girls_Vaccine are stored as raw text, and nothing here checks
                // their values.
                vaccine.setBoys_Vaccine(text);
            } else if (qName.equalsIgnoreCase("Girls_Vaccine")) {
                vaccine.setGirls_Vaccine(text);
            }
        }
    }

    /**
     * Returns the handler's own list. Any setup, XML or number error is logged and yields null,
     * not a partial list.
     */
    public static List<Vaccine> parse(InputStream is) {
        List<Vaccine> vaccineObjects = null;
        try {
            // create a XMLReader from SAXParser
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // external entities resolve to nothing
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // create a SAXXMLHandler
            SAXXMLHandler_Vaccines saxHandler = new SAXXMLHandler_Vaccines();
            // store handler in XMLReader
            xmlReader.setContentHandler(saxHandler);
            // the process starts
            InputSource inputSource = new InputSource(is);
            // Decodes the byte stream as ISO-8859-1 rather than detecting its encoding, the same
            // as the category parser.
            inputSource.setEncoding("ISO-8859-1");
            xmlReader.parse(inputSource);
            // get the `Vaccine list`
            vaccineObjects = saxHandler.getVaccines();
        } catch (Exception ex) {
            Log.d("XML", "SAXXMLParser: parse() failed");
            ex.printStackTrace();
        }
        // return Vaccine list
        return vaccineObjects;
    }
}
