/*
 * Stand-in for the background worker of the workmanager plugin that the app bundles. It holds
 * only what this project reads: the worker's channels and the executor its handlers run on.
 */
package dev.fluttercommunity.workmanager;

import java.util.concurrent.Executor;

import unnamed.ChannelSet;

public class BackgroundWorker {
    public final ChannelSet m;
    public final Executor o;

    public BackgroundWorker(ChannelSet channelSet, Executor executor) {
        this.m = channelSet;
        this.o = executor;
    }
}
