package com.d.a.b.a.socket;

public interface ChainHandler {

    void handleStart(Session session);

    void handleMessage(Session session, Object message);

    void handleText(Session session, String text);

    void handleNumbered(Session session, String name, int number);

    void handleStop(Session session);

    void handleClose(Session session);

    void handleFinish(Session session);

    void handleError(Session session);

}
