package qrom.component.wup.scheduler.dispatcher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.local.LocalHandler;
import qrom.component.wup.request.RequestPacket;
import qrom.component.wup.transport.WupTransport;

/** A request cancelled before the dispatcher's thread takes it up gets no answer; the others still do. */
public class DispatcherTest {

    @Test
    public void requestCancelledBeforeItsWorkRunsIsNotAnswered() {
        List<Runnable> work = new ArrayList<>();
        Dispatcher dispatcher = new Dispatcher(work::add);
        dispatcher.transport = new WupTransport(work::add);
        dispatcher.handlers.add(new LocalHandler());
        List<Long> answered = new ArrayList<>();

        // an empty body: the transport answers at once, with its encode error
        dispatcher.dispatch((id, response) -> answered.add(id), 1, new RequestPacket(new byte[0], "s", "f", null));
        dispatcher.dispatch((id, response) -> answered.add(id), 2, new RequestPacket(new byte[0], "s", "f", null));
        dispatcher.cancel(1);
        while (!work.isEmpty()) {
            work.remove(0).run();
        }

        assertEquals(List.of(2L), answered);
    }
}
