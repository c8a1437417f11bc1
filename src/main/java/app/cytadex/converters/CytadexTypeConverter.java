/*
 * Gathers several unrelated callbacks in one class. convert maps a transit, ticketing, sync or
 * input value to another model, and the variant given at construction chooses the mapping. The
 * other instance methods ignore the variant: they feed an image's identity into a message digest,
 * scale a view from an animator, compare two items, close a destination picker result and delegate
 * to library registrars. The static helpers alongside them do small int hash steps, rounding,
 * option building, provider creation and protocol writes, and keep no state.
 */
package app.cytadex.converters;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.PermissionRequest;

import androidx.compose.foundation.text.selection.j_2;
import androidx.compose.foundation.text.selection.k_2;
import androidx.compose.foundation.text.selection.s_2;
import androidx.compose.ui.text.b0_2;

import chain.ChainedConverter;

import collections.ComponentsSource;
import collections.Converter2;
import collections.ListUtils;

import com.google.android.gms.internal.ads.zzgym;
import com.google.android.gms.internal.mlkit_common.zzay;
import com.google.android.gms.internal.mlkit_common.zzbc;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.material.internal.h_2;
import com.google.firebase.abt.component.AbtRegistrar;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;
import com.cytadex.app.AppComponentImpl;
import com.cytadex.database.DbEntityRef;
import com.cytadex.home.lines.search.SearchLineItem;
import com.cytadex.core.model.image.Image;
import com.cytadex.inputfields.InputFieldValue;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitStop;
import com.cytadex.transit.TransitStopPlatform;
import com.tranzmate.cytadex.protocol.common.MVAccessory;
import com.tranzmate.cytadex.protocol.gtfs.MVPlatformLines;
import com.tranzmate.cytadex.protocol.payments.MVTOSLink;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityResponse;

import hashing.DigestUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import l8.d_2;

import model.MetroEntityItem;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.i_2;

import picker.DestinationPicker;

import re.e_2;
import re.q_2;

import steps.ConvertStep;

import ticketing.TicketSummaryConverter;

import util.Executable;
import util.LocationPair;

/**
 * Converters and listeners whose behaviour is selected by a variant index.
 */
public final class CytadexTypeConverter implements j_2, b0_2, Converter2, e_2, Executable, ComponentsSource, h_2.a_2, d_2.b_2 {

    /**
     * Read only by convert; every other method behaves the same whatever its value.
     */
    public final int variant;

    public CytadexTypeConverter(int variant) {
        this.variant = variant;
    }


    public static int roundScaled(float left, float right, float scale) {
        // The sum is scaled and then rounded half up, e.g. (1.25 + 0.25) * 3 = 4.5 rounds to 5.
        return Math.round((left + right) * scale);
    }

    public static int hashFloat(float value, int prev, int multiplier) {
        // One step of a multiply-and-add hash accumulation: Float.hashCode(0f) is 0, so prev 7 and
        // multiplier 31 give 217; int overflow wraps silently.
        return (Float.hashCode(value) + prev) * multiplier;
    }

    public static int hashZzd(int prev, int lhsVal, int rhsVal) {
        return zzgym.zzD(prev) + lhsVal + rhsVal;
    }

    public static int hashFour(int prev, int mid1, int mid2, int mid3) {
        // Example: prev 2, mid1 31, mid2 5 and mid3 31 give (62 + 5) * 31 = 2077; the result wraps
        // on overflow.
        return (prev * mid1 + mid2) * mid3;
    }

    public static int fontWeightAdjustment(Configuration configuration) {
        // Configuration has this field only from API level 31, so callers must check the platform
        // version before using it.
        return configuration.fontWeightAdjustment;
    }

    public static int hashList(List list, int prev, int multiplier) {
        // List.hashCode depends on element order and contents, and an empty list hashes to 1, so
        // prev 0 and multiplier 31 give 31; a null list throws NullPointerException.
        return (list.hashCode() + prev) * multiplier;
    }

    public static zzbc buildSelectionOptions(int value) {
        // Each call makes a new builder, so results never share builder state.
        final zzay builder = new zzay();
        builder.zza(value);
        return builder.zzb();
    }

    public static javax.inject.Provider createLazyResult(AppComponentImpl component, int id) {
        // Each call wraps a fresh SwitchingProvider for the given component and id before passing
        // it to z80.a_2.a.
        return z80.a_2.a(new AppComponentImpl.SwitchingProvider<>(component, id));
    }

