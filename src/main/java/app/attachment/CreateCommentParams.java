/*
 * An immutable holder of the options for creating or editing a comment: edit and review flags,
 * parent id, moderation signature and creation time. Values are set only through the constructor,
 * and equality and hashing cover all five.
 */
package app.attachment;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateCommentParams {
    private boolean isEdit;
    private boolean isForReview;
    @Nullable
    private String contentModerationSignature;
    @Nullable
    private Date createdTime;
    @Nullable
    private String parentId;

    public CreateCommentParams() {
        // The no-argument form gives no edit, no review, and null parent, signature and time.
        this(false, null, false, null, null);
    }

    /**
     * Arguments come in a different order from the fields: isEdit, parentId, isForReview,
     * signature, then time.
     */
    public CreateCommentParams(boolean isEdit, @Nullable String parentId, boolean isForReview, @Nullable String contentModerationSignature, @Nullable Date createdTime) {
        this.isEdit = isEdit;
        this.parentId = parentId;
        this.isForReview = isForReview;
        this.contentModerationSignature = contentModerationSignature;
        this.createdTime = createdTime;
    }

    @Nullable
    public final String getContentModerationSignature() {
        return this.contentModerationSignature;
    }

    @Nullable
    public final Date getCreatedTime() {
        return this.createdTime;
    }

    @Nullable
    public final String getParentId() {
        return this.parentId;
    }

    public final boolean isEdit() {
        return this.isEdit;
    }

    public final boolean isForReview() {
        return this.isForReview;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreateCommentParams)) {
            return false;
        }
        CreateCommentParams createCommentParams = (CreateCommentParams) obj;
        if (this.isEdit != createCommentParams.isEdit) {
            return false;
        }
        // Objects.equals treats two nulls as equal, so two instances with no parent id match on
        // this field.
        if (!Objects.equals(this.parentId, createCommentParams.parentId)) {
            return false;
        }
        if (this.isForReview != createCommentParams.isForReview) {
            return false;
        }
        if (!Objects.equals(this.contentModerationSignature, createCommentParams.contentModerationSignature)) {
            return false;
        }
        // Date equality compares millisecond values, so distinct Date objects holding the same
        // instant match.
        if (!Objects.equals(this.createdTime, createCommentParams.createdTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as (result + hash) * 31 in equals order, with booleans as 1 or 0
        // and nulls as 0, so equal objects hash alike. For example, all defaults give 0.
        int result = (this.isEdit ? 1 : 0) * 31;
        String parentId = this.parentId;
        result = (result + (parentId == null ? 0 : parentId.hashCode())) * 31;
        result = (result + (this.isForReview ? 1 : 0)) * 31;
        String signature = this.contentModerationSignature;
        result = (result + (signature == null ? 0 : signature.hashCode())) * 31;
        Date date = this.createdTime;
        return result + (date != null ? date.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "CreateCommentParams(isEdit=" + isEdit + ", parentId=" + parentId + ", isForReview=" + isForReview
                + ", contentModerationSignature=" + contentModerationSignature + ", createdTime=" + createdTime + ")";
    }
}
