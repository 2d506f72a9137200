package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import c3.h_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

import x2.c_2;

/**
 * Request manager that hands out {@link AppRequestBuilder} instances and stores its options as {@link AppRequestOptions}.
 */
public class AppRequestManager extends RequestManager {

    /**
     * This must be the manager Glide hands out, or the casts in GlideUtils2 fail.
     */
    public AppRequestManager(Glide glide, z2.e_2 lifecycle, z2.h_2 treeNode, Context context){
       super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void C(h_2 options) {
        // Options of another type are copied into an AppRequestOptions first.
        if (options instanceof AppRequestOptions) {
            super.C(options);
        } else {
            // The superclass stores the new AppRequestOptions, not the argument.
            super.C(new AppRequestOptions().a(options));
        }
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // The casts in the methods below hold only if their superclass versions build through this
        // method.
        return new AppRequestBuilder<>(g, this, resourceClass, n);
    }

    @Override
    public AppRequestBuilder<Bitmap> d() {
        return (AppRequestBuilder<Bitmap>) super.d();
    }

    @Override
    public AppRequestBuilder<Drawable> n() {
        return (AppRequestBuilder<Drawable>) super.n();
    }

    public AppRequestBuilder<File> asFileRequest() {
        return (AppRequestBuilder<File>) super.o();
    }

    /**
     * Typed by c_2, the same resource class that ResourceLoadListener measures.
     */
    public AppRequestBuilder<c_2> asGifRequest() {
        return (AppRequestBuilder<c_2>) super.p();
    }

    public AppRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.v(drawable);
    }

    @Override
    public AppRequestBuilder<Drawable> w(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.w(uri);
    }

    @Override
    public AppRequestBuilder<Drawable> x(String string) {
        return (AppRequestBuilder<Drawable>) super.x(string);
    }
}
