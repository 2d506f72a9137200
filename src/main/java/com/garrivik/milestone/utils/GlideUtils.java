/*
 * Loads images and animated GIFs into ImageViews through the GlideApp request builder, with one
 * static overload for each mix of size, placeholder, error image, rounded corners, listener and
 * GIF decoding. Each method turns its input into a model (a URL or path String, a Uri, or a
 * Drawable), keys it with a signature and starts the load. None returns anything, so results reach
 * callers only through the view and an optional ResourceLoadListener. The Attachment, GalleryAsset
 * and gallery variants first choose between loading the string as given and loading a content or
 * file Uri, picking the Uri for non-network sources when is29AndAbove() holds. The loadImageNewApi
 * and loadGifImageNewApi overloads always resolve a Uri. Every request sets skipMemoryCache(true),
 * so repeat loads come from the disk cache or the source rather than from memory.
 */
package com.garrivik.milestone.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.image.GlideApp;
import app.image.ResourceLoadListener;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;

import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * Static helpers that each build one request chain and end it with into(imageView). The context
 * always comes from the ImageView, so the view must be non-null. Each call makes a fresh ObjectKey. The
 * outer chain and the nested chain given to thumbnail share that same ObjectKey instance.
 */
@ExcludeGenerated
public final class GlideUtils {

