/*
 * Exposes calendar operations to script code through jsmethod_ entry points: adding an event with
 * one alert reminder, removing, updating, reading one event by id, and listing events within a day
 * range. Each method reads its arguments from the UZModuleContext and works through the
 * ContentResolver against the calendar provider. It answers once through one of the callback
 * overloads with a JSON object. Times cross the boundary as "yyyy-MM-dd HH:mm:ss" strings in the
 * device's default time zone and are stored as epoch milliseconds. The id that addEvent returns is
 * the "eventId" the other methods take back.
 */
package com.dorrobex.calendarmemo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarMemo extends UZModule {

	/**
	 * Provider URIs are chosen once in the static block. Only addEvent and getAllEvent use them;
	 * the other methods build on Events.CONTENT_URI.
	 */
	private static String calanderURL = "";
	private static String calanderEventURL = "";

	static {
		// From FROYO on, the provider authority is com.android.calendar; earlier releases answer
		// under the bare calendar authority.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			calanderURL = "content://com.android.calendar/calendars";
			calanderEventURL = "content://com.android.calendar/events";
		} else {
			calanderURL = "content://calendar/calendars";
			calanderEventURL = "content://calendar/events";
		}
	}

	public CalendarMemo(UZWebView webView) {
		super(webView);
	}

	/**
	 * The event goes into the first calendar the provider returns; if none exists, status false is
	 * reported and nothing is stored.
	 */
	public void jsmethod_addEvent(UZModuleContext moduleContext) {

		ContentResolver cr = context().getContentResolver();
		String calId = "";
		Uri uri = Uri.parse(calanderURL);

		// Queries every calendar with all columns and no order, and keeps only the first row's
		// _ID.
		Cursor userCursor = cr.query(uri, null, null, null, null);
		if (userCursor != null && userCursor.getCount() > 0) {
			userCursor.moveToFirst();
			calId = userCursor.getString(userCursor.getColumnIndex(Calendars._ID));
		}
		if (userCursor != null) {
			userCursor.close();
		}
		// calId is still empty when the query returned null or no rows.
		if (calId.isEmpty()) {
			callback(moduleContext, false);
			return;
		}

		ContentValues values = new ContentValues();
		values.put(Events.TITLE, moduleContext.optString("title"));
		values.put(Events.DESCRIPTION, moduleContext.optString("description"));

		values.put(Events.CALENDAR_ID, calId);
		// 时间设置
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar mCalendar = Calendar.getInstance();
		// On a parse failure nothing is inserted and status false is reported.
		try {
			// Both strings are read with the pattern above in the device's default zone, which is
			// the same zone stored in EVENT_TIMEZONE below.
			mCalendar.setTime(sdf.parse(moduleContext.optString("startTime")));
			long start = mCalendar.getTime().getTime();
			mCalendar.setTime(sdf.parse(moduleContext.optString("endTime")));
			long end = mCalendar.getTime().getTime();
			values.put(Events.DTSTART, start);
			values.put(Events.DTEND, end);
		} catch (ParseException e) {
			callback(moduleContext, false);
			e.printStackTrace();
			return;
		}
		values.put(Events.HAS_ALARM, 1);// 设置有闹钟提醒
		values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());// 这个是时区
		values.put(Events.EVENT_LOCATION, moduleContext.optString("location"));
		// 插入并设置闹钟
		long id = Long.parseLong(cr.insert(Uri.parse(calanderEventURL), values).getLastPathSegment());
		// The reminder row links to the new event through EVENT_ID, the numeric last path segment
		// of the URI that the event insert returned.
		ContentValues reminders = new ContentValues();
		reminders.put(Reminders.EVENT_ID, id);
		// A value of zero minutes makes the alert fire at the event's start time.
		reminders.put(Reminders.MINUTES, 0);// 设置提前几分钟有提醒
		reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		cr.insert(Reminders.CONTENT_URI, reminders);
		// The long overload sends the id as a decimal string under "eventId". removeEvent,
		// updateEvent and getEventById parse that string back with Long.parseLong.
		callback(moduleContext, id);
	}

	/**
	 * The id is concatenated to a string, so script code receives text rather than a number:
	 * {"eventId": "<id>"}.
	 */
	public void callback(UZModuleContext moduleContext, long eventId) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("eventId", eventId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	/**
	 * Any exception reports status false, whether it comes from parsing a non-numeric eventId or
	 * from the provider. The row count that delete returns is not read, so status true follows
	 * every delete call that returns.
	 */
	public void jsmethod_removeEvent(UZModuleContext moduleContext) {
		try {
			long eventId = Long.parseLong(moduleContext.optString("eventId"));
			Uri deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
			context().getContentResolver().delete(deleteUri, null, null);
			callback(moduleContext, true);
		} catch (Exception e) {
			e.printStackTrace();
			callback(moduleContext, false);
		}
	}

	/**
	 * This is the result shape for status-only answers: {"status": true|false}.
	 */
	public void callback(UZModuleContext moduleContext, boolean status) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_updateEvent(final UZModuleContext moduleContext) {
		ContentResolver cr = context().getContentResolver();
		String calId = "";
		// eventId must be a decimal string, and it is parsed before any provider call or callback.
		long eventId = Long.parseLong(moduleContext.optString("eventId"));
		// The event stays in its own calendar.
		Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
		// The event row is read only to carry its CALENDAR_ID into the update values. If no row is
		// found, calId stays empty.
		Cursor userCursor = cr.query(uri, null, null, null, null);
		if (userCursor != null && userCursor.getCount() > 0) {
			userCursor.moveToFirst();
			calId = userCursor.getString(userCursor.getColumnIndex(Events.CALENDAR_ID));
		}
		if (userCursor != null) {
			userCursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(Events.TITLE, moduleContext.optString("title"));
		values.put(Events.DESCRIPTION, moduleContext.optString("description"));
		values.put(Events.CALENDAR_ID, calId);
		values.put(Events.EVENT_LOCATION, moduleContext.optString("location"));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar mCalendar = Calendar.getInstance();
		try {
			mCalendar.setTime(sdf.parse(moduleContext.optString("startTime")));
			long start = mCalendar.getTime().getTime();
			mCalendar.setTime(sdf.parse(moduleContext.optString("endTime")));
			long end = mCalendar.getTime().getTime();
			values.put(Events.DTSTART, start);
			values.put(Events.DTEND, end);
		} catch (ParseException e) {
			callback(moduleContext, false);
			e.printStackTrace();
			return;
		}
		values.put(Events.HAS_ALARM, 1);// 设置有闹钟提醒
		values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());// 这个是时区
		values.put(Events.EVENT_LOCATION, moduleContext.optString("location"));
		// The update targets the same per-event URI. The reminder rows written by addEvent are not
		// part of these values, and HAS_ALARM is set to 1 again.
		context().getContentResolver().update(uri, values, null, null);
		callback(moduleContext, true);
	}

	/**
	 * If no event matches, status false is reported.
	 */
	public void jsmethod_getEventById(final UZModuleContext moduleContext) {

		// A non-numeric eventId throws here, before the query and before any callback is sent.
		long eventId = Long.parseLong(moduleContext.optString("eventId"));
		Uri eventUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
		Cursor userCursor = context().getContentResolver().query(eventUri, null, null, null, null);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (userCursor != null && userCursor.getCount() > 0) {

			userCursor.moveToFirst();
			// Calendars._ID is the shared "_id" column, so on an Events row it yields the event's
			// own id.
			String id = userCursor.getString(userCursor.getColumnIndex(Calendars._ID));
			String title = userCursor.getString(userCursor.getColumnIndex(Events.TITLE));
			String description = userCursor.getString(userCursor.getColumnIndex(Events.DESCRIPTION));
			String location = userCursor.getString(userCursor.getColumnIndex(Events.EVENT_LOCATION));
			String startTime = userCursor.getString(userCursor.getColumnIndex(Events.DTSTART));
			String endTime = userCursor.getString(userCursor.getColumnIndex(Events.DTEND));

			JSONObject eventJson = new JSONObject();
			JSONObject ret = new JSONObject();

			// DTSTART and DTEND are epoch milliseconds; they are parsed as long and formatted in
			// the device's default time zone. A repeating event has no DTEND and an empty endTime.
			Date mDate = new Date();
			mDate.setTime(Long.parseLong(startTime));
			Date endDate = new Date();
			if (endTime != null) {
				endDate.setTime(Long.parseLong(endTime));
			}

			try {
				eventJson.put("eventId", id);
				eventJson.put("title", title);
				eventJson.put("description", description);
				eventJson.put("location", location);
				eventJson.put("startTime", sdf.format(mDate));
				eventJson.put("endTime", endTime == null ? "" : sdf.format(endDate));
				ret.put("event", eventJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A found event goes out as {"event": {...}} with string fields, while a miss goes
			// through the status callback.
			moduleContext.success(ret, false);
		} else {
			callback(moduleContext, false);
		}
		// The cursor is closed on both branches, after the callback has been sent.
		if (userCursor != null) {
			userCursor.close();
		}
	}

	public void jsmethod_getAllEvent(final UZModuleContext moduleContext) {
		// Each bound is an optional JSON object with the keys "years", "month" (1 to 12) and
		// "day", read as strings and parsed as ints. A missing key falls back to that part of
		// today's date, taken from mCalendar.
		JSONObject startTime = moduleContext.optJSONObject("startTime");
		JSONObject finishTime = moduleContext.optJSONObject("finishTime");
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(new Date());
		StringBuilder builder = null;
		// When neither bound is given, builder stays null and the query passes a null selection,
		// so every event row is listed.
		if (startTime != null || finishTime != null) {
			builder = new StringBuilder();
			builder.append("(");
			if (startTime != null) {

				int years = Integer.parseInt(startTime.optString("years", String.valueOf(mCalendar.get(Calendar.YEAR))));
				// 注意月份，calendar月份要-1，系统是从0计算
				int months = Integer.parseInt(startTime.optString("month", String.valueOf(mCalendar.get(Calendar.MONTH) + 1)));
				int days = Integer.parseInt(startTime.optString("day", String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH))));
				Calendar calendar = Calendar.getInstance();
				// The bound is midnight at the start of that day.
				calendar.set(years, months - 1, days, 0, 0, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				builder.append("(dtstart >= " + calendar.getTimeInMillis() + " )");
			}

			if (startTime != null && finishTime != null) {
				// The clauses are joined without spaces. With both bounds this gives "((dtstart >=
				// A )AND(dtstart <= B ))"; with one bound the outer parentheses hold just that
				// clause. Both bounds test dtstart, so an event matches by when it starts,
				// whatever its end.
				builder.append("AND");
			}

			if (finishTime != null) {

				int years = Integer.parseInt(finishTime.optString("years", String.valueOf(mCalendar.get(Calendar.YEAR))));
				// 注意月份，calendar月份要-1，系统是从0计算
				int months = Integer.parseInt(finishTime.optString("month", String.valueOf(mCalendar.get(Calendar.MONTH) + 1)));
				int days = Integer.parseInt(finishTime.optString("day", String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH))));
				Calendar calendar = Calendar.getInstance();
				// The bound is the last millisecond of that day.
				calendar.set(years, months - 1, days, 23, 59, 59);
				calendar.set(Calendar.MILLISECOND, 999);
				builder.append("(dtstart <= " + calendar.getTimeInMillis() + " )");
			}
			builder.append(")");
		}

		ContentResolver cr = context().getContentResolver();
		Uri eventsUri = Uri.parse(calanderEventURL);
		// The selection string holds only the numbers built above, and the query uses no selection
		// arguments and no sort order.
		Cursor userCursor = cr.query(eventsUri, null, builder == null ? null : builder.toString(), null, null);
		JSONArray resultList = new JSONArray();
		if (userCursor != null && userCursor.getCount() > 0) {
			userCursor.moveToFirst();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date mDate = new Date();
			Date endDate = new Date();
			// The loop runs at least once after moveToFirst and stops after the row for which
			// isLast is true, so each row is added once.
			while (true) {
				JSONObject eventJson = new JSONObject();
				String id = userCursor.getString(userCursor.getColumnIndex(Calendars._ID));
				String title = userCursor.getString(userCursor.getColumnIndex(Events.TITLE));
				String description = userCursor.getString(userCursor.getColumnIndex(Events.DESCRIPTION));
				String location = userCursor.getString(userCursor.getColumnIndex(Events.EVENT_LOCATION));
				String startTimeTS = userCursor.getString(userCursor.getColumnIndex(Events.DTSTART));
				String endTimeTS = userCursor.getString(userCursor.getColumnIndex(Events.DTEND));

				// The two Date objects are reused for each row; only their time is changed. A
				// repeating event has no DTEND and an empty endTime.
				mDate.setTime(Long.parseLong(startTimeTS));
				if (endTimeTS != null) {
					endDate.setTime(Long.parseLong(endTimeTS));
				}

				try {
					eventJson.put("eventId", id);
					eventJson.put("title", title);
					eventJson.put("description", description);
					eventJson.put("location", location);
					eventJson.put("startTime", sdf.format(mDate));
					eventJson.put("endTime", endTimeTS == null ? "" : sdf.format(endDate));
					resultList.put(eventJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (userCursor.isLast())
					break;
				userCursor.moveToNext();
			}
		}
		if (userCursor != null) {
			userCursor.close();
		}
		// An empty result still answers {"result": []} rather than a status false.
		JSONObject ret = new JSONObject();
		try {
			ret.put("result", resultList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback(moduleContext, ret);
	}

	/**
	 * Sends the prepared object unchanged.
	 */
	public void callback(UZModuleContext moduleContext, JSONObject ret) {
		moduleContext.success(ret, false);
	}

}
