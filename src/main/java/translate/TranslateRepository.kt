package translate

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Data
import com.garrivik.milestone.models.OrderData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import fn.f0_2

/**
 * Holds the database and dispatcher given at construction. The translation pass below changes the
 * Post it receives in place and returns that same object.
 */
class TranslateRepository(
    private val database: TalkDatabase,
    private val dispatcher: f0_2
) {

    // Translates the text fields of a post into the given language, picking the
    // template, link, sponsored and order fields by post type. Returns null as
    // soon as one of the translations fails.
    suspend fun getNonTranslatedPost(post: Post, language: String): Post? {
        // When hasNoTranslations() holds, null comes back before any field of the post is touched.
        if (hasNoTranslations()) {
            return null
        }
        // The resolved type number decides which extra fields are translated below. Types with no
        // branch in the when get only content, text and subtitle.
        val postType = getSettings().resolve(post)
        // Fields that ObjectHelper.isEmpty reports as empty are skipped, so translate is never
        // called for them. Each field is written back right after its own translation succeeds. A
        // later failure therefore returns null while the fields before it are already replaced on
        // the caller's post.
        if (!ObjectHelper.isEmpty(post.content)) {
            val content = translate(post.content, language)
            if (content == null)
                return null
            post.content = content
        }
        if (!ObjectHelper.isEmpty(post.text)) {
            val text = translate(post.text, language)
            if (text == null)
                return null
            post.text = text
        }
        if (!ObjectHelper.isEmpty(post.subtitle)) {
            val subtitle = translate(post.subtitle, language)
            if (subtitle == null)
                return null
            post.subtitle = subtitle
        }
        // Types 8 and 6 stop after the three common fields and never reach template or sponsored
        // data.
        if (postType == 8 || postType == 6) {
            post.translated = false
            return post
        }

        // The 1/5 and 4/2 branches differ only in that 4/2 also translates templateData.text
        // before description and title.
        when (postType) {
            1, 5 -> {
                if (!ObjectHelper.isEmpty(post.templateData)) {
                    if (!ObjectHelper.isEmpty(post.templateData?.description)) {
                        val description = translate(post.templateData?.description, language)
                        if (description == null)
                            return null
                        post.templateData?.description = description
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.title)) {
                        val title = translate(post.templateData?.title, language)
                        if (title == null)
                            return null
                        post.templateData?.title = title
                    }
                }
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        // Each action gets status, normalState and selectedState translated in
                        // that order. The first null result aborts the whole post, leaving earlier
                        // actions already changed.
                        for (sponsoredAction: Action in post.sponsoredData!!.actions) {
                            if (!ObjectHelper.isEmpty(sponsoredAction.status)) {
                                val status = translate(sponsoredAction.status, language)
                                if (status == null)
                                    return null
                                sponsoredAction.status = status
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.normalState)) {
                                val normalState = translate(sponsoredAction.normalState, language)
                                if (normalState == null)
                                    return null
                                sponsoredAction.normalState = normalState
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.selectedState)) {
                                val selectedState = translate(sponsoredAction.selectedState, language)
                                if (selectedState == null)
                                    return null
                                sponsoredAction.selectedState = selectedState
                            }
                        }
                    }
                }
            }

            9 -> {
                // This branch has no templateData guard, so templateData and its linkData must be
                // non-null. Otherwise the !! throws NullPointerException instead of returning
                // null. The link's description and title go first, then the template's own
                // description and title.
                if (!ObjectHelper.isEmpty(post.templateData?.linkData!!.description)) {
                    val description =
                        translate(post.templateData?.linkData!!.description, language)
                    if (description == null)
                        return null
                    post.templateData?.linkData!!.description = description
                }
                if (!ObjectHelper.isEmpty(post.templateData?.linkData!!.title)) {
                    val title = translate(post.templateData?.linkData!!.title, language)
                    if (title == null)
                        return null
                    post.templateData?.linkData!!.title = title
                }
                if (!ObjectHelper.isEmpty(post.templateData?.description)) {
                    val description = translate(post.templateData?.description, language)
                    if (description == null)
                        return null
                    post.templateData?.description = description
                }
                if (!ObjectHelper.isEmpty(post.templateData?.title)) {
                    val title = translate(post.templateData?.title, language)
                    if (title == null)
                        return null
                    post.templateData?.title = title
                }
            }

            4, 2 -> {
                if (!ObjectHelper.isEmpty(post.templateData)) {
                    if (!ObjectHelper.isEmpty(post.templateData?.text)) {
                        val text = translate(post.templateData?.text, language)
                        if (text == null)
                            return null
                        post.templateData?.text = text
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.description)) {
                        val description = translate(post.templateData?.description, language)
                        if (description == null)
                            return null
                        post.templateData?.description = description
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.title)) {
                        val title = translate(post.templateData?.title, language)
                        if (title == null)
                            return null
                        post.templateData?.title = title
                    }
                }
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        for (sponsoredAction: Action in post.sponsoredData!!.actions) {
                            if (!ObjectHelper.isEmpty(sponsoredAction.status)) {
                                val status = translate(sponsoredAction.status, language)
                                if (status == null)
                                    return null
                                sponsoredAction.status = status
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.normalState)) {
                                val normalState = translate(sponsoredAction.normalState, language)
                                if (normalState == null)
                                    return null
                                sponsoredAction.normalState = normalState
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.selectedState)) {
                                val selectedState = translate(sponsoredAction.selectedState, language)
                                if (selectedState == null)
                                    return null
                                sponsoredAction.selectedState = selectedState
                            }
                        }
                    }
                }
            }

            // Here sponsored actions are handled before template data, the reverse of the 1/5 and
            // 4/2 branches. A failure in an action therefore leaves the template fields untouched.
            18 -> {
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        for (sponsoredAction: Action in post.sponsoredData!!.actions) {
                            if (!ObjectHelper.isEmpty(sponsoredAction.status)) {
                                val status = translate(sponsoredAction.status, language)
                                if (status == null)
                                    return null
                                sponsoredAction.status = status
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.normalState)) {
                                val normalState = translate(sponsoredAction.normalState, language)
                                if (normalState == null)
                                    return null
                                sponsoredAction.normalState = normalState
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.selectedState)) {
                                val selectedState = translate(sponsoredAction.selectedState, language)
                                if (selectedState == null)
                                    return null
                                sponsoredAction.selectedState = selectedState
                            }
                        }
                    }
                }

                if (!ObjectHelper.isEmpty(post.templateData)) {
                    if (!ObjectHelper.isEmpty(post.templateData?.primaryData)) {
                        // Primary rows are translated before secondary rows, and the status text
                        // comes last.
                        for (orderData1: OrderData in post.templateData?.primaryData!!) {
                            if (!ObjectHelper.isEmpty(orderData1.data)) {
                                for (orderData: Data in orderData1.data) {
                                    // Only Data entries with the translate flag set are changed;
                                    // the key and value of the others keep their text. Within an
                                    // entry the key is translated before the value.
                                    if (orderData.translate) {
                                        if (!ObjectHelper.isEmpty(orderData.key)) {
                                            val key = translate(orderData.key, language)
                                            if (key == null)
                                                return null
                                            orderData.key = key
                                        }
                                        if (!ObjectHelper.isEmpty(orderData.value)) {
                                            val value = translate(orderData.value, language)
                                            if (value == null)
                                                return null
                                            orderData.value = value
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.secondaryData)) {
                        for (orderData1: OrderData in post.templateData?.secondaryData!!) {
                            if (!ObjectHelper.isEmpty(orderData1.data)) {
                                for (orderData: Data in orderData1.data) {
                                    if (orderData.translate) {
                                        if (!ObjectHelper.isEmpty(orderData.key)) {
                                            val key = translate(orderData.key, language)
                                            if (key == null)
                                                return null
                                            orderData.key = key
                                        }
                                        if (!ObjectHelper.isEmpty(orderData.value)) {
                                            val value = translate(orderData.value, language)
                                            if (value == null)
                                                return null
                                            orderData.value = value
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The status text is translated only when statusData and its statusText are
                    // both non-empty.
                    if (!ObjectHelper.isEmpty(post.templateData?.statusData)) {
                        if (!ObjectHelper.isEmpty(post.templateData?.statusData!!.statusText)) {
                            val statusText =
                                translate(post.templateData?.statusData!!.statusText, language)
                            if (statusText == null)
                                return null
                            post.templateData?.statusData!!.statusText = statusText
                        }
                    }
                }
            }
        }
        // The returned post always has translated set to false, whichever branch ran, the same as
        // the early return for types 8 and 6.
        post.translated = false
        return post
    }
}
