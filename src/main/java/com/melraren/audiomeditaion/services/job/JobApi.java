/*
 * Contract for posting Jobs to background execution and cancelling them; ExecutorImpl implements
 * it.
 */
package com.melraren.audiomeditaion.services.job;

public interface JobApi {

    void postJob(Job task);

    void cancel(Job task);
}
