/*
 * Holds one PipelineConfig for the whole process, built on the first getInstance call through the
 * holder-class idiom, whose class loading the JVM makes thread-safe.
 */
package com.app.sdk.client.core.protocol.config;

import com.app.sdk.client.core.protocol.pipeline.PipelineConfig;

/**
 * Holds the pipeline the long connection's chain is built with.
 */
public final class PipelineConfigProvider {

    private final PipelineConfig pipelineConfig = new PipelineConfig();

    private PipelineConfigProvider() {
    }

    public static PipelineConfigProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This is always the same instance, so every chain built from it shares the same filter
     * objects, including the response filter's waiting tasks.
     */
    public PipelineConfig getPipelineConfig() {
        return pipelineConfig;
    }

    private static class InstanceHolder {
        public static final PipelineConfigProvider INSTANCE = new PipelineConfigProvider();
    }
}
