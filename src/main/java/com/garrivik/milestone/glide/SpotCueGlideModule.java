package com.garrivik.milestone.glide;

import a3.a_2;

import android.content.Context;

import c3.h_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.SCDeviceUtil;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import m2.q_2;

import mn.z_2;

import o2.i_2;

import org.jetbrains.annotations.NotNull;

import app.image.CloudCdnCookieInterceptor;
import app.image.ResourceLoadListener;
import app.image.UserAgentInterceptor;

/**
 * Configure how glide should pull image data from network and how should it scale and cache data.
 */
public final class SpotCueGlideModule extends a_2 {

  /*Image cache size is 1/16th of available ram*/
  final int maxMemoryKb =
      (int) (Runtime.getRuntime().maxMemory() / 1024); //kb form of available ram
  /**
   * One sixteenth of the maximum heap in KB, e.g. a 256 MB heap gives 262144 KB and a cacheSize of
   * 16384.
   */
  final int cacheSize = maxMemoryKb / 16;

  @Override
  public void a(Context context, Glide glide, Registry registry) {

    /*---------------------modify okhttp client used by glide------------------------------------*/
    z_2.a_2 clientBuilder = new z_2.a_2();
    // The User-Agent interceptor is added only when the provider enables it. The cookie
    // interceptor below is always added.
    if (BaseApplication.userAgentProvider.isUserAgentEnabled()) {
      clientBuilder.a(new UserAgentInterceptor(SCDeviceUtil.getUserAgentString()));
    }
    clientBuilder.b(new CloudCdnCookieInterceptor());
    // now instance of okhttp set and build
    z_2 client = clientBuilder.R(15, TimeUnit.SECONDS)
        .e(15, TimeUnit.SECONDS)
        .c();
    /*----------------------------------------------------------------*/

    OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(client);
    // Now register this instance with glide
    glide.getRegistry().r(q2.g_2.class, InputStream.class, factory);
  }

  @Override
  public void b(@NotNull Context context, GlideBuilder glideBuilder) {
    // Asks for RGB_565 decoding by default for every request built from these options.
    h_2 requestOptions =
        new h_2().p(k2.b_2.PREFER_RGB_565);
    glideBuilder.d(requestOptions);
    i_2 myCalculator =
        new i_2.a_2(context).c(2f)
            .b(3f)
            .a();

    final int widthPixels = myCalculator.d();
    final int heightPixels = myCalculator.b();

    glideBuilder.f(new o2.g_2(widthPixels));
    glideBuilder.c(new n2.j_2(heightPixels));

    // This global listener only logs failures. Returning false from both callbacks leaves normal
    // handling of the request unchanged.
    glideBuilder.a(new ResourceLoadListener<Object>() {
      @Override
      public boolean onLoadFailed(q_2 e, Object model,
          d3.j_2<Object> target, boolean isFirstResource) {
        SCLogsManager.getInstance().warnThrowable(e);
        return false;
      }

      @Override
      public boolean onResourceReady(Object resource, Object model,
          d3.j_2<Object> target, k2.a_2 dataSource,
          boolean isFirstResource) {
        return false;
      }
    });
  }

  @Override
  public boolean c() {
    /*For not registered manifest parsing*/
    return false;
  }
}
