// The class Glide's annotation processor generates for the app's @GlideModule (SpotCueGlideModule):
// Glide.with looks it up by this name, and its factory hands out the app's AppRequestManager.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.garrivik.milestone.glide.SpotCueGlideModule;

import java.util.Collections;
import java.util.Set;

import app.image.AppRequestManager;

/**
 * Glide builds this class reflectively through its Context constructor, so no app code calls it
 * and the unused warning is suppressed; renaming the class or removing that constructor would
 * leave Glide without the app module.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final SpotCueGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new SpotCueGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Each of the three overrides that follow passes straight to the one SpotCueGlideModule,
        // so Glide uses the app module's builder options, registered components and manifest
        // setting.
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module found by manifest parsing.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // A new AppRequestManager is built on every call, with the lifecycle and tree node
                // that RequestManagerRetriever passes in.
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
