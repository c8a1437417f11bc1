/*
 * Tells Glide how each image model of the core image library becomes data, and how that data is
 * decoded into bitmaps or drawables. It also sets how results are encoded for the disk cache and
 * how anchored results are transcoded into plain Android types. Every component is built in
 * registerComponents from the app's Resources and Glide's bitmap and array pools. One Downsampler
 * and one ResourceImageCache are shared by several components. A request goes from a model loader,
 * to a decoder for the loaded data, then through a transcoder if the caller asked for another
 * class.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.ResourceBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;
import com.bumptech.glide.module.LibraryGlideModule;
import com.cytadex.core.image.glide.data.ImageDataStreamEncoder;
import com.cytadex.core.image.glide.resource.transcode.AnchoredDrawableToDrawableTranscoder;
import com.cytadex.core.model.image.BarcodeImage;
import com.cytadex.core.model.image.ImageData;
import com.cytadex.core.model.image.LocalImage;
import com.cytadex.core.model.image.PersistentLocalImage;
import com.cytadex.core.model.image.RemoteImage;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.core.model.image.UriImage;
import com.cytadex.core.model.image.ViewImage;

import java.io.File;
import java.io.InputStream;

import app.bitmap.ImageFileEncoder;
import app.bitmap.SourceBitmapDecoder;
import app.bitmap.QrCodeImageDecoder;
import app.bitmap.BuiltInImageDecoder;
import app.bitmap.ImageDataDecoder;
import app.bitmap.InputStreamBitmapDecoder;
import app.bitmap.MvfDecoder;
import app.bitmap.ViewImageDecoder;
import app.bitmap.ViewImageRenderer;

import app.data.decode.AnchoredNinePatchDecoder;
import app.data.decode.DataSourceDecoder;

import coreloader.AnchoredLocalImageLoader;
import coreloader.FileImageDataLoader;
import coreloader.LocalImageLoader;
import coreloader.PersistentLocalImageLoader;
import coreloader.RemoteImageLoader;
import coreloader.ResourceImageDataLoader;
import coreloader.ResourceImageLoader;
import coreloader.UriImageLoader;

import app.image2.AnchoredBitmap;
import app.image2.AnchoredDrawable;
import app.image2.AnchoredStream;
import app.image2.BitmapFileWriter;
import app.image2.ImageTransformer;
import app.image2.NinePatchDecoderProvider;
import app.image2.AnchoredUri;
import coreresource.BitmapStreamEncoder;
import app.image2.ResourceImageCache;
import app.data.decode.NinePatchDecoder;

import coretranscoder.AnchoredBitmapToAnchoredDrawableTranscoder;
import coretranscoder.AnchoredBitmapToBitmapDrawableTranscoder;
import coretranscoder.AnchoredBitmapToBitmapTranscoder;

/**
 * Glide module for the core image library configuration.
 */
@GlideModule
public final class MapImageGlideModule extends LibraryGlideModule {

