// Stand-in for the phone's contacts provider (authority com.android.contacts), over the contacts file (running.contacts, default stubs/contacts.json).
package standin.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/*
 * Contacts file: a JSON array of {"name","phone"}; row i (from 1) is the phone row with _id i. Answers
 * queries on .../data/phones (every row) and .../data/phones/ID (one row) with the columns _id, data1
 * (number) and display_name, or those of the projection.
 */
public class ContactsProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "data1", "display_name"};
    private Map<String, String>[] rows;

    @Override
    @SuppressWarnings("unchecked")
    public boolean onCreate() {
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("running.contacts", "stubs/contacts.json")))) {
            rows = new Gson().fromJson(r, Map[].class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        for (int i = 0; i < rows.length; i++) {
            String id = String.valueOf(i + 1);
            if (last != null && last.matches("\\d+") && !last.equals(id)) continue;
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                String col = columns[c];
                values[c] = col.equals("_id") ? id : col.equals("data1") ? rows[i].get("phone") : col.equals("display_name") ? rows[i].get("name") : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/phone_v2";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
