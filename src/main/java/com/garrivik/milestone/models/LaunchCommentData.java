/*
 * Holds a case id, a process id and two switches for comments and reactions, as a plain data
 * holder with no serialization code of its own. Both ids are nullable and start null.
 */
package com.garrivik.milestone.models;

import org.jetbrains.annotations.Nullable;

public final class LaunchCommentData {
    @Nullable
    private String caseId;
    @Nullable
    private String processId;
    /**
     * Both switches start true, and their getters use the get prefix, getEnableComment and
     * getEnableReaction, rather than is.
     */
    private boolean enableComment = true;
    private boolean enableReaction = true;

    @Nullable
    public final String getCaseId() {
        return this.caseId;
    }

    public final boolean getEnableComment() {
        return this.enableComment;
    }

    public final boolean getEnableReaction() {
        return this.enableReaction;
    }

    @Nullable
    public final String getProcessId() {
        return this.processId;
    }

    public final void setCaseId(@Nullable String caseId) {
        this.caseId = caseId;
    }

    public final void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    public final void setEnableReaction(boolean enableReaction) {
        this.enableReaction = enableReaction;
    }

    public final void setProcessId(@Nullable String processId) {
        this.processId = processId;
    }
}
