package com.d.a.b.a.socket;

import java.util.ArrayList;
import java.util.List;

public class FilterChain {

    private final List<Entry> entries;

    public FilterChain() {
        this.entries = new ArrayList<>();
    }

    void startEntry(Entry entry, Session session) {
        entry.getHandler().onStart(entry.getContext(), session);
    }

    void messageEntry(Entry entry, Session session, Object message) {
        entry.getHandler().onWrite(entry.getContext(), session, message);
    }

    void textEntry(Entry entry, Session session, String text) {
        entry.getHandler().onText(entry.getContext(), session, text);
    }

    final void numberedEntry(Entry entry, Session session, String name, int value) {
        entry.getHandler().onNumbered(entry.getContext(), session, name, value);
    }

    void stopEntry(Entry entry, Session session) {
        entry.getHandler().onStop(entry.getContext(), session);
    }

    final void writeEntry(Entry entry, Session session, Object message) {
        entry.getHandler().onMessage(entry.getContext(), session, message);
    }

    private void checkFilterName(String name) {
        assert !containsFilter(name) : "IoFilterChain has already contains a filter with name " + name;
    }

    final void closeEntry(Entry entry, Session session) {
        entry.getHandler().onClose(entry.getContext(), session);
    }

    final void finishEntry(Entry entry, Session session) {
        entry.getHandler().onFinish(entry.getContext(), session);
    }

    final void errorEntry(Entry entry, Session session) {
        entry.getHandler().onError(entry.getContext(), session);
    }

    public void addHandler(ChainHandler chainHandler) {
        final Entry head = new Entry("head", new HeadHandler(), null, null);
        final Entry tail = new Entry("tail", new TailHandler(chainHandler), head, null);
        head.next = tail;
        this.entries.add(head);
        this.entries.add(tail);
    }

    public void fireStart(Session session) {
        startEntry(this.entries.get(0), session);
    }

    // Outgoing messages start at the tail and travel back towards the head.
    public void fireMessage(Session session, Object message) {
        writeEntry(this.entries.get(this.entries.size() - 1), session, message);
    }

    public void fireText(Session session, String text) {
        textEntry(this.entries.get(0), session, text);
    }

    public void fireNumbered(Session session, String name, int number) {
        numberedEntry(this.entries.get(0), session, name, number);
    }

    // Inserts the filter just before the tail entry.
    public void addFilter(String name, PipelineHandler filter) {
        this.checkFilterName(name);
        int i = this.entries.size() - 1;
        Entry prevEntry = this.entries.get(i - 1);
        Entry nextEntry = this.entries.get(i);
        Entry newEntry = new Entry(name, filter, prevEntry, nextEntry);
        prevEntry.next = newEntry;
        nextEntry.prev = newEntry;
        this.entries.add(i, newEntry);
    }

    public boolean containsFilter(String name) {
        for (Entry entry : this.entries) {
            if (entry.name.equals(name)) {
                return true;
            }
        }

        return false;
    }

    public void fireStop(Session session) {
        stopEntry(this.entries.get(0), session);
    }

    public void fireWrite(Session session, Object message) {
        messageEntry(this.entries.get(0), session, message);
    }

    public void fireClose(Session session) {
        closeEntry(this.entries.get(0), session);
    }

    public void fireFinish(Session session) {
        finishEntry(this.entries.get(0), session);
    }

    public void fireError(Session session) {
        errorEntry(this.entries.get(0), session);
    }

    class Entry {
        private final String name;
        private final PipelineHandler handler;
        Entry prev;
        Entry next;
        private final PipelineHandler.PipelineContext context;

        public Entry(String name, PipelineHandler pipelineHandler,
                     Entry prevEntry, Entry nextEntry) {
            this.name = name;
            this.handler = pipelineHandler;
            this.prev = prevEntry;
            this.next = nextEntry;
            this.context = new EntryContext(Entry.this, FilterChain.this);
        }

        public PipelineHandler getHandler() {
            return this.handler;
        }

        public PipelineHandler.PipelineContext getContext() {
            return this.context;
        }
    }

    private class HeadHandler extends HandlerAdapter {

        @Override
        public void onStart(PipelineContext context, Session session) {
            context.fireStart(session);
        }

        @Override
        public void onMessage(PipelineContext context, Session session, Object message) {
            session.onMessage((String) message);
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

    private class TailHandler extends HandlerAdapter {

        private final ChainHandler chainHandler;

        public TailHandler(ChainHandler chainHandler) {
            this.chainHandler = chainHandler;
        }

        @Override
        public void onStart(PipelineContext context, Session session) {
            chainHandler.handleStart(session);
        }

        @Override
        public void onMessage(PipelineContext context, Session session, Object message) {
            context.fireMessage(session, message);
        }

        @Override
        public void onText(PipelineContext context, Session session, String text) {
            chainHandler.handleText(session, text);
        }

        @Override
        public void onNumbered(PipelineContext context, Session session, String name, int number) {
            chainHandler.handleNumbered(session, name, number);
        }

        @Override
        public void onStop(PipelineContext context, Session session) {
            chainHandler.handleStop(session);
        }

        @Override
        public void onWrite(PipelineContext context, Session session, Object message) {
            chainHandler.handleMessage(session, message);
        }

        @Override
        public void onClose(PipelineContext context, Session session) {
            chainHandler.handleClose(session);
        }

        @Override
        public void onFinish(PipelineContext context, Session session) {
            chainHandler.handleFinish(session);
        }

        @Override
        public void onError(PipelineContext context, Session session) {
            chainHandler.handleError(session);
        }

    }

}
