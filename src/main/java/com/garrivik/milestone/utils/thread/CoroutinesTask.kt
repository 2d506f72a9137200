/*
 * Runs work off the main thread in the shape of AsyncTask, using GlobalScope coroutines. execute
 * changes status from PENDING to RUNNING, posts onPreExecute to the main dispatcher and runs
 * doInBackground on the default dispatcher, then hands its result to onPostExecute on main unless
 * cancelled. Another execute call only logs an error, so each instance runs at most once. cancel
 * marks the task finished and delivers onPostExecute(null) on main, and publishProgress forwards
 * values to onProgressUpdate on main until cancel is called.
 */
package com.garrivik.milestone.utils.thread

import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutinesTask<Params, Progress, Result> {
    var status = Status.PENDING
    protected var isCancelled = false

    fun cancel(mayInterruptIfRunning: Boolean) {
        isCancelled = true
        status = Status.FINISHED
        GlobalScope.launch(Dispatchers.Main) {
            Logger.debugCaller("after cancel " + status.name + "--" + isCancelled)
            onPostExecute(null)
        }
    }

    fun execute(vararg params: Params) {
        if (status != Status.PENDING) {
            when (status) {
                Status.RUNNING -> SCLogsManager.getInstance().errorCaller("Can't execute: Its already running.")
                Status.FINISHED -> SCLogsManager.getInstance().errorCaller("Can't execute: it has already been executed, can be executed only once")
                else -> {
                }
            }
            return
        }
        status = Status.RUNNING
        GlobalScope.launch(Dispatchers.Main) {
            onPreExecute()
        }
        GlobalScope.launch(Dispatchers.Default) {
            val result = doInBackground(*params)
            status = Status.FINISHED
            withContext(Dispatchers.Main) {
                Logger.debugCaller("after doInBackground " + status.name + "--" + isCancelled)
                // If cancel ran during doInBackground, cancel has already delivered
                // onPostExecute(null), so the real result is dropped here.
                if (!isCancelled) {
                    onPostExecute(result)
                }
            }
        }
    }

    fun publishProgress(vararg progress: Progress) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isCancelled) {
                onProgressUpdate(*progress)
            }
        }
    }

    protected abstract fun doInBackground(vararg params: Params): Result
    protected open fun onPreExecute() {}
    protected open fun onProgressUpdate(vararg values: Progress) {}
    protected open fun onPostExecute(result: Result?) {}
    open fun onCancelled(result: Result?) {}
}
