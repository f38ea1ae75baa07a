/*
 * Keeps only calendars, events and reminders, in one SQLite file with fewer columns and one local
 * calendar made on first use. Unlike the phone's provider, it has no instances, attendees or other
 * tables and expands no repeating events. A path to any other table throws
 * IllegalArgumentException here.
 */
package phone.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the phone's calendar provider (authority com.android.calendar): calendars, events
 * and reminders in SQLite, with one local calendar to start with. The host registers it.
 */
public class CalendarProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.calendar";

    private static final String[] TABLES = {"calendars", "events", "reminders"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i * 2);
            MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", i * 2 + 1);
        }
    }

    private SQLiteOpenHelper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "calendar.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                    + "calendar_displayName TEXT, account_name TEXT, account_type TEXT, visible INTEGER)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, "
                    + "title TEXT, description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, "
                    + "hasAlarm INTEGER, eventTimezone TEXT, rrule TEXT, duration TEXT)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, "
                    + "minutes INTEGER, method INTEGER)");
            ContentValues local = new ContentValues();
            local.put("name", "local");
            local.put("calendar_displayName", "Phone");
            local.put("account_name", "local");
            local.put("account_type", "LOCAL");
            local.put("visible", 1);
            db.insert("calendars", null, local);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** A /table/# uri narrows the selection to that row, its id passed as the first argument. */
    private static String selection(Uri uri, String selection) {
        return match(uri) % 2 == 0 ? selection : DatabaseUtils.concatenateWhere("_id = ?", selection);
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (match(uri) % 2 == 0) {
            return selectionArgs;
        }
        String[] id = {String.valueOf(ContentUris.parseId(uri))};
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads the bare events table, unlike the phone's provider, whose event rows also carry
        // their calendar's columns such as calendar_displayName and account_name, so a projection
        // naming those fails here with a SQLite error.
        return helper.getReadableDatabase().query(TABLES[match(uri) / 2], projection, selection(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
    }

    /**
     * Like the phone's provider, an event needs its start, its end (or, when it repeats, its
     * duration instead) and its time zone.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        String end = values.containsKey("rrule") ? "duration" : "dtend";
        for (String column : code / 2 == 1 ? new String[] {"dtstart", end, "eventTimezone"} : new String[0]) {
            if (values.get(column) == null) {
                throw new IllegalArgumentException("New events must include " + column);
            }
        }
        long id = helper.getWritableDatabase().insert(TABLES[code / 2], null, values);
        return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + TABLES[code / 2]), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLES[match(uri) / 2], values, selection(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLES[match(uri) / 2], selection(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor." + (match(uri) % 2 == 0 ? "dir/" : "item/") + TABLES[match(uri) / 2];
    }
}
