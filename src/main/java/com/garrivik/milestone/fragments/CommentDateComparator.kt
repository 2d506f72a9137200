/*
 * Orders comments by creation date through DateTimeUtils.compareDate, and treats any pair with a
 * null comment as equal by returning 0.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.DateTimeUtils

internal object CommentDateComparator :
    Function2<Comment?, Comment?, Int> {
    override fun invoke(lhs: Comment?, rhs: Comment?) : Int {
        if (lhs != null && rhs != null) {
            return DateTimeUtils.instance.compareDate(lhs.createdAt, rhs.createdAt)
        }
        return 0
    }
}
