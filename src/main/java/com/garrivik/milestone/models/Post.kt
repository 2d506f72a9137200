/*
 * Models a post that arrives as JSON, named by the Gson SerializedName keys, with Jackson told to
 * ignore unknown keys. The post also travels between Android components as a Parcelable and is
 * ordered through Comparable. compareTo reads the current spot's post sorting order from the
 * shared CyroToUtilsMemoryCache on every comparison, so the order of a sorted list depends on that
 * cached state at sort time. writeToParcel and Creator.createFromParcel must write and read the
 * fields in exactly the same sequence. Equality compares the full toString text, while hashCode
 * uses only id.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import app.logger.ExcludeField
import app.network.SkipField
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.bramerio.models.TeldeRel
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.annotations.SerializedName
import java.util.Arrays
import java.util.Date

/**
 * @param isPinned if the post is pinned in the spot
 * @param comments comments on the post
 * @param reactionsList reactions on the post
 * @param transcodeId video transcode id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Post(
    @SerializedName("_id")
    @ExcludeField
    var id: String = "",
    @SerializedName("_channel")
    @ExcludeField
    var spotId: String = "",
    @SerializedName("_user")
    var user: SpotUser? = null,
    @SerializedName("type")
    var type: String = "",
    @SerializedName("text")
    var text: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("subtitle")
    var subtitle: String = "",
    @SerializedName("richText")
    var richText: RichText? = null,
    @SerializedName("contentRichText")
    var contentRichText: RichText? = null,
    @SerializedName("template")
    var template: String = "",
    @SerializedName("deleted")
    var deleted: Boolean = false,
    @SerializedName("sticky")
    var isPinned: Boolean = false,
    @SerializedName("isSpotlight")
    var isSpotlight: Boolean = false,
    @SerializedName("isMarkedSpam")
    var isMarkedSpam: Boolean = false,
    @SerializedName("isHasPostOptions")
    var isHasPostOptions: Boolean = true,
    @SerializedName("userCommented")
    var isUserCommented: Boolean = false, // if logged in user has commented on this
    @SerializedName("userLiked")
    var isUserLiked: Boolean = false, // if logged in user liked this post
    @SerializedName("userReacted")
    var isUserReacted: Boolean = false, // if logged in user reacted to this post
    @SerializedName("customTargeted")
    @ExcludeField
    var isCustomTargeted: Boolean = false,
    @SerializedName("attachments")
    @ExcludeField
    var attachments: List<Attachment> = ArrayList(),
    @SerializedName("_comments")
    @ExcludeField
    var comments: List<Comment> = ArrayList(),
    @SerializedName("_reactions")
    @ExcludeField
    var reactionsList: List<LikesData> = ArrayList(),
    @SerializedName("sponsoredData")
    var sponsoredData: SponsoredData? = null,
    @SerializedName("templateData")
    var templateData: TemplateData? = null,
    @SerializedName("groupInfo")
    @ExcludeField
    var groupInfo: PostGroupInfo? = null,
    @SerializedName("_targetGroups")
    var targetGroups: Array<String> = arrayOf(),
    @SerializedName("views")
    var viewsCount: Int = 0,
    @SerializedName("likes")
    var likesCount: Int = 0,
    @SerializedName("comments")
    var commentsCount: Int = 0,
    @SerializedName("readCount")
    var readCount: Int = 0,
    @SerializedName("reactions")
    var reactionsCount: Int = 0,
    @SerializedName("hashTags")
    var hashTags: List<String> = ArrayList(),
    @SerializedName("lang")
    var lang: String? = "",
    @SerializedName("_transcode")
    @ExcludeField
    var transcodeId: String = "",
    @SerializedName("translationStatus")
    var translationStatus: String = "",
    @SerializedName("canUnPin")
    var isCanUnPin: Boolean = true,
    @SerializedName("startIndex")
    var startIndex: Int = 0, // Start index if it is a search result
    @SerializedName("endIndex")
    var endIndex: Int = 0, // End index if it is a search result
    @SerializedName("searchTextLocation")
    var searchTextLocation: String = "", // Location of the search text in the result
    @SerializedName("matchedText")
    var matchedText: String = "", // text  that is matched
    @SerializedName("schemaVersion")
    var schemaVersion: Int = 0,
    @SerializedName("location")
    var location: String = "",
    @SerializedName("onAction")
    var onAction: String = "",
    @SerializedName("postVersion")
    var postVersion: Int = 0,
    @SerializedName("createdAt")
    var createdAt: Date? = null,
    @SerializedName("modifiedAt")
    var modifiedAt: Date? = null,
    @SerializedName("preferences")
    var preferences: SpotPreferences? = null,
    @SkipField
    var imageAttachments: List<Attachment> = emptyList(),
    @SkipField
    @ExcludeField
    var _groupID: String? = null,
    @SkipField
    @ExcludeField
    var isTranslated: Boolean = false,
    @ExcludeField
    var transcodeStatus: String? = null,
    @SkipField
    var postListingType: String = "NONE",
    @SkipField
    var postViewType: Int = -1,
    @SkipField
    var isEdit: Boolean = false,
    @SkipField
    var isTeldeRelCreatedToServer: Boolean = false,
    @SkipField
    @ExcludeField
    var isInSync: Boolean = false, // Post is in insync with server
    @SkipField
    @ExcludeField
    var uploadPercent: Int = 1, // Number for uploading %
    @SkipField
    @ExcludeField
    var isUploadPaused: Boolean = false,
    @SkipField
    @ExcludeField
    var isUploading: Boolean = false,
    @SkipField
    @ExcludeField
    var isUploadedToServer: Boolean = false,
    @SkipField
    @ExcludeField
    var isUploadLimitExceeded: Boolean = false,
    @SkipField
    @ExcludeField
    var isFileExtensionNotSupported: Boolean = false,
    @SkipField
    @ExcludeField
    var isPostCreatedToServer: Boolean = false,
    @SkipField
    var recentActivityText: String? = null,
    @SkipField
    var genericFeedData: TeldeRel? = null,
    @SkipField
    var userReaction: Int = 0,
    @SkipField
    var processedText: ProcessedText? = null,
    @SkipField
    var processedTextAdmin: ProcessedText? = null,
    @SkipField
    @ExcludeField
    var isForReview: Boolean = false
) : Parcelable, Comparable<Post> {

    // Uses the first entry of targetGroups when there is one and falls back to _groupID otherwise.
    // For example, ["g1", "g2"] gives "g1", while an empty array gives _groupID, which may be
    // null.
    val groupId: String?
        get() = if (targetGroups.isNotEmpty()) targetGroups[0] else _groupID

    // Posts without modifiedAt are handled first, so every later branch can rely on both dates
    // being present. Posts that are in sync come before posts that are not. Among posts that are
    // not in sync, pinned posts come before unpinned ones. Posts that tie on these flags fall back
    // to compareSortingOrder. Pinning is not considered among posts that are both in sync.
    override fun compareTo(other: Post): Int {
        // The sorting order is read from the cache before the null checks, so the cache lookup
        // happens even when the result is decided by missing dates.
        val sortingOrder = getSortingOrder()

        // A post with no modifiedAt sorts before any post that has one; two without one are equal.
        if (this.modifiedAt == null) return if (other.modifiedAt == null) 0 else -1
        // Here this has a modifiedAt and other does not, so this sorts after other.
        if (other.modifiedAt == null) return 1

        // Neither post is in sync, so the pinned flag decides, and only equal pin states reach the
        // configured order.
        if (!other.isInSync && !this.isInSync) { // Deciding factor is Sticky flag
            if (!other.isPinned && !this.isPinned) {
                // Both posts are unpinned, so the configured order decides.
                return compareSortingOrder(other, sortingOrder)
            } else if (other.isPinned && this.isPinned) {
                // Both posts are pinned, so the configured order decides as well.
                return compareSortingOrder(other, sortingOrder)
            } else if (!this.isPinned) {
                // this is unpinned and other is pinned, so this sorts after. In the reverse case,
                // this pinned and other not, control falls through to the final -1.
                return 1
            }
        } else if (other.isInSync && this.isInSync) { // Deciding factor is insync flag
            // Both posts are in sync, so the configured order decides and pinning is ignored.
            return compareSortingOrder(other, sortingOrder)
        } else if (!this.isInSync) {
            // this is not in sync but other is, so this sorts after. When this is in sync and
            // other is not, control reaches the final -1.
            return 1
        }

        // Reached when this is pinned and other is not, both out of sync, or when this is in sync
        // and other is not; in both cases this sorts first.
        return -1
    }

    // Returns null when there is no cached spot, when the spot has no preferences, or when
    // ObjectHelper.isEmpty reports postSortingOrder as empty. Otherwise it returns that preference
    // string unchanged.
    private fun getSortingOrder(): String? {
        var sortingOrder: String? = null
        // The spot comes from a process-wide cache instance, so changing the cached spot changes
        // how later comparisons order posts.
        val spot = CyroToUtilsMemoryCache.getInstance().spot
        if (null != spot && null != spot.preferences
            && !ObjectHelper.isEmpty(spot.preferences!!.postSortingOrder)
        ) {
            sortingOrder = spot.preferences!!.postSortingOrder
        }
        return sortingOrder
    }

    // The operands are reversed: the argument's date is compared against this post's date, so
    // later dates sort first. For example, if this was modified at 10:00 and post at 11:00, the
    // result is positive, and this is placed after post.
    private fun compareSortingOrder(post: Post, sortingOrder: String?): Int {
        return if (ObjectHelper.isEmpty(sortingOrder)) {
            // The !! holds only because compareTo returns early when either modifiedAt is null.
            // Calling this method from elsewhere without that check can throw.
            post.modifiedAt!!.compareTo(this.modifiedAt)
        } else {
            // Only the exact value "RECENT" orders by creation time; a post with no createdAt sorts
            // before any post that has one, and two without one are equal. Any other non-empty value
            // orders by modifiedAt, the same as having no order.
            if (ObjectHelper.isSame(sortingOrder, "RECENT")) {
                // The value is copied into a local val so it can be smart-cast to non-null for the
                // compareTo call below.
                val createdAt = this.createdAt
                // When this has a createdAt and post has none, the elvis operator yields 1, so
                // this sorts after post. When both dates exist, the later createdAt sorts first.
                if (createdAt == null) (if (post.createdAt == null) 0 else -1)
                else post.createdAt?.compareTo(createdAt) ?: 1
            } else {
                post.modifiedAt!!.compareTo(this.modifiedAt)
            }
        }
    }

    // Equality holds only when both objects render to identical text, so every field listed in
    // toString takes part. If other is null, Kotlin's nullable toString gives "null", which never
    // matches a string starting with "Post(".
    override fun equals(other: Any?): Boolean {
        return toString() == other.toString()
    }

    // Only id is hashed, so posts that are equal, and therefore share the same id text, always get
    // the same hash. Posts that share an id but differ in other fields collide without being
    // equal.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // This string is also the basis of equals, so adding a field here or removing one changes
    // which posts count as equal. targetGroups goes through Arrays.toString so that two arrays
    // with the same contents print alike instead of printing array identities.
    override fun toString(): String {
        return "Post(" +
                "id='$id', " +
                "spotId='$spotId', " +
                "user=$user, " +
                "type=$type, " +
                "text=$text, " +
                "content=$content, " +
                "subtitle=$subtitle, " +
                "richText=$richText, " +
                "contentRichText=$contentRichText, " +
                "template='$template', " +
                "deleted=$deleted, " +
                "isPinned=$isPinned, " +
                "isSpotlight=$isSpotlight, " +
                "isMarkedSpam=$isMarkedSpam, " +
                "isHasPostOptions=$isHasPostOptions, " +
                "isUserCommented=$isUserCommented, " +
                "isUserLiked=$isUserLiked, " +
                "isUserReacted=$isUserReacted, " +
                "isCustomTargeted=$isCustomTargeted, " +
                "attachments=$attachments, " +
                "comments=$comments, " +
                "reactionsList=$reactionsList, " +
                "sponsoredData=$sponsoredData, " +
                "templateData=$templateData, " +
                "groupInfo=$groupInfo, " +
                "targetGroups=${Arrays.toString(targetGroups)}, " +
                "viewsCount=$viewsCount, " +
                "likesCount=$likesCount, " +
                "commentsCount=$commentsCount, " +
                "readCount=$readCount, " +
                "reactionsCount=$reactionsCount, " +
                "hashTags=$hashTags, " +
                "lang=$lang, " +
                "transcodeId=$transcodeId, " +
                "translationStatus=$translationStatus, " +
                "isCanUnPin=$isCanUnPin, " +
                "startIndex=$startIndex, " +
                "endIndex=$endIndex, " +
                "searchTextLocation=$searchTextLocation, " +
                "matchedText=$matchedText, " +
                "schemaVersion=$schemaVersion, " +
                "location=$location, " +
                "onAction=$onAction, " +
                "postVersion=$postVersion, " +
                "createdAt=$createdAt, " +
                "modifiedAt=$modifiedAt, " +
                "preferences=$preferences, " +
                "imageAttachments=$imageAttachments, " +
                "_groupID=$_groupID, " +
                "isTranslated=$isTranslated, " +
                "transcodeStatus=$transcodeStatus, " +
                "postListingType='$postListingType', " +
                "postViewType=$postViewType, " +
                "isEdit=$isEdit, " +
                "isTeldeRelCreatedToServer=$isTeldeRelCreatedToServer, " +
                "isInSync=$isInSync, " +
                "uploadPercent=$uploadPercent, " +
                "isUploadPaused=$isUploadPaused, " +
                "isUploading=$isUploading, " +
                "isUploadedToServer=$isUploadedToServer, " +
                "isUploadLimitExceeded=$isUploadLimitExceeded, " +
                "isFileExtensionNotSupported=$isFileExtensionNotSupported, " +
                "isPostCreatedToServer=$isPostCreatedToServer, " +
                "recentActivityText=$recentActivityText, " +
                "genericFeedData=$genericFeedData, " +
                "userReaction=$userReaction, " +
                "processedText=$processedText, " +
                "processedTextAdmin=$processedTextAdmin, " +
                "isForReview=$isForReview" +
                ")"
    }

    // Returning 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable nested object is preceded by an int flag, 0 for null and 1 for present, and
    // each list is preceded by its size. Booleans are written as 1 or 0. Creator.createFromParcel
    // reads these values back positionally, so any insertion, removal or reordering here must be
    // mirrored there, or every later field will be misread.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.spotId)
        if (this.user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.user!!.writeToParcel(dest, flags)
        }
        dest.writeString(this.type)
        dest.writeString(this.text)
        dest.writeString(this.content)
        dest.writeString(this.subtitle)
        if (this.richText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.richText!!.writeToParcel(dest, flags)
        }
        if (this.contentRichText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.contentRichText!!.writeToParcel(dest, flags)
        }
        dest.writeString(this.template)
        dest.writeInt(if (this.deleted) 1 else 0)
        dest.writeInt(if (this.isPinned) 1 else 0)
        dest.writeInt(if (this.isSpotlight) 1 else 0)
        dest.writeInt(if (this.isMarkedSpam) 1 else 0)
        dest.writeInt(if (this.isHasPostOptions) 1 else 0)
        dest.writeInt(if (this.isUserCommented) 1 else 0)
        dest.writeInt(if (this.isUserLiked) 1 else 0)
        dest.writeInt(if (this.isUserReacted) 1 else 0)
        dest.writeInt(if (this.isCustomTargeted) 1 else 0)
        // The size is written first so the reader knows how many Attachment records follow before
        // the comments section starts.
        dest.writeInt(this.attachments.size)
        for (attachment in this.attachments) {
            attachment.writeToParcel(dest, flags)
        }

        dest.writeInt(this.comments.size)
        for (comment in this.comments) {
            comment.writeToParcel(dest, flags)
        }
        dest.writeInt(this.reactionsList.size)
        for (likesData in this.reactionsList) {
            likesData.writeToParcel(dest, flags)
        }
        if (this.sponsoredData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.sponsoredData!!.writeToParcel(dest, flags)
        }
        if (this.templateData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.templateData!!.writeToParcel(dest, flags)
        }
        if (this.groupInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.groupInfo!!.writeToParcel(dest, flags)
        }
        // targetGroups is non-null here, so the reader's createStringArray gets back an array,
        // which the reader then casts to non-null strings.
        dest.writeStringArray(this.targetGroups)
        dest.writeInt(this.viewsCount)
        dest.writeInt(this.likesCount)
        dest.writeInt(this.commentsCount)
        dest.writeInt(this.readCount)
        dest.writeInt(this.reactionsCount)
        // hashTags is never null here, which the !! on createStringArrayList in the reader depends
        // on.
        dest.writeStringList(this.hashTags)
        // lang is nullable, and a null written here comes back as null, because the reader does
        // not apply !! to it.
        dest.writeString(this.lang)
        dest.writeString(this.transcodeId)
        dest.writeString(this.translationStatus)
        dest.writeInt(if (this.isCanUnPin) 1 else 0)
        dest.writeInt(this.startIndex)
        dest.writeInt(this.endIndex)
        dest.writeString(this.searchTextLocation)
        dest.writeString(this.matchedText)
        dest.writeInt(this.schemaVersion)
        dest.writeString(this.location)
        dest.writeString(this.onAction)
        dest.writeInt(this.postVersion)
        // Dates go through Java serialization. A null date is written as null, and the reader's
        // cast to Date? accepts it.
        dest.writeSerializable(this.createdAt)
        dest.writeSerializable(this.modifiedAt)
        if (this.preferences == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.preferences!!.writeToParcel(dest, flags)
        }
        // imageAttachments uses the same size-then-elements layout as attachments. The reader
        // rebuilds it inline in the constructor call.
        dest.writeInt(this.imageAttachments.size)
        for (attachment in this.imageAttachments) {
            attachment.writeToParcel(dest, flags)
        }
        // _groupID and transcodeStatus are nullable and are read back without !!. The non-null
        // strings around them are read back with !!.
        dest.writeString(this._groupID)
        dest.writeInt(if (this.isTranslated) 1 else 0)
        dest.writeString(this.transcodeStatus)
        dest.writeString(this.postListingType)
        dest.writeInt(this.postViewType)
        dest.writeInt(if (this.isEdit) 1 else 0)
        dest.writeInt(if (this.isTeldeRelCreatedToServer) 1 else 0)
        dest.writeInt(if (this.isInSync) 1 else 0)
        dest.writeInt(this.uploadPercent)
        dest.writeInt(if (this.isUploadPaused) 1 else 0)
        dest.writeInt(if (this.isUploading) 1 else 0)
        dest.writeInt(if (this.isUploadedToServer) 1 else 0)
        dest.writeInt(if (this.isUploadLimitExceeded) 1 else 0)
        dest.writeInt(if (this.isFileExtensionNotSupported) 1 else 0)
        dest.writeInt(if (this.isPostCreatedToServer) 1 else 0)
        dest.writeString(this.recentActivityText)
        // writeParcelable also records the class name, so readParcelable needs a class loader that
        // can find TeldeRel. A null value is written as null.
        dest.writeParcelable(this.genericFeedData, flags)
        dest.writeInt(this.userReaction)
        // writeValue stores a type tag ahead of the value, and the reader's readValue needs a
        // class loader that can resolve ProcessedText. A null value is accepted.
        dest.writeValue(this.processedText)
        dest.writeValue(this.processedTextAdmin)
        dest.writeInt(if (this.isForReview) 1 else 0)
    }

    // Reads values in the order writeToParcel wrote them. The first block collects nested objects
    // and lists into locals; the remaining fields are read directly inside the constructor call.
    class Creator : Parcelable.Creator<Post> {
        override fun createFromParcel(source: Parcel): Post {
            // readString is typed as nullable. For fields that are non-null on the writing side,
            // the !! applied later cannot fail on parcels produced by writeToParcel.
            val id: String? = source.readString()
            val spotId: String? = source.readString()
            // The 0/1 flag written before each nullable object decides whether a SpotUser record
            // follows in the parcel.
            val user: SpotUser? = if (source.readInt() == 0) null else SpotUser.CREATOR.createFromParcel(source)
            val type: String? = source.readString()
            val text: String? = source.readString()
            val content: String? = source.readString()
            val subtitle: String? = source.readString()
            val richText: RichText? = if (source.readInt() == 0) null else RichText.CREATOR.createFromParcel(source)
            val contentRichText: RichText? = if (source.readInt() == 0) null else RichText.CREATOR.createFromParcel(source)
            val template: String? = source.readString()
            val deleted: Boolean = source.readInt() != 0
            val isPinned: Boolean = source.readInt() != 0
            val isSpotlight: Boolean = source.readInt() != 0
            val isMarkedSpam: Boolean = source.readInt() != 0
            val isHasPostOptions: Boolean = source.readInt() != 0
            val isUserCommented: Boolean = source.readInt() != 0
            val isUserLiked: Boolean = source.readInt() != 0
            val isUserReacted: Boolean = source.readInt() != 0
            val isCustomTargeted: Boolean = source.readInt() != 0
            val attachmentCount: Int = source.readInt()
            // The list is created with the count as its initial capacity. The loop then reads
            // exactly that many Attachment records, so a count of 0 leaves the list empty and
            // reads nothing more.
            val attachmentArrayList = ArrayList<Attachment>(attachmentCount)
            for (i in 0 until attachmentCount) {
                attachmentArrayList.add(Attachment.CREATOR.createFromParcel(source))
            }

            val commentCount: Int = source.readInt()
            val commentArrayList = ArrayList<Comment>(commentCount)
            for (i in 0 until commentCount) {
                commentArrayList.add(Comment.CREATOR.createFromParcel(source))
            }

            // This local holds the number of reactionsList entries, not the likesCount field,
            // which is read later from its own slot.
            val likesCount: Int = source.readInt()
            val likesDataArrayList = ArrayList<LikesData>(likesCount)
            for (i in 0 until likesCount) {
                likesDataArrayList.add(LikesData.CREATOR.createFromParcel(source))
            }

            val sponsoredData: SponsoredData? = if (source.readInt() == 0) null else SponsoredData.CREATOR.createFromParcel(source)
            val templateData: TemplateData? = if (source.readInt() == 0) null else TemplateData.CREATOR.createFromParcel(source)
            val groupInfo: PostGroupInfo? = if (source.readInt() == 0) null else PostGroupInfo.CREATOR.createFromParcel(source)
            // The unchecked cast to Array<String> in the constructor call relies on writeToParcel
            // having written a non-null array of non-null group ids.
            val targetGroups: Array<String?>? = source.createStringArray()
            @Suppress("UNCHECKED_CAST")
            return Post(
                id!!,
                spotId!!,
                user,
                type!!,
                text!!,
                content!!,
                subtitle!!,
                richText,
                contentRichText,
                template!!,
                deleted,
                isPinned,
                isSpotlight,
                isMarkedSpam,
                isHasPostOptions,
                isUserCommented,
                isUserLiked,
                isUserReacted,
                isCustomTargeted,
                attachmentArrayList,
                commentArrayList,
                likesDataArrayList,
                sponsoredData,
                templateData,
                groupInfo,
                targetGroups as Array<String>,
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.createStringArrayList()!!,
                source.readString(),
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readSerializable() as Date?,
                source.readSerializable() as Date?,
                if (source.readInt() == 0) null else SpotPreferences.CREATOR.createFromParcel(source),
                arrayListOf<Attachment>().apply {
                    val size = source.readInt()
                    for (i in 0 until size) {
                        this.add(Attachment.CREATOR.createFromParcel(source))
                    }
                },
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readString()!!,
                source.readInt(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString(),
                source.readParcelable<TeldeRel>(Post::class.java.classLoader),
                source.readInt(),
                source.readValue(Post::class.java.classLoader) as ProcessedText?,
                source.readValue(Post::class.java.classLoader) as ProcessedText?,
                source.readInt() != 0,
            )
        }

        /**
         * Creates the empty, null-filled array that Parcelable.Creator requires for Post arrays.
         */
        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }

    // @JvmField exposes CREATOR as a static Java field, which is where Android's Parcelable
    // machinery looks for a creator.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Post> = Creator()
    }
}