    /**
     * The source is the URL string. No width or height is set here, unlike the overloads that pass
     * override.
     */
    public static void loadImage(String imageUrl, ImageView imageView) {
        // ObjectKey equality follows the wrapped string, so two calls with the same URL text
        // produce matching signatures and can reuse the disk cache entry. A different URL text,
        // even for the same remote file, gives a new key.
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // No placeholder, error or fallback drawable is set, so nothing is shown in the view until
        // a request delivers. The nested request loads the same URL and may appear first; the full
        // request then replaces it. The nested chain sets neither skipMemoryCache nor a disk
        // strategy itself.
        GlideApp.withContext(imageView.getContext())
                .load(imageUrl)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).load(imageUrl).signature(cacheUrl).dontAnimate())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Uses the same image as placeholder and as error image
     */
    public static void loadImage(String imageUrl, int placeholderImageId, ImageView imageView) {
        // The ObjectKey is built from imageUrl, so a null URL reaches the ObjectKey constructor before any
        // load starts.
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // Placeholder and error both get placeholderImageId, so a failed load leaves the view
        // looking the same as one still in progress. A caller cannot tell the two apart from the
        // view alone.
        GlideApp.withContext(imageView.getContext())
                .load(imageUrl)
                .placeholder(placeholderImageId)
                .error(placeholderImageId)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).load(imageUrl).signature(cacheUrl).dontAnimate())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Load attachment image
     */
    public static void loadImage(Attachment attachment, String url, int width, int height, ImageView imageView) {
        // The ObjectKey comes from attachment.getAttachmentUrl(), not from url. Two calls for one
        // attachment with different url values therefore share an equal key source.
        ObjectKey cacheUrl = new ObjectKey(attachment.getAttachmentUrl());

        // The Uri path runs only when is29AndAbove() holds and the attachment type is not "video".
        // Videos and earlier releases go straight to the string load at the end.
        // getAttachmentType() must be non-null whenever is29AndAbove() is true, because equals is
        // called on it.
        if(BuildUtils.getInstance().is29AndAbove() && !attachment.getAttachmentType().equals("video")) {
            // A url that NetworkUtils classes as a network Uri also drops to the string load, so
            // remote attachments are always fetched by URL. Uri.parse needs url to be non-null
            // whenever this call is reached.
            if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(url))) {
                Uri uri;
                // Resolution order: documentUri when ObjectHelper.isNotEmpty accepts it; otherwise
                // a file Uri when getAssetId() is null; otherwise an entry in the MediaStore
                // images collection.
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

                // The full and the nested request both load the resolved Uri, but the signature
                // stays the attachment URL. A changed documentUri or assetId with the same
                // attachment URL therefore keeps the same signature. override(width, height)
                // applies to the outer request only; the nested one is centre-cropped instead.
                GlideApp.withContext(imageView.getContext())
                        .load(uri)
                        .signature(cacheUrl)
                        .thumbnail(GlideApp.withContext(imageView.getContext()).load(uri).signature(cacheUrl).centerCrop())
                        .override(width, height)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
                // Without this return the string load below would also run and start a second
                // request on the same view.
                return;
            }
        }
        // Reached for videos, for network urls and for releases where is29AndAbove() is false. url
        // goes to Glide unchanged and is still signed with the attachment URL.
        GlideApp.withContext(imageView.getContext())
                .load(url)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).load(url).signature(cacheUrl).centerCrop())
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Same as loadImage(String, ImageView), plus a placeholder and a listener. Unlike the
     * three-argument overload, the placeholder id is not also passed to error.
     */
    public static void loadImage(String imageUrl, int placeHolderImageId, ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // asBitmap on both chains makes them decode to Bitmap, matching the
        // ResourceLoadListener<Bitmap> type. The listener is attached to the outer chain only and
        // the nested chain has none. No error drawable is set, so failure handling rests with the
        // listener.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(cacheUrl)
                .placeholder(placeHolderImageId)
                .thumbnail(GlideApp.withContext(imageView.getContext()).asBitmap().load(imageUrl).signature(cacheUrl).dontAnimate())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * Loads profile image given the image url
     *
     * @param imageUrl Url of the image
     * @param resourceLoadListener Interface to get notified whenever image load failed or succeded
     * @param imageView Imageview on which to set the image
     */
    public static void loadProfileImage(String imageUrl, ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        // This is the only listener overload with no nested thumbnail chain. dontAnimate is called on the main
        // chain itself.
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // No override is set, so the size is taken from the ImageView. With no placeholder, error
        // or fallback drawable, the listener is the only place that learns of a failure.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(cacheUrl)
                .skipMemoryCache(true)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * @param imageUrl Url of the original image
     * @param imageCornerRadius Radius of the rounded corners
     * @param resourceLoadListener Used to listen for image load success or error
     */
    public static void loadImageRoundedCorner(String imageUrl, int imageCornerRadius, ResourceLoadListener<Bitmap>
            resourceLoadListener, ImageView imageView) {
        // New CenterCrop and RoundedCorners instances are made for the outer chain and again for the nested one.
        // Both get the same imageCornerRadius. This chain uses DiskCacheStrategy.DATA, while the other Bitmap
        // loaders use DiskCacheStrategy.RESOURCE.
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // transform runs its transformations in the order given: CenterCrop first fills the target
        // size, then RoundedCorners rounds the corners of that cropped bitmap. For example, radius
        // 16 gives 16-pixel arcs on each corner. In the reverse order the rounded corners could be
        // cropped away. DATA caches the source bytes, so both transformations run again after each
        // disk hit.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                .load(imageUrl)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).asBitmap()
                        .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                        .load(imageUrl)
                        .signature(cacheUrl)
                        .dontAnimate()) // THE THUMBNAIL
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * errorImageId goes to both m and n. No thumbnail chain is attached, so only the outer request
     * carries override(imageWidth, imageHeight).
     */
    public static void loadImageRoundedCorner(String imageUrl, int imageWidth, int imageHeight,
                                              int imageCornerRadius, int errorImageId, ResourceLoadListener<Bitmap>
            resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // override fixes the size CenterCrop crops to, so a radius of half the side, such as 60 on
        // 120x120, turns the square into a circle. errorImageId is shown on failure, and no
        // placeholder drawable is set for the loading period.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                .load(imageUrl)
                .signature(cacheUrl)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * Same shape as loadImage(String, ResourceLoadListener, ImageView), but the nested chain ends
     * with centerCrop instead of dontAnimate, and a size is set.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, ResourceLoadListener<Bitmap>
            resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // override(imageWidth, imageHeight) sizes the outer request only. The nested request has
        // no size of its own and is centre-cropped, so it can be framed differently from the final
        // image until the full bitmap replaces it.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).asBitmap().load(imageUrl).signature(cacheUrl).centerCrop())
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * The listener variant with no size. The nested chain ends with dontAnimate.
     */
    public static void loadImage(String imageUrl, ResourceLoadListener<Bitmap>
            resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // Without override, both chains are sized from the ImageView, and the listener again sees
        // only the outer request.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).asBitmap().load(imageUrl).signature(cacheUrl).dontAnimate())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * Error image only, no placeholder and no thumbnail chain.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, int errorImageId,
                                 ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // With no nested chain, the only request is the outer one at the override size, so the
        // listener sees the single load made. RESOURCE caches the bitmap decoded at that size.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(cacheUrl)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * Like the error-only overload above, with placeholderImageId added through placeholder.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, int placeholderImageId,
                                 int errorImageId, ResourceLoadListener<Bitmap> resourceLoadListener,
                                 ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // placeholderImageId shows from the start until the bitmap or errorImageId replaces it;
        // every other step matches the error-only overload.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * centerCrop is applied to the main chain when shouldCenterCro is true, and no thumbnail chain is added.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, int errorImageId,
                                 ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView, boolean shouldCenterCro) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // An empty RequestOptions merges nothing, so with shouldCenterCro false no transformation
        // is added here and only override shapes the request. With true, centerCropTransform fills
        // the override size. For example, a 400x300 bitmap with a 200x200 override is scaled to
        // 267x200 and trimmed to its central 200x200.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(cacheUrl)
                .error(errorImageId)
                .fallback(errorImageId)
                .apply(shouldCenterCro ? RequestOptions.centerCropTransform() : new RequestOptions())
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * All GIF loaders start from asGif() and use DiskCacheStrategy.DATA.
     */
    public static void loadGifImage(String imageUrl, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // asGif decodes only GIF data, so a non-GIF source makes the load fail. DATA stores the
        // original GIF bytes on disk, and because the memory cache is skipped, the frames are
        // decoded again from those bytes on later loads.
        GlideApp.withContext(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).asGif().load(imageUrl).signature(cacheUrl).dontAnimate())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * Same as loadGifImage(String, ImageView), with the listener typed to GifDrawable rather than Bitmap.
     */
    public static void loadGifImage(String imageUrl, ResourceLoadListener<GifDrawable> resourceLoadListener,
                                    ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // The listener is attached to the outer GIF request only; the nested request carries none.
        GlideApp.withContext(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).asGif().load(imageUrl).signature(cacheUrl).dontAnimate())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * @param imageUrl Url of the original image
     * @param imageCornerRadius Radius of the rounded corners
     * @param resourceLoadListener Used to listen for image load success or error
     */
    public static void loadGifImageRoundedCorner(String imageUrl, int imageCornerRadius,
                                                 ResourceLoadListener<GifDrawable> resourceLoadListener, ImageView imageView) {
        // The GIF counterpart of the rounded-corner Bitmap loader. The nested chain repeats the
        // same transform transforms.
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // On a GIF request these transformations apply to each frame, so every frame is
        // centre-cropped and then rounded.
        GlideApp.withContext(imageView.getContext())
                .asGif()
                .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                .load(imageUrl)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).asGif()
                        .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                        .load(imageUrl)
                        .signature(cacheUrl)
                        .dontAnimate())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * @param imageUrl Url of the original image
     * @param errorImageId Error image to show in case of any loading errors
     * @param resourceLoadListener Used to listen for image load success or error
     */
    public static void loadGifImageRoundedCorner(String imageUrl, int imageWidth, int imageHeight, int
            imageCornerRadius, int errorImageId,
                                                 ResourceLoadListener<GifDrawable> resourceLoadListener, ImageView imageView) {
        // No placeholder and no thumbnail chain. errorImageId feeds both m and n.
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // override fixes the frame size both transformations work on, and DATA means they run
        // again on every load from disk.
        GlideApp.withContext(imageView.getContext())
                .asGif()
                .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                .load(imageUrl)
                .signature(cacheUrl)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * Adds placeholderImageId through placeholder to the overload above.
     */
    public static void loadGifImageRoundedCorner(String imageUrl, int imageWidth, int imageHeight, int
            imageCornerRadius, int placeholderImageId, int errorImageId,
                                                 ResourceLoadListener<GifDrawable> resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // placeholderImageId shows until the GIF or errorImageId replaces it; apart from that the
        // request matches the overload above.
        GlideApp.withContext(imageView.getContext())
                .asGif()
                .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                .load(imageUrl)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * The ObjectKey is built from imageUrl here, not from the attachment URL. On API 29+ local paths
     * this always goes through FileUtils.getFileUri and ignores documentUri and assetId.
     */
    public static void loadGifImage(Attachment attachment, String imageUrl, int imageWidth, int imageHeight,
                                    ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // Uri.parse(imageUrl) needs a non-null imageUrl when is29AndAbove() holds. Local sources
        // on 29 and above are loaded from a Uri, while network URLs and earlier releases load
        // imageUrl as a string.
        if (BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
            File file = new File(imageUrl.replace("file://", ""));
            Uri uri = FileUtils.getInstance().getFileUri(file, attachment);

            // Both branches apply the same size, the same DATA strategy and the same
            // centre-cropped nested request. They differ only in whether the model is the Uri or
            // the string.
            GlideApp.withContext(imageView.getContext())
                    .asGif()
                    .load(uri)
                    .signature(cacheUrl)
                    .thumbnail(GlideApp.withContext(imageView.getContext()).asGif().load(uri).signature(cacheUrl).centerCrop())
                    .override(imageWidth, imageHeight)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        } else {
            GlideApp.withContext(imageView.getContext())
                    .asGif()
                    .load(imageUrl)
                    .signature(cacheUrl)
                    .thumbnail(GlideApp.withContext(imageView.getContext()).asGif().load(imageUrl).signature(cacheUrl).centerCrop())
                    .override(imageWidth, imageHeight)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        }
    }

    /**
     * Sized GIF load made as one request: errorImageId goes to error and fallback, the listener
     * watches the outer request, and no placeholder or nested request is added.
     */
    public static void loadGifImage(String imageUrl, int imageWidth, int imageHeight, int errorImageId,
                                    ResourceLoadListener<GifDrawable> resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        GlideApp.withContext(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(cacheUrl)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * Like the overload above, plus placeholderImageId, which is shown until the GIF or
     * errorImageId replaces it.
     */
    public static void loadGifImage(String imageUrl, int imageWidth, int imageHeight, int placeholderImageId,
                                    int errorImageId, ResourceLoadListener<GifDrawable> resourceLoadListener,
                                    ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        GlideApp.withContext(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * The ObjectKey is built from the Drawable itself rather than from a string.
     */
    public static void loadImage(Drawable drawble, ImageView imageView){
        // ObjectKey equality follows the Drawable's own equals. Unless that class overrides it,
        // only the same Drawable instance gives a matching signature.
        ObjectKey cacheUrl = new ObjectKey(drawble);
        GlideApp.withContext(imageView.getContext())
                .load(drawble)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).load(drawble).signature(cacheUrl).dontAnimate())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Loads a GIF from a file Uri built from the attachment URL on every call. There is no release
     * or network check and no documentUri or MediaStore step, and the signature is that same
     * attachment URL.
     */
    public static void loadGifImageNewApi(Attachment attachment, int imageWidth,
                                          int imageHeight, int placeholderImageId, int errorImageId,
                                          ResourceLoadListener<GifDrawable> resourceLoadListener, ImageView imageView){
        ObjectKey cacheUrl = new ObjectKey(attachment.getAttachmentUrl());
        File file = new File(attachment.getAttachmentUrl().replace("file://", ""));
        Uri uri = FileUtils.getInstance().getFileUri(file, attachment);

        GlideApp.withContext(imageView.getContext())
                .asGif()
                .load(uri)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * String counterpart of the overload above: the File is built from imageUrl exactly as given,
     * and getFileUri receives null in place of an attachment.
     */
    public static void loadGifImageNewApi(String imageUrl, int imageWidth,
                                          int imageHeight, int placeholderImageId, int errorImageId,
                                          ResourceLoadListener<GifDrawable> resourceLoadListener, ImageView imageView){
        ObjectKey cacheUrl = new ObjectKey(imageUrl);
        File file = new File(imageUrl);
        Uri uri = FileUtils.getInstance().getFileUri(file, null);

        GlideApp.withContext(imageView.getContext())
                .asGif()
                .load(uri)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * The ObjectKey comes from the attachment URL. The URI is resolved with no API or network check:
     * documentUri first, then a file Uri when assetId is null, then a MediaStore entry.
     */
    public static void loadImageNewApi(Attachment attachment, String imageUrl, int imageWidth,
                                       int imageHeight, int placeholderImageId, int errorImageId,
                                       ResourceLoadListener<Bitmap> resourceLoadListener,
                                       ImageView imageView){
        ObjectKey cacheUrl = new ObjectKey(attachment.getAttachmentUrl());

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


        // RESOURCE caches the decoded bitmap at the override size, and that size is part of the
        // cache key. Loading one attachment at two sizes therefore stores two entries.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(uri)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * @param imageUrl Url of the original image
     * @param errorImageId Error image to show in case of any error
     * @param resourceLoadListener Used to listen for image load success or error
     */
    public static void loadImageNewApi(String imageUrl, int imageWidth,
                                       int imageHeight, int placeholderImageId, int errorImageId,
                                       ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        File file = new File(imageUrl.replace("file://", ""));
        Uri uri = FileUtils.getInstance().getFileUri(file, null);

        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(uri)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * Same resolution as the overload taking imageUrl. The ObjectKey again comes from
     * getAttachmentUrl().
     */
    public static void loadImageNewApi(Attachment attachment, int imageWidth,
                                       int imageHeight, int placeholderImageId, int errorImageId,
                                       ResourceLoadListener<Bitmap> resourceLoadListener,
                                       ImageView imageView){
        // The key and the Uri come only from the attachment. getAttachmentUrl() must be non-null
        // for the key even when documentUri or an asset id decides the Uri.
        ObjectKey cacheUrl = new ObjectKey(attachment.getAttachmentUrl());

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

        // Once the Uri is known, the request matches loadImageNewApi with an imageUrl argument:
        // placeholder, error and fallback images, override size and RESOURCE caching.
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .load(uri)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * Bitmap rounded-corner load with the full set of images: placeholder while loading,
     * errorImageId for error and fallback, a fixed override size and no nested request. It uses
     * RESOURCE, so the rounded result itself is what goes to disk.
     */
    public static void loadImageRoundedCorner(String imageUrl, int imageWidth, int imageHeight, int
            imageCornerRadius, int placeholderImageId, int errorImageId,
                                              ResourceLoadListener<Bitmap> resourceLoadListener, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                .load(imageUrl)
                .signature(cacheUrl)
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .fallback(errorImageId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(resourceLoadListener)
                .into(imageView);
    }

    /**
     * String source with a size. The nested chain ends with centerCrop.
     */
    public static void loadImage(String imageUrl, int imageWidth, int imageHeight, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);

        // With no listener, placeholder or error drawable, the view is the only output. The outer
        // request is fixed to the override size, and the nested one is centre-cropped at the view
        // size.
        GlideApp.withContext(imageView.getContext())
                .load(imageUrl)
                .signature(cacheUrl)
                .thumbnail(GlideApp.withContext(imageView.getContext()).load(imageUrl).signature(cacheUrl).centerCrop())
                .override(imageWidth, imageHeight)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }


    /**
     * API 29+ local URLs are resolved from the attachment in the same order as loadImageNewApi.
     * Network URLs and older releases load imageUrl as a string. In both cases the ObjectKey comes from
     * imageUrl.
     */
    public static void loadImageWithNewApi(Attachment attachment, String imageUrl, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);
        // imageUrl only picks the branch and supplies the signature. On the local 29-and-above
        // branch the Uri is resolved from the attachment, where getAttachmentUrl() is read only
        // when neither documentUri nor an asset id is available.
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
                        // Video asset ids resolve to the video collection here, unlike
                        // loadImage(Attachment, ...), which never builds a Uri for videos.
                        uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                    }else {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                    }
                }
            }

            // No override is set, so both requests are sized from the ImageView; the nested one
            // differs only by dontAnimate.
            GlideApp.withContext(imageView.getContext())
                    .load(uri)
                    .signature(cacheUrl)
                    .thumbnail(GlideApp.withContext(imageView.getContext()).load(uri).signature(cacheUrl).dontAnimate())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);

        }else {
            GlideApp.withContext(imageView.getContext())
                    .load(imageUrl)
                    .signature(cacheUrl)
                    .thumbnail(GlideApp.withContext(imageView.getContext()).load(imageUrl).signature(cacheUrl).dontAnimate())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }
    }

    /**
     * The GIF counterpart of loadImageWithNewApi, using asGif(), load and DiskCacheStrategy.DATA.
     */
    public static void loadGifImageWithNewApi(Attachment attachment, String imageUrl, ImageView imageView){
        ObjectKey cacheUrl = new ObjectKey(imageUrl);
        // Uri.parse(imageUrl) needs a non-null imageUrl when is29AndAbove() holds; the branch
        // rules match loadImageWithNewApi exactly.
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

            // Because of asGif, the resolved Uri must lead to GIF data or the load fails. Under
            // DATA the bytes are cached as they arrive.
            GlideApp.withContext(imageView.getContext())
                    .asGif()
                    .load(uri)
                    .signature(cacheUrl)
                    .thumbnail(GlideApp.withContext(imageView.getContext()).asGif().load(uri)
                            .signature(cacheUrl).dontAnimate())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);

        }else {
            GlideApp.withContext(imageView.getContext())
                    .asGif()
                    .load(imageUrl)
                    .signature(cacheUrl)
                    .thumbnail(GlideApp.withContext(imageView.getContext()).asGif().load(imageUrl)
                            .signature(cacheUrl).dontAnimate())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        }
    }

    /**
     * Network URLs go to loadImage(String, ImageView), and so do local paths when is29AndAbove()
     * is false. Only local paths on 29 and above take the file Uri load below.
     */
    public static void loadImageGallery(String imageUrl, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(imageUrl);
        if(NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))){
            loadImage(imageUrl,  imageView);
        }else {
            // Inside this else branch the URL is already known not to be a network one, so only
            // is29AndAbove() decides.
            if (BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
                File file = new File(imageUrl);
                Uri uri = Uri.fromFile(file);

                // The signature stays the plain path string, the same key loadImage(String,
                // ImageView) builds for that input, so both branches sign a given path the same
                // way.
                GlideApp.withContext(imageView.getContext())
                        .load(uri)
                        .signature(cacheUrl)
                        .thumbnail(GlideApp.withContext(imageView.getContext()).load(uri).signature(cacheUrl).dontAnimate())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            } else {
                loadImage(imageUrl, imageView);
            }
        }
    }

    /**
     * On API 29+ for local assets, the load uses getUri(), but the ObjectKey is built from getUrl() in
     * both branches. getUrl() must be non-null for Uri.parse.
     */
    public static void loadImageGalleryAsset(GalleryAsset galleryAsset, ImageView imageView) {
        ObjectKey cacheUrl = new ObjectKey(galleryAsset.getUrl());
        // Uri.parse(galleryAsset.getUrl()) runs only when is29AndAbove() holds; on earlier
        // releases the string is loaded directly.
        if(BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(galleryAsset.getUrl()))){
            // getUri() is called once for each chain, and the value it returns is passed to Glide
            // unchanged.
            GlideApp.withContext(imageView.getContext())
                    .load(galleryAsset.getUri())
                    .signature(cacheUrl)
                    .thumbnail(GlideApp.withContext(imageView.getContext()).load(galleryAsset.getUri())
                            .signature(cacheUrl).dontAnimate())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }else {
            GlideApp.withContext(imageView.getContext())
                    .load(galleryAsset.getUrl())
                    .signature(cacheUrl)
                    .thumbnail(GlideApp.withContext(imageView.getContext()).load(galleryAsset.getUrl()).signature(cacheUrl).dontAnimate())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }
    }

    private GlideUtils() {
        // EMPTY CONSTRUCTOR TO PREVENT THE CLASS FROM CREATING AN INSTANCE
    }
}
