package com.d.a.b.a.socket;

public interface PipelineHandler {

    void onStart(PipelineContext context, Session session);

    void onMessage(PipelineContext context, Session session, Object message);

    void onText(PipelineContext context, Session session, String text);

    void onNumbered(PipelineContext context, Session session, String name, int number);

    void onStop(PipelineContext context, Session session);

    void onWrite(PipelineContext context, Session session, Object message);

    void onClose(PipelineContext context, Session session);

    void onFinish(PipelineContext context, Session session);

    void onError(PipelineContext context, Session session);

    interface PipelineContext {

        void fireStart(Session session);

        void fireMessage(Session session, Object message);

        void fireText(Session session, String text);

        void fireNumbered(Session session, String name, int number);

        void fireStop(Session session);

        void fireWrite(Session session, Object message);

        void fireClose(Session session);

        void fireFinish(Session session);

        void fireError(Session session);

    }

}
