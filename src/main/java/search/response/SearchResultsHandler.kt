/*
 * Parses search socket responses into Post lists and hands them to SearchContract.onPostsResult.
 * parse handles error responses by reporting an empty list with a null term and returning the
 * error text. parseWithRequest picks the response shape from the URL. A user-post search reads
 * result as an array, and other searches read result.posts together with result.searchTerm. A
 * single shared instance is created lazily.
 */
package search.response

import com.google.gson.JsonObject
import app.network.BaseSocketHandler
import app.network.ResponseParser
import app.network.ResponseUtils
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FeedUtils
import search.api.SearchContract
import java.lang.reflect.Type
import kotlin.jvm.Volatile

class SearchResultsHandler private constructor() : BaseSocketHandler(), ResponseParser<SearchContract> {

    /**
     * Subclassing captures the List<Post> generic type so Gson can deserialize the array into it.
     */
    private class PostListToken : TypeToken<List<Post>>()

    override fun parse(responseObject: JsonObject, service: SearchContract): Any {
        val url = ResponseUtils.getUrl(responseObject)
        val errorMessage = ResponseUtils.getError(responseObject)
        service.onPostsResult(emptyList(), url, null)
        return errorMessage
    }

    override fun parseWithRequest(
        request: JsonObject?,
        response: JsonObject,
        service: SearchContract
    ): Any? {
        val url = ResponseUtils.getUrl(response)
        var term: String? = null
        var posts: List<Post>? = null
        try {
            val typeToken: Type = PostListToken().type
            posts =
                if (url.contains("/v4/search/post/user", true)) {
                    getClient()
                        .fromJson(response.optJsonArray("result"), typeToken)
                } else {
                    response.optJsonObject("result").let {
                        // term is set before posts are parsed, so if parsing the array throws, a
                        // non-null term can reach onPostsResult with null posts.
                        term = it.optString("searchTerm")
                        return@let getClient()
                            .fromJson(it.optJsonArray("posts"), typeToken)
                    }
                }
        } catch (ex: Exception) {
            // Any parse exception is logged and leaves posts null; the callback below still fires
            // with null.
            SCLogsManager.getInstance().warnThrowable(ex)
        }

        if (posts != null) {
            // Content decoding runs only on a parsed list, before the service sees it.
            FeedUtils.getInstance().decodeContentInSearchPosts(posts)
        }

        service.onPostsResult(posts, url, term)
        return posts
    }

    companion object {

        @Volatile
        private var instance: SearchResultsHandler? = null

        @JvmStatic
        fun getInstance(): SearchResultsHandler {
            // Double-checked locking on the class object, with the @Volatile field, ensures only
            // one instance is created across threads.
            if (instance == null) {
                synchronized(SearchResultsHandler::class.java) {
                    if (instance == null) {
                        instance = SearchResultsHandler()
                    }
                }
            }
            return instance!!
        }
    }
}
