package pl.meldetro.securebrowser.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import pl.meldetro.securephone.android.DebugLog;

/**
 * Reads and switches the preferred APN through the telephony carriers provider. Carrier rows are
 * read by column position: 0 is the ID, 1 the name, 5 the APN value.
 */
public class ApnManager {

    public static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Static and shared by all instances. Each constructor call and each select call overwrites
     * it.
     */
    private static int mccMnc = 0;

    private static ApnManager instance = null;
    private Context context = null;

    public ApnManager(Context c) {
        context = c;
        mccMnc = readSimMccMnc();
    }

    /**
     * Creates the shared instance once from the first context given. Later contexts are ignored.
     */
    public static ApnManager getInstance(Context c) {
        if (instance == null) instance = new ApnManager(c);
        return instance;
    }

    /**
     * Returns the SIM operator's numeric code from the gsm.sim.operator.numeric system property,
     * or 0 on any read or parse failure. An empty output gives a null line, and parseInt then
     * throws NumberFormatException, so that also yields 0.
     */
    public int readSimMccMnc() {
        int mccMnc = 0;

        BufferedReader inp = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop gsm.sim.operator.numeric");
            inp = new BufferedReader(new InputStreamReader(p.getInputStream()));
            mccMnc = Integer.parseInt(inp.readLine());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inp != null) {
                try {
                    inp.close();
                } catch (IOException e1) { /* do nothing */ }
            }
        }

        return mccMnc;
    }

    /**
     * Gets the current preferred APN.
     *
     * @param c application context where the ContentResolver is available.
     * @return ID of the APN or -1 if none can be found.
     */
    public static long getPreferredApnId(Context c) {
        // Stays -1 when the provider returns no cursor or no rows.
        long apnId = -1;
        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
            if (null != cursor && 0 < cursor.getCount()) {
                cursor.moveToFirst();
                // The preferred APN row's first column is read as the carrier row ID.
                apnId = cursor.getLong(0);
            } else {
                DebugLog.debug("apn-manager", "\t\tPreferred APN: <not set>");
            }
        } finally {
            if (null != cursor) cursor.close();
        }

        return apnId;
    }

    /**
     * Read data about the current preferred APN.
     *
     * @return name and APN value of the preferred APN as a single string, in the format
     * "name (new line) APN", or null if no APN is set as preferred.
     */
    public String getPreferredApnInfo() {
        Cursor cursor = null;
        String apnInfo = null;
        try {
            cursor = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
            if (null != cursor && 0 < cursor.getCount()) {
                cursor.moveToFirst();
                String apnName = cursor.getString(1);
                String apnUrl = cursor.getString(5);
                apnInfo = apnName + "\n" + apnUrl;
            } else {
                DebugLog.debug("apn-manager", "\t\tPreferred APN: <not set>");
            }
        } finally {
            if (null != cursor) cursor.close();
        }

        return apnInfo;
    }

    /**
     * Read data about requested APN
     *
     * @param id ID of the APN to read data about.
     * @return name and APN value of the APN as a single string, in the format
     * "name (new line) APN", or null if there is no such APN.
     */
    public String getApnInfo(long id) {
        Cursor cursor = null;
        String apnInfo = null;
        // The ID is passed as a bound argument rather than concatenated into the selection.
        final String selection = "_id = ?";
        final String[] selArgs = { Long.toString(id) };
        try {
            cursor = context.getContentResolver().query(CARRIERS_URI, null, selection, selArgs, null);
            if (null != cursor && 0 < cursor.getCount()) {
                cursor.moveToFirst();
                String apnName = cursor.getString(1);
                String apnUrl = cursor.getString(5);
                apnInfo = apnName + "\n" + apnUrl;
            }
        } finally {
            if (null != cursor) cursor.close();
        }

        return apnInfo;
    }

    /**
     * Selects the APN following the preferred one (wrapping around to the first one,
     * or the first one if the preferred APN is not listed) among the APNs supporting
     * the Internet for the current mobile network code.
     * The selected APN is set as preferred.
     *
     * @return name and APN value of the selected APN as a single string, in the format
     * "name (new line) APN".
     */
    public String selectInternetApn() {
        Cursor cursor = null;
        long preferredId = -1;
        String apnName = null;
        String apnUrl = null;
        mccMnc = readSimMccMnc(); // Update the last mobile network code
        // SQLite LIKE ignores ASCII case, so "Internet" also matches.
        final String selection = "numeric = ? AND apn LIKE '%internet%'";
        final String[] selArgs = { Integer.toString(mccMnc) };
        try {
            cursor = context.getContentResolver().query(CARRIERS_URI, null, selection, selArgs, null);
            // The candidate list is queried before the preferred ID is read. Both use the same
            // provider.
            preferredId = getPreferredApnId(context);
            long selectedId = preferredId;
            // Example with candidate IDs 3, 7 and 9 in cursor order: preferred 7 selects 9,
            // preferred 9 wraps to 3, and preferred 5 (not listed) selects 3.
            if (preferredId >= 0) {
                if (null != cursor && 0 < cursor.getCount()) {
                    cursor.moveToFirst();
                    boolean found = false;
                    while (!cursor.isAfterLast() && !found) {
                        if (cursor.getLong(0) == preferredId) {
                            // The match is the last row, so the choice wraps to the first
                            // candidate.
                            if (!cursor.isLast()) {
                                cursor.moveToNext();
                                selectedId = cursor.getLong(0);
                                apnName = cursor.getString(1);
                                apnUrl = cursor.getString(5);
                            } else {
                                cursor.moveToFirst();
                                selectedId = cursor.getLong(0);
                                apnName = cursor.getString(1);
                                apnUrl = cursor.getString(5);
                            }
                            found = true;
                        } else {
                            cursor.moveToNext();
                        }
                    }
                    if (!found) {
                        cursor.moveToFirst();
                        selectedId = cursor.getLong(0);
                        apnName = cursor.getString(1);
                        apnUrl = cursor.getString(5);
                    }
                }
            } else {
                if (null != cursor && 0 < cursor.getCount()) {
                    cursor.moveToFirst();
                    selectedId = cursor.getLong(0);
                    apnName = cursor.getString(1);
                    apnUrl = cursor.getString(5);
                }
            }
            // Goes through the shared instance, so getInstance must have run before this call.
            instance.setPreferredApn(selectedId);
        } finally {
            if (null != cursor) cursor.close();
        }
        // The property is read again here only for the log line.
        DebugLog.debug("apn-manager", "Current MCC+MNC code: " + readSimMccMnc());

        return apnName + "\n" + apnUrl;
    }

    /**
     * Selects the APN preceding the preferred one (wrapping around to the last one)
     * among the APNs supporting the Internet for the current mobile network code.
     * The selected APN is set as preferred.
     *
     * @return name and APN value of the selected APN as a single string, in the format
     * "name (new line) APN".
     */
    public String selectPreviousInternetApn() {
        Cursor cursor = null;
        long preferredId = -1;
        String apnName = null;
        String apnUrl = null;
        mccMnc = readSimMccMnc(); // Update the last mobile network code
        final String selection = "numeric = ? AND apn LIKE '%internet%'";
        final String[] selArgs = { Integer.toString(mccMnc) };
        try {
            cursor = context.getContentResolver().query(CARRIERS_URI, null, selection, selArgs, null);
            preferredId = getPreferredApnId(context);
            long selectedId = preferredId;
            // Example with candidates 3, 7 and 9: preferred 7 selects 3, and preferred 3 wraps to
            // 9. A preferred ID not listed keeps the same ID, and the name and APN stay null.
            if (preferredId >= 0) {
                if (null != cursor && 0 < cursor.getCount()) {
                    cursor.moveToFirst();
                    boolean found = false;
                    while (!cursor.isAfterLast() && !found) {
                        if (cursor.getLong(0) == preferredId) {
                            if (!cursor.isFirst()) {
                                cursor.moveToPrevious();
                                selectedId = cursor.getLong(0);
                                apnName = cursor.getString(1);
                                apnUrl = cursor.getString(5);
                            } else {
                                cursor.moveToLast();
                                selectedId = cursor.getLong(0);
                                apnName = cursor.getString(1);
                                apnUrl = cursor.getString(5);
                            }
                            found = true;
                        } else {
                            cursor.moveToNext();
                        }
                    }
                }
            } else {
                if (null != cursor && 0 < cursor.getCount()) {
                    cursor.moveToFirst();
                    selectedId = cursor.getLong(0);
                    apnName = cursor.getString(1);
                    apnUrl = cursor.getString(5);
                }
            }
            // Goes through the shared instance, so getInstance must have run before this call.
            instance.setPreferredApn(selectedId);

        } finally {
            if (null != cursor) cursor.close();
        }
        DebugLog.debug("apn-manager", "Current MCC+MNC code: " + readSimMccMnc());

        return apnName + "\n" + apnUrl;
    }

    /**
     * @return entries (ID and "name (new line) APN" description) of all APNs for the
     * last read mobile network code whose APN contains the string "internet"; the list
     * is empty if no candidates were found.
     */
    public List getInternetApns() {
        // Uses the network code last stored in mccMnc without reading the SIM again.
        Cursor cursor = null;
        List apnList = new LinkedList();
        final String selection = "numeric = ? AND apn LIKE '%internet%'";
        final String[] selArgs = { Integer.toString(mccMnc) };
        try {
            cursor = context.getContentResolver().query(CARRIERS_URI, null, selection, selArgs, null);
            if (null != cursor && 0 < cursor.getCount()) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    String apnName = cursor.getString(1);
                    String apnUrl = cursor.getString(5);
                    apnList.add(new ApnEntry(this, id, apnName + "\n" + apnUrl));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) cursor.close();
        }

        return apnList;
    }

    /**
     * Returns true only when the provider reports exactly one updated row.
     */
    public boolean setPreferredApn(long id) {
        ContentValues cv = new ContentValues();
        cv.put("apn_id", new Long(id));
        String apnInfo = getApnInfo(id);
        // The newline becomes " (" and a ")" is appended. For example, "Name\nnet" logs as "Name
        // (net)".
        DebugLog.debug("apn-manager", "\tSetting new preferred APN: id = " + id + ", name = " + ((apnInfo == null) ? "null" : apnInfo).replaceAll("(\n)", " (") + ")");
        return (context.getContentResolver().update(
                PREFERRED_APN_URI, cv, null, null) == 1);
    }
}
