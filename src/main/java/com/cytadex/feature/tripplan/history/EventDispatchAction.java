package com.cytadex.feature.tripplan.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import events.TripPlanUiEvent;

/**
 * Sends an empty-state OK event. Variant 0 sends the history event, and any other value sends the
 * trip plan screen its restart, which its empty state asks for.
 */
public final class EventDispatchAction
  implements Function0 {
  public final int variant;
  public final Function1 onEvent;

  public EventDispatchAction(int variant, Function1 function1) {
    this.variant = variant;
    onEvent = function1;
  }

  @Override
  public final Object invoke() {
    switch (variant) {
      case 0:
        {
          onEvent.invoke(HistoryUiEvent.EmptyStateOkClicked.INSTANCE);
          return Unit.INSTANCE;
        }
      default:
        {
          onEvent.invoke(TripPlanUiEvent.Restart.INSTANCE);
          return Unit.INSTANCE;
        }
    }
  }
}
