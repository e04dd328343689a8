/*
 * Turns a VaccineCategory XML stream into a list of VaccineCategory objects using SAX. parse wires
 * a fresh handler into an XMLReader. startElement resets the text buffer and opens a new category
 * on a VaccineCategory tag, and characters appends to the buffer. endElement copies the buffered
 * text into the matching setter, or adds the finished category to the list.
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

public class SAXXMLHandler_VaccineCategory extends DefaultHandler {
    private VaccineCategory category;
    /**
     * Holds the text of the element being read. It is reset at every start tag because characters
     * may deliver one element's text in several chunks.
     */
    private String text;
    private List<VaccineCategory> vacCategories = new ArrayList<>();

    public List<VaccineCategory> getVaccineCategories(){
        return this.vacCategories;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        text = "";
        // Matching uses qName and ignores case, so a lower-case vaccinecategory tag opens a
        // category as well.
        if (qName.equalsIgnoreCase("VaccineCategory")) {
            this.category = new VaccineCategory();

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
        if (qName.equalsIgnoreCase("VaccineCategory")){
            // The category is added when its tag closes, after its child elements have already set
            // its fields.
            this.vacCategories.add(category);
        }
        else if (qName.equalsIgnoreCase("catid")) {
            // catid must be a plain integer. Surrounding whitespace or an empty tag throws
            // NumberFormatException, which ends the whole parse.
            category.setcatid(Integer.parseInt(text) );
        }
        else if (qName.equalsIgnoreCase("catname")) {
            category.setcatname(text );
        }
        else if (qName.equalsIgnoreCase("subdate")) {
            category.setsubdate(text );
        }
        else if (qName.equalsIgnoreCase("status")) {
            category.setstatus(text );
        }
    }

    /**
     * Returns the handler's list. If anything fails, such as parser setup, malformed XML or a bad
     * catid, the error is logged and null is returned rather than the categories read so far.
     */
    public static List<VaccineCategory> parse(InputStream is) {
        List<VaccineCategory> vaccinecategories = null;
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
            SAXXMLHandler_VaccineCategory saxHandler = new SAXXMLHandler_VaccineCategory();
            // store handler in XMLReader
            xmlReader.setContentHandler(saxHandler);
            // the process starts
            InputSource inputSource = new InputSource(is);
            // Tells the parser to decode the byte stream as ISO-8859-1 instead of detecting its
            // encoding.
            inputSource.setEncoding("ISO-8859-1");
            xmlReader.parse(inputSource);
            // get the category list
            vaccinecategories = saxHandler.getVaccineCategories();
        } catch (Exception ex) {
            Log.d("XML", "SAXXMLParser: parse() failed");
            ex.printStackTrace();
        }
        // return category list
        return vaccinecategories;
    }
}
