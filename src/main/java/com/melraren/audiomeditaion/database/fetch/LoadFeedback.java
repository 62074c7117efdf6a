/*
 * Outcomes that LoadDataJob posts to the EventBus after a database load attempt.
 */
package com.melraren.audiomeditaion.database.fetch;

public enum LoadFeedback {
    LOADED,
    RETRY,
    FAILED
}
