package com.d.a.b.a.socket;

class EntryContext implements PipelineHandler.PipelineContext {

    final FilterChain.Entry entry;
    final FilterChain filterChain;

    EntryContext(FilterChain.Entry entry, FilterChain filterChain) {
        this.entry = entry;
        this.filterChain = filterChain;
    }

    @Override
    public void fireStart(Session session) {
        FilterChain.Entry nextEntry = this.entry.next;
        this.filterChain.startEntry(nextEntry, session);
    }

    @Override
    public void fireMessage(Session session, Object message) {
        FilterChain.Entry prevEntry = this.entry.prev;
        this.filterChain.writeEntry(prevEntry, session, message);
    }

    @Override
    public void fireText(Session session, String text) {
        FilterChain.Entry nextEntry = this.entry.next;
        this.filterChain.textEntry(nextEntry, session, text);
    }

    @Override
    public void fireNumbered(Session session, String name, int number) {
        FilterChain.Entry nextEntry = this.entry.next;
        this.filterChain.numberedEntry(nextEntry, session, name, number);
    }

    @Override
    public void fireStop(Session session) {
        FilterChain.Entry nextEntry = this.entry.next;
        this.filterChain.stopEntry(nextEntry, session);
    }

    @Override
    public void fireWrite(Session session, Object message) {
        FilterChain.Entry nextEntry = this.entry.next;
        this.filterChain.messageEntry(nextEntry, session, message);
    }

    @Override
    public void fireClose(Session session) {
        FilterChain.Entry nextEntry = this.entry.next;
        this.filterChain.closeEntry(nextEntry, session);
    }

    @Override
    public void fireFinish(Session session) {
        FilterChain.Entry nextEntry = this.entry.next;
        this.filterChain.finishEntry(nextEntry, session);
    }

    @Override
    public void fireError(Session session) {
        FilterChain.Entry nextEntry = this.entry.next;
        this.filterChain.errorEntry(nextEntry, session);
    }
}
