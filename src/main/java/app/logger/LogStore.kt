package app.logger

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.utils.ExcludeGenerated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Calendar

class LogStore {
    companion object {
        /**
         * Volatile so an instance stored by createInstance is seen by threads that later read it
         * in obtain.
         */
        @Volatile private var instance: LogStore? = null

        /**
         * When no instance is stored yet, assigns a new LogStore while holding a lock on the class
         * object, then returns the stored reference.
         */
        fun createInstance(): LogStore {
            if (instance == null) {
                synchronized(LogStore::class.java) {
                    instance = LogStore()
                }
            }
            return instance!!
        }

        @JvmStatic
        fun obtain(): LogStore {
            return instance ?: createInstance()
        }
    }

    @ExcludeGenerated
    fun saveLogs(logs: List<ExtLogger>) {
        // Returns before the insert runs, and each call starts its own scope on the Default
        // dispatcher.
        CoroutineScope(Dispatchers.Default).launch {
            TalkDatabase.getInstance().logDao.insertLogList(logs)
        }
    }

    @ExcludeGenerated
    fun addLog(type: String, tag: String, text: String) {
        CoroutineScope(Dispatchers.Default).launch {
            TalkDatabase.getInstance().logDao.insertLogs(arrayOf(ExtLogger(type, tag, text)))
            // Drop entries older than four days after each insert
            val calendar = Calendar.getInstance()
            // Four days before now at the same clock time; called on the 10th it gives the 6th,
            // and month boundaries roll over.
            calendar.add(Calendar.DAY_OF_MONTH, -4)
            // Pruning runs in a separate IO coroutine, so it may finish after this insert
            // coroutine ends.
            deleteOlderThan(calendar.timeInMillis)
        }
    }

    fun deleteOlderThan(date: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            TalkDatabase.getInstance().logDao.deleteLogsBefore(date)
        }
    }

    fun getAllLogs(): List<ExtLogger>? {
        // Blocks the caller until the IO job ends; join ensures logs is read only after the
        // assignment has run.
        return runBlocking {
            var logs: List<ExtLogger>? = null
            val job = CoroutineScope(Dispatchers.IO).launch {
               logs = TalkDatabase.getInstance().logDao.getAllLogs()
            }
            job.join()
            logs
        }
    }

    /**
     * The bounds go to the DAO unchanged, so any inclusive or exclusive handling is decided there.
     */
    fun getLogsBetween(startDate: Long, endDate: Long): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            val job = CoroutineScope(Dispatchers.IO).launch {
                logs = TalkDatabase.getInstance().logDao.getLogsBetween(startDate, endDate)
            }
            job.join()
            logs
        }
    }
}
