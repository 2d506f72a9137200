/*
 * Sends a comment once its files have uploaded. sendRequest parses the stored JSON into a
 * CommentCreateRequest, sets its id as the active id, and branches on isEdit. A new comment gets a
 * rebuilt attachment list and goes to PostService.createComment. An edit has some template fields
 * cleared and its attachments rebuilt by updateAttachmentsForEditComment, then goes to
 * editComment. The single instance lives behind the nested Companion and is reached through the
 * static getInstance.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import android.net.Uri;

import app.feed5.PostService;
import app.network.ResponseUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.utils.NetworkUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentAttachmentUploader implements FileUploadType<FileUploaderModel> {

  @NotNull
  public static final Companion Companion = new Companion();
  @Nullable
  private static volatile CommentAttachmentUploader mInstance;

  private CommentAttachmentUploader() {
  }

  /**
   * Nulls the primary, secondary, CC'd-user and status parts of the template data before an edit
   * is sent; does nothing when the request or its template data is null.
   */
  private void clearIgnoreFieldsInTemplateData(CommentCreateRequest commentCreateRequest) {
    if (commentCreateRequest != null && commentCreateRequest.getTemplateData() != null) {
      TemplateData templateData = commentCreateRequest.getTemplateData();
      templateData.setPrimaryData(null);
      templateData.setSecondaryData(null);
      templateData.setUsersCCed(null);
      templateData.setStatusData(null);
    }
  }

  /**
   * For edits, the attachment list is rebuilt only when the model has an image file path list:
   * existing attachments with network URIs are kept in order, then the model's uploaded
   * attachments are appended. Without a path list the attachments stay as parsed, except that a
   * null list becomes an empty one.
   */
  private void updateAttachmentsForEditComment(CommentCreateRequest commentCreateRequest,
      FileUploaderModel fileUploaderModel) {
    if (commentCreateRequest != null && fileUploaderModel != null) {
      if (commentCreateRequest.getAttachments() == null) {
        commentCreateRequest.setAttachments(new ArrayList<>());
      }
      List<Attachment> networkAttachment = new ArrayList<>();
      if (fileUploaderModel.getImageFilePathsList() != null) {
        int size = commentCreateRequest.getAttachments().size();
        for (int i = 0; i < size; i++) {
          Attachment attachment = commentCreateRequest.getAttachments().get(i);
          if (attachment != null && NetworkUtils.Companion.getInstance()
              .isNetworkUri(Uri.parse(attachment.getAttachmentUrl()))) {
            networkAttachment.add(attachment);
          }
        }
        if (fileUploaderModel.getAttachmentList() != null) {
          List<Attachment> attachmentList = fileUploaderModel.getAttachmentList();
          if (attachmentList.size() > 0) {
            List<Attachment> uploadedAttachments = fileUploaderModel.getAttachmentList();
            networkAttachment.addAll(uploadedAttachments);
          }
        }
        commentCreateRequest.setAttachments(networkAttachment);
      }
    }
  }

  @Override
  public void sendRequest(@NotNull FileUploaderModel fileUploaderModel) {
    ObjectMapper objectMapper = new ObjectMapper();
    CommentCreateRequest commentCreateRequest = ResponseUtils.getInstance()
        .fromJson(fileUploaderModel.getRequest(), CommentCreateRequest.class);
    CoroutineDispatchers.Companion.getInstance().setActiveId(commentCreateRequest.get_id());
    PostService postService = PostService.getInstance();
    if (!commentCreateRequest.isEdit()) {
      List<Attachment> networkAttachment = new ArrayList<>();
      // New comments need a non-null attachment list, since it is iterated directly.
      Iterable<Attachment> attachments = commentCreateRequest.getAttachments();
      List<Attachment> gifAttachments = new ArrayList<>();
      Iterator<Attachment> attachmentIterator = attachments.iterator();
      while (attachmentIterator.hasNext()) {
        Attachment it = attachmentIterator.next();
        // keeps gifs that are already hosted on the network
        boolean isNetworkGif = true;
        // The mime type must equal image/gif exactly (case matters here) and the URL must be
        // non-null and contain "http"; any other attachment is not kept in this pass.
        if (!StringsKt.equals("image/gif", it != null ? it.getMimeType() : null, false)
            || it == null || it.getAttachmentUrl() == null
            || !StringsKt.contains(it.getAttachmentUrl(), "http", false)) {
          isNetworkGif = false;
        }
        if (isNetworkGif) {
          gifAttachments.add(it);
        }
      }
      Iterator<Attachment> gifIterator = gifAttachments.iterator();
      while (gifIterator.hasNext()) {
        networkAttachment.add(gifIterator.next());
      }
      // This second pass runs only when the model has an image file path list. It adds non-null
      // attachments whose URL is a network URI and that pass the isContentNotSame check against
      // image/gif. The final order is hosted GIFs, then these, then the model's uploaded
      // attachments.
      if (fileUploaderModel.getImageFilePathsList() != null) {
        int size = commentCreateRequest.getAttachments().size();
        for (int i = 0; i < size; i++) {
          Attachment attachment = commentCreateRequest.getAttachments().get(i);
          if (attachment != null && NetworkUtils.Companion.getInstance()
              .isNetworkUri(Uri.parse(attachment.getAttachmentUrl())) && ExtensionsKt
              .isContentNotSame("image/gif", attachment.getMimeType())) {
            networkAttachment.add(attachment);
          }
        }
      }
      if (fileUploaderModel.getAttachmentList() != null) {
        List<Attachment> attachmentList = fileUploaderModel.getAttachmentList();
        networkAttachment.addAll(attachmentList);
      }
      commentCreateRequest.setAttachments(networkAttachment);
      postService.createComment(commentCreateRequest);
      return;
    }
    clearIgnoreFieldsInTemplateData(commentCreateRequest);
    updateAttachmentsForEditComment(commentCreateRequest, fileUploaderModel);
    postService.editComment(commentCreateRequest);
  }

  @Nullable
  public static final CommentAttachmentUploader getInstance() {
    return CommentAttachmentUploader.Companion.getInstance();
  }

  public static final class Companion {

    private Companion() {
    }

    @Nullable
    public final CommentAttachmentUploader getInstance() {
      // Double-checked locking on the class with the volatile field, so only one instance is built
      // even when first calls run at the same time.
      if (CommentAttachmentUploader.mInstance == null) {
        synchronized (CommentAttachmentUploader.class) {
          if (CommentAttachmentUploader.mInstance == null) {
            CommentAttachmentUploader.mInstance = new CommentAttachmentUploader();
          }
        }
      }
      return CommentAttachmentUploader.mInstance;
    }
  }
}
