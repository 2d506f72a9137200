package com.garrivik.milestone.utils

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.garrivik.milestone.R
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.permision.ActivityManagePermission
import permission.callbacks.PermissionCallback
import java.util.TimeZone

class CalendarUtils : BaseUtils {
  companion object {
    @Volatile private var mInstance: CalendarUtils? = null

    @JvmStatic
    val instance: CalendarUtils
      get() {
        // Double-checked locking. The outer check skips the lock once the instance exists, and
        // @Volatile makes a fully built instance visible to other threads.
        if (mInstance == null) {
          synchronized(CalendarUtils::class.java) {
            if (mInstance == null) {
              mInstance = CalendarUtils()
            }
          }
        }
        return mInstance!!
      }
  }

  private constructor() : super()

  fun addEventToCalendar(activity: Context?, start: Long, end: Long,
                         title: String, description: String?, location: String?,
                         reminderMinutes: Int) {

    val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    val permission = activity as ActivityManagePermission
    // With both permissions granted the event is added at once. Otherwise it is added only from
    // permissionGranted, and a denial just logs.
    if (permission.isPermissionsGranted(activity, permissions)) {
      addEvent(activity, start, end, title, description, location, reminderMinutes)
    } else {
      permission.askCompactPermissions(permissions, object : PermissionCallback {
        override fun permissionGranted() {
          SCLogsManager.getInstance()
                  .infoCaller("READ_CALENDAR & WRITE_CALENDAR permissions are granted")
          addEvent(activity, start, end, title, description, location, reminderMinutes)
        }

        override fun permissionDenied() {
          SCLogsManager.getInstance()
                  .debugCaller("READ_CALENDAR & WRITE_CALENDAR Permissions Not Granted")
        }

        override fun permissionForeverDenied() {
          SCLogsManager.getInstance()
                  .debugCaller("READ_CALENDAR & WRITE_CALENDAR Permissions Denied forever")
        }
      })
    }
  }

