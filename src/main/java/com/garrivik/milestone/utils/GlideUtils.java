package com.garrivik.milestone.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.image.GlideUtils2;
import app.image.ResourceLoadListener;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;

import f3.d_2;

import java.io.File;

import m2.j_2;

import t2.a0_2;

import x2.c_2;

/**
 * Static helpers that each build one request chain and end it with S0(imageView). The context
 * always comes from the ImageView, so the view must be non-null. Each call makes a fresh d_2. The
 * outer chain and the nested chain given to f1 share that same d_2 instance.
 */
@ExcludeGenerated
public final class GlideUtils {

    /**
     * The source is the URL string. No width or height is set here, unlike the overloads that pass
     * i0.
     */
    public static void loadImage(String imageUrl, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .x(imageUrl)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).x(imageUrl).r0(cacheUrl).q1())
                .t0(true)
                .k(j_2.d)
                .S0(imageView);
    }

    /**
     * Uses the same image as placeholder and as error image
     */
    public static void loadImage(String imageUrl, int placeholderImageId, ImageView imageView) {
        // The d_2 is built from imageUrl, so a null URL reaches the d_2 constructor before any
        // load starts.
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .x(imageUrl)
                .j0(placeholderImageId)
                .m(placeholderImageId)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).x(imageUrl).r0(cacheUrl).q1())
                .t0(true)
                .k(j_2.d)
                .S0(imageView);
    }

    /**
     * Load attachment image
     */
    public static void loadImage(Attachment attachment, String url, int width, int height, ImageView imageView) {
        // The d_2 comes from attachment.getAttachmentUrl(), not from url. Two calls for one
        // attachment with different url values therefore share an equal key source.
        d_2 cacheUrl = new d_2(attachment.getAttachmentUrl());

        // Only on API 29 and above, and only for non-video attachments, is a local url turned into
        // a Uri. Videos, older releases and network URLs all load url as a string below.
        // getAttachmentType() must be non-null once the API check passes.
        if(BuildUtils.getInstance().is29AndAbove() && !attachment.getAttachmentType().equals("video")) {
            // Network URLs skip Uri resolution and drop through to the string load.
            if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(url))) {
                Uri uri;
                // Resolution order: a non-empty documentUri wins. Next, a null assetId means a
                // file Uri from FileUtils. Otherwise the asset id is used. Videos never reach
                // here, so only the images collection is used.
                if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
                    uri = Uri.parse(attachment.getDocumentUri());
                } else {
                    if(attachment.getAssetId() == null) {
                        File file = new File(attachment.getAttachmentUrl().replace("file://", ""));
                        uri = FileUtils.getInstance().getFileUri(file, attachment);
                    }else {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                    }
                }

                GlideUtils2.withContext(imageView.getContext())
                        .w(uri)
                        .r0(cacheUrl)
                        .f1(GlideUtils2.withContext(imageView.getContext()).w(uri).r0(cacheUrl).j1())
                        .i0(width, height)
                        .t0(true)
                        .k(j_2.d)
                        .S0(imageView);
                // Without this return, the string-based chain below would start a second load into
                // the same view.
                return;
            }
        }
        // Reached for network URLs, video attachments and devices below API 29.
        GlideUtils2.withContext(imageView.getContext())
                .x(url)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).x(url).r0(cacheUrl).j1())
                .i0(width, height)
                .t0(true)
                .k(j_2.d)
                .S0(imageView);
    }

    /**
     * Same as loadImage(String, ImageView), plus a placeholder and a listener. Unlike the
     * three-argument overload, the placeholder id is not also passed to m.
     */
    public static void loadImage(String imageUrl, int placeHolderImageId, ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .a1(imageUrl)
                .r0(cacheUrl)
                .j0(placeHolderImageId)
                .f1(GlideUtils2.withContext(imageView.getContext()).d().a1(imageUrl).r0(cacheUrl).q1())
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * Loads profile image given the image url
     *
     * @param imageUrl Url of the image
     * @param resourceLoadListener Interface to get notified whenever image load failed or succeded
     * @param imageView Imageview on which to set the image
     */
    public static void loadProfileImage(String imageUrl, ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        // This is the only listener overload with no nested f1 chain. q1 is called on the main
        // chain itself.
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .a1(imageUrl)
                .r0(cacheUrl)
                .t0(true)
                .q1()
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * @param imageUrl Url of the original image
     * @param imageCornerRadius Radius of the rounded corners
     * @param resourceLoadListener Used to listen for image load success or error
     */
    public static void loadImageRoundedCorner(String imageUrl, int imageCornerRadius, ResourceLoadListener<Bitmap>
            resourceLoadListener, ImageView imageView) {
        // New t2.j_2 and a0_2 instances are made for the outer chain and again for the nested one.
        // Both get the same imageCornerRadius. This chain uses j_2.c, while the other Bitmap
        // loaders use j_2.d.
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .L1(new t2.j_2(), new a0_2(imageCornerRadius))
                .a1(imageUrl)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).d()
                        .L1(new t2.j_2(), new a0_2(imageCornerRadius))
                        .a1(imageUrl)
                        .r0(cacheUrl)
                        .q1()) // THE THUMBNAIL
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * errorImageId goes to both m and n. No f1 chain is attached, so only the outer request
     * carries i0(imageWidth, imageHeight).
     */
    public static void loadImageRoundedCorner(String imageUrl, int imageWidth, int imageHeight,
                                              int imageCornerRadius, int errorImageId, ResourceLoadListener<Bitmap>
            resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .L1(new t2.j_2(), new a0_2(imageCornerRadius))
                .a1(imageUrl)
                .r0(cacheUrl)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * Same shape as loadImage(String, ResourceLoadListener, ImageView), but the nested chain ends
     * with j1 instead of q1, and a size is set.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, ResourceLoadListener<Bitmap>
            resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .a1(imageUrl)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).d().a1(imageUrl).r0(cacheUrl).j1())
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * The listener variant with no size. The nested chain ends with q1.
     */
    public static void loadImage(String imageUrl, ResourceLoadListener<Bitmap>
            resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .a1(imageUrl)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).d().a1(imageUrl).r0(cacheUrl).q1())
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * Error image only, no placeholder and no f1 chain.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, int errorImageId,
                                 ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .a1(imageUrl)
                .r0(cacheUrl)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * Like the error-only overload above, with placeholderImageId added through j0.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, int placeholderImageId,
                                 int errorImageId, ResourceLoadListener<Bitmap> resourceLoadListener,
                                 ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .a1(imageUrl)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * j1 is applied to the main chain, and no f1 chain is added.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, int errorImageId,
                                 ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView, boolean shouldCenterCro) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .a1(imageUrl)
                .r0(cacheUrl)
                .m(errorImageId)
                .n(errorImageId)
                .j1()
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * All GIF loaders start from K() and use j_2.c.
     */
    public static void loadGifImage(String imageUrl, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .a1(imageUrl)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).K().a1(imageUrl).r0(cacheUrl).q1())
                .t0(true)
                .k(j_2.c)
                .S0(imageView);
    }

    /**
     * Same as loadGifImage(String, ImageView), with the listener typed to c_2 rather than Bitmap.
     */
    public static void loadGifImage(String imageUrl, ResourceLoadListener<c_2> resourceLoadListener,
                                    ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .a1(imageUrl)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).K().a1(imageUrl).r0(cacheUrl).q1())
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * @param imageUrl Url of the original image
     * @param imageCornerRadius Radius of the rounded corners
     * @param resourceLoadListener Used to listen for image load success or error
     */
    public static void loadGifImageRoundedCorner(String imageUrl, int imageCornerRadius,
                                                 ResourceLoadListener<c_2> resourceLoadListener, ImageView imageView) {
        // The GIF counterpart of the rounded-corner Bitmap loader. The nested chain repeats the
        // same L1 transforms.
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .L1(new t2.j_2(), new a0_2(imageCornerRadius))
                .a1(imageUrl)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).K()
                        .L1(new t2.j_2(), new a0_2(imageCornerRadius))
                        .a1(imageUrl)
                        .r0(cacheUrl)
                        .q1())
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * @param imageUrl Url of the original image
     * @param errorImageId Error image to show in case of any loading errors
     * @param resourceLoadListener Used to listen for image load success or error
     */
    public static void loadGifImageRoundedCorner(String imageUrl, int imageWidth, int imageHeight, int
            imageCornerRadius, int errorImageId,
                                                 ResourceLoadListener<c_2> resourceLoadListener, ImageView imageView) {
        // No placeholder and no f1 chain. errorImageId feeds both m and n.
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .L1(new t2.j_2(), new a0_2(imageCornerRadius))
                .a1(imageUrl)
                .r0(cacheUrl)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * Adds placeholderImageId through j0 to the overload above.
     */
    public static void loadGifImageRoundedCorner(String imageUrl, int imageWidth, int imageHeight, int
            imageCornerRadius, int placeholderImageId, int errorImageId,
                                                 ResourceLoadListener<c_2> resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .L1(new t2.j_2(), new a0_2(imageCornerRadius))
                .a1(imageUrl)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * The d_2 is built from imageUrl here, not from the attachment URL. On API 29+ local paths
     * this always goes through FileUtils.getFileUri and ignores documentUri and assetId.
     */
    public static void loadGifImage(Attachment attachment, String imageUrl, int imageWidth, int imageHeight,
                                    ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        if (BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
            File file = new File(imageUrl.replace("file://", ""));
            Uri uri = FileUtils.getInstance().getFileUri(file, attachment);

            GlideUtils2.withContext(imageView.getContext())
                    .K()
                    .W0(uri)
                    .r0(cacheUrl)
                    .f1(GlideUtils2.withContext(imageView.getContext()).K().W0(uri).r0(cacheUrl).j1())
                    .i0(imageWidth, imageHeight)
                    .t0(true)
                    .k(j_2.c)
                    .S0(imageView);
        } else {
            GlideUtils2.withContext(imageView.getContext())
                    .K()
                    .a1(imageUrl)
                    .r0(cacheUrl)
                    .f1(GlideUtils2.withContext(imageView.getContext()).K().a1(imageUrl).r0(cacheUrl).j1())
                    .i0(imageWidth, imageHeight)
                    .t0(true)
                    .k(j_2.c)
                    .S0(imageView);
        }
    }

    /**
     * Error image without placeholder. No nested chain.
     */
    public static void loadGifImage(String imageUrl, int imageWidth, int imageHeight, int errorImageId,
                                    ResourceLoadListener<c_2> resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .a1(imageUrl)
                .r0(cacheUrl)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * Placeholder and error image, no nested chain.
     */
    public static void loadGifImage(String imageUrl, int imageWidth, int imageHeight, int placeholderImageId,
                                    int errorImageId, ResourceLoadListener<c_2> resourceLoadListener,
                                    ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .a1(imageUrl)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * The d_2 is built from the Drawable itself rather than from a string.
     */
    public static void loadImage(Drawable drawble, ImageView imageView){
        d_2 cacheUrl = new d_2(drawble);
        GlideUtils2.withContext(imageView.getContext())
                .L(drawble)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).L(drawble).r0(cacheUrl).q1())
                .t0(true)
                .k(j_2.d)
                .S0(imageView);
    }

    public static void loadGifImageNewApi(Attachment attachment, int imageWidth,
                                          int imageHeight, int placeholderImageId, int errorImageId,
                                          ResourceLoadListener<c_2> resourceLoadListener, ImageView imageView){
        d_2 cacheUrl = new d_2(attachment.getAttachmentUrl());
        File file = new File(attachment.getAttachmentUrl());
        Uri uri = FileUtils.getInstance().getFileUri(file, attachment);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .W0(uri)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * As above, but FileUtils gets a null attachment. imageUrl must already be a plain path.
     */
    public static void loadGifImageNewApi(String imageUrl, int imageWidth,
                                          int imageHeight, int placeholderImageId, int errorImageId,
                                          ResourceLoadListener<c_2> resourceLoadListener, ImageView imageView){
        d_2 cacheUrl = new d_2(imageUrl);
        File file = new File(imageUrl);
        Uri uri = FileUtils.getInstance().getFileUri(file, null);

        GlideUtils2.withContext(imageView.getContext())
                .K()
                .W0(uri)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.c)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * The d_2 comes from the attachment URL. The URI is resolved with no API or network check:
     * documentUri first, then a file Uri when assetId is null, then a MediaStore entry.
     */
    public static void loadImageNewApi(Attachment attachment, String imageUrl, int imageWidth,
                                       int imageHeight, int placeholderImageId, int errorImageId,
                                       ResourceLoadListener<Bitmap> resourceLoadListener,
                                       ImageView imageView){
        d_2 cacheUrl = new d_2(attachment.getAttachmentUrl());

        Uri uri;
        if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
            uri = Uri.parse(attachment.getDocumentUri());
        } else {
            if(attachment.getAssetId() == null) {
                File file = new File(attachment.getAttachmentUrl().replace("file://", ""));
                uri = FileUtils.getInstance().getFileUri(file, attachment);
            }else {
                // The comparison with "video" is exact and case-sensitive. getAttachmentType()
                // must be non-null whenever assetId is set. Any other type uses the images
                // collection.
                if(attachment.getAttachmentType().equals("video")){
                    uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                }else {
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                }
            }
        }


        GlideUtils2.withContext(imageView.getContext())
                .d()
                .W0(uri)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * @param imageUrl Url of the original image
     * @param errorImageId Error image to show in case of any error
     * @param resourceLoadListener Used to listen for image load success or error
     */
    public static void loadImageNewApi(String imageUrl, int imageWidth,
                                       int imageHeight, int placeholderImageId, int errorImageId,
                                       ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        File file = new File(imageUrl.replace("file://", ""));
        Uri uri = FileUtils.getInstance().getFileUri(file, null);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .W0(uri)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * Same resolution as the overload taking imageUrl. The d_2 again comes from
     * getAttachmentUrl().
     */
    public static void loadImageNewApi(Attachment attachment, int imageWidth,
                                       int imageHeight, int placeholderImageId, int errorImageId,
                                       ResourceLoadListener<Bitmap> resourceLoadListener,
                                       ImageView imageView){
        d_2 cacheUrl = new d_2(attachment.getAttachmentUrl());

        Uri uri;
        if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
            uri = Uri.parse(attachment.getDocumentUri());
        } else {
            if(attachment.getAssetId() == null) {
                File file = new File(attachment.getAttachmentUrl().replace("file://", ""));
                uri = FileUtils.getInstance().getFileUri(file, attachment);
            }else {
                if(attachment.getAttachmentType().equals("video")){
                    uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                }else {
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                }
            }
        }

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .W0(uri)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * Rounded-corner Bitmap loader with both placeholder and error image. There is no nested
     * chain.
     */
    public static void loadImageRoundedCorner(String imageUrl, int imageWidth, int imageHeight, int
            imageCornerRadius, int placeholderImageId, int errorImageId,
                                              ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .d()
                .L1(new t2.j_2(), new a0_2(imageCornerRadius))
                .a1(imageUrl)
                .r0(cacheUrl)
                .j0(placeholderImageId)
                .m(errorImageId)
                .n(errorImageId)
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .U0(resourceLoadListener)
                .S0(imageView);
    }

    /**
     * String source with a size. The nested chain ends with j1.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);

        GlideUtils2.withContext(imageView.getContext())
                .x(imageUrl)
                .r0(cacheUrl)
                .f1(GlideUtils2.withContext(imageView.getContext()).x(imageUrl).r0(cacheUrl).j1())
                .i0(imageWidth, imageHeight)
                .t0(true)
                .k(j_2.d)
                .S0(imageView);
    }


    /**
     * API 29+ local URLs are resolved from the attachment in the same order as loadImageNewApi.
     * Network URLs and older releases load imageUrl as a string. In both cases the d_2 comes from
     * imageUrl.
     */
    public static void loadImageWithNewApi(Attachment attachment, String imageUrl, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);
        if(BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))){
            Uri uri;
            if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
                uri = Uri.parse(attachment.getDocumentUri());
            } else {
                if(attachment.getAssetId() == null) {
                    File file = new File(attachment.getAttachmentUrl().replace("file://", ""));
                    uri = FileUtils.getInstance().getFileUri(file, attachment);
                }else {
                    if(attachment.getAttachmentType().equals("video")){
                        uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                    }else {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                    }
                }
            }

            GlideUtils2.withContext(imageView.getContext())
                    .w(uri)
                    .r0(cacheUrl)
                    .f1(GlideUtils2.withContext(imageView.getContext()).w(uri).r0(cacheUrl).q1())
                    .t0(true)
                    .k(j_2.d)
                    .S0(imageView);

        }else {
            GlideUtils2.withContext(imageView.getContext())
                    .x(imageUrl)
                    .r0(cacheUrl)
                    .f1(GlideUtils2.withContext(imageView.getContext()).x(imageUrl).r0(cacheUrl).q1())
                    .t0(true)
                    .k(j_2.d)
                    .S0(imageView);
        }
    }

    /**
     * The GIF counterpart of loadImageWithNewApi, using K(), W0/a1 and j_2.c.
     */
    public static void loadGifImageWithNewApi(Attachment attachment, String imageUrl, ImageView imageView){
        d_2 cacheUrl = new d_2(imageUrl);
        if(BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))){
            Uri uri;
            if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
                uri = Uri.parse(attachment.getDocumentUri());
            } else {
                if(attachment.getAssetId() == null) {
                    File file = new File(attachment.getAttachmentUrl().replace("file://", ""));
                    uri = FileUtils.getInstance().getFileUri(file, attachment);
                }else {
                    if(attachment.getAttachmentType().equals("video")){
                        uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                    }else {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                    }
                }
            }

            GlideUtils2.withContext(imageView.getContext())
                    .K()
                    .W0(uri)
                    .r0(cacheUrl)
                    .f1(GlideUtils2.withContext(imageView.getContext()).K().W0(uri)
                            .r0(cacheUrl).q1())
                    .t0(true)
                    .k(j_2.c)
                    .S0(imageView);

        }else {
            GlideUtils2.withContext(imageView.getContext())
                    .K()
                    .a1(imageUrl)
                    .r0(cacheUrl)
                    .f1(GlideUtils2.withContext(imageView.getContext()).K().a1(imageUrl)
                            .r0(cacheUrl).q1())
                    .t0(true)
                    .k(j_2.c)
                    .S0(imageView);
        }
    }

    public static void loadImageGallery(String imageUrl, ImageView imageView) {
        d_2 cacheUrl = new d_2(imageUrl);
        if(NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))){
            loadImage(imageUrl,  imageView);
        }else {
            if (BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
                File file = new File(imageUrl);
                Uri uri = Uri.fromFile(file);

                GlideUtils2.withContext(imageView.getContext())
                        .w(uri)
                        .r0(cacheUrl)
                        .f1(GlideUtils2.withContext(imageView.getContext()).w(uri).r0(cacheUrl).q1())
                        .t0(true)
                        .k(j_2.d)
                        .S0(imageView);
            } else {
                loadImage(imageUrl, imageView);
            }
        }
    }

    /**
     * On API 29+ for local assets, the load uses getUri(), but the d_2 is built from getUrl() in
     * both branches. getUrl() must be non-null for Uri.parse.
     */
    public static void loadImageGalleryAsset(GalleryAsset galleryAsset, ImageView imageView) {
        d_2 cacheUrl = new d_2(galleryAsset.getUrl());
        if(BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(galleryAsset.getUrl()))){
            GlideUtils2.withContext(imageView.getContext())
                    .w(galleryAsset.getUri())
                    .r0(cacheUrl)
                    .f1(GlideUtils2.withContext(imageView.getContext()).w(galleryAsset.getUri())
                            .r0(cacheUrl).q1())
                    .t0(true)
                    .k(j_2.d)
                    .S0(imageView);
        }else {
            GlideUtils2.withContext(imageView.getContext())
                    .x(galleryAsset.getUrl())
                    .r0(cacheUrl)
                    .f1(GlideUtils2.withContext(imageView.getContext()).x(galleryAsset.getUrl()).r0(cacheUrl).q1())
                    .t0(true)
                    .k(j_2.d)
                    .S0(imageView);
        }
    }

    private GlideUtils() {
        // EMPTY CONSTRUCTOR TO PREVENT THE CLASS FROM CREATING AN INSTANCE
    }
}
