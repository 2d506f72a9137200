package app.chat.handler

import app.network.BaseSocketHandler
import app.network.ResponseParser
import app.network.ResponseUtils
import chat.ChatApi
import com.garrivik.core.extensions.isString
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ChatUtils
import com.google.gson.JsonObject

/**
 * Parses chat responses. A parent user id sent as a plain string is moved into a new [SpotUser]
 * of the parent chat.
 */
internal class ChatResponseHandler private constructor() : BaseSocketHandler(), ResponseParser<ChatApi> {

  override fun parse(responseObject: JsonObject, service: ChatApi): Any {
    val e = ResponseUtils.getError(responseObject)
    service.postError(e)
    return e
  }

  /**
   * user stays empty unless _parent held a non-empty string id. That empty value is what skips the
   * restore step below.
   */
  override fun parseWithRequest(request: JsonObject?, responseObject: JsonObject, service: ChatApi): Any? {
    var user = ""
    var chats: Chats?

    try {
      // Get the data
      val result = responseObject.optJsonObject("result")

      // Cache the parent's user id and remove it if it was a string.
      val parent = result.optJsonObject("_parent")
      if (isString(parent.get("_user"))) {
        user = parent.optString("_user")
        // An empty string id is left in place on the parent.
        if (user.isNotEmpty()) {
          // remove the user id if it was a string
          parent.remove("_user")
        }
      }

      chats = client.fromJson(responseObject.optJsonObject("result"), Chats::class.java)
    } catch (e: Exception) {
      // Any failure while reading or parsing posts a null sender chat and returns null, so
      // decoding is never reached.
      SCLogsManager.getInstance().warnThrowable(e)
      service.postSenderChat(null)
      return null
    }

    try {
      // if the user id was a string then set it on a new user of the parent
      if (user.isNotEmpty()) {
        // If chats is null, the !! throws and the exception is logged below; null is still posted.
        // A null parent skips the user silently.
        chats!!.parent?.newUser = SpotUser()
        chats.parent?.newUser?.id = user
      }
      // A decode failure is only logged, and the chat is still posted afterwards.
      ChatUtils.getInstance().decodeContentInChat(chats)
    } catch (e: Exception) {
      SCLogsManager.getInstance().warnThrowable(e)
    }

    service.postSenderChat(chats)

    return chats
  }

  companion object {

    @Volatile private var instance: ChatResponseHandler? = null

    @JvmStatic
    fun get(): ChatResponseHandler {
      if (null == instance) {
        synchronized(ChatResponseHandler::class.java) {
          if (null == instance) {
            instance = ChatResponseHandler()
          }
        }
      }
      return instance!!
    }
  }
}
