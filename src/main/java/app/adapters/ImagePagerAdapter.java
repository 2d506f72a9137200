/*
 * Supplies one zoomable image page per path for a ViewPager. Each page's target height is scaled
 * to the display width from a stored width and height. These come from the post's image attachment
 * at the same index, or else from the chat at that index. The image is fetched through GlideUtils
 * as a GIF or a bitmap, depending on the path. If the first load fails, a second attempt through
 * the alternate loader is posted to the main thread. Pages are the inflated views themselves, so
 * isViewFromObject is an identity check and destroyItem detaches that same view.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.image.ResourceLoadListener;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.TouchImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImagePagerAdapter extends PagerAdapter {
    @NotNull
    private Activity activity;
    @NotNull
    private List<String> imagePaths;
    @Nullable
    private Post post;
    @Nullable
    private List<Chats> chats;

    public ImagePagerAdapter(@NotNull Activity _activity, @NotNull List<String> imagePaths,
                             @Nullable Post post, @Nullable List<Chats> chats) {
        super();
        this.activity = _activity;
        this.imagePaths = imagePaths;
        this.post = post;
        this.chats = chats;
    }

    // Instantiate the view
    @Override
    @ExcludeGenerated
    @NotNull
    public Object instantiateItem(@NotNull final ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(LayoutIds.item_image_pager, container, false);
        View imageView = view.findViewById(ViewIds.imageView);
        final TouchImageView touchImageView = (TouchImageView) imageView;
        // Pages start centred inside, and the ready callbacks below switch to MATRIX once an image
        // arrives.
        touchImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final float displayWidth = DisplayUtils.Companion.getInstance().getDisplayWidth();
        // With the defaults of 1, a page with no size data gets a square target, because
        // imageHeight equals displayWidth.
        float width = (float) 1;
        float height = (float) 1;
        // Use the post's image size for this page, else fall back to the chat's first attachment
        if (this.post != null
                && ObjectHelper.getSize(this.post.getImageAttachments()) > 0
                && position <= ObjectHelper.getSize(this.post.getImageAttachments()) - 1) {
            // Widths and heights are stored as strings, and Integer.parseInt throws
            // NumberFormatException for anything that is not a plain integer.
            width = Integer.parseInt(this.post.getImageAttachments().get(position).getWidth());
            height = Integer.parseInt(this.post.getImageAttachments().get(position).getHeight());
        } else if (this.chats != null && !this.chats.isEmpty()) {
            // This branch also runs when a post exists but has fewer image attachments than
            // position + 1. It needs chats to hold an entry at position with at least one
            // attachment, or get throws.
            width = Integer.parseInt(this.chats.get(position).getAttachments().get(0).getWidth());
            height = Integer.parseInt(this.chats.get(position).getAttachments().get(0).getHeight());
        }

        // Scales the stored size to the screen width: displayWidth 1080 with a 540x300 image gives
        // ratio 2.0 and imageHeight 600.
        float ratio = displayWidth / width;
        final float imageHeight = height * ratio;

        // GIF paths use the GifDrawable loader and all others use the Bitmap loader. Both get the
        // display-derived size and the same placeholder and error drawables.
        if (FileUtils.Companion.getInstance().isGIFUrl(this.imagePaths.get(position))) {
            // load and aspect ratio to the view
            GlideUtils.loadGifImage(this.imagePaths.get(position), (int) displayWidth, (int) imageHeight,
                    DrawableIds.image_placeholder, DrawableIds.image_error,
                    new ResourceLoadListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model,
                                                    @NotNull Target<GifDrawable> target, boolean isFirstResource) {
                            // The retry is posted to the main looper so it starts on the UI
                            // thread, whatever thread reported the failure. It reuses the captured
                            // position, size and view.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    GlideUtils.loadGifImageNewApi(
                                            ImagePagerAdapter.this.getImagePaths().get(position), (int) displayWidth, (int) imageHeight,
                                            DrawableIds.image_placeholder, DrawableIds.image_error,
                                            new ResourceLoadListener<GifDrawable>() {
                                                @Override
                                                public boolean onResourceReady(@NotNull GifDrawable resource, @NotNull Object model,
                                                                               @NotNull Target<GifDrawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                                    // Same finish as the first attempt's success path:
                                                    // drop the placeholder resource and switch to
                                                    // MATRIX.
                                                    touchImageView.setImageResource(0);
                                                    touchImageView.setScaleType(ImageView.ScaleType.MATRIX);
                                                    return false;
                                                }
                                            }, touchImageView);
                                }
                            });
                            // This value is returned before the posted retry runs, so it cannot
                            // reflect the retry's outcome.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NotNull GifDrawable resource, @NotNull Object model,
                                                       @NotNull Target<GifDrawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            // Clears the image resource that was set and leaves CENTER_INSIDE for
                            // MATRIX once the GIF is ready.
                            touchImageView.setImageResource(0);
                            touchImageView.setScaleType(ImageView.ScaleType.MATRIX);
                            return false;
                        }
                    }, touchImageView);

        } else {
            // load and aspect ratio to the view
            GlideUtils.loadImage(this.imagePaths.get(position), (int) displayWidth, (int) imageHeight, DrawableIds.image_placeholder, DrawableIds.image_error, new ResourceLoadListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model, @NotNull Target<Bitmap> target, boolean isFirstResource) {
                    // Same main-thread retry as the GIF branch, using the Bitmap-based alternate
                    // loader.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            GlideUtils.loadImageNewApi(ImagePagerAdapter.this.getImagePaths().get(position), (int) displayWidth, (int) imageHeight, DrawableIds.image_placeholder, DrawableIds.image_error, new ResourceLoadListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(@NotNull Bitmap resource, @NotNull Object model, @NotNull Target<Bitmap> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    touchImageView.setImageResource(0);
                                    touchImageView.setScaleType(ImageView.ScaleType.MATRIX);
                                    return false;
                                }
                            }, touchImageView);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(@NotNull Bitmap resource, @NotNull Object model, @NotNull Target<Bitmap> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    touchImageView.setImageResource(0);
                    touchImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    return false;
                }
            }, touchImageView);
        }

        // The page is attached to the container before it is returned as that page's key object.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        // The cast assumes the page layout's root is a LinearLayout; object is the view returned
        // by instantiateItem.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // The page count comes only from imagePaths, while post and chats only supply sizes,
        // indexed by the same position.
        return this.imagePaths.size();
    }


    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NotNull
    public final List<String> getImagePaths() {
        return this.imagePaths;
    }

}
