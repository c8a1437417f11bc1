/*
 * Hands the image library's components to Glide's Registry: objects named as decoders, loaders and
 * encoders, then transcoders added through register. Everything is built in registerComponents
 * from the app's Resources, Glide's bitmap and array pools and one shared Downsampler. Several
 * components share the same NinePatchDecoder, ViewImageDecoder, BuiltInDecoder and
 * AnchoredTransformer instances. The transcoders let Drawable and AnchoredBitmap results be
 * converted to AnchoredDrawable, AnchoredBitmap, BitmapDrawable or Bitmap.
 */
package app.image;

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
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.LibraryGlideModule;
import com.cytadex.image.glide.data.ImageData;
import com.cytadex.image.glide.data.ImageDataStreamEncoder;
import com.cytadex.core.model.image.QrCodeImage;
import com.cytadex.core.model.image.RemoteImage;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.core.model.image.UriImage;
import com.cytadex.image.model.ViewImage;

import java.io.File;
import java.io.InputStream;

import imagebitmap.AnchoredTransformer;
import imagebitmap.BitmapStreamEncoder;
import imagebitmap.DelegatingEncoder;
import app.data.decode.NinePatchDecoder;

import imagedecoder.AnchoredBitmap;
import app.image.decoder.AnchoredBuiltInDecoder;
import app.image.decoder.AnchoredViewImageDecoder;
import app.image.decoder.BuiltInBitmapDecoder;
import imagedecoder.BuiltInDecoder;
import app.image.decoder.ImageDataEncoder;
import imagedecoder.InputStreamDecoder;
import imagedecoder.MvfDecoder;
import app.image.decoder.QrCodeDecoder;
import imagedecoder.ResourceImageBitmapDecoder;
import app.image.decoder.ResourceImageDecoder;
import imagedecoder.ViewImageDecoder;

import app.image2.AnchoredDrawable;
import imagedrawable.AnchoredDrawableDecoder;
import imagedrawable.NinePatchDrawableDecoder;

import imageloader.FileImageDataLoader;
import imageloader.ImageDataLoader;
import imageloader.InputStreamLoader;
import imageloader.RemoteImageLoader;
import imageloader.ResourceImageLoader;
import imageloader.ResourceImageUriLoader;
import imageloader.UriImageLoader;
import imageloader.ViewImageLoader;

import imagetranscoder.AnchoredBitmapToAnchoredDrawableTranscoder;
import imagetranscoder.AnchoredBitmapToBitmapDrawableTranscoder;
import imagetranscoder.AnchoredBitmapToBitmapTranscoder;
import imagetranscoder.DrawableToAnchoredBitmapTranscoder;
import imagetranscoder.DrawableToAnchoredDrawableTranscoder;

import r8.a0_2;

/**
 * Glide module for the image library configuration.
 */
public final class ImageGlideModule extends LibraryGlideModule {

