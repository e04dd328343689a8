/*
 * Stand-in for ksoap2's org.ksoap2.transport.AndroidHttpTransport (ksoap2-android is not served).
 * call() writes the envelope as SOAP 1.1 XML, POSTs it to the url with its SOAPAction header and,
 * with debug on, keeps the request in requestDump and the reply text in responseDump. A reply
 * other than HTTP 200 fails with an IOException (its text is still kept in responseDump).
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlSerializer;

public class AndroidHttpTransport {
    protected final String url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public AndroidHttpTransport(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        if (soapAction == null) {
            soapAction = "\"\"";
        }
        StringWriter xml = new StringWriter();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(xml);
        envelope.write(writer);
        writer.flush();
        byte[] request = xml.toString().getBytes(StandardCharsets.UTF_8);
        requestDump = debug ? xml.toString() : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("Connection", "close");
        connection.setFixedLengthStreamingMode(request.length);
        try (OutputStream os = connection.getOutputStream()) {
            os.write(request);
        }
        int status = connection.getResponseCode();
        InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (is != null) {
            try (InputStream in = is) {
                in.transferTo(buf);
            }
        }
        connection.disconnect();
        if (debug) {
            responseDump = buf.toString(StandardCharsets.UTF_8);
        }
        // The reply is never parsed into the envelope: ksoap2's call reads it into the envelope's
        // bodyIn, while this stub only keeps it as text in responseDump when debug is on.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
    }
}
