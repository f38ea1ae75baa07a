/*
 * Checks CalendarMemo against the phone's calendar provider that Host installs. It calls the
 * module through the dispatcher, then reads the stored rows back with the content resolver. add()
 * stores an event and returns its id, and query() fetches matching rows. titles() flattens a
 * getAllEvent answer into space-separated titles, in the order the module returns them. Times go
 * in and come out as DateUtil date-time text such as 2030-05-06 09:30:00.
 */
package com.dorrobex.calendarmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.uzmap.pkg.host.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarMemoTest {

    private static final String M = "com.dorrobex.calendarmemo.CalendarMemo";
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    private JSONObject call(String method, String params) throws Throwable {
        return host.call(M, method, params).last();
    }

    private String add(String title, String start, String end) throws Throwable {
        // Titles are pasted into the JSON unescaped, so they must contain no quote or backslash;
        // the description is "d " plus the title.
        return call("addEvent", "{\"title\":\"" + title + "\",\"description\":\"d " + title + "\",\"location\":\"here\","
                + "\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\"}").getString("eventId");
    }

    private Cursor query(android.net.Uri uri, String selection, String... args) {
        Cursor cursor = host.activity.getContentResolver().query(uri, null, selection, args, null);
        // moveToFirst positions on the first row for column reads; on an empty result only
        // getCount is meaningful.
        cursor.moveToFirst();
        return cursor;
    }

    private String titles(JSONObject ret) throws Exception {
        JSONArray list = ret.getJSONArray("result");
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            titles.append(list.getJSONObject(i).getString("title")).append(' ');
        }
        // trim drops the trailing space, so an empty list gives "".
        return titles.toString().trim();
    }

    @Test
    public void addEventStoresTheEventInTheFirstCalendarWithAReminder() throws Throwable {
        String id = add("Dentist", "2030-05-06 09:30:00", "2030-05-06 10:00:00");
        Cursor event = query(Events.CONTENT_URI, "_id = ?", id);
        assertEquals("Dentist", event.getString(event.getColumnIndex(Events.TITLE)));
        assertEquals("here", event.getString(event.getColumnIndex(Events.EVENT_LOCATION)));
        // The event is expected in calendar id 1, the first calendar.
        assertEquals(1, event.getInt(event.getColumnIndex(Events.CALENDAR_ID)));
        // DTSTART must equal the milliseconds DateUtil parses from the same text, so module and
        // test convert with the same time zone.
        assertEquals(DateUtil.stringToDate("2030-05-06 09:30:00", DateUtil.DATE_TIME_FORMAT).getTime(),
                event.getLong(event.getColumnIndex(Events.DTSTART)));
        Cursor reminder = query(Reminders.CONTENT_URI, "event_id = ?", id);
        // One reminder row is expected for the event, with 0 minutes and the alert method.
        assertEquals(0, reminder.getInt(reminder.getColumnIndex(Reminders.MINUTES)));
        assertEquals(Reminders.METHOD_ALERT, reminder.getInt(reminder.getColumnIndex(Reminders.METHOD)));
    }

    @Test
    public void aBadTimeOrNoCalendarAnswersFalseAndStoresNothing() throws Throwable {
        add("Kept", "2030-05-06 09:30:00", "2030-05-06 10:00:00");
        // "2027-06-0108:00" has no space between date and time, and "later" is no time; addEvent
        // must answer false and store nothing, leaving only Kept listed.
        assertFalse(call("addEvent", "{\"title\":\"Vague\",\"startTime\":\"2027-06-0108:00\",\"endTime\":\"later\"}").getBoolean("status"));
        assertEquals(0, query(Events.CONTENT_URI, "title = ?", "Vague").getCount());
        assertEquals("Kept", titles(call("getAllEvent", "{}")));

        // With every calendar deleted there is nowhere to add, which must also answer false.
        host.activity.getContentResolver().delete(Calendars.CONTENT_URI, null, null);
        assertFalse(call("addEvent", "{\"title\":\"Nowhere\",\"startTime\":\"2030-05-07 09:30:00\","
                + "\"endTime\":\"2030-05-07 10:00:00\"}").getBoolean("status"));
        assertEquals(0, query(Events.CONTENT_URI, "title = ?", "Nowhere").getCount());
    }

    @Test
    public void updateEventChangesTheStoredEvent() throws Throwable {
        String id = add("Old", "2030-05-06 09:30:00", "2030-05-06 10:00:00");
        assertTrue(call("updateEvent", "{\"eventId\":\"" + id + "\",\"title\":\"New\",\"startTime\":\"2030-06-01 08:00:00\","
                + "\"endTime\":\"2030-06-01 09:00:00\"}").getBoolean("status"));
        JSONObject event = call("getEventById", "{\"eventId\":\"" + id + "\"}").getJSONObject("event");
        assertEquals("New", event.getString("title"));
        assertEquals("2030-06-01 08:00:00", event.getString("startTime"));

        // A bad startTime makes the update answer false and keeps the earlier title.
        assertFalse(call("updateEvent", "{\"eventId\":\"" + id + "\",\"title\":\"Bad\",\"startTime\":\"x\"}").getBoolean("status"));
        assertEquals("New", call("getEventById", "{\"eventId\":\"" + id + "\"}").getJSONObject("event").getString("title"));

        // Moves the event into a second calendar by hand; a later update must leave its calendar
        // id there instead of putting it back in calendar 1.
        ContentValues work = new ContentValues();
        work.put(Calendars.NAME, "work");
        String workId = host.activity.getContentResolver().insert(Calendars.CONTENT_URI, work).getLastPathSegment();
        ContentValues moved = new ContentValues();
        moved.put(Events.CALENDAR_ID, workId);
        host.activity.getContentResolver().update(Events.CONTENT_URI, moved, "_id = ?", new String[] {id});
        call("updateEvent", "{\"eventId\":\"" + id + "\",\"title\":\"Work\",\"startTime\":\"2030-06-01 08:00:00\","
                + "\"endTime\":\"2030-06-01 09:00:00\"}");
        Cursor stored = query(Events.CONTENT_URI, "_id = ?", id);
        assertEquals(workId, stored.getString(stored.getColumnIndex(Events.CALENDAR_ID)));
    }

    @Test
    public void removeEventDeletesItOrAnswersFalseForABadId() throws Throwable {
        String id = add("Gone", "2030-05-06 09:30:00", "2030-05-06 10:00:00");
        assertTrue(call("removeEvent", "{\"eventId\":\"" + id + "\"}").getBoolean("status"));
        assertEquals(0, query(Events.CONTENT_URI, "_id = ?", id).getCount());
        // A missing id and a non-numeric id both answer false.
        assertFalse(call("removeEvent", "{}").getBoolean("status"));
        assertFalse(call("removeEvent", "{\"eventId\":\"abc\"}").getBoolean("status"));
    }

    @Test
    public void getEventByIdFormatsTheTimesAndAMissingEventAnswersFalse() throws Throwable {
        String id = add("Talk", "2030-05-06 09:30:00", "2030-05-06 10:15:00");
        JSONObject event = call("getEventById", "{\"eventId\":\"" + id + "\"}").getJSONObject("event");
        assertEquals(id, event.getString("eventId"));
        assertEquals("d Talk", event.getString("description"));
        assertEquals("2030-05-06 10:15:00", event.getString("endTime"));
        // An id with no stored row answers status false instead of an event.
        assertFalse(call("getEventById", "{\"eventId\":\"999\"}").getBoolean("status"));
    }

    @Test
    public void aRepeatingEventHasNoEndTime() throws Throwable {
        ContentValues daily = new ContentValues();
        daily.put(Events.CALENDAR_ID, 1);
        daily.put(Events.TITLE, "Standup");
        daily.put(Events.DTSTART, DateUtil.stringToDate("2030-05-06 09:00:00", DateUtil.DATE_TIME_FORMAT).getTime());
        // DURATION P900S is 900 seconds, and the RRULE repeats the event daily. Such a row has no
        // DTEND, so endTime is expected to be empty in both getEventById and getAllEvent.
        daily.put(Events.DURATION, "P900S");
        daily.put(Events.RRULE, "FREQ=DAILY");
        daily.put(Events.EVENT_TIMEZONE, "UTC");
        String id = host.activity.getContentResolver().insert(Events.CONTENT_URI, daily).getLastPathSegment();
        JSONObject event = call("getEventById", "{\"eventId\":\"" + id + "\"}").getJSONObject("event");
        assertEquals("2030-05-06 09:00:00", event.getString("startTime"));
        assertEquals("", event.getString("endTime"));
        JSONObject listed = call("getAllEvent", "{}").getJSONArray("result").getJSONObject(0);
        assertEquals("Standup", listed.getString("title"));
        assertEquals("", listed.getString("endTime"));
    }

    @Test
    public void getAllEventFiltersByStartWithOneOrTwoBounds() throws Throwable {
        // One event per month. April starts exactly at midnight and June at 23:59 on the first, to
        // probe the edges of the day bounds.
        add("March", "2030-03-10 12:00:00", "2030-03-10 13:00:00");
        add("April", "2030-04-01 00:00:00", "2030-04-01 01:00:00");
        add("May", "2030-05-10 12:00:00", "2030-05-10 13:00:00");
        add("June", "2030-06-01 23:59:00", "2030-06-02 00:30:00");
        add("July", "2030-07-10 12:00:00", "2030-07-10 13:00:00");
        assertEquals("March April May June July", titles(call("getAllEvent", "{}")));
        // A startTime of 2030-04-01 keeps events starting on or after that day, April's midnight
        // start included.
        assertEquals("April May June July", titles(call("getAllEvent",
                "{\"startTime\":{\"years\":\"2030\",\"month\":\"4\",\"day\":\"1\"}}")));
        // A finishTime of 2030-04-01 alone keeps March and April, so April's 00:00 start that day
        // counts as inside.
        assertEquals("March April", titles(call("getAllEvent",
                "{\"finishTime\":{\"years\":\"2030\",\"month\":\"4\",\"day\":\"1\"}}")));
        // With both bounds, June starting at 23:59 on 2030-06-01 is kept, so the finish day
        // reaches at least that time, while July is left out.
        assertEquals("April May June", titles(call("getAllEvent", "{\"startTime\":{\"years\":\"2030\",\"month\":\"4\",\"day\":\"1\"},"
                + "\"finishTime\":{\"years\":\"2030\",\"month\":\"6\",\"day\":\"1\"}}")));
        // A year alone, with no month or day, that lies past every event gives an empty list.
        assertEquals("", titles(call("getAllEvent", "{\"startTime\":{\"years\":\"2031\"}}")));
    }
}
