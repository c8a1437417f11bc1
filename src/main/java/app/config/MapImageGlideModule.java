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
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.LibraryGlideModule;
import com.google.maps.android.compose.k1_2;
import com.google.maps.android.compose.y1_2;
import com.google.maps.android.compose.z1_2;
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

import coredecoder.AnchoredBitmapEncoder;
import app.image.decoder.AnchoredBuiltInDecoder;
import coredecoder.AnchoredDataDecoder;
import app.image.decoder.AnchoredViewImageDecoder;
import coredecoder.BarcodeImageDecoder;
import coredecoder.BuiltInDecoder;
import app.bitmap.ImageDataDecoder;
import coredecoder.InputStreamDecoder;
import coredecoder.ViewImageDecoder;

import coredrawable.AnchoredDrawableDecoder;
import coredrawable.AnchoredDrawableUnitDecoder;
import coredrawable.NinePatchDrawableDecoder;

import coreloader.AnchoredLocalImageLoader;
import coreloader.FileImageDataLoader;
import coreloader.ImageDataLoader;
import coreloader.InputStreamLoader;
import coreloader.LocalImageLoader;
import coreloader.PersistentLocalImageLoader;
import coreloader.RemoteImageLoader;
import coreloader.ResourceImageDataLoader;
import coreloader.ResourceImageLoader;
import coreloader.UnitImageLoader;
import coreloader.UriImageLoader;

import coreresource.AnchoredBitmap;
import app.image2.AnchoredDrawable;
import app.image2.AnchoredStream;
import coreresource.AnchoredTransformer;
import app.image2.AnchoredUri;
import coreresource.BitmapStreamEncoder;
import coreresource.DelegatingEncoder;
import coreresource.LocalImageResolver;
import app.data.decode.NinePatchDecoder;

import coretranscoder.AnchoredBitmapToAnchoredDrawableTranscoder;
import coretranscoder.AnchoredBitmapToBitmapDrawableTranscoder;
import coretranscoder.AnchoredBitmapToBitmapTranscoder;

import u8.t_2;

import w8.f_2;

/**
 * Glide module for the core image library configuration.
 */
public final class MapImageGlideModule extends LibraryGlideModule {

