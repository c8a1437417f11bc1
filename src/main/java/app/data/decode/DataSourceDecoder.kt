package app.data.decode

import app.image2.AnchoredDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource

/**
 * DataSourceDecoder class provides functionality for decoding data sources into a [Resource].
 */
internal class DataSourceDecoder : ResourceDecoder<AnchoredDrawable, AnchoredDrawable> {
    /**
     * The `handles` function always returns `true`, indicating that the `DataSourceDecoder` class can handle any source.
     *
     * @param source The data source to be decoded.
     * @param options Additional options for decoding the data source.
     *
     * @return `true`, indicating that the `DataSourceDecoder` class can handle any source.
     */
    override fun handles(source: AnchoredDrawable, options: Options): Boolean = true

    /**
     * Decode the given source into a [Resource].
     *
     * @param source The source to decode.
     * @param width The desired width of the decoded data source.
     * @param height The desired height of the decoded data source.
     * @param options The decoding options.
     *
     * @return A [Resource] wrapping the decoded data source.
     */
    override fun decode(
        source: AnchoredDrawable,
        width: Int,
        height: Int,
        options: Options
    ): Resource<AnchoredDrawable>? {
        // Nothing is decoded. The source is wrapped as it is, and width, height and options are
        // ignored.
        return AnchoredDrawableResource(source)
    }
}