    /**
     * Components are only built and passed along here. The order of the calls is the order in
     * which the registry receives each one.
     */
    @Override
    public final void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        Resources resources = context.getResources();
        BitmapPool bitmapPool = glide.getBitmapPool();
        ArrayPool byteArrayPool = glide.getArrayPool();
        // The one Downsampler goes to the transformer, the nine-patch and built-in decoders and
        // the inline StreamBitmapDecoder, so they share the same pools and display metrics.
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), resources.getDisplayMetrics(), bitmapPool, byteArrayPool);
        AnchoredTransformer anchoredTransformer = new AnchoredTransformer(downsampler, byteArrayPool);

        NinePatchDecoder ninePatchDecoder = new NinePatchDecoder(resources, bitmapPool, downsampler);
        // Most of these instances feed more than one component. ninePatchDecoder is wrapped twice.
        // viewImageDecoder and builtInDecoder are each passed directly for Bitmap and wrapped for
        // AnchoredBitmap. anchoredTransformer reaches four components.
        ViewImageDecoder viewImageDecoder = new ViewImageDecoder(bitmapPool);
        BuiltInDecoder builtInDecoder = new BuiltInDecoder(resources, downsampler);
        QrCodeDecoder qrCodeDecoder = new QrCodeDecoder(bitmapPool);

        registry.h(ImageData.class, AnchoredDrawable.class, new AnchoredDrawableDecoder(ninePatchDecoder));
        // ImageData to AnchoredBitmap receives two components in a row, MvfDecoder first and then
        // AnchoredBuiltInDecoder. ImageData to Bitmap likewise receives two.
        registry.h(ImageData.class, AnchoredBitmap.class, new MvfDecoder(context, bitmapPool, anchoredTransformer));
        registry.h(ImageData.class, AnchoredBitmap.class, new AnchoredBuiltInDecoder(builtInDecoder));
        registry.h(ImageData.class, Bitmap.class, builtInDecoder);
        registry.h(ImageData.class, Bitmap.class, new BuiltInBitmapDecoder(context, bitmapPool, anchoredTransformer));
        registry.h(ImageData.class, NinePatchDrawable.class, new NinePatchDrawableDecoder(ninePatchDecoder));

        // ResourceImage gets its own bitmap components, built from the same context, pool and
        // transformer as MvfDecoder.
        registry.h(ResourceImage.class, AnchoredBitmap.class, new ResourceImageDecoder(context, bitmapPool, anchoredTransformer));
        registry.h(ResourceImage.class, Bitmap.class, new ResourceImageBitmapDecoder(context, bitmapPool, anchoredTransformer));

        registry.h(ViewImage.class, Bitmap.class, viewImageDecoder);
        registry.h(ViewImage.class, AnchoredBitmap.class, new AnchoredViewImageDecoder(viewImageDecoder));

        // This StreamBitmapDecoder is built inline and is only reachable through
        // InputStreamDecoder.
        registry.h(InputStream.class, AnchoredBitmap.class, new InputStreamDecoder(new StreamBitmapDecoder(downsampler, byteArrayPool)));
        registry.h(QrCodeImage.class, Bitmap.class, qrCodeDecoder);

        // AnchoredBitmap is given an encoder chain that ends in a BitmapStreamEncoder, which
        // receives the array pool.
        registry.k(AnchoredBitmap.class, new ImageDataEncoder(new DelegatingEncoder(new BitmapStreamEncoder(byteArrayPool))));

        // Each call pairs a source class with the class its factory produces. ViewImage,
        // ResourceImage, ImageData and QrCodeImage are each also paired with themselves.
        registry.i(RemoteImage.class, ImageData.class, new RemoteImageLoader.Factory(context));
        registry.i(ResourceImage.class, Uri.class, new ResourceImageUriLoader.Factory(resources));
        registry.i(UriImage.class, InputStream.class, new UriImageLoader.Factory());
        registry.i(ViewImage.class, ViewImage.class, new ViewImageLoader.Factory());
        registry.i(ResourceImage.class, ResourceImage.class, new ResourceImageLoader.Factory(resources));
        registry.i(ImageData.class, ImageData.class, new ImageDataLoader.Factory());
        registry.i(File.class, ImageData.class, new FileImageDataLoader.Factory());
        registry.i(r8.j_2.class, InputStream.class, new InputStreamLoader.Factory());
        registry.i(QrCodeImage.class, QrCodeImage.class, a0_2.a_2.a);

        registry.j(ImageData.class, new ImageDataStreamEncoder());

        // Drawable can become an AnchoredDrawable, or an AnchoredBitmap built with the bitmap
        // pool. AnchoredBitmap can become an AnchoredDrawable, a BitmapDrawable or a Bitmap.
        registry.register(Drawable.class, AnchoredDrawable.class, new DrawableToAnchoredDrawableTranscoder());
        registry.register(Drawable.class, AnchoredBitmap.class, new DrawableToAnchoredBitmapTranscoder(bitmapPool));
        registry.register(AnchoredBitmap.class, AnchoredDrawable.class, new AnchoredBitmapToAnchoredDrawableTranscoder(resources));
        registry.register(AnchoredBitmap.class, BitmapDrawable.class, new AnchoredBitmapToBitmapDrawableTranscoder(resources));
        registry.register(AnchoredBitmap.class, Bitmap.class, new AnchoredBitmapToBitmapTranscoder());
    }
}
