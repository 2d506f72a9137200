/*
 * Converts between Date values, epoch milliseconds and text: ISO timestamps in UTC, relative
 * labels for chats, lists and notifications, and clock-style durations. Callers reach one lazily
 * created shared object through instance. Each method builds its own SimpleDateFormat, so no
 * formatter is shared between calls or threads. The chat and list labels take their day counts
 * from getDays, which compares midnights produced by getStartDate. Localized words come from
 * context resources and stringUtils, and the parsing methods log failures through SCLogsManager
 * and return false, 0 or an empty string instead of throwing.
 */
package com.garrivik.milestone.utils

import android.text.format.DateUtils
import com.garrivik.milestone.logger.SCLogsManager
import app.res.Plurals
import res.Strings
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * The private constructor means the only way to get an object is through the companion's instance
 * getter.
 */
class DateTimeUtils private constructor() : BaseUtils() {

    /**
     * These are the input patterns parseDate tries, in this order, and the first one that parses
     * wins. DateFormat.parse(String) needs only a leading match, so a full ISO timestamp is
     * already accepted by DATE_FORMAT_SEARCH_API and loses its time part.
     */
    private val formats = arrayOf(
        DATE_FORMAT_SEARCH_API,
        DATE_FORMAT_LOGGER,
        DATE_FORMAT_TIME_ONLY,
        DATE_FORMAT_DATE_ONLY,
        DATE_FORMAT_TMP_FILE_NAME,
        DATE_FORMAT_ISO,
        DATE_FORMAT_ISO_NO_TIME,
        COOKIE_DATE,
        DATE_WITH_TIMEZONE
    )


    /**
     * A null date gives null. Otherwise the output is always the millisecond ISO pattern rendered
     * in UTC, so the literal 'Z' matches the zone used.
     */
    fun dateAsString(date: Date?): String? {
        if (date == null) return null
        val format: DateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(date)
    }

    /**
     * A null or empty pattern gives null. Unlike dateAsString, this uses the device locale and
     * zone. An invalid pattern throws IllegalArgumentException from the constructor, and that
     * exception is not caught here.
     */
    fun dateAsStringOfFormat(date: Date?, formatPattern: String?): String? {
        if (date == null) return null
        if (formatPattern == null) return null
        if (formatPattern.isEmpty()) return null
        val format: DateFormat = SimpleDateFormat(formatPattern, Locale.getDefault())
        format.timeZone = TimeZone.getDefault()
        return format.format(date)
    }

    /**
     * Returns true only when both strings are non-empty, both parse, and the first is strictly
     * later. Equal, earlier or unparseable input gives false.
     */
    fun datesAfter(firstDate: String?, secondDate: String?): Boolean {
        if (firstDate == null || ObjectHelper.isEmpty(firstDate) || secondDate == null || ObjectHelper.isEmpty(
                secondDate
            )
        ) {
            return false
        }
        // No zone is set here, so both strings are read in the device zone. Only their relative
        // order is used.
        val format: DateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        try {
            val d1 = format.parse(firstDate)
            val d2 = format.parse(secondDate)

            if (d1 != null && d1.after(d2)) {
                return true
            }

        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        return false
    }

    /**
     * Returns a string resource id, not text. If the date moved forward 24 hours lands today, the
     * date was yesterday. For example, yesterday 23:00 plus one day is today 23:00.
     */
    fun getAlertHeaderText(date: Date): Int {
        return if (DateUtils.isToday(date.time)) {
            Strings.alert_header_today
        } else if (DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS)) {
            Strings.alert_header_yesterday
        } else {
            Strings.alert_header_older
        }
    }

