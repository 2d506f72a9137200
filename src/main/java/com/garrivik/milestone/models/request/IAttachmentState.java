/*
 * Defines integer codes 301 to 308 for attachment stages, from trimming and compression through
 * upload to scanning. Its private constructor means INSTANCE is the only object of this type.
 */
package com.garrivik.milestone.models.request;

import org.jetbrains.annotations.NotNull;

public final class IAttachmentState {
private IAttachmentState() {
}
public static final int IS_TRIM_NOT_COMPLETED = 301;
public static final int IS_COMPRESS_SUCCESS = 302;
public static final int IS_NOT_HAVING_SIGNED_URL = 303;
public static final int IS_NOT_UPLOADED = 304;
public static final int IS_UPLOADED = 305;
public static final int IS_SCAN_REQ_SENT = 306;
public static final int IS_SCANNED_SUCCESS = 307;
public static final int IS_SCANNED_FAILED = 308;

@NotNull
public static final IAttachmentState INSTANCE = new IAttachmentState();
}
