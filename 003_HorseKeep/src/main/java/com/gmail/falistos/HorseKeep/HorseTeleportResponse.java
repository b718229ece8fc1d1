package com.gmail.falistos.HorseKeep;

/**
 * Response codes of a horse teleport
 */
public enum HorseTeleportResponse {
    /**
     * Declaration order fixes ordinal(); reordering constants changes ordinal values and
     * compareTo.
     */
    TELEPORTED,
    NOT_TELEPORTED,
    NOT_TELEPORTED_WRONG_WORLD,
    NOT_TELEPORTED_ENTITY_DELETED,
}
