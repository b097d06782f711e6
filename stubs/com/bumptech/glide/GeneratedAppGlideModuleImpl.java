/* What Glide's annotation processor (glide compiler, not in the build) generates for the app's AppGlideModule:
   Glide finds this class by name and uses its factory, so Glide.with(..) returns app.core2.AppRequestManager, and
   the app's module (TastlyGlideModule: images through the app's OkHttp client). */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core2.AppRequestManager;
import co.selrovio.tastly.dependencies.TastlyGlideModule;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final TastlyGlideModule appGlideModule = new TastlyGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
