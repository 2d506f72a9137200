/*
 * Builds the app-wide Glide setup. Image URLs are fetched through a custom OkHttp client, and
 * bitmaps decode as RGB_565 where possible. The memory cache and bitmap pool are sized by screen
 * count, and every failed load is logged. Glide calls registerComponents and applyOptions itself
 * when it initialises, so nothing in the app calls these methods directly.
 */
package com.garrivik.milestone.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.SCDeviceUtil;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import org.jetbrains.annotations.NotNull;

import app.image.CloudCdnCookieInterceptor;
import app.image.ResourceLoadListener;
import app.image.UserAgentInterceptor;

/**
 * Configure how glide should pull image data from network and how should it scale and cache data.
 */
@GlideModule
public final class SpotCueGlideModule extends AppGlideModule {

  /*Image cache size is 1/16th of available ram*/
  final int maxMemoryKb =
      (int) (Runtime.getRuntime().maxMemory() / 1024); //kb form of available ram
  /**
   * One sixteenth of the heap limit in kilobytes: with a 256 MB limit, maxMemoryKb is 262144 and
   * this is 16384 KB.
   */
  final int cacheSize = maxMemoryKb / 16;

  @Override
  public void registerComponents(@NotNull Context context, @NotNull Glide glide, @NotNull Registry registry) {

    /*---------------------modify okhttp client used by glide------------------------------------*/
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    // The User-Agent interceptor is added as an application interceptor only while the provider
    // reports it enabled, so otherwise OkHttp's default header goes out.
    if (BaseApplication.userAgentProvider.isUserAgentEnabled()) {
      clientBuilder.addInterceptor(new UserAgentInterceptor(SCDeviceUtil.getUserAgentString()));
    }
    // Network interceptors run for each request that actually goes over the network, including
    // redirects, but not for responses served from OkHttp's cache.
    clientBuilder.addNetworkInterceptor(new CloudCdnCookieInterceptor());
    // now instance of okhttp set and build
    OkHttpClient client = clientBuilder.readTimeout(15, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .build();
    /*----------------------------------------------------------------*/

    OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(client);
    // Now register this instance with glide
    registry.replace(GlideUrl.class, InputStream.class, factory);
  }

  /**
   * Every request starts from these defaults and cache sizes unless it overrides them.
   */
  @Override
  public void applyOptions(@NotNull Context context, @NotNull GlideBuilder glideBuilder) {
    // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory; Glide may still use
    // ARGB_8888 when an image needs transparency.
    RequestOptions requestOptions =
        new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
    glideBuilder.setDefaultRequestOptions(requestOptions);
    // Sizes are given in screens: with two screens, a 1080x1920 display at 4 bytes per pixel gives
    // about 16.6 MB of memory cache, subject to the calculator's own caps.
    MemorySizeCalculator myCalculator =
        new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(2f)
            .setBitmapPoolScreens(3f)
            .build();

    // Both values are byte counts returned by the calculator, not pixel dimensions.
    final int widthPixels = myCalculator.getMemoryCacheSize();
    final int heightPixels = myCalculator.getBitmapPoolSize();

    glideBuilder.setMemoryCache(new LruResourceCache(widthPixels));
    glideBuilder.setBitmapPool(new LruBitmapPool(heightPixels));

    // Both callbacks return false, so Glide still hands the error or the resource on to the target
    // as usual.
    glideBuilder.addGlobalRequestListener(new ResourceLoadListener<Object>() {
      @Override
      public boolean onLoadFailed(GlideException e, Object model,
          Target<Object> target, boolean isFirstResource) {
        SCLogsManager.getInstance().warnThrowable(e);
        return false;
      }

      @Override
      public boolean onResourceReady(Object resource, Object model,
          Target<Object> target, DataSource dataSource,
          boolean isFirstResource) {
        return false;
      }
    });
  }

  /**
   * Returning false stops Glide from scanning the manifest for older GlideModule entries, so this
   * annotated module is the only one used.
   */
  @Override
  public boolean isManifestParsingEnabled() {
    /*For not registered manifest parsing*/
    return false;
  }
}
