/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android is not
 * served). Writes a SoapObject body the way ksoap2 does: the operation element in its namespace,
 * one child element per property with its xsi type (string, boolean, int, long, double), a null
 * value as i:nil. With dotNet the operation's namespace is the default namespace, so the
 * properties are in the service namespace (the form ASP.NET .asmx services bind).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(writer);
            return;
        }
        SoapObject obj = (SoapObject) bodyOut;
        if (dotNet) {
            writer.setPrefix("", obj.namespace);
        }
        writer.startTag(obj.namespace, obj.name);
        if (!dotNet) {
            writer.attribute(null, "id", "o0");
            writer.attribute(ENC, "root", "1");
        }
        String ns = dotNet ? obj.namespace : "";
        for (int i = 0; i < obj.names.size(); i++) {
            Object value = obj.values.get(i);
            writer.startTag(ns, obj.names.get(i));
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else {
                writer.attribute(XSI, "type", "d:" + type(value));
                writer.text(value.toString());
            }
            writer.endTag(ns, obj.names.get(i));
        }
        writer.endTag(obj.namespace, obj.name);
    }

    private static String type(Object value) {
        if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Double || value instanceof Float) {
            return "double";
        }
        // Any other value, a nested SoapObject included, goes out as its toString text typed
        // string; ksoap2 writes a nested SoapObject as child elements instead.
        return "string";
    }
}
