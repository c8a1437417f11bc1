/*
 * Static helpers that turn activation protocol objects into the app's MOT model objects, using a
 * MetroEntityIndex to replace stop ids with loaded stops. The confirmation step, the price and the
 * stop selection step are each built from one protocol message. addActivationStops runs before the
 * index exists, gathering the stop ids to load. addGroupActivations runs after loading, converting
 * a group's activations with the group's price reference.
 */
package app.activation.request;

import androidx.annotation.NonNull;

import collections.CollectionUtils;
import collections.ListUtils;
import app.request.CurrencyConverter;
import app.base.MetroContext;

import com.cytadex.app.mot.model.MotActivationPrice;
import com.cytadex.app.mot.model.MotConfirmationStep;
import com.cytadex.app.mot.model.MotNearestStationInfo;
import com.cytadex.app.mot.model.MotStopSelectionStep;
import com.cytadex.image.ImageConverter;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.network.model.ServerId;
import com.cytadex.util.CurrencyAmount;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivation;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivationPrice;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivationsGroup;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfo;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBManualStopSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

public final class MotActivationUtils {
    @NonNull
    public static MotConfirmationStep buildConfirmationStep(@NonNull final MVPTBGetStationInfo mvptbGetStationInfo, @NonNull final MetroEntityIndex metroEntityIndex, final boolean allowStationChange, final boolean allowDestinationChange) {
        final ServerId serverId = new ServerId(mvptbGetStationInfo.stopId);
        final ServerId serverId2 = mvptbGetStationInfo.isSetDestinationStopId() ? new ServerId(mvptbGetStationInfo.destinationStopId) : null;

        return new MotConfirmationStep(
                new MotNearestStationInfo(metroEntityIndex.findStop(serverId), ImageConverter.toImageWithParams(mvptbGetStationInfo.agencyImage)),
                serverId2,
                mvptbGetStationInfo.isSetActivationPrice() ? toActivationPrice(mvptbGetStationInfo.activationPrice) : null,
                allowStationChange, allowDestinationChange);
    }

    /**
     * ActivationConverter.convert throws the checked BadResponseException. SneakyThrows lets it
     * escape undeclared, so one bad activation aborts the whole group.
     */
    @SneakyThrows
    public static void addGroupActivations(@NonNull final MetroContext metroContext, @NonNull final MVPTBActivationsGroup mvptbActivationsGroup, @NonNull final ArrayList list, @NonNull final MetroEntityIndex metroEntityIndex) {
        // Each activation of the group goes to an ActivationConverter built with the context, the
        // group's price reference and the index, with list passed as the target.
        ListUtils.forEachList(mvptbActivationsGroup.activations, null, new ActivationConverter(metroContext, mvptbActivationsGroup.priceReference, metroEntityIndex), list);
    }

    @NonNull
    public static MotActivationPrice toActivationPrice(@NonNull final MVPTBActivationPrice mvptbActivationPrice) {
        final CurrencyAmount convert = CurrencyConverter.toCurrencyAmount(mvptbActivationPrice.price);
        return new MotActivationPrice(convert,
                mvptbActivationPrice.isSetFullPrice() ? CurrencyConverter.toCurrencyAmount(mvptbActivationPrice.fullPrice) : convert,
                mvptbActivationPrice.isSetDiscountReasons() ? mvptbActivationPrice.discountReasons : Collections.emptyList());
    }

    @NonNull
    public static MotStopSelectionStep buildStopSelectionStep(@NonNull MVPTBManualStopSelection stopSelection, @NonNull MetroEntityIndex entities, boolean showBetaLabel) {
        List stopIds = stopSelection.stopIds;
        // Fails before mapping when the index is null, rather than inside the lambda on the first
        // stop.
        Objects.requireNonNull(entities);
        // Each stop id becomes its stop in the index (null when the index lacks it).
        ArrayList activationStopInfoList = ListUtils.mapList(stopIds, null, stopId -> entities.findStop(new ServerId((Integer) stopId)));

        // The title, search hint, action text and reason are copied unchanged from the protocol
        // selection.
        return new MotStopSelectionStep(activationStopInfoList, stopSelection.title, stopSelection.searchHint, stopSelection.actionButtonText, showBetaLabel, stopSelection.reason);
    }

    /**
     * Adds the from and to stop ids of each activation to the builder, skipping unset ones; a null
     * or empty list adds nothing.
     */
    public static void addActivationStops(@NonNull MetroEntityIds.Builder builder, List<MVPTBActivation> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (MVPTBActivation activation : list) {
                if (activation.isSetFromStopId()) {
                    builder.addStopId(activation.fromStopId);
                }
                if (activation.isSetToStopId()) {
                    builder.addStopId(activation.toStopId);
                }
            }
        }
    }
}