    /**
     * Glide calls this while it builds its Registry. Each append adds after any component already
     * present for the same types, so earlier entries are tried first.
     */
    @Override
    public final void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        Resources resources = context.getResources();
        BitmapPool bitmapPool = glide.getBitmapPool();
        ArrayPool arrayPool = glide.getArrayPool();
        // This single Downsampler, built from the registry's header parsers and the display
        // metrics, is reused by the transformer, nine-patch, built-in and stream decoders, so all
        // four work through the same pools.
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(),
                resources.getDisplayMetrics(), bitmapPool, arrayPool);
        ImageTransformer anchoredTransformer = new ImageTransformer(downsampler, arrayPool);
        NinePatchDecoderProvider ninePatchDecoder = new NinePatchDecoderProvider(resources, bitmapPool, downsampler);
        ViewImageRenderer viewImageDecoder = new ViewImageRenderer(context, bitmapPool);
        BuiltInImageDecoder builtInDecoder = new BuiltInImageDecoder(resources, downsampler);
        QrCodeImageDecoder barcodeImageDecoder = new QrCodeImageDecoder(bitmapPool);
        StreamBitmapDecoder streamBitmapDecoder = new StreamBitmapDecoder(downsampler, arrayPool);
        ResourceDrawableDecoder resourceDrawableDecoder = new ResourceDrawableDecoder(context);
        ResourceBitmapDecoder resourceBitmapDecoder = new ResourceBitmapDecoder(resourceDrawableDecoder, bitmapPool);
        // This one resolver is handed to all four LocalImage loaders below.
        ResourceImageCache localImageResolver = new ResourceImageCache(resources);

        registry.append(ImageData.class, AnchoredDrawable.class, (ResourceDecoder) new AnchoredNinePatchDecoder(ninePatchDecoder));
        // Glide tries decoders for the same data and resource pair in the order they were
        // appended. For ImageData to AnchoredBitmap, MvfDecoder is therefore tried before
        // ImageDataDecoder.
        registry.append(ImageData.class, AnchoredBitmap.class, new MvfDecoder(context, bitmapPool, anchoredTransformer));
        registry.append(ImageData.class, AnchoredBitmap.class, new ImageDataDecoder(builtInDecoder));
        registry.append(ImageData.class, NinePatchDrawable.class, (ResourceDecoder) new NinePatchDecoder(ninePatchDecoder));
        registry.append(ViewImage.class, AnchoredBitmap.class, new ViewImageDecoder(viewImageDecoder));
        registry.append(InputStream.class, AnchoredBitmap.class, new InputStreamBitmapDecoder(streamBitmapDecoder));
        // AnchoredUri and AnchoredStream each get a SourceBitmapDecoder, one wrapping the resource
        // bitmap decoder and one the stream decoder. A local image fetched as either a Uri or a
        // stream can therefore end as an AnchoredBitmap.
        registry.append(AnchoredUri.class, AnchoredBitmap.class, new SourceBitmapDecoder<>(resourceBitmapDecoder));
        registry.append(AnchoredStream.class, AnchoredBitmap.class, new SourceBitmapDecoder<>(streamBitmapDecoder));
        registry.append(BarcodeImage.class, Bitmap.class, barcodeImageDecoder);
        // Data that already is an AnchoredDrawable, such as a LocalImage loaded through the
        // anchored Drawable loader, can become an AnchoredDrawable resource with no other data
        // type in between. The transcoder at the end can then turn it into a Drawable.
        registry.append(AnchoredDrawable.class, AnchoredDrawable.class, new DataSourceDecoder());

        // Encoder for decoded AnchoredBitmap resources. It writes through a BitmapStreamEncoder
        // that is given the array pool.
        registry.append(AnchoredBitmap.class, (ResourceEncoder<AnchoredBitmap>) new ImageFileEncoder(new BitmapFileWriter(new BitmapStreamEncoder(arrayPool))));

        // Model loaders map a model class to a data class, and one model may have several targets.
        // For example, a ResourceImage can become ImageData, a Uri, an InputStream or a Drawable,
        // depending on which data a decoder needs.
        registry.append(RemoteImage.class, ImageData.class, new RemoteImageLoader.Factory(context));
        registry.append(ResourceImage.class, ImageData.class, new ResourceImageDataLoader.Factory(context));
        registry.append(ResourceImage.class, Uri.class, new ResourceImageLoader.Factory<>(resources, Uri.class));
        registry.append(ResourceImage.class, InputStream.class, new ResourceImageLoader.Factory<>(resources, InputStream.class));
        registry.append(ResourceImage.class, Drawable.class, new ResourceImageLoader.Factory<>(resources, Drawable.class));
        registry.append(LocalImage.class, ImageData.class, new LocalImageLoader.Factory(context, localImageResolver));
        // The three anchored loaders differ only in the raw type fetched through the shared
        // resolver and in the constructor that wraps it. For example, an InputStream is wrapped by
        // AnchoredStream::new.
        registry.append(LocalImage.class, AnchoredUri.class,
                new AnchoredLocalImageLoader.Factory<>(localImageResolver, Uri.class, AnchoredUri.class, AnchoredUri::new));
        registry.append(LocalImage.class, AnchoredStream.class,
                new AnchoredLocalImageLoader.Factory<>(localImageResolver, InputStream.class, AnchoredStream.class, AnchoredStream::new));
        registry.append(LocalImage.class, AnchoredDrawable.class,
                new AnchoredLocalImageLoader.Factory<>(localImageResolver, Drawable.class, AnchoredDrawable.class, AnchoredDrawable::new));
        // PersistentLocalImage gets the same four data targets as LocalImage, each from a factory
        // told its target class.
        registry.append(PersistentLocalImage.class, ImageData.class, new PersistentLocalImageLoader.Factory<>(context, ImageData.class));
        registry.append(PersistentLocalImage.class, AnchoredUri.class, new PersistentLocalImageLoader.Factory<>(context, AnchoredUri.class));
        registry.append(PersistentLocalImage.class, AnchoredStream.class, new PersistentLocalImageLoader.Factory<>(context, AnchoredStream.class));
        registry.append(PersistentLocalImage.class, AnchoredDrawable.class, new PersistentLocalImageLoader.Factory<>(context, AnchoredDrawable.class));
        registry.append(UriImage.class, InputStream.class, new UriImageLoader.Factory());
        // UnitModelLoader hands the model back as its own data, so ViewImage, ImageData and
        // BarcodeImage reach the decoders registered for those types unchanged. The raw factory is
        // shared by two of them, and ImageData gets a typed instance.
        UnitModelLoader.Factory unitLoaderFactory = UnitModelLoader.Factory.getInstance();
        registry.append(ViewImage.class, ViewImage.class, unitLoaderFactory);
        registry.append(ImageData.class, ImageData.class, UnitModelLoader.Factory.<ImageData>getInstance());
        registry.append(BarcodeImage.class, BarcodeImage.class, unitLoaderFactory);
        registry.append(File.class, ImageData.class, new FileImageDataLoader.Factory());
        // Plain GlideUrl models are fetched over HTTP as streams, which can then reach the
        // InputStream decoders.
        registry.append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());

        // Source encoder for ImageData, used when Glide writes loaded data to its disk cache.
        registry.append(ImageData.class, new ImageDataStreamEncoder());

        // Transcoders convert the decoded resource into the class the caller asked for. An
        // AnchoredBitmap can become an AnchoredDrawable or a BitmapDrawable, both built with
        // resources, or a plain Bitmap, and an AnchoredDrawable can become a Drawable.
        registry.register(AnchoredBitmap.class, AnchoredDrawable.class, new AnchoredBitmapToAnchoredDrawableTranscoder(resources));
        registry.register(AnchoredBitmap.class, BitmapDrawable.class, new AnchoredBitmapToBitmapDrawableTranscoder(resources));
        registry.register(AnchoredBitmap.class, Bitmap.class, new AnchoredBitmapToBitmapTranscoder());
        registry.register(AnchoredDrawable.class, Drawable.class, new AnchoredDrawableToDrawableTranscoder());
    }
}
