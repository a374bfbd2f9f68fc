/*
 * Tests service identifiers, the per-thread identifier holder, and BasicServiceResponse. For the
 * response it covers message sorting, message formatting and exception wrapping. The factory()
 * helper supplies a ServiceIdentifierFactory whose hook returns a plain ServiceIdentifier, so the
 * factory's fill-in logic can be checked on a concrete type.
 */
package com.solnotor.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solnotor.util.service.ServiceResponseMessage.Code;
import com.solnotor.util.service.ServiceResponseMessage.Severity;
import com.solnotor.util.version.VersionInfoBean;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

public class ServiceTest {

    private static ServiceIdentifierFactory factory() {
        // An anonymous subclass supplies the protected factory method. Each factory() call yields
        // an independent factory with no settings.
        return new ServiceIdentifierFactory() {
            protected ServiceIdentifier getServiceIdentifier() {
                return new ServiceIdentifier();
            }
        };
    }

    @Test
    public void factoryHandsItsVersionsToItsIdentifiers() {
        VersionInfoBean version = new VersionInfoBean();
        version.setComponentName("engine");
        version.setVersionNumber("2");
        version.setRevisionNumber("7");
        Collection<VersionInfoBean> versions = Collections.singletonList(version);
        ServiceIdentifierFactory factory = factory();
        factory.setVersions(versions);
        // The factory hands over the very collection it was given, as assertSame shows. A factory
        // given no versions yields an empty collection.
        assertSame(versions, factory.getIdentifier().getVersions());
        assertTrue(factory().getIdentifier().getVersions().isEmpty());
    }

    @Test
    public void factoryReusesTheSessionAndFillsTheRequest() {
        ServiceIdentifierFactory factory = factory();
        factory.setUserID("u1");
        factory.setCaseID("c7");
        factory.setEnterpriseID("e2");
        ServiceIdentifier first = (ServiceIdentifier) factory.getIdentifier();
        ServiceIdentifier second = (ServiceIdentifier) factory.getIdentifier();
        // One factory keeps one session ID across calls but issues a new request ID each time. The
        // identifier string joins user, case, enterprise and request ID with ":::", for example
        // u1:::c7:::e2:: followed by the request ID. The analysis date is the same object in both.
        assertEquals(first.getSessionID(), second.getSessionID());
        assertFalse(first.getRequestID().equals(second.getRequestID()));
        assertEquals("u1:::c7:::e2:::" + first.getRequestID(), first.getIdentifier());
        assertSame(first.getAnalysisDate(), second.getAnalysisDate());
    }

    @Test
    public void threadObjectKeepsTheIdentifierPerThread() throws Exception {
        final IServiceIdentifier identifier = factory().getIdentifier();
        ThreadObject.setServiceIdentifier(identifier);
        assertSame(identifier, ThreadObject.getServiceIdentifier());
        final Throwable[] other = new Throwable[1];
        // The other thread has set nothing, so its read must throw. The exception is stored in the
        // array because it cannot propagate out of run to the test thread.
        Thread thread = new Thread() {
            public void run() {
                try {
                    ThreadObject.getServiceIdentifier();
                } catch (RuntimeException e) {
                    other[0] = e;
                }
            }
        };
        thread.start();
        // join makes the other thread's write to the array visible before the assertion reads it.
        thread.join();
        assertNotNull(other[0]);
        ThreadObject.setServiceIdentifier(null);
    }

    @Test
    public void responseSortsErrorsFromOtherMessagesAtEveryDepth() {
        BasicServiceResponse nested = new BasicServiceResponse("pool", "fund");
        nested.addMessage(new ServiceResponseMessage(Severity.ERROR, Code.FP_GENERAL_FAIL, "empty"));
        BasicServiceResponse response = new BasicServiceResponse("calc", "run");
        ServiceResponseMessage info = new ServiceResponseMessage(Severity.INFO, Code.ANY_NESTED_RESULT, nested);
        ResponseMessageBean error = new ResponseMessageBean("bad input", true);
        response.addMessages(Arrays.asList(info, error,
                new ServiceResponseMessage(Severity.CORRECTED, Code.ANY_UNEXPECTED, "x")));

        // getErrors looks only at this response's own messages, so it finds just the bean flagged
        // true. INFO and CORRECTED count as non-errors, which makes 2.
        assertEquals(Arrays.asList(error), response.getErrors());
        assertEquals(2, response.getNonErrorMessages().size());
        // The recursive search also enters the response nested inside the INFO message. It returns
        // that nested error first because the INFO message comes before the error bean.
        assertEquals(Arrays.asList(nested.getMessages().get(0), error), response.getErrorsRecursive(null));
        assertEquals("Funding Pool failed: empty", nested.getMessages().get(0).toString());
        assertFalse(new BasicServiceResponse("a", "b").hasErrorsRecursive());
    }

    @Test
    public void messageTakesItsSubcodeFromTheArgumentAfterSubCode() {
        // The argument after the format arguments, "X" after 42, becomes the subcode. getMessage
        // joins code name and subcode with a dot, and toString appends ", SubCode: X". Without
        // that extra argument the subcode is null.
        ServiceResponseMessage message = new ServiceResponseMessage(Severity.ERROR, Code.CFM_OPTIMIZATION_FAIL, 42, "X");
        assertEquals("X", message.getSubCode());
        assertEquals("CFM_OPTIMIZATION_FAIL.X", message.getMessage());
        assertEquals("Cash Flow Planner optimization failed: 42, SubCode: X", message.toString());
        assertNull(new ServiceResponseMessage(Severity.ERROR, Code.CFM_OPTIMIZATION_FAIL, 42).getSubCode());
        // An unknown code name gives a format text that names the code instead of failing.
        assertEquals("Unknown ServiceMessageCode (NOPE)", Code.lookupFormat("NOPE"));
    }

    @Test
    public void responseWrapsForeignExceptionsAndRethrows() {
        BasicServiceResponse response = new BasicServiceResponse("calc", "run");
        IOException io = new IOException("disk");
        // An exception from the java packages is stored as is.
        response.setException(io);
        assertSame(io, response.getException());
        response.setException(new CheckedFailure("bad"));
        assertEquals(RuntimeException.class, response.getException().getClass());
        // An exception from outside them is replaced by a plain RuntimeException whose message is
        // the original's class name, ": " and message.
        assertEquals(CheckedFailure.class.getName() + ": bad", response.getException().getMessage());
        try {
            // rethrow must always throw ServiceResponseException, carrying this response and the
            // stored exception as the cause.
            response.rethrow("failed");
            fail("rethrow returned");
        } catch (ServiceResponseException e) {
            assertSame(response, e.getResult());
            assertSame(response.getException(), e.getCause());
        }
    }

    /** An exception outside the java packages. */
    static class CheckedFailure extends Exception {
        CheckedFailure(String message) {
            super(message);
        }
    }
}
