/*
 * Converts micro-mobility integration items between the protocol (MV) form and the app model, in
 * both directions. toIntegrationItem returns null for an item lacking a service id, item id or
 * flows. Otherwise it maps each flow with toFlow and decodes the deep link only when it is set.
 * toProtoItem does the reverse with toProtoFlow and encodes a deep link only when the model has
 * one. Both flow mappings pair RESERVE, UNLOCK and DEEP_LINK one to one.
 */
package app.dispatch3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.utils.AppDeepLink;
import com.cytadex.micromobility.MicroMobilityIntegrationFlow;
import com.cytadex.micromobility.MicroMobilityIntegrationItem;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityIntegrationFlow;
import com.tranzmate.cytadex.protocol.tripplanner.MVMicroMobilityIntegrationItem;

import app.request.CurrencyConverter;
import com.cytadex.commons.utils.StringUtils2;
import collections.CollectionUtils;
import collections.ListUtils;

import java.util.List;

public final class MicroMobilityIntegrationMapper {

    @SuppressWarnings("ConstantConditions")
    @Nullable
    public static MicroMobilityIntegrationItem toIntegrationItem(@NonNull MVMicroMobilityIntegrationItem item) {
        final String serviceId = item.serviceId;
        final String productId = item.itemId;
        final List<MVMicroMobilityIntegrationFlow> mvFlows = item.flows;
        // Any of the three missing or empty makes the item unusable, so null is returned rather
        // than a partial item.
        if (StringUtils2.isEmpty(serviceId) || StringUtils2.isEmpty(productId) || CollectionUtils.isEmpty(mvFlows)) {
            return null;
        }

        // Each protocol flow goes through toFlow, which gives null for a value it does not
        // recognize.
        final List<MicroMobilityIntegrationFlow> flows = ListUtils.map(mvFlows, null, MicroMobilityIntegrationMapper::toFlow);
        // An unset protocol field leaves the model's deep link null.
        final AppDeepLink deepLink = item.isSetDeepLink() ? CurrencyConverter.decodeDeepLink(item.deepLink) : null;
        return new MicroMobilityIntegrationItem(serviceId, productId, flows, deepLink);
    }

    @Nullable
    private static MicroMobilityIntegrationFlow toFlow(@NonNull MVMicroMobilityIntegrationFlow item) {
        switch (item) {
            case RESERVE:
                return MicroMobilityIntegrationFlow.RESERVE;
            case UNLOCK:
                return MicroMobilityIntegrationFlow.UNLOCK;
            case DEEP_LINK:
                return MicroMobilityIntegrationFlow.DEEP_LINK;
            // Unknown protocol flows map to null here, while the reverse direction throws instead.
            default:
                return null;
        }
    }

    @NonNull
    public static MVMicroMobilityIntegrationItem toProtoItem(@NonNull MicroMobilityIntegrationItem item) {
        final String serviceId = item.serviceId;
        final String productId = item.itemId;
        final List<MVMicroMobilityIntegrationFlow> flows = ListUtils.map(item.flows, null, MicroMobilityIntegrationMapper::toProtoFlow);
        final AppDeepLink deepLink = item.deepLink;
        // Built from the three required fields; deepLink is assigned afterwards because it is
        // optional and stays unset when the model has none.
        final MVMicroMobilityIntegrationItem protoItem = new MVMicroMobilityIntegrationItem(serviceId, productId, flows);
        if (deepLink != null) {
            protoItem.deepLink = CurrencyConverter.encodeDeepLink(deepLink);
        }
        return protoItem;
    }

    @NonNull
    public static MVMicroMobilityIntegrationFlow toProtoFlow(@NonNull MicroMobilityIntegrationFlow flow) {
        switch (flow) {
            case RESERVE:
                return MVMicroMobilityIntegrationFlow.RESERVE;
            case UNLOCK:
                return MVMicroMobilityIntegrationFlow.UNLOCK;
            case DEEP_LINK:
                return MVMicroMobilityIntegrationFlow.DEEP_LINK;
            // A model flow other than the three above cannot be encoded, so it fails here rather
            // than being dropped from the list.
            default:
                throw new IllegalStateException("failed to encode micro-mobility integration flow");
        }
    }
}