    /**
     * The value is recomputed in UTC on every read, in the compact yyyyMMdd_HHmmss pattern.
     */
    val currentDateTime: String
        get() {
            val dateFormat: DateFormat = SimpleDateFormat(DATE_FORMAT_TMP_FILE_NAME, Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return dateFormat.format(Date())
        }

    /**
     * Returns the chat date text for the given date:
     * 1) if the day is today, only the time
     * 2) if the day is yesterday, the yesterday text and the time
     * 3) if the day is at most 6 days away, the weekday and the time
     * 4) otherwise the date and the time, with the year only if it is not the current year
     *
     * @param date date for chat message
     * @return string of message date time
     */
    fun getDateTime(date: Date): String? {
        var chatDateTime: String = ""
        val cal = Calendar.getInstance()
        cal.time = date
        // This is a year-only formatter used to decide whether the date falls in the current year.
        val dateForCueStartEndYear: DateFormat = SimpleDateFormat(
            "yyyy",
            Locale.getDefault()
        )

        // The day count is positive for past dates. A future date gives a negative count, which
        // fails the 0 and 1 cases. It then passes time <= 6, so a date three days ahead (-3) is
        // shown as weekday and time.
        when (val time = getDays(Date(), date)) {
            0L -> {
                chatDateTime = SimpleDateFormat(
                    "hh:mm a",
                    Locale.getDefault()
                ).format(cal.time)
            }

            1L -> {
                val dateFormat: SimpleDateFormat = SimpleDateFormat(
                    "hh:mm a",
                    Locale.getDefault()
                )
                val strDate = dateFormat.format(cal.time)
                // The localized yesterday word and the time are joined by a single space.
                chatDateTime = context.getString(Strings.yesterday) + " " + strDate
            }

            else -> {
                chatDateTime = if (time <= 6) {
                    SimpleDateFormat(
                        "EEE hh:mm a",
                        Locale.getDefault()
                    ).format(cal.time)
                } else if (dateForCueStartEndYear.format(
                        Date()
                    ).equals(dateForCueStartEndYear.format(cal.time), ignoreCase = true)
                ) {
                    SimpleDateFormat(
                        "dd MMM hh:mm a",
                        Locale.getDefault()
                    ).format(cal.time)
                } else {
                    SimpleDateFormat(
                        "dd MMM yyyy hh:mm a",
                        Locale.getDefault()
                    ).format(cal.time)
                }
            }
        }
        return chatDateTime
    }

    /**
     * Returns the date text for cue lists
     *
     * @param date date for chat message
     * @return string of cue start date
     */
    fun getDateTimeGroupListing(date: Date): String? {
        var chatDateTime: String
        val cal = Calendar.getInstance()
        cal.time = date
        // This uses the same day thresholds as getDateTime, but only today's entries show a time.
        // The other entries show a word, a weekday or a date.
        val time = getDays(Date(), date)
        val dateForCueStartEndYear: DateFormat = SimpleDateFormat(
            "yyyy",
            Locale.getDefault()
        )

        chatDateTime = if (time == 0L) {
            SimpleDateFormat("hh:mm a", Locale.getDefault()).format(cal.time)
        } else if (time == 1L) {
            context.getString(Strings.yesterday)
        } else if (time <= 6) {
            SimpleDateFormat("EEE", Locale.getDefault()).format(cal.time)
        } else if (dateForCueStartEndYear.format(
                Date()
            ).equals(dateForCueStartEndYear.format(cal.time), ignoreCase = true)
        ) {
            SimpleDateFormat("dd MMM", Locale.getDefault()).format(cal.time)
        } else {
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(cal.time)

        }
        return chatDateTime
    }

    // number of whole days between the starts of the two dates' days
    private fun getDays(
        startDate: Date,
        endDate: Date
    ): Long {
        // The result is startDate's day minus endDate's day. With now on Wednesday 08:00 and a
        // date on Monday 23:59, the two midnights are two days apart, which gives 2.
        val cal1 = getStartDate(startDate)
        val cal2 = getStartDate(endDate)
        // Both ends are midnight in the device zone, so the time of day does not shift the count.
        // Rounding absorbs the hour that a daylight-saving change adds or removes.
        val diff = cal1.timeInMillis - cal2.timeInMillis
        return Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1))
    }

    // truncates the date to the start of its day
    private fun getStartDate(date: Date): Calendar {
        // Calendar.getInstance uses the device zone, so "start of day" means local midnight.
        return Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * There is no ordering check, so an end before the start gives a negative value in whatever
     * unit the caller passes.
     */
    fun getVideoDuration(startTime: Int, endTime: Int): Int {
        return endTime - startTime
    }


    /**
     * For 3725 seconds: min = 62, hrs = 1, minCount = 2 and secCount = 5, which gives "01:02:05".
     * For 125 seconds the result is "02:05". Hours do not wrap, so 90000 seconds gives "25:00:00".
     */
    fun getDurationBySec(durationInSec: Int): String {
        val min = durationInSec / 60
        val hrs = min / 60
        val minCount = min - hrs * 60
        val secCount = durationInSec % 60
        val formattedDuration: String
        if (hrs > 0) {
            val formattedHrs = "%02d".format(hrs)
            val formattedMin = "%02d".format(minCount)
            val formattedSec = "%02d".format(secCount)
            formattedDuration = "$formattedHrs:$formattedMin:$formattedSec"
        } else {
            val formattedMin = "%02d".format(minCount)
            val formattedSec = "%02d".format(secCount)
            formattedDuration = "$formattedMin:$formattedSec"
        }
        return formattedDuration
    }

    /**
     * Get and return notification dates properly
     *
     * @param timeInMills in milliseconds
     */
    fun getTimeDiffText(timeInMills: Long): String {

        var timeDiff = ""
        var time = timeInMills
        val notificationDate = Date(time)
        // The elapsed time is in milliseconds. A future timestamp makes it negative, which fails
        // every branch except the last and yields the "now" text.
        time = System.currentTimeMillis() - time
        var timeInSecond: Long = 0
        timeInSecond = time / 1000
        val timeInDays = timeInSecond / ONE_DAY

        val dateFormat: DateFormat
        // The day checks come first and count whole 24-hour spans, not calendar days. For example,
        // 30 hours ago gives 108000 / 86400 = 1, which is shown as yesterday.
        if (timeInDays == 1L) {
            dateFormat = SimpleDateFormat(", hh:mm aaa", Locale.getDefault())
            timeDiff = context.getString(Strings.yesterday) + dateFormat.format(notificationDate)
        } else if (timeInDays in 2..364) {
            dateFormat = SimpleDateFormat("MMM dd, hh:mm aaa", Locale.getDefault())
            timeDiff = dateFormat.format(notificationDate)
        } else if (timeInDays >= 365) {
            dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            timeDiff = dateFormat.format(notificationDate)
        } else if (timeInSecond / ONE_HOUR in 1..23) {
            return stringUtils.getPluralValue(Plurals.hours, (timeInSecond / ONE_HOUR).toInt())
        } else if (timeInSecond / ONE_MINUTE >= 1) {
            return stringUtils.getPluralValue(Plurals.minutes, (timeInSecond / ONE_MINUTE).toInt())
        } else {
            // Because ONE_SECOND is 1, this reads timeInSecond > 1. So 2 to 59 seconds use the
            // seconds plural, and 0 or 1 second shows "now".
            timeDiff = if (timeInSecond / ONE_SECOND > ONE_SECOND) {
                stringUtils.getPluralValue(Plurals.seconds, (timeInSecond / ONE_SECOND).toInt())
            } else {
                context.getString(Strings.now)
            }
        }
        return timeDiff
    }

    /**
     * Integer division truncates toward zero, so the milliseconds are dropped.
     */
    fun getCurrentTimeInSeconds(): Long {

        return System.currentTimeMillis() / 1000
    }

    @get:ExcludeGenerated
    val stringUtils: StringUtils
        get() = StringUtils.instance

    /**
     * Get and return time from the url of the file
     *
     * @param filePath url of the file
     */
    fun getTimeFromFile(filePath: String?): String {
        if (filePath == null) {
            return ""
        }
        // An empty path, or one not starting with "http", is returned unchanged.
        if (!ObjectHelper.isEmpty(filePath)) {
            if (filePath.startsWith("http")) {
                return try {
                    val pathOfFile = filePath

                    // This takes the text from the last '/' (inclusive) up to the last '.', then
                    // keeps at most its last 13 characters. For example,
                    // ".../abcdefghijklmnop.png" gives "defghijklmnop". If there is no '.' after
                    // the last '/', substring throws and the original path is returned.
                    val fileName = filePath.substring(
                        pathOfFile.lastIndexOf('/'),
                        filePath.lastIndexOf('.')
                    )
                    fileName.substring(fileName.length - min(13, fileName.length))
                } catch (ex: Exception) {
                    SCLogsManager.getInstance()
                        .infoCaller("user image url caught in exception " + ex.message + " hence returning original url")
                    filePath
                }
            }
        }
        return filePath

    }

    /**
     * True when the parsed UTC instant is more than 24 hours before now, which is a rolling window
     * rather than a calendar day. Only ParseException is caught.
     */
    fun isBeforeYesterday(dateAsString: String): Boolean {
        val format: DateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val date = format.parse(dateAsString)
            date?.before(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)) ?: false
        } catch (e: ParseException) {
            SCLogsManager.getInstance().warnThrowable(e)
            false
        }
    }

    /**
     * Checks for date to be yesterday
     *
     * @param dateAsString date to check against yesterday
     * @return true if given date is yesterday, false otherwise
     */
    @ExcludeGenerated
    fun isYesterday(dateAsString: String): Boolean {
        val format: DateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        try {
            val date = format.parse(dateAsString)
            if (date != null) {
                // This uses the same one-day shift as getAlertHeaderText. The string is parsed as
                // UTC, but "today" is judged in the device zone.
                return DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS)
            }
        } catch (e: ParseException) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        return false
    }

    /**
     * Parse date string and return formatted date
     *
     * @param dateString date in string
     * @return formatted date
     */
    fun parseDate(dateString: String, outputFormatter: String): String {
        // Input is parsed with the US locale and output uses the device locale. If no pattern
        // fits, the result is "". An invalid outputFormatter throws IllegalArgumentException,
        // which the ParseException catch does not handle.
        for (DATE_FORMAT in formats) {
            val inputFormatter: DateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
            try {
                val date = inputFormatter.parse(dateString)
                return SimpleDateFormat(outputFormatter, Locale.getDefault()).format(date)
            } catch (ignored: ParseException) {
            }
        }
        return ""
    }

    /**
     * Parse date string from current format
     *
     * @param dateString String type date
     * @return date in milliseconds
     */
    fun parseNotificationDate(dateString: String): Long {

        // Empty input, a parse failure and the epoch itself all return 0.
        if (ObjectHelper.isEmpty(dateString)) {
            return 0
        }
        val format: DateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        try {
            val date = format.parse(dateString)
            return date?.time ?: 0
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        return 0
    }

    /**
     * This chooses a sentence template by matching the time text against the same localized
     * resources getTimeDiffText uses. As a result, it only classifies texts built in the current
     * locale: "now" or yesterday, then minute, hour or second markers, and otherwise a date.
     */
    fun setTimeDescription(username: String, time: String): String {
        return if ((time == context.resources.getString(Strings.now)) ||
            time.contains(context.resources.getString(Strings.yesterday))
        ) {
            context.resources.getString(Strings.time_now_desc, username, time)
        } else if (time.contains(context.resources.getString(Strings.min_desc)) ||
            time.contains(context.resources.getString(Strings.hr_desc)) ||
            time.contains(context.resources.getString(Strings.sec_desc))
        ) {
            context.resources.getString(Strings.time_ago_desc, username, time)
        } else {
            context.resources.getString(Strings.time_on_desc, username, time)
        }
    }

    fun timeAndDateFormatter(timeInMills: Long): String {
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // Long is formatted directly.
        val dateFormat: DateFormat = SimpleDateFormat(DATE_LOGGER, Locale.getDefault())
        return dateFormat.format(timeInMills)
    }

    /**
     * A null sorts before any date, and two nulls are equal. Otherwise the result is
     * Date.compareTo.
     */
    fun compareDate(beforeDate: Date?, afterDate: Date?): Int {
        return when {
            (beforeDate == null && afterDate == null) -> 0
            (beforeDate == null) -> -1
            (afterDate == null) -> 1
            else -> beforeDate.compareTo(afterDate)
        }

    }

    companion object {

        /**
         * This pattern matches the layout of java.util.Date.toString().
         */
        const val COOKIE_DATE = "EEE MMM dd HH:mm:ss zzz yyyy"
        const val DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        /**
         * The time part is quoted, so formatting always writes midnight UTC, and parsing requires
         * that exact literal.
         */
        const val DATE_FORMAT_ISO_NO_TIME = "yyyy-MM-dd'T00:00:00.000Z'"

        const val DATE_FORMAT_SEARCH_UI = "dd/MM/yyyy"
        const val DATE_FORMAT_SEARCH_API = "yyyy-MM-dd"
        const val DATE_FORMAT_START_DATE = "E, MMM d, yyyy, h:mma '('z')'"
        const val DATE_FORMAT_END_DATE = "h:mma  '('z')'"
        const val DATE_FORMAT_CUSTOM_ATTRIBUTE = "MMM dd, yyyy"
        const val DATE_FORMAT_POLL_LAST_DATE = "dd MMM yyyy"
        const val DATE_LOGGER = "yyyy-MM-dd, hh:mm a"
        const val DATE_FORMAT_TIME_ONLY = "HH:mm:ss a"
        const val DATE_FORMAT_DATE_ONLY = "MM/dd/yyyy"
        const val DATE_FORMAT_LOGGER = "dd/MM/yyyy"
        const val DATE_FORMAT_TMP_FILE_NAME = "yyyyMMdd_HHmmss"
        const val DATE_WITH_TIMEZONE = "yyyy-MM-dd HH:mm:ss Z"
        /**
         * These are second-based units used by getTimeDiffText.
         */
        const val ONE_DAY = 86400L
        const val ONE_HOUR = 3600L
        const val ONE_MINUTE = 60L
        const val ONE_SECOND = 1L

        @Volatile
        private var mInstance: DateTimeUtils? = null

        @JvmStatic
        val instance: DateTimeUtils
            get() {
                // Double-checked locking: the lock is taken only while no instance exists, and the
                // second check stops two threads from each creating one.
                if (mInstance == null) {
                    synchronized(DateTimeUtils::class.java) {
                        if (mInstance == null) {
                            mInstance = DateTimeUtils()
                        }
                    }
                }
                return mInstance!!
            }
    }


}
