package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.calvenex.game.solitaire.image.glide.AppGlide;
import com.calvenex.game.solitaire.image.glide.AppRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The class glide's annotation processor writes for the app's module (image/glide/AppGlide); it is
 * written by hand as the build runs no annotation processor. Glide looks it up by this name, applies
 * AppGlide through it and lets it build every request manager as an AppRequestManager, which
 * GlideWith's casts need.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final AppGlide appGlideModule = new AppGlide();

  public GeneratedAppGlideModuleImpl() {
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Whether glide reads modules from the manifest is left to AppGlide.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // No module is excluded.
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Every request manager glide builds is an AppRequestManager, so the casts to it hold.
    return AppRequestManager::new;
  }
}
