package com.d.a.b.a.socket;

import com.app.sdk.client.core.component.ComponentRegistry;
import com.d.a.b.a.util.StringUtils;

public abstract class Session {

    private final FilterChain chain;

    public Session(ChainHandler chainHandler) {
        this.chain = ComponentRegistry.getInstance().getFactory().createFilterChain();
        this.chain.addHandler(chainHandler);
    }

    public abstract void onMessage(String message);

    public void fireStart() {
        this.chain.fireStart(this);
    }

    public void fireMessage(Object message) {
        this.chain.fireMessage(this, message);
    }

    public void fireText(String text) {
        this.chain.fireText(this, text);
    }

    public void fireNumbered(String name, int number) {
        this.chain.fireNumbered(this, name, number);
    }

    public void fireStop() {
        this.chain.fireStop(this);
    }

    public void fireClose() {
        this.chain.fireClose(this);
    }

    public void fireFinish() {
        this.chain.fireFinish(this);
    }

    public void fireError() {
        this.chain.fireError(this);
    }

    public void fireTextIfPresent(String text) {
        if (!StringUtils.isEmpty(text)) {
            this.chain.fireWrite(this, text);
        }
    }

    public FilterChain getChain() {
        return this.chain;
    }

}
