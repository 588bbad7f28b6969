/*
 * Builds the answer in two steps: createCursor makes an empty cursor with the single column, then
 * setAuthorized adds a row holding 1 for true or 0 for false.
 */
package pl.meldetro.authorization.provider;

import android.database.MatrixCursor;

/**
 * Builds the provider's answer: one row with one column, {@link #COLUMN_AUTHORIZED}, 1 or 0.
 */
public final class CursorHelper {

    public static final String COLUMN_AUTHORIZED = "authorized";

    private CursorHelper() {
    }

    public static MatrixCursor createCursor() {
        return new MatrixCursor(new String[] { COLUMN_AUTHORIZED });
    }

    public static void setAuthorized(MatrixCursor cursor, boolean authorized) {
        cursor.addRow(new Object[] { authorized ? 1 : 0 });
    }
}
