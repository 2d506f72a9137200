/*
 * Extends Glide's RequestBuilder and overrides its chaining methods so that each one returns
 * AppRequestBuilder, which lets a chain of calls keep this type. Every method calls the superclass
 * method and casts the result. The cast succeeds because Glide returns this builder or a clone of
 * it, and a clone has the same runtime class. AppRequestManager creates these builders and passes
 * in its Glide instance and context.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request builder whose chained calls return this type.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in app.image creates these. AppRequestManager.as passes its own
     * Glide instance and context.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // The transcode class fixes the resource type the request produces, such as Bitmap,
        // Drawable, File or GifDrawable.
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> targetListener) {
        // Appends a listener to any listeners already set.
        return (AppRequestBuilder<TranscodeType>) super.addListener(targetListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners set earlier with this one.
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * This is a new name rather than an override, so callers that use load(Integer) directly get the
     * superclass return type.
     */
    public AppRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        // Passing the Integer argument selects the superclass load(Integer) overload, which treats
        // the value as an Android resource id.
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Accepts any model that Glide has a loader for.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(final RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail request is started alongside the main one and shown until the full
        // resource is ready.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Sets how the loaded resource is animated into its target.
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }


    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int w, int h) {
        // Sizes are in pixels and replace the target's own measured size.
        return (AppRequestBuilder<TranscodeType>) super.override(w, h);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int i) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(i);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        // Priority only orders queued loads relative to each other.
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // Stores a typed option that decoders and loaders read by its key.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        // The key becomes part of the cache key, so changing it makes a cached result miss.
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only values from 0 to 1 and throws IllegalArgumentException outside that
        // range.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // With true, the load neither reads from nor writes to the memory cache, though the disk
        // cache still applies.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // This replaces any earlier transformations with this single one.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Varargs wrapper around transform(Transformation...), so a call with no arguments passes an empty array.
     */
    public AppRequestBuilder<TranscodeType> applyTransforms(Transformation<Bitmap>... transformations) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean isTransformationRequired) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Options in the argument are merged over this builder's options, and the argument's
        // values win where both set one.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * A named wrapper kept separate from clone below; both wrap the superclass clone.
     */
    public AppRequestBuilder<TranscodeType> cloneOptions() {
        // Returns a copy, so options changed on it do not affect this builder.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int quality) {
        return (AppRequestBuilder<TranscodeType>) super.error(quality);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(int frameIndex) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(frameIndex);
    }

    /**
     * Like loadResourceId, diskCacheStrategy(DecodeFormat) is a new name rather than an override,
     * so format stays callable under its own name with the superclass return type.
     */
    @Override
    public AppRequestBuilder<TranscodeType> dontTransform() {
        // Removes the transformations applied so far.
        return (AppRequestBuilder<TranscodeType>) super.dontTransform();
    }

    /**
     * Overloads the name diskCacheStrategy by argument type but delegates to format, so passing a
     * DecodeFormat sets the decode format, not a cache strategy.
     */
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DecodeFormat decodeFormat) {
        return (AppRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional variants are skipped for resource types the transformation cannot handle,
        // instead of failing the request.
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

}
