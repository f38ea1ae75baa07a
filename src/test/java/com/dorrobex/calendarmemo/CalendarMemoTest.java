package com.dorrobex.calendarmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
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
        return call("addEvent", "{\"title\":\"" + title + "\",\"description\":\"d " + title + "\",\"location\":\"here\","
                + "\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\"}").getString("eventId");
    }

    private Cursor query(android.net.Uri uri, String selection, String... args) {
        Cursor cursor = host.activity.getContentResolver().query(uri, null, selection, args, null);
        cursor.moveToFirst();
        return cursor;
    }

    private String titles(JSONObject ret) throws Exception {
        JSONArray list = ret.getJSONArray("result");
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            titles.append(list.getJSONObject(i).getString("title")).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void addEventStoresTheEventInTheFirstCalendarWithAReminder() throws Throwable {
        String id = add("Dentist", "2030-05-06 09:30:00", "2030-05-06 10:00:00");
        Cursor event = query(Events.CONTENT_URI, "_id = ?", id);
        assertEquals("Dentist", event.getString(event.getColumnIndex(Events.TITLE)));
        assertEquals("here", event.getString(event.getColumnIndex(Events.EVENT_LOCATION)));
        assertEquals(1, event.getInt(event.getColumnIndex(Events.CALENDAR_ID)));
        assertEquals(DateUtil.stringToDate("2030-05-06 09:30:00", DateUtil.DATE_TIME_FORMAT).getTime(),
                event.getLong(event.getColumnIndex(Events.DTSTART)));
        Cursor reminder = query(Reminders.CONTENT_URI, "event_id = ?", id);
        assertEquals(0, reminder.getInt(reminder.getColumnIndex(Reminders.MINUTES)));
        assertEquals(Reminders.METHOD_ALERT, reminder.getInt(reminder.getColumnIndex(Reminders.METHOD)));
    }

    @Test
    public void aBadTimeMakesTheCalendarRefuseTheEventAndStoresNothing() throws Throwable {
        add("Kept", "2030-05-06 09:30:00", "2030-05-06 10:00:00");
        assertThrows(IllegalArgumentException.class, () -> add("Vague", "2027-06-0108:00", "later"));
        assertEquals(0, query(Events.CONTENT_URI, "title = ?", "Vague").getCount());
        assertEquals("Kept", titles(call("getAllEvent", "{}")));
    }

    @Test
    public void updateEventChangesTheStoredEvent() throws Throwable {
        String id = add("Old", "2030-05-06 09:30:00", "2030-05-06 10:00:00");
        assertTrue(call("updateEvent", "{\"eventId\":\"" + id + "\",\"title\":\"New\",\"startTime\":\"2030-06-01 08:00:00\","
                + "\"endTime\":\"2030-06-01 09:00:00\"}").getBoolean("status"));
        JSONObject event = call("getEventById", "{\"eventId\":\"" + id + "\"}").getJSONObject("event");
        assertEquals("New", event.getString("title"));
        assertEquals("2030-06-01 08:00:00", event.getString("startTime"));

        assertFalse(call("updateEvent", "{\"eventId\":\"" + id + "\",\"title\":\"Bad\",\"startTime\":\"x\"}").getBoolean("status"));
        assertEquals("New", call("getEventById", "{\"eventId\":\"" + id + "\"}").getJSONObject("event").getString("title"));
    }

    @Test
    public void removeEventDeletesItOrAnswersFalseForABadId() throws Throwable {
        String id = add("Gone", "2030-05-06 09:30:00", "2030-05-06 10:00:00");
        assertTrue(call("removeEvent", "{\"eventId\":\"" + id + "\"}").getBoolean("status"));
        assertEquals(0, query(Events.CONTENT_URI, "_id = ?", id).getCount());
        assertFalse(call("removeEvent", "{}").getBoolean("status"));
        assertFalse(call("removeEvent", "{\"eventId\":\"abc\"}").getBoolean("status"));
    }

    @Test
    public void getEventByIdFormatsTheTimesAndAMissingEventAnswersNothing() throws Throwable {
        String id = add("Talk", "2030-05-06 09:30:00", "2030-05-06 10:15:00");
        JSONObject event = call("getEventById", "{\"eventId\":\"" + id + "\"}").getJSONObject("event");
        assertEquals(id, event.getString("eventId"));
        assertEquals("d Talk", event.getString("description"));
        assertEquals("2030-05-06 10:15:00", event.getString("endTime"));
        assertEquals(0, host.call(M, "getEventById", "{\"eventId\":\"999\"}").size());
    }

    @Test
    public void getAllEventFiltersByStartWithOneOrTwoBounds() throws Throwable {
        add("March", "2030-03-10 12:00:00", "2030-03-10 13:00:00");
        add("May", "2030-05-10 12:00:00", "2030-05-10 13:00:00");
        add("July", "2030-07-10 12:00:00", "2030-07-10 13:00:00");
        assertEquals("March May July", titles(call("getAllEvent", "{}")));
        assertEquals("May July", titles(call("getAllEvent",
                "{\"startTime\":{\"years\":\"2030\",\"month\":\"4\",\"day\":\"1\"}}")));
        assertEquals("March", titles(call("getAllEvent",
                "{\"finishTime\":{\"years\":\"2030\",\"month\":\"4\",\"day\":\"1\"}}")));
        assertEquals("May", titles(call("getAllEvent", "{\"startTime\":{\"years\":\"2030\",\"month\":\"4\",\"day\":\"1\"},"
                + "\"finishTime\":{\"years\":\"2030\",\"month\":\"6\",\"day\":\"1\"}}")));
        assertEquals("", titles(call("getAllEvent", "{\"startTime\":{\"years\":\"2031\"}}")));
    }
}