    @Override
    public final void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        Resources resources = context.getResources();
        BitmapPool bitmapPool = glide.getBitmapPool();
        ArrayPool arrayPool = glide.getArrayPool();
        // One Downsampler over Glide's shared bitmap and array pools backs every decoder below, so
        // all of them draw on the same pools.
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(),
                resources.getDisplayMetrics(), bitmapPool, arrayPool);
        AnchoredTransformer anchoredTransformer = new AnchoredTransformer(downsampler, arrayPool);
        NinePatchDecoder ninePatchDecoder = new NinePatchDecoder(resources, bitmapPool, downsampler);
        ViewImageDecoder viewImageDecoder = new ViewImageDecoder(context, bitmapPool);
        BuiltInDecoder builtInDecoder = new BuiltInDecoder(resources, downsampler);
        BarcodeImageDecoder barcodeImageDecoder = new BarcodeImageDecoder(bitmapPool);
        // Shared by the InputStream decoder and the AnchoredStream decoder below.
        StreamBitmapDecoder streamBitmapDecoder = new StreamBitmapDecoder(downsampler, arrayPool);
        f_2 resourceDrawableDecoder = new f_2(context);
        t_2 resourceBitmapDecoder = new t_2(resourceDrawableDecoder, bitmapPool);
        // One resolver serves all four LocalImage loaders.
        LocalImageResolver localImageResolver = new LocalImageResolver(resources);

        registry.h(ImageData.class, AnchoredDrawable.class, new AnchoredDrawableDecoder(ninePatchDecoder));
        // Two decoders are registered for the ImageData to AnchoredBitmap pair. Swapping these
        // lines changes the order the registry holds them in.
        registry.h(ImageData.class, AnchoredBitmap.class, new ImageDataDecoder(context, bitmapPool, anchoredTransformer));
        registry.h(ImageData.class, AnchoredBitmap.class, new AnchoredBuiltInDecoder(builtInDecoder));
        registry.h(ImageData.class, NinePatchDrawable.class, new NinePatchDrawableDecoder(ninePatchDecoder));
        registry.h(ViewImage.class, AnchoredBitmap.class, new AnchoredViewImageDecoder(viewImageDecoder));
        registry.h(InputStream.class, AnchoredBitmap.class, new InputStreamDecoder(streamBitmapDecoder));
        registry.h(AnchoredUri.class, AnchoredBitmap.class, new AnchoredDataDecoder<>(resourceBitmapDecoder));
        registry.h(AnchoredStream.class, AnchoredBitmap.class, new AnchoredDataDecoder<>(streamBitmapDecoder));
        registry.h(BarcodeImage.class, Bitmap.class, barcodeImageDecoder);
        // Lets the AnchoredDrawable produced by the LocalImage and PersistentLocalImage loaders be
        // decoded as itself.
        registry.h(AnchoredDrawable.class, AnchoredDrawable.class, new AnchoredDrawableUnitDecoder());

        // Decoded AnchoredBitmap results go through the bitmap stream encoder, which uses the
        // shared array pool.
        registry.k(AnchoredBitmap.class, new AnchoredBitmapEncoder(new DelegatingEncoder(new BitmapStreamEncoder(arrayPool))));

        registry.i(RemoteImage.class, ImageData.class, new RemoteImageLoader.Factory(context));
        registry.i(ResourceImage.class, ImageData.class, new ResourceImageDataLoader.Factory(context));
        // The same loader factory serves Uri, InputStream and Drawable. The class argument picks
        // the data type it produces.
        registry.i(ResourceImage.class, Uri.class, new ResourceImageLoader.Factory<>(resources, Uri.class));
        registry.i(ResourceImage.class, InputStream.class, new ResourceImageLoader.Factory<>(resources, InputStream.class));
        registry.i(ResourceImage.class, Drawable.class, new ResourceImageLoader.Factory<>(resources, Drawable.class));
        registry.i(LocalImage.class, ImageData.class, new LocalImageLoader.Factory(context, localImageResolver));
        // Each anchored loader gets the plain data type it resolves and the anchored type it
        // yields. The Uri and stream results feed the AnchoredDataDecoder registrations above.
        registry.i(LocalImage.class, AnchoredUri.class,
                new AnchoredLocalImageLoader.Factory<>(localImageResolver, Uri.class, AnchoredUri.class, new y1_2(7)));
        registry.i(LocalImage.class, AnchoredStream.class,
                new AnchoredLocalImageLoader.Factory<>(localImageResolver, InputStream.class, AnchoredStream.class, new z1_2(8)));
        registry.i(LocalImage.class, AnchoredDrawable.class,
                new AnchoredLocalImageLoader.Factory<>(localImageResolver, Drawable.class, AnchoredDrawable.class, new k1_2(9, (byte) 0)));
        // Each data type gets its own factory here, so persistent images reach the same decoders
        // as LocalImage.
        registry.i(PersistentLocalImage.class, ImageData.class, new PersistentLocalImageLoader.Factory<>(context, ImageData.class));
        registry.i(PersistentLocalImage.class, AnchoredUri.class, new PersistentLocalImageLoader.Factory<>(context, AnchoredUri.class));
        registry.i(PersistentLocalImage.class, AnchoredStream.class, new PersistentLocalImageLoader.Factory<>(context, AnchoredStream.class));
        registry.i(PersistentLocalImage.class, AnchoredDrawable.class, new PersistentLocalImageLoader.Factory<>(context, AnchoredDrawable.class));
        registry.i(UriImage.class, InputStream.class, new UriImageLoader.Factory());
        // One shared instance serves both pass-through registrations below.
        UnitImageLoader.Factory unitLoaderFactory = UnitImageLoader.Factory.INSTANCE;
        // ViewImage and BarcodeImage are their own data type, so their decoders above receive the
        // model itself.
        registry.i(ViewImage.class, ViewImage.class, unitLoaderFactory);
        // Lets an already loaded ImageData be used as a model.
        registry.i(ImageData.class, ImageData.class, new ImageDataLoader.Factory());
        registry.i(BarcodeImage.class, BarcodeImage.class, unitLoaderFactory);
        registry.i(File.class, ImageData.class, new FileImageDataLoader.Factory());
        registry.i(r8.j_2.class, InputStream.class, new InputStreamLoader.Factory());

        registry.j(ImageData.class, new ImageDataStreamEncoder());

        // Most decoders above produce AnchoredBitmap. These transcoders let a request ask for
        // AnchoredDrawable, BitmapDrawable or Bitmap from that result.
        registry.register(AnchoredBitmap.class, AnchoredDrawable.class, new AnchoredBitmapToAnchoredDrawableTranscoder(resources));
        registry.register(AnchoredBitmap.class, BitmapDrawable.class, new AnchoredBitmapToBitmapDrawableTranscoder(resources));
        registry.register(AnchoredBitmap.class, Bitmap.class, new AnchoredBitmapToBitmapTranscoder());
        registry.register(AnchoredDrawable.class, Drawable.class, new AnchoredDrawableToDrawableTranscoder());
    }
}
