package translate

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import fn.f0_2

class CommentActions(
    private val dispatcher: f0_2,
    private val database: TalkDatabase
) {

    companion object {

    }

    // Translates a post's text fields, template data, sponsored actions and status,
    // sending each piece off for translation one at a time.
    suspend fun getTranslatedPost(post: Post, language: String): Post {
        // The post is changed in place and flagged at the end, so a second call returns it as is
        // rather than translating the already translated text again.
        if (post.isTranslated) return post
        // The branches below pick fields by this resolved type, and one type can match several of
        // them; type 18, for example, gets both sponsored actions and order data.
        val type = getSettings().resolve(post)
        if (!ObjectHelper.isEmpty(post.content)) {
            // A null translation blanks the field to an empty string; the original text is not
            // kept.
            post.content = translateAndAwait(post.content, language) ?: ""
        }
        if (!ObjectHelper.isEmpty(post.text)) {
            post.text = translateAndAwait(post.text, language) ?: ""
        }

        if (!ObjectHelper.isEmpty(post.subtitle)) {
            post.subtitle = translateAndAwait(post.subtitle, language) ?: ""
        }

        if (ObjectHelper.isNotEmpty(post.processedText) && ObjectHelper.isNotEmpty(post.processedText?.blockList)) {
            post.processedText?.blockList!!.forEach {
                if (ObjectHelper.isNotEmpty(it.lineList))
                    it.lineList.forEach { line ->
                        val translatedText = translateAndAwait(line.textForTranslation, language)
                        if (translatedText != null) {
                            // Unlike the top-level fields, a null result leaves
                            // line.translatedText untouched, and textForTranslation is never
                            // overwritten.
                            line.translatedText = translatedText
                        }
                    }
            }

        }


        // For types 1 and 5 the admin blocks are translated only when templateData is present,
        // while types 22, 4 and 2 translate them regardless.
        if (type == 1 || type == 5) {
            if (!ObjectHelper.isEmpty(post.templateData)) {
                if (!ObjectHelper.isEmpty(post.templateData?.description))
                    post.templateData?.description =
                        translateAndAwait(post.templateData?.description, language) ?: ""

                if (!ObjectHelper.isEmpty(post.templateData?.title))
                    post.templateData?.title = translateAndAwait(post.templateData?.title, language) ?: ""

                if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                    translateTextBlocks(post.processedTextAdmin!!, language)
                }
            }
        }

        // Type 9 translates the linkData description and title as well as templateData's own
        // description and title.
        if (type == 9) {
            if (!ObjectHelper.isEmpty(post.templateData?.linkData!!.description))
                post.templateData?.linkData!!.description =
                    translateAndAwait(post.templateData?.linkData!!.description, language) ?: ""

            if (!ObjectHelper.isEmpty(post.templateData?.linkData!!.title))
                post.templateData?.linkData!!.title =
                    translateAndAwait(post.templateData?.linkData!!.title, language) ?: ""

            if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                translateTextBlocks(post.processedTextAdmin!!, language)
            }

            if (!ObjectHelper.isEmpty(post.templateData?.description))
                post.templateData?.description =
                    translateAndAwait(post.templateData?.description, language) ?: ""

            if (!ObjectHelper.isEmpty(post.templateData?.title))
                post.templateData?.title = translateAndAwait(post.templateData?.title, language) ?: ""
        }


        if (type == 22 || type == 4 || type == 2) {
            if (!ObjectHelper.isEmpty(post.templateData)) {
                if (!ObjectHelper.isEmpty(post.templateData?.text))
                    post.templateData?.text =
                        translateAndAwait(post.templateData?.text, language) ?: ""

                if (!ObjectHelper.isEmpty(post.templateData?.description))
                    post.templateData?.description =
                        translateAndAwait(post.templateData?.description, language) ?: ""

                if (!ObjectHelper.isEmpty(post.templateData?.title))
                    post.templateData?.title = translateAndAwait(post.templateData?.title, language) ?: ""
            }

            if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                translateTextBlocks(post.processedTextAdmin!!, language)
            }
        }


        // Only these post types have their sponsored actions translated
        if (type == 1 || type == 5 || type == 22 || type == 4 || type == 2 || type == 18) {
            if (!ObjectHelper.isEmpty(post.sponsoredData) && !ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                // All three labels of every action are translated, each in its own awaited call.
                post.sponsoredData?.actions!!.forEach {
                    if (!ObjectHelper.isEmpty(it.status)) {
                        it.status = translateAndAwait(it.status, language) ?: ""
                    }
                    if (!ObjectHelper.isEmpty(it.normalState)) {
                        it.normalState = translateAndAwait(it.normalState, language) ?: ""
                    }
                    if (!ObjectHelper.isEmpty(it.selectedState)) {
                        it.selectedState = translateAndAwait(it.selectedState, language) ?: ""
                    }
                }
            }
        }

        if (type == 18 && !ObjectHelper.isEmpty(post.templateData)) {
            if (!ObjectHelper.isEmpty(post.templateData?.primaryData)) {
                post.templateData!!.primaryData!!.forEach { orderData ->
                    if (!ObjectHelper.isEmpty(orderData.data)) {
                        orderData.data.forEach { data ->
                            if (data.translate) {
                                if (!ObjectHelper.isEmpty(data.key)) {
                                    data.key = translateAndAwait(data.key, language)
                                }
                                if (!ObjectHelper.isEmpty(data.value)) {
                                    data.value = translateAndAwait(data.value, language)
                                }
                            }
                        }
                    }
                }
            }

            if (!ObjectHelper.isEmpty(post.templateData?.secondaryData)) {
                post.templateData!!.secondaryData!!.forEach { orderData ->
                    if (!ObjectHelper.isEmpty(orderData.data)) {
                        orderData.data.forEach { data ->
                            if (data.translate) {
                                if (!ObjectHelper.isEmpty(data.key)) {
                                    data.key = translateAndAwait(data.key, language)
                                }
                                if (!ObjectHelper.isEmpty(data.value)) {
                                    data.value = translateAndAwait(data.value, language)
                                }
                            }
                        }
                    }
                }
            }

            // Unlike the other fields, the translated status text is asserted non-null before it
            // is assigned.
            if (!ObjectHelper.isEmpty(post.templateData?.statusData) &&
                !ObjectHelper.isEmpty(post.templateData?.statusData!!.statusText)
            )
                post.templateData?.statusData!!.statusText =
                    translateAndAwait(post.templateData?.statusData!!.statusText, language)!!
        }

        // This is set only after every field is done, so an exception part-way leaves the flag
        // false even though earlier fields are already overwritten.
        post.isTranslated = true
        return post
    }



}
