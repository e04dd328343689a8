/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2-android is not served by Maven Central).
 * Only the members VacReminderService uses: the version constant and the outgoing header; the
 * envelope writes itself as SOAP 1.1 XML for the transport.
 */
package org.ksoap2;

import java.io.IOException;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    /** Header elements written in the SOAP Header, in order. */
    public Element[] headerOut;
    /** The body object, written in the SOAP Body. */
    public Object bodyOut;

    /**
     * version is only stored, and the SOAP 1.1 namespaces are written for any value, whereas
     * ksoap2 switches to the SOAP 1.2 ones for VER12.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole envelope: Header (if any) and Body. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("c", ENC);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        if (headerOut != null) {
            writer.startTag(ENV, "Header");
            for (Element h : headerOut) {
                h.write(writer);
            }
            writer.endTag(ENV, "Header");
        }
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof Element) {
            ((Element) bodyOut).write(writer);
        }
    }
}
