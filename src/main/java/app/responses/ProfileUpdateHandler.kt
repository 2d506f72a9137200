/*
 * Handles socket responses for user profile updates, acting only when the response's request URL
 * equals the profile update path. On error it passes the error's fieldId and the parsed error to
 * onError; on success it asks the service to refresh the profile picture URL. Responses for other
 * URLs produce no callback. A single instance comes from getInstance.
 */
package app.responses

import app.network.BaseSocketHandler
import app.network.ResponseParser
import app.network.ResponseUtils
import app.user.api.UserRequestContract
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.JsonObject

class ProfileUpdateHandler private constructor() : BaseSocketHandler(), ResponseParser<UserRequestContract> {

    //error handlings
    override fun parse(responseObject: JsonObject, service: UserRequestContract): Any {
        val requestUrl = ResponseUtils.getRequestUrl(responseObject)
        val scError = ResponseUtils.getError(responseObject)
        //err obj
        val errorObject = responseObject.optJsonObject("error")
        // fieldId is read from the error object before the URL check, so it is extracted even for
        // responses to other URLs.
        val fieldId = errorObject.optString("fieldId")
        if (ObjectHelper.isSame(requestUrl, "/v2/user/profile/update")) {
            //on profile field error
            service.onError(fieldId, scError)
        }
        // The parsed error is returned whether or not onError was called.
        return scError
    }

    override fun parseWithRequest(request: JsonObject?, responseObject: JsonObject, service: UserRequestContract): Any {
        val requestUrl = ResponseUtils.getRequestUrl(responseObject)
        if (ObjectHelper.isSame(requestUrl, "/v2/user/profile/update")) {
            service.updateProfilePicUrl()
        }
        return "user profile update parsed"
    }

    // This is a singleton class.
    companion object InstanceHolder {
        @Volatile
        private var instance: ProfileUpdateHandler? = null

        /**
         * Same double-checked locking as the other handlers: a volatile field, with creation
         * locked on the class object.
         */
        @JvmStatic
        fun getInstance(): ProfileUpdateHandler {
            if (instance == null) {
                synchronized(ProfileUpdateHandler::class.java) {
                    if (instance == null) {
                        instance = ProfileUpdateHandler()
                    }
                }
            }
            return instance!!
        }
    }

}
