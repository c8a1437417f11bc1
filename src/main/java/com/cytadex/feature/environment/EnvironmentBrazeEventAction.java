/*
 * Packs two unrelated zero-argument actions behind one tag. Tag 0 saves the environment screen's
 * choices by sending a SaveUiEvent. Any other tag forwards four stored values to Braze.G1 and
 * returns its result.
 */
package com.cytadex.feature.environment;

import androidx.compose.runtime.MutableState;

import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EnvironmentBrazeEventAction implements Function0 {
    public final int $tag;
    public final Object $userTypeOption;
    public final Object $environmentOption;
    public final Object $apiUrl;
    public final Object $onUiEvent;

    /**
     * Arguments map to fields in a different order: the first goes to $onUiEvent, the second to
     * $environmentOption, the third to $userTypeOption and the fourth to $apiUrl.
     */
    public EnvironmentBrazeEventAction(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.$tag = i;
        this.$onUiEvent = obj;
        this.$environmentOption = obj2;
        this.$userTypeOption = obj3;
        this.$apiUrl = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.$tag) {
            case 0:
                ((Function1) this.$onUiEvent).invoke(new SaveUiEvent((EnvironmentOption) ((MutableState) this.$environmentOption).getValue(), (UserTypeOption) ((MutableState) this.$userTypeOption).getValue(), (String) ((MutableState) this.$apiUrl).getValue()));
                return Unit.INSTANCE;
            default:
                return Braze.G1((Braze) this.$onUiEvent, (String) this.$environmentOption, (BrazeProperties) this.$userTypeOption, (BrazeProperties) this.$apiUrl);
        }
    }
}
