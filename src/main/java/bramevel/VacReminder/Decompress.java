/*
 * Extracts a zip archive, read from a file or from a supplied stream, into a folder on external
 * storage, and shows progress on a text view and a wave view. The constructors store the source
 * and the UI handles. unzip() first counts the file entries through a second stream when reading
 * from a file, then walks each entry. It posts progress to the UI thread, creates directories and
 * copies the file bytes. _entryFile keeps every written path inside the target folder, and
 * _dirChecker creates missing folders.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Decompress<ROOT_LOCATION> {
    private File _zipFile;
    private InputStream _zipFileStream = null;

    /**
     * Number of non-directory entries, counted before extraction; it stays 0 when the instance was
     * built from a stream.
     */
    int filecount;


    private Context context;
    TextView tv;
    /**
     * Kept as a field so the posted UI runnable can read it; it is written on the calling thread
     * and read when the runnable runs, so it may already hold a later entry's value.
     */
    double progress;

    WaveLoadingView mWaveLoadingView;
    private Activity activity;
    /**
     * 1-based index of the current entry, counting directory entries too, raised after each entry
     * is handled.
     */
    int cnt;

    /**
     * Only this constructor sets the activity and views; with the stream constructor activity
     * stays null and every UI update in unzip() is skipped.
     */
    public Decompress(Context context,File zipFile,TextView tv,WaveLoadingView mWaveLoadingView, Activity act) {
        _zipFile = zipFile;
        this.context=context;
        this.tv=tv;
        this.mWaveLoadingView=mWaveLoadingView;
        this.activity=act;
        _dirChecker("");
    }

    public Decompress(Context context, InputStream stream) {
        _zipFileStream = stream;
        this.context = context;
        _dirChecker("");
    }

    /**
     * Reads the given stream to its end and counts only file entries, so an archive with one
     * folder and three files gives 3.
     */
    public int getcount(ZipInputStream zis) throws IOException {
        ZipEntry ze;
        int size = 0;

        while ((ze = zis.getNextEntry()) != null) {
            if (!ze.isDirectory()) {
                 size++;
            }
        }
        return size;
    }

    public void unzip() throws IOException {
        ZipInputStream zin;
        try  {
            String unzipped_path = "";


            Log.i("UNZIPUTIL", "Starting to unzip::" + _zipFile + "::" + _zipFileStream);
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv.setText("Preparing to Unzip your items...");
                    mWaveLoadingView.setCenterTitle("Preparing to Unzip your items...");
                    mWaveLoadingView.setProgressValue(0);
                }
            });

            // With a supplied stream, both input_ and input point to that same stream, and the
            // count below is skipped so it is not consumed twice.
            InputStream input_ = _zipFileStream;
            if (_zipFileStream == null) {
                Log.d("finnnnn","if");
                input_ = new FileInputStream(_zipFile);
            }


            // A second stream is opened only to count the entries up front
            InputStream input = _zipFileStream;
            if (_zipFileStream == null) {
                Log.d("finnnnn","ifer");
                input = new FileInputStream(_zipFile);
            }
            zin = new ZipInputStream(input_);
            ZipInputStream zin_1 = new ZipInputStream(input);
            filecount = (_zipFileStream == null) ? getcount(zin_1) : 0;
            Log.d("filecount", "" + filecount);
            cnt = 1;


            while (true) {
                final ZipEntry ze = zin.getNextEntry();
                if (ze == null)
                    break;

                // Fraction done for this entry, e.g. entry 2 of 4 gives 0.5 and a progress value
                // of 50.
                double p = (double) cnt / filecount;

                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv.setText("Unzipping your package items (" + cnt + "/" + filecount + ")...");
                    }
                });

                Log.d("Unzipping", "Unzipping your package items (" + cnt + "/" + filecount + ")...");

                double percent = 100;
                progress = (p * percent);
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWaveLoadingView.setProgressValue((int) progress);
                    }
                });
                Log.v("UNZIPUTIL", "Unzipping " + ze.getName());
                // On API 30 and later the output goes under the public Documents directory; older
                // versions use the root of external storage.
                if (Build.VERSION.SDK_INT >= 30) {
                     unzipped_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/Vaccine_Reminder/";
                }else {

                    unzipped_path = Environment.getExternalStorageDirectory().toString() + "/Vaccine_Reminder/";

                }

                if (ze.isDirectory()) {
                    Log.d("inside", "if");
                    // A directory entry is created only when its name resolves inside the base
                    // folder.
                    if (_entryFile(unzipped_path, ze.getName()) != null) {
                        _dirChecker(unzipped_path +ze.getName());
                    }
                } else {
                    Log.d("inside", "else");
                    _dirChecker(unzipped_path + "VaccineSchedules");
                    File entryFile = _entryFile(unzipped_path, ze.getName());
                    if (entryFile != null) {

                        FileOutputStream fout = new FileOutputStream(entryFile);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int count;
                        // Each chunk of up to 1024 bytes passes through baos to fout; the reset
                        // keeps the next chunk from rewriting earlier bytes.
                        while ((count = zin.read(buffer)) != -1) {
                            baos.write(buffer, 0, count);
                            byte[] bytes = baos.toByteArray();

                            fout.write(bytes);
                            baos.reset();

                        }
                        fout.close();
                    }
                    // Called for rejected file entries too, so their data is skipped before the
                    // next entry is read.
                    zin.closeEntry();
                }
                cnt++;
            }
            zin.close();
            Log.i("UNZIPUTIL", "Finished unzip");
        } catch (Exception e) {
            Log.e("UNZIPUTIL", "Unzip Error", e);
            // Rethrown after logging so the caller still sees the failure.
            throw e;
        }
    }

    /**
     * Canonical forms resolve ".." and links; the target must lie strictly under the base plus a
     * separator, so "../x.txt" and a sibling such as "Vaccine_Reminder2/x" both return null.
     */
    private static File _entryFile(String base, String name) throws IOException {
        File baseDir = new File(base).getCanonicalFile();
        File target = new File(baseDir, name).getCanonicalFile();
        if (!target.getPath().startsWith(baseDir.getPath() + File.separator)) {
            return null;
        }
        return target;
    }

    private void _dirChecker(String dir) {
        File f = new File(dir);
        Log.i("UNZIPUTIL", "creating dir " + dir);

        if (dir.length() >= 0 && !f.isDirectory()) {
            f.mkdirs();

        }
    }
}
