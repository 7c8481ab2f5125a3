package com.d.a.b.a.socket;

import com.app.sdk.client.core.protocol.config.PipelineConfigProvider;
import com.app.sdk.client.core.protocol.pipeline.CodecFilter;
import com.app.sdk.client.core.protocol.pipeline.PipelineConfig;
import com.d.a.b.a.util.ManagedStoppable;

public final class SessionInfoUpdater implements ManagedStoppable {

    protected final Session session;

    SessionInfoUpdater(final Session session) {
        this.session = session;
    }

    @Override
    public void stop() {

        PipelineConfig info = PipelineConfigProvider.getInstance().getPipelineConfig();
        FilterChain chain = session.getChain();
        chain.addFilter("codec", new CodecFilter(info.getCodec()));
        chain.addFilter("appVersion", info.getAppVersionFilter());
        chain.addFilter("responseRequiredPacket", info.getResponseRequiredPacketFilter());
        chain.addFilter("authentication", info.getAuthenticationFilter());
        chain.addFilter("signature", info.getSignatureFilter());
        chain.addFilter("parser", info.getParserFilter());

    }

}
