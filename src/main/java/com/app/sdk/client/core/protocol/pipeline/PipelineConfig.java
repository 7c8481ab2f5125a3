/*
 * Creates the JSON codec and one instance of each filter at construction, and its getters return
 * those same instances every time. Any chain built more than once from one config therefore shares
 * them, including ResponseRequiredPacketFilter's map of waiting tasks and its sequence counter.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.d.a.b.a.socket.PipelineHandler;

/**
 * The codec and the filters of the long connection's chain.
 */
public final class PipelineConfig {

    /**
     * Frames are plain JSON text; replacing this changes what CodecFilter produces and accepts.
     */
    private final PacketCodec codec = new JsonPacketCodec();
    private final PipelineHandler appVersionFilter = new AppVersionFilter();
    private final PipelineHandler responseRequiredPacketFilter = new ResponseRequiredPacketFilter();
    private final PipelineHandler authenticationFilter = new AuthenticationFilter();
    private final PipelineHandler signatureFilter = new SignatureFilter();
    private final PipelineHandler parserFilter = new ParserFilter();

    public PacketCodec getCodec() {
        return codec;
    }

    public PipelineHandler getAppVersionFilter() {
        return appVersionFilter;
    }

    public PipelineHandler getResponseRequiredPacketFilter() {
        return responseRequiredPacketFilter;
    }

    public PipelineHandler getAuthenticationFilter() {
        return authenticationFilter;
    }

    public PipelineHandler getSignatureFilter() {
        return signatureFilter;
    }

    public PipelineHandler getParserFilter() {
        return parserFilter;
    }
}
