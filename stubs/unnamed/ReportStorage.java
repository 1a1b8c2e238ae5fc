/*
 * Stand-in for the maker's analytics SDK: keeps the reports that could not be sent in a file of
 * the app's private storage, one per line, until the next session takes them back to send again.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ReportStorage {
    private static final String FILE_NAME = "pending";

    private final Context context;

    public ReportStorage(Context context) {
        this.context = context;
    }

    private File file(String dirName) {
        return new File(context.getDir(dirName, Context.MODE_PRIVATE), FILE_NAME);
    }

    /** Appends one kept report. */
    synchronized void keep(String dirName, String table, String data) {
        try {
            FileWriter out = new FileWriter(file(dirName), true);
            out.write(URLEncoder.encode(table, "UTF-8") + " " + URLEncoder.encode(data, "UTF-8") + "\n");
            out.close();
        } catch (IOException e) {
            // nothing kept
        }
    }

    /** Returns every kept report as {table, data} and forgets them. */
    synchronized List<String[]> takeAll(String dirName) {
        List<String[]> out = new ArrayList<String[]>();
        File f = file(dirName);
        if (!f.exists()) {
            return out;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(f));
            String line;
            while ((line = in.readLine()) != null) {
                int sp = line.indexOf(' ');
                if (sp > 0) {
                    out.add(new String[] { URLDecoder.decode(line.substring(0, sp), "UTF-8"),
                            URLDecoder.decode(line.substring(sp + 1), "UTF-8") });
                }
            }
            in.close();
        } catch (IOException e) {
            // what could be read is returned
        }
        f.delete();
        return out;
    }
}