  @ExcludeGenerated
  fun addEvent(context: Context, begin: Long, end: Long, title: String,
               description: String?, eventLoc: String?,
               reminderMins: Int) {
    // addEvent is public and can be reached without the permission flow above, so it returns
    // silently without WRITE_CALENDAR.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
            != PackageManager.PERMISSION_GRANTED) {
      return
    }
    // An instance in the same window with the same title, description and location makes this call
    // a no-op.
    if (!ifEventExists(context, begin, end, title, description, eventLoc)) {
      // Returns 1 when no visible calendar reports IS_PRIMARY = 1.
      val calID = getPrimaryCalendarID(context)
      /**
       Creating an EventValues object and add the name, description, hasAlarm fields.
       */
      val eventValues = ContentValues()
      // set event to the user's primary calendar
      eventValues.put(CalendarContract.Events.CALENDAR_ID, calID)
      eventValues.put(CalendarContract.Events.DTSTART, begin)
      eventValues.put(CalendarContract.Events.DTEND, end)
      eventValues.put(CalendarContract.Events.TITLE, title)
      eventValues.put(CalendarContract.Events.DESCRIPTION, description)
      // set the time zone info to the device's default time zone.
      eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
      // Matches the reminder row inserted below. Zero or negative minutes means no reminder and no
      // alarm.
      eventValues.put(CalendarContract.Events.HAS_ALARM, if (reminderMins > 0) 1 else 0) // 0 for false, 1 for true
      eventValues.put(CalendarContract.Events.EVENT_LOCATION, eventLoc)
      val uri = context.contentResolver?.insert(CalendarContract.Events.CONTENT_URI,
              eventValues)
      if (uri != null) {
        // The returned URI ends in the new event's row ID, which links the reminder to the event.
        val segments = uri.lastPathSegment
        if (segments != null) {
          val eventID = segments.toLong()
          /**
           If you add an event to the Calendars table, add the event's reminders to the
           Reminders table. To add a reminder to an event, add a new row to the Reminders
           table and set the values for the columns you want to use. Reminders.MINUTES and
           Reminders.METHOD are required. The specific method for a reminder or alert must
           be specified with METHOD =  METHOD_ALERT.
           */

          SCLogsManager.getInstance()
                  .debugCaller("Event is added to Calendar with eventID : $eventID")
          // if reminderMins is passed as 0 mins, no reminder will be set
          if (reminderMins > 0) {
            SCLogsManager.getInstance().debugCaller("Adding reminder to the Event with Id " + eventID + ". Reminder minutes " + reminderMins)
            // The reminder row points at the event by EVENT_ID, so the event has to be inserted
            // first.
            val reminders = ContentValues()
            // Set the number of minutes in advance fro each reminder.
            reminders.put(CalendarContract.Reminders.MINUTES, reminderMins)
            // Associate with event with event id
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID)
            // Set the reminder type, can be METHOD_DEFAULT, METHOD_ALERT, METHOD_EMAIL, METHOD_SMS.
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)

            context.contentResolver
                    ?.insert(CalendarContract.Reminders.CONTENT_URI, reminders)

            Toast.makeText(context,
                    context.getString(
                            R.string.event_added_to_calendar), Toast.LENGTH_SHORT).show()
          }
        }

      }
    }
  }

  /*
  *
  * To get the acronym from the TimeZone Name string (time zone display name) passed
  * */
  fun getAcronym(text: String = TimeZone.getDefault().displayName): String {
    /*
    * Return empty string if String is null or length is zero(0).
    * */
    if (ObjectHelper.isEmpty(text))
      // Null or empty input gives "" before any split.
      return ""
    /*
   * Splitting the string to split with space.
   * */
    val strings = text.split(" ")
    val sb = StringBuilder()
    for (s in strings) {
      // Takes the first character of each space-separated word, e.g. "India Standard Time" gives
      // "IST".
      sb.append(s[0])
    }
    /*
   * Returning the Summarized TimeZone Acronym
   * */
    return sb.toString()
  }

  @ExcludeGenerated
  fun getPrimaryCalendarID(context: Context): Long {
    var calID: Long = 1
    // Columns are read by position below: _ID is index 0 and IS_PRIMARY is index 3. Reordering
    // this array changes what is read.
    val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.IS_PRIMARY)
    val cursor = context
            .contentResolver
            .query(CalendarContract.Calendars.CONTENT_URI, projection, CalendarContract.Calendars.VISIBLE + "=1", null, null)
    if (cursor != null) {
      SCLogsManager.getInstance().debugCaller("Calendars Query cursor count " + cursor.count)
      // Only visible calendars are returned. The first one flagged primary wins and the loop
      // stops.
      while (cursor.moveToNext()) {
        val columnIndex = 0
        val calendarId = cursor.getLong(columnIndex)
        val isPrimary = cursor.getLong(3)
        // Debugging information of calendar ID and isPrimary fields
        SCLogsManager.getInstance().debugCaller("CalendarID : $calendarId, isPrimary : $isPrimary")

        if (isPrimary.toInt() == 1) {
          SCLogsManager.getInstance().debugCaller("Assigning Primary CalendarID of device as $calendarId")
          calID = calendarId
          break
        }
      }
      // closing the cursor object
      cursor.close()
    }
    SCLogsManager.getInstance().debugCaller("Primary CalendarID of Device is " + calID)
    return calID
  }

  @ExcludeGenerated
  fun ifEventExists(context: Context, begin: Long, end: Long, title: String, description: String?,
                    eventLoc: String?): Boolean {

    // Instances are queried rather than Events, so a recurring event that occurs in the window is
    // matched too.
    val projection = arrayOf("_id", "event_id", "begin", "end")

    val uri = CalendarContract.Instances.CONTENT_URI
    val builder = uri.buildUpon()
    // begin then end are appended as the search window in milliseconds.
    ContentUris.appendId(builder, begin)
    ContentUris.appendId(builder, end)
    // Prepare the selection
    val selection = "((" + CalendarContract.Events.TITLE + " = ?) AND (ifnull(" + CalendarContract.Events.DESCRIPTION + ", '') = ?) AND (ifnull(" + CalendarContract.Events.EVENT_LOCATION + ", '') = ?))"
    // The values are bound as ? arguments, so they are matched as literal text and never spliced
    // into the SQL. A null argument can't be bound, so a missing description or location is
    // matched as empty, against an event stored without one.
    val selectionArgs = arrayOf(title, description.orEmpty(), eventLoc.orEmpty())
    val cursor = context.contentResolver.query(builder.build(), projection, selection, selectionArgs, null)
    if (cursor != null) {
      if (cursor.count == 1) {
        SCLogsManager.getInstance().debugCaller("Event exists with the query options")
        Toast.makeText(context, context.getString(R.string.event_already_exists), Toast.LENGTH_SHORT).show()
        cursor.close()
        return true
      }
      cursor.close()
    }
    return false
  }
}
