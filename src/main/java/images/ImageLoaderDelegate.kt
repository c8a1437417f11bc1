package images

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.braze.enums.BrazeViewBounds
import com.braze.images.IBrazeImageLoader
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage
import com.bumptech.glide.Glide

/**
 * Loads Braze's images through the app's Glide: into views for in-app messages and cards, and
 * as bitmaps for push notifications and in-app messages. While offline, only cached images load.
 */
class ImageLoaderDelegate : IBrazeImageLoader {
    @Volatile
    private var offline = false

    override fun renderUrlIntoInAppMessageView(
        context: Context, inAppMessage: IInAppMessage, imageUrl: String, imageView: ImageView, viewBounds: BrazeViewBounds?
    ) = renderUrl(imageUrl, imageView)

    override fun renderUrlIntoCardView(
        context: Context, card: Card, imageUrl: String, imageView: ImageView, viewBounds: BrazeViewBounds?
    ) = renderUrl(imageUrl, imageView)

    override fun getPushBitmapFromUrl(context: Context, extras: Bundle?, imageUrl: String, viewBounds: BrazeViewBounds?): Bitmap? =
        loadBitmap(context, imageUrl)

    override fun getInAppMessageBitmapFromUrl(
        context: Context, inAppMessage: IInAppMessage, imageUrl: String, viewBounds: BrazeViewBounds?
    ): Bitmap? = loadBitmap(context, imageUrl)

    override fun setOffline(isOffline: Boolean) {
        offline = isOffline
    }

    private fun renderUrl(imageUrl: String, imageView: ImageView) {
        Glide.with(imageView).load(imageUrl).onlyRetrieveFromCache(offline).into(imageView)
    }

    /** Blocks until the bitmap is loaded; null when it can't be. */
    private fun loadBitmap(context: Context, imageUrl: String): Bitmap? =
        try {
            Glide.with(context).asBitmap().load(imageUrl).onlyRetrieveFromCache(offline).submit().get()
        } catch (e: Exception) {
            null
        }
}
