/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection and streams a caller-supplied
 * InputStream as the file part. The constructor fixes the target address, file name and
 * description, and Send_Now does the rest in order. It opens the connection, writes the two text
 * parts through writeField, copies the stream in 8 KB chunks and closes the body with the final
 * boundary. It then reads and discards the response so the status code can be logged. Errors never
 * reach the caller: any exception is logged, and the connection is disconnected in every case.
 */
package bramevel.VacReminder;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

/**
 * Uploads a file to one of the app's upload pages (UploadImage.aspx, UploadVideo.aspx, ...) as a
 * multipart/form-data POST: the text fields "title" (the file name) and "description", then the
 * file itself as "uploadedfile" under the file name.
 */
public class HttpFileUpload {
	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";
	/**
	 * Every part starts with "--" plus this value, and the body ends with "--" plus it plus "--".
	 * It must match the boundary named in the Content-Type header and must not occur inside the
	 * file bytes.
	 */
	private static final String BOUNDARY = "*****VacReminderBoundary*****";

	private final String url;
	private final String fileName;
	private final String description;

	public HttpFileUpload(String urlString, String fileName, String description) {
		this.url = urlString;
		this.fileName = fileName;
		this.description = description;
	}

	// Posts the stream; a failure is logged
	public void Send_Now(InputStream fileInputStream) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			writeField(dos, "title", fileName);
			writeField(dos, "description", description);
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
			dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + fileName + "\"" + LINE_END);
			dos.writeBytes("Content-Type: application/octet-stream" + LINE_END);
			dos.writeBytes(LINE_END);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, and only the n bytes actually read are written. A
			// short final read, such as 1000 of 8192, therefore does not send stale bytes left in
			// the buffer.
			while ((n = fileInputStream.read(buffer)) != -1) {
				dos.write(buffer, 0, n);
			}
			dos.writeBytes(LINE_END);
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
			fileInputStream.close();
			dos.flush();
			dos.close();

			// getResponseCode blocks until the server replies. A status of 400 or more has its
			// body on the error stream, which may be null, hence the null check before draining.
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				while (in.read(buffer) != -1) { }
				in.close();
			}
			Log.d("HttpFileUpload", url + " " + fileName + " -> " + code);
		} catch (Exception e) {
			Log.e("HttpFileUpload", "Send_Now " + url + ": " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void writeField(DataOutputStream dos, String name, String value) throws java.io.IOException {
		dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
		dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
		dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END);
		dos.writeBytes(LINE_END);
		// String.valueOf turns a null value into the text "null" rather than throwing. The value
		// goes out as UTF-8 bytes, while the header lines use writeBytes, which emits only the low
		// byte of each char.
		dos.write(String.valueOf(value).getBytes("UTF-8"));
		dos.writeBytes(LINE_END);
	}
}
