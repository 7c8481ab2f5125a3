package com.d.a.b.a.socket;

public abstract class HandlerAdapter implements PipelineHandler {

    public HandlerAdapter() {
    }

    @Override
    public void onStart(PipelineContext context, Session session) {
        context.fireStart(session);
    }

    @Override
    public void onMessage(PipelineContext context, Session session, Object message) {
        context.fireMessage(session, message);
    }

    @Override
    public void onText(PipelineContext context, Session session, String text) {
        context.fireText(session, text);
    }

    @Override
    public void onNumbered(PipelineContext context, Session session, String name, int number) {
        context.fireNumbered(session, name, number);
    }

    @Override
    public void onStop(PipelineContext context, Session session) {
        context.fireStop(session);
    }

    @Override
    public void onWrite(PipelineContext context, Session session, Object message) {
        context.fireWrite(session, message);
    }

    @Override
    public void onClose(PipelineContext context, Session session) {
        context.fireClose(session);
    }

    @Override
    public void onFinish(PipelineContext context, Session session) {
        context.fireFinish(session);
    }

    @Override
    public void onError(PipelineContext context, Session session) {
        context.fireError(session);
    }

}
