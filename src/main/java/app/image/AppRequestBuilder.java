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

import k2.m_2;

import m2.j_2;

import t2.n_2;

/**
 * Request builder whose chained calls return this type.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in app.image creates these. AppRequestManager.a passes its own
     * Glide instance and context.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    /**
     * Every override here only casts the superclass result so that chained calls keep this type.
     * The cast throws ClassCastException if a superclass method returns a builder of another
     * class.
     */
    @Override
    public AppRequestBuilder<TranscodeType> E0(c3.g_2<TranscodeType> targetListener) {
        return (AppRequestBuilder<TranscodeType>) super.E0(targetListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> U0(c3.g_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.U0(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> V0(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.V0(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> W0(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.W0(uri);
    }

    /**
     * This is a new name rather than an override, so callers that use X0 directly get the
     * superclass return type.
     */
    public AppRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.X0(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Z0(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.Z0(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a1(String string) {
        return (AppRequestBuilder<TranscodeType>) super.a1(string);
    }

    /**
     * The thumbnail request keeps its own declared type. Only the returned builder is narrowed.
     */
    @Override
    public AppRequestBuilder<TranscodeType> f1(final RequestBuilder<TranscodeType> thumbnailRequest) {
        return (AppRequestBuilder<TranscodeType>) super.f1(thumbnailRequest);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g1(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.g1(transitionOptions);
    }


    @Override
    public AppRequestBuilder<TranscodeType> c0() {
        return (AppRequestBuilder<TranscodeType>) super.c0();
    }

    @Override
    public AppRequestBuilder<TranscodeType> d0() {
        return (AppRequestBuilder<TranscodeType>) super.d0();
    }

    @Override
    public AppRequestBuilder<TranscodeType> i0(int w, int h) {
        return (AppRequestBuilder<TranscodeType>) super.i0(w, h);
    }

    @Override
    public AppRequestBuilder<TranscodeType> j0(int i) {
        return (AppRequestBuilder<TranscodeType>) super.j0(i);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k0(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.k0(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> q0(k2.h_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.q0(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> r0(k2.f_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.r0(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> s0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.s0(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> t0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.t0(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> v0(m_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.v0(transformation);
    }

    /**
     * Varargs wrapper around A0, so a call with no arguments passes an empty array.
     */
    public AppRequestBuilder<TranscodeType> applyTransforms(m_2<Bitmap>... transformations) {
        return (AppRequestBuilder<TranscodeType>) super.A0(transformations);
    }

    @Override
    public AppRequestBuilder<TranscodeType> B0(boolean isTransformationRequired) {
        return (AppRequestBuilder<TranscodeType>) super.B0(isTransformationRequired);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(c3.a_2<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    /**
     * A named wrapper around c, kept separate from clone below, which wraps the superclass clone.
     */
    public AppRequestBuilder<TranscodeType> cloneOptions() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    /**
     * Overridden so a cloned builder can still be chained as AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> j(Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.j(clazz);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k(j_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.k(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> l(n_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.l(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> m(int quality) {
        return (AppRequestBuilder<TranscodeType>) super.m(quality);
    }

    @Override
    public AppRequestBuilder<TranscodeType> n(int frameIndex) {
        return (AppRequestBuilder<TranscodeType>) super.n(frameIndex);
    }

    /**
     * Like loadResourceId, this and diskCacheStrategy are new names rather than overrides, so o
     * and p stay callable under their own names with the superclass return type.
     */
    public AppRequestBuilder<TranscodeType> dontTransform() {
        return (AppRequestBuilder<TranscodeType>) super.o();
    }

    public AppRequestBuilder<TranscodeType> diskCacheStrategy(k2.b_2 decodeFormat) {
        return (AppRequestBuilder<TranscodeType>) super.p(decodeFormat);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a0() {
        return (AppRequestBuilder<TranscodeType>) super.a0();
    }

    @Override
    public AppRequestBuilder<TranscodeType> b0() {
        return (AppRequestBuilder<TranscodeType>) super.b0();
    }

}
