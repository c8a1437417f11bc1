/*
 * Forwards each of Braze's image calls to whatever loader delegate holds at that moment. While
 * delegate is null, the render calls and setOffline do nothing and both bitmap calls return null.
 */
package com.cytadex.braze

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.braze.enums.BrazeViewBounds
import com.braze.images.IBrazeImageLoader
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage

/** Braze's image loader: hands every image to [delegate]; without one, nothing loads. */
class BrazeImageLoader : IBrazeImageLoader {
    /**
     * Volatile, so a delegate set on one thread is seen by Braze calls made on another thread.
     * Each call reads the field once, so swapping the delegate mid-call cannot split a single call
     * between two loaders.
     */
    @Volatile
    var delegate: IBrazeImageLoader? = null

    override fun renderUrlIntoInAppMessageView(
        context: Context, inAppMessage: IInAppMessage, imageUrl: String, imageView: ImageView, viewBounds: BrazeViewBounds?
    ) {
        delegate?.renderUrlIntoInAppMessageView(context, inAppMessage, imageUrl, imageView, viewBounds)
    }

    override fun renderUrlIntoCardView(
        context: Context, card: Card, imageUrl: String, imageView: ImageView, viewBounds: BrazeViewBounds?
    ) {
        delegate?.renderUrlIntoCardView(context, card, imageUrl, imageView, viewBounds)
    }

    override fun getPushBitmapFromUrl(context: Context, extras: Bundle?, imageUrl: String, viewBounds: BrazeViewBounds?): Bitmap? =
        delegate?.getPushBitmapFromUrl(context, extras, imageUrl, viewBounds)

    override fun getInAppMessageBitmapFromUrl(
        context: Context, inAppMessage: IInAppMessage, imageUrl: String, viewBounds: BrazeViewBounds?
    ): Bitmap? = delegate?.getInAppMessageBitmapFromUrl(context, inAppMessage, imageUrl, viewBounds)

    override fun setOffline(isOffline: Boolean) {
        delegate?.setOffline(isOffline)
    }
}
