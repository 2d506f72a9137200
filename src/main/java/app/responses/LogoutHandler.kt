/*
 * Turns logout socket responses into one onUserLogout callback on the given UserRequestContract.
 * Error responses report failure with the server error's message and code; successful ones report
 * the response's success flag with a redirect link or message. One shared instance is handed out
 * by getInstance.
 */
package app.responses

import app.network.BaseSocketHandler
import app.network.ResponseParser
import app.network.ResponseUtils
import app.user.api.UserRequestContract
import com.garrivik.core.extensions.optBoolean
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.JsonObject

class LogoutHandler private constructor() : BaseSocketHandler(), ResponseParser<UserRequestContract> {
    /**
     * Error path: always reports false and returns the parsed error to the caller.
     */
    override fun parse(responseObject: JsonObject, service: UserRequestContract): Any {
        val scError = ResponseUtils.getError(responseObject)
        service.onUserLogout(false, scError.message, scError.code)
        return scError
    }

    override fun parseWithRequest(request: JsonObject?, responseObject: JsonObject, service: UserRequestContract): Any {
        val success = responseObject.optBoolean("success")
        val result = responseObject.optJsonObject("result")
        var logoutStr = result.optString("redirectLink")
        // fall back to the result message when no redirect link is given
        if (ObjectHelper.isEmpty(logoutStr)) {
            logoutStr = result.optString("message")
        }

        // The code is always 0 here; the string is the redirect link if it is not empty, otherwise
        // the result message.
        service.onUserLogout(success, logoutStr, 0)
        return "Logout Success"
    }

    // This is a singleton class.
    companion object InstanceHolder {
        @Volatile
        private var instance: LogoutHandler? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check see a fully
         * built instance, and the second check under the lock stops two threads from each creating
         * one.
         */
        @JvmStatic
        fun getInstance(): LogoutHandler {
            if (instance == null) {
                synchronized(LogoutHandler::class.java) {
                    if (instance == null) {
                        instance = LogoutHandler()
                    }
                }
            }
            return instance!!
        }
    }
}
