/*
 * Sets up an app Glide module so that Glide loads GlideUrl images with the OkHttp client that
 * ApiRequest.client returns when the module registers.
 */
package co.selrovio.tastly.dependencies

import android.content.Context
import app.network.request.ApiRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

class TastlyGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

        // replace removes Glide's default GlideUrl-to-InputStream loaders instead of adding
        // another one, so every such load uses this OkHttp loader.
        registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(ApiRequest.client)
                                                  )

    }

}
