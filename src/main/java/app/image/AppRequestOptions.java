package app.image;

import android.graphics.Bitmap;

import c3.h_2;

import com.bumptech.glide.Priority;

import k2.m_2;

import m2.j_2;

import t2.n_2;

/**
 * Request options whose chained calls return this type.
 */
public final class AppRequestOptions extends h_2 {

    /**
     * Each override adds no behaviour. It only casts the superclass result so that chained calls
     * keep this type. The cast throws ClassCastException if a superclass method returns options of
     * another class. A superclass method that is not overridden here returns the superclass type
     * and breaks the chain.
     */
    @Override
    public AppRequestOptions a(c3.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public AppRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    /**
     * Overridden so a copied options object can still be chained without a cast at the call site.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions j(Class<?> clazz) {
        return (AppRequestOptions) super.j(clazz);
    }

    @Override
    public AppRequestOptions k(j_2 strategy) {
        return (AppRequestOptions) super.k(strategy);
    }

    @Override
    public AppRequestOptions l(n_2 downsampleStrategy) {
        return (AppRequestOptions) super.l(downsampleStrategy);
    }

    @Override
    public AppRequestOptions m(int quality) {
        return (AppRequestOptions) super.m(quality);
    }

    @Override
    public AppRequestOptions n(int frameIndex) {
        return (AppRequestOptions) super.n(frameIndex);
    }

    @Override
    public AppRequestOptions p(k2.b_2 format) {
        return (AppRequestOptions) super.p(format);
    }

    @Override
    public AppRequestOptions a0() {
        return (AppRequestOptions) super.a0();
    }

    @Override
    public AppRequestOptions b0() {
        return (AppRequestOptions) super.b0();
    }

    @Override
    public AppRequestOptions c0() {
        return (AppRequestOptions) super.c0();
    }

    @Override
    public AppRequestOptions d0() {
        return (AppRequestOptions) super.d0();
    }

    @Override
    public AppRequestOptions i0(int w, int h) {
        return (AppRequestOptions) super.i0(w, h);
    }

    @Override
    public AppRequestOptions j0(int i) {
        return (AppRequestOptions) super.j0(i);
    }

    @Override
    public AppRequestOptions k0(Priority priority) {
        return (AppRequestOptions) super.k0(priority);
    }

    /**
     * The type parameter ties the value to its option key, so a mismatched value does not compile.
     */
    @Override
    public <Y> AppRequestOptions q0(k2.h_2<Y> option, Y value) {
        return (AppRequestOptions) super.q0(option, value);
    }

    @Override
    public AppRequestOptions r0(k2.f_2 key) {
        return (AppRequestOptions) super.r0(key);
    }

    @Override
    public AppRequestOptions s0(float sizeMultiplier) {
        return (AppRequestOptions) super.s0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions t0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.t0(skipMemoryCache);
    }

    @Override
    public AppRequestOptions v0(m_2<Bitmap> transformation) {
        return (AppRequestOptions) super.v0(transformation);
    }

    @Override
    public AppRequestOptions B0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.B0(isTransformationRequired);
    }

}
