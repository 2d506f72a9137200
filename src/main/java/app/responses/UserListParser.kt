/*
 * Base class for socket handlers that turn a JSON array of user entries into SpotUser objects,
 * keeping array order; subclasses supply the ResponseParser methods.
 */
package app.responses

import app.network.BaseSocketHandler
import app.network.ResponseParser
import app.user.api.UserRequestContract
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.JsonArray

abstract class UserListParser: BaseSocketHandler(), ResponseParser<UserRequestContract> {
    @Throws(Exception::class)
    fun parseUsers(dataArray: JsonArray): ArrayList<SpotUser> {
        var spotUserList = ArrayList<SpotUser>()
        // Each element must be a JSON object whose _user member the client deserializes into a
        // SpotUser; a non-empty email at the element's top level replaces the email read from
        // _user.
        for (i in 0 until dataArray.size()) {
            val childObject = dataArray.get(i).asJsonObject
            val spotUser = getClient().fromJson(childObject.get("_user"), SpotUser::class.java)
            if (ObjectHelper.isNotEmpty(childObject.optString("email"))) {
                spotUser.email = childObject.optString("email")
            }
            spotUserList.add(spotUser)
        }
        return spotUserList
    }
}
