/*
 * Turns a group-member list response into GroupMemberResponse objects and posts them, with the
 * request's page number and search text, to ChatApi. Error responses go to postFetchError instead.
 * A single instance is created lazily through get(), using double-checked locking on the class.
 */
package app.chat.handler

import app.network.BaseSocketHandler
import app.network.ResponseParser
import app.network.ResponseUtils
import chat.ChatApi
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupMemberResponse
import com.google.gson.JsonObject

internal class GroupMemberResponseHandler private constructor() : BaseSocketHandler(), ResponseParser<ChatApi> {

  override fun parse(responseObject: JsonObject, iChatService: ChatApi): Any {
    val response = ResponseUtils.getError(responseObject)
    iChatService.postFetchError(response.code, response.message)
    return response
  }

  /**
   * The page number (default -1) and the search text come from the request's d.options object, so
   * the listener can match the page to its query.
   */
  override fun parseWithRequest(request: JsonObject?, responseObject: JsonObject, service: ChatApi): Any? {
    val dData = request.optJsonObject("d")
    val dOptions = dData.optJsonObject("options")
    val pageNumber = dOptions.optInt("pageNumber", -1)
    var members: MutableList<GroupMemberResponse>? = null
    val searchText = dOptions.optString("searchText")

    try {
      val type = object : TypeToken<List<GroupMemberResponse>>() {}.type
      // If the result cannot be parsed, members stays null and null is still posted below.
      members = client.fromJson(responseObject.optJsonArray("result"), type)
    } catch (e: Exception) {
      SCLogsManager.getInstance().warnThrowable(e)
    }

    // Drop members without a user; the size is read again after each removal
    if (members != null) {
      var i = 0
      while (i < members.size) {
        val r = members[i]
        if (r._user == null) {
          members.remove(r)
          // Stepping back after a removal keeps the next element from being skipped. For example,
          // with [a (no user), b (no user), c], i goes 0 → -1 → 0, so b is checked at index 0 as
          // well.
          i--
        }
        i++
      }
    }

    service.postGroupMembers(members, pageNumber, searchText)

    return members
  }

  companion object {

    @Volatile private var instance: GroupMemberResponseHandler? = null

    @JvmStatic
    fun get(): GroupMemberResponseHandler {
      if (null == instance) {
        synchronized(GroupMemberResponseHandler::class.java) {
          if (null == instance) {
            instance = GroupMemberResponseHandler()
          }
        }
      }
      return instance!!
    }
  }
}