    public static void logDebugMessage(zzic logger, String message) {
        // The message reaches the logger through three chained calls, which run in the order zzaV,
        // zzb, zza.
        logger.zzaV().zzb().zza(message);
    }

    public static void writeEmptyStruct(i_2 protocol, int beforeStructId) throws TException {
        // The four protocol calls must stay in this order; a TException from any of them
        // propagates and leaves the earlier calls already issued.
        protocol.B(beforeStructId);
        protocol.y();
        protocol.z();
        protocol.L();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void a(byte[] messageDigest, Object data, MessageDigest digest) {
        final Image image = (Image) data;
        // Null data leaves the digest untouched; not even the messageDigest prefix is added.
        if (image != null) {
            digest.update(messageDigest);

            // The id, the type hash and the params are fed in a fixed order, so reordering them
            // changes every resulting digest.
            DigestUtils.putString(digest, image.id);
            DigestUtils.putInt(digest, image.type.hashCode());

            // A null params list and an empty one both add nothing, so they produce the same
            // digest.
            if (image.getParams() != null)
                for (String option : image.getParams())
                    DigestUtils.putString(digest, option);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public androidx.compose.foundation.text.selection.i_2 b(s_2 state) {
        // Delegates with j_2.a_2.b.a as the second argument; the variant plays no part.
        return k_2.a(state, j_2.a_2.b.a);
    }

    @Override
    public Object c(q_2 container) {
        // Resolves through AbtRegistrar.a with the given container; the variant does not matter.
        return AbtRegistrar.a(container);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object convert(Object value) {
        // Only variants 11, 14, 21 to 25 and 27 have their own branch. Every other variant reaches
        // default, which casts value to MVPlatformLines, so any other input type throws
        // ClassCastException there.
        switch (variant) {
            case 11:
                return TicketSummaryConverter.convert((TicketSummary) value);

            case 14:
                return ((TransitStop) value).id;

            case 21: {
                MVSyncEntityResponse res = (MVSyncEntityResponse) value;
                // The entity type is resolved first because parseEntity takes it as input; both
                // the type and the parsed item go into the returned Pair.
                MetroEntityType type = requests.MetroEntitiesUtils.toMetroEntityType(res.entityType);
                MetroEntityItem item = requests.MetroEntitiesUtils.parseEntity(type, res.entity);
                return new Pair<>(type, item);
            }

            case 22:
                return app.request.CurrencyConverter.fromInputFieldValue((InputFieldValue) value);

            case 23:
                // Only the first element of the pair is used, and it must be a SearchLineItem.
                return ((SearchLineItem) ((LocationPair) value).first).line;

            case 24: {
                String res = (String) value;
                // Maps the web video capture resource to the Android CAMERA permission. Any other
                // string, such as PermissionRequest.RESOURCE_AUDIO_CAPTURE, is returned unchanged,
                // and a null value throws NullPointerException.
                return res.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) ? android.Manifest.permission.CAMERA : res;
            }

            case 25:
                return app.request.CurrencyConverter.fromAccessory((MVAccessory) value);

            case 27: {
                MVTOSLink res = (MVTOSLink) value;
                // Text goes first and action second in the returned pair.
                return new LocationPair<>(res.text, res.action);
            }

            default: {
                MVPlatformLines res = (MVPlatformLines) value;
                String platform = res.name;
                List lineIds = res.lineIds;
                ConvertStep step = new ConvertStep(15);
                Converter2<ServerId, DbEntityRef<TransitLine>> converter = DbEntityRef.LINE_ID_TO_LINE_REF_CONVERTER;
                // Each line id passes through a ChainedConverter built from the
                // line-id-to-reference converter and ConvertStep(15); the converted list becomes
                // the platform's lines, alongside its name.
                ArrayList lines = ListUtils.convert(lineIds, null, new ChainedConverter(8, converter, step));
                return new TransitStopPlatform(platform, lines);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean d(p1.e_2 oldItem, p1.e_2 newItem) {
        // Equality of the two items is left entirely to oldItem.f.
        return oldItem.f(newItem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void e(ValueAnimator animation, View target) {
        final float value = (float) animation.getAnimatedValue();
        // The same animated value on both axes keeps the scale uniform; the cast requires the
        // animator to produce Float values.
        target.setScaleX(value);
        target.setScaleY(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean invoke(Object value) {
        ((DestinationPicker.DestinationPickerResult) value).close();
        // Closes the picker result and always reports false.
        return false;
    }

}
