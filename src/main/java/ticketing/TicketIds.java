package ticketing;

import com.cytadex.network.model.ServerId;

/**
 * Values shared by the ticket ids that the app makes itself.
 */
public final class TicketIds {

    /** The provider of tickets that no ticketing provider names. */
    public static final ServerId DEFAULT = new ServerId(0);

    /** Starts the ids that the app makes for wallet tickets. */
    public static final String ID_PREFIX = "ticket";

    private TicketIds() {
    }
}
