/*
 * Turns a content Uri for an image into a file path by querying the MediaStore DATA column, with
 * one method per range of Android versions. Each method returns the first matching row's path.
 * When nothing matches, the API 19 method returns an empty string and the other two return null.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealPathUtil {
	
	public static String getRealPathFromURI_API19(Context context, Uri uri){
	    String filePath = "";
	    // A document id such as "image:42" gives "42" at the split below; an id without a colon
	    // throws ArrayIndexOutOfBoundsException there.
	    String wholeID = DocumentsContract.getDocumentId(uri);

	    // Split at colon, use second item in the array
	    String id = wholeID.split(":")[1];

	    String[] column = { MediaStore.Images.Media.DATA };     

	    // where id is equal to             
	    String sel = MediaStore.Images.Media._ID + "=?";

	    // Looks the id up among external images only, so documents from other collections find no
	    // row.
	    Cursor cursor = context.getContentResolver().
	                              query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
	                              column, sel, new String[]{ id }, null);

	    int columnIndex = cursor.getColumnIndex(column[0]);

	    if (cursor.moveToFirst()) {
	        filePath = cursor.getString(columnIndex);
	    }
	    cursor.close();
	    return filePath;
	}

	public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    String result = null;

	    CursorLoader cursorLoader = new CursorLoader(
	            context, 
	            contentUri, proj, null, null, null);        
	    // loadInBackground runs the query synchronously on the calling thread, despite its name.
	    Cursor cursor = cursorLoader.loadInBackground();

	    if(cursor != null){
	        int column_index = 
	        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        // With no rows, moveToFirst returns false and result stays null.
	        if (cursor.moveToFirst()) {
	            result = cursor.getString(column_index);
	        }
	    }
	    return result;
	}

	/**
	 * Same lookup as the API 11 to 18 method, but through the content resolver without a
	 * CursorLoader.
	 */
	public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri){
	    String[] proj = { MediaStore.Images.Media.DATA };
	    @SuppressWarnings("deprecation")
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
	    // With no rows, moveToFirst returns false and null is returned.
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    return cursor.moveToFirst() ? cursor.getString(column_index) : null;
	}
}
